/*
 * Callback that receives a web-service reply string, or null on failure.
 */
package com.gd.proj183.routdata.common.view;

public interface ILogic {
	void setResult(String result);
}
