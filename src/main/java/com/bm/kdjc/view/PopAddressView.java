/*
 * A cascading region picker. Each wheel's list field is also the backing list of its
 * RegionAdapter, so setList refills data and wheel together. Requests go through DataService with
 * a RegionHandler that remembers its level and parent pid. onRegions drops any reply whose pid no
 * longer matches cityParent or areaParent, so a late reply for an abandoned province cannot
 * overwrite the wheels. A province reply chains into the city request and a city reply into the
 * district request, so the first showing sends one request per level.
 */
package com.bm.kdjc.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.bm.kdjc.R;
import com.bm.kdjc.bean.GetRegionBean;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.interfaces.ActionInterface;
import com.bm.kdjc.util.DensityUtil;
import com.bm.kdjc.view.time.OnWheelScrollListener;
import com.bm.kdjc.view.time.WheelAdapter;
import com.bm.kdjc.view.time.WheelView;

import java.util.ArrayList;

/**
 * Bottom popup with three region wheels: province, city and district. The regions come from the
 * server (Base/GetRegionByPid): the provinces with the root pid "0", each lower level with the
 * region_id of the region chosen above it, asked for again whenever a wheel comes to rest on another region.
 * Commit reports the chosen names, joined by spaces, through ActionInterface.action(text, "").
 */
@SuppressLint("NewApi")
public class PopAddressView extends PopupWindow implements View.OnClickListener, OnWheelScrollListener {

	/**
	 * Each request is tagged with its level so that its reply is routed to the matching wheel.
	 */
	private static final int LEVEL_PROVINCE = 0;
	private static final int LEVEL_CITY = 1;
	private static final int LEVEL_AREA = 2;
	/** pid of the provinces, the top of the region tree. */
	private static final String ROOT_PID = "0";

	private ActionInterface actionInterface;
	private WheelView wv_province, wv_city, wv_area;
	private ArrayList<GetRegionBean> provinces = new ArrayList<GetRegionBean>();
	private ArrayList<GetRegionBean> cities = new ArrayList<GetRegionBean>();
	private ArrayList<GetRegionBean> areas = new ArrayList<GetRegionBean>();
	/** region_id whose children the city wheel shows (or is waiting for). */
	private String cityParent;
	/** region_id whose children the district wheel shows (or is waiting for). */
	private String areaParent;
	/**
	 * Set while the province request is out, so repeated showAtLocation calls send only one
	 * request.
	 */
	private boolean isLoadingProvinces;

	@SuppressWarnings("deprecation")
	public PopAddressView(Activity activity, ActionInterface actionInterface) {
		super();
		this.actionInterface = actionInterface;
		View view = LayoutInflater.from(activity).inflate(R.layout.view_address, null);
		wv_province = (WheelView) view.findViewById(R.id.id_province);
		wv_city = (WheelView) view.findViewById(R.id.id_city);
		wv_area = (WheelView) view.findViewById(R.id.id_area);
		int textSize = DensityUtil.dip2px(activity, 14.0F);
		wv_province.setTextSize(textSize);
		wv_city.setTextSize(textSize);
		wv_area.setTextSize(textSize);
		// Only the province and city wheels are listened to, because the district wheel has
		// nothing below it.
		wv_province.addScrollingListener(this);
		wv_city.addScrollingListener(this);
		view.findViewById(R.id.btn_commit).setOnClickListener(this);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		setContentView(view);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable plus outside-touchable, together with the background drawable set below, let a
		// touch outside the popup close it.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(activity.getResources().getDrawable(R.color.transparent));
	}

	/**
	 * Shows the popup. The regions are asked for at the first showing (and again at a later one
	 * if that request brought none), so building the popup costs no request.
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// A failed province request leaves provinces empty and clears isLoadingProvinces in
		// onRegions, so the next showing asks again.
		if (provinces.isEmpty() && !isLoadingProvinces) {
			isLoadingProvinces = true;
			loadRegions(LEVEL_PROVINCE, ROOT_PID);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			StringBuilder text = new StringBuilder();
			// Each level adds a name only when its wheel points at a loaded region. A province
			// whose cities have not arrived gives just "P"; a full choice gives "P C D".
			appendName(text, provinces, wv_province);
			appendName(text, cities, wv_city);
			appendName(text, areas, wv_area);
			// The popup closes on commit even when nothing is reported.
			dismiss();
			// Nothing is reported while no region has arrived.
			if (text.length() > 0) {
				actionInterface.action(text.toString(), "");
			}
			break;
		case R.id.btn_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

	private void appendName(StringBuilder text, ArrayList<GetRegionBean> list, WheelView wheel) {
		GetRegionBean bean = getChosen(list, wheel);
		// Null or empty names are skipped, so the result never contains doubled or leading spaces.
		if (bean != null && bean.getRegion_name() != null && bean.getRegion_name().length() > 0) {
			if (text.length() > 0) {
				text.append(' ');
			}
			text.append(bean.getRegion_name());
		}
	}

	private GetRegionBean getChosen(ArrayList<GetRegionBean> list, WheelView wheel) {
		int index = wheel.getCurrentItem();
		// The range check is needed because a wheel reports position 0 even when its list is
		// empty.
		if (index >= 0 && index < list.size()) {
			return list.get(index);
		}
		return null;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// The lower wheels are refilled only when the wheel came to rest on another region.
		if (wheel == wv_province) {
			GetRegionBean province = getChosen(provinces, wv_province);
			// cityParent is the parent the city wheel already shows or awaits. Comparing with it
			// means a wheel that settles back on the same province sends no new request.
			if (province != null && !TextUtils.equals(province.getRegion_id(), cityParent)) {
				showChildren(LEVEL_PROVINCE);
			}
		} else if (wheel == wv_city) {
			GetRegionBean city = getChosen(cities, wv_city);
			if (city != null && !TextUtils.equals(city.getRegion_id(), areaParent)) {
				showChildren(LEVEL_CITY);
			}
		}
	}

	/**
	 * Empties the wheels below level and asks for the children of the region chosen on it.
	 */
	private void showChildren(int level) {
		if (level == LEVEL_PROVINCE) {
			GetRegionBean province = getChosen(provinces, wv_province);
			// If no province is loaded, the parent is null: city and district stay empty and no
			// request goes out.
			cityParent = province == null ? null : province.getRegion_id();
			// The lower wheels are emptied at once, so their old entries cannot be committed
			// together with the new province while its request runs.
			setList(cities, wv_city, null);
			// Clearing areaParent makes any district reply still in flight for the old city fail
			// the pid check and be dropped.
			areaParent = null;
			setList(areas, wv_area, null);
			if (cityParent != null) {
				loadRegions(LEVEL_CITY, cityParent);
			}
		} else if (level == LEVEL_CITY) {
			GetRegionBean city = getChosen(cities, wv_city);
			areaParent = city == null ? null : city.getRegion_id();
			setList(areas, wv_area, null);
			if (areaParent != null) {
				loadRegions(LEVEL_AREA, areaParent);
			}
		}
	}

	private void setList(ArrayList<GetRegionBean> list, WheelView wheel, ArrayList<GetRegionBean> data) {
		list.clear();
		if (data != null) {
			list.addAll(data);
		}
		wheel.setAdapter(new RegionAdapter(list));
		// setCurrentItem fires only changing listeners, never the scroll listeners this popup
		// uses, so refilling a wheel starts no request by itself. onRegions chains the next level
		// explicitly.
		wheel.setCurrentItem(0);
	}

	private void loadRegions(int level, String pid) {
		// Each request gets its own handler, so its reply carries the level and pid it was asked
		// for.
		DataService.getInstance().getAreaByParent(new RegionHandler(level, pid), pid);
	}

	/**
	 * Puts a reply on its wheel, unless the wheel above has moved on to another region since the
	 * request was sent.
	 */
	private void onRegions(int level, String pid, ArrayList<GetRegionBean> data) {
		switch (level) {
		case LEVEL_PROVINCE:
			// Provinces are only ever asked for with the root pid, so their reply is taken without
			// a pid check.
			isLoadingProvinces = false;
			setList(provinces, wv_province, data);
			showChildren(LEVEL_PROVINCE);
			break;
		case LEVEL_CITY:
			if (TextUtils.equals(pid, cityParent)) {
				setList(cities, wv_city, data);
				// Chaining here makes the district wheel follow the first city of the new list.
				showChildren(LEVEL_CITY);
			}
			break;
		case LEVEL_AREA:
			if (TextUtils.equals(pid, areaParent)) {
				setList(areas, wv_area, data);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Receives the reply to one GetRegionByPid request. A failed request counts as no regions.
	 */
	private class RegionHandler extends Handler {
		private int level;
		private String pid;

		RegionHandler(int level, String pid) {
			this.level = level;
			this.pid = pid;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			ArrayList<GetRegionBean> data = null;
			// Only what == 1 carries a list under the key "data". Any other value gives null,
			// which setList turns into an empty wheel.
			if (msg.what == 1) {
				data = (ArrayList<GetRegionBean>) msg.getData().getSerializable("data");
			}
			onRegions(level, pid, data);
		}
	}

	/**
	 * The region names of a list, for a wheel.
	 */
	private static class RegionAdapter implements WheelAdapter {
		/**
		 * The adapter holds the wheel's list itself, so counts and names always follow what
		 * setList has put into it.
		 */
		private ArrayList<GetRegionBean> list;

		RegionAdapter(ArrayList<GetRegionBean> list) {
			this.list = list;
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		public String getItem(int index) {
			if (index < 0 || index >= list.size()) {
				return null;
			}
			return list.get(index).getRegion_name();
		}

		@Override
		public int getMaximumLength() {
			// The longest name in characters, which WheelView uses to size its width.
			int max = 0;
			for (GetRegionBean bean : list) {
				if (bean.getRegion_name() != null && bean.getRegion_name().length() > max) {
					max = bean.getRegion_name().length();
				}
			}
			return max;
		}
	}
}
