// Stand-in for the Baidu map SDK class LocationData: the position shown by MyLocationOverlay.
package com.baidu.mapapi.map;

/**
 * 定位数据
 */
public class LocationData {

	/** 纬度 */
	public double latitude;
	/** 经度 */
	public double longitude;
	/** 精度半径（米） */
	public float accuracy;
	/** 方向（度） */
	public float direction;
}
