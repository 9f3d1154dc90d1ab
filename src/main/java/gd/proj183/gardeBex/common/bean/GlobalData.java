/*
 * An Application subclass that holds shared state for the whole process: the logged-in user, that
 * user's car list, two login flags, system parameters, the device IMEI, an order-management
 * callback, a pay business number and a list of function entries. Static fields (context,
 * activityList, phoneNumber) are read and written directly. Instance state is reached through
 * getInstance(), which returns the object the most recent constructor call recorded. onDestroy
 * resets only the user, the car list and the two flags; system parameters, IMEI, the callback and
 * the function list keep their values.
 */
package gd.proj183.gardeBex.common.bean;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.gardeBex.frame.logic.ICallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 全局数据：应用本身（清单中的 application），保存登录用户、车辆、系统参数等共享状态
 */
public class GlobalData extends Application {

	/**
	 * The constructor assigns this field, so the object the platform creates as the application is
	 * the one getInstance returns.
	 */
	private static GlobalData instance;

	/** 最近创建的界面 **/
	public static Context context;
	/** 需要在登录后关闭或回调的界面 **/
	public static List<Activity> activityList = new ArrayList<Activity>();
	/** 注册成功后带回登录页的手机号 **/
	public static String phoneNumber;

	/** 地图引擎，摇一摇查找网点时创建 **/
	public BMapManager mBMapManager = null;

	/** 地图引擎的事件监听 **/
	public static class MyGeneralListener implements MKGeneralListener {
	}

	private UserBean userBean;
	private List<UserCarInfo> userCarInfoList;
	private boolean login;
	private boolean queryCarInfo;
	private SystemBean systemBean;
	private String imei;
	private ICallBack orderManageICallBack;
	private String payBusiNo;
	/**
	 * It starts as an empty list rather than null, so callers can iterate it before any setter
	 * call; setShowFuntionList can still replace it with null.
	 */
	private List<Map<String, String>> showFuntionList = new ArrayList<Map<String, String>>();

	public GlobalData() {
		instance = this;
	}

	/**
	 * When no instance exists yet, the constructor stores the new object in instance, so the
	 * result is not null.
	 */
	public static GlobalData getInstance() {
		if (instance == null) {
			new GlobalData();
		}
		return instance;
	}

	/** 注销：清除用户和车辆信息 **/
	public void onDestroy() {
		setUserBean(null);
		setUserCarInfoList(null);
		setLogin(false);
		setQueryCarInfo(false);
	}

	public UserBean getUserBean() {
		return userBean;
	}

	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
	}

	public List<UserCarInfo> getUserCarInfoList() {
		return userCarInfoList;
	}

	public void setUserCarInfoList(List<UserCarInfo> userCarInfoList) {
		this.userCarInfoList = userCarInfoList;
	}

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public boolean isQueryCarInfo() {
		return queryCarInfo;
	}

	public void setQueryCarInfo(boolean queryCarInfo) {
		this.queryCarInfo = queryCarInfo;
	}

	public SystemBean getSystemBean() {
		return systemBean;
	}

	public void setSystemBean(SystemBean systemBean) {
		this.systemBean = systemBean;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public ICallBack getOrderManageICallBack() {
		return orderManageICallBack;
	}

	public void setOrderManageICallBack(ICallBack orderManageICallBack) {
		this.orderManageICallBack = orderManageICallBack;
	}

	public String getPayBusiNo() {
		return payBusiNo;
	}

	public void setPayBusiNo(String payBusiNo) {
		this.payBusiNo = payBusiNo;
	}

	public List<Map<String, String>> getShowFuntionList() {
		return showFuntionList;
	}

	public void setShowFuntionList(List<Map<String, String>> showFuntionList) {
		this.showFuntionList = showFuntionList;
	}
}
