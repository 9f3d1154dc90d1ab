/*
 * Keeps a row of page indicator images in step with a ViewPager. On each page selection, the image
 * at the selected index gets the selected background and every other image gets the unselected
 * one.
 */
package gd.proj183.gardeBex.fun.main;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

/**
 * 翻页时把当前页的指示点设为选中图，其余设为未选中图
 */
public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

	private final ImageView[] imageViews;
	private final int selectedRes;
	private final int unselectedRes;

	public GuidePageChangeListener(ImageView[] imageViews, int selectedRes, int unselectedRes) {
		this.imageViews = imageViews;
		this.selectedRes = selectedRes;
		this.unselectedRes = unselectedRes;
	}

	@Override
	public void onPageSelected(int position) {
		// A position past the end of the array selects no image; with 3 dots and position 4, all
		// three show unselected.
		for (int i = 0; i < imageViews.length; i++) {
			imageViews[i].setBackgroundResource(i == position ? selectedRes : unselectedRes);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
