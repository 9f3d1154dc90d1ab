// Stand-in for the Baidu map SDK class MapView: a plain View (usable from a layout) that holds
// a controller and a list of overlays. The map renderer is not rebuilt, so it draws no map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图视图
 */
public class MapView extends View {

	private static final String KEY_ZOOM = "baidu.mapview.zoom";
	private static final String KEY_CENTER_LAT = "baidu.mapview.centerLatE6";
	private static final String KEY_CENTER_LON = "baidu.mapview.centerLonE6";

	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MapController getController() {
		return controller;
	}

	/**
	 * 地图上的图层，按添加顺序
	 */
	public List<Overlay> getOverlays() {
		return overlays;
	}

	/**
	 * 图层或中心改变后重绘
	 */
	public void refresh() {
		postInvalidate();
	}

	public void setBuiltInZoomControls(boolean builtInZoomControls) {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		overlays.clear();
	}

	/**
	 * 保存中心和缩放级别
	 */
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(KEY_ZOOM, controller.zoom);
		if (controller.center != null) {
			outState.putInt(KEY_CENTER_LAT, controller.center.getLatitudeE6());
			outState.putInt(KEY_CENTER_LON, controller.center.getLongitudeE6());
		}
	}

	/**
	 * 恢复 onSaveInstanceState 保存的中心和缩放级别
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		controller.zoom = savedInstanceState.getInt(KEY_ZOOM, controller.zoom);
		if (savedInstanceState.containsKey(KEY_CENTER_LAT)) {
			controller.center = new GeoPoint(savedInstanceState.getInt(KEY_CENTER_LAT),
					savedInstanceState.getInt(KEY_CENTER_LON));
		}
		refresh();
	}
}
