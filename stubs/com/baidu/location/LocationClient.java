// Stand-in for the Baidu location SDK class LocationClient. There is no GPS or network
// positioning: start() reports one position read from Java system properties
// "baidu.location.latitude", "baidu.location.longitude" and "baidu.location.city" (default:
// Guangzhou) to the registered listeners on the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位客户端
 */
public class LocationClient {

	private static final String DEFAULT_LATITUDE = "23.129163";
	private static final String DEFAULT_LONGITUDE = "113.264435";
	private static final String DEFAULT_CITY = "广州市";

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setAK(String ak) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * 开始定位：把配置的位置在主线程交给已注册的监听
	 */
	public void start() {
		started = true;
		final BDLocation location = new BDLocation();
		location.latitude = Double.parseDouble(System.getProperty(
				"baidu.location.latitude", DEFAULT_LATITUDE).trim());
		location.longitude = Double.parseDouble(System.getProperty(
				"baidu.location.longitude", DEFAULT_LONGITUDE).trim());
		location.city = System.getProperty("baidu.location.city", DEFAULT_CITY);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				List<BDLocationListener> current;
				synchronized (listeners) {
					current = new ArrayList<BDLocationListener>(listeners);
				}
				for (BDLocationListener listener : current) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	/**
	 * 停止定位：尚未送出的位置不再送出
	 */
	public void stop() {
		started = false;
	}
}
