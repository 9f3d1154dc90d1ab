/*
 * Shows a Baidu map of nearby post outlets and fetches them page by page, either when the phone is
 * shaken hard enough or when the next-page button is pressed. A location listener keeps the static
 * locData current, and generate4463699 turns locData, the search radius and the page counters into
 * a request, which poiSearchPostQuery hands to WaitActivity with request code 999.
 * onActivityResult parses the reply, recomputes totalPage and posts the parsed map to mHandler,
 * whose handleMessage redraws the markers and refills allArray. Tapping a marker shows a popup,
 * and tapping the popup opens the detail screen for the outlet whose name matches. Settings come
 * from a private file of key=value pairs separated by '|', and paging state lives in static fields
 * shared with the static request builder.
 */
package gd.proj183.gdpost.vibrate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.gardeBex.frame.util.NetUtil;
import com.gardeBex.frame.view.CustomToast;
import com.gd.proj183.routdata.common.utils.roudata_chianbu_jsonTools;

import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.util.JsonTools;
import gd.proj183.gardeBex.common.util.WaitActivity;
import gd.proj183.gardeBex.fun.main.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 地图主Activity
 */
public class VibratePostSearch extends Activity implements SensorEventListener, Handler.Callback {
	
	public static String[] mStrSuggestions = new String[] {};
	LocationClient mLocClient;
	/**
	 * Static so that the static generate4463699 can read the current coordinates; onCreate seeds
	 * it and MyLocationListenner overwrites it on every fix.
	 */
	static LocationData locData = null;
	private MapController mMapController;

	/**
	 * Kept in a field because handleMessage clears all overlays and must add this one back after
	 * each page of markers.
	 */
	locationOverlay myLocationOverlay = null;
	
	Button mBtnSearch = null; // 搜索按钮
	Button mBtnDetailSearch = null; // 搜索按钮
	Button mSuggestionSearch = null; // 搜索按钮
	ListView mSuggestionList = null; // sug列表
	LocationListener mLocationListener = null; // 监听器
	
	/** 摇一摇模块start  */
	private SensorManager mSensorManager = null;// 传感器管理对象
	private Vibrator mVibrator = null;// 震动器对象
	
	public LocationClient mLocationClient = null;
	MKMapViewListener mapViewListener = null;
	MapView mMapView = null; // 地图View
	MKSearch mSearch = null; // 搜索模块
	
	GeoPoint pt = null;
	private String maxRecord = "";
	private String curRecord = "";

	// 定位相关
	boolean isFirstLoc = true; // 是否首次定位
	
	private View viewCache = null;
	private View popupInfo = null;
	private View popupLeft = null;
	private View popupRight = null;
	private Handler mHandler = null;
	/**
	 * Application context held statically so generate4463699, which has no instance, can still
	 * show a toast.
	 */
	private static Context sContext = null;
	private Context mContext = null;
	private PopupOverlay pop = null;
	private TextView popupText = null;
	/**
	 * Rebuilt from scratch by handleMessage for every reply; earlier instances leave the map when
	 * the overlay list is cleared.
	 */
	private PostPoiOverlay postOverlay = null;
	private ArrayList<OverlayItem> mItems = null;
	private ArrayList resArray = new ArrayList();
	private String mapLocaltion = "0";
	/**
	 * Default search keyword; forIniPostSerchData replaces it with the configured value when one
	 * exists.
	 */
	private String searchKeyData = "\u90ae\u653f";
	
	private String mode = ""; // lst返回的模式   
	/**
	 * Search radius as text; it is sent in each request, parsed as an int for poiSearchNearBy, and
	 * compared exactly against "500", "2000" and "5000" to choose the zoom level.
	 */
	private static String serString = "2000"; // 查询的距离
	private String funString = "";
    private String volString = "";
	/**
	 * Search mode from the settings file, sent as D44_70_SEARCH_TYPE; only with "0" can the
	 * welcome toast in onCreate appear.
	 */
	private static String mString  = "0";    // 查询记录模式
	private static String currPageCode = "1";   // 第一次查询的地图的当前页码
	/**
	 * Page requested next; generate4463699 advances it and wraps it back to 1 once it reaches
	 * totalPage.
	 */
	private static int pageCode = 1; //地图和列表 动态取的页码
	/**
	 * Number of pages in the last reply, rounded up from D44_70_MAXRECORD in onActivityResult; 0
	 * when the reply reports no records.
	 */
	private static int totalPage = 1; // 地图和列表 动态取的最大页码
	private static int pageNum = 10; //地图和列表 每页记录数
	
	/**
	 * Outlets from the latest reply, in marker order; the popup click handler looks up details
	 * here by name, and the list screen can receive the whole list.
	 */
	ArrayList<PostInfo> allArray = new ArrayList() ; 
	
	public MyLocationListenner myListener = new MyLocationListenner();
	private int maxPage = 0;
	/**
	 * Index into resArray for poiSearchMapQuery, and the page hint passed on by
	 * pioSearchListQuery.
	 */
	private int currPage = 0;
	/**
	 * The waitThead polling thread stops when this becomes 1; the search methods set it back to 0
	 * before each request.
	 */
	private int resultFlag = 0;
	/**
	 * Number of one-second polls waitThead makes before giving up; overridden from configuration.
	 */
	private int timeout = 30;
	private int searchMode = 1;
	private int queryMode = 0;   //查询模式，0-地图模式， 1-列表模式
	private int repage = 0;      //是否即刻查询，0-不是，1-是
	private int mapSize = 15;    //地图视图大小
	private int resize  = 10;    //图标大小
	private int localDis = 1;
	private int vibFlag = 0;
	/**
	 * When 1, the next generate4463699 call keeps pageCode as it is instead of advancing it; that
	 * call always resets it to 0, so the flag covers one request only.
	 */
	private static int currFlag = 0; //0-服务器查询本页走，1-地图本页不走
	private LinkedHashMap jmap;
	private Thread mThread;
	private Handler myHandler;
	private Dialog mDialog;
	/**
	 * Blocks further shake-triggered searches until onResume clears it, which happens once this
	 * screen comes back after WaitActivity.
	 */
	private boolean mShakeSearching = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.poisearch);
		localDis = 1;
		currFlag = 0;
		mContext = this;
		sContext = getApplicationContext();
		mHandler = new Handler(this);

		mMapView 	= (MapView) findViewById(R.id.bmapView);
		mMapController = mMapView.getController();
		// Two clients register the same listener, but only mLocClient below gets options and is
		// started.
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener);
		mLocClient= new LocationClient(this);
		locData = new LocationData();
		// 注册定位监听
		mLocClient.registerLocationListener(myListener);
		// 定位参数设置
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 百度经纬度坐标
		// Asks for a fresh fix every 1000 ms, so onReceiveLocation keeps firing while the screen
		// is open.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		myLocationOverlay = new locationOverlay(mMapView);
		myLocationOverlay.setData(locData);
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
		// 修改定位数据后刷新图层生效
		mMapView.refresh();
		
		// Starting coordinates until the first fix arrives; the list button and generate4463699
		// compare the latitude with this same value, or with 0, to tell that no real fix has come
		// in yet.
		locData.latitude = 99.134060;
		locData.longitude= 113.324695;
		myLocationOverlay.setData(locData);
		mMapView.refresh();
		Log.d("LocationOverlay", "receive location, animate to it");
		mMapController.animateTo(new GeoPoint((int) (locData.latitude * 1e6),
				(int) (locData.longitude * 1e6)));
		myLocationOverlay
				.setLocationMode(MyLocationOverlay.LocationMode.FOLLOWING);

		//设置摇一摇业务功能的参数
		Bundle bundle=getIntent().getExtras();
		// Blank when no mode extra is given; "listreturntomap" below means the user came back from
		// the list screen.
		mode 			=  bundle.getString("mode") == null?"":bundle.getString("mode").trim(); //lst返回
		// The welcome toast below only runs when ini is null, which the "100" fallback rules out
		// whenever intentTag is missing.
		String ini 		= (bundle.getSerializable("intentTag") == null) ? "100": bundle.getString("intentTag");
		
		// A missing settings file yields an empty map, so each of the four values falls back to
		// the default given on its line.
		HashMap hp = readVibrateSettingData();  //读取摇一摇设置的参数
		mString    = hp.get("VIBRATE_MODE_SET") == null?"0":hp.get("VIBRATE_MODE_SET").toString().trim();
		funString  = hp.get("FUC_OPEN_OR_CLOSE") == null?"1":hp.get("FUC_OPEN_OR_CLOSE").toString().trim();
		volString  = hp.get("VOL_OPEN_OR_CLOSE") == null?"1":hp.get("VOL_OPEN_OR_CLOSE").toString().trim();
		serString  = hp.get("VIBRATE_DISTINCE_SET") == null?"2000":hp.get("VIBRATE_DISTINCE_SET").toString().trim();
		if(ini == null && "0".equals(mString)){
			Toast.makeText(this,"\u60a8\u597d\uff0c\u6b22\u8fce\u4f7f\u7528\uff01\u6b63\u5728\u52a0\u8f7d\u5730\u56fe\u8bf7\u7a0d\u540e\u3002\u6447\u52a8\u624b\u673a"+
			"\u6216\u70b9\u51fb\u4e0b\u4e00\u7ec4\u6309\u94ae\u53ef\u641c\u7d22\u9644\u8fd1\u90ae\u5c40\u3002",Toast.LENGTH_LONG).show();
		}
		
		// Must run after serString is read above, because the zoom level it picks depends on the
		// radius; it also resets pageCode and totalPage to 1.
		forIniPostSerchData();
		// 地图模式 从列表返回地图 重新加载数据 
		if("listreturntomap".equals(mode)){
			// Makes the next request reuse the page handed back by the list screen: with currPage
			// "3" pageCode becomes 3, generate4463699 sends page 3 unchanged and clears the flag.
			currFlag = 1;
			// 第一次查询的地图的当前页码
		    currPageCode = bundle.getString( "currPage" ) == null ? "1" : bundle.getString( "currPage" ).trim() ; 
		    String strLat = bundle.getString( "locLatitude" ) 	== null ?"0.00":bundle.getString( "locLatitude" ).trim(); 
		    String lon 	 = bundle.getString( "locLongitude" ) 	== null ? "0.00" : bundle.getString( "locLongitude" ).trim();
		    // Absent extras fall back to "1" and "0.00", but non-numeric ones make parseInt or
		    // parseDouble throw.
		    pageCode =  Integer.parseInt(currPageCode);
		    locData.latitude  = Double.parseDouble(strLat); 
	        locData.longitude = Double.parseDouble(lon);
	        poiSearchPostQuery();
		}
		
		//-------------------   返回按钮  ------------------
		Button retButton = (Button)findViewById(R.id.retButton);
		retButton.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				// Starts MainActivity without finishing this activity.
				Intent intent = new Intent(VibratePostSearch.this,MainActivity.class);
				startActivity(intent);
			} 
		});
		retButton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					v.setBackgroundResource(R.drawable.vb_press_back);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					v.setBackgroundResource(R.drawable.vb_back);
				}
				// Returning false lets the click listener still receive the tap after the
				// pressed-state background is swapped.
				return false;
			}
		});
		
		
		//-------------------   查看列表 按钮  ------------------
		Button viewButton = (Button)findViewById(R.id.viewbutton);
		viewButton.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				
				Intent i = new Intent();
				
				// Keeps the list screen closed until a real fix replaces the starting latitude set
				// in onCreate.
				if(locData.latitude == 99.134060 || locData.latitude == 0){
					Toast.makeText(VibratePostSearch.this, "\u62b1\u6b49\uff0c\u7531\u4e8e\u7f51\u7edc\u539f\u56e0\uff0c\u672a\u83b7\u53d6\u5230\u60a8\u5f53\u524d\u4f4d\u7f6e\u4fe1\u606f\uff0c" +
							"\u8bf7\u91cd\u65b0\u8fdb\u5165\uff0c\u518d\u8bd5\u4e00\u6b21\u3002",1).show();
				}else{
					i.setClass(VibratePostSearch.this, VibrateListViewActivity.class);
					String locLat 	 = String.valueOf(VibratePostSearch.locData.latitude); 
	        		String locLon 	 = String.valueOf(VibratePostSearch.locData.longitude); 
	        		
	        		i.putExtra("locLatitude_x", locLat); 
	        		i.putExtra("locLongitude_x", locLon);
	        		i.putExtra("serString", serString);
	        		i.putExtra("mString", mString);
	        		// The list screen gets the page last requested, so it can continue from the
	        		// same page.
	        		i.putExtra( "currPage", String.valueOf(pageCode)); 
	        		i.putExtra( "currNum", String.valueOf(pageNum)); 
	        		startActivity(i);
				}
				
				
			} 
		});
		viewButton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					v.setBackgroundResource(R.drawable.vb_press_list);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					v.setBackgroundResource(R.drawable.vb_new_list);
				}
				return false;
			}
		});
		
		//-------------------   设置摇一摇功能   ------------------
		Button setButton = (Button)findViewById(R.id.setbutton);
		setButton.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent(VibratePostSearch.this,VibrateSetActivity.class);
				startActivity(intent);
			} 
		});
		setButton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					v.setBackgroundResource(R.drawable.vb_press_set);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					v.setBackgroundResource(R.drawable.vb_new_set);
				}
				return false;
			}
		});
		
		//-------------------   向下翻页   ------------------
		Button nextButton = (Button)findViewById(R.id.nextButton);
		nextButton.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				// Each press requests the following page; after the last page the request wraps
				// back to page 1 (see generate4463699).
				poiSearchPostQuery();
			} 
		});
		nextButton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					v.setBackgroundResource(R.drawable.vb_press_next);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					v.setBackgroundResource(R.drawable.vb_new_next);
				}
				return false;
			}
		});
		
		//取得系统的传感器管理器的对象
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE); 
		//摇一摇震动
		mVibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		
		/** 摇一摇模块 end */
		
		/*
		 * 初始化地图引擎
		 */
		GlobalData gData = (GlobalData)this.getApplication();

		// The map manager is created once and kept on the Application object, so later visits to
		// this screen reuse it.
		if (gData.mBMapManager == null) {
			gData.mBMapManager = new BMapManager(this);
			gData.mBMapManager.init("YOUR_BAIDU_MAP_KEY", new GlobalData.MyGeneralListener());
		}
		
		// createPaopao sets popupText from its own inflated view, and the next three lines replace
		// viewCache and popupText with views from custom_text_view; the popup listener and marker
		// taps read the field at tap time, so they use the latter.
		createPaopao();
		viewCache = getLayoutInflater().inflate(R.layout.custom_text_view, null);
		popupInfo = viewCache.findViewById(R.id.popinfo);
		popupText = (TextView) viewCache.findViewById(R.id.textcache);
		
		
		//==========新加定位功能=====================
		Button localButton = (Button)findViewById(R.id.localButton);
		localButton.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				if (NetUtil.isConnect(VibratePostSearch.this)) {
					CustomToast.showToast(VibratePostSearch.this, "\u6b63\u5728\u91cd\u65b0\u5b9a\u4f4d\uff0c\u8bf7\u7a0d\u540e...");
					// Makes the next location callback recenter the map on the new fix, once.
					isFirstLoc = true;
				}else{
					CustomToast.showToast(VibratePostSearch.this, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u786e\u8ba4\u7f51\u7edc\u8fde\u63a5");
				}
			} 
		});
		localButton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					v.setBackgroundResource(R.drawable.local_chick_down);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					v.setBackgroundResource(R.drawable.local_chick);
				}
				return false;
			}
		});
	}
    
	public void createPaopao(){
		viewCache = getLayoutInflater().inflate(R.layout.poisearch, null);
        // Uses the zoom level forIniPostSerchData chose from the radius and screen height.
        mMapView.getController().setZoom(mapSize);
        mMapView.getController().enableClick(true);
        //自定义文本框
        popupText		= (TextView) viewCache.findViewById(R.id.public_title_name);
        PopupClickListener popListener = new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
				pop.hidePop();
				Intent iet = new Intent();
			
				String code;
				// The popup text is the tapped outlet's name; the first entry in allArray whose
				// trimmed name equals it supplies address, post code and business description, and
				// if none matches, those extras are not added at all.
				iet.putExtra("postName", popupText.getText());
				 if( allArray.size()>0 ){
					  for (int i=0;i<allArray.size();i++){
						 PostInfo pif =(PostInfo)allArray.get(i);
						 if(pif.getName().trim().equals(popupText.getText().toString().trim())){
							 String addr = pif.getAddress() == null ?"": pif.getAddress().trim();
							 code = pif.getPostCode() ==null ?"":pif.getPostCode().trim();
							 String busi = pif.getPostBusi() ==null ?"":pif.getPostBusi().trim();
							 iet.putExtra("postAddr", addr);
							 iet.putExtra("postCode", code);
							 iet.putExtra("postBusi", busi);
  						 break;
						 }
					  }
				 }
				 //跳转到详细信息页面
				 iet.setClass(VibratePostSearch.this, VibrateItemViewActivity.class);
				 startActivity(iet);
				 Log.v("click", "clickapoapo");
			}
		};
		pop				= new PopupOverlay(mMapView,popListener);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	
	/*
	 * @功能：传感器的监听方法-精度的改变
	 * (non-Javadoc)
	 * @see android.hardware.SensorEventListener#onAccuracyChanged(android.hardware.Sensor, int)
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
		
	}

	/*
	 * @功能：传感器的监听方法-传感器的改变
	 * (non-Javadoc)
	 * @see android.hardware.SensorEventListener#onSensorChanged(android.hardware.SensorEvent)
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		int severtype = event.sensor.getType();
		float[] values = event.values;
		if(severtype == Sensor.TYPE_ACCELEROMETER){
			// 16表示灵敏度
			if ((Math.abs(values[0]) > 16
					|| Math.abs(values[1]) > 16
					|| Math.abs(values[2]) > 16)) { 
				/**
				 * 摇一摇手机之后查询附近邮局*/
				System.out.println("mDialog="+mDialog);
				
				// "1" means shake search is enabled; otherwise each qualifying event shows the
				// disabled notice instead.
				if("1".equals(funString)){
					// No new search starts while the loading dialog is showing or while an earlier
					// shake search has not yet returned to this screen, so repeated shake events do
					// not stack requests.
					if (!mShakeSearching && (mDialog == null || !mDialog.isShowing())) {
						mShakeSearching = true;
						poiSearchPostQuery();
						// Vibrates for 1200 ms as feedback only when volString is "1".
						if("1".equals(volString)){
							localDis = 1;
							mVibrator.vibrate(1200);
						}
					}
				}else{
					Toast.makeText(this, "\u6447\u4e00\u6447\u529f\u80fd\u5df2\u5173\u95ed\uff0c\u53ef\u5728\u8bbe\u7f6e\u4e2d\u52fe\u9009\u542f\u7528!"+
							"\u6216\u4f7f\u7528\u5217\u8868\u6a21\u5f0f\u67e5\u8be2 \u3002",1).show();
					
				}
					
			}
		}
	}

	
	
	/*
	 * @功能：查询附近邮点（地图模式）
	 */
	public void poiSearchNearByPost(){
		// queryMode 0 marks a map-mode query; clearing resultFlag keeps the waitThead polling loop
		// running until a result sets it to 1.
		queryMode = 0;
    	if (!WaitActivity.isConnect(this)) {
    		if (mDialog != null) {
    			mDialog.dismiss();
    		}
    		Toast.makeText(this,"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u786e\u8ba4\u7f51\u7edc\u8fde\u63a5\u3002", Toast.LENGTH_SHORT).show();
    	} else {
    		resultFlag  =0;
    		// Integer.parseInt throws NumberFormatException if the configured radius is not a
    		// whole number.
    		mSearch.poiSearchNearBy(searchKeyData, pt, Integer.parseInt(serString));
    	}
    }
	
	/*
	 * @功能：查询附近邮点（列表模式）
	 */
	public void poiSearchNearByPostView(){
		// Same as poiSearchNearByPost except that queryMode is 1, marking a list-mode query.
		queryMode = 1;
    	if (!WaitActivity.isConnect(this)) {
    		if (mDialog != null) {
    			mDialog.dismiss();
    		}
    		Toast.makeText(this,"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u786e\u8ba4\u7f51\u7edc\u8fde\u63a5\u3002", Toast.LENGTH_SHORT).show();
    	} else {
    		resultFlag  =0;
    		mSearch.poiSearchNearBy(searchKeyData, pt, Integer.parseInt(serString));
    	}
    }
	
	
	/*
	 * @功能：查询列表浏览 
	 */
	public void pioSearchListQuery(){
		
		if(mDialog != null){
    		 mDialog.dismiss();
    	}
		// Shows the loading dialog and starts the timeout thread before deciding whether to search
		// or reuse results.
		waitThead();
		
		System.out.println("allArray.size()="+allArray.size());
	    // With no cached outlets a fresh nearby search is started; otherwise the cached list goes
	    // straight to the list screen.
	    if(allArray.size() == 0){
	    	repage = 1;
	    	 poiSearchNearByPostView();
	    }else{
	    	if(mDialog != null){
	    		 mDialog.dismiss();
	    	 }
	    	Intent i = new Intent();
        	i.putParcelableArrayListExtra("mList", allArray);
        	i.setClass(this, VibrateListViewActivity.class);
        	// Steps back one page before handing it over, never below 0: currPage 2 is sent as
        	// "1".
        	if(currPage>=1){
        		currPage = currPage-1; 
        	}
        	i.putExtra("repage",String.valueOf(currPage));
        	startActivity(i);
	    }
		// myHandler receives the timeout message from waitThead's thread; it dismisses the dialog,
		// shows the message and finishes the activity.
		myHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					if(mDialog != null){
						 mDialog.dismiss();
					}
					vibFlag = 0;
					Toast.makeText(VibratePostSearch.this, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
					finish();
					break;
				}
			}

		};

	}
	
	
	/*
	 * @功能：地图浏览查询 
	 */
	public void poiSearchMapQuery(){
		
		if(mDialog != null){
    		 mDialog.dismiss();
    	}
		waitThead();
		
		System.out.println("resArray.size()="+resArray.size());
	    // An empty resArray starts a new nearby search and draws nothing on this call; currPage is
	    // still incremented below.
	    if(resArray.size() == 0){
	    	repage = 1;
	    	poiSearchNearByPost();
	    }
	    if(resArray.size() > 0){
	    	
	    	 vibFlag =0;
	    	 // Example with maxPage 3: the first three calls show pages 0, 1 and 2; the fourth
	    	 // shows the last-group notice and resets currPage to 0 without incrementing, and the
	    	 // fifth starts again at page 0.
	    	 if(currPage>=maxPage){
	    		 if(mDialog != null){
	    			 mDialog.dismiss();
	    		 }
	    		 Toast.makeText(VibratePostSearch.this,
	    				 "\u5df2\u5230\u6700\u540e\u4e00\u7ec4\u6570\u636e\uff0c\u4e0b\u6b21\u5c06\u91cd\u5934\u5f00\u59cb\u663e\u793a\u3002",Toast.LENGTH_SHORT).show();
	    		 currPage = 0;
		         return;
	    	 }
	    	
		     // resArray holds one ArrayList per page; the page at currPage becomes a new overlay
		     // added on top of the existing ones.
		     MyPoiOverlay poiOverlay = new MyPoiOverlay(this, mMapView, mSearch);
		     poiOverlay.setData((ArrayList)resArray.get(currPage));
			 if(mDialog != null){
				 mDialog.dismiss();
			 }
			 
			 mMapView.getOverlays().add(poiOverlay);
			 vibFlag =0;
			 mMapView.refresh();
	    }
	    currPage++;
		
		myHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					
					if(mDialog != null){
						 mDialog.dismiss();
					}
					vibFlag = 0;
					Toast.makeText(VibratePostSearch.this, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
					finish();
					break;
				}
			}

		};

	}
	

	void SuggestionSearchButtonProcess(View v) {
	}

	@Override
	protected void onPause() {
		// Stops the shared map manager and pauses the map view while hidden; onResume restarts
		// both and the sensor listener is dropped here and re-registered there.
		GlobalData app = (GlobalData)this.getApplication();
		app.mBMapManager.stop();
		mMapView.onPause();
		super.onPause();
		
		/** 摇一摇模块  */
		//解除系统的传感器监听器
		mSensorManager.unregisterListener(this);
		/** 摇一摇模块  */
	}

	@Override
	protected void onStop() {
		/** 摇一摇模块  */
		//在Activity执行onStop方法时，解除系统的传感器监听器
		mSensorManager.unregisterListener(this);
		super.onStop();
		/** 摇一摇模块  */
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		GlobalData app = (GlobalData)this.getApplication();
		app.mBMapManager.start();
		mMapView.onResume();
		// Clears the shake guard each time the screen comes back, including the return from
		// WaitActivity, so the next shake can search again.
		mShakeSearching = false;
		super.onResume();
		
		/** 摇一摇模块  */
		// 对系统的传感器进行注册监听事件
		mSensorManager.registerListener(this, mSensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		
		/** 摇一摇模块  */
	}

	
	@Override
	protected void onDestroy() {
		// Stops location updates before the map view is destroyed.
		mLocClient.stop();
		mMapView.destroy();
		super.onDestroy();
	}
	
	/*
	 * @功能：从固定路劲读取摇一摇设置的相关信息
	 */
	public HashMap readVibrateSettingData(){
		HashMap hp = new HashMap();
		FileInputStream inStream;
		try {
			// Reads the private app file into memory in 1024-byte chunks; a missing file is caught
			// and leaves the map empty.
			inStream = this.openFileInput("vibrate_setting.txt");
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length = -1;
			while ((length = inStream.read(buffer)) != -1) {
			stream.write(buffer, 0, length);
			}
			stream.close();
			inStream.close();
			
			// Entries are split on '|' and each on '=', with str[0] as key and str[1] as value:
			// "VIBRATE_MODE_SET=0|FUC_OPEN_OR_CLOSE=1|" gives two pairs, text after the last '|'
			// is ignored, "a=b=c" stores "b", and an entry without '=' makes str[1] throw
			// ArrayIndexOutOfBoundsException, which is not caught here.
			String[] resultStr = split(stream.toString());
			for(int i=0;i<resultStr.length;i++){
				String subStr = resultStr[i];
				String[] str = subStr.split("\\=");
				hp.put(str[0], str[1]);
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return hp;
	}
	
	/**
	 * 按"|"拆分字符串，最后一个"|"之后的内容不计入结果
	 * @param s
	 * @return
	 */
	public static String[] split(String s) {
	      // Walks the string once, appending characters to temp and closing an entry at each '|':
	      // "a|b|c" gives ["a", "b"], "a||" gives ["a", ""], and a string with no '|' gives an
	      // empty array.
	      StringBuffer buffer = new StringBuffer(s);
	      StringBuffer temp = new StringBuffer("");
	      int i, size = s.length();
	      List list = new ArrayList();
	      char c;
	      for (i = 0; i < size; i++) {
	          c = buffer.charAt(i);
	          if (c == '|') {
	           list.add(temp.toString());
	           temp = new StringBuffer("");
	          } else {
	           temp.append(c);
	          }
	      }

	      String values[] = new String[list.size()];
	      for (i = 0; i < list.size(); i++) {
	          values[i] = (String) list.get(i);
	      }
	      return values;
	}
	
	
	/*
	 *  @功能：查询等待加载页面，确定重新加载是线程。
	 */
	public void waitThead(){
		// Shows the loading dialog, then sets FLAG_DIM_BEHIND with dimAmount 0 on the activity
		// window.
		showRoundProcessDialog(this,gd.proj183.gdpost.R.layout.loading_process_dialog_anim);
		Window mWindow = getWindow();
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mWindow.getAttributes().dimAmount=0f;
        
		// Polls resultFlag once a second; with timeout 30 it gives up after about 30 seconds and
		// sends what=1 to myHandler, which the calling method assigns right after this returns. An
		// interrupted sleep skips that round's count, so the wait can run longer.
		mThread = new Thread(new Runnable() {
			   public void run() {
				// 判断是否已加载完毕，超时则发送提示消息
			    int i = 0;
				while ( resultFlag != 1) {	
					try {
						Thread.currentThread();
						Thread.sleep(1000);
						
						if( resultFlag == 1){
							if(mDialog != null){
								mDialog.dismiss();
							}
							return;
						}
						
						i++;
						if(i==timeout){
							Message msg = new Message();
							msg.what = 1;
							msg.obj = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u786e\u8ba4\u7f51\u7edc\u8fde\u63a5\u3002";
							myHandler.sendMessage(msg);
							return;
						}
						
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if(mDialog != null){
					mDialog.dismiss();
				}
			}
		});
		mThread.start();
	}
	
	public void showRoundProcessDialog(Context mContext, int layout) {
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// HOME and SEARCH are consumed so they do nothing while loading; BACK finishes the
				// activity and returns false so the dialog's own handling still runs.
				if (keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
				}
				return false;
			}
		};

		// Each call creates a new dialog and overwrites mDialog, so only the latest one can be
		// dismissed through the field; the layout is set after show().
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setOnKeyListener(keyListener);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		mDialog.setContentView(layout);
		Window mWindow = mDialog.getWindow();
		mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		// dimAmount 0 leaves the screen behind the dialog undimmed even with FLAG_DIM_BEHIND set.
		lp.dimAmount = 0f;
		mWindow.setAttributes(lp);
	}


    
   public void initParmForVibrate(){
	   // Resets the map-mode paging state and drops cached results, so the next map or list query
	   // starts a new search.
	   maxPage      = 0;
	   currPage     = 0;
	   resultFlag   = 0;
	   resArray 	= new ArrayList();
	   allArray     = new ArrayList();
   }
   
   /*
    *  @功能：初始化摇一摇参数 
    */
   public void forIniPostSerchData(){
	   
	   // With pageCode and totalPage both 1, the first generate4463699 call stays on page 1.
	   pageCode =  1; //地图和列表 动态取的页码
	   totalPage = 1; // 地图和列表 动态取的最大页码
		/** 获取“vibrate_time_out”，超时返回提示，防止超时*/
		String vibrateTimeOut = DataDictionaryUtil
				.getValueFromAndoridConfigFor183("A-VIBRATE_TIME_OUT");
		if (vibrateTimeOut ==null) {
			timeout = 30;
		}else{
			// A missing configured value keeps the 30-poll default; a non-numeric one makes
			// parseInt throw.
			timeout = Integer.parseInt(vibrateTimeOut);
		}
		/** 获取“vibrate_map_location”，默认经纬度，目前即重定位时无定位点*/
		mapLocaltion = DataDictionaryUtil
				.getValueFromAndoridConfigFor183("A-VIBRATE_MAP_LOCATION");
		if (mapLocaltion ==null) {
			mapLocaltion ="0";
		}else{
			mapLocaltion = mapLocaltion.trim();
		}
		System.out.println("vibrateTimeOut="+vibrateTimeOut+" mapLocaltion="+mapLocaltion);
		
		/** 获取“vibrate_key_data”，搜索关键字*/
		searchKeyData = DataDictionaryUtil
				.getValueFromAndoridConfigFor183("A-VIBRATE_KEY_DATA");
		if (searchKeyData ==null) {
			searchKeyData ="\u90ae\u653f";
		}else{
			searchKeyData = searchKeyData.trim();
		}
		
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int height = metric.heightPixels;   // 屏幕高度
		int myPhoneSize = 0;
		
		// Screen classes by pixel height: below 600 is 2, 600 to 999 is 1, 1000 and up is 0.
		if(height<600){
			myPhoneSize = 2;
		}else{
			if(height < 1000){
				myPhoneSize = 1;
			}else{
				myPhoneSize = 0;      // 大
			}
		}
		
		System.out.println("myPhoneSize="+myPhoneSize);
		
		// Zoom grows as the radius shrinks and drops a step on some smaller screens: height 800
		// gives class 1, and with serString "2000" mapSize becomes 16; any radius other than the
		// three listed gives 13.
		if(serString.equals("500")){
			if(myPhoneSize == 0){
				mapSize = 18;
			}
			if(myPhoneSize == 1){
				mapSize = 18;
			}
			if(myPhoneSize == 2){
				mapSize = 17;
			}
		}else{
			if(serString.equals("2000")){
				if(myPhoneSize == 0){
					mapSize = 16;
				}
				if(myPhoneSize == 1){
					mapSize = 16;
				}
				if(myPhoneSize == 2){
					mapSize = 15;
				}
			}else{
				if(serString.equals("5000")){
					if(myPhoneSize == 0){
						mapSize = 15;
					}
					if(myPhoneSize == 1){
						mapSize = 14;
					}
					if(myPhoneSize == 2){
						mapSize = 14;
					}
				}else{
					mapSize = 13; 
				}
			}
		}
		
   }
   
   
  /*
   * @功能：初始化地图
   */
	private void initMapView() {
		// Sets a fixed zoom of 14 with click handling and built-in zoom controls enabled.
		mMapView.setLongClickable(true);
		mMapView.getController().setZoom(14);
		mMapView.getController().enableClick(true);
		mMapView.setBuiltInZoomControls(true);
	}
   
	/**
	 *  邮局搜索
	 */
	public void poiSearchPostQuery() {
		// generate4463699 advances the page counter before anything is sent; the reply arrives in
		// onActivityResult under request code 999.
		String requestMessage = generate4463699();
	    Intent iWait = new Intent();
		iWait.putExtra("keyRequestMessage", requestMessage);
		iWait.putExtra("isSimulator", false);
		iWait.setClass(VibratePostSearch.this, WaitActivity.class);
		// When no fix has arrived, generate4463699 has already shown a toast and returned null,
		// and WaitActivity is still started with that null message.
		startActivityForResult(iWait, 999);

	}
	
	/**
	 * @功能：生成关系查询接口4463699的报文主体
	 * 
	 * @return
	 */
	public static String generate4463699(){
		String requestMessage4463699 = null;
		LinkedHashMap map = new LinkedHashMap();
		
		// Example with totalPage 3: pageCode 1 becomes 2, 2 becomes 3, and 3 wraps to 1; skipped
		// when currFlag is 1, so a page chosen on the list screen is sent as is.
		if(currFlag == 0){
			//  分页控制
			if(pageCode >= totalPage){
				pageCode = 1;
			}else{
				pageCode =pageCode+1;
			}
		}
        currFlag = 0;
        
		// LinkedHashMap keeps these fields in insertion order when the packet is built.
		map.put("D44_70_CURR_LATITUDE",		    locData.latitude);
		map.put("D44_70_CURR_LONGITUDE",		locData.longitude);
		map.put("D44_70_MAP_DISTANCE",			serString);
		map.put("D44_70_SEARCH_TYPE",			mString); 							        //WWQUERY_TYPE
		map.put("D44_70_MAP_OTHER",				""); 							            //WWQUERY_MSG
		map.put("D44_70_PAGECODE",				pageCode); 						            //PAGE_CODE
		map.put("D44_70_PAGENUM",				pageNum); 						            //PAGE_NUM
		
		//对读取到的经纬度进行验证
		if(locData.latitude == 99.134060 || locData.latitude == 0){
			Toast.makeText(sContext, "\u62b1\u6b49\uff0c\u7531\u4e8e\u7f51\u7edc\u539f\u56e0\uff0c\u672a\u83b7\u53d6\u5230\u60a8\u5f53\u524d\u4f4d\u7f6e\u4fe1\u606f\uff0c" +
					"\u8bf7\u91cd\u65b0\u8fdb\u5165\uff0c\u518d\u8bd5\u4e00\u6b21\u3002",1).show();
		}else{
			// Packs the fields with the organization and teller codes from the global system bean
			// under transaction code "4463699".
			requestMessage4463699 = JsonTools.getPackets(map, GlobalData
					.getInstance().getSystemBean().getOrganizationCode(),
					GlobalData.getInstance().getSystemBean().getTellerCode(),"4463699");
		}

		return requestMessage4463699;
	}
	
	/**
	 * @构造方法名： onActivityResult
	 * @功能描述：回调处理方法
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Any result other than RESULT_OK is only logged; no message reaches mHandler.
	    if (resultCode == Activity.RESULT_OK){
	        if (requestCode == 999){
	            Message msg = mHandler.obtainMessage();
	            String mReturnedStr = "";
	        	mReturnedStr = data.getExtras().getString("keyReturnedStr");
	        	
	        	List map = (List) data.getSerializableExtra("messageMapList");
	        	// An empty reply string sends nothing; a reply that JsonTools.getMap turns into
	        	// null yields maxRecord "0" and a null msg.obj, which handleMessage shows as an
	        	// error dialog.
	        	if (!mReturnedStr.isEmpty()) {
	                Log.e("MainActivity", "onActivityResult" + mReturnedStr);
	            	jmap = JsonTools.getMap(mReturnedStr);
	            	maxRecord = jmap == null || (String) jmap.get("D44_70_MAXRECORD")==null ? "0":(String) jmap.get("D44_70_MAXRECORD");
	            	if( Integer.parseInt(maxRecord)!=0){
	            	   // totalPage is maxRecord divided by pageNum, rounded up: 23 records with
	            	   // pageNum 10 give 2 remainder 3, so 3 pages; 0 records give 0 pages, and
	            	   // the next request then goes back to page 1.
	            	   totalPage = Integer.parseInt(maxRecord)/pageNum;
	            	   int mod = Integer.parseInt(maxRecord)%pageNum;
	            	   if(mod != 0){
            			   totalPage = totalPage+1;
            		   }
	            	}else{
	            		totalPage = 0;
	            	}
	            	msg.obj = jmap;
	            	mHandler.sendMessage(msg);
	            }
	        }
	    } else {
	        Log.e("MainActivity", "onActivityResult ERROR get keyReturnedStr");
	    }
	}
	
	//加载不同的小图片
	public int currDraw( int i){
		int dw = 0;
		// Maps marker positions 0 to 9 to ten distinct icons, matching pageNum 10; any other index
		// gets the first icon.
		switch(i){
		    case 0: dw = R.drawable.icon_vibrate_1;break;
			case 1: dw = R.drawable.icon_vibrate_2;break;
			case 2: dw = R.drawable.icon_vibrate_3;break;
			case 3: dw = R.drawable.icon_vibrate_4;break;
			case 4: dw = R.drawable.icon_vibrate_5;break;
			case 5: dw = R.drawable.icon_vibrate_6;break;
			case 6: dw = R.drawable.icon_vibrate_7;break;
			case 7: dw = R.drawable.icon_vibrate_8;break;
			case 8: dw = R.drawable.icon_vibrate_9;break;
			case 9: dw = R.drawable.icon_vibrate_10;break;
			default:dw = R.drawable.icon_vibrate_1;
		}
		return dw;
	}
	

	@Override
	public boolean handleMessage(Message msg) {
		// A null object comes from a reply that could not be parsed, and shows an error dialog
		// instead of markers.
		if (msg.obj == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("\u9519\u8bef\u63d0\u793a");
			builder.setMessage("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5!");
			builder.setNegativeButton("\u786e\u5b9a",
			new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		} else {
			jmap = (LinkedHashMap) msg.obj;
			
			curRecord = (String) jmap.get("D44_70_RECORDNUM")==null ? "0":(String) jmap.get("D44_70_RECORDNUM");
			// Only a positive D44_70_RECORDNUM redraws the map; 0 or a missing value shows the
			// not-found toast and keeps the old markers, and a non-numeric value makes parseInt
			// throw.
			if(Integer.parseInt(curRecord)>0){
				// 机构名称 
				ArrayList<String> D44_70_MAP_BRCHNAME = roudata_chianbu_jsonTools.ja2list("D44_70_MAP_BRCHNAME", jmap);
				// 机构代码
				ArrayList<String> D44_70_MAP_BRCHCODE = roudata_chianbu_jsonTools.ja2list("D44_70_MAP_BRCHCODE", jmap);
				// 地址
				ArrayList<String> D44_70_ORG_ADDR = roudata_chianbu_jsonTools.ja2list("D44_70_ORG_ADDR", jmap);
				// 缩短地址
				ArrayList<String> D44_70_CHG_ADDR = roudata_chianbu_jsonTools.ja2list("D44_70_CHG_ADDR", jmap);
				// 地图议定点城市
				ArrayList<String> D44_70_MAP_CITYNAME = roudata_chianbu_jsonTools.ja2list("D44_70_MAP_CITYNAME", jmap);
				// 地图邮编
				ArrayList<String> D44_70_MAP_POSTCODE = roudata_chianbu_jsonTools.ja2list("D44_70_MAP_POSTCODE", jmap);
				// 地图邮政描述
				ArrayList<String> D44_70_MAP_POSTSURE = roudata_chianbu_jsonTools.ja2list("D44_70_MAP_POSTSURE", jmap);
				// 纬度
				ArrayList<String> D44_70_POST_LATITUDE = roudata_chianbu_jsonTools.ja2list("D44_70_POST_LATITUDE", jmap);
				// 经度
				ArrayList<String> D44_70_POST_LONGITUDE = roudata_chianbu_jsonTools.ja2list("D44_70_POST_LONGITUDE", jmap);
				// 地图邮政类别 
				ArrayList<String> D44_70_MAP_POSTTYPE = roudata_chianbu_jsonTools.ja2list("D44_70_MAP_POSTTYPE", jmap);
				// 地图邮政业务描述
				ArrayList<String> D44_70_MAP_POSTDESC = roudata_chianbu_jsonTools.ja2list("D44_70_MAP_POSTDESC", jmap);
				// 预留值
				ArrayList<String> D44_70_OTHER_MSG1 = roudata_chianbu_jsonTools.ja2list("D44_70_OTHER_MSG1", jmap);
				ArrayList<String> D44_70_OTHER_MSG2 = roudata_chianbu_jsonTools.ja2list("D44_70_OTHER_MSG2", jmap);

				// The lists are parallel and indexed together; the loop runs over the latitude
				// list, so each other list read below needs at least as many entries or get()
				// throws.
				postOverlay = new PostPoiOverlay(getResources().getDrawable(
						R.drawable.icon_vibrate),mMapView );
				
				// Replaced rather than appended to, so allArray only holds the current page.
				allArray = new ArrayList();
				for (int i = 0; i < D44_70_POST_LATITUDE.size(); i++) {
					// Degrees become integer microdegrees via Float: "23.1291" times 1E6 gives
					// about 23129100, though float precision can shift the last digits.
					GeoPoint p1 = new GeoPoint((int) (Float.parseFloat(D44_70_POST_LATITUDE.get(i))* 1E6), (int) (Float.parseFloat(D44_70_POST_LONGITUDE.get(i))* 1E6));
					OverlayItem item1 = new OverlayItem(p1, "\u8986\u76d6\u72691", "");
					
					//邮点不同，加载不同的小图标。
					item1.setTitle(D44_70_MAP_BRCHNAME.get(i).trim() );
					item1.setMarker(getResources().getDrawable(currDraw(i)));

					postOverlay.addItem(item1);
					PostInfo pInfo = new PostInfo();
	    	        pInfo.setName( D44_70_MAP_BRCHNAME.get(i).trim());
	    	        pInfo.setAddress(D44_70_CHG_ADDR.get(i).trim());
	    	        pInfo.setPostCode(D44_70_MAP_POSTCODE.get(i).trim());
	    	        pInfo.setPostBusi(D44_70_MAP_POSTDESC.get(i).trim());
	    	        allArray.add(pInfo);
				}

				// This removes every overlay on the map before this page's markers are added; the
				// location overlay added in onCreate is put back.
				mMapView.getOverlays().clear();
				mMapView.getOverlays().add(postOverlay);
				mMapView.getOverlays().add(myLocationOverlay);
				mMapView.refresh();
			}else{
				Toast.makeText(this, "\u62b1\u6b49,\u672a\u627e\u5230\u6570\u636e\u3002",Toast.LENGTH_SHORT).show();
			}
		}
		// Returning false lets the Handler's own handleMessage run too, which does nothing here.
		return false;
	}
	
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are ignored, leaving the previous coordinates in place.
			if (location == null)
				return;
			
			// Updates the shared locData on every callback, so the next request uses the newest
			// position even when the map is not moved.
			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			
			// 如果不显示定位精度圈，将accuracy赋值为0即可
			locData.accuracy = location.getRadius();
			// 此处可以设置 locData的方向信息, 如果定位 SDK未返回方向信息，用户可以自己实现罗盘功能添加方向信息。
			locData.direction = location.getDerect();
			
			// 是手动触发请求或首次定位时，移动到定位点
			if (isFirstLoc ) {
				
				// 移动地图到定位点
				myLocationOverlay.setData(locData);
				mMapView.refresh();
				Log.d("LocationOverlay", "receive location, animate to it");
				mMapController.animateTo(new GeoPoint((int) (locData.latitude * 1e6),(int) (locData.longitude * 1e6)));
				myLocationOverlay.setLocationMode(MyLocationOverlay.LocationMode.FOLLOWING);
				// Cleared so later fixes, arriving every second, update locData without pulling
				// the map back; the locate button sets it again.
				isFirstLoc = false;
			}
		}
		
		/**
		 * Left empty; only onReceiveLocation is used.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
			
		}
	}
	
	
	public class locationOverlay extends MyLocationOverlay {

		public locationOverlay(MapView mapView) {
			
			super(mapView);
			
		}

		@Override
		protected boolean dispatchTap() {
			//处理点击事件,弹出用户自己的气泡类似于poi
			popupText.setBackgroundResource(R.drawable.popup);
			popupText.setText("\u6211\u7684\u4f4d\u7f6e");
			// Shows the popup at locData converted to microdegrees, with a vertical offset of 8.
			pop.showPopup(BMapUtil.getBitmapFromView(popupText), new GeoPoint(
					(int) (locData.latitude * 1e6),
					(int) (locData.longitude * 1e6)), 8);
			return true;
		}

	}

	
	/**
	 * 自定义ItemizedOverlay，处理popup逻辑
	 */
	class PostPoiOverlay extends ItemizedOverlay<OverlayItem> {

		/**
		 * Remembers the last tapped marker; nothing else reads it.
		 */
		private OverlayItem mCurItem = null;
		
		public PostPoiOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		@Override
		public boolean onTap(int index) {
			OverlayItem item = getItem(index);
			mCurItem = item;
			
			// popupText and popupInfo both come from the custom_text_view layout inflated in
			// onCreate, so setting the text here changes the bitmap made from popupInfo on the
			// next line.
			popupText.setText(getItem(index).getTitle() );
			Bitmap[] bitMaps = { BMapUtil.getBitmapFromView(popupInfo) };
			//获取屏幕信息
	        DisplayMetrics metric = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(metric);
	        int width = metric.widthPixels;     	// 屏幕宽度（像素）
	        int height = metric.heightPixels;   	// 屏幕高度（像素）
	        System.out.println("height="+height+"width="+width);
			// Popup offset by screen height: below 600 gives 100, 600 to 1099 gives 120, 1100 to
			// 1499 gives 170, and 1500 or more gives 210; a 1280-pixel screen gets 170.
			int hgt = 210;
	        if(height<600){
	        	hgt = 100;
	        }else{
	        	if(height >= 600 && height< 1100 ){
	        		hgt = 120;      
		        }else{
		        	if(height >= 1100 && height< 1500 ){
		        		hgt = 170; 
		        	}else{
		        		hgt = 210;
		        	}
		        }
	        	
			}
			pop.showPopup(bitMaps, item.getPoint(), hgt);
			return true;
	}

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			
			// A tap on empty map hides any open popup; returning false leaves the tap unconsumed
			// for other handlers.
			if (pop != null) {
				pop.hidePop();
				
			}
			return false;
		}

		
	}
	
}
