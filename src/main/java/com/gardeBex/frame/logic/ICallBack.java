/*
 * Callback pair through which a background request reports failure or its result.
 */
package com.gardeBex.frame.logic;

public interface ICallBack {
	
	/** 数据请求失败 **/
	void loadingDateError();
	
	/** 请求的数据处理完成，回调接口 **/
	void logicFinish(Object obj);

}
