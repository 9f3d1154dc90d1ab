/*
 * Helpers for the package detail screen. They do date arithmetic on yyyyMMdd strings, convert JSON
 * arrays and bound-vehicle replies into lists, look up plate type names in a dictionary list and
 * build the slash-separated renewal record. getValid builds on dataUtility, and getBusinessMsg
 * reads the member number from the user bean in GlobalData.
 */
package gd.proj183.gardeBex.fun.user;

import android.content.Context;
import android.widget.ListView;

import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.bean.SetMealCarListBean;
import gd.proj183.gardeBex.common.util.JsonTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 套餐详情的业务逻辑：日期计算、绑定对象解析、续费业务信息
 */
public class DetailSetMealLogic {

	/**
	 * 日期加天数：startTime（yyyyMMdd）加 period 天，返回 yyyyMMdd；日期格式不符时返回空串
	 */
	public String dataUtility(int period, String startTime) {
		// SimpleDateFormat is lenient by default, so out-of-range parts roll over; for example,
		// "20150230" parses as 2 March 2015.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(format.parse(startTime));
			// Calendar carries the addition across month and year ends: "20150317" plus 30 days
			// gives "20150416", and a negative period moves the date backwards.
			c.add(Calendar.DATE, period);
			return format.format(c.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 续费的生效日期：套餐已过期（today 晚于 packageEndTime）时为今天，否则为原结束日期的下一天。日期均为 yyyyMMdd
	 */
	public String getValid(String packageEndTime, String today) {
		// Plain string comparison orders the dates correctly only because both are fixed-width
		// yyyyMMdd digits. Today 20150320 against end 20150317 returns today. End 20150331 gives
		// 20150401, and equal dates also take the next day.
		if (today.compareTo(packageEndTime) > 0) {
			return today;
		}
		return dataUtility(1, packageEndTime);
	}

	/**
	 * 将8位日期转为10位日期，20150317 -> 2015-03-17
	 */
	public static String dateChange(String date) {
		// Delegates to UserLogic.DateChange through a new instance.
		return new UserLogic().DateChange(date);
	}

	/**
	 * 取出 map 中名为 key 的 JSON 数组并转为整数
	 */
	public ArrayList<Integer> ja2list(String key, LinkedHashMap<String, Object> map) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		// Integer.parseInt throws NumberFormatException on any non-numeric element, and nothing
		// here catches it.
		for (String value : JsonTools.ja2list(key, map)) {
			list.add(Integer.parseInt(value));
		}
		return list;
	}

	/** 按全部子项的高度设置 ListView 的高度 **/
	public void setListViewHeightBasedOnChildren(ListView listView) {
		JsonTools.setListViewHeightBasedOnChildren(listView);
	}

	/**
	 * 会员业务续费的业务信息，一条：
	 * 加办标志(1-续费)/会员编号/原业务包加办流水号/新业务包/生效日期/到期日期/加办流水号/
	 */
	public static List<String> getBusinessMsg(int businessNo, String newbusinessNO,
			String startTime, String endTime) {
		// Values are joined as given, so a "/" inside one splits it into extra fields. Example:
		// vipNo 88, businessNo 12, "B01", 20150401 and 20160331 give
		// "1/88/12/B01/20150401/20160331/0/" with a trailing slash.
		String vipNo = GlobalData.getInstance().getUserBean().getVipNo();
		StringBuilder sb = new StringBuilder();
		sb.append("1");// 续费
		sb.append("/");
		sb.append(vipNo);
		sb.append("/");
		sb.append(businessNo);// 原业务包加办流水号
		sb.append("/");
		sb.append(newbusinessNO);// 业务包编号
		sb.append("/");
		sb.append(startTime);
		sb.append("/");
		sb.append(endTime);
		sb.append("/");
		sb.append("0");// 加办流水号由后台生成
		sb.append("/");
		List<String> list = new ArrayList<String>();
		list.add(sb.toString());
		return list;
	}

	/**
	 * 解析套餐绑定对象（4476160 返回报文）：D44_70_BIND_OBJECT1 为车牌号码，D44_70_BIND_OBJECT2 为号牌类型。
	 * 解析出错时返回已解析的部分
	 */
	public static List<SetMealCarListBean> resolvJsonBindingObj(String json) {
		List<SetMealCarListBean> list = new ArrayList<SetMealCarListBean>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// The record count alone decides how many pairs are read. The two arrays are read in
			// parallel, so the i-th plate is paired with the i-th type.
			int recordNum = jsonObject.getInt("D44_70_RECORDNUM1");
			for (int i = 0; i < recordNum; i++) {
				SetMealCarListBean bean = new SetMealCarListBean();
				bean.setCarNo(jsonObject.getJSONArray("D44_70_BIND_OBJECT1").getString(i));
				bean.setCarType(jsonObject.getJSONArray("D44_70_BIND_OBJECT2").getString(i));
				list.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 号牌类型代码转为名称（VEHICLETYPE 字典）；找不到时返回空串
	 */
	public static String getCarType(Context context, String code,
			List<Map<String, String>> lists) {
		for (Map<String, String> map : lists) {
			// A null code throws NullPointerException, while entries without SERVICECODE never
			// match. The first match wins when codes repeat.
			if (code.equals(map.get("SERVICECODE"))) {
				return map.get("SERVICENAME");
			}
		}
		return "";
	}
}
