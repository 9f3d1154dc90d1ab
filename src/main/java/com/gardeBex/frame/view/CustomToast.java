/*
 * Shows short toasts. The resource-id overload resolves the string through the context and passes
 * it to the text overload.
 */
package com.gardeBex.frame.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 统一的提示框
 */
public class CustomToast {

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		showToast(context, context.getString(resId));
	}
}
