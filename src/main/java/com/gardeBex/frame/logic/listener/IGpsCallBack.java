/*
 * Callback with one method receiving the location as a String.
 */
package com.gardeBex.frame.logic.listener;

/**
 * 定位回调
 */
public interface IGpsCallBack {
	public abstract void locationCallBack(String location);
}
