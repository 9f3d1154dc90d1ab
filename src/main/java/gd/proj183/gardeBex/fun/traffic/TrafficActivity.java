/*
 * Lists traffic violations grouped by city in an expandable list and lets the user pick tickets to
 * pay, but only from one city at a time. Picking an unchecked ticket opens ChooseLitigantActivity.
 * Its result stores the litigant data in hashMap and the chosen city in city, then upData merges
 * that data into the ticket record and adds it to listMaps. mapResult holds listMaps under the
 * current city's key and never more than one key. The pay button turns listMaps into an order
 * request and passes it to provingIsLogin for OrderConfirmActivity.
 */
package gd.proj183.gardeBex.fun.traffic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.gardeBex.frame.view.CustomToast;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;
import gd.proj183.gardeBex.fun.order.OrderConfirmActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TrafficActivity extends CommonActivity {

	private ViolationCarAdapter adapter;
	private Object[] citys;
	private Map<String, List<Map<String, Object>>> map;
	private String city;
	private HashMap<String, String> hashMap;
	private Map<String, List<Map<String, Object>>> mapResult;
	private List<Map<String, Object>> listMaps;
	private Map<String, List<Boolean>> mapIschoosed;
	private List<List<Boolean>> checkedBooleans;
	private Button button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		commonView = new ViolationCarView(this, R.layout.activity_traffic_violation);
		setContentView(commonView);
		commonView.setListener(this);
		// Maps each city name to its violation records, each record being a field map. The cast is
		// unchecked, so a wrong extra type fails only when the values are used.
		map = (Map<String, List<Map<String, Object>>>) getIntent().getSerializableExtra("map");
		Set<String> citynames = map.keySet();
		// This array's order sets the group indices that the adapter, upData and the tag_first
		// button tag all share.
		citys = citynames.toArray();
		adapter = new ViolationCarAdapter(this, citys, map, this);
		((ViolationCarView) commonView).getViolationEListView().setAdapter(adapter);
		((ViolationCarView) commonView).getViolationEListView().setDivider(null);

		for (int i = 0; i < citys.length; i++)
			((ViolationCarView) commonView).getViolationEListView().expandGroup(i);

		// Builds one false flag per violation record for each city, so each list has the same
		// length as that city's record list.
		mapIschoosed = new HashMap<String, List<Boolean>>();
		for (int i = 0; i < citys.length; i++) {
			List<Boolean> list = new ArrayList<Boolean>();
			for (int j = 0; j < map.get(citys[i]).size(); j++) {
				list.add(false);
			}
			mapIschoosed.put(citys[i].toString(), list);
		}
		mapResult = new HashMap<String, List<Map<String, Object>>>();
		// listMaps is the same object stored as mapResult's value, so adding or removing in one
		// changes both.
		listMaps = new ArrayList<Map<String, Object>>();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.public_title_setting:// 支付
		{
			Map<String, Object> messageMap = new HashMap<String, Object>();
			messageMap.put("carnum", getIntent().getStringExtra("carnum"));
			messageMap.put("cartypeNum", getIntent().getStringExtra("cartypeNum"));
			messageMap.put("carFrameNum", getIntent().getStringExtra("carFrameNum"));
			messageMap.put("list", listMaps);

			// TrafficLogic turns the car identifiers and the selected records into the business
			// message list sent as serviceInfo.
			List<String> BusMsg = TrafficLogic.getViolationBusMsg(messageMap);
			Log.d("messageMap", messageMap.toString());
			Log.d("BusMsg", BusMsg.toString());
			int size = listMaps.size();
			if (size == 0) {
				CustomToast.showToast(this, getResources().getString(R.string.vioaltionisempty));
			} else {

				Map<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("serviceCode", "4502");
				// The business key and fee branch come from the first selected record only.
				hashMap.put("keyYWKBJ", listMaps.get(0).get("D44_70_YWKBJ"));
				hashMap.put("D44_70_DEALFEE_BRCH", listMaps.get(0).get("D44_70_DEALFEE_BRCH"));
				hashMap.put("keyCertainBusinessViewName", ViolationCommonView.class.getName());
				hashMap.put("serviceInfo", BusMsg);
				hashMap.put("I_CHANNEL_NO", "06");
				hashMap.put("obj", messageMap);
				// The number of selected tickets.
				hashMap.put("key_B13_ENTR_FP_NUM", size);

				Log.e("hashmap", hashMap.toString());

				provingIsLogin(OrderConfirmActivity.class, hashMap);
			}

			break;
		}
		case R.id.buttonViolationCheckAct:// 选择罚单

		{
			// The first ticket click fixes the current city; after that it changes only through
			// onActivityResult.
			if (city == null) {
				city = (String) v.getTag(R.id.tag_city);
			}
			button = (Button) v;
			int group = ((Integer) button.getTag(R.id.tag_first)).intValue();
			int child = ((Integer) button.getTag(R.id.tag_second)).intValue();
			boolean chekced = ((Boolean) button.getTag(R.id.tag_checked)).booleanValue();
			checkedBooleans = (List<List<Boolean>>) button.getTag(R.id.tag_boolean);
			// Choosing an unchecked ticket in another city while tickets are already selected
			// needs confirmation, because upData restarts the selection for a new city. A checked
			// ticket in the current city is deselected right away. Any other case goes to
			// gotoChooseLangant, which does nothing for a checked ticket.
			if ((!city.equals(v.getTag(R.id.tag_city))) && (!chekced)
					&& (listMaps.size() != 0)) {
				showDialog(chekced, group, child, (String) v.getTag(R.id.tag_city));
			} else if (city.equals(v.getTag(R.id.tag_city))
					&& chekced) {
				adapter.updateData(checkedBooleans, group, child);
				upData(checkedBooleans, group, child);
			} else {
				gotoChooseLangant(chekced, group, child, (String) v.getTag(R.id.tag_city));
			}

			break;
		}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case RESULT_OK:

				// Keeps the litigant data for upData to merge. The returned tag becomes the
				// current city.
				hashMap = (HashMap<String, String>) data.getSerializableExtra("LitigantMap");
				int group = data.getIntExtra("group", 0);
				int child = data.getIntExtra("child", 0);
				String tag = data.getStringExtra("tag");
				city = tag;
				List<List<Boolean>> checkedBooleansSave = (List<List<Boolean>>) data.getSerializableExtra("checkedBooleans");
				adapter.updateData(checkedBooleansSave, group, child);
				// upData reads the adapter's matrix after the update, not the returned one.
				List<List<Boolean>> currentCheckedBooleans = adapter.getCheckedBooleans();

				upData(currentCheckedBooleans, group, child);

				System.out.println("saveMap==" + mapResult.toString());
				adapter.updateData(checkedBooleans, group, child);
				break;

			default:

				break;
			}
			break;

		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// With nothing selected, the adapter's check state is cleared when the screen comes back.
		int size = mapResult.size();
		System.out.println("mapResultSize==" + size);
		if (size == 0)
			adapter.setEmputy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 初始化dialog
	 */
	private void showDialog(final boolean chekced, final int group, final int child,
			final String tag) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.resetpassword_text_tips));
		builder.setMessage(getResources().getString(R.string.violation_tip))
				.setCancelable(false);
		builder.setPositiveButton(getResources().getString(R.string.sure),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						gotoChooseLangant(chekced, group, child, tag);
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.update_app_btn_cancle),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.show();
	}

	/**
	 * Only an unchecked ticket opens the chooser. Request code 1 is the one onActivityResult
	 * handles, and group, child and tag come back in the result.
	 */
	private void gotoChooseLangant(boolean chekced, int group, int child, String tag) {
		if (!chekced) {
			Intent intent = new Intent();
			intent.setClass(this, ChooseLitigantActivity.class);
			intent.putExtra("group", group);
			intent.putExtra("child", child);
			intent.putExtra("checkedBooleans", (Serializable) checkedBooleans);
			intent.putExtra("carEngine", getIntent().getStringExtra("carEngine"));
			intent.putExtra("tag", tag);
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * When the flag at (group, child) is set, the litigant data is merged into that ticket's
	 * record inside map itself. If the city differs from the one in mapResult, the selection
	 * restarts. For example, with A's tickets [a0, a1] selected, choosing b0 in city B leaves
	 * listMaps as [b0] and mapResult as {B}.
	 */
	private void upData(List<List<Boolean>> checkedBooleans, int group, int child) {
		if (checkedBooleans.get(group).get(child)) {
			Map<String, Object> saveMap = map.get(citys[group]).get(child);
			saveMap.putAll(hashMap);
			if (!mapResult.containsKey(citys[group].toString())) {
				listMaps.clear();
				listMaps.add(saveMap);
				mapResult.clear();
				mapResult.put(citys[group].toString(), listMaps);
			} else {
				listMaps.add(saveMap);
				mapResult.put(citys[group].toString(), listMaps);
			}
		} else if (mapResult.containsKey(citys[group].toString())) {
			// Removal uses Map.equals; listMaps holds the same record objects taken from map, so
			// the entry matches.
			listMaps.remove(map.get(citys[group]).get(child));
		}
	}
}
