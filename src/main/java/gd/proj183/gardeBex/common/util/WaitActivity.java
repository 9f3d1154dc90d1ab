/*
 * Sends one request to the base platform behind a progress dialog and returns the parsed reply
 * through setResult. onCreate checks connectivity, reads the request text and the simulator flag
 * from the intent, and starts a worker thread that calls WebServiceUtils; the reply string is then
 * posted to mHandler. The handler sorts the reply into a gateway error, an empty payload or a
 * business reply. It unwraps the data field, decrypting it when an A-ENCRYPT_KEY entry exists, and
 * lets pickUp set the business return code that decides between RESULT_OK and RESULT_CANCELED.
 * Most failing paths call uploadlog.
 */
package gd.proj183.gardeBex.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.gardeBex.R;
import com.gardeBex.frame.logic.net.json.JSONConversion;
import com.gardeBex.frame.util.ObjectIsNull;
import com.gardeBex.frame.view.CustomToast;
import com.chinapost.publiclibrary.ServiceInvoker;

import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

@SuppressLint("HandlerLeak")
public class WaitActivity extends Activity {
	private String mRequestMessage;
	private Dialog mDialog;
	/**
	 * Only pickUp sets this field, and the handler reads it right after pickUp returns. It stays
	 * null if the reply has no kk.returnCode.
	 */
	private String mBusinessServerReturnCode;// 返回码：0成功，1失败
	private String mReturnedStr;// 用于存放基础平台链接时返回的未经处理的数据
	private Boolean mIsSimulator;
	private Thread mThread;
	/**
	 * Parsed from businessParam.formName in the request. It stays null when that parse fails,
	 * which also stops uploadlog from sending.
	 */
	private String mFormName;
	private String TAG = "WaitActivity";
	private boolean D = true;
	/**
	 * Built with this activity as its context and used here only to send error logs.
	 */
	private ServiceInvoker mServiceInvoker = new ServiceInvoker(this, null);
	String urlReal;
	String urlSimulator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 进度条的显示
		showRoundProcessDialog(this, R.layout.loading_process_dialog_anim);

		// 先判断有没有网络
		if (!isConnect(this)) {
			// 0 is Toast.LENGTH_SHORT. Finishing here leaves the result at the default
			// RESULT_CANCELED with no data.
			Toast.makeText(this, "网络连接失败，请确认网络连接", 0).show();
			finish();
		} else {

			// 获取参数
			mRequestMessage = getIntent().getStringExtra("keyRequestMessage");
			// Defaults to false when the caller does not pass the flag.
			mIsSimulator = getIntent().getBooleanExtra("isSimulator", false);
			// 解析主交易码
			try {
				mFormName = new JSONObject(mRequestMessage).getJSONObject(
						"businessParam").getString("formName");
			} catch (JSONException e1) {

			}

			// The network call runs off the main thread, and its result reaches the UI only
			// through a message to mHandler.
			mThread = new Thread(new Runnable() {
				private String returnedStr;

				@Override
				public void run() {
					WebServiceUtils mWebServiceUtils = new WebServiceUtils();
					try {
						urlReal = getString(R.string.welcome_url_index);
						urlSimulator = getString(R.string.welcome_url_index);

						if (mIsSimulator) {
							mWebServiceUtils.init(urlSimulator);
						} else {
							mWebServiceUtils.init(urlReal);
						}

						try {
							// If this throws IOException or XmlPullParserException, returnedStr
							// stays null and the handler treats the null as a timeout.
							returnedStr = mWebServiceUtils
									.getReturnInfo(mRequestMessage);
						} catch (IOException e) {
							e.printStackTrace();
						} catch (XmlPullParserException e) {
							e.printStackTrace();
						}

						Message msg = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("keyReturnedStr", returnedStr);
						msg.setData(bundle);
						// Reached only when nothing before it threw; an exception caught below
						// sends no message.
						mHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG, "in the thread, there's already an exception:"
								+ e.toString());
					}

				}
			});

			mThread.start();

			Window mWindow = getWindow();
			mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			WindowManager.LayoutParams lp = mWindow.getAttributes();
			lp.dimAmount = 0.0f;
		}

	}

	@Override
	protected void onDestroy() {
		// activity马上要被finish()销毁了，thread还在里面执行待服务器返回，
		// 导致异常AttachedWindowLeaked
		Log.e(TAG, " the thread interrupt()");
		if (mThread != null) {
			mThread.interrupt();
		}
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}

		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Kept in a field so uploadlog can include the raw reply.
			mReturnedStr = msg.getData().getString("keyReturnedStr");
			if (mReturnedStr == null) {
				CustomToast.showToast(getApplicationContext(), "请求超时");
				uploadlog();// 上传错误日志
				setResult(Activity.RESULT_CANCELED);
				finish();
			} else // 用于捕捉服务器返回了网关错误信息
			{
				// A "false" among the reply's own fields takes this error path; the word inside
				// the payload under "data" doesn't.
				if (isRequestMessgeError(mReturnedStr)) {
					JSONObject jGWError = null;
					try {
						jGWError = new JSONObject(mReturnedStr);
						CustomToast.showToast(getApplicationContext(), "请求超时");// 指示用户需要重新访问基础平台
						Log.e(TAG,
								"网关出错信息："
										+ jGWError.getString("data"));
						uploadlog();// 上传错误日志
					} catch (JSONException e) {
						e.printStackTrace();
					}
					setResult(Activity.RESULT_CANCELED);
					finish();
				} else// 获取到正常的服务器返回信息，即操作平台返回的信息
				{
					// rawStringToJsonString returns null when the data value cannot be obtained.
					// The literal {"kk":{}} is a reply with an empty business object, and both
					// cases end the request as cancelled.
					String jsonStrFromRaw = rawStringToJsonString(mReturnedStr);
					if (jsonStrFromRaw == null || jsonStrFromRaw.equals("{\"kk\":{}}")) {
						Log.e(TAG, "服务器严重bug，不返回任何错误信息，只有{}");
						uploadlog();// 上传错误日志
						setResult(Activity.RESULT_CANCELED);
						finish();
					} else {
						// pickUp must run before the return-code check because it is what sets
						// mBusinessServerReturnCode. For a non-zero code it has already shown a
						// toast and uploaded the log.
						String chinapostMessage = pickUp(jsonStrFromRaw);
						Bundle bundle = new Bundle();
						bundle.putString("keyReturnedStr", chinapostMessage);
						Intent iResult = new Intent();
						iResult.putExtras(bundle);
						// Only code "0" succeeds. The returnData text is passed through
						// JSONConversion.jsonString2List and attached alongside the raw string.
						if ("0".equals(mBusinessServerReturnCode)) {
							iResult.putExtra("messageMapList",
									(Serializable) JSONConversion
											.jsonString2List(chinapostMessage));
							setResult(Activity.RESULT_OK, iResult);
							finish();
						} else {
							// A null code means pickUp could not read kk.returnCode, so nothing
							// has been logged yet. A non-zero code was already logged inside
							// pickUp.
							if (mBusinessServerReturnCode == null) {
								uploadlog();// 上传错误日志
							}
							setResult(Activity.RESULT_CANCELED, iResult);
							finish();
						}
					}
				}
			}
		}
	};

	/**
	 * Takes the data field of the outer reply and decrypts it with ServiceInvoker.decrypt when
	 * A-ENCRYPT_KEY is configured; otherwise it returns the field unchanged. A failed decrypt, or
	 * a missing data field with no key configured, gives null. A null raw gives an empty string.
	 */
	private String rawStringToJsonString(String raw) {
		String sData = "";
		String sDataValue = null;
		String sDataValueDecrypted = null;
		if (raw == null) {
		} else {
			try {
				JSONObject objData = new JSONObject(raw);
				sDataValue = objData.getString("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (DataDictionaryUtil
					.getValueFromAndoridConfigFor183("A-ENCRYPT_KEY") != null) {
				try {
					sDataValueDecrypted = ServiceInvoker
							.decrypt(
									sDataValue,
									DataDictionaryUtil
											.getValueFromAndoridConfigFor183("A-ENCRYPT_KEY"));

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else// 不用加密
			{
				sDataValueDecrypted = sDataValue;
			}
			sData = sDataValueDecrypted;
		}
		return sData;
	}

	/**
	 * Copies the text into sbParam, dropping each single backslash and turning each doubled
	 * backslash into one, so a\b\\c becomes ab\c. The sentinel 'a' stands for the character after
	 * the end, so a trailing lone backslash is dropped.
	 */
	void handleBackslash(String strWithBackslash, StringBuilder sbParam) {
		for (int i = 0; i < strWithBackslash.length(); i += 1) {
			char c = strWithBackslash.charAt(i);
			char c2;
			if (strWithBackslash.length() > i + 1) {
				c2 = strWithBackslash.charAt(i + 1);
			} else {
				c2 = 'a';
			}

			if (c == '\\') {
				if (c2 == '\\') {
					sbParam.append("\\");
					Log.e(TAG, "遇到连续两个\\号");
					// Skips the second backslash so it is not read again as the start of a new
					// pair.
					i += 1;
				} else {
					sbParam.append("");
				}
			} else {
				sbParam.append(c);// 加入字符串中
			}
		}
	}

	/**
	 * 首先判断返回的请求报文里面有没有false字眼，有false表示请求出错
	 * 
	 * @param returnedStr
	 * @return
	 */
	protected boolean isRequestMessgeError(String returnedStr) {
		// Only the reply's own fields are checked, so business data that holds the word stays
		// a normal reply. Text that isn't JSON is still searched whole.
		try {
			JSONObject reply = new JSONObject(returnedStr);
			for (Iterator<String> keys = reply.keys(); keys.hasNext();) {
				// String.valueOf turns a boolean false and the string "false" alike into "false",
				// so both match. A nested object or array prints as JSON text and never matches.
				if ("false".equals(String.valueOf(reply.opt(keys.next())))) {
					return true;
				}
			}
			return false;
		} catch (JSONException e) {
			// Non-JSON text matches on any occurrence, including one inside a longer word.
			return returnedStr.contains("false");
		}
	}

	/**
	 * 从操作平台返回的信息中，捡出需要的信息，主要是判断是否成功
	 * 
	 * @param raw
	 * @return
	 */
	protected String pickUp(String raw) {
		// Reads kk.returnData as the result and kk.returnCode into mBusinessServerReturnCode. A
		// missing kk, returnData or returnCode throws JSONException inside the try. The method
		// then returns whatever realMessage held: null if returnData was missing, or the data with
		// a null code if only returnCode was missing.
		if (raw == null) {
			return "";
		} else {
			String realMessage = null;
			try {
				JSONObject jo = new JSONObject(raw);
				realMessage = jo.getJSONObject("kk").getString("returnData");
				if (realMessage != null) {
					mBusinessServerReturnCode = jo.getJSONObject("kk")
							.getString("returnCode");
					if (!mBusinessServerReturnCode.equals("0")) {
						String errorText = realMessage;
						StringBuilder sbtemp = new StringBuilder();
						// Each piece after an "&#x" must start with 4 hex digits, e.g. "4E2D;"
						// gives U+4E2D. Pieces with fewer digits are skipped.
						String[] strs = errorText.split("&#x");
						// Starting at 1 drops the text before the first marker. Only the four
						// digits of each piece are used, so anything after them, such as the ';',
						// is discarded. For example, "&#x4E2D;&#x6587;" splits into "", "4E2D;"
						// and "6587;" and yields two characters.
						for (int i = 1; i < strs.length; i++) {
							try {
								int temp = Integer.parseInt(
										strs[i].substring(0, 4), 16);
								sbtemp.append((char) temp);
							} catch (RuntimeException e) {
								e.printStackTrace();
							}
						}
						// Text with no markers is used unchanged.
						if (sbtemp.length() > 0) {
							errorText = sbtemp.toString();
						}
						String messgage;
						// Message choice order: a dictionary row matching the error text, then the
						// "*" row, then the error text itself.
						List<Map<String, String>> ToastMessage = DataDictionaryUtil
								.queryDataWithLike(this, "SYSTEMERRORTIP",
										errorText);
						System.out
								.println("ToastMessage==" + ToastMessage.toString());
						// Only the SERVICENAME of the first matching row is shown. An empty first
						// row falls back to the error text.
						if (ObjectIsNull.hasData(ToastMessage)) {
							Map<String, String> map = ToastMessage.get(0);
							if (ObjectIsNull.hasData(map)) {
								System.out.println("Map==" + map.toString());
								messgage = map.get("SERVICENAME");
							} else {
								messgage = errorText;
							}
						} else {
							List<Map<String, String>> defaultMessage = DataDictionaryUtil
									.queryDataWithLike(this, "SYSTEMERRORTIP",
											"*");
							System.out.println("defaultMessage=="
									+ defaultMessage.toString());
							if (ObjectIsNull.hasData(defaultMessage)) {
								Map<String, String> map = defaultMessage.get(0);
								if (ObjectIsNull.hasData(map)) {
									System.out.println("Map==" + map.toString());
									messgage = map.get("SERVICENAME");
								} else {
									messgage = errorText;
								}
							} else {
								messgage = errorText;
							}
						}
						// The chosen message is shown and the error is logged here, so the handler
						// does not report a non-zero code again.
						CustomToast.showToast(getApplicationContext(), messgage);
						uploadlog();// 上传错误日志
					}
				} else {
					realMessage = "chinapost's message is empty";
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return realMessage;
		}
	}

	/**
	 * Builds one text from the form name, the request and the reply, but sends it through
	 * ServiceInvoker.log only when all three are non-null. A failed form-name parse therefore
	 * stops every upload.
	 */
	void uploadlog() {
		// 上传错误信息，需要用到mFormName和mRequestMessage和mReturnedStr
		String str2xilun = "主交易码：" + mFormName + "\n" + "发送报文："
				+ mRequestMessage + "\n" + "接收报文：" + mReturnedStr;
		try {
			if (mFormName != null && mRequestMessage != null
					&& mReturnedStr != null) {
				Log.e(TAG, "下一步调用底座，异步上传error log：" + mFormName);
				mServiceInvoker.log("gd.proj183", str2xilun, "levelError",
						"服务器");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/*** 显示进度条 ***/
	public void showRoundProcessDialog(Context mContext, int layout) {

		// The home and search keys are consumed. The back key finishes the activity but returns
		// false, so the dialog still handles the key as usual.
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();

				}
				return false;
			}

		};

		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setOnKeyListener(keyListener);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		// Set after show() because AlertDialog installs its own layout when it is first shown.
		mDialog.setContentView(layout);
		Window mWindow = mDialog.getWindow();
		mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		// A dim amount of 0 keeps FLAG_DIM_BEHIND from darkening the screen, and setAttributes
		// applies the change.
		lp.dimAmount = 0.0f;
		mWindow.setAttributes(lp);

	}

	/*** 判断是否有网络 ***/
	public static boolean isConnect(Context context) {
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		try {
			// Returns true only if an active network exists, reports itself connected and is in
			// state CONNECTED. A missing service, no active network or any exception gives false.
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				// 获取网络连接管理的对象
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					// 判断当前网络是否已经连接
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			Log.v("error", e.toString());
		}
		return false;
	}
}
