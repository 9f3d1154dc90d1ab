// Stand-in for the Baidu location SDK class GeofenceClient. Callers only create it; it watches
// no geofence.
package com.baidu.location;

import android.content.Context;

/**
 * 地理围栏客户端（替身，不做任何事）
 */
public class GeofenceClient {

	public GeofenceClient(Context context) {
	}
}
