/*
 * Base for the single-text lists. Subclasses supply the row layout, its TextView id and getName.
 * getView inflates a layout only when no recycled view is offered, caches the TextView in a
 * ViewHolder tag, sets the name and then calls showChoice. Lists that mark a choice override
 * showChoice; the others keep its empty default.
 */
package com.bm.kdjc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 
 * Function:一行只有一个名字的列表(分类、地区、规格、排序等)
 * 
 */
public abstract class TextListAdapter<T> extends BaseAdapter {
	Context context;
	List<T> list;
	/**
	 * The row layout and the id of its one TextView.
	 */
	int layout;
	int textId;

	public TextListAdapter(Context context, List<T> list, int layout, int textId) {
		super();
		this.context = context;
		this.list = list;
		this.layout = layout;
		this.textId = textId;
	}

	/**
	 * The text the row of this item shows.
	 */
	abstract String getName(T item);

	/**
	 * Marks the chosen row in the lists that have one; the others keep the layout's look. Both
	 * states must be set on every bind because rows are recycled.
	 */
	void showChoice(View row, TextView tv, int position) {
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, which is how a list with no data stays blank.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, layout, null);
			holder = new ViewHolder();
			// The TextView is found once per inflated row, using the subclass's textId.
			holder.tv = (TextView) convertView.findViewById(textId);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv.setText(getName(list.get(position)));
		// Called on every bind with the row, its TextView and the list index, so a subclass can
		// recolour recycled rows.
		showChoice(convertView, holder.tv, position);
		return convertView;
	}

	class ViewHolder {
		TextView tv;
	}
}
