// Stand-in for the Baidu map SDK class MKSearch. There is no search service behind it:
// poiSearchNearBy searches nothing, and as no caller registers a result listener there is no
// one to report to.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 搜索服务
 */
public class MKSearch {

	/**
	 * 周边检索；本替身不检索
	 *
	 * @return -1，检索未发起
	 */
	public int poiSearchNearBy(String key, GeoPoint center, int radius) {
		return -1;
	}
}
