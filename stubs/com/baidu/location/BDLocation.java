// Stand-in for the Baidu location SDK class BDLocation: one position fix as handed to a
// BDLocationListener by the LocationClient stand-in. No real positioning is done.
package com.baidu.location;

/**
 * 一次定位结果（经纬度、城市、精度、方向）
 */
public class BDLocation {

	double latitude;
	double longitude;
	String city;
	float radius;
	float direction;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	/**
	 * 定位精度半径（米），本替身不知道精度，为 0
	 */
	public float getRadius() {
		return radius;
	}

	/**
	 * 方向（度），本替身不提供方向，为 0
	 */
	public float getDerect() {
		return direction;
	}
}
