/*
 * Activity that lists push messages fetched by a remote query. onCreate inflates PushListMainView,
 * wires the search button, back button and row clicks, installs an adapter with no data, registers
 * itself on GlobalData and requests page 1 of 20 rows with no filter. A response reaches parseJSON
 * through logicFinish or through a RESULT_OK onActivityResult. parseJSON builds PushInfoBean
 * objects from the parallel field arrays and replaces the adapter data. A row click opens
 * PushListDetailActivity with the bean shown in that row.
 */
package gd.proj183.roudata.pushList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.gardeBex.frame.view.CustomToast;
import com.gd.proj183.routdata.common.activity.PushListDetailActivity;
import com.gd.proj183.routdata.common.bean.PushInfoBean;
import com.gd.proj183.routdata.common.constant.Constant;
import com.gd.proj183.routdata.common.utils.DeviceUtils;
import com.gd.proj183.routdata.common.utils.roudata_chianbu_jsonTools;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.fun.main.ILogOff;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PushListMainActivity extends CommonActivity implements ILogOff,
		View.OnClickListener {

	private ListView listview;
	private EditText editSearch;
	PushListAdapter mAdapter;
	/**
	 * Request code sent with every query made from this screen.
	 */
	public static final int requestCode_4453297 = 123;
	PushListMainView listMainView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listMainView = new PushListMainView(this, R.layout.activity_push_list);
		setContentView(listMainView);
		ImageView btn = (ImageView) listMainView.findViewById(R.id.btn_pushlist_search);
		btn.setOnClickListener(this);
		listview = listMainView.getListview();
		editSearch  = listMainView.getEditSearch();
		// Starting with null data keeps the list empty until the first response arrives.
		List<PushInfoBean> listData = null;
		mAdapter = new PushListAdapter(listData, this);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(this);

		GlobalData.getInstance().setOrderManageICallBack(this);
		// Initial load: empty filter, page 1, 20 rows.
		callService_4453297("", 1, 20);
		listMainView.getBackButton().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
				
			}});

	}

	@Override
	public void logicFinish(Object result) {
		super.logicFinish(result);
		System.out.println("==result===" + result);
		// result must not be null; its text is handled the same way as the onActivityResult
		// payload.
		parseJSON(result.toString());
	}

	/**
	 * 远程查询服务
	 * 
	 * @param where
	 * @param pageIndex
	 * @param pageSize
	 */
	private void callService_4453297(String where, int pageIndex, int pageSize) {
		Context mContext = getApplicationContext();
		String terminalNo = DeviceUtils.getDeviceId(mContext);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

		// The request carries this device's id, the push client id, the filter text, the page
		// number and the page size.
		map.put("D44_70_RD_PUSH_MACHINE_CODE", terminalNo);
		map.put("D44_70_RD_APIKEY", Constant.PUSH_CLIENT_ID);
		map.put("D44_70_RD_SUMMARY", where == null ? "" : where);
		map.put("D44_70_PAGECODE", String.valueOf(pageIndex));
		// A page size of 0 falls back to 20; for example (null, 1, 0) sends an empty filter, page
		// "1" and size "20".
		map.put("D44_70_PAGENUM", String.valueOf(pageSize == 0 ? 20 : pageSize));
		roudata_chianbu_jsonTools.sendMessage(this, requestCode_4453297, map,
				"52503500", "V001", "4453297");
	}

	/**
	 * 解析JSON数据
	 * 
	 * @param mReturnedStr
	 */
	private void parseJSON(String mReturnedStr) {
		// An empty response only shows the failure toast; the input must not be null.
		if (mReturnedStr.isEmpty()) {
			CustomToast.showToast(this, "获取数据失败！");
		} else {
			@SuppressWarnings("unchecked")
			LinkedHashMap<String, Object> map = roudata_chianbu_jsonTools
					.getMap(mReturnedStr);
			// Each field list must hold at least recordnum entries, or get(i) below throws.
			int recordnum = Integer.parseInt(map.get("D44_70_RECORDNUM")
					.toString());
			if (recordnum > 0) {
				ArrayList<String> D44_70_RD_SEQ_ID_LIST = roudata_chianbu_jsonTools
						.ja2list("D44_70_RD_SEQ_ID", map);
				ArrayList<String> D44_70_RD_SUMMARY_LIST = roudata_chianbu_jsonTools
						.ja2list("D44_70_RD_SUMMARY", map);
				ArrayList<String> D44_70_RD_CUST_CONTENT_LIST = roudata_chianbu_jsonTools
						.ja2list("D44_70_RD_CUST_CONTENT", map);
				ArrayList<String> D44_70_RD_URL_LIST = roudata_chianbu_jsonTools
						.ja2list("D44_70_RD_URL", map);
				roudata_chianbu_jsonTools.ja2list("D44_70_RD_STAUTS", map);
				ArrayList<String> D44_70_RD_DATE_LIST = roudata_chianbu_jsonTools
						.ja2list("D44_70_RD_DATE", map);

				List<PushInfoBean> list = new ArrayList<PushInfoBean>(
						recordnum);
				// Index i of every field list describes the same message; with recordnum 2 the
				// loop builds two beans from indexes 0 and 1.
				for (int i = 0; i < recordnum; i++) {
					PushInfoBean mPushInfo = new PushInfoBean();
					mPushInfo.setId(D44_70_RD_SEQ_ID_LIST.get(i));
					mPushInfo.setContent(D44_70_RD_CUST_CONTENT_LIST.get(i));
					mPushInfo.setTime(D44_70_RD_DATE_LIST.get(i));
					mPushInfo.setTitle(D44_70_RD_SUMMARY_LIST.get(i));
					mPushInfo.setUrl(D44_70_RD_URL_LIST.get(i));
					list.add(mPushInfo);
				}
				// The new list replaces the old one, so a search shows only its own results.
				mAdapter.setData(list);
			} else {
				// A count of zero or less leaves the list shown before in place.
				showToast("没有推送的数据哦！");
			}
		}
	}

	@Override
	public void isLogOff(boolean isLogOff) {

	}

	/**
	 * @category 读取服务器返回的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked; with RESULT_OK, data must carry a "keyReturnedStr" extra.
		switch (resultCode) {
		case RESULT_OK: {
			Bundle extras = data.getExtras();
			String jsonStr = extras.getString("keyReturnedStr");
			parseJSON(jsonStr);
			break;
		}
		case RESULT_CANCELED: {
			Log.e("MainActivity", "onActivityResult ERROR get keyReturnedStr");
			break;
		}
		default: {
			break;
		}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_title_back://返回
			finish();
			break;
		case R.id.btn_pushlist_search: {
			String strSearch = editSearch.getText().toString();
			// Blank or whitespace-only text queries without a filter; other text is sent
			// untrimmed, always for page 1 of 20.
			if (strSearch == null || strSearch.trim().equals("")) {
				callService_4453297("", 1, 20);
			} else {
				callService_4453297(strSearch, 1, 20);
			}

			break;
		}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int count = mAdapter.getCount() ;

		// The adapter shows rows reversed but getItem does not reverse, so the row position is
		// mapped back; with 5 items, tapping row 0 opens index 4.
		PushInfoBean pushInfo = (PushInfoBean) mAdapter.getItem(count - position -1);

		Intent intent = new Intent();
		intent.setClass(this, PushListDetailActivity.class);
		intent.putExtra("obj", pushInfo);
		startActivity(intent);

	}
}
