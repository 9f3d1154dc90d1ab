// Stand-in for the Baidu map SDK overlay base type: what MapView.getOverlays() holds. No
// overlay is drawn, as the map renderer is not rebuilt.
package com.baidu.mapapi.map;

/**
 * 地图图层基类
 */
public abstract class Overlay {
}
