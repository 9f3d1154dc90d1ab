/*
 * A home screen view built on CommonView. After the base setup runs, it finds the bottom
 * navigation bar and a guide overlay and exposes both through getters. Tapping the overlay hides
 * it with GONE, so it stops taking space and touches.
 */
package gd.proj183.gardeBex.fun.main;

import android.content.Context;
import android.view.View;

import gd.proj183.R;
import gd.proj183.gardeBex.common.view.CommonView;

import java.util.Map;

public class MainView extends CommonView {

	/**
	 * 底部导航条
	 */
	private PublicBottom bottomBar;
	
	/**
	 * 引导页面
	 */
	private View guideView;
	
	public MainView(Context context,int layout) {
		super(context,layout);
	}

	@Override
	public void initui() {
		super.initui();
		bottomBar = (PublicBottom)findViewById(R.id.ll_bottom_bar);
		guideView = findViewById(R.id.guideView);
		guideView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				guideView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void setUIDate(Object obj) {
		 if (obj instanceof Map<?, ?>) {
			
		 }
	}

	
	
	public PublicBottom getBottomBar() {
		return bottomBar;
	}

	public void setBottomBar(PublicBottom bottomBar) {
		this.bottomBar = bottomBar;
	}

	public View getGuideView() {
		return guideView;
	}

	
	
}
