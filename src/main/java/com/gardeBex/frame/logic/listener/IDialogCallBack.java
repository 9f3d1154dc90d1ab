/*
 * Callback with one method receiving a DialogInterface and an int.
 */
package com.gardeBex.frame.logic.listener;

import android.content.DialogInterface;

/**
 * 对话框的回调接口
 */
public interface IDialogCallBack {
	
	public abstract void positiveButtonCallBack(DialogInterface dialog, int which);
	
}
