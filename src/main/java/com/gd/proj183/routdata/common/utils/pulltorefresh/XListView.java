/*
 * onTouchEvent turns vertical drags into size changes, each scaled down by 1.8. At the top a
 * downward drag grows the header's visible height, and at the end an upward drag grows the
 * footer's bottom margin. On release it decides whether to fire onRefresh or onLoadMore. It then
 * animates back through one shared Scroller, which computeScroll applies to the header or the
 * footer according to mScrollBack. mPullRefreshing and mPullLoading block new triggers until the
 * caller calls stopRefresh or stopLoadMore.
 */
package com.gd.proj183.routdata.common.utils.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.gd.routdata.R;

/**
 * 下拉刷新、上拉加载更多的 ListView。列表头是下拉刷新区（pulltorefresh_xlistview_header），
 * 列表尾是加载更多区（pulltorefresh_xlistview_footer）。因为列表头占了第 0 行，
 * onItemClick 的 position 比适配器下标大 1。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** 拖动距离与头、尾伸展距离之比 */
	private static final float OFFSET_RADIO = 1.8f;
	/** 回弹动画时长（毫秒） */
	private static final int SCROLL_DURATION = 400;
	/** 列表尾上拉超过此距离（像素）松手即加载更多 */
	private static final int PULL_LOAD_MORE_DELTA = 50;
	/**
	 * Tells computeScroll which view the single Scroller is animating. A new startScroll replaces
	 * any animation still running.
	 */
	private static final int SCROLLBACK_HEADER = 0;
	private static final int SCROLLBACK_FOOTER = 1;

	/**
	 * Raw Y of the previous touch event. -1 means no gesture is in progress, and it is reset on
	 * every release.
	 */
	private float mLastY = -1;
	private Scroller mScroller;
	private int mScrollBack;
	/**
	 * The caller's scroll listener. The list registers itself with the superclass and forwards
	 * events here.
	 */
	private OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;

	private HeaderView mHeaderView;
	/** 列表头完全展开时的高度，下拉超过它松手即刷新 */
	private int mHeaderViewHeight;
	/**
	 * True from a release past the threshold until stopRefresh. While it is set, pulls leave the
	 * header state alone and no new onRefresh fires.
	 */
	private boolean mPullRefreshing = false;

	/** 列表尾，调用者可按数据是否还有下一页 show() 或 hide() */
	public FooterView mFooterView;
	/**
	 * Off by default. Only setPullLoadEnable changes it.
	 */
	private boolean mEnablePullLoad;
	/**
	 * True while a load-more runs. It blocks pull-triggered loads until stopLoadMore.
	 */
	private boolean mPullLoading;
	/**
	 * Set by the first setAdapter so that the footer is added only once.
	 */
	private boolean mIsFooterReady = false;

	/**
	 * Last totalItemCount seen in onScroll, which counts the header and footer rows. Used to tell
	 * when the final row is visible.
	 */
	private int mTotalItemCount;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// super is called because the overridden setOnScrollListener only stores the caller's
		// listener.
		super.setOnScrollListener(this);

		mHeaderView = new HeaderView(context);
		addHeaderView(mHeaderView);
		mFooterView = new FooterView(context);
		// 默认不能上拉加载，调用 setPullLoadEnable(true) 打开
		mFooterView.hide();

		// The height is known only after layout, so it is read in a global layout listener. It is
		// re-read on every layout pass and stays 0 until the first one.
		mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						mHeaderViewHeight = mHeaderView.mContent.getHeight();
					}
				});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 列表尾只加一次，且须在 setAdapter 之前加上
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 打开或关闭上拉加载更多
	 * 
	 * @param enable
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterView.hide();
			// Removing the listener stops taps on the hidden footer from starting a load.
			mFooterView.setOnClickListener(null);
		} else {
			// Re-enabling clears any unfinished loading flag, so the footer starts in the normal
			// state.
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(FooterView.STATE_NORMAL);
			// 点击列表尾也加载更多
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/** 刷新结束，收起列表头 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderView.setState(HeaderView.STATE_NORMAL);
			// The flag is cleared first, so resetHeaderHeight animates the header to 0 instead of
			// holding it open.
			resetHeaderHeight();
		}
	}

	/** 加载更多结束 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			// Only resets the footer state. Its margin was already animated back on release.
			mFooterView.setState(FooterView.STATE_NORMAL);
		}
	}

	/**
	 * 设置列表头上显示的最后刷新时间
	 * 
	 * @param time
	 */
	public void setRefreshTime(String time) {
		mHeaderView.mTime.setText(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/** 调用者设置的滚动监听由本类转发，本类自己也要监听滚动 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	private void updateHeaderHeight(float delta) {
		// delta is already scaled, and setVisibleHeight clamps at 0. Example: a 36 px downward
		// move adds 20 px.
		mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());
		if (!mPullRefreshing) {
			// Passing the full header height switches the arrow and hint to "ready". Dropping back
			// below returns them to normal.
			if (mHeaderView.getVisibleHeight() > mHeaderViewHeight) {
				mHeaderView.setState(HeaderView.STATE_READY);
			} else {
				mHeaderView.setState(HeaderView.STATE_NORMAL);
			}
		}
		// 下拉时停在顶部
		setSelection(0);
	}

	/** 列表头回弹：刷新中回到完全展开，否则收起 */
	private void resetHeaderHeight() {
		int height = mHeaderView.getVisibleHeight();
		// Nothing to animate when the header is already hidden.
		if (height == 0) {
			return;
		}
		// While refreshing and not over-pulled, the header stays where it is.
		if (mPullRefreshing && height <= mHeaderViewHeight) {
			return;
		}
		int finalHeight = 0;
		if (mPullRefreshing && height > mHeaderViewHeight) {
			finalHeight = mHeaderViewHeight;
		}
		mScrollBack = SCROLLBACK_HEADER;
		// Example: refreshing at height 150 with a full height of 100 animates by -50 to 100 over
		// 400 ms. When not refreshing, the header animates to 0.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		// The bottom margin stands for the footer's pull distance. setBottomMargin ignores
		// negative values, so pushing past 0 keeps the last margin.
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			// Example: a margin of 40 plus a scaled 15 gives 55, which is past 50, so the footer
			// shows the ready hint.
			if (height > PULL_LOAD_MORE_DELTA) {
				mFooterView.setState(FooterView.STATE_READY);
			} else {
				mFooterView.setState(FooterView.STATE_NORMAL);
			}
		}
		mFooterView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			// Always animates back to 0. The loading state is shown separately by setState.
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startLoadMore() {
		// Set before the listener runs, so a stopLoadMore called from inside onLoadMore still
		// clears it.
		mPullLoading = true;
		mFooterView.setState(FooterView.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// mLastY is -1 after a release, so the first event seen becomes the start point even if it
		// is not ACTION_DOWN, and its delta is 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A positive deltaY is a downward finger move.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header takes priority. Once it is out, even an upward drag shrinks it before the
			// footer or the list can react.
			if (getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉，或列表头已拉出
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
					&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				// 在底部上拉，或列表尾已拉起
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// ACTION_UP, ACTION_CANCEL and every other action fall here and are all treated as a
		// release.
		default:
			// 松手
			mLastY = -1;
			// Releasing at the top handles the header, and releasing at the end handles the
			// footer. Anywhere else, neither is reset.
			if (getFirstVisiblePosition() == 0) {
				// A refresh starts only if the header was released past its full height and no
				// refresh is running. The header then settles at its full height.
				if (!mPullRefreshing && mHeaderView.getVisibleHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					mHeaderView.setState(HeaderView.STATE_REFRESHING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			} else if (getLastVisiblePosition() == mTotalItemCount - 1) {
				// Load-more fires only when loading is enabled and idle and the pull took the
				// margin past 50 px.
				if (mEnablePullLoad && !mPullLoading
						&& mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// The superclass still gets every event, so normal scrolling and item clicks keep working
		// alongside the pulls.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset advances the animation, and postInvalidate requests another frame.
		// That frame calls computeScroll again, until the Scroller finishes.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				mHeaderView.setVisibleHeight(mScroller.getCurrY());
			} else {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Forwarded only when a caller has set a listener.
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 含列表头和列表尾
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		/** 下拉松手后刷新 */
		public void onRefresh();

		/** 上拉松手或点击列表尾后加载更多 */
		public void onLoadMore();
	}

	/**
	 * 列表头：高度随下拉变化，显示箭头、提示、最后刷新时间，刷新时显示进度圈
	 */
	private static class HeaderView extends LinearLayout {
		/**
		 * Visual states. setState ignores a repeat of the current state, so moves within a state
		 * do not restart the arrow animation.
		 */
		static final int STATE_NORMAL = 0;
		static final int STATE_READY = 1;
		static final int STATE_REFRESHING = 2;

		/**
		 * Duration of the arrow flip in milliseconds.
		 */
		private static final int ROTATE_ANIM_DURATION = 180;

		/** 布局根，改它的高度即改可见高度 */
		private View mContainer;
		/** 完全展开时的内容区 */
		View mContent;
		private ImageView mArrowImageView;
		private View mProgressBar;
		private TextView mHintTextView;
		TextView mTime;
		private int mState = STATE_NORMAL;
		private Animation mRotateUpAnim;
		private Animation mRotateDownAnim;

		HeaderView(Context context) {
			super(context);
			// 初始高度为 0，即不可见
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 0);
			mContainer = LayoutInflater.from(context).inflate(
					R.layout.pulltorefresh_xlistview_header, null);
			// Added with height 0, so the header stays hidden until a pull sets a visible height.
			addView(mContainer, lp);
			setGravity(android.view.Gravity.BOTTOM);

			// XListView reads this view's height as the pull threshold.
			mContent = findViewById(R.id.xlistview_header_content);
			mArrowImageView = (ImageView) findViewById(R.id.xlistview_header_arrow);
			mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
			mProgressBar = findViewById(R.id.xlistview_header_progressbar);
			mTime = (TextView) findViewById(R.id.xlistview_header_time);

			// The up animation turns the arrow 180° when the pull passes the threshold, and the
			// down animation turns it back. fillAfter keeps the final angle.
			mRotateUpAnim = new RotateAnimation(0.0f, -180.0f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
			mRotateUpAnim.setFillAfter(true);
			mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
			mRotateDownAnim.setFillAfter(true);
		}

		void setState(int state) {
			if (state == mState) {
				return;
			}
			// The progress circle replaces the arrow only while refreshing.
			if (state == STATE_REFRESHING) {
				mArrowImageView.clearAnimation();
				mArrowImageView.setVisibility(View.INVISIBLE);
				mProgressBar.setVisibility(View.VISIBLE);
			} else {
				mArrowImageView.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.INVISIBLE);
			}
			switch (state) {
			case STATE_NORMAL:
				// The arrow rotates back only when leaving READY. Coming from REFRESHING, it
				// reappears unrotated because its animation was cleared.
				if (mState == STATE_READY) {
					mArrowImageView.startAnimation(mRotateDownAnim);
				}
				mHintTextView.setText(R.string.xlistview_header_hint_normal);
				break;
			case STATE_READY:
				mArrowImageView.clearAnimation();
				mArrowImageView.startAnimation(mRotateUpAnim);
				mHintTextView.setText(R.string.xlistview_header_hint_ready);
				break;
			case STATE_REFRESHING:
				mHintTextView.setText(R.string.xlistview_header_hint_loading);
				break;
			default:
				break;
			}
			mState = state;
		}

		void setVisibleHeight(int height) {
			// Upward drags can produce negative heights, so they are clamped to 0.
			if (height < 0) {
				height = 0;
			}
			ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
			lp.height = height;
			mContainer.setLayoutParams(lp);
		}

		int getVisibleHeight() {
			// Reads the last height that was set, not a measured height.
			return mContainer.getLayoutParams().height;
		}
	}

	/**
	 * 列表尾：显示"加载更多"提示，加载时显示进度圈；上拉时靠底边距伸展
	 */
	public static class FooterView extends LinearLayout {
		/**
		 * Unlike the header, setState here reapplies everything on each call and does not check
		 * the current state.
		 */
		static final int STATE_NORMAL = 0;
		static final int STATE_READY = 1;
		static final int STATE_LOADING = 2;

		private View mContentView;
		private View mProgressBar;
		private TextView mHintView;

		FooterView(Context context) {
			super(context);
			View moreView = LayoutInflater.from(context).inflate(
					R.layout.pulltorefresh_xlistview_footer, null);
			addView(moreView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mContentView = findViewById(R.id.xlistview_footer_content);
			mProgressBar = findViewById(R.id.xlistview_footer_progressbar);
			mHintView = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
		}

		void setState(int state) {
			// Both are hidden first, then only the view the state needs is shown.
			mHintView.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.INVISIBLE);
			if (state == STATE_READY) {
				mHintView.setVisibility(View.VISIBLE);
				mHintView.setText(R.string.xlistview_footer_hint_ready);
			} else if (state == STATE_LOADING) {
				mProgressBar.setVisibility(View.VISIBLE);
			} else {
				mHintView.setVisibility(View.VISIBLE);
				mHintView.setText(R.string.xlistview_footer_hint_normal);
			}
		}

		void setBottomMargin(int height) {
			// Negative margins are ignored, and the old value stays.
			if (height < 0) {
				return;
			}
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mContentView.getLayoutParams();
			lp.bottomMargin = height;
			mContentView.setLayoutParams(lp);
		}

		int getBottomMargin() {
			return ((ViewGroup.MarginLayoutParams) mContentView.getLayoutParams()).bottomMargin;
		}

		/** 收起列表尾（高度为 0） */
		public void hide() {
			// Hiding zeroes the content height, but the footer row stays in the list.
			ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
			lp.height = 0;
			mContentView.setLayoutParams(lp);
		}

		/** 显示列表尾 */
		public void show() {
			ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			mContentView.setLayoutParams(lp);
		}
	}
}
