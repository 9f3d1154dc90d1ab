/*
 * CommonView subclass that only forwards the context and the layout resource id to its parent,
 * keeping every empty default hook.
 */
package gd.proj183.gardeBex.fun.car;

import android.annotation.SuppressLint;
import android.content.Context;

import gd.proj183.gardeBex.common.view.CommonView;

@SuppressLint("ViewConstructor")
public class AddCarView extends CommonView {

	public AddCarView(Context context, int layoutId) {
		
		super(context, layoutId);
	}

}
