// Stand-in for the Baidu map SDK interface PopupClickListener: called when a popup shown by
// PopupOverlay is clicked.
package com.baidu.mapapi.map;

/**
 * 弹出框点击监听
 */
public interface PopupClickListener {

	/**
	 * @param index 被点击的弹出框图片序号
	 */
	void onClickedPopup(int index);
}
