// Stand-in for the Baidu map SDK interface MKGeneralListener: the listener handed to
// BMapManager.init. The BMapManager stand-in checks no key and no network, so it has nothing to
// report and the interface has no callbacks.
package com.baidu.mapapi;

/**
 * 地图引擎通用事件监听
 */
public interface MKGeneralListener {
}
