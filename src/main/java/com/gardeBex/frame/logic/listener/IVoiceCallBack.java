/*
 * Callback with one method that receives a String result.
 */
package com.gardeBex.frame.logic.listener;

/**
 * 语音识别的回调
 */
public interface IVoiceCallBack {

	public abstract void voiceCallBack(String voice);
	
}
