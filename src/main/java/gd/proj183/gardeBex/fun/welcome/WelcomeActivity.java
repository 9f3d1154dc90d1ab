/*
 * Startup screen that checks the installed version, asks a remote service whether the app may
 * continue, and gathers organization, teller and home-menu data before moving on to MainActivity.
 * onCreate reads the package name and version and wipes stored files and databases when that
 * version differs from the one saved in SharedPreferences. onStart calls loadData once, which
 * shows a progress dialog and runs initConfig and then init on a worker thread that has its own
 * Looper. init sends the app id, APK version and config version to checkUpdates: "quit" opens a
 * network-error dialog, while "loginPage" unpacks the config zip and starts the organization
 * query. Replies come back through onActivityResult, and two flags must both be set before
 * lastJumpMainPage leaves the screen; failures lead to showRetryDialog.
 */
package gd.proj183.gardeBex.fun.welcome;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.gardeBex.frame.logic.net.json.JSONConversion;
import com.gardeBex.frame.util.DIYDebug;
import com.gardeBex.frame.util.ObjectIsNull;
import com.gardeBex.frame.view.CustomToast;
import com.chinapost.baselib.webservice.WebServiceUtils;
import com.chinapost.publiclibrary.ServiceInvoker;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.bean.SystemBean;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.db.preferences.SystemPreference;
import gd.proj183.gardeBex.common.util.DataCleanManager;
import gd.proj183.gardeBex.common.util.ZipFileUtility;
import gd.proj183.gardeBex.fun.main.MainActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 【功能】版本更新
 *
 * @name：WelcomeActivity
 *                         主要显示欢迎画面，检测网关更新及配置文件更新
 */
public class WelcomeActivity extends CommonActivity{
	/**
	 * Created while the activity is constructed, so it is bound to that thread's Looper; it is
	 * handed to ServiceInvoker in init.
	 */
	private Handler handler = new Handler();

	protected String TAG = "WelcomeActivity";
	private GlobalData globalData;
	private PackageManager mPackageManager;
	private PackageInfo mPackInfo;
	private String mAPKversion = new String();
	/**
	 * Sent to checkUpdates when the config file has no A-CONFIGVERSION entry.
	 */
	private String mCurrentConfigVersion="20130000";
	private boolean mNewConfigIsDownloaded = false;
	/**
	 * Text shown in every retry dialog; initConfig fills it from the config or from a built-in
	 * message.
	 */
	private String mErrorCheckUpdate;
	private String mAppId;
	/**
	 * Files directory that the config zip is unpacked into; mConfigFullPath is the zip inside it.
	 */
	private String mConfigPathWithoutSeperator;
	private String mConfigFullPath;
	/**
	 * Request codes that onActivityResult switches on.
	 */
	private final int RESULTACTIVITY_ONE = 1; // 获取机构和柜员代号
	private final int SHOWFUNTIONLISTKEY = 2; // 首页显示的表项
	/**
	 * Both flags must be true before lastJumpMainPage navigates.
	 */
	boolean isShowFuntionListKey = false;
	boolean isQueryOrganizationInfokey = false;
	private Dialog mDialog;
	private AlertDialog.Builder builderForNet;
	/**
	 * Keeps onStart from reloading each time the screen becomes visible; the Settings button
	 * clears it so that a return from Settings loads again.
	 */
	private boolean mDataLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonView = new WelcomeView(this, R.layout.activity_welcome);
		setContentView(commonView);

		try {
			mPackageManager = getPackageManager();
			mPackInfo = mPackageManager.getPackageInfo(this.getPackageName(), 0);
			mAPKversion = mPackInfo.versionName;
			Log.e(TAG, "Welcome. currentApk_Version = " + mAPKversion);
			mAppId = mPackInfo.packageName;
			Log.e(TAG, "packageName. currentApk_packageName = " + mAppId);

		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// Runs before onStart, so any wipe happens before loadData reads the config.
		apkVersionIsChange(mAPKversion);

	}

	protected void onStart() {
		super.onStart();
		if (!mDataLoaded) {
			mDataLoaded = true;
			loadData();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	private void loadData() { // 开启另一线程来进行数据获取操作
		showRoundProcessDialog(WelcomeActivity.this, R.layout.loading_process_dialog_anim);
		new Thread() {
			@Override
			public void run() {
				// prepare() lets code on this thread that needs a Looper, such as Toasts, run
				// without throwing; loop() then blocks, and nothing here quits it, so the thread
				// stays alive.
				Looper.prepare();
				// Must run first because it sets mCurrentConfigVersion and mErrorCheckUpdate,
				// which init sends and shows.
				initConfig();
				init();
				Looper.loop();
			}
		}.start();
	}

	public void initConfig() {
		// Stays empty if reading the device ID throws, for example without phone permission, and
		// that empty value is what gets stored.
		String imei = "";
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 基础数据
		globalData = GlobalData.getInstance();
		globalData.setImei(imei);// 设置手机的IMEI号码
		SystemPreference mSystemPreference = new SystemPreference(this);
		// Every startup marks the user as logged out.
		mSystemPreference.setIsLogin(this, false);
		
		// 读取本地文件版本号
		mConfigPathWithoutSeperator = getApplicationContext().getFilesDir().getPath();
		mConfigFullPath = mConfigPathWithoutSeperator + "/proj183config.zip";// 获取升级后的路径
		// Reads the file at DataDictionaryUtil's own path; the lookups below query what it loaded.
		DataDictionaryUtil.ReadTxtFile(DataDictionaryUtil.mConfigFullPath);
		String str = DataDictionaryUtil.getValueFromAndoridConfigFor183("A-CONFIGVERSION");
		if (str != null) {
			mCurrentConfigVersion = str;
		}
		
		mErrorCheckUpdate = DataDictionaryUtil
				.getValueFromAndoridConfigFor183("A-CHECK_GW_ERROR");
		if (mErrorCheckUpdate == null) {
			mErrorCheckUpdate = "尊敬的客户，您好！因网络原因无法检测软件可用性，请稍后重试，对您造成的不便敬请谅解！";
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RESULTACTIVITY_ONE: {
			String jsonString;
			try {
				// A null intent or missing extras throws here and is handled by a toast and
				// finishing the screen.
				jsonString = data.getExtras().getString("keyReturnedStr");
			} catch (Exception e1) {
				e1.printStackTrace();
				showToast("抱歉！系统出错。");
				finish();
				break;
			}
			DIYDebug.out(WelcomeActivity.class.getName()+"__onActivityResult:"+jsonString);
			if (!jsonString.isEmpty()) {
				List<Map<String, Object>> list = JSONConversion.jsonString2List(jsonString);
				if(!ObjectIsNull.hasData(globalData.getSystemBean())){
					globalData.setSystemBean(new SystemBean());
				}
				SystemBean systemBean= globalData.getSystemBean();
				
				// Only the first key of each map is read, so each map is expected to hold one
				// entry; for example {"D44_70_YWKBJ": "x"} sets both organization code fields to
				// "x".
				for (Map<String, Object> map : list) {
					Iterator<String> iter = map.keySet().iterator();
					String key = iter.next();
					if ("D44_70_YWKBJ".equals(key)) {
						DIYDebug.out(WelcomeActivity.class.getName()+"==启动页==机构代号=="+map.get(key));
						systemBean.setOrganizationCode((String) map.get(key));
						systemBean.setOrganizationCode_temp((String) map.get(key));
					} else if ("D44_70_OPRID".equals(key)) {
						DIYDebug.out(WelcomeActivity.class.getName()+"==启动页==柜员代号=="+map.get(key));
						systemBean.setTellerCode((String) map.get(key));
						systemBean.setTellerCode_temp((String) map.get(key));
					}
				}
			}
			// Set even when the reply was empty, so the function-list request still follows.
			isQueryOrganizationInfokey = true;
			WelcomeLogic.showFuntionList(WelcomeActivity.this, SHOWFUNTIONLISTKEY);// 获取首页显示的表项
			break;
		}
		case SHOWFUNTIONLISTKEY: {
			// With null data nothing happens, the flag stays false and the screen does not
			// navigate.
			if (data != null) {
				String jsonStringInfo;
				try {
					jsonStringInfo = data.getExtras().getString("keyReturnedStr");
				} catch (Exception e1) {
					e1.printStackTrace();
					showToast("抱歉！系统出错。");
					finish();
					break;
				}
				// A reply that contains the server's error text closes the screen instead of being
				// parsed.
				if (jsonStringInfo.contains("内部错误")) {
					CustomToast.showToast(WelcomeActivity.this, "服务器出错，请稍后再试！");
					finish();
					break;
				}
				DIYDebug.out("==jsonStringInfo=SHOWFUNTIONLISTKEY=" + jsonStringInfo);
				DIYDebug.out(WelcomeActivity.class.getName()+"_首页显示菜单项："+jsonStringInfo);
				// 处理数据
				new WelcomeLogic().dealwithShowFuntionData(jsonStringInfo);
				isShowFuntionListKey = true;
				lastJumpMainPage();
			}
			break;
		}
		}
	}

	public void lastJumpMainPage() {
		// Only onActivityResult sets these flags, so navigation waits for both replies whatever
		// order they arrive in.
		if (isShowFuntionListKey && isQueryOrganizationInfokey) {
			setIntentClass(MainActivity.class);
			finish();
		}
	}

	public void showRetryDialog(String message, String positiveButtonString, String negativeButtonString) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog always shows mErrorCheckUpdate; the message argument only chooses which
		// positive button is added, and any value other than "init" or mErrorCheckUpdate adds
		// none.
		builder.setMessage(mErrorCheckUpdate).setCancelable(false);
		if (message.equals("init")) {
			builder.setPositiveButton(positiveButtonString, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Log.e(TAG, "retry request package header again!");
					WelcomeLogic.queryOrganizationInfo(WelcomeActivity.this);// 先查询机构信息
					dialog.cancel();
				}
			});
		} else if (message.equals(mErrorCheckUpdate)) {
			builder.setPositiveButton(positiveButtonString, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// 再次请求网关检测是否需要更新
					Log.e(TAG, "retry gw");
					dialog.cancel();
					// Only init is repeated, because initConfig already loaded the config version
					// and the error text.
					showRoundProcessDialog(WelcomeActivity.this, R.layout.loading_process_dialog_anim);
					new Thread() {
						@Override
						public void run() {
							Looper.prepare();
							init();
							Looper.loop();
						}
					}.start();
				}
			});
		}

		// Without a label there is no exit button, and because the dialog cannot be cancelled the
		// user must use the positive button.
		if (negativeButtonString != null && negativeButtonString.length() > 0) {
			builder.setNegativeButton(negativeButtonString, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					finish();
				}
			});
		}
		builder.show();
	}

	@SuppressLint("SdCardPath")
	public void init() {
		// Sets the web service base URL from a string resource before checkUpdates runs.
		WebServiceUtils.init(this.getString(R.string.welcome_url_index));
		Log.e(TAG, "xilun's start time ");
		ServiceInvoker serviceInvoker = new ServiceInvoker(this, handler);
		String result;
		try {
			// Blocking remote call, which is why init runs on a worker thread.
			result = serviceInvoker.checkUpdates(mAppId, mAPKversion, mCurrentConfigVersion);
			Log.e(TAG, "Welcome. checkupdates = " + result);
			Log.e(TAG, "xilun's end time ");

			// An empty JSON object is treated as a failed check, not as an answer.
			if ("{}".equals(result)) {
				showToast(mErrorCheckUpdate);
				showRetryDialog(mErrorCheckUpdate, "重试", "退出");
			} else {
				// 检测通信成功
				try {
					JSONObject mJSONObject = new JSONObject(result);
					// A missing or non-string action ends in the JSONException or
					// ClassCastException path; only "quit" and "loginPage" lead to a further step.
					String rs = (String) mJSONObject.get("action");
					if (rs.equals("quit")) {
						// The dialog is built and shown on the UI thread.
						runOnUiThread(new Runnable() {
							public void run() {
								WelcomeActivity.this.setNetDialogBuilder();
								AlertDialog create = WelcomeActivity.this.builderForNet.create();
								create.setCanceledOnTouchOutside(false);
								create.show();
							}
						});
					} else if (rs.equals("loginPage")) {
						// The config is re-read even if unzipping failed, so the lookups match
						// whatever is on disk.
						boolean isUnZipSuccessful = ZipFileUtility.unZip(mConfigFullPath, mConfigPathWithoutSeperator);
						DataDictionaryUtil.ReadTxtFile(DataDictionaryUtil.mConfigFullPath);
						if (isUnZipSuccessful) {
							new WelcomeLogic().initData();							
							// The zip is deleted only after a successful unzip and initData, so
							// after a failed unzip it stays in place.
							deleteFile("proj183config.zip");
						}
						closeRoundProcessDialog();
						// Here this is the activity itself, because init is a method of the
						// activity and not of an inner class.
						WelcomeLogic.queryOrganizationInfo(this);// 先查询机构信息
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showRetryDialog(mErrorCheckUpdate, "重试", "退出");
				}
			}
		} catch (RemoteException e1) {
			e1.printStackTrace();
			showRetryDialog(mErrorCheckUpdate, "重试", "退出");
		}
	}
	

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** 打开进度提示，单线程 */
	private void showRoundProcessDialog(Context mContext, int layout) {
		// A new dialog is built only when none is showing, so a repeated call does not stack
		// dialogs.
		if (mDialog == null || !mDialog.isShowing()) {
			DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Search and Home are swallowed; Back dismisses the dialog but returns false,
					// so the key event continues.
					if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_HOME) {
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_BACK) {
						WelcomeActivity.this.mDialog.dismiss();
					}
					return false;
				}
			};

			mDialog = new AlertDialog.Builder(mContext).create();

			mDialog.setOnKeyListener(keyListener);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setCancelable(false);
			mDialog.show();
			// Set after show() so that the custom layout replaces the default alert content.
			mDialog.setContentView(layout);

			Window mWindow = mDialog.getWindow();
			// 背景几乎不变暗
			mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			WindowManager.LayoutParams lp = mWindow.getAttributes();
			lp.dimAmount = 0.001f;
			mWindow.setAttributes(lp);
			mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		}

	}

	/** 关闭进度提示，单线程 */
	public void closeRoundProcessDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	private void setNetDialogBuilder() {
		// 初始化对话框
		if (builderForNet == null) {
			builderForNet = new AlertDialog.Builder(this);
		}
		DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				// Cancelling the dialog, for example with Back, ends the whole process.
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		};
		builderForNet.setTitle("网络错误").setMessage("网络连接失败，请确认网络连接")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						// On return from airplane-mode settings, onStart sees the cleared flag and
						// calls loadData again.
						mDataLoaded = false;// 从设置返回时重新加载
						startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
						arg0.dismiss();
					}
				}).setNegativeButton("重试", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						// Retry repeats the full load, initConfig included.
						loadData();
						arg0.dismiss();
					}
				}).setOnCancelListener(onCancelListener);
	}

	// 在应用程序入口Activity中，判断保存在sharepreference中的版本号是否发生了改变。true:升级前，则清空SQLite中的数据。
	// false：不变，则不清空数据。
	public boolean apkVersionIsChange(String version) {
		// Example: stored "1.0" and current "1.1" wipes data, stores "1.1" and returns true;
		// stored "1.1" returns false.
		boolean isChange = false;
		SharedPreferences settings = getSharedPreferences("ApkVersion", MODE_PRIVATE);
		SharedPreferences.Editor localEditor = settings.edit();
		String oldversion = settings.getString("version", "");
		// An empty default means no version was ever saved, so a first launch gets the same wipe
		// as an upgrade.
		if (oldversion.equals("")) {// 初始
			// 清除原有旧文件，安装新版本应用程序，用户还没打开过当前应用程序，就清空文件,打开数据库
			DataCleanManager.cleanFiles(this);
			DataCleanManager.cleanDatabases(this);
			localEditor.putString("version", version);
			// commit() writes synchronously, so the new version is saved before the wipe is
			// checked on the next launch.
			localEditor.commit();
			isChange = true;
		} else {
			if (oldversion.equals(version)) {// 没有更新
				isChange = false;
			} else {
				// apkVersion发生改变了，先清空SQLite
				DataCleanManager.cleanFiles(this);
				DataCleanManager.cleanDatabases(this);
				localEditor.putString("version", version);
				localEditor.commit();
				isChange = true;
			}
		}
		return isChange;// true：发生改变了;false：没有发生改变。
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsumed = false;
		// Back on this screen ends the whole process instead of only finishing the activity; other
		// keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
			isConsumed = true;
			return isConsumed;
		}
		return super.onKeyDown(keyCode, event);
	}

}
