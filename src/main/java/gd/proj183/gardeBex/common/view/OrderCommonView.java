/*
 * Abstract RelativeLayout base that inflates a given layout into itself and then runs the
 * IOrderCommonListener hooks in order: initUI first, then initDate only when the data is non-null.
 */
package gd.proj183.gardeBex.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class OrderCommonView extends RelativeLayout implements IOrderCommonListener {

	public LayoutInflater inflater;
	public View view;
	
	private OrderCommonView(Context context) {
		super(context);
	}

	public OrderCommonView(Context context, int layoutId, Object date) {
		super(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(layoutId, this);
		// These hooks run inside the superclass constructor, before any subclass field
		// initializers have run.
		initUI();
		if (date != null) {
			initDate(date);
		}
	}

}
