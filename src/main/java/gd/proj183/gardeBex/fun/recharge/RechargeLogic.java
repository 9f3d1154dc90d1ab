/*
 * Checks and cleans phone numbers for the top-up screen's text watcher and next button, and sends
 * its two network queries. Both queries open WaitActivity with request code 1, so their replies
 * return through the calling activity's onActivityResult. It also builds order data: a service
 * code read from the local database, an operator display name, and the slash-joined service info
 * string.
 */
package gd.proj183.gardeBex.fun.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.db.database.CommonDao;
import gd.proj183.gardeBex.common.util.JsonTools;
import gd.proj183.gardeBex.common.util.StandardProceduresLogic;
import gd.proj183.gardeBex.common.util.WaitActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * class description:充值具体操作方法
 * 
 */
public class RechargeLogic extends StandardProceduresLogic {

	/**
	 * 检查充值手机号是否有效
	 * @param context 上下文
	 * @param iRecharge 充值的接口类
	 * @param phoneNumber 充值手机号
	 * @return 手机号是否有效
	 */
	public boolean dealWithPhoneNumber(Context context,IRecharge iRecharge,String phoneNumber) {
		// Null arguments return false without a toast. Otherwise the number must differ from the
		// hint text, have 11 characters and match checkPhoneNum, or a toast is shown.
		boolean isRight = false;
		if (context == null || iRecharge == null || phoneNumber == null) {
			return isRight;
		}
		String hint = context.getString(R.string.recharge_ships_hint);
		if(hint != null && !phoneNumber.equals(hint) && phoneNumber.length() == 11 && checkPhoneNum(phoneNumber)){
			isRight = true;
		} else {
			Toast.makeText(context, "手机号码不能为空或手机号码不合法", Toast.LENGTH_SHORT).show();
		}
		return isRight;
	}
	
	/**
	 * 检查手机号码中是否包含非法字符
	 * @param phoneNumber 手机号码
	 * @return 是否包含非法字符
	 */
	public boolean dealErrorPhoneNumber(String phoneNumber) {
		boolean isExistErrorNumber = false;
		// Returns true on the first of these five characters found, so "138 0013" gives true and
		// "13800138000" gives false.
		String[] errorChar = {".","*","#","-"," "};
		for (int i = 0; i < errorChar.length; i++) {
			String errorInfo = errorChar[i];
			if (phoneNumber.indexOf(errorInfo) != -1) {
				isExistErrorNumber = true;
				break;
			}
		}
		return isExistErrorNumber;
	}
	
	/**
	 * 去掉字符串中的非数字字符
	 * @param str 手机号码字符串
	 * @return 去掉非数字字符后的字符串
	 */
	public String dealPhoneNumberToInteger(String str) {
		for (int i = 0; i < str.length(); i++) {
			// 检测字符是否为数字
			String s = (String) str.subSequence(i, i + 1);
			// The pattern is tested on one character at a time, so it matches only a single digit.
			Pattern pattern = Pattern.compile("[0-9]*");
			Matcher isNum = pattern.matcher(s);
			if (!isNum.matches()) {
				// replace removes every copy of that character, and i-- checks the same index
				// again because the following characters have shifted left.
				str = str.replace(s, "");
				i--;
			}
		}
		return str;
	}
	
	/**
	 * 检查手机号
	 * @param cm  需要检查的手机号
	 * @return 检查手机号是否有效
	 */
	protected boolean checkPhoneNum(String cm) {
		boolean isPhoneNum = false;
		// matches() needs the whole string: an optional "86" or "+86", then "1" and ten digits. At
		// the 11 characters dealWithPhoneNumber requires, no prefix fits, so only a plain
		// 1xxxxxxxxxx number passes.
		Pattern p1 = Pattern.compile("^((\\+{0,1}86){0,1})1[0-9]{10}"); // 正则表达式  
		Matcher m1 = p1.matcher(cm);  // 操作的字符串  
		if(m1.matches()) {  
		   Pattern p2 = Pattern.compile("^((\\+{0,1}86){0,1})"); // 正则表达式  
		   Matcher m2 = p2.matcher(cm);  // 操作的字符串  
		   StringBuffer sb = new StringBuffer();  
		   while (m2.find()) {  
		    m2.appendReplacement(sb, "");  
		   }  
		   m2.appendTail(sb);  
		   isPhoneNum = true;
		}  
		return isPhoneNum;
	}
	
	/**
	 * 请求运营商信息
	 * @param activity 发起请求的界面
	 * @param phoneNumber 手机号码
	 */
	public void queryOperators(Activity activity,String phoneNumber) {
		// A LinkedHashMap keeps the fields in insertion order when the packet is built.
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		linkedHashMap.put("D44_70_TELEPHONE", phoneNumber);// 电话  
		String requestMessage = JsonTools.getPackets(linkedHashMap, "52503500", "XU01", "4452400");// 运营商查询交易
		Intent iWait = new Intent();
		iWait.putExtra("keyRequestMessage", requestMessage);
		iWait.setClass(activity, WaitActivity.class);
		activity.startActivityForResult(iWait, 1);
	}
	
	/**
	 * 请求充值面额
	 * @param activity 发起请求的界面
	 * @param rechargeNumber 运营商
	 */
	public void queryMoney(Activity activity,String rechargeNumber){
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		linkedHashMap.put("D44_70_DX_YYS", rechargeNumber);// 运营商
		String requestMessage = JsonTools
				.getPackets(linkedHashMap, "52503500", "XU01", "4452410");// 面额查询交易
		Intent iWait = new Intent();
		iWait.putExtra("keyRequestMessage", requestMessage);
		iWait.setClass(activity, WaitActivity.class);
		activity.startActivityForResult(iWait, 1);
	}
	
	/**
	 * 获取电信充值的服务编码
	 * @return 电信充值的服务编码
	 */
	public String getServiceCode(){
		// If several rows match, the last one's SERVICECODE wins. If none match, the result is
		// null.
		String serviceType = null;
		CommonDao commonDao = CommonDao.getInstance(GlobalData.context);
		String querySql = "SELECT * FROM PM_SERVICE WHERE SERVICENAME='电信充值'";
		List<Map<String, String>> list = commonDao.queryData(querySql, null);
		for (Map<String, String> map : list) {
			String serviceName = map.get("SERVICENAME");
			if("电信充值".equals(serviceName)){
				serviceType = map.get("SERVICECODE");
			}
		}
		return serviceType;
	}
	
	/**
	 * 获取运营商的名称
	 * @param code 运营商的编号
	 * @return 运营商的名称
	 */
	public String getServiceName(String code){
		String serviceType = null;
		// Codes other than "01", "02" and "03", including null, return null.
		if("01".equals(code)){
			serviceType = "中国电信";
		} else if("02".equals(code)){
			serviceType = "中国移动";
		} else if("03".equals(code)){
			serviceType = "中国联通";
		}
		return serviceType;
	}
	
	/**
	 * 获取serviceCoInfo
	 * @param phone 电话号码
	 * @param servieCode 运营商编号
	 * @param servieType 业务类型
	 * @param cardType 卡类型
	 * @param money 面额信息
	 * @return serviceCoInfo
	 */
	public String getServiceCoInfo(String phone, String servieCode, String servieType, 
			String cardType, String money) {
		// The fields are joined with "/" plus a trailing slash, and the fourth field is always
		// "0000".
		String serviceCodeInfo = phone + "/" + servieCode + "/" + servieType + "/" + "0000"
				+ "/" + money + "/";
		return serviceCodeInfo;
	}
}
