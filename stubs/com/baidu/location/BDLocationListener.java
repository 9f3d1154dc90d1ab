// Stand-in for the Baidu location SDK interface BDLocationListener: the callback the
// LocationClient stand-in calls with each position it reports.
package com.baidu.location;

/**
 * 定位结果回调
 */
public interface BDLocationListener {

	/**
	 * 收到一次定位结果，在主线程调用
	 */
	void onReceiveLocation(BDLocation location);
}
