/*
 * Wraps a layout resource in the shared CommonView base; initui and setListener add nothing and
 * pass straight to the base class.
 */
package gd.proj183.gdpost.vibrate;

import android.content.Context;

import com.gardeBex.frame.logic.listener.IBaseListener;

import gd.proj183.gardeBex.common.view.CommonView;

public class VibrateItemView extends CommonView {

	public VibrateItemView(Context context, int resourceId) {
		super(context, resourceId);
	}
	
	public void initui(){
		super.initui();

	}
	
	/**
	 * 为页面设置监听器
	 */
	@Override
	public void setListener(IBaseListener listener) {
		super.setListener(listener);

	}

	
}
