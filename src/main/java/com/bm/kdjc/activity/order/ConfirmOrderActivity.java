/*
 * Confirms an order and starts payment. The launching intent gives either a direct purchase or a
 * cart order, plus a quantity and a total; three requests then load the default address, the
 * points this order earns and the money the user's points are worth. requestSuccess tells the
 * replies apart by sign. Child screens fill consignee and deliver_time, the user may switch the
 * points discount on, and must accept the agreement. The first valid submit creates the order,
 * stores its number in orderid and starts payment at the total minus discountMoney while isUse is
 * set.
 */
package com.bm.kdjc.activity.order;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.MyApplication;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.address.DeliverTimeActivity;
import com.bm.kdjc.activity.address.GetDeliverAddressActivity;
import com.bm.kdjc.activity.yungou.PayRuleAc;
import com.bm.kdjc.bean.AllAddressBean;
import com.bm.kdjc.bean.CreatOrderSuccessBean;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.util.Constant;
import com.bm.kdjc.util.PreferenceUtil;
import com.bm.kdjc.util.Tools;
import com.bm.kdjc.util.pay.PayUtils;
import com.google.gson.internal.LinkedTreeMap;

/**
 * 
 * 类说明 确认订单
 */
@InjectLayer(R.layout.ac_order_confirm)
public class ConfirmOrderActivity extends BaseAc {

	private MyApplication application;
	private String orderid;
	/**
	 * Kept as the string from the intent and parsed with Double.valueOf whenever the discount is
	 * checked or applied, so it must be numeric.
	 */
	private String toltal_money;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") }) Button btn_payrule;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") }) ImageButton ibtn_back;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") }) ImageButton ibtn_get_address;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") }) ImageButton ibtn_get_time;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") }) ImageButton ibtn_get_goods;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") }) Button btn_diyong;

	@InjectView TextView tv_time;
	@InjectView TextView tv_score_earn;
	@InjectView TextView tv_score_diyong;
	@InjectView TextView tv_address;
	@InjectView TextView tv_total_money;
	@InjectView TextView tv_quantity;
	@InjectView CheckBox ck_agreement;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") }) Button btn_submit;

	private PayUtils payUtils;
	private String deliver_time;
	private String consignee;
	AllAddressBean.DeliveryAddressBean addbean;
	private int type;
	private String spec;
	private String goods_id;
	private int is_Urget = Constant.STATUS_SH_ISURGENT_NO;
	private int is_intergral = Constant.STATUS_SH_IS_INTERGRAL_NO;
	private String cart_ids;
	private int quantity;
	private CreatOrderSuccessBean creatOrderSuccessBean;
	/**
	 * Stays null until the CasIntegral reply arrives; the discount toggle checks for this.
	 */
	private Double discountMoney;
	/**
	 * Whether the points discount is switched on; is_intergral follows it so the order request
	 * carries the same choice.
	 */
	private Boolean isUse=false;

	@InjectInit
	private void init() {
		getView();
		Bundle bundle = getIntent().getExtras();
		// ORDER_PAY_DIRECT is an immediate purchase of one goods_id/spec. ORDER_PAY_CART is a cart
		// order. On submit, any type other than ORDER_PAY_DIRECT takes the cart path.
		type = bundle.getInt("type");
		if (type == Constant.ORDER_PAY_DIRECT) {//立即下单
			spec = bundle.getString("spec");
			goods_id = bundle.getString("goods_id");
			quantity = bundle.getInt("quantity");
		} else if (type == Constant.ORDER_PAY_CART) {//购物车下单
			cart_ids = bundle.getString("cart_ids");
			quantity = bundle.getInt("quantity");
		}
		tv_quantity.setText("已选择" + quantity + "件");
		toltal_money = bundle.getString("toltal_money");
		tv_total_money.setText("共计：" + toltal_money + "元");

		payUtils = new PayUtils(this, handler_request);
		getDefault();
		getScore(toltal_money);//获得本次订单可获得的积分
		getDiscountInfo();
	}

	private void getView() {
		application = (MyApplication) getApplication();
		btn_payrule.setPaintFlags(btn_payrule.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); // 下划线
		// The default delivery time is today's date plus a fixed time slot; it is shown until the
		// time picker returns another value.
		deliver_time = Tools.getCurrentTimeByDay() + "  8: 00-10 :00";
		tv_time.setText(deliver_time);
	}

	private void click(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		case R.id.btn_submit:
			// 实付金额另存，订单总额保持不变
			String payMoney;
			if(isUse){
				// For example, a total of "50" with discountMoney 5.0 gives 45.0, which
				// Tools.getDecimalTwo then formats.
				payMoney = Tools.getDecimalTwo(Double.valueOf(toltal_money)-discountMoney);
			}else{
				payMoney = Tools.getDecimalTwo(toltal_money);
			}
			if (judgeData()) {
				//点击确认按钮，判断orderid是否为空,为空则创建订单
				if (Tools.isNull(orderid)) {
					if (type == Constant.ORDER_PAY_DIRECT) {// 立即购买快速下单
						fastCreat(deliver_time, consignee, is_Urget,is_intergral);
					} else {// 购物车下单
						creatOrder(cart_ids, deliver_time, consignee,is_Urget, is_intergral);
					}
				} else {//直接调用支付接口
					payUtils.pay(orderid, "口袋晋城购物", "---", payMoney);
				}
			}
			break;
		case R.id.ibtn_get_time://取货时间
			// The request codes passed here (0 and 1) are not what onActivityResult checks: it
			// checks the result code, so the address screen must return 1 and the time screen must
			// return 2.
			startAcForRes(new Intent(ConfirmOrderActivity.this,DeliverTimeActivity.class), 0);
			break;
		case R.id.ibtn_get_address://配送地址
			// Sends the consignee id chosen so far, which is null until the default address or the
			// picker sets it.
			startAcForRes(new Intent(ConfirmOrderActivity.this,GetDeliverAddressActivity.class).putExtra("consignee_id", consignee), 1);
			break;
		case R.id.ibtn_get_goods://自己取货
			finishCurrentAc();
			break;
		case R.id.btn_diyong://是否抵用
			// The toggle is refused when the discount is not smaller than the total, so the paid
			// amount stays above zero. For example, a total of 10.00 with a discount of 10.00 is
			// refused. Until the CasIntegral response sets discountMoney, a tap does nothing.
			if(discountMoney==null){
				return;
			}
			if(Double.valueOf(toltal_money)<=discountMoney){
				showToast("抵扣金额不能大于商品总金额");
				return;
			}
			// Switches the discount on or off; the button background shows the new state.
			isUse = isUse ? false : true;
			is_intergral = isUse ? Constant.STATUS_SH_IS_INTERGRAL_YES : Constant.STATUS_SH_IS_INTERGRAL_NO;
			if(isUse){
				btn_diyong.setBackgroundResource(R.drawable.bg_user_ig_slecter_on);
			}else{
				btn_diyong.setBackgroundResource(R.drawable.bg_user_ig_slecter_off);
			}
			break;
		case R.id.btn_payrule:	//晋城购物规则说明
			startAc(new Intent(ConfirmOrderActivity.this,PayRuleAc.class));
			break;
		}
	}

	/**
	 * Checks run in order, address first, so only the first missing item is shown in a toast.
	 */
	private boolean judgeData() {
		boolean is_right = false;
		if (Tools.isNull(consignee)) {
			showToast("请填写收货地址");
		} else if (!ck_agreement.isChecked()) {
			showToast("请同意晋城协议");
		} else {
			is_right = true;
		}
		return is_right;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 1://收货地址
			addbean = (AllAddressBean.DeliveryAddressBean) data.getSerializableExtra("address");
			consignee = addbean.getConsignee_id();
			tv_address.setText(addbean.getRegion_name() + addbean.getAddress());
			break;
		case 2:// 取货时间
			deliver_time = data.getStringExtra("time");
			tv_time.setText(deliver_time);
			break;
		default:
			break;

		}
	}

	@Override
	protected void requestSuccess(String sign, Bundle bundle) {
		// sign names the request that answered; each branch reads its own "data" payload.
		if ("GetDefault".equals(sign)) {
			//try防止当收货地址为空
			try {
				addbean = (AllAddressBean.DeliveryAddressBean) bundle.getSerializable("data");
				consignee = addbean.getConsignee_id();
				tv_address.setText(addbean.getRegion_name()+ addbean.getAddress());
			} catch (Exception e) {
			}
		} else if ("FastCreat".equals(sign) || "CreatOrder".equals(sign)) {
			showToast("立即下单成功，等待付款");
			// Finishes whatever activity the application object currently holds, if any, before
			// payment starts.
			if(null!=application.getActivity()){
				application.getActivity().finish();
			}
			// Once an order exists the submit button is disabled, so this screen cannot create the
			// order a second time.
			btn_submit.setEnabled(false);
			btn_submit.setBackgroundResource(R.drawable.btn_shape_gray);
			creatOrderSuccessBean = (CreatOrderSuccessBean) bundle.getSerializable("data");
			orderid = creatOrderSuccessBean.getOrder_number();
			if(isUse){
				// Uses the same amount rule as submit: the total minus the discount only while
				// isUse is set.
				payUtils.pay(orderid, "口袋晋城购物", "---",Tools.getDecimalTwo(Double.valueOf(toltal_money)-discountMoney));
			}else{
				payUtils.pay(orderid, "口袋晋城购物", "---", Tools.getDecimalTwo(toltal_money));
			}
		}else if("CasIntegral".equals(sign)){//折算面值
			LinkedTreeMap<String, String> map = (LinkedTreeMap<String, String>) bundle.getSerializable("data");
			// The reply is a Gson map of strings, and exmoney is parsed as a double; the toggle
			// compares this value with the total.
			discountMoney = Double.valueOf(map.get("exmoney"));
			tv_score_diyong.setText("你有"+map.get("integral")+"积分可抵用"+discountMoney+"元");
		}else if("GoodsIntegral".equals(sign)){//本次订单获取的积分数量
			LinkedTreeMap<String, String> map = (LinkedTreeMap<String, String>) bundle.getSerializable("data");
			tv_score_earn.setText("本次可获得"+map.get("changeintegral")+"积分");
		}
	}

	@Override
	protected void requestFail(String sign, Bundle bundle) {
	}

	private void getDefault() {
		showPD();
		DataService.getInstance().getDefault(handler_request,PreferenceUtil.getLoginInfo(this).getUserid());
	}

	// 前台提交订单接口，参数 userid, goods_id, spec, quantity, consignee,deliver_time,is_urget,is_intergral
	private void fastCreat(String deliver_time, String consignee, int is_Urget,int is_intergral) {
		showPD("正在下单中");
		DataService.getInstance().fastCreat(handler_request, PreferenceUtil.getLoginInfo(this).getUserid(), goods_id, spec, quantity,consignee, deliver_time, is_Urget,is_intergral);
	}

	// 前台提交订单接口，参数 userid, cart_ids, consignee, deliver_time,is_urget,is_intergral
	private void creatOrder(String cart_ids, String deliver_time,String consignee, int is_urget, int is_intergral) {
		showPD();
		DataService.getInstance().creatOrder(handler_request, PreferenceUtil.getLoginInfo(this).getUserid(), cart_ids, consignee, deliver_time,is_urget, is_intergral);
	}

	//获取本次交易的积分数量 参数，money
	private void getScore(String money) {
		// The order total string is sent as the money amount; the GoodsIntegral reply fills
		// tv_score_earn.
		DataService.getInstance().getUserScore(handler_request, money);
	}

	//折算积分面值. 参数，userid
	private void getDiscountInfo() {
		DataService.getInstance().ByScoreGetMoney(handler_request,PreferenceUtil.getLoginInfo(this).getUserid());
	}

}
