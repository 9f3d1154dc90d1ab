/*
 * Callback pair: one method receives a String, the other an int.
 */
package com.gardeBex.frame.logic.listener;

/**
 * 输入框的监听回调
 */
public interface IEditTextWatch {
	public abstract void editTextCallBack(String str);

	public abstract void remainderNnmbleCallBack(int num);
}
