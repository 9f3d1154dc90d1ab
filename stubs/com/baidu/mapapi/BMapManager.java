// Stand-in for the Baidu map SDK class BMapManager: the map engine is not rebuilt, so init,
// start and stop only answer success; no key is checked and nothing is downloaded.
package com.baidu.mapapi;

import android.content.Context;

/**
 * 地图引擎管理
 */
public class BMapManager {

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}
}
