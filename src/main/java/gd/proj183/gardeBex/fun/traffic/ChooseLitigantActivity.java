/*
 * Lets the user pick or enter a litigant (name, driving licence and engine number) and returns it
 * to the calling screen. onCreate loads every PM_LITIGANT row, drops rows that share an engine
 * number, and shows them in a list whose height is set to fit all rows. Tapping a row copies its
 * fields into the form. The confirm button validates the form, stores it through TrafficLogic,
 * reloads the list and finishes with RESULT_OK, passing the entered map plus the extras it was
 * launched with.
 */
package gd.proj183.gardeBex.fun.traffic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.gardeBex.frame.util.SequenceUUID;
import com.gardeBex.frame.view.CustomToast;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;
import gd.proj183.gardeBex.common.db.database.CommonDao;
import gd.proj183.gardeBex.common.util.CarUtil;
import gd.proj183.gardeBex.common.util.ListUtil;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 类名: ChooseLitigantActivity <br>
 * 功能: 选择当事人页面<br>
 */
public class ChooseLitigantActivity extends CommonActivity {
	private TrafficLogic trafficLogic;
	private ChooseLitigantAdapter adapter;
	private List<Map<String, String>> userList;
	String carEngine;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		trafficLogic = new TrafficLogic();
		// 设置view层
		commonView = new ChooseLitigantView(this, R.layout.activity_chooselitigant);
		setContentView(commonView);
		commonView.setListener(this);
		carEngine = this.getIntent().getStringExtra("carEngine");
		
		CommonDao commonDao = CommonDao.getInstance(this);
		String querySql = "SELECT * FROM PM_LITIGANT";
		 userList =  (List)commonDao.queryData(querySql, null);
		//根据发动机主键排除相同人员
		userList = ListUtil.removeSameMap(userList,"LITIGANTENGINENUMBER");
		//如果大于0，表示有联系人，就用联系人，
		if(userList.size()>0){
			adapter = new ChooseLitigantAdapter(this, userList);
			((ChooseLitigantView) commonView).getChooseLitigantListView().setAdapter(adapter);
			setListViewHeightBasedOnChildren(((ChooseLitigantView) commonView).getChooseLitigantListView());
		}
		
		// adapter is still null when the table had no rows; the list and its label are then
		// hidden.
		if(adapter==null){
			((ChooseLitigantView) commonView).getChooseLitiganTextView().setVisibility(View.GONE);
			((ChooseLitigantView) commonView).getChooseLitigantListView().setVisibility(View.GONE);
		}
		
		// A six-character engine value loses its first two characters, so "AB1234" fills the field
		// with "1234"; any other length leaves the field as laid out.
		if(carEngine != null && carEngine.length() == 6){
			((ChooseLitigantView) commonView).getLitigantEngineNumEditText().setText(carEngine.substring(2));
		}
	}

	private void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// Each row's natural height (measure(0, 0) passes unspecified specs) is summed, plus the
		// dividers between rows. For example, three 100 px rows with a 2 px divider give 304, so
		// the list shows every row without scrolling. It is only called when the adapter has rows.
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.buttonChooseLitigantSure:
			// 用户名不能为空
			String nameString = ((ChooseLitigantView) commonView).getLitigantNameEditText().getText().toString().trim();
			String driverLecenseString = ((ChooseLitigantView) commonView).getLitigantLecenseIDEditText().getText().toString().trim();
			String engin = ((ChooseLitigantView) commonView).getLitigantEngineNumEditText().getText().toString().trim();
			// Each failed check shows its own toast and breaks out. The record is saved only when
			// all three trimmed fields are non-empty and pass both CarUtil checks.
			if (nameString.equals("") || driverLecenseString.equals("") ||engin.equals("")) {
				CustomToast.showToast(this, getResources().getString(R.string.litigantcannotbenull));
				break;
			}
			if (!CarUtil.isLenscenNum(driverLecenseString)) {
				CustomToast.showToast(this, getResources().getString(R.string.wrongcarLesennum));
				break;
			}
			if (!CarUtil.isEngineLast4Num(engin)) {
				CustomToast.showToast(this, getResources().getString(R.string.wrongcarEninenum));
				break;
			}
			Map<String, String> map = new LinkedHashMap<String, String>();
			// A fresh id is generated for every save attempt.
			map.put("LITIGANTID", SequenceUUID.getSequence());
			map.put("LITIGANTNAME", nameString);
			map.put("LITIGANTDRIVINGLICENSE", driverLecenseString);
			map.put("LITIGANTENGINENUMBER", engin);
			
			boolean isAdd = trafficLogic.addOrupdateLitigant(this, map);
			if (isAdd) {
				CustomToast.showToast(this, getResources().getString(R.string.litigantAddsuccess));
				
				//当插入成功后，将list列表放在最后，数据库查询的结果。
				//注意userList每次都是查询全部的结果，必须要更新
				CommonDao commonDao = CommonDao.getInstance(this);
				String querySql = "SELECT * FROM PM_LITIGANT";
				 // The table is reread and deduplicated again so userList matches the stored rows.
				 // If the screen opened with no rows, adapter is null and the list stays hidden.
				 userList =  (List)commonDao.queryData(querySql, null);
				 //根据发动机主键排除相同人员
				userList = ListUtil.removeSameMap(userList,"LITIGANTENGINENUMBER");
				 
				 
				//如果大于0，表示有联系人，就用联系人，
				if(userList.size()>0){
					if(adapter!=null){
						adapter.updateDate(userList);
					}
				
				}
				
				// The result carries the saved map under LitigantMap and copies the launch extras
				// checkedBooleans, group, child and tag back unchanged; group and child default to
				// 0 when they are absent.
				Intent intent = new Intent();  
		         //把返回数据存入Intent
		        intent.putExtra("LitigantMap",(Serializable) map);
		         //设置返回数据
		         //回传一开始供咱用户点击的记录
		        intent.putExtra("checkedBooleans", this.getIntent().getSerializableExtra("checkedBooleans"));
		        intent.putExtra("group", this.getIntent().getIntExtra("group",0));
		        intent.putExtra("child", this.getIntent().getIntExtra("child",0));
		        intent.putExtra("tag", this.getIntent().getStringExtra("tag"));
		        this.setResult(RESULT_OK, intent);  
				this.finish();
				
			} else {
				CustomToast.showToast(this, getResources().getString(R.string.litigantAddfaile));
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		switch (parent.getId()) {
		// position indexes userList, the same list last handed to the adapter, so the values
		// copied into the form belong to the tapped row.
		case R.id.listViewChooseLitigant:
			((ChooseLitigantView) commonView).getLitigantNameEditText().setText(userList.get(position).get("LITIGANTNAME"));
			((ChooseLitigantView) commonView).getLitigantLecenseIDEditText().setText(userList.get(position).get("LITIGANTDRIVINGLICENSE"));
			((ChooseLitigantView) commonView).getLitigantEngineNumEditText().setText(userList.get(position).get("LITIGANTENGINENUMBER"));
			break;

		default:
			break;
		}

	}
}
