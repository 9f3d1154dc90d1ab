// Stand-in for the Baidu map SDK class PopupOverlay: the popup bubble over a map point. With no
// map renderer nothing is drawn or clicked.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 地图弹出框
 */
public class PopupOverlay {

	private final MapView mapView;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
	}

	/**
	 * 在指定点上方 yOffset 像素处显示弹出框
	 */
	public void showPopup(Bitmap[] bitmaps, GeoPoint point, int yOffset) {
		mapView.refresh();
	}

	public void showPopup(Bitmap bitmap, GeoPoint point, int yOffset) {
		showPopup(new Bitmap[] { bitmap }, point, yOffset);
	}

	public void hidePop() {
		mapView.refresh();
	}
}
