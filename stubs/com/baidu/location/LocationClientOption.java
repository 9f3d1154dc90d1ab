// Stand-in for the Baidu location SDK class LocationClientOption: takes the options the callers
// set. The LocationClient stand-in reports a configured position, so none of them changes it.
package com.baidu.location;

/**
 * 定位参数
 */
public class LocationClientOption {

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setServiceName(String serviceName) {
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
	}

	public void setAddrType(String addrType) {
	}

	public void setPriority(int priority) {
	}

	public void setPoiNumber(int poiNumber) {
	}

	public void disableCache(boolean cacheDisabled) {
	}
}
