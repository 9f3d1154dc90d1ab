/*
 * Callback contract with one method that hands over a Bitmap.
 */
package com.gardeBex.frame.logic.listener;

import android.graphics.Bitmap;

/**
 * 相机回调
 */
public interface ICameraCallBack {
	public abstract void bitmapCallBack(Bitmap bitmap);
}
