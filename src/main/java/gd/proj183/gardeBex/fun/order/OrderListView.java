/*
 * CommonView subclass that leaves UI setup to its parent and changes nothing for any data passed
 * in.
 */
package gd.proj183.gardeBex.fun.order;

import android.content.Context;

import gd.proj183.gardeBex.common.view.CommonView;

import java.util.Map;

public class OrderListView extends CommonView {

	public OrderListView(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	public void initui() {
		super.initui();
	}

	@Override
	public void setUIDate(Object date) {
		if (date instanceof Map) {
		}
	}
}
