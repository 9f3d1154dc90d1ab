// Stand-in for the Baidu map SDK class BMapManager: the map engine is not rebuilt, so init,
// start and stop only keep the engine state; no key is checked and nothing is downloaded.
package com.baidu.mapapi;

import android.content.Context;

/**
 * 地图引擎管理
 */
public class BMapManager {

	private MKGeneralListener listener;
	private boolean running;

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		this.listener = listener;
		return true;
	}

	public boolean start() {
		running = true;
		return true;
	}

	public boolean stop() {
		running = false;
		return true;
	}
}
