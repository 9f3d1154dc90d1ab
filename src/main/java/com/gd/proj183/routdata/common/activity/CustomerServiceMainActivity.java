/*
 * Runs an online customer-service chat screen for a logged-in user. onCreate starts a Timer whose
 * task posts to mHandler, which requests the first page of messages under REQUEST_4453284 unless a
 * pull-down request is pending. onRefresh asks for the next page under the same code, and the send
 * button submits the typed text under REQUEST_4453285. onActivityResult tells replies apart by
 * request code: it either rebuilds the list from a query reply or appends the just-submitted
 * message locally. page, reuquestType and isPagePending are shared by these paths and record which
 * kind of query is in flight.
 */
package com.gd.proj183.routdata.common.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gardeBex.frame.activity.BaseActivity;
import com.gardeBex.frame.view.CustomToast;
import com.gd.proj183.routdata.common.bean.CustomerServiceBean;
import com.gd.proj183.routdata.common.constant.Constant;
import com.gd.proj183.routdata.common.utils.ViewUtils;
import com.gd.proj183.routdata.common.utils.pulltorefresh.XListView;
import com.gd.proj183.routdata.common.utils.roudata_chianbu_jsonTools;
import com.gd.routdata.R;

import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.bean.UserBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerServiceMainActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	
	private static final String TAG = "CustomerServiceMainActivity";
	/**
	 * Longest message, in characters, that onClick accepts before sending.
	 */
	private static final int MAX_FONT_SIZE = 250;
	private static final int REQUEST_4453284 = 5669;
	private static final int REQUEST_4453285 = 3285;
	String loginName;
	/**
	 * Page asked for by pull-down: onRefresh raises it before each request, and an empty reply
	 * lowers it back.
	 */
	private int page = 1;
	/**
	 * Page size sent as D44_70_PAGENUM in both timer and pull-down queries.
	 */
	private int pageNum = 11;
	final private static int request_1 = 1;
	final private static int request_2 = 2;
	/**
	 * request_1 marks a pull-down query and request_2 a timer query; a reply is judged by the type
	 * of the most recent query sent.
	 */
	private int reuquestType = request_2;
	private int setSelectionOfLastNumber = 10;
	private boolean isOneLoadDate = false;
	/**
	 * Set by onRefresh and cleared by any REQUEST_4453284 result; while it is set, timer ticks
	 * send nothing, so they cannot overwrite reuquestType.
	 */
	private boolean isPagePending = false;
	XListView listview;
	EditText editSearch;
	CustomerServiceAdapter adapter;
	ArrayList<CustomerServiceBean> listData;
	Timer timer;
	private final int TYPE_SEARCH = 12;
	private final int TYPE_UPLOAD = 11;
	private final int OK = 1;
	private final int NOT_OK = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onlineservice_main);
		isOneLoadDate = true;
		initView();
		listData = new ArrayList<CustomerServiceBean>(20);
		if(!GlobalData.getInstance().isLogin()){
			CustomToast.showToast(this, "抱歉！请先登录！");
			finish();
		}
		UserBean userBean = GlobalData.getInstance().getUserBean();
		loginName = userBean.getVipNo();
		Log.i("Tang", "loginName--->"+loginName);
		MyTimerTask task = new MyTimerTask();
		String str = Constant.TIME_PERIOD_OF_CUSTOMER;
		timer = new Timer();
		// The default period is 5000 ms; a non-blank TIME_PERIOD_OF_CUSTOMER is read as seconds,
		// so "3" gives 3000 ms, and a non-numeric value throws NumberFormatException.
		int millis = 5000;
		if(str==null||(str!=null&&str.trim().equals(""))){
		}else{
			millis = Integer.parseInt(str)*1000;
		}
		// First tick after 500 ms, then one every millis.
		timer.schedule(task, 500, millis);
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from posting to mHandler after the screen is gone.
		if(timer!=null){
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	/**
	 * Created while the activity is built, so it runs on the main thread; timer ticks arrive here
	 * from the Timer thread, and each request is built on the main thread.
	 */
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(isPagePending){
				return;
			}
			LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
			map.put("D44_70_RD_CUST_ID", loginName);
			// The timer always asks for page 1, whatever page holds, so each tick refreshes the
			// newest page.
			map.put("D44_70_PAGECODE", "1");
			map.put("D44_70_PAGENUM",String.valueOf(pageNum));
			reuquestType = request_2;
			roudata_chianbu_jsonTools.sendMessage(
					CustomerServiceMainActivity.this, REQUEST_4453284, map, "",
					"", "4453284");
		};
	};
	
	
	
	/**
	 * The bean argument is replaced at once; each of the three lists must hold at least i+1
	 * entries.
	 */
	private CustomerServiceBean addDataForListdata(	CustomerServiceBean bean, ArrayList<String> D44_70_RD_CUST_CONTENT_list,
			ArrayList<String> D44_70_RD_NAME_list, ArrayList<String> D44_70_RD_MODI_DATE_list,String recordId,int i) {
		bean = new CustomerServiceBean();
		bean.setD44_70_RD_CUST_CONTENT(D44_70_RD_CUST_CONTENT_list.get(i));
		bean.setD44_70_RD_CUST_RECORD_ID(recordId);
		bean.setD44_70_RD_NAME(D44_70_RD_NAME_list.get(i));
		bean.setD44_70_RD_MODI_DATE(D44_70_RD_MODI_DATE_list.get(i));
		return bean;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		boolean isQuery = requestCode == REQUEST_4453284;
		if(isQuery){
			// Cleared for every query reply, including cancelled or data-less ones, so timer
			// polling resumes.
			isPagePending = false;
		}
		if (data == null) {
			Log.e(TAG, "data is  null");
		} else {
			String mReturnedStr = data.getExtras().getString("keyReturnedStr");
			// On a cancelled result the returned text, or a fixed fallback, is toasted; the list
			// and page are left as they are.
			if (resultCode == RESULT_CANCELED) {
				if(mReturnedStr==null||mReturnedStr.trim().equals("")){
					mReturnedStr = "系统出错啦！";
				}
				CustomToast.showToast(CustomerServiceMainActivity.this,
						mReturnedStr);
				return;
			}
			// isQuery holds the kind of this reply, taken from requestCode: true for list queries,
			// false for a submit.
			if(isQuery){
				boolean isNotLoadData = false;
				if (mReturnedStr != null && !mReturnedStr.trim().equals("")) {
					LinkedHashMap<String, Object> dataMap = roudata_chianbu_jsonTools
							.getMap(mReturnedStr);
					if (dataMap != null && !dataMap.isEmpty()) {
						
						String hasCountStr = dataMap.get("D44_70_RECORDNUM").toString();
						// A blank record count is treated as 0, which leads to the no-records
						// branch.
						if(hasCountStr==null||hasCountStr.trim().equals("")){
							hasCountStr = "0";
						}
						int hasCount = Integer.parseInt(hasCountStr);
						if(hasCount>0){
							ArrayList<String> D44_70_RD_CUST_CONTENT_list = roudata_chianbu_jsonTools.ja2list("D44_70_RD_CUST_CONTENT", dataMap);
							ArrayList<String> D44_70_RD_CUST_RECORD_ID_list = roudata_chianbu_jsonTools.ja2list("D44_70_RD_CUST_RECORD_ID", dataMap);
							ArrayList<String> D44_70_RD_NAME_list = roudata_chianbu_jsonTools.ja2list("D44_70_RD_NAME", dataMap);
							ArrayList<String> D44_70_RD_MODI_DATE_list = roudata_chianbu_jsonTools.ja2list("D44_70_RD_MODI_DATE", dataMap);
							// The loop length comes from the content list, and the other three
							// lists are read at the same indexes.
							int count = D44_70_RD_CUST_CONTENT_list.size();
							// Timer reply: the list is replaced with the reply's records, a new
							// adapter is set, and the view scrolls to the bottom row.
							if(reuquestType!=request_1){//定时刷新第一页
								CustomerServiceBean bean = null;
								if(listData!=null){
									listData.clear();
								}
								for(int i=0;i<count;i++){
									String recordId = D44_70_RD_CUST_RECORD_ID_list.get(i);
									listData.add(addDataForListdata( bean, D44_70_RD_CUST_CONTENT_list, D44_70_RD_NAME_list,
											D44_70_RD_MODI_DATE_list, recordId, i));
								}
								if(isNotLoadData){
									page--;
								}
								if(isOneLoadDate){
									isOneLoadDate = false;
								}
								adapter = new CustomerServiceAdapter(listData, this);
								listview.setAdapter(adapter);
								// Because the adapter reads back to front, the bottom row shows
								// listData.get(0).
								listview.setSelection(listData.size()-1);
							}else{//下拉加载下一页
								// Pull-down reply: the list is replaced with only this page's
								// records, not added to, so a page of 11 leaves 11 rows.
								if(count>0){
									CustomerServiceBean bean = null;
									if(listData!=null){
										listData.clear();
									}
									for(int i=0;i<count;i++){
										String recordId = D44_70_RD_CUST_RECORD_ID_list.get(i);
										listData.add(addDataForListdata( bean, D44_70_RD_CUST_CONTENT_list, D44_70_RD_NAME_list,
												D44_70_RD_MODI_DATE_list, recordId, i));
									}
									adapter = new CustomerServiceAdapter(listData, this);
									listview.setAdapter(adapter);
									listview.setSelection(listData.size()-1);
								}else{
									// Undoes the raise in onRefresh so the next pull-down asks for
									// the same page again.
									page--;//到最后一屏了!
								}
									
							}
						}else{
							if(reuquestType==request_1){
								// Example: page 1, onRefresh sends 2, the reply has no records,
								// and page returns to 1; timer replies with no records leave
								// everything unchanged.
								page--;//到最后一屏了!
							}
						}
					} else {
						if(reuquestType==request_1){
							// Same rollback when the reply map is empty or unparsed.
							page--;//到最后一屏了!
						}
					}
				} else {
					if(reuquestType==request_1){
						// Same rollback when the reply text is blank.
						page--;//到最后一屏了!
					}
				}
			}else{//提交返回的
				// Submit reply: only H_REND_FLAG 1 counts as success, and any other flag changes
				// nothing and shows nothing.
				if(mReturnedStr!=null&&!mReturnedStr.trim().equals("")){
					JSONObject Jobject = null;
					try {
						Jobject = new JSONObject(mReturnedStr);
						JSONObject JHEAD = Jobject.getJSONObject("RCVMSG_HEAD");
						int dataStatus = JHEAD.getInt("H_REND_FLAG");
						String recordId = Jobject.getString("D44_70_RD_CUST_RECORD_ID");
						if(dataStatus==1){
							showToast("提交成功！");
							ViewUtils.hideInputWindow(this);
							
							CustomerServiceBean bean = new CustomerServiceBean();
							// The text is read from the input box when the reply arrives, and it
							// must be read before the box is cleared below.
							bean.setD44_70_RD_CUST_CONTENT(editSearch.getText().toString());
							bean.setD44_70_RD_CUST_RECORD_ID(recordId);
							Calendar cla = Calendar.getInstance();
							cla.setTimeInMillis(System.currentTimeMillis());
							// Builds "yyyy-MM-dd HH:mm:ss" with zero padding: month index 2
							// becomes 3, written as "03", while hour 14 stays "14".
							StringBuilder sb = new StringBuilder();
							sb.append(cla.get(Calendar.YEAR)).append("-");
							int month = cla.get(Calendar.MONTH)+1;
							sb.append(month>9?month:("0"+month)).append("-");
							int day = cla.get(Calendar.DAY_OF_MONTH);
							sb.append(day>9?day:("0"+day)).append(" ");
							int hour = cla.get(Calendar.HOUR_OF_DAY);
							sb.append(hour>9?hour:("0"+hour)).append(":");
							int minute = cla.get(Calendar.MINUTE);
							sb.append(minute>9?minute:("0"+minute)).append(":");
							int second = cla.get(Calendar.SECOND);
							sb.append(second>9?second:("0"+second));
							bean.setD44_70_RD_MODI_DATE(sb.toString());
							// An empty name makes the adapter draw this as the user's own message.
							bean.setD44_70_RD_NAME("");
							editSearch.setText("");
							adapter = new CustomerServiceAdapter(listData, this);
							// addData inserts at index 0 of the same listData object, so the
							// activity's list gains the bean and it shows on the bottom row.
							adapter.addData(bean);
							listview.setAdapter(adapter);
							listview.setSelection(listData.size()-1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						CustomToast.showToast(CustomerServiceMainActivity.this, "解析数据失败！");
					}
				}
			}
		}
	}

	private void setSelectionOfLast() {
		// Needs adapter to be set already; with no rows nothing is selected.
		int size = adapter.getCount();
		if(size>0){
			listview.setSelection(size-1);
			
		}
	}

	/**
	 * Wires the title bar, send button, list listener and call button; it runs before any list
	 * data exists.
	 */
	private void initView() {

		Button titleBtn = (Button) findViewById(R.id.public_title_back);
		titleBtn.setOnClickListener(this);
		findViewById(R.id.public_title_loading).setVisibility(View.GONE);
		TextView titleText = (TextView) findViewById(R.id.public_title_name);
		titleText.setText("在线客服");

		Button TbtnSetting = (Button) findViewById(R.id.public_title_setting);
		TbtnSetting.setVisibility(View.GONE);
		
		editSearch = (EditText)findViewById(R.id.edit_pushlist_search);
		Button btnSearch = (Button)findViewById(R.id.btn_pushlist_search);
		btnSearch.setOnClickListener(this);
		listview= (XListView)findViewById(R.id.listview_pushlist);
		listview.setXListViewListener(this);
		listview.setVisibility(View.VISIBLE);
		Button btnCallService = (Button)findViewById(R.id.button_pushdetail_more);
		btnCallService.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		/*******************标题栏Button位于各个Activity中的共有部分******************/
		switch (id) {
		case R.id.public_title_back:
			finish();
			break;
		case R.id.btn_pushlist_search:
			String searchStr = editSearch.getText().toString();
			String errStr = "";
			// Blank input is rejected; after that, 250 characters are accepted and 251 are
			// rejected.
			if(searchStr==null||searchStr.trim().equals("")){
				errStr = "请输入要咨询的内容";
				editSearch.setError(errStr);
				showToast(errStr);
			}else if(searchStr.length()>MAX_FONT_SIZE){
				errStr = "最高只能输入"+MAX_FONT_SIZE+"个字";
				editSearch.setError(errStr);
				showToast(errStr);
			}else{
				//请求数据
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("D44_70_RD_CUST_ID", loginName);
				map.put("D44_70_RD_CUST_CONTENT", searchStr);
				// A submit leaves reuquestType and isPagePending alone; its reply is told apart by
				// the request code.
				roudata_chianbu_jsonTools.sendMessage(
						CustomerServiceMainActivity.this, REQUEST_4453285, map, "",
						"", "4453285");
			}
			break;
		case R.id.button_pushdetail_more:
			// ACTION_DIAL only opens the dialer with the number filled in; it does not place the
			// call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "11185")); 
			startActivity(intent);
			break;

		default:
			break;
		}

	}
	
	private void showToast(String errStr) {
		CustomToast.showToast(this, errStr);
	}
	
	/*---------xList Listener-------*/

	private void onLoad()
	{
		// Stops both list indicators at once, before any reply arrives.
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		onLoad();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("D44_70_RD_CUST_ID", loginName);
		// Raised before sending, so the first pull-down asks for page 2, after the page 1 the
		// timer keeps refreshing.
		map.put("D44_70_PAGECODE", String.valueOf(++page));
		map.put("D44_70_PAGENUM",String.valueOf(pageNum));
		Log.i(TAG, "page:"+page);
		reuquestType = request_1;
		// Set before sending so that timer ticks in between skip their request.
		isPagePending = true;
		roudata_chianbu_jsonTools.sendMessage(
				CustomerServiceMainActivity.this, REQUEST_4453284, map, "",
				"", "4453284");
	}

	@Override
	public void onLoadMore() {
		// Sends no request; the raised page number is used by the next onRefresh.
		page++;
		onLoad();
	}
	
	/**
	 * Runs on the Timer's thread and only posts an empty message, so the request is built in
	 * mHandler.
	 */
	public class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			Message msg = mHandler.obtainMessage();
			mHandler.sendMessage(msg);
		}
	}

}
