/*
 * Base screen for the app: it keeps GlobalData.context pointed at the activity in front and gives
 * subclasses helpers for the camera, phone calls, SMS, hiding the keyboard, dialogs and the app's
 * version name. Results come back through callback fields set by the setters. onActivityResult
 * passes the first speech match to iVoice and any returned "data" bitmap to iCamera.
 * showPublicDialog passes positive clicks to iDialogCallBack. The logout dialog clears the login
 * state held in the GlobalData singleton.
 */
package com.gardeBex.frame.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.gardeBex.R;
import com.gardeBex.frame.logic.listener.ICameraCallBack;
import com.gardeBex.frame.logic.listener.IDialogCallBack;
import com.gardeBex.frame.logic.listener.IEditTextWatch;
import com.gardeBex.frame.logic.listener.IGpsCallBack;
import com.gardeBex.frame.logic.listener.IVoiceCallBack;
import com.gardeBex.frame.util.ObjectIsNull;
import com.gardeBex.frame.view.dialog.IShowDialog;

import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.view.PublicDialog;

import java.util.ArrayList;

public class BaseActivity extends FragmentActivity{
	/**
	 * Device and OS details are copied from android.os.Build once, when the class loads, so they
	 * are plain constants for the whole process.
	 */
	public static final String Product  =  android.os.Build.PRODUCT;
	public static final String CPU_ABI  =  android.os.Build.CPU_ABI;  
	public static final String TAGS  =  android.os.Build.TAGS;  
	public static final String VERSION_CODES_BASE  =  android.os.Build.PRODUCT;  
	public static final String MODEL  =  android.os.Build.MODEL;  
	public static final int SDK = android.os.Build.VERSION.SDK_INT;
	public static final String VERSION_RELEASE  =  android.os.Build.VERSION.RELEASE;  
	public static final String DEVICE  =  android.os.Build.DEVICE;  
	public static final String DISPLAY  =  android.os.Build.DISPLAY;  
	public static final String  BRAND  =  android.os.Build.BRAND;  
	public static final String  BOARD  =  android.os.Build.BOARD;
	public static final String  FINGERPRINT  =  android.os.Build.FINGERPRINT;
	public static final String  ID  =  android.os.Build.ID;
	public static final String  MANUFACTURER  =  android.os.Build.MANUFACTURER;
	public static final String  USER  =  android.os.Build.USER;
	/** 键盘状态：初始化 **/
	public static final byte KEYBOARD_STATE_INIT = -1;
	
	/** 键盘状态：隐藏 **/
	public static final byte KEYBOARD_STATE_HIDE = -2;

	/** 键盘状态：显示 **/
	public static final byte KEYBOARD_STATE_SHOW = -3;
	
	/** 语音接口 **/
	private IVoiceCallBack iVoice;
	
	/** 语音识别请求类型 **/
	public final static int VOICE_RECOGNITION_REQUEST_CODE = 4321;
	
	/** 拍照接口 **/
	private ICameraCallBack iCamera;
	
	/** 文本框监听接口 **/
	private IEditTextWatch iEditTextWatch;
	
	/** dialog点击事件 **/
	private IDialogCallBack iDialogCallBack;
	
	/** GPS回调接口 **/
	private IGpsCallBack iGpsCallBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Each new activity overwrites this. onResume sets it again, so after going back it points
		// to the activity on screen; a destroyed one leaves the application context behind.
		GlobalData.context = this;	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		GlobalData.context = this;
	}
	
	@Override
	protected void onDestroy() {
		// Reset only when this instance is still the stored context, so destroying an activity in
		// the background does not replace the one on screen.
		if (GlobalData.context == this) {
			GlobalData.context = getApplicationContext();
		}
		super.onDestroy();
	}
	
	/***
	 * 进入相机 二次开发 开发者。直接调用这个就可以进入相机
	 */
	public void takeCamera(){
		// Opens the system camera app with request code 1. With no output file given, the camera
		// returns a small thumbnail in the "data" extra, which onActivityResult passes to iCamera.
		Intent i = new Intent(  
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE );  
		   startActivityForResult( i , 1 );
	}
	
	/***
	 * 拨打电话
	 * @param phoneNumber
	 */
	public void callPhone(String phoneNumber) {
		// ACTION_CALL places the call without showing the dialer and needs the CALL_PHONE
		// permission, or startActivity throws a SecurityException. For example, 5551234 becomes
		// the URI tel:5551234.
		Uri uri = Uri.parse("tel:"+phoneNumber);
		Intent it = new Intent(Intent.ACTION_CALL, uri);  
		startActivity(it);
	}
	
	/***
	 * 给指定号码发信息
	 * @param phoneNumber
	 */
	public void sms(String phoneNumber){  
		// ACTION_SENDTO with the smsto scheme opens a messaging app with the recipient filled in.
		// Nothing is sent until the user sends it there.
		Uri uri = Uri.parse("smsto:"+phoneNumber);  
		Intent  it = new Intent(Intent.ACTION_SENDTO,  uri);  
		startActivity(it);  
	}
	
	/***
	 * 隐藏键盘
	 * @param context 界面上下文
	 */
	public static void hideSoftKeyboard(Context context) {
		if (context == null) {
			return;
		}
		// The context must be an Activity, or this cast throws ClassCastException. With no focused
		// view there is no window token to hide the keyboard from, so nothing happens.
		View view = ((Activity) context).getCurrentFocus();
		if (view != null) {
			IBinder iBinder = view.getWindowToken();
			InputMethodManager inputMethodManager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputMethodManager != null) {
				// With HIDE_NOT_ALWAYS, the keyboard stays up if the user opened it explicitly.
				inputMethodManager.hideSoftInputFromWindow(iBinder,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	
	
	/***
	 * dialog提示
	 * @param message 提示文字
	 * @param positiveButtonString 确定按钮名字
	 * @param negativeButtonString 否定按钮名字
	 */
	public void showPublicDialog(String message,String positiveButtonString,String negativeButtonString){
		// 1.创建对话框建造者
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 2.设置内容
		builder.setMessage(message).setCancelable(false);// 设置对话框不可取消
		// positiveButton：确定按钮
		builder.setPositiveButton(positiveButtonString, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// The callback is read when the button is pressed, not when the dialog is
						// built. With none set, only a stack trace is logged, and the dialog still
						// closes as AlertDialog buttons do by default.
						if(iDialogCallBack != null){
							iDialogCallBack.positiveButtonCallBack(dialog, id);
						}else{
							new Exception("iDialogCallBack接口为null").printStackTrace();
						}
					}
				});
		// With a null or "" label no negative button is added. Because setCancelable(false) blocks
		// closing with Back, the positive button is then the only way to close the dialog.
		if (negativeButtonString != null && negativeButtonString.length() > 0) {
			// negativeButton：否定按钮
			builder.setNegativeButton(negativeButtonString, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();// 点击否定按钮关闭对话框
						}
					});
		}
		// 3.创建并显示对话框
		builder.show();
	}
	
	/***
	 * 显示语音录入提示
	 */
	public void showVoiceDialog(){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("语音录入").setMessage(
						"语音输入需要连接非Wifi网络等公共网络时,会耗费一定的流量，流量费由当地运营商收取。\n").setPositiveButton(
						"马上下载", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						}).setNegativeButton("下次再说",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
		alert.create().show();
	}
	
	/***
	 * 处理语音识别和拍照的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent data) {
		// A speech result is used only for VOICE_RECOGNITION_REQUEST_CODE with RESULT_OK and at
		// least one match. Only the first entry of the match list reaches iVoice.
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			ArrayList<String> results = data
					.getStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS);
			if(results != null && results.size() > 0){
				if(iVoice != null){
					iVoice.voiceCallBack(results.get(0));
				}else{
					new Exception("IVoiceCallBack接口为null").printStackTrace();
				}
			}
		}
		
		// This check runs for every request code and result code. Any returned Intent whose extras
		// hold a bitmap under "data" reaches iCamera, not only the one started by takeCamera.
		if(data != null && data.getExtras() != null){
			Bitmap bitmap = (Bitmap) data.getExtras().get("data");
			if(bitmap != null && iCamera != null){
				iCamera.bitmapCallBack(bitmap);
			}
		}
		// The superclass call lets FragmentActivity hand results on to the fragments that started
		// them.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/***
	 * 提示是否退出当前账号
	 */
	public void showChangeAccoutDialog(final boolean isNeedFinish){
		final PublicDialog dialog = new PublicDialog(this);
		dialog.setTitle(getResources().getString(R.string.studyCenterTipTitle));
		dialog.setContent(R.string.logOut);
		dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The left button confirms logout. It clears the user and car data and both flags
				// in the shared GlobalData instance, then closes this activity only when
				// isNeedFinish is true.
				GlobalData gd = GlobalData.getInstance();
				gd.setUserBean(null);
				gd.setUserCarInfoList(null);
				gd.setLogin(false);
				gd.setQueryCarInfo(false);
				if(isNeedFinish){
					finish();
				}
			}
		});
		dialog.setRightButtonClick(new PublicDialog.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		dialog.showDialog();
	}
	
	/***
	 * 显示dialog提示
	 * @param iShowDialog IShowDialog接口
	 * @param Content 提示的文字
	 * @param Title 标题
	 */
	public void showDialog(final IShowDialog iShowDialog,String Content,String Title){
		// The left button calls yes and the right button calls no. iShowDialog is used only when a
		// button is clicked, so a null one fails at that point, not when the dialog is shown.
		final PublicDialog dialog = new PublicDialog(this);
		dialog.setTitle(Title);
		dialog.setContent(Content);
		dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				iShowDialog.yes(v);
			}
		});
		dialog.setRightButtonClick(new PublicDialog.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				iShowDialog.no(v);
			}
		});
		dialog.showDialog();
	}
	
	/***
	 * 显示dialog提示
	 * @param iShowDialog IShowDialog接口
	 * @param Content 提示的文字
	 * @param Title 标题
	 * @param leftButton 左按钮文字
	 * @param rightButton 右按钮文字
	 */
	public void showDialog(final IShowDialog iShowDialog,String Content,String Title,String leftButton,String rightButton){
		// Same as the three-argument showDialog, plus optional labels for the two buttons.
		final PublicDialog dialog = new PublicDialog(this);
		dialog.setTitle(Title);
		dialog.setContent(Content);
		// A label is set only when ObjectIsNull.hasData returns true. Otherwise PublicDialog
		// keeps its own default text.
		if(ObjectIsNull.hasData(leftButton)){
			dialog.setLeftButton(leftButton);
		}
		if(ObjectIsNull.hasData(rightButton)){
			dialog.setRightButton(rightButton);
		}
		dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				iShowDialog.yes(v);
			}
		});
		dialog.setRightButtonClick(new PublicDialog.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				iShowDialog.no(v);
			}
		});
		dialog.showDialog();
	}

	/***
	 * 获取当前版本
	 * @return 版本名称，获取失败时为空字符串
	 */
	public String getVersion() {
		String mAPKversion = "";
		PackageManager mPackageManager = getPackageManager();
		try {
			// Flags 0 asks only for the basic PackageInfo, which already holds versionName.
			// versionName can be null when the manifest sets none, so callers may get null as well
			// as "".
			PackageInfo mPackInfo = mPackageManager.getPackageInfo(
					getPackageName(), 0);
			mAPKversion = mPackInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return mAPKversion;
	}

	public IVoiceCallBack getiVoice() {
		return iVoice;
	}

	/**
	 * Each setter replaces the previous listener, and passing null turns that callback off.
	 * onActivityResult then logs a stack trace for voice results and skips camera results.
	 */
	public void setiVoice(IVoiceCallBack iVoice) {
		this.iVoice = iVoice;
	}

	public ICameraCallBack getiCamera() {
		return iCamera;
	}

	public void setiCamera(ICameraCallBack iCamera) {
		this.iCamera = iCamera;
	}

	public IEditTextWatch getiEditTextWatch() {
		return iEditTextWatch;
	}

	public void setiEditTextWatch(IEditTextWatch iEditTextWatch) {
		this.iEditTextWatch = iEditTextWatch;
	}

	public IDialogCallBack getiDialogCallBack() {
		return iDialogCallBack;
	}

	public void setiDialogCallBack(IDialogCallBack iDialogCallBack) {
		this.iDialogCallBack = iDialogCallBack;
	}

	public IGpsCallBack getiGpsCallBack() {
		return iGpsCallBack;
	}

	public void setiGpsCallBack(IGpsCallBack iGpsCallBack) {
		this.iGpsCallBack = iGpsCallBack;
	}
	
	

}
