/*
 * Builds the server payload for a profile update by merging edited values over the user's stored
 * record, and provides a birthday display formatter and a city name list from the data dictionary.
 * resolvJsonForUserInfo copies fields the screen cannot edit from the stored map. It takes name,
 * email and telephone from the arguments as given. For sex, mobile, birthday and city, an empty
 * argument falls back to the stored value.
 */
package gd.proj183.gardeBex.fun.user;

import android.content.Context;

import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 修改用户信息
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class UpdateUserInfoLogic {
	
	/**
	 * 修改信息提交
	 * @param map 原用户信息
	 * @param vipNo
	 * @param userName
	 * @param sex 为空时沿用原性别
	 * @param email
	 * @param phoneNo 为空时沿用原手机号
	 * @param telephone
	 * @param birthday 为空时沿用原生日
	 * @param city 为空时沿用原城市编码
	 * @return 需要提交给服务器的值
	 */
	public static LinkedHashMap resolvJsonForUserInfo(Map map, String vipNo,
			String userName, String sex, String email, String phoneNo,
			String telephone, String birthday, String city) {

		String name = (String) map.get("D44_70_CSTM_NAME");
		String D44_70_CSTM_SEXTYPE = (String) map.get("D44_70_CSTM_SEXTYPE");
		String D44_70_CERT_KIND = (String) map.get("D44_70_CERT_KIND");
		String D44_70_CERT_NO = (String) map.get("D44_70_CERT_NO");
		String D44_70_OP_FLAG = (String) map.get("D44_70_OP_FLAG");
		String D44_70_CSTM_TELEPHONE = (String) map
				.get("D44_70_CSTM_TELEPHONE");
		String D44_70_UNIT_POST = (String) map.get("D44_70_UNIT_POST");
		String D44_70_SHENGYU = (String) map.get("D44_70_SHENGYU");
		String D44_70_REC_TELEPHONE = (String) map.get("D44_70_REC_TELEPHONE");
		String D44_70_CSTM_POSTCODE = (String) map.get("D44_70_CSTM_POSTCODE");
		String D44_70_EMAIL = (String) map.get("D44_70_EMAIL");
		String D44_70_MOBILE = (String) map.get("D44_70_MOBILE");
		String D44_70_UNIT_NAME = (String) map.get("D44_70_UNIT_NAME");
		String D44_70_COMPANY_ADDRESS = (String) map
				.get("D44_70_COMPANY_ADDRESS");
		String D44_70_HOME_ADDRESS = (String) map.get("D44_70_HOME_ADDRESS");
		String D44_70_PRO_KIND = (String) map.get("D44_70_PRO_KIND");
		String D44_70_INCOME_LEVEL = (String) map.get("D44_70_INCOME_LEVEL");
		String D44_70_FOUD_LIND = (String) map.get("D44_70_FOUD_LIND");
		String D44_70_CULT_LEVEL = (String) map.get("D44_70_CULT_LEVEL");
		String D44_70_DESC = (String) map.get("D44_70_DESC");
		String D44_70_OPRID = (String) map.get("D44_70_OPRID");
		String D44_70_BRCH_NO = (String) map.get("D44_70_BRCH_NO");
		String D44_70_PROVORGAN = (String) map.get("D44_70_PROVORGAN");
		String D44_70_CITYORGAN = (String) map.get("D44_70_CITYORGAN");
		String D44_70_CARDNUM = (String) map.get("D44_70_CARDNUM");
		String D44_70_CSTM_LEVEL = (String) map.get("D44_70_CSTM_LEVEL");
		String D44_70_LOGINNAME = (String) map.get("D44_70_LOGINNAME");
		String D44_70_CSTM_BIRTHDAY = (String) map.get("D44_70_CSTM_BIRTHDAY");
		// Unlike the other keys, this one must be present, because toString is called on it.
		String D44_70_REV_CITYCODE = (map.get("D44_70_REV_CITYCODE")).toString().trim();
		
		String D44_70_CSTMANAGER = (String) map.get("D44_70_CSTMANAGER");
		String D44_70_CBC_TYPE = (String) map.get("D44_70_CBC_TYPE");
		String D44_70_CBC_NUM = (String) map.get("D44_70_CBC_NUM");
		String D44_70_REGISTDATE = (String) map.get("D44_70_REGISTDATE");
		
		String D44_70_ACCOUNTRESERVE1  = (String) map.get("D44_70_ACCOUNTRESERVE1");
		String D44_70_ACCOUNTRESERVE2  = (String) map.get("D44_70_ACCOUNTRESERVE2");

		// LinkedHashMap keeps insertion order, so fields reach the packet builder in the order
		// written below.
		LinkedHashMap<String, String> setMap = new LinkedHashMap<String, String>();
		// Arguments must be non-null; an empty string means keep the stored value.
		if (sex.equals("")) {
			sex = D44_70_CSTM_SEXTYPE;
		}
		if (phoneNo.equals("")) {
			phoneNo = D44_70_MOBILE;
		}
		if (birthday.equals("")) {
			birthday = D44_70_CSTM_BIRTHDAY;
		}
		if (city.equals("")) {
			city = D44_70_REV_CITYCODE;
		}
		// The caller's VIP number is sent under the customer-number key.
		setMap.put("D44_70_CUSTMNUM", vipNo);
		setMap.put("D44_70_CSTM_NAME", userName);
		setMap.put("D44_70_CSTM_SEXTYPE", sex);
		setMap.put("D44_70_CERT_KIND", D44_70_CERT_KIND);
		setMap.put("D44_70_CERT_NO", D44_70_CERT_NO);
		setMap.put("D44_70_OP_FLAG", D44_70_OP_FLAG);
		setMap.put("D44_70_CSTM_TELEPHONE", D44_70_CSTM_TELEPHONE);
		setMap.put("D44_70_UNIT_POST", D44_70_UNIT_POST);
		setMap.put("D44_70_SHENGYU", D44_70_SHENGYU);
		// The edited telephone goes to REC_TELEPHONE, while CSTM_TELEPHONE keeps the stored value.
		setMap.put("D44_70_REC_TELEPHONE", telephone);
		setMap.put("D44_70_CSTM_POSTCODE", D44_70_CSTM_POSTCODE);
		setMap.put("D44_70_EMAIL", email);
		setMap.put("D44_70_MOBILE", phoneNo);
		setMap.put("D44_70_UNIT_NAME", D44_70_UNIT_NAME);
		setMap.put("D44_70_COMPANY_ADDRESS", D44_70_COMPANY_ADDRESS);
		setMap.put("D44_70_HOME_ADDRESS", D44_70_HOME_ADDRESS);
		setMap.put("D44_70_PRO_KIND", D44_70_PRO_KIND);
		setMap.put("D44_70_INCOME_LEVEL", D44_70_INCOME_LEVEL);
		setMap.put("D44_70_FOUD_LIND", D44_70_FOUD_LIND);
		setMap.put("D44_70_CULT_LEVEL", D44_70_CULT_LEVEL);
		setMap.put("D44_70_LOGINNAME", D44_70_LOGINNAME);
		setMap.put("D44_70_CSTM_BIRTHDAY", birthday);
		setMap.put("D44_70_REV_CITYCODE", city.trim());
		
		// Every update is sent with the fixed channel code "06".
		setMap.put("D44_70_CHANNEL", "06");//渠道编号
		setMap.put("D44_70_ACCOUNTRESERVE1", D44_70_ACCOUNTRESERVE1);
		setMap.put("D44_70_ACCOUNTRESERVE2", D44_70_ACCOUNTRESERVE2);
		
		return setMap;
	}

	/**
	 * 日期转换，yyyyMMdd 转为 yyyy年MM月dd日，格式不符时返回空串
	 */
	public String stringChangeToDate(String birthday) {

		String day = "";

		// For example, "19900512" becomes "1990年05月12日"; any length other than 8 gives an empty
		// string, and a null argument throws.
		if (!birthday.equals("")) {
			if (birthday.length() == 8) {
				CharSequence  year = birthday.subSequence(0, 4);
				CharSequence  month = birthday.subSequence(4, 6);
				CharSequence  date = birthday.subSequence(6, 8);
				CharSequence  result = year + "年" +month +"月" +date +"日";
				day = result.toString();
			}
		}

		return day;

	}

	// Returns the SERVICENAME_BACKUP column of each GDCTCODE1 dictionary row in row order; with no
	// rows it returns an empty list.
	public List<String> getUserInfoCities(Context mContext) {
		List<Map<String,String>> mList = DataDictionaryUtil.queryData(mContext, "GDCTCODE1");
		System.out.println("getUserInfoCities=="+mList.toString());
		List<String> mList2 = new ArrayList<String>();
		for (int i = 0; i < mList.size(); i++) {
			mList2.add(mList.get(i).get("SERVICENAME_BACKUP"));
		}
		return mList2;
		
	}
}
