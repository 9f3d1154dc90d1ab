/*
 * View for the More menu that hides the title's settings button and sets the title text;
 * setListener also wires the back button.
 */
package gd.proj183.gardeBex.fun.more;

import android.content.Context;
import android.view.View;

import com.gardeBex.frame.logic.listener.IBaseListener;

import gd.proj183.R;
import gd.proj183.gardeBex.common.view.CommonView;

/**
 * 更多
 * 
 */
public class MoreView extends CommonView {
	public MoreView(Context context, int resultId) {
		super(context, resultId);
	}

	public void initui() {
		super.initui();

		// INVISIBLE keeps the button's space, so the title layout does not shift.
		public_title_setting.setVisibility(View.INVISIBLE);
		public_title_name.setText(R.string.more_setting);
	}

	@Override
	public void setListener(IBaseListener listener) {
		// The listener must also implement View.OnClickListener, or this cast throws.
		public_title_back.setOnClickListener((View.OnClickListener) listener);
		super.setListener(listener);
	}

}
