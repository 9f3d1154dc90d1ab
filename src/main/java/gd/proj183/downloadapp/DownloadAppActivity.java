/*
 * Confirms and performs the download of one app package, then hands the file to the system
 * installer. onCreate reads the url and name extras and shows a confirmation dialog. Accepting
 * starts a worker thread that opens the connection, stores the content length and downloads
 * through DownloadHelper. Meanwhile the FileDownloadInterface callbacks start, update and stop
 * post progress-dialog changes to the main-thread handler. Whatever the outcome, the thread ends
 * by messaging the handler, and the static DownloadHelper.isPause flag links the progress dialog's
 * key listener to the worker's choice to launch the installer.
 */
package gd.proj183.downloadapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.gardeBex.frame.view.CustomToast;
import com.chinapost.baselib.uiinterface.FileDownloadInterface;
import com.chinapost.baselib.utils.FileDownloadUtils;

import gd.proj183.R;

import java.io.File;
import java.net.SocketException;
import java.net.URLConnection;
import java.net.UnknownHostException;

/**
 * 下载应用
 * 
 * 
 */
public class DownloadAppActivity extends Activity  implements FileDownloadInterface{

	/**
	 * 应用包文件大小
	 */
	private int updateAkpLength = 0;

	/**
	 * 进度提示框
	 */
	private ProgressDialog progressDialog;

	/**
	 * 异步更新线程的Handler，下载结束后关闭进度框并退出
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dismiss and finish happen only once start() has created the progress dialog; a
			// message arriving before that leaves the activity open.
			if (progressDialog != null) {
				progressDialog.dismiss();
				finish();
			}
		}
	};
	DownloadHelper downloadHelper;
	String appname = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示标题栏
		setContentView(R.layout.activity_update_app);

		// Expects the extras "url" and "name", as put by AppsListActivity.
		Bundle bundle = this.getIntent().getExtras();
		final String appUrl = bundle.getString("url");
		appname = bundle.getString("name");

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setPositiveButton(R.string.download,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Storage is checked before the thread starts; without mounted external
						// storage the user gets a toast and the activity closes.
						if (Environment.MEDIA_MOUNTED.equals(Environment
								.getExternalStorageState())) {
							new Thread() {
								@Override
								public void run() {
									try {
										// 下载文件。
										String outputDir = null;
										String innerDir = null;
										try {
											// SD卡挂载时才存放到SD卡
											innerDir = DownloadAppActivity.this
													.getCacheDir()
													.getAbsolutePath();

											// Checked again inside the thread; if storage is gone
											// by now, outputDir stays null and only the cache
											// directory path is a real location.
											if (Environment.MEDIA_MOUNTED
													.equals(Environment
															.getExternalStorageState())) {
												File sdPath = Environment
														.getExternalStorageDirectory();
												outputDir = sdPath
														.getAbsolutePath()
														+ "/GDPOST/APK"; // 存放应用安装包文件夹
											}
											URLConnection conn = FileDownloadUtils
													.getConnection(appUrl);// 文件连接对象
											// Connect timeout of 30000 ms, i.e. 30 seconds; the
											// content length read next is -1 when the server sends
											// none, which update() turns into zero progress.
											conn.setConnectTimeout(30000);
											updateAkpLength = conn.getContentLength();
											// 开始下载APK
											downloadHelper = new DownloadHelper();
											// File name is the app name plus "_.apk", so "Mail"
											// becomes "Mail_.apk".
											String attachFilePath = DownloadHelper
													.downloadFile(
															DownloadAppActivity.this,
															conn, outputDir,
															innerDir,appname+"_"+".apk", true);
											// 检测下载文件是否存在，并继续操作
											File updateApk = new File(
													attachFilePath);
											// The installer is launched only when the file exists
											// and isPause was not set by back or home on the
											// progress dialog.
											if (updateApk.exists()
													&& !DownloadHelper.isPause) {
												Uri uri = Uri
														.fromFile(updateApk);
												Intent intent = new Intent(
														Intent.ACTION_VIEW);
												// This MIME type makes ACTION_VIEW open the package
												// installer for the file.
												intent.setDataAndType(uri,
														"application/vnd.android.package-archive");
												startActivity(intent);
											}
										} catch (SocketException e) {
											e.printStackTrace();
											// Toasts must run on the main thread, so each failure
											// posts its message through the handler; these
											// runnables are queued before the finally block's
											// message.
											handler.post(new Runnable() {
												@Override
												public void run() {
													Toast.makeText(
															DownloadAppActivity.this,
															"网络中断", 1).show();
													finish();
												}
											});
										}  catch (UnknownHostException e) {
											e.printStackTrace();
											handler.post(new Runnable() {
												@Override
												public void run() {
													Toast.makeText(
															DownloadAppActivity.this,
															"网络中断，请确保网络连接后再试",
															1).show();
													finish();
												}
											});
										} 
										catch (Exception e) {
											e.printStackTrace();
											handler.post(new Runnable() {
												@Override
												public void run() {
													Toast.makeText(
															DownloadAppActivity.this,
															e.getMessage(), 1)
															.show();
													finish();
												}
											});
										}
									} finally {
										// Runs on success and failure alike, so the handler closes
										// the progress dialog either way.
										handler.sendEmptyMessage(0);
									}
									super.run();
								}
							}.start();// 启动线程下载
						} else {
							CustomToast.showToast(DownloadAppActivity.this,
									"检测到手机无SD卡，无法下载应用程序");
							finish();
						}
					}
				});
		builder.setMessage("下载"+appname+"?");
		builder.setNegativeButton(R.string.update_app_btn_cancle,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						finish();
					}
				});

		final AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int keyCode,
					KeyEvent event) {
				// Back closes the activity; returning true consumes every key, so no other key
				// reaches the dialog.
				if (KeyEvent.KEYCODE_BACK == keyCode) {
					finish();
				}
				return true;
			}
		});
		alertDialog.show();
	}

	@Override
	public void start() {
		// Callbacks may arrive on the worker thread, so the dialog is built on the main thread
		// through the handler.
		handler.post(new Runnable() {
			@Override
			public void run() {
				progressDialog = new ProgressDialog(DownloadAppActivity.this);

				progressDialog.setTitle("下载");
				progressDialog.setMessage(appname+"安装包");
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				Log.i("软件更新", "文件大小：" + updateAkpLength);
				// Progress is a percentage from 0 to 100, matching the value update() computes.
				progressDialog.setMax(100);
				progressDialog.setIndeterminate(false);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialog, int keyCode,
									KeyEvent event) {
								// Back or home only sets the pause flag and shows a toast; the
								// dialog stays open until the handler or stop() dismisses it, and
								// returning true swallows all keys.
								if ((KeyEvent.KEYCODE_BACK == keyCode) || (KeyEvent.KEYCODE_HOME == keyCode)) {
									DownloadHelper.isPause = true;
									Toast.makeText(DownloadAppActivity.this, "下载中断，请重新下载！",
											Toast.LENGTH_SHORT).show();
								}
								return true;
							}
						});
				progressDialog.show();
			}
		});
	}

	@Override
	public void update(int downloadedSize) {
		// Widening to long keeps downloadedSize*100 from overflowing int for files above about 21
		// MB; 512000 of 2048000 bytes gives 25, and a length of zero or -1 gives 0.
		final int increment = updateAkpLength > 0 ? (int) ((long) downloadedSize * 100 / updateAkpLength) : 0;
		// Progress is skipped until start() has created the dialog.
		if (progressDialog != null && handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					progressDialog.setProgress(increment);
				}
			});
		}
	}
	
	@Override
	public void stop(){
		// Only the dialog is dismissed here, on the main thread; the activity itself is closed by
		// the handler message or by the error branches.
		if (progressDialog != null && handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					progressDialog.dismiss();
				}
			});
		}
	}
}
