/*
 * Pager adapter over a list of prebuilt views. Each page view is added to the container when
 * created, removed when destroyed, and used as its own page key.
 */
package gd.proj183.gardeBex.fun.main;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页、广告和功能区的分页适配器：每页是集合中的一个 View
 */
public class GuidePageAdapter extends PagerAdapter {

	private final List<View> pageViews;

	/**
	 * context is not stored. The list is kept by reference, so its later changes show up after
	 * notifyDataSetChanged.
	 */
	public GuidePageAdapter(List<View> pageViews, Context context) {
		this.pageViews = pageViews;
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This matches because instantiateItem returns the page view itself as the key object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = pageViews.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// 页集合变化后重新生成全部页面
		return POSITION_NONE;
	}
}
