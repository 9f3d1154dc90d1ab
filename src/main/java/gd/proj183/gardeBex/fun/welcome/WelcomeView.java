/*
 * Welcome screen view that binds the welcome image from its layout and sends taps on it to the
 * supplied listener; it shows no data.
 */
package gd.proj183.gardeBex.fun.welcome;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.gardeBex.frame.logic.listener.IBaseListener;

import gd.proj183.R;
import gd.proj183.gardeBex.common.view.CommonView;

public class WelcomeView extends CommonView {

	private ImageView imageView;

	public WelcomeView(Context context, int resource) {
		super(context, resource);
	}

	// 放置就是结合xml
	@Override
	public void initui() {
		super.initui();
		imageView = (ImageView) view.findViewById(R.id.welcome_imageView);
		Log.e("WelcomeView", "initui automatically");
	}

	// 再这里给页面的某些控件赋值数据（如果没有就不用管）
	@Override
	public void setUIDate(Object date) {
	}

	// 放置就是某些控件的监听
	@Override
	public void setListener(IBaseListener listener) {
		View.OnClickListener onClickListener = (View.OnClickListener) listener;
		// setListener must run after initui, since imageView stays null until then. The listener
		// must also implement View.OnClickListener, or the cast throws ClassCastException.
		imageView.setOnClickListener(onClickListener);
	}
}
