/*
 * A callback run when the user confirms a tip dialog with its positive button.
 */
package gd.proj183.gardeBex.common.util;

/**
 * 提示框确定按钮的回调
 */
public interface IShowTips {

	void positiveButtonCallBack();
}
