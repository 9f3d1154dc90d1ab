/*
 * Two helpers reformat an eight-character date string by splitting it into 4-, 2- and 2-character
 * parts and rejoining them. stringChangeToDate joins the parts with the Chinese year, month and
 * day markers for profile labels; DateChange joins them with hyphens for set-meal date ranges.
 */
package gd.proj183.gardeBex.fun.user;

import gd.proj183.gardeBex.common.bean.UserBean;

import java.util.List;
import java.util.Map;

public class UserLogic{

	public boolean seveUserInfo4DB(UserBean userBean) {
		return false;
	}

	public boolean isUpdateUserInfo(UserBean userBean) {
		return false;

	}

	public UserBean getUserInfo4DB(String userId) {
		return null;

	}

	public boolean updatePassword(String userId, String oldPass, String newPass) {
		return false;

	}

	public boolean checkUserNameIsUseable(String userName) {
		return false;

	}

	public Map<String, Object> updateUserName(String userId, String userName,
			String provinceId) {
		return null;

	}

	public boolean isUpdateedUserName(String userId) {
		return false;

	}

	public boolean updateUserInfo(UserBean userBean) {
		return false;
	}

	public List<Map<String, Object>> queryUserInfoByPhoneNumber(
			String phoneNumber) {
		return null;
	}

	public boolean resetPassword(String userId, String newPasswrod) {
		return false;
	}
	
	/**
	 * Any input that is not exactly eight characters returns empty. For example, 20150317 gives
	 * 2015年03月17日, while 2015317 gives empty. Characters are not checked to be digits, and a null
	 * input throws because equals is called on it.
	 */
	public String stringChangeToDate(String String){
		String result = "";
		if(!String.equals("")){
			if(String.length()==8){
			CharSequence cs1 = String.subSequence(0, 4);
			CharSequence cs2 = String.subSequence(4,6);
			CharSequence cs3 = String.subSequence(6, 8);
			CharSequence cs = cs1+"年"+cs2+"月"+cs3+"日";
			result = cs.toString();
			}
		}
		return result;
	}
	/**
	 * 将8位时间转换为10位时间没年月日★
	 * @param String 
	 * @return String
	 */
	public String DateChange(String String){//20150317 -》2015-03-17
		// Follows the same length rule as stringChangeToDate, so input that is not eight
		// characters returns empty.
		String result = "";
		if(!String.equals("")){
			if(String.length()==8){
			CharSequence cs1 = String.subSequence(0, 4);
			CharSequence cs2 = String.subSequence(4,6);
			CharSequence cs3 = String.subSequence(6, 8);
			CharSequence cs = cs1+"-"+cs2+"-"+cs3;
			result = cs.toString();
			}
		}
		return result;
	}
}
