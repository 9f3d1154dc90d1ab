// Stand-in for the Baidu map SDK class MapController: keeps the centre and zoom level of a
// MapView stand-in. Nothing is drawn.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 地图控制器
 */
public class MapController {

	private final MapView mapView;
	GeoPoint center;
	int zoom;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * 把地图中心移到指定点
	 */
	public void animateTo(GeoPoint point) {
		center = point;
		mapView.refresh();
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
		mapView.refresh();
	}

	public void enableClick(boolean clickEnabled) {
	}
}
