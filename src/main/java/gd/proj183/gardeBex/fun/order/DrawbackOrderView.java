/*
 * Wraps CommonView with the given layout id and adds no behaviour of its own.
 */
package gd.proj183.gardeBex.fun.order;

import android.annotation.SuppressLint;
import android.content.Context;

import gd.proj183.gardeBex.common.view.CommonView;

@SuppressLint("ViewConstructor")
public class DrawbackOrderView extends CommonView {

    public DrawbackOrderView(Context mContext, int layoutId) {
        super(mContext, layoutId);
    }
}
