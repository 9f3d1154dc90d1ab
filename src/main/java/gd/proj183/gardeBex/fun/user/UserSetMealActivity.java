/*
 * Lists the user's set-meal packages. On create and on every restart it sends a query packet
 * through AsyUtil. The reply comes back in onActivityResult under request code 1 as a JSON string,
 * which UserSetMealLogic parses into SetMealBean items, package ids and end dates. Tapping an item
 * opens the detail screen with its number, date range, state and business number. The title
 * setting button opens the addition screen with the current ids and end dates.
 */
package gd.proj183.gardeBex.fun.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.gardeBex.frame.util.DIYDebug;
import com.gardeBex.frame.util.ObjectIsNull;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.bean.SetMealBean;
import gd.proj183.gardeBex.common.bean.UserBean;
import gd.proj183.gardeBex.common.util.AsyUtil;
import gd.proj183.gardeBex.common.util.JsonTools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserSetMealActivity extends CommonActivity {
	private UserSetMealView userSetMealView;
	private String setMealNo;
	private String brch;
	private String oprid;

	private SetMealBean bean;
	/**
	 * Replaced on each successful reply; item positions in the view are used directly as indexes
	 * into this list.
	 */
	private List<SetMealBean> list = new ArrayList<SetMealBean>();

	/**
	 * Both lists stay null until the first successful reply, so the addition screen may receive
	 * null extras.
	 */
	private ArrayList<String> packageIdList;
	private ArrayList<String> packageEndTimeList;
	private int businessNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userSetMealView = new UserSetMealView(this, R.layout.activity_usersetmeal);
		setContentView(userSetMealView);
		userSetMealView.setListener(this);
		
		getSetMealLisJson();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		getSetMealLisJson();
	}
	private void getSetMealLisJson() {
		
		// This local bean is the global user and is separate from the SetMealBean field of the
		// same name.
		UserBean bean = GlobalData.getInstance().getUserBean();
		String vipNo = bean.getVipNo();
		
		Map<String, String> maps = bean.getMap();
		oprid = maps.get("D44_70_OPRID");
		brch = maps.get("D44_70_BRCH_NO");
		
		
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("D44_70_CUSTMNUM", vipNo);

		map.put("D44_70_VALID", "1");
		// The query asks for page number 1 with page code 15 and valid flag "1", stamped with the
		// user's branch and operator values.
		map.put("D44_70_PAGENUM", 1);
		map.put("D44_70_PAGECODE", 15);
		String mRequestMessage = JsonTools.getPackets(map, brch, oprid,
				"4475600");
	
		// Request code 1 here is the value onActivityResult switches on to find this reply.
		AsyUtil.getResultForPackets(this, mRequestMessage, 1);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		super.onItemClick(parent, view, position, id);
		// Sets the field that dateTime reads, so it must happen before dateTime is called.
		bean = list.get(position);
		setMealNo = bean.getSetMealNO();

		Intent mIntents = new Intent(this, DetailSetMealAcitvity.class);
		mIntents.putExtra("setMealNo", setMealNo);
	
		String time = dateTime();
		businessNo = bean.getBusinessNo();
		mIntents.putExtra("time", time);
		mIntents.putExtra("state", bean.getState());
		mIntents.putExtra("businessNo", businessNo);
		startActivity(mIntents);
	}
	/**
	 * For example, a start of 20150301 and an end of 20150331 give 2015-03-01至2015-03-31; a side
	 * that is not eight characters becomes empty, as in 2015-03-01至.
	 */
	private String dateTime(){
		String startTime = bean.getStartTime();
		String endTime = bean.getEndTime();
		UserLogic logic = new UserLogic();
		startTime = logic.DateChange(startTime);
		
		endTime = logic.DateChange(endTime);
		
		String time =startTime+"至"+endTime;
		return time;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_title_setting://添加新套餐
			Intent mIntent = new Intent(this, UserSetMealAdditionActivity.class);
			mIntent.putExtra("keyCurrentSetMealPACKETIDList", packageIdList);
			mIntent.putExtra("keyCurrentSetMealENDDATEList", packageEndTimeList);
			startActivity(mIntent);
			break;

		default:
			break;
		}
		// The base class sees every click after the switch, including the setting button.
		super.onClick(v);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 根据上面发送过去的请求码判断是哪个方法返回的数据
		switch (requestCode) {
		case 1: // 当请求码为1时

			switch (resultCode) {
			case Activity.RESULT_OK: // 结果码为OK时

				// On RESULT_OK the data intent is expected to be non-null and to carry
				// keyReturnedStr.
				String returnedStr = data.getExtras().getString(
						"keyReturnedStr");
				
				// An empty reply and a reply that parses to no items both show the empty tip.
				if (!returnedStr.isEmpty()) {
					UserSetMealLogic logic = new UserSetMealLogic();
					list = logic.resolvJsonForSetMeal(returnedStr);
					packageIdList = logic.getPackageId(list);
					packageEndTimeList = logic.getPackageEndTime(list);
					
					DIYDebug.out("==UserSetMealLogic==list==" + list);
					
					if (ObjectIsNull.hasData(list))
						userSetMealView.setUIDate(list);
					else
						userSetMealView.isShowTip(true);
					
				} else {
					userSetMealView.isShowTip(true);
				}

				break;
			case Activity.RESULT_CANCELED: // 当结果码为CANCELED时
				// A cancelled result only logs, so the previous list and package data stay in
				// place.
				Log.e("MainActivity", "onActivityResult ERROR get keyReturnedStr");

				break;

			default:
				break;
			}

		default:
			break;
		}
	}



}
