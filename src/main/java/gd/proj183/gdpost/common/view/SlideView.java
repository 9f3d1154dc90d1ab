/*
 * A list row that slides left to uncover a delete area. The content and holder views are inflated
 * into a horizontal layout, and onRequireTouchEvent drags the row by changing its scroll offset.
 * On release, smoothScrollTo lets a Scroller, stepped by computeScroll, settle the row. mLastX and
 * mLastY carry the previous touch point from one call to the next.
 */
package gd.proj183.gdpost.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import gd.proj183.gdpost.R;

/**
 * 可左滑出删除区的列表行。布局 slide_view_merge 里 view_content 放行内容，
 * holder 是右侧的删除区；向左滑动时整行左移，最多移出 holder 的宽度。
 * 触摸事件由 ListViewCompat 转交给 onRequireTouchEvent。
 */
public class SlideView extends LinearLayout {

	/** 横向距离须大于纵向距离的倍数，才算横向滑动 */
	private static final int TAN = 2;
	private static final int SCROLL_DURATION = 200;

	private ViewGroup mViewContent;
	private View mHolder;
	private Scroller mScroller;
	private int mLastX = 0;
	private int mLastY = 0;

	public SlideView(Context context) {
		super(context);
		initView();
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		setOrientation(LinearLayout.HORIZONTAL);
		mScroller = new Scroller(getContext());
		View.inflate(getContext(), R.layout.slide_view_merge, this);
		mViewContent = (ViewGroup) findViewById(R.id.view_content);
		mHolder = findViewById(R.id.holder);
	}

	/**
	 * 设置行内容
	 * 
	 * @param view
	 */
	public void setContentView(View view) {
		mViewContent.addView(view);
	}

	/** 收回删除区 */
	public void shrink() {
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	/**
	 * 处理列表转来的触摸事件：横向拖动时跟手移动，松手后停在完全展开或完全收回
	 * 
	 * @param event
	 */
	public void onRequireTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int scrollX = getScrollX();
		int holderWidth = mHolder.getWidth();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = x - mLastX;
			int deltaY = y - mLastY;
			// Only moves whose x distance is at least twice their y distance drag the row; for
			// example dx 10 with dy 6 is skipped, since 10 < 12.
			if (Math.abs(deltaX) < Math.abs(deltaY) * TAN) {
				break;
			}
			// Moving left makes deltaX negative, which raises the offset; the result is clamped to
			// 0..holderWidth, so holder 120, offset 100 and deltaX -40 give 140, kept at 120.
			int newScrollX = scrollX - deltaX;
			if (newScrollX < 0) {
				newScrollX = 0;
			} else if (newScrollX > holderWidth) {
				newScrollX = holderWidth;
			}
			scrollTo(newScrollX, 0);
			break;
		// Cancel settles the row the same way as release; with a holder 120 wide, offset 61 opens
		// to 120 and offset 60 closes to 0.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 过半则展开，否则收回
			smoothScrollTo(scrollX > holderWidth / 2 ? holderWidth : 0);
			break;
		default:
			break;
		}
		mLastX = x;
		mLastY = y;
	}

	private void smoothScrollTo(int destX) {
		int scrollX = getScrollX();
		mScroller.startScroll(scrollX, 0, destX - scrollX, 0, SCROLL_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Each step moves the row and posts another redraw, which calls this method again until
		// the Scroller reports it has finished.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
}
