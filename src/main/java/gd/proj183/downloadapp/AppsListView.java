/*
 * Adapts the title bar inherited from CommonView for the download list: the settings button is
 * hidden, the title is set, and the back button gets the given listener. That listener must also
 * be a View.OnClickListener, or the cast throws.
 */
package gd.proj183.downloadapp;

import android.content.Context;
import android.view.View;

import com.gardeBex.frame.logic.listener.IBaseListener;

import gd.proj183.gardeBex.common.view.CommonView;

public class AppsListView extends CommonView {

	public AppsListView(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	public void initui() {
		super.initui();
		public_title_setting.setVisibility(View.INVISIBLE);
		public_title_name.setText("下载应用");
	}

	@Override
	public void setListener(IBaseListener listener) {
		public_title_back.setOnClickListener((View.OnClickListener) listener);// 返回监听
		super.setListener(listener);
	}

}
