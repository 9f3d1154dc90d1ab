/*
 * Touch gestures and Scroller animations feed pixel deltas into doScroll. doScroll adds each delta
 * to an offset, turns every whole item past the rounding point into a change of currentItem and
 * keeps the remainder, so the offset stays within half an item. computeScroll replays fling and
 * justify animations as deltas through that same path, and when a fling ends, justify starts a
 * second animation that drives the remainder to zero. onDraw paints the current item and its
 * neighbours shifted by the offset, between separator lines around the middle row.
 */
package gd.proj183.gardeBex.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件，由布局文件创建。
 * <p>
 * 上下拖动或快速拨动切换条目，松手后停在最近的条目上；选中条目显示在中间一行，标签显示在其右侧。
 * 每次选中条目变化时通知OnWheelChangedListener。
 */
public class WheelView extends View {

	/** 可见条目数，选中条目居中 */
	private static final int VISIBLE_ITEMS = 5;

	/** 松手后对齐到条目的动画时长(毫秒) */
	private static final int JUSTIFY_DURATION = 300;

	/** 适配器返回-1时按此字符数计算宽度 */
	private static final int DEFAULT_ITEM_LENGTH = 4;

	/** 选中条目及标签的颜色 */
	private static final int VALUE_COLOR = Color.BLACK;

	/** 其余条目的颜色 */
	private static final int ITEMS_COLOR = Color.GRAY;

	/** 条目文字大小(像素)，调用方按屏幕密度设置 */
	public int TEXT_SIZE = 24;

	/** 条目适配器 */
	private WheelAdapter adapter;

	/** 当前选中条目 */
	private int currentItem;

	/** 是否循环滚动 */
	private boolean isCyclic;

	/** 选中条目右侧的标签 */
	private String label;

	/** 选中条目变化的监听 */
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	/** 条目相对静止位置的偏移(像素)，正值表示向下移动，始终不超过半个条目高度 */
	private int scrollingOffset;

	/** 滚动动画上一帧的位置 */
	private int lastScrollY;

	/**
	 * A single paint is used both for measuring and for drawing; its size is reset from TEXT_SIZE
	 * on each measure and draw, so a changed TEXT_SIZE takes effect on the next pass.
	 */
	private Paint textPaint;

	private Paint linePaint;

	private GestureDetector gestureDetector;

	/** 快速拨动及对齐动画 */
	private Scroller scroller;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint = new Paint();
		linePaint.setColor(Color.LTGRAY);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onDown(MotionEvent e) {
						// 按下时停止正在进行的滚动
						scroller.forceFinished(true);
						// Returning true from onDown is needed for GestureDetector to deliver the
						// later scroll and fling events.
						return true;
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
						// distanceY is the old position minus the new one, so negating it gives a
						// positive, downward delta when the finger moves down.
						doScroll((int) -distanceY);
						return true;
					}

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						// The fling starts at y 0, so resetting lastScrollY makes computeScroll's
						// first delta measure from that start.
						lastScrollY = 0;
						// The fling bounds are effectively unlimited; the non-cyclic ends are
						// enforced in doScroll, which stops the scroller on reaching one.
						scroller.fling(0, 0, 0, (int) velocityY, 0, 0,
								-Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
						invalidate();
						return true;
					}
				});
	}

	/**
	 * 设置适配器；当前条目超出新适配器的范围时改为最后一项
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = getItemsCount();
		// For example, current item 10 with a new 5-item adapter becomes 4, and an empty adapter
		// gives 0; no listener is notified of this change.
		if (currentItem >= count) {
			currentItem = Math.max(count - 1, 0);
		}
		requestLayout();
		invalidate();
	}

	/**
	 * 设置是否循环滚动
	 */
	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	/**
	 * 设置选中条目右侧的标签
	 */
	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	/**
	 * 选中指定条目：循环时按条目数取模，否则限制在条目范围内
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count > 0) {
			if (isCyclic) {
				// The double modulo keeps negative indexes in range, so -1 with 12 items gives 11.
				index = (index % count + count) % count;
			} else {
				index = Math.min(Math.max(index, 0), count - 1);
			}
		}
		// Stopping any animation and clearing the offset first places the new item exactly on the
		// middle row.
		scroller.forceFinished(true);
		scrollingOffset = 0;
		changeItem(index);
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 添加选中条目变化的监听
	 */
	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int getItemHeight() {
		// The row height is twice the text size, so 24 gives 48-pixel rows and, with five visible
		// rows, a 240-pixel content height.
		return TEXT_SIZE * 2;
	}

	/** 条目文字区域的宽度，按最长条目的字符数计算 */
	private float getItemsWidth() {
		int length = adapter == null ? 0 : adapter.getMaximumLength();
		if (length < 0) {
			length = DEFAULT_ITEM_LENGTH;
		}
		// Width assumes characters as wide as the digit 0: the length times the measured width of
		// "0".
		return textPaint.measureText("0") * length;
	}

	/** 条目与标签之间的间距 */
	private float getLabelGap() {
		return label == null ? 0 : textPaint.measureText(" ");
	}

	private float getLabelWidth() {
		return label == null ? 0 : textPaint.measureText(label);
	}

	/**
	 * 改变选中条目，有变化时通知监听
	 */
	private void changeItem(int newItem) {
		int oldItem = currentItem;
		currentItem = newItem;
		// Listeners fire only on a real change, so setting the same item again is silent.
		if (oldItem != newItem) {
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, oldItem, newItem);
			}
		}
	}

	/**
	 * 内容移动delta像素；偏移超过半个条目时切换到相邻条目
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		scrollingOffset += delta;
		if (!isCyclic) {
			// 不循环时第一项和最后一项不能越过中间一行
			int maxOffset = currentItem * itemHeight;
			int minOffset = (currentItem - count + 1) * itemHeight;
			if (scrollingOffset > maxOffset) {
				scrollingOffset = maxOffset;
				scroller.forceFinished(true);
			} else if (scrollingOffset < minOffset) {
				scrollingOffset = minOffset;
				scroller.forceFinished(true);
			}
		}
		// 四舍五入到最近的条目，向下移动时条目序号减小
		int half = itemHeight / 2;
		// Example with 48-pixel rows: offset 30 gives (30+24)/48 = 1 step, leaving -18 and moving
		// one item up the list, while offset 20 gives 44/48 = 0; integer division truncates toward
		// zero, so negative offsets round symmetrically.
		int steps = (scrollingOffset + (scrollingOffset > 0 ? half : -half))
				/ itemHeight;
		scrollingOffset -= steps * itemHeight;
		int newItem = currentItem - steps;
		if (isCyclic) {
			newItem = (newItem % count + count) % count;
		}
		changeItem(newItem);
		invalidate();
	}

	/**
	 * 把剩余偏移动画归零，使选中条目停在中间一行
	 */
	private void justify() {
		if (scrollingOffset != 0) {
			lastScrollY = 0;
			// This animates from 0 to minus the offset; computeScroll feeds those deltas through
			// doScroll, which removes exactly the leftover offset.
			scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset returns false once the animation is done, which ends the chain of
		// invalidate calls.
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
			if (scroller.isFinished()) {
				// A finished fling chains into justify; after a finished justify the offset is 0,
				// so justify does nothing more.
				justify();
			} else {
				invalidate();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without items, touches are consumed and ignored.
		if (getItemsCount() == 0) {
			return true;
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		// 松手且没有快速拨动时直接对齐
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& scroller.isFinished()) {
			// If the same UP event started a fling, the scroller is busy, so alignment waits until
			// computeScroll sees the fling finish.
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The text size must be set before measuring the item and label widths.
		textPaint.setTextSize(TEXT_SIZE);
		int width = (int) Math.ceil(getItemsWidth() + getLabelGap()
				+ getLabelWidth()) + getPaddingLeft() + getPaddingRight();
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop()
				+ getPaddingBottom();
		// resolveSize applies the parent's exact or at-most limits to the desired size.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		textPaint.setTextSize(TEXT_SIZE);
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;

		// 选中行的上下分隔线
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY
				- itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY
				+ itemHeight / 2f, linePaint);

		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		float itemsWidth = getItemsWidth();
		float labelGap = getLabelGap();
		// 条目右对齐，条目与标签整体水平居中
		float textRight = (getWidth() - itemsWidth - labelGap - getLabelWidth())
				/ 2 + itemsWidth;
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		// Shifting by half of ascent plus descent, negated, centres each line of text vertically
		// on its row's y.
		float baselineShift = -(fontMetrics.ascent + fontMetrics.descent) / 2;

		// 多画上下各一项，滚动时露出的部分也能显示
		int range = VISIBLE_ITEMS / 2 + 1;
		// range is 3, so rows -3 to 3 are drawn: seven rows for five visible ones.
		textPaint.setTextAlign(Paint.Align.RIGHT);
		for (int i = -range; i <= range; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				// Non-cyclic wheels leave the rows past either end blank.
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			// The row centre moves with scrollingOffset, so a positive offset shifts every row
			// down.
			float y = centerY + i * itemHeight + scrollingOffset;
			textPaint.setColor(i == 0 ? VALUE_COLOR : ITEMS_COLOR);
			canvas.drawText(text, textRight, y + baselineShift, textPaint);
		}

		if (label != null) {
			textPaint.setTextAlign(Paint.Align.LEFT);
			textPaint.setColor(VALUE_COLOR);
			// The label stays fixed on the middle row and does not scroll with the items.
			canvas.drawText(label, textRight + labelGap, centerY
					+ baselineShift, textPaint);
		}
	}
}
