package com.gardeBex.frame.view.dialog;

/**
 * 对话框左右按钮的回调
 */
public interface IShowDialog {

	/** 左按钮 **/
	void yes(Object obj);

	/** 右按钮 **/
	void no(Object obj);
}
