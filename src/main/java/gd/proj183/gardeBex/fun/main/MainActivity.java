package gd.proj183.gardeBex.fun.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.gardeBex.frame.logic.ICallBack;
import com.gardeBex.frame.util.DIYDebug;
import com.gardeBex.frame.util.ObjectIsNull;
import com.gardeBex.frame.view.CustomToast;
import com.gd.proj183.routdata.androidpn.client.ServiceManager;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.bean.SystemBean;
import gd.proj183.gardeBex.common.util.Constants;
import gd.proj183.gardeBex.common.util.WaitActivity;
import gd.proj183.gardeBex.common.view.PublicDialog;
import gd.proj183.gardeBex.fun.more.AboutActivity;
import gd.proj183.gardeBex.fun.more.MoreActivity;
import gd.proj183.gardeBex.fun.more.UserCenterActivity;
import gd.proj183.gardeBex.fun.order.OrderDetailsActivity;
import gd.proj183.gardeBex.fun.order.OrderManageFragment;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen that hosts the bottom bar, the guide overlay, location lookup and the weather strip.
 * onCreate stores this instance and its view in static fields so other screens can reach them.
 */
public class MainActivity extends CommonActivity implements ILogOff {

    private LocationClient mLocClient;
	public static MainActivity mainActivity;
	public static MainView mainView;
	public static int unCompleteOrderForm = 0;
	
	private View guideView;
	/**
	 * Read by onKeyDown: only 0 makes Back reopen tab 2. Any other value makes Back close the
	 * guide or open the account dialog.
	 */
	public static int tag = 7;
	private final String PACKAGE_NAME = "gd.proj183";
    private final String VERSION_KEY = "versionCode";
    private final String FIRST_TIME = "first_time";

	public double Latitude;
    public double Longitude;
    public String City;
    private String WeatherInfo = "weather"; //public SharedPreferences 标记
    public GeofenceClient mGeofenceClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    
	private SharedPreferences weatherPreferences;
	private boolean locPaused = false;
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes tab 2 on return unless the order menu is open. refreshFlag suppresses exactly
		// one refresh and is cleared here.
		if(guideView != null && !UserCenterActivity.isOpenOrderMenu){
			if(!OrderDetailsActivity.refreshFlag){
				showDetails(2);
			}else{
				OrderDetailsActivity.refreshFlag = false;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The count is static and outlives this instance, so it is reset here.
		unCompleteOrderForm = 0;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mainView = new MainView(this, R.layout.activity_main);
		setContentView(mainView);
		// On API 10 and above this lifts every StrictMode thread check, so disk and network calls
		// on the main thread are not flagged.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		mainActivity = this;
		this.weatherPreferences = getSharedPreferences(WeatherInfo, Context.MODE_PRIVATE); 
		getBaiDuLoc();
		mainView.setListener(this);
		mainView.getBottomBar().setOnItemChangedListener(this);
		guideView = mainView.getGuideView();
		showDetails(2);
		// After these steps this activity is the only entry in the global activity list.
		GlobalData.activityList.clear();
		GlobalData.getInstance().setPayBusiNo("0000");
		GlobalData.activityList.add(this);
		
		// Must run after guideView is assigned above, since checkFirstTime changes its visibility.
		checkFirstTime();
		
		ServiceManager serviceManager = new ServiceManager(this);
		serviceManager.setNotificationIcon(R.drawable.rd_logo);
		serviceManager.startService();
		
		// Shows the last stored weather until a new reading arrives. With nothing stored it falls
		// back to the defaults in loadWeatherPreferences.
		loadWeatherPreferences();
	}
	
	
	// 加载 "首页_天气预报" 模块的数据信息
		private void loadWeatherPreferences() {
			mainView.getBottomBar().getWeather_tx1().setText(this.weatherPreferences.getString("city", "广州"));
			mainView.getBottomBar().getWeather_tx2().setText(this.weatherPreferences.getString("temperature", "暂无天气信息"));
			mainView.getBottomBar().getWeather_ioc().setImageResource( this.weatherPreferences.getInt("img", R.drawable.weather_ioc01));
		}
	
	/**
	 * 功能说明:
	 * 获取百度定位相关信息
	 */
	private void getBaiDuLoc(){
		mLocClient = new LocationClient(getApplication());
	    mLocClient.setAK("YOUR_BAIDU_AK_1");
		mLocClient.setAK("YOUR_BAIDU_AK_2");
		// 注册监听函数
		mLocClient.registerLocationListener(myListener);
		// 设置百度地图定位参数
		mGeofenceClient = new GeofenceClient(this);
		// Options are set before start() so the first request already uses them.
		setLocationOption();
		// 启动定位
		mLocClient.start();
	}
	
	
	/**
	 * 设置相关参数
	 */
	private void setLocationOption(){
	    LocationClientOption option = new LocationClientOption();
	    option.setCoorType("bd009ll");	    //返回的定位结果是百度经纬度,默认值gcj02
	    option.setServiceName("com.baidu.location.service_v2.9");
	    option.setPoiExtraInfo(true);		//是否需要POI的电话和地址等详细信息
	    option.setAddrType("all"); 			//设置是否需要地址信息，默认为无地址
	    // 360000 ms is one request every 6 minutes.
	    option.setScanSpan(360000);//设置发起定位请求的间隔时间为360000ms
	    option.setPriority(2);	//设置网络优先
	    option.setPoiNumber(10); //最多只返回10个poi结果
	    option.disableCache(true);  //禁止启用缓存定位
	    mLocClient.setLocOption(option);
	}
	
	/**
	 * 功能说明:
	 * 检查是否首次启动或版本更新，决定是否显示引导页
	 */
	private void checkFirstTime(){
		 try {
	            // The version is looked up by the fixed package name. If that lookup fails, the
	            // error is only printed and the guide keeps its layout visibility.
	            PackageInfo info = getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
	            int currentVersion = info.versionCode;
	            SharedPreferences prefs = PreferenceManager
	                    .getDefaultSharedPreferences(this);
	            boolean firstTime = prefs.getBoolean(FIRST_TIME, true);
	            int lastVersion = prefs.getInt(VERSION_KEY, 0);
	            SharedPreferences.Editor pEdit = prefs.edit();
	            // Example: stored version 0 and installed version 5 show the guide and store 5.
	            // The next launch compares 5 with 5 and hides it. The firstTime branch only runs
	            // when the version has not grown.
	            if (currentVersion > lastVersion) {
	            	guideView.setVisibility(View.VISIBLE);
	                pEdit.putInt(VERSION_KEY, currentVersion);
	                pEdit.putBoolean(FIRST_TIME, false);
	                pEdit.commit();
	            }else if(firstTime){
	                guideView.setVisibility(View.VISIBLE);
	                pEdit.putBoolean(FIRST_TIME, false);
	                pEdit.commit();
	            }else{
	            	guideView.setVisibility(View.GONE);
	            }	            
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	        }
	}
	
    /**
     * The reply from WaitActivity comes back in onActivityResult with this requestCode.
     */
    void sendMessage(String requestMessage,Boolean isSimulator,int requestCode){
    	Intent iWait = new Intent();
		iWait.putExtra("keyRequestMessage", requestMessage);
		iWait.putExtra("isSimulator", isSimulator);
		iWait.setClass(this,WaitActivity.class);
		startActivityForResult(iWait, requestCode);
    }
	@Override
	public void onItemChanged(int index) {
		showDetails(index);
	}

	/**
	 * 显示底部导航对应的页面：0 订单管理，1 更多（MoreActivity，含咨询热线、应用下载和分享），2 首页；
	 * 记下当前页供返回键使用
	 */
	public void showDetails(int index) {
		tag = index;
		if (index == 1) {
			setIntentClass(MoreActivity.class);
			return;
		}
		Fragment fragment = index == 0 ? new OrderManageFragment() : new MainFragmentDynamic();
		getSupportFragmentManager().beginTransaction().replace(R.id.details, fragment)
				.commitAllowingStateLoss();
	}

	/*
	 * 获取当前经纬度天气情况 (non-Javadoc)
	 * @see com.gardeBex.frame.logic.ICallBack#logicFinish(java.lang.Object)
	 */
	@Override
	public void logicFinish(Object result) {
		// Expects an ArrayList of maps whose first map holds the reply under "json". Any other
		// type fails the cast.
		ArrayList<Map<String,Object>> list = (ArrayList<Map<String,Object>>)result;
		if(ObjectIsNull.hasData(list)){
			Map<String,Object> map = list.get(0);
			if (ObjectIsNull.hasData(map)) {
				String jsonString = (String)map.get("json");
				jsonString = jsonString.replaceAll("jsonp1333962541001\\(", "");
				jsonString = jsonString.replaceAll("\\)", "");
			}
		}
	}
	
	protected void onResume() {
		super.onResume();
		// Every resume hides the unpaid-order badge.
		if(mainView != null && mainView.getBottomBar() != null && mainView.getBottomBar().getNotPayTextView() != null){
			mainView.getBottomBar().getNotPayTextView().setVisibility(View.GONE);
		}
		if (locPaused && mLocClient != null) {
			locPaused = false;
			mLocClient.registerLocationListener(myListener);
			mLocClient.start();
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		String jsonString = "";
		switch (resultCode) {
			case Activity.RESULT_OK:{
				// isInGoto == 0 is handled once: it is set to -2, and only the badge update runs.
				// Any other value also forwards the reply to the order-manage callback, if one is
				// set.
				if(Constants.isInGoto == 0){
					Constants.isInGoto = -2;
					// RESULT_OK assumes data carries extras with "keyReturnedStr".
					jsonString = data.getExtras().getString("keyReturnedStr");
					displayNotOrderNumber(jsonString,requestCode);
				}else{
					jsonString = data.getExtras().getString("keyReturnedStr");
					displayNotOrderNumber(jsonString,requestCode);
					/**********通过基类回调**********/
					ICallBack iCallBack = GlobalData.getInstance().getOrderManageICallBack();
					if(iCallBack != null){
						iCallBack.logicFinish(jsonString);
					}
				}
				break;
			}
			case Activity.RESULT_CANCELED:
				Log.e("MainActivity","onActivityResult ERROR get keyReturnedStr");
				break;
			default:
				break;
		}
	}
	
	/**
	 * Any reply that parses as a JSON object hides the badge and zeroes the count. Text that does
	 * not parse is only logged.
	 */
	private void displayNotOrderNumber(String jsonString,int requestCode){
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			if(jsonObject != null){
				String D44_70_MAXRECORD = jsonObject.optString("D44_70_MAXRECORD");
				if(D44_70_MAXRECORD != null){
					mainView.getBottomBar().getNotPayTextView().setVisibility(View.GONE);
					unCompleteOrderForm = 0;
				}
			}
		} catch (JSONException e) {
			Log.d("Tang", "未支付数量获取失败！！！");
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("Tang", "-----onKeyDown--------");
			// Only the first Back event is handled; repeats from a held key are ignored.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				// With the order menu open, Back goes to the user center only when logged in.
				// Otherwise nothing happens and the flag stays set.
				if (UserCenterActivity.isOpenOrderMenu) {
					if (GlobalData.getInstance().isLogin()) {
						setIntentClass(GlobalData.context,UserCenterActivity.class);
						UserCenterActivity.isOpenOrderMenu = false;
					}
				} else {
					Log.i("Tang", "tag---->" + tag);
					switch (tag) {
						case 0:
							showDetails(2);
							break;
						default:
							if (guideView.getVisibility() == View.VISIBLE) {
								guideView.setVisibility(View.GONE);
							}else{
								showChangeAccoutDialog(true);
							}
					}	
				}				
			}
		// Returns true for Back, so Back never finishes the activity by itself. Other keys go to
		// the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	/**
	* 功能说明：用户退出之后的系统设置信息
	* @param Content
	* @param Title
	 */
	public void layoutUser(String Content, String Title) {
		PublicDialog dialog = new PublicDialog(this);
		dialog.setTitle(Title);
		dialog.setContent(Content);
		dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Logging out clears the user and car data. It then restores the organization and
				// teller codes from their _temp copies in SystemBean.
				GlobalData gd= GlobalData.getInstance();
			// 设置用户信息
				gd.setUserBean(null);
				gd.setUserCarInfoList(null);
				gd.setLogin(false);
				gd.setQueryCarInfo(false);
				
				mainView.getBottomBar().setSelectedState(0);// 设置功能选单按钮的状态
				CustomToast.showToast(GlobalData.context, "注销成功...");
				
				//请记住要清除当前主动员身份
				SystemBean systemBean = GlobalData.getInstance().getSystemBean();
				String defaultOrganizationCode = systemBean.getOrganizationCode_temp();
				String defaultTellerCode = systemBean.getTellerCode_temp();
				DIYDebug.out("==defaultOrganizationCode=="+defaultOrganizationCode);
				DIYDebug.out("==defaultTellerCode=="+defaultTellerCode);
				systemBean.setOrganizationCode(defaultOrganizationCode);
				systemBean.setTellerCode(defaultTellerCode);
			}
		});

		dialog.setRightButtonClick(new PublicDialog.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		dialog.showDialog();
	}

	@Override
	public void isLogOff(boolean isLogOff) {
		showChangeAccoutDialog(false);
	}
	
	/**
	 * 功能说明:
	 * Menu按钮选中状态
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Id 1 is the About item added in onCreateOptionsMenu.
		switch (item.getItemId()) {
			case 1:
				setIntentClass(AboutActivity.class);
				break;
		}
		return false;
	}
	/**
	 * 功能说明:
	 * 创建Menu按钮
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 must match the case in onOptionsItemSelected.
		menu.add(Menu.NONE, 1, 1, getResources().getString(R.string.about));
		return true;

	}

	public MainView getMainView() {
		return mainView;
	}

	public void setMainView(MainView mainView) {
		// Writes the static field, so every reader of MainActivity.mainView sees the new view.
		MainActivity.mainView = mainView;
	}

	public void refeshMainView(){
	}
	
	/**
	 * Created during construction on the main thread, so handleMessage runs there and may update
	 * views. It expects a JSON object "weatherinfo" holding city, temp1, temp2 and weather. Any
	 * missing key throws JSONException and nothing is shown or stored.
	 */
	Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String res = (String) msg.obj;
            try {
                JSONObject object = new JSONObject(res);
                JSONObject object1 = object.getJSONObject("weatherinfo");

                String city = object1.getString("city");
                String ltemp1 = object1.getString("temp1");
                String htemp2 = object1.getString("temp2");
                String weatherType = object1.getString("weather");
                
                int weatherTypeId = R.drawable.weather_ioc01;
                // Checked in order, so text containing both 晴 and 雨 gets the sunny icon. Text
                // matching none keeps weather_ioc01.
                if (weatherType.contains("晴")) {
                    weatherTypeId = R.drawable.weather_ioc01;
                } else if (weatherType.contains("雨")) {
                	weatherTypeId = R.drawable.weather_ioc04;
                } else if (weatherType.contains("多云")) {
                	weatherTypeId = R.drawable.weather_ioc02;
                } else if (weatherType.contains("阴")) {
                	weatherTypeId = R.drawable.weather_ioc03;
                }
                // Example: city 广州, weather 多云, temp2 30℃, temp1 22℃ show "广州   多云" and "30℃-22℃".
                mainView.getBottomBar().getWeather_tx1().setText(city + "   " + weatherType);
                mainView.getBottomBar().getWeather_tx2().setText(htemp2+"-"+ltemp1);
                mainView.getBottomBar().getWeather_ioc().setImageResource(weatherTypeId);
                // 记录下数据
                final SharedPreferences.Editor edit = weatherPreferences.edit();
                // Keys match the ones loadWeatherPreferences reads. "city" stores city and weather
                // together.
                edit.putString("city", city + "   " + weatherType);
                edit.putString("temperature", htemp2+"-"+ltemp1);
                edit.putInt("img", weatherTypeId);
                edit.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    
	public void callBackLocation() {
		AsyncTask<String, Integer, String> task = new AsyncTask<String, Integer, String>() {
			@Override
			protected String doInBackground(String... params) {
				return WeatherSer.getWeather(City);
			}

			@Override
			protected void onPostExecute(String result) {
				// Only a non-null result is handed to handler for parsing.
				if (result != null) {
					Message msg = new Message();
					msg.obj = result;
					handler.sendMessage(msg);
				}
			}
		};
		task.execute("");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The listener is removed before the client is stopped.
		mLocClient.unRegisterLocationListener(myListener); //注销掉监听
    	mLocClient.stop(); //停止定位服务
    	locPaused = true;
	}
	
	
	/**
	 * Ignores null results. Each fix updates the public coordinates and city, then calls
	 * callBackLocation.
	 */
	public class MyLocationListenner implements BDLocationListener {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					Latitude = location.getLatitude();
					Longitude = location.getLongitude();
					City = location.getCity();
					System.out.println("Latitude=" + "    " + Latitude+"   "+"Longitude=   "+Longitude+"   "+"City=   "+City);
					callBackLocation();
				}
			}
			
			public void onReceivePoi(BDLocation poiLocation) {
				 if (poiLocation != null) {
					 Latitude = poiLocation.getLatitude();
					 Longitude = poiLocation.getLongitude();
					 City = poiLocation.getCity();
				 	 System.out.println("Latitude=" + "    " + Latitude+"   "+"Longitude=   "+Longitude+"   "+"City=   "+City);
					callBackLocation();
				}
			}
		}
}
