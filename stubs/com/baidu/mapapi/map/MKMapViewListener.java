// Stand-in for the Baidu map SDK interface MKMapViewListener. Callers only declare a field of
// this type, so it has no callbacks.
package com.baidu.mapapi.map;

/**
 * 地图视图事件监听
 */
public interface MKMapViewListener {
}
