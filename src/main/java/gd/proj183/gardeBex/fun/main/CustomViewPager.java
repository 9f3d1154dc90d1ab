/*
 * A ViewPager subclass that adds no behaviour; both constructors only pass through, and the
 * AttributeSet one lets the view be inflated from layout XML.
 */
package gd.proj183.gardeBex.fun.main;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页广告轮播所用的 ViewPager
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
