/*
 * Shows one service package by chaining three server requests, each sent through AsyUtil with a
 * request code that onActivityResult then handles: 1 fetches package details, 2 fetches bound
 * objects, and 3 fetches remaining uses per service. Each successful reply fills part of the
 * screen and sends the next request. The reply of request 1 is kept in str, because the service
 * list built from it is only drawn after request 2 answers; request 3 then redraws that list with
 * remaining counts. Fields filled along this chain feed the two buttons: renewal opens order
 * confirmation with computed dates and price, and binding opens the binding screen. Coming back to
 * the screen restarts the whole chain.
 */
package gd.proj183.gardeBex.fun.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardeBex.frame.util.DIYDebug;
import com.gardeBex.frame.util.ObjectCompartor;
import com.gardeBex.frame.util.ObjectIsNull;
import com.gardeBex.frame.view.CustomToast;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.bean.SetMealCarListBean;
import gd.proj183.gardeBex.common.bean.UserBean;
import gd.proj183.gardeBex.common.util.AsyUtil;
import gd.proj183.gardeBex.common.util.JsonTools;
import gd.proj183.gardeBex.fun.order.OrderConfirmActivity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 套餐详情activity
 * */
public class DetailSetMealAcitvity extends CommonActivity {

	private String brch; // 网点
	private String oprid; // 操作员
	private String setMealNo;// 业务包编号
	LinearLayout binglayout;
	/**
	 * Built from the int extra "state"; a missing extra gives "0", which resolveJson displays as
	 * expired.
	 */
	private String state;// 状态 0：已过期 1：正在使用
	/**
	 * Period text from the caller; resolveJson splits it at 至, so it must contain 至 with text on
	 * both sides.
	 */
	private String time;// 业务套餐生效时间
	private ListView list;
	private String name;
	private String detail;
	private int period;
	private String packageStartTime = "";// 业务套餐 开始时间
	private String packageEndTime = "";// 业务套餐 结束时间

	/**
	 * Read from the detail reply, then replaced in resolveJson by the renewal window; onClick may
	 * move both again before passing them to order confirmation.
	 */
	private String startTime = "";// 有效期 开始时间
	private String endTime = "";// 有效期 结束时间
	private int charge;// 产品/套餐价格

	/**
	 * Raw reply of request 2, handed unchanged to the binding screen.
	 */
	private String bindingString;
	private List<SetMealCarListBean> carlist;
	/**
	 * Bound and allowed object counts from request 2; both stay 0 if the binding button is pressed
	 * before that reply is parsed.
	 */
	private int real = 0;
	private int max = 0;
	/**
	 * Only ever set to true, by resolveJson when any bind type is "01", so after a restart it
	 * keeps a true value from an earlier reply.
	 */
	boolean isCart = false;// 是否有绑定

	private DetailSetMealLogic detailSetMealLogic;
	private LinkedHashMap<String, Object> mMapForReturnedStr;// 返回的数据报文的数据中成数据装包
	/* 录数 */
	private Integer D44_70_RECORDNUM1;
	/* 套餐内业务包使用方式标志 0-次数 1-金额 */
	private String D44_70_CSTMPACK_COUNT_MODE;
	/* 业务号 */
	private ArrayList<String> mListD44_70_BUSI_ID;
	/* 异地标志 Y-支持异地 */
	private ArrayList<String> mListD44_70_YIDI_FLAG;
	/* 优惠次数 */
	private ArrayList<Integer> mListD44_70_NUM;
	/**
	 * Set by getModel from the count mode and reused by getModel4ResidueDegree, so request 3 must
	 * be handled after getModel; a mode other than "0" or "1" keeps the earlier value, false at
	 * first.
	 */
	private boolean mIsNum;
	private String newbusinessNO;// 续费或 加入 业务包时是用的业务编号
	private int businessNo; // 定制窗口进来 传递业务数据;

	/**
	 * Reply of request 1, held until request 2 answers and getModel parses it.
	 */
	private String str;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonView = new DetailSetMealView(DetailSetMealAcitvity.this,
				R.layout.activity_setmeal_details);
		setContentView(commonView);
		binglayout = (LinearLayout) commonView.findViewById(R.id.binglayout);
		Intent in = getIntent();
		setMealNo = in.getStringExtra("setMealNo");
		time = in.getStringExtra("time");
		state = in.getIntExtra("state", 0) + "";

		DIYDebug.out("==state==" + state);

		businessNo = in.getIntExtra("businessNo", 0);
		detailSetMealLogic = new DetailSetMealLogic();
		commonView.setListener(this);
		// Starts the request chain; nothing else on the screen is filled until replies arrive.
		userSetMealDetails();
		
	}

	/**
	 * 方法描述：获取套餐信息
	 * */
	private void userSetMealDetails() {
		// Sends request 1 for the package numbered setMealNo; brch and oprid come from the global
		// user bean and are reused when request 2 is sent.
		DetailSetMealView mUserSetMealDetailsView = (DetailSetMealView) commonView;
		list = mUserSetMealDetailsView.getBusinessList();// 套餐业务列表

		UserBean userBean = GlobalData.getInstance().getUserBean();
		Map<String, String> map = userBean.getMap();
		brch = map.get("D44_70_BRCH_NO");
		oprid = map.get("D44_70_OPRID");
		/* 业务包编号 */
		LinkedHashMap<String, Object> mMapForSend = new LinkedHashMap<String, Object>();
		mMapForSend.put("D44_70_PACKETID", setMealNo);
		String mRequestMessage = JsonTools.getPackets(mMapForSend, brch, oprid,
				"4475450");
		// The reply comes back in onActivityResult under request code 1.
		AsyUtil.getResultForPackets(this, mRequestMessage, 1);
	}

	/**
	 * @description 业务处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_renew:// 套餐续费业务

			Map<String, Object> messageMap = new HashMap<String, Object>();
			messageMap.put("name", this.name);
			messageMap.put("period", period);

			Calendar c = Calendar.getInstance();
			Date date = new Date();
			c.setTime(date);
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd");
			// Formatted as yyyyMMdd, the same form resolveJson gives startTime after stripping
			// dashes, so the two can be compared.
			String today = dateformat.format(c.getTime());// 当前时间

			ObjectCompartor objectCompartor = new ObjectCompartor();
			int isNeedUpdateVsersion = objectCompartor
					.compare(today, startTime);
			DIYDebug.out("=isNeedUpdateVsersion=startTime==" + startTime);
			DIYDebug.out("=isNeedUpdateVsersion=today==" + today);
			DIYDebug.out("==isNeedUpdateVsersion==" + isNeedUpdateVsersion);
			// A positive comparison means the stored start is behind today, so the new period
			// starts today.
			if (isNeedUpdateVsersion > 0) { // 以前的会员业务包 已经过期

				startTime = today;
				endTime = detailSetMealLogic.dataUtility(period, startTime);
			}

			// Whatever the state, endTime is finally derived from period - 1 and startTime, so the
			// end set in the branch above does not survive.
			if (state.equals("0")) {
				endTime = detailSetMealLogic.dataUtility(period - 1, startTime);

			} else {
				endTime = detailSetMealLogic.dataUtility(period - 1, startTime);
			}

			DIYDebug.out("=isNeedUpdateVsersion=startTime==" + startTime);

			/* 会员业务续费的业务汇总信息 */
			List<String> BusMsg = DetailSetMealLogic.getBusinessMsg(businessNo,
					newbusinessNO, startTime, endTime);

			DIYDebug.out("=会员业务续费的业务汇总信息=BusMsg==" + BusMsg);
			messageMap.put("startTime", startTime);
			messageMap.put("endTime", endTime);
			messageMap.put("charge", charge);
			// Extras for the order confirmation screen; keyRenewOrAdd 1 and serviceCode 7001 go
			// with the renewal summary in BusMsg.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("serviceCode", "7001");
			map.put("keyCertainBusinessViewName",
					CommonBusinessView.class.getName());
			map.put("serviceInfo", BusMsg);
			map.put("I_CHANNEL_NO", "06");
			map.put("obj", messageMap);
			map.put("keyRenewOrAdd", 1);
			setIntentClass(OrderConfirmActivity.class, map);
			break;
		case R.id.btn_bingding_car:
			// Passes what requests 1 and 2 produced; carlist and bindingString are still null if
			// request 2 has not answered yet.
			Intent intent = new Intent(DetailSetMealAcitvity.this,
					SetmealBindingActivity.class);
			intent.putExtra("bindingString", bindingString);
			intent.putExtra("max", max);
			intent.putExtra("real", real);
			intent.putExtra("businessNo", businessNo);
			intent.putExtra("carlist", (Serializable) carlist);
			intent.putExtra("newbusinessNO", newbusinessNO);

			startActivity(intent);
			break;
		}
		super.onClick(v);
	}

	/**
	 * Throws JSONException if any read key is missing. The caller then skips request 2, shows an
	 * error and closes the screen.
	 */
	private void resolveJson(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		name = jsonObject.getString("D44_70_PACKETNAME");// 套餐名称
		newbusinessNO = jsonObject.getString("D44_70_PACKETID");// 套餐ID
		detail = jsonObject.getString("D44_70_DESC");// 套餐描述
		startTime = jsonObject.getString("D44_70_BEGINDATE");// 套餐开始时间
		endTime = jsonObject.getString("D44_70_ENDDATE");// 套餐结束时间

		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		String today = format.format(new Date());// 当前时间

		charge = jsonObject.getInt("D44_70_MONEY1");// 套餐金额
		period = jsonObject.getInt("D44_70_CSTMPACK_FEE_PERIOD");// 缴费周期
		int I_RECORDNUM1 = jsonObject.getInt("D44_70_RECORDNUM");
		// D44_70_BIND_TYPE is read up to D44_70_RECORDNUM entries; a single "01" is enough to show
		// the binding section.
		for (int i = 0; i < I_RECORDNUM1; i++) {
			String bindType = jsonObject.getJSONArray("D44_70_BIND_TYPE")
					.getString(i);
			if ("01".equals(bindType)) {
				isCart = true;
			}
		}
		DetailSetMealView model = (DetailSetMealView) commonView;
		model.getSetmealName().setText(name);

		// Only "1" displays as in use; any other state displays as expired.
		if (ObjectIsNull.hasData(state) && state.equals("1")) {
			model.getState().setText("使用中");
			model.getState().setTextColor(getResources().getColor(R.color.green));

		} else {
			model.getState().setText("已过期");
			model.getState().setTextColor(getResources().getColor(R.color.red));
		}

		model.getTime().setText(time);
		model.getDetails().setText(detail);

		// current Date
		Calendar c = Calendar.getInstance();
		Date date = new Date();
		c.setTime(date);
		c.add(Calendar.DATE, 0);
		// Splits time into start and end at 却至; removing the dashes below turns yyyy-MM-dd parts
		// into yyyyMMdd.
		packageStartTime = time.split("至")[0];
		packageEndTime = time.split("至")[1];

		packageEndTime = packageEndTime.replaceAll("-", "");
		packageStartTime = packageStartTime.replaceAll("-", "");

		// Replaces the begin and end dates read from the reply: getValid gets the package end and
		// today, and dataUtility extends period from that start.
		startTime = detailSetMealLogic.getValid(packageEndTime, today);
		endTime = detailSetMealLogic.dataUtility(period, startTime);

		if (!isCart) {// 如果没有绑定 绑定布局隐藏
			binglayout.setVisibility(View.GONE);
		} else {// 有绑定
			binglayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case Activity.RESULT_OK:
				String returnedStr = data.getExtras().getString(
						"keyReturnedStr");
				// An empty reply does nothing, so the chain stops here without an error message.
				if (!returnedStr.isEmpty()) {
					try {
						resolveJson(returnedStr);

						// Stored only after resolveJson succeeded, so getModel never parses a
						// reply that failed.
						this.str = returnedStr;

						/* 会员业务 绑定的对象 */
						LinkedHashMap<String, Object> mMapForSend = new LinkedHashMap<String, Object>();
						// Request 2 is keyed by businessNo from the intent, not by setMealNo.
						mMapForSend.put("D44_70_PACKETSEQ", businessNo);
						String mRequestMessage = JsonTools.getPackets(
								mMapForSend, brch, oprid,
								"4476160");
						AsyUtil.getResultForPackets(this, mRequestMessage, 2);

					} catch (JSONException e) {
						e.printStackTrace();
						CustomToast.showToast(DetailSetMealAcitvity.this, "获取套餐信息失败，请重试");
						finish();
					}
				}
				break;
			case Activity.RESULT_CANCELED:
				Log.e("MainActivity", "onActivityResult ERROR get keyReturnedStr");
				CustomToast.showToast(DetailSetMealAcitvity.this, "获取套餐信息失败，请重试");
				finish();
				break;
			}
			break;
		case 2:
			if (resultCode == Activity.RESULT_OK) {

				String returnedStr = data.getExtras().getString(
						"keyReturnedStr");
				if (!returnedStr.isEmpty()) {
					try {
						// A JSONException here only skips the count label; the bound list and the
						// later steps still run.
						JSONObject jsonObject = new JSONObject(returnedStr);
						String str_max = jsonObject.getJSONArray(
								"D44_70_MAX_BINDNUM").get(0).toString();
						max = Integer.parseInt(str_max);
						String str_real = jsonObject.getJSONArray(
								"D44_70_BIND_REALNUM").get(0).toString();
						real = Integer.parseInt(str_real);
						TextView tx_bind = ((DetailSetMealView) commonView)
								.getMTextview();
						tx_bind.setText("已绑定对象（" + real + "/" + max + "）");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					bindingString = returnedStr;
					carlist = DetailSetMealLogic
							.resolvJsonBindingObj(returnedStr);
					commonView.setUIDate(carlist); // 给页面设置 绑定对象 车牌号码、车牌颜色
					// getModel must run before getPackageNum, because the adapter built for
					// request 3 reuses the mIsNum it sets.
					getModel(this.str);
					getPackageNum();// 调用 套餐内 业务剩余次数显示

				}

			} else {
				CustomToast.showToast(DetailSetMealAcitvity.this, "获取绑定车辆信息失败");
				finish();
			}
			break;
		case 3:
			if (resultCode == Activity.RESULT_OK) {
				String returnedStr = data.getExtras().getString(
						"keyReturnedStr");
				DIYDebug.out("==会员业务包剩余次数查询（4475640）=returnedStr=="
						+ returnedStr);
				// An empty reply leaves the list drawn by getModel in place.
				if (!returnedStr.isEmpty()) {
					// 会员业务包内业务集合
					getModel4ResidueDegree(returnedStr);
				}
			} else {
				CustomToast.showToast(DetailSetMealAcitvity.this, "获取绑定车辆信息失败");
				finish();
			}
			break;
		}

	}

	private void getModel(String mReturnedStr) {
		// Parses the stored detail reply; D44_70_RECORDNUM1 gives the row count, with one entry
		// per row in the business id, remote-flag and count lists.
		mMapForReturnedStr = JsonTools.getMap(mReturnedStr);
		/* 套餐内业务包使用方式标志 0-次数 1-金额 */
		D44_70_CSTMPACK_COUNT_MODE = (String) mMapForReturnedStr
				.get("D44_70_CSTMPACK_COUNT_MODE");
		/* 录数 */
		D44_70_RECORDNUM1 = Integer.parseInt(mMapForReturnedStr.get(
				"D44_70_RECORDNUM1").toString());
		/* 业务号 */
		mListD44_70_BUSI_ID = JsonTools.ja2list("D44_70_BUSI_ID",
				mMapForReturnedStr);
		/* 异地标志 Y-支持异地 */
		mListD44_70_YIDI_FLAG = JsonTools.ja2list("D44_70_YIDI_FLAG",
				mMapForReturnedStr);
		/* 优惠次数 */
		mListD44_70_NUM = detailSetMealLogic.ja2list("D44_70_NUM",
				mMapForReturnedStr);

		/* 录数 */
		D44_70_RECORDNUM1 = Integer.parseInt(mMapForReturnedStr.get(
				"D44_70_RECORDNUM1").toString());
		// Mode "1" counts in money instead of uses, so the section header is changed to say so.
		if (D44_70_CSTMPACK_COUNT_MODE.equals("0")) {
			mIsNum = true;
		} else if (D44_70_CSTMPACK_COUNT_MODE.equals("1")) {
			mIsNum = false;
			DetailSetMealView model = (DetailSetMealView) commonView;
			model.getmModel().setText("优惠详情（累加金额）");
		}

		LayoutInflater inflater = LayoutInflater.from(DetailSetMealAcitvity.this);
		DIYDebug.out("===mListD44_70_BUSI_ID===" + mListD44_70_BUSI_ID);
		DIYDebug.out("===mListD44_70_YIDI_FLAG===" + mListD44_70_YIDI_FLAG);
		DIYDebug.out("===mListD44_70_NUM===" + mListD44_70_NUM);
		UserSetMealAdditionDetailListviewAdapter adapter = new UserSetMealAdditionDetailListviewAdapter(
				DetailSetMealAcitvity.this, inflater, mIsNum,
				this.D44_70_RECORDNUM1, this.mListD44_70_BUSI_ID,
				this.mListD44_70_YIDI_FLAG, this.mListD44_70_NUM);
		list.setAdapter(adapter);

		DetailSetMealLogic businessLogic = new DetailSetMealLogic();
		// Called after setAdapter so the height is measured from the new adapter's rows.
		businessLogic.setListViewHeightBasedOnChildren(list);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-runs the whole chain, so changes made on the binding or order screens show up on
		// return.
		userSetMealDetails();
	}

	/**
	 * 方法描述：查询套餐内业务剩余次数
	 * 
	 */
	public void getPackageNum() {
		// Sends request 3 for the package sequence businessNo; the reply is handled under request
		// code 3.
		UserBean userBean = GlobalData.getInstance().getUserBean();
		Map<String, String> map = userBean.getMap();
		brch = map.get("D44_70_BRCH_NO");
		oprid = map.get("D44_70_OPRID");

		LinkedHashMap<String, Object> mMapForSend = new LinkedHashMap<String, Object>();
		mMapForSend.put("D44_70_SEQNO", businessNo);
		String mRequestMessage = JsonTools.getPackets(mMapForSend, brch, oprid,
				"4475640");
		AsyUtil.getResultForPackets(this, mRequestMessage, 3);

	}

	/**
	 * @description 解析返回数据 会员业务包剩余次数查询
	 */
	private void getModel4ResidueDegree(String mReturnedStr) {
		// Reads the remaining-count reply with its own keys (D44_70_RECORDNUM, I_BUSI_NO,
		// D44_70_PACKETNUM) and replaces the adapter set by getModel, so the list ends up showing
		// remaining uses.
		mMapForReturnedStr = JsonTools.getMap(mReturnedStr);
		/* 录数 */
		D44_70_RECORDNUM1 = Integer.parseInt(mMapForReturnedStr.get(
				"D44_70_RECORDNUM").toString());
		/* 业务号 */
		mListD44_70_BUSI_ID = JsonTools.ja2list("I_BUSI_NO", mMapForReturnedStr);
		/* 异地标志 Y-支持异地 */
		mListD44_70_YIDI_FLAG = JsonTools.ja2list("D44_70_YIDI_FLAG",
				mMapForReturnedStr);
		/* 优惠剩余次数 */
		mListD44_70_NUM = detailSetMealLogic.ja2list("D44_70_PACKETNUM",
				mMapForReturnedStr);

		LayoutInflater inflater = LayoutInflater.from(DetailSetMealAcitvity.this);
		DIYDebug.out("===mListD44_70_BUSI_ID===" + mListD44_70_BUSI_ID);
		DIYDebug.out("===mListD44_70_YIDI_FLAG===" + mListD44_70_YIDI_FLAG);
		DIYDebug.out("===mListD44_70_NUM===" + mListD44_70_NUM);
		UserSetMealAdditionDetailListviewAdapter adapter = new UserSetMealAdditionDetailListviewAdapter(
				DetailSetMealAcitvity.this, inflater, mIsNum,
				this.D44_70_RECORDNUM1, this.mListD44_70_BUSI_ID,
				this.mListD44_70_YIDI_FLAG, this.mListD44_70_NUM);
		list.setAdapter(adapter);

		DetailSetMealLogic businessLogic = new DetailSetMealLogic();
		businessLogic.setListViewHeightBasedOnChildren(list);
	}

}
