/*
 * Fragment form of the push message list, which can also read messages from a local PUSH_LIST
 * table. onCreateView inflates the shared layout, hides the back and settings buttons, titles the
 * screen, installs an empty reversed adapter, registers itself on GlobalData and requests page 1
 * of 20 rows. Responses arrive through logicFinish, which hands the text to parseJSON to rebuild
 * the adapter data. Search and row clicks work as in the activity above. getDataOfDB opens the
 * shared database, maps each cursor row to a PushInfoBean and closes the database before
 * returning.
 */
package gd.proj183.roudata.pushList;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardeBex.frame.view.CustomToast;
import com.gd.proj183.routdata.common.activity.PushListDetailActivity;
import com.gd.proj183.routdata.common.bean.PushInfoBean;
import com.gd.proj183.routdata.common.constant.Constant;
import com.gd.proj183.routdata.common.db.AppSQLiteManagerDB;
import com.gd.proj183.routdata.common.utils.DeviceUtils;
import com.gd.proj183.routdata.common.utils.roudata_chianbu_jsonTools;

import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 推送消息界面
 */
public class PushListMainFragment extends CommonFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView listview;
	private EditText editSearch;
	PushListAdapter mAdapter;
	public static final int requestCode_4453297 = 123;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState,
				R.layout.activity_push_list);
		// The click listener is attached, but the button is then hidden, so it does not appear on
		// this screen.
		Button btnBack = (Button) fragmentView
				.findViewById(R.id.public_title_back);
		btnBack.setOnClickListener(this);
		btnBack.setVisibility(View.GONE);
		TextView editTitle = (TextView) fragmentView
				.findViewById(R.id.public_title_name);
		editTitle.setText("信息");

		Button btnSetting = (Button) fragmentView
				.findViewById(R.id.public_title_setting);
		btnSetting.setVisibility(View.GONE);

		editSearch = (EditText) fragmentView
				.findViewById(R.id.edit_pushlist_search);
		View btn = fragmentView.findViewById(R.id.btn_pushlist_search);
		btn.setOnClickListener(this);
		listview = (ListView) fragmentView.findViewById(R.id.listview_pushlist);
		List<PushInfoBean> listData = null;
		// getActivity() supplies the context, so the fragment must already be attached here.
		mAdapter = new PushListAdapter(listData, getActivity());
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(this);

		GlobalData.getInstance().setOrderManageICallBack(this);
		// Initial load with no filter, page 1, 20 rows.
		callService_4453297("", 1, 20);
		return fragmentView;
	}

	private void showToast(String str) {
		CustomToast.showToast(getActivity(), str);
	}

	/**
	 * 远程查询服务
	 * 
	 * @param where
	 * @param pageIndex
	 * @param pageSize
	 */
	private void callService_4453297(String where, int pageIndex, int pageSize) {
		// Needs the fragment to be attached, since getActivity() is dereferenced.
		Context mContext = getActivity().getApplicationContext();
		String terminalNo = DeviceUtils.getDeviceId(mContext);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

		map.put("D44_70_RD_PUSH_MACHINE_CODE", terminalNo);
		map.put("D44_70_RD_APIKEY", Constant.PUSH_CLIENT_ID);
		map.put("D44_70_RD_SUMMARY", where == null ? "" : where);
		map.put("D44_70_PAGECODE", String.valueOf(pageIndex));
		// A page size of 0 is replaced by 20.
		map.put("D44_70_PAGENUM", String.valueOf(pageSize == 0 ? 20 : pageSize));
		roudata_chianbu_jsonTools.sendMessage(getActivity(),
				requestCode_4453297, map, "52503500", "V001", "4453297");
	}

	/**
	 * 查询数据库的数据
	 * 
	 * @param where
	 * @return
	 */
	private List<PushInfoBean> getDataOfDB(String where) {
		// Stays null only if rawQuery returns no cursor; otherwise a list is returned, which may
		// be empty.
		List<PushInfoBean> listData = null;
		AppSQLiteManagerDB db = AppSQLiteManagerDB.getInstance(getActivity());
		db.open();
		Cursor cur = null;
		// A null or empty filter selects every row with no ordering; otherwise titles containing
		// the text match, highest _ID first, e.g. "news" becomes the pattern "%news%".
		if (where == null || where.equals("")) {
			cur = db.rawQuery(
					"SELECT _ID,_TITLE,_CONTENT,_TIME,_URL FROM PUSH_LIST ",
					null);
		} else {
			cur = db.rawQuery(
					"SELECT _ID,_TITLE,_CONTENT,_TIME,_URL FROM PUSH_LIST WHERE _TITLE like ? order by _ID desc",
					new String[] { ("%" + where + "%") });
		}
		if (cur != null) {
			listData = new ArrayList<PushInfoBean>();
			// On an empty cursor isAfterLast is already true, so the loop body never runs and an
			// empty list is returned.
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				PushInfoBean mPushInfo = new PushInfoBean();
				// Column indexes are looked up by the names in the SELECT list.
				mPushInfo.setId(cur.getString(cur.getColumnIndex("_ID")));
				mPushInfo.setTitle(cur.getString(cur.getColumnIndex("_TITLE")));
				mPushInfo.setContent(cur.getString(cur
						.getColumnIndex("_CONTENT")));
				mPushInfo.setTime(cur.getString(cur.getColumnIndex("_TIME")));
				mPushInfo.setUrl(cur.getString(cur.getColumnIndex("_URL")));
				listData.add(mPushInfo);
				cur.moveToNext();
			}
		}
		// The database is closed after every row has been read.
		db.close();
		return listData;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pushlist_search: {
			String strSearch = editSearch.getText().toString();
			// Blank text queries without a filter; other text is sent untrimmed.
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

		// Rows are shown reversed but getItem does not reverse, so count - position - 1 picks the
		// bean on screen; with 3 items, row 2 maps to index 0.
		PushInfoBean pushInfo = (PushInfoBean) mAdapter.getItem(count - position -1);
		
		Intent intent = new Intent();
		intent.setClass(getActivity(), PushListDetailActivity.class);
		intent.putExtra("obj", pushInfo);
		startActivity(intent);

	}

	/**
	 * @param result
	 *            返回的服务器内容信息
	 */
	@Override
	public void logicFinish(Object result) {
		super.logicFinish(result);
		System.out.println("==result===" + result);
		// result must not be null, since its text is parsed directly.
		parseJSON(result.toString());
	}

	/**
	 * 解析JSON数据
	 * 
	 * @param mReturnedStr
	 */
	private void parseJSON(String mReturnedStr) {
		// An empty response shows the failure toast and keeps the current list.
		if (mReturnedStr.isEmpty()) {
			showToast("获取数据失败！");
		} else {
			@SuppressWarnings("unchecked")
			LinkedHashMap<String, Object> map = roudata_chianbu_jsonTools
					.getMap(mReturnedStr);
			// Every field list needs at least recordnum entries, or the loop's get(i) throws.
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
				// Index i across the field lists forms one message.
				for (int i = 0; i < recordnum; i++) {
					PushInfoBean mPushInfo = new PushInfoBean();
					mPushInfo.setId(D44_70_RD_SEQ_ID_LIST.get(i));
					mPushInfo.setContent(D44_70_RD_CUST_CONTENT_LIST.get(i));
					mPushInfo.setTime(D44_70_RD_DATE_LIST.get(i));
					mPushInfo.setTitle(D44_70_RD_SUMMARY_LIST.get(i));
					mPushInfo.setUrl(D44_70_RD_URL_LIST.get(i));
					list.add(mPushInfo);
				}
				// Replaces any earlier list, so each response shows only its own messages.
				mAdapter.setData(list);
			} else {
				// A count of zero or less keeps the old list and only shows a toast.
				showToast("没有推送的数据哦！");
			}
		}
	}

	
}
