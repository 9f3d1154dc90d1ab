/*
 * A map overlay holding one page of nearby-search results; setData replaces the page it holds.
 */
package gd.proj183.gdpost.vibrate;

import android.app.Activity;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.search.MKSearch;

import java.util.ArrayList;

/**
 * 地图浏览模式下一页周边检索结果的覆盖物，由 VibratePostSearch 建好后加到地图上。
 */
public class MyPoiOverlay extends Overlay {

	/** 当前页的检索结果 */
	private ArrayList mData;

	public MyPoiOverlay(Activity activity, MapView mapView, MKSearch search) {
	}

	/**
	 * 设置要显示的一页检索结果
	 * 
	 * @param data
	 */
	public void setData(ArrayList data) {
		// The list is kept by reference.
		mData = data;
	}
}
