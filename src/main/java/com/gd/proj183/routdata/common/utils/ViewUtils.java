/*
 * Static facade that forwards keyboard hiding to BaseActivity and ListView height fitting to
 * JsonTools. The behaviour lives entirely in those helpers, so any change belongs there.
 */
package com.gd.proj183.routdata.common.utils;

import android.app.Activity;
import android.widget.ListView;

import com.gardeBex.frame.activity.BaseActivity;

import gd.proj183.gardeBex.common.util.JsonTools;

/**
 * 视图工具
 */
public class ViewUtils {

	/** 隐藏软键盘 **/
	public static void hideInputWindow(Activity activity) {
		BaseActivity.hideSoftKeyboard(activity);
	}

	/** 按所有行的高度设置 ListView 的高度，使其放在 ScrollView 中时能完整显示 **/
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		JsonTools.setListViewHeightBasedOnChildren(listView);
	}
}
