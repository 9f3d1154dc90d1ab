/*
 * Each gesture's target is chosen on ACTION_DOWN. Every event of that gesture, including the down
 * itself, then goes to the chosen SlideView before normal ListView dispatch, so the row and the
 * list both see the touch.
 */
package gd.proj183.gdpost.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 支持滑动删除行的 ListView：按下时找到手指下的行，行是 SlideView 时把这一手势的触摸事件
 * 转给它；按到另一行时先收回上一行的删除区。其他行照常处理。
 */
public class ListViewCompat extends ListView {

	/** 当前手势所在的可滑动行 */
	private SlideView mFocusedItemView;

	public ListViewCompat(Context context) {
		super(context);
	}

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			SlideView item = null;
			int position = pointToPosition((int) event.getX(), (int) event.getY());
			if (position != INVALID_POSITION) {
				// pointToPosition gives an adapter position, and subtracting the first visible
				// position turns it into a child index; for example, position 12 with first
				// visible 10 gives child 2.
				View child = getChildAt(position - getFirstVisiblePosition());
				if (child instanceof SlideView) {
					item = (SlideView) child;
				}
			}
			// Touching the same row keeps it open. Touching empty space or a plain row collapses
			// the previous row, and item stays null.
			if (mFocusedItemView != null && mFocusedItemView != item) {
				mFocusedItemView.shrink();
			}
			mFocusedItemView = item;
		}
		if (mFocusedItemView != null) {
			mFocusedItemView.onRequireTouchEvent(event);
		}
		// The return value always comes from the ListView, whatever the row did with the event.
		return super.dispatchTouchEvent(event);
	}
}
