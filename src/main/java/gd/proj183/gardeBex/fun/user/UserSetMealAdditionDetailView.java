/*
 * Shows the plan detail screen from its layout, setting the title to 套餐详情 and hiding the title
 * bar's setting button after the base setup has run.
 */
package gd.proj183.gardeBex.fun.user;

import android.content.Context;
import android.view.View;

import gd.proj183.gardeBex.common.view.CommonView;

/**
 * 套餐资源详情页面
 */
public class UserSetMealAdditionDetailView extends CommonView {
	
	public UserSetMealAdditionDetailView(Context context, int layoutResID) {
		super(context, layoutResID);
	}

	@Override
	public void initui() {
		super.initui();
		public_title_name.setText("套餐详情");
		public_title_setting.setVisibility(View.GONE);
	}
}
