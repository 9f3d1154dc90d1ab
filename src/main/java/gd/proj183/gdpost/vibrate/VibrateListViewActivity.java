/*
 * Shows one page of nearby post outlets returned by transaction 4463699 and lets the user step
 * through the pages. onCreate copies the search parameters from the launching intent into static
 * fields. poiSearchPostQuery packs those fields into a request and hands it to WaitActivity under
 * request code 999. onActivityResult works out the page count from the reply and posts the parsed
 * map to the handler, whose handleMessage builds PostInfo rows, advances the page counter and
 * sends the numbered rows to the view. The static fields are shared by every instance and are read
 * by generate4463699, so they must be set before any query runs.
 */
package gd.proj183.gdpost.vibrate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.gd.proj183.routdata.common.utils.roudata_chianbu_jsonTools;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.util.JsonTools;
import gd.proj183.gardeBex.common.util.WaitActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VibrateListViewActivity extends CommonActivity implements Handler.Callback {
	private int repage = 0;
	private int tolpage = 0;
	private int nextrue = 0;
	private int resize = 10;
	private int totalPage = 0;
	private int activity;
	private ArrayList<PostInfo> pList;	
	private ArrayList<PostInfo> allList;
	/**
	 * Static so that the static generate4463699 can read it; it is shared by all instances of this
	 * activity and overwritten by each onCreate.
	 */
	private static String locLatitude;
	private static String locLongitude;
	private ArrayList<PostInfo> nList;
	private Intent intents;
	private String vipNo;
	MKSearch mSearch = null;// 搜索模块
	private Handler mHandler = null;
	private Context mContext = null;
	/**
	 * Search type sent as D44_70_SEARCH_TYPE.
	 */
	private static String mString;
	/**
	 * Page size as a decimal string; onActivityResult divides by it, so it must parse to a nonzero
	 * int.
	 */
	private static String currNum;
	/**
	 * 1-based page number for the next request; handleMessage advances it after each non-empty
	 * reply and wraps it back to "1" after the last page.
	 */
	private static String currPage;
	private static String serString;
	/**
	 * Page number of the rows now on screen, saved before currPage advances, so the map button
	 * reopens that same page.
	 */
	private static String currPageToMap;
	GeoPoint pt = null;
	/**
	 * Last parsed reply map, rewritten by both onActivityResult and handleMessage.
	 */
	LinkedHashMap jmap;
	/**
	 * Rows of the current page in display order; onItemClick indexes it by list position, so it
	 * must be replaced together with the view's data.
	 */
	ArrayList<PostInfo> allArray = new ArrayList<PostInfo>();
	public static String[] mStrSuggestions = {};
	ListView mSuggestionList = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonView = new VibrateListView(this, R.layout.activity_vibrate_listview);
		this.setContentView(commonView);
		commonView.setListener(this);	
		mContext = this;
		mHandler = new Handler(this);
		Bundle bundle = this.getIntent().getExtras();
		// Each missing extra falls back to a default: search type "0", page size "10", page "1",
		// distance "2000" and coordinates "0.0".
		mString = bundle.getString("mString")==null?"0":bundle.getString("mString").trim();
		currNum = bundle.getString("currNum")==null?"10":bundle.getString("currNum").trim();
     	currPage = bundle.getString("currPage")==null?"1":bundle.getString("currPage").trim();
     	serString = bundle.getString("serString")==null?"2000":bundle.getString("serString").trim();
     	locLatitude = bundle.getString("locLatitude_x")==null?"0.0":bundle.getString("locLatitude_x").trim();
     	locLongitude = bundle.getString("locLongitude_x")==null?"0.0":bundle.getString("locLongitude_x").trim();
     	System.out.println("locData.latitude111="+locLatitude);
     	Button retButton  = (Button)findViewById(R.id.retButton);
		retButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				VibrateListViewActivity.this.finish();
				
			}
		});
		// Returning false leaves the event unconsumed, so the click listener above still fires
		// after the pressed image is swapped.
		retButton.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
		        	view.setBackgroundResource(R.drawable.vb_press_back);
		        }else if(event.getAction()==MotionEvent.ACTION_UP){
		        	view.setBackgroundResource(R.drawable.vb_back);
		        }
				return false;
			}
		});
		
		Button mapButton = (Button)findViewById(R.id.mapbutton);
		mapButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VibrateListViewActivity.this, VibratePostSearch.class);
				intent.putExtra("mode", "listreturntomap");
				// Passes the page that was displayed rather than currPage, which handleMessage has
				// already moved on to the next page.
				intent.putExtra("currPage", currPageToMap);
				intent.putExtra("locLatitude", locLatitude);
				intent.putExtra("locLongitude", locLongitude);
				VibrateListViewActivity.this.startActivity(intent);

			}
		});
		mapButton.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
		        	view.setBackgroundResource(R.drawable.vb_press_map);
		        }else if(event.getAction()==MotionEvent.ACTION_UP){
		        	view.setBackgroundResource(R.drawable.vb_new_map);
		        }
				return false;
			}
		});
		
		Button setButton = (Button)findViewById(R.id.listsetbutton);
		setButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VibrateListViewActivity.this, VibrateSetActivity.class);
				VibrateListViewActivity.this.startActivity(intent);
				
			}
		});
		setButton.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
		        	view.setBackgroundResource(R.drawable.vb_press_set);
		        }else if(event.getAction()==MotionEvent.ACTION_UP){
		        	view.setBackgroundResource(R.drawable.vb_new_set);
		        }
				return false;
			}
		});
		
		Button nextButton = (Button)findViewById(R.id.nextButtonView);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each press requests currPage, which already points past the page on screen, so
				// repeated presses walk through the pages and cycle back to the first.
				poiSearchPostQuery();
			}
		});
		nextButton.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
		        	view.setBackgroundResource(R.drawable.vb_press_next);
		        }else if(event.getAction()==MotionEvent.ACTION_UP){
		        	view.setBackgroundResource(R.drawable.vb_new_next);
		        }
				return false;
			}
		});
		// The first query runs at once, using the page number from the intent.
		poiSearchPostQuery();	
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		super.onItemClick(arg0, arg1, arg2, arg3);
		
		intents = this.getIntent();
	    // arg2 is the tapped row's position; it can index allArray because forNList keeps the
	    // order of the list handed to the view.
	    PostInfo pInfo = allArray.get(arg2);
	    Intent i = new Intent();
	    i.putExtra("postName", pInfo.getName());
	    i.putExtra("postAddr", pInfo.getAddress());
		i.putExtra("postCode", pInfo.getPostCode());					
		i.putExtra("postBusi", pInfo.getPostBusi());
		i.setClass(VibrateListViewActivity.this, VibrateItemViewActivity.class);
		startActivity(i);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	 
	/**
	 * Returns up to resize items starting at index repage*resize and stops early at the end of
	 * pList; for example 25 items with repage 2 and resize 10 give indices 20 to 24, five items,
	 * and a repage past the end gives an empty list.
	 */
	public ArrayList realListForPage(ArrayList pList,int repage,int resize){		 
		 ArrayList nList = new ArrayList();
		 for(int i =(repage * resize);i<((repage * resize)+resize)&&pList.size()>i;i++){
			 nList.add(pList.get(i));
		 }
		return nList;
	 }
	 
	/**
	 * Labels each item with its 1-based position followed by "、", so the first becomes "1、". The
	 * returned list holds the same PostInfo objects, so the labels are also set on the caller's
	 * elements.
	 */
	public ArrayList forNList(ArrayList pList){
		ArrayList newList = new ArrayList();
		for(int i =0 ;i<pList.size();i++){
			PostInfo pInfo = (PostInfo)pList.get(i);
			pInfo.setPostLable(String.valueOf((i+1)).trim()+"、");
			newList.add(pInfo);
		}
		return newList;
	}
	
	//Post Search
	public void poiSearchPostQuery() {
		String requestMessage = generate4463699();
    	Intent iWait = new Intent();
		iWait.putExtra("keyRequestMessage", requestMessage);
		iWait.putExtra("isSimulator", false);
		iWait.setClass(VibrateListViewActivity.this, WaitActivity.class);
		// Request code 999 is the value onActivityResult checks to recognise the WaitActivity
		// reply.
		startActivityForResult(iWait,999);
	}
	
	// 组装4463699交易的请求报文
	public static String generate4463699() {
		// LinkedHashMap hands the fields to JsonTools.getPackets in the order they are put here.
		LinkedHashMap map = new LinkedHashMap();
		map.put("D44_70_CURR_LATITUDE", locLatitude);
		map.put("D44_70_CURR_LONGITUDE", locLongitude);
		map.put("D44_70_MAP_DISTANCE", serString);
		map.put("D44_70_SEARCH_TYPE", mString);
		map.put("D44_70_MAP_OTHER", "");
		map.put("D44_70_PAGECODE", currPage);
		map.put("D44_70_PAGENUM", currNum);
		System.out.println("yyyyyyyyyyyyyyyyyyyyyy"+locLatitude+" "+locLongitude+" "+serString+" "+mString+" "+currPage+" "+currNum);
		// The packet carries the organization and teller codes from the global system bean plus
		// the transaction code.
		return JsonTools.getPackets(map, GlobalData.getInstance().getSystemBean().getOrganizationCode(),
				GlobalData.getInstance().getSystemBean().getTellerCode(), "4463699");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode ==999)
			{
				Message msg = mHandler.obtainMessage();
				String mReturnedStr = data.getExtras().getString("keyReturnedStr");
				@SuppressWarnings("unchecked")
				List<Map<String,Object>> messageMapList = (List<Map<String,Object>>)data.getSerializableExtra("messageMapList");
				// An empty reply posts nothing, so the list and the page counter stay as they
				// were.
				if(!mReturnedStr.isEmpty())
				{
					Log.e("MainActivity","onActivityResult"+ mReturnedStr);
					jmap = JsonTools.getMap(mReturnedStr);
					// A null map or a missing D44_70_MAXRECORD counts as zero records, which makes
					// totalPage 0.
					String maxRecord = jmap == null || jmap.get("D44_70_MAXRECORD") == null?"0":(String)jmap.get("D44_70_MAXRECORD");					
					if (Integer.parseInt(maxRecord) != 0) {
						// Ceiling division of total records by page size: 25 records with currNum
						// "10" gives 25/10 = 2 with remainder 5, so totalPage becomes 3.
						totalPage = Integer.parseInt(maxRecord) / Integer.parseInt(currNum);
						if (Integer.parseInt(maxRecord) % Integer.parseInt(currNum) != 0) {
							totalPage = totalPage + 1;
						}
					} else {
						totalPage = 0;
					}	
					// jmap is null here when getMap could not produce a map; handleMessage shows
					// the network error dialog for a null obj.
					msg.obj = jmap;
					mHandler.sendMessage(msg);
				}
			}
		} else {
			Log.e("MainActivity", "onActivityResult ERROR get keyReturnedStr");
		}
	}
	
	
	
	@Override
	public boolean handleMessage(Message msg) {
		
		if (msg.obj == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("错误提示");
			builder.setMessage("网络连接失败,请重试!");
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		} else {
			jmap = (LinkedHashMap) msg.obj;
			// D44_70_RECORDNUM is the record count of this reply; zero or absent shows the
			// not-found toast and leaves the current rows in place.
			String curRecord = jmap.get("D44_70_RECORDNUM") == null?"0":(String) jmap.get("D44_70_RECORDNUM");
			if (Integer.parseInt(curRecord) > 0) {
				// 网点名称
				ArrayList<String> D44_70_MAP_BRCHNAME_list = roudata_chianbu_jsonTools.ja2list("D44_70_MAP_BRCHNAME", jmap);
				// 网点代码
				ArrayList<String> D44_70_MAP_BRCHCODE_list = roudata_chianbu_jsonTools.ja2list("D44_70_MAP_BRCHCODE", jmap);
				// 原地址
				ArrayList<String> D44_70_ORG_ADDR_list = roudata_chianbu_jsonTools.ja2list("D44_70_ORG_ADDR", jmap);
				// 简单地址
				ArrayList<String> D44_70_CHG_ADDR_list = roudata_chianbu_jsonTools.ja2list("D44_70_CHG_ADDR", jmap);
				// 城市名称
				ArrayList<String> D44_70_MAP_CITYNAME_list = roudata_chianbu_jsonTools.ja2list("D44_70_MAP_CITYNAME", jmap);
				// 邮编
				ArrayList<String> D44_70_MAP_POSTCODE_list = roudata_chianbu_jsonTools.ja2list("D44_70_MAP_POSTCODE", jmap);
				// 网点地址
				ArrayList<String> D44_70_MAP_POSTSURE_list = roudata_chianbu_jsonTools.ja2list("D44_70_MAP_POSTSURE", jmap);
				// 纬度
				ArrayList<String> D44_70_POST_LATITUDE_list = roudata_chianbu_jsonTools.ja2list("D44_70_POST_LATITUDE", jmap);
				// 经度
				ArrayList<String> D44_70_POST_LONGITUDE_list = roudata_chianbu_jsonTools.ja2list("D44_70_POST_LONGITUDE", jmap);
				// 网点类别
				ArrayList<String> D44_70_MAP_POSTTYPE_list = roudata_chianbu_jsonTools.ja2list("D44_70_MAP_POSTTYPE", jmap);
				// 业务介绍
				ArrayList<String> D44_70_MAP_POSTDESC_list = roudata_chianbu_jsonTools.ja2list("D44_70_MAP_POSTDESC", jmap);
				// 营业时间
				ArrayList<String> D44_70_OTHER_MSG1_list = roudata_chianbu_jsonTools.ja2list("D44_70_OTHER_MSG1", jmap);
				// 可用网点之最
				ArrayList<String> D44_70_OTHER_MSG2_list = roudata_chianbu_jsonTools.ja2list("D44_70_OTHER_MSG2", jmap);
				allArray = new ArrayList<PostInfo>();
				// The latitude list drives the loop, and every other list is read at the same
				// index, so each one must hold at least as many entries.
				for (int i = 0; i < D44_70_POST_LATITUDE_list.size(); i++) {	
					// Degrees are scaled to integer microdegrees, so a latitude of 23.5 becomes
					// 23500000.
					GeoPoint p1 = new GeoPoint((int) (Float.parseFloat(D44_70_POST_LATITUDE_list.get(i)) * 1E6),(int) (Float.parseFloat(D44_70_POST_LONGITUDE_list.get(i)) * 1E6));
					OverlayItem item1 = new OverlayItem(p1, "", "");
					item1.setTitle(D44_70_MAP_BRCHNAME_list.get(i).trim());
					PostInfo pInfo = new PostInfo();
					pInfo.setName(D44_70_MAP_BRCHNAME_list.get(i).trim());
					pInfo.setAddress(D44_70_CHG_ADDR_list.get(i).trim());
					pInfo.setPostCode(D44_70_MAP_POSTCODE_list.get(i).trim());					
					pInfo.setPostBusi(D44_70_MAP_POSTDESC_list.get(i).trim());
					allArray.add(pInfo);
				}
				// The page counter moves only when rows arrived. With totalPage 3 the pages go 1,
				// 2, 3 and then back to 1, because a currPage of 3 is not below totalPage.
				if(D44_70_POST_LATITUDE_list.size() > 0){
					currPageToMap = currPage;
					if(Integer.parseInt(currPage)>= totalPage){
						currPage = "1";
					}else{
						currPage = String.valueOf(Integer.parseInt(currPage)+1);
					}
					System.out.println("xxxxxxxxxxxxxxxxxxxxxxxxx"+currPage+" "+totalPage);
				}
				// Rows are numbered from 1 on each page, not by their overall position in the
				// result.
				commonView.setUIDate(forNList(allArray));				
			} else {
				Toast.makeText(this, "抱歉,未找到数据。", Toast.LENGTH_SHORT).show();
			}
		}
		// Returning false lets the Handler also run its own handleMessage, which does nothing for
		// a plain Handler.
		return false;
	}
}
