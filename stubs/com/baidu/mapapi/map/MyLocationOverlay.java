// Stand-in for the Baidu map SDK class MyLocationOverlay: the layer that marks the user's
// position. Nothing is drawn and no compass is read.
package com.baidu.mapapi.map;

/**
 * 我的位置图层
 */
public class MyLocationOverlay extends Overlay {

	/**
	 * 定位图层的显示模式
	 */
	public enum LocationMode {
		/** 跟随位置 */
		FOLLOWING
	}

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
	}

	public void enableCompass() {
	}

	public void setLocationMode(LocationMode locationMode) {
	}

	/**
	 * 点击位置标记时调用，子类处理；默认不处理
	 */
	protected boolean dispatchTap() {
		return false;
	}
}
