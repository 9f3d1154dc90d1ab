/*
 * Holds the refund-type labels and builds the refund request. sendRefundReason takes the customer
 * name and mobile from the logged-in user's map, adds them to the order fields in an ordered map,
 * packs it with JsonTools.getPackets and starts WaitActivity with request code 1, so the reply
 * lands in the calling activity's onActivityResult. getRefundTypeInfo only forwards a lookup to
 * DataDictionaryUtil.
 */
package gd.proj183.gardeBex.fun.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gardeBex.frame.util.ObjectIsNull;

import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.bean.UserBean;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.util.JsonTools;
import gd.proj183.gardeBex.common.util.WaitActivity;

import java.util.LinkedHashMap;
import java.util.Map;

public class OrderRefundLogic {

	public OrderRefundLogic() {
	}

	public static String orderType0 = "退多收滞纳金";// 0
	public static String orderType1 = "隔日订单全额退款"; //1
	public static String orderType2 = "仅退业务基本费"; // 2
	public static String orderType9 = "手工输入退款金额"; // 9
	/**
	 * Array order matters: OrderRefundView shows index 3 by default, and OrderRefundActivity
	 * matches a chosen label by equals, so changing a label here changes both what is displayed
	 * and what is matched.
	 */
	public static String orderType[] = { orderType0, orderType1, orderType2, orderType9 };

	public boolean sendRefundReason(Activity activity,String orderId, String refundReasonStr,String orderMoney,String price_type,String refundStruts) {
		boolean result = false;
		UserBean userBean = GlobalData.getInstance().getUserBean();
		// getUserBean must return a non-null bean here; an empty map skips the request and the
		// method returns false.
		Map<String, String> basicMap = userBean.getMap();
		if (ObjectIsNull.hasData(basicMap)) {
//			退款的参数：订单id，姓名，手机号，退款原因，退款类型，退款金额
			String d44_70_cstm_name = basicMap.get("D44_70_CSTM_NAME");
			String d44_70_mobile = basicMap.get("D44_70_MOBILE");

			// LinkedHashMap keeps insertion order, so the fields reach getPackets in the order
			// they are put.
			Map<String, Object> hostParamMap = new LinkedHashMap<String, Object>();
			hostParamMap.put("I_ORDER_NO", orderId);
			hostParamMap.put("I_CSTM_NAME", d44_70_cstm_name);
			hostParamMap.put("B87_TELE_NO", d44_70_mobile);
			hostParamMap.put("B50_SALE_MSG", refundReasonStr);
			hostParamMap.put("B82_PRICE_TYPE", price_type);
			// A null orderMoney throws NullPointerException and a non-numeric one throws
			// NumberFormatException, both before any request is sent.
			hostParamMap.put("D44_70_MONEY1", Double.parseDouble(orderMoney));
			String requestMessage = JsonTools.getPackets(hostParamMap, "52503500", "XU01", "4470160");
			Intent iWait = new Intent();
			iWait.putExtra("keyRequestMessage", requestMessage);
			iWait.setClass(activity, WaitActivity.class);
			activity.startActivityForResult(iWait, 1);
			// True only means the wait screen was launched; the refund outcome arrives later in
			// onActivityResult.
			result = true;
		}
		return result;
	}

	/**
	 * 获取退款的类型信息
	 */
	public void getRefundTypeInfo(Context context,String localServiceKey) {
		DataDictionaryUtil.queryData(context,localServiceKey);
	}


}
