/*
 * Renders a view into a bitmap at its own unconstrained measured size.
 */
package gd.proj183.gdpost.vibrate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 地图气泡所用的工具
 */
public class BMapUtil {

	/** 把 View 按其自身大小画成 Bitmap **/
	public static Bitmap getBitmapFromView(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// Taking the max with 1 stops a view that measures zero wide or high from making
		// createBitmap throw; such a view gives a 1-pixel bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
				Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
