/*
 * onCreate checks the network, shows the loading dialog and starts a worker thread. The worker
 * posts its result to mHandler, which runs on the main thread, sets the activity result and
 * finishes. onDestroy interrupts the worker and dismisses the dialog. A caller that started this
 * screen for a result passes the address in the "url" extra and reads "result" on RESULT_OK.
 */
package gd.proj183.gardeBex.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.gardeBex.R;
import com.gardeBex.frame.util.IO;
import com.gardeBex.frame.view.CustomToast;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 等待页面：在后台线程里对 "url" 发一个 HTTP GET 请求，把返回的文字以 "result" 带回并关闭。
 * 与 WaitActivity 一样先查网络、显示等待框；没有网络或请求失败时不带数据取消返回。
 */
@SuppressLint("HandlerLeak")
public class WaitHttpActivity extends Activity {
	private Dialog mDialog;
	private Thread mThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a network the screen finishes before any dialog or thread exists; since no
		// result is set, the caller gets the default RESULT_CANCELED.
		if (!WaitActivity.isConnect(this)) {
			CustomToast.showToast(this, "网络连接失败，请确认网络连接");
			finish();
			return;
		}
		showProcessDialog();

		final String url = getIntent().getStringExtra("url");
		mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				// The request runs off the main thread because network I/O is not allowed there; a
				// null return stands for any failure.
				msg.obj = httpGet(url);
				mHandler.sendMessage(msg);
			}
		});
		mThread.start();
	}

	@Override
	protected void onDestroy() {
		if (mThread != null) {
			mThread.interrupt();
		}
		if (mDialog != null) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * The handler is created on the main thread, so handleMessage runs there and may show toasts,
	 * set the result and finish.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			// Every failure arrives here as null, not only a timeout: a bad address, a status
			// other than 200 or any exception.
			if (result == null) {
				CustomToast.showToast(getApplicationContext(), "请求超时");
				setResult(Activity.RESULT_CANCELED);
			} else {
				Intent iResult = new Intent();
				iResult.putExtra("result", result);
				setResult(Activity.RESULT_OK, iResult);
			}
			finish();
		}
	};

	/**
	 * 取地址返回的文字，按响应头里的字符集解码（没有时用 UTF-8）
	 * 
	 * @param urlStr
	 * @return 返回的文字；出错或返回码不是 200 时为 null
	 */
	private static String httpGet(String urlStr) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			String charset = "UTF-8";
			String contentType = conn.getContentType();
			if (contentType != null && contentType.toLowerCase().contains("charset=")) {
				// Everything after "charset=" is taken, so "text/html; charset=GBK" gives "GBK".
				charset = contentType.substring(contentType.toLowerCase().indexOf("charset=") + 8).trim();
			}
			// An unknown charset name throws, and the catch below turns that into null.
			return new String(IO.readInputStream(conn.getInputStream()), charset);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/*** 显示等待框，返回键关闭本页面 ***/
	private void showProcessDialog() {
		mDialog = new AlertDialog.Builder(this).create();
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back finishes the screen; returning false still lets the dialog handle the key
				// itself.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
				}
				return false;
			}
		});
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		// The layout is set after show(), since the dialog builds its content when shown.
		mDialog.setContentView(R.layout.loading_process_dialog_anim);
	}
}
