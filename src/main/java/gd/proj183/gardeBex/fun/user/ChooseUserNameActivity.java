/*
 * Lists the user accounts decoded from the userInfo extra and lets the user pick one. The picked
 * customer number goes out in a detail request tagged 1 or 2, taken from the activity extra.
 * onActivityResult handles those same request codes: 1 opens FindPasswordActivity, and 2 stores
 * the user globally, marks login, starts the order query and closes the screen. vipNo carries
 * state from the tap to the result.
 */
package gd.proj183.gardeBex.fun.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.gardeBex.frame.view.CustomToast;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.bean.UserBean;
import gd.proj183.gardeBex.common.util.AsyUtil;
import gd.proj183.gardeBex.common.util.Constants;
import gd.proj183.gardeBex.common.util.JsonTools;
import gd.proj183.gardeBex.fun.order.OrderManageLogic;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择用户名Activity
 * 
 */

public class ChooseUserNameActivity extends CommonActivity {
	private int activity;// 调用该页面的来源,1-找回密码，2-登录

	private Intent intents;

	/**
	 * Customer number of the last tapped row; set in onItemClick and read again when the result
	 * arrives.
	 */
	private String vipNo;
	private List<Map<String, String>> list;// 用户信息列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonView = new ChooseUserNameView(this, R.layout.activity_chooseuser);
		setContentView(commonView);
		commonView.setListener(this);

		intents = getIntent();
		String userInfo = intents.getStringExtra("userInfo");
		activity = intents.getIntExtra("activity", 0);// 1-找回密码，2-登录

		ChooseUserNameLogic logic = new ChooseUserNameLogic();
		// Each map holds the D44_70_ keys produced by resolvJsonForUserList2, which the adapter
		// and onItemClick read.
		list = logic.resolvJsonForUserList2(userInfo);
		ChooseUserNameAdapter mAdapter = new ChooseUserNameAdapter(this, list);
		((ChooseUserNameView) commonView).getmListView().setAdapter(mAdapter);
	}

	/**
	 * 根据三户号码获得用户详细信息
	 * 
	 * @param type
	 */
	private void getUserInfoDetails(int type) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("D44_70_CUSTMNUM", vipNo);
		map.put("D44_70_ACCOUNTRESERVE1", "");

		String mRequestMessage = JsonTools.getPackets(map, "", "", "4476480");
		// type is passed on unchanged; onActivityResult branches on the same values 1 and 2.
		AsyUtil.getResultForPackets(this, mRequestMessage, type);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		intents = getIntent();
		vipNo = list.get(position).get("D44_70_CUSTMNUM");
		// Any activity value other than 1 or 2, including the default 0 when the extra is absent,
		// makes the tap do nothing.
		switch (activity) {
		case 1:
			getUserInfoDetails(1);
			break;
		case 2:
			getUserInfoDetails(2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 调用订单处理逻辑, 在finish之前调用
	 * 
	 */
	public void startLogic() {
		Constants.isInGoto++;
		// 进行跳转动作参数变量
		String interfaceNo = "02";
		OrderManageLogic orderManageLogic = new OrderManageLogic();

		List<Activity> activityList = GlobalData.activityList;
		// The topmost tracked activity is used as the query's context; an empty activityList would
		// throw IndexOutOfBoundsException here.
		Activity activity = activityList.get(activityList.size() - 1);

		List<Map<String, String>> inParams = new ArrayList<Map<String, String>>();
		Map<String, String> infoMap = new LinkedHashMap<String, String>();
		infoMap.put("D44_70_MODE_DEAL", "01");
		infoMap.put("D44_70_SEARCH_PARA", interfaceNo);
		inParams.add(infoMap);

		GlobalData globalData = GlobalData.getInstance();
		// This screen registers as the order callback, so the query's results come back to it.
		globalData.setOrderManageICallBack(this);
		UserBean userBean = globalData.getUserBean();
		// Needs the user bean that resolvJsonForUserInfos sets beforehand; with none, the query is
		// skipped.
		if (userBean != null) {
			String userId = userBean.getVipNo();
			orderManageLogic.queryOrderReadNet(activity, userId, inParams,
					1, 0, true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// Case 1 is the find-password path: the returned JSON supplies operator and branch
				// numbers, which are forwarded together with vipNo.
				String returnedStr = data.getExtras().getString("keyReturnedStr");
				Map<String, Object> userMap = JsonTools.getMap(returnedStr);
				String operNo = (String) userMap.get("D44_70_OPRID");
				String brchNo = (String) userMap.get("D44_70_BRCH_NO");
				// 进入到找回密码界面进行处理
				Intent mIntent = new Intent();
				mIntent.setClass(ChooseUserNameActivity.this,
						FindPasswordActivity.class);
				mIntent.putExtra("vipNo", vipNo);
				mIntent.putExtra("D44_70_OPRID", operNo);
				mIntent.putExtra("D44_70_BRCH_NO", brchNo);
				startActivity(mIntent);
				finish();
			}
			break;
		case 2:
			switch (resultCode) {
			case RESULT_OK: {
				String returnedStr = data.getExtras().getString(
						"keyReturnedStr");
				// For a non-empty reply the user bean is parsed and stored first, because
				// startLogic reads that bean.
				if (!returnedStr.isEmpty()) {
					ChooseUserNameLogic logic = new ChooseUserNameLogic();
					logic.resolvJsonForUserInfos(returnedStr, vipNo);
					GlobalData.getInstance().setLogin(true);
					CustomToast.showToast(this, "登录成功");
					Log.i("Tang", "=============A==============");
					GlobalData globalData = GlobalData.getInstance();
					globalData.setLogin(true);
					// 去执行订单处理
					if (globalData != null && globalData.isLogin()) {
						startLogic();
					}
					finish();
				} else {
					// An empty reply counts as a network failure; the screen stays open so another
					// row can be tried.
					CustomToast.showToast(this, "网络异常请重新登录");
				}
			}
				break;
			// 0 equals RESULT_CANCELED; this case is only logged.
			case 0:
				Log.e("ChooseUserNameActivity onActivityResult",
						"onActivityResult ERROR get keyReturnedStr");
				break;
			}

			break;
		}
	}

}
