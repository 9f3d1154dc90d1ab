/*
 * Shows the logged-in user's VIP cars in a list. It uses the car list cached in GlobalData when
 * one has already been fetched, and otherwise asks the server through WaitActivity. The reply
 * comes back in onActivityResult as a JSON string; TrafficLogic parses it, GlobalData caches it
 * with the query flag set, and a fresh VIPCarAdapter shows it. When the list is empty, a
 * configurable tip is shown. The title settings button opens TrafficUpdateCarActivity with ID 1
 * and the car count, and a row click opens it with ID 2 and the chosen car.
 */
package gd.proj183.gardeBex.fun.traffic;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gardeBex.frame.util.ObjectIsNull;
import com.gardeBex.frame.view.CustomToast;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.bean.UserBean;
import gd.proj183.gardeBex.common.bean.UserCarInfo;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.util.WaitActivity;

import java.util.List;

import org.json.JSONException;

/**
 * 功能:VIP车辆查询
 * 
 */
public class VIPCarInfoActivity extends CommonActivity implements
		AdapterView.OnItemClickListener {
	private GlobalData globalData;
	private TrafficLogic trafficLogic;
	/**
	 * Set only from a parsed server reply, so it stays 0 while only the cached list has been
	 * shown.
	 */
	private int UserCarNumber;
	/**
	 * Shared by the binding code and onItemClick, which indexes it by the clicked position, so it
	 * must be the same list the adapter holds.
	 */
	private List<UserCarInfo> userList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonView = new VipCarView(this, R.layout.activity_vipcar);
		setContentView(commonView);
		commonView.setListener(this);
		trafficLogic = new TrafficLogic();
		globalData = GlobalData.getInstance();

		// 已登录且已查询过车辆时直接使用缓存的车辆列表
		if (globalData.isLogin() && globalData.isQueryCarInfo()) {
			userList = globalData.getUserCarInfoList();
			VIPCarAdapter vipCarAdapter = new VIPCarAdapter(this, userList);
			ListView vipListView = ((VipCarView) commonView)
					.getVipCarListView();
			vipListView.setAdapter(vipCarAdapter);

			// An empty list shows the text of the A-APP_USERCARTIP config entry, or empty text if
			// that entry has no data. The six leading spaces indent the first line.
			if (userList.size() == 0) {
				((VipCarView) commonView).getTextViewTip().setVisibility(
						View.VISIBLE);
				String tip = DataDictionaryUtil
						.getValueFromAndoridConfigFor183(
								getApplicationContext(),
								"A-APP_USERCARTIP");
				if (!ObjectIsNull.hasData(tip)) {
					tip = "";
				}

				((VipCarView) commonView).getTextViewTip().setText(
						"      " + tip);
			}else{
				((VipCarView) commonView).getTextViewTip().setVisibility(
						View.GONE);
			}
		} else {
			// 否则向服务器查询车辆列表
			UserBean userBean = globalData.getUserBean();
			// Only the VIP number is sent; the other four query arguments are empty strings.
			String custnum = userBean.getVipNo();
			String requestString = trafficLogic.queryVIPCarInfo(custnum, "",
					"", "", "");
			Intent iWait = new Intent();
			iWait.putExtra("keyRequestMessage", requestString);
			iWait.setClass(this, WaitActivity.class);
			// onActivityResult does not check request code 1; it handles every returned result the
			// same way.
			startActivityForResult(iWait, 1);
		}
	}

	// 实现点击事件
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.public_title_setting:
			Intent intent = new Intent(VIPCarInfoActivity.this,
					TrafficUpdateCarActivity.class);
			// ID 1, as opposed to 2 from onItemClick, marks the title-button path; the car count
			// comes from the last server reply.
			intent.putExtra("ID", 1);
			intent.putExtra("carNumber", UserCarNumber);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, including backing out of WaitActivity, shows a network
		// error toast and leaves the current list on screen.
		if (resultCode == RESULT_OK) {
			// 这里返回的数据是json格式的
			String returnedStr = data.getExtras().getString("keyReturnedStr");
			// An empty reply is ignored, and a JSON parse failure is only printed, so in both
			// cases the list and the cache keep their previous contents.
			if (!returnedStr.isEmpty()) {
				try {
					userList = trafficLogic.getUserCarInfos(returnedStr);
					UserCarNumber = userList.size();
					// Caching the list and setting the flag lets onCreate skip the network request
					// next time.
					globalData.setUserCarInfoList(userList);
					globalData.setQueryCarInfo(true);
					Log.e("returnedStr", returnedStr);
					VIPCarAdapter vipCarAdapter = new VIPCarAdapter(this,
							userList);
					ListView vipListView = ((VipCarView) commonView)
							.getVipCarListView();

					vipListView.setAdapter(vipCarAdapter);
					// Unlike the cached path in onCreate, this path shows or hides the tip image
					// together with the tip text.
					if (userList.size() == 0 ) {
						((VipCarView) commonView).getTextViewTip()
								.setVisibility(View.VISIBLE);
						String tip = DataDictionaryUtil
								.getValueFromAndoridConfigFor183(
										getApplicationContext(),
										"A-APP_USERCARTIP");
						if (!ObjectIsNull.hasData(tip)) {
							tip = "";
						}

						((VipCarView) commonView).getTextViewTip().setText(
								"      " + tip);
						((VipCarView) commonView).getTextViewTip()
								.setVisibility(View.VISIBLE);
						((VipCarView) commonView).getImageViewTip()
								.setVisibility(View.VISIBLE);
					} else {
						((VipCarView) commonView).getImageViewTip()
								.setVisibility(View.GONE);
						((VipCarView) commonView).getTextViewTip()
								.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			CustomToast.showToast(getApplicationContext(), "网络连接错误，更新车辆列表失败");
		}
	}

	// 更新车辆列表
	@Override
	protected void onStart() {
		// Runs each time the activity starts, so the list is requested from the server again even
		// when onCreate has shown the cached copy.
		super.onStart();
		UserBean userBean = globalData.getUserBean();
		String custnum = userBean.getVipNo();
		String requestString = trafficLogic.queryVIPCarInfo(custnum, "", "", "",
				"");
		Intent iWait = new Intent();
		iWait.putExtra("keyRequestMessage", requestString);
		iWait.setClass(this, WaitActivity.class);
		startActivityForResult(iWait, 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		Intent intent = new Intent(this, TrafficUpdateCarActivity.class);
		// position indexes userList, the same list handed to the adapter, so the clicked row and
		// the car match.
		UserCarInfo userCarInfo = userList.get(position);
		intent.putExtra("ID", 2);
		intent.putExtra("userCarInfo", userCarInfo);
		startActivity(intent);
	}
}
