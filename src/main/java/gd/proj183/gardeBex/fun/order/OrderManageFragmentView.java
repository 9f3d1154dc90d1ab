/*
 * A CommonView inflated from the layout id passed in, used as the order screen's root view.
 */
package gd.proj183.gardeBex.fun.order;

import android.content.Context;

import gd.proj183.gardeBex.common.view.CommonView;

public class OrderManageFragmentView extends CommonView{

	
	public OrderManageFragmentView(Context context, int viewId) {
		super(context, viewId);
	}

	@Override
	public void initui() {
		super.initui();
	}
}
