/*
 * Shows the new-plan screen: the title reads 新增套餐, the title bar's setting button is relabelled
 * 下一步 and sends clicks to the given listener, and the expandable list that holds the plans is
 * handed out through getAdditionEListView.
 */
package gd.proj183.gardeBex.fun.user;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

import com.gardeBex.frame.logic.listener.IBaseListener;

import gd.proj183.R;
import gd.proj183.gardeBex.common.view.CommonView;

/**
 * 新增套餐页面
 */
public class UserSetMealAdditionView extends CommonView {
	
	private ExpandableListView mAdditionEListView;

	public UserSetMealAdditionView(Context context, int layoutResID) {
		super(context, layoutResID);
	}

	@Override
	public void initui() {
		super.initui();
		public_title_name.setText("新增套餐");
		public_title_setting.setText("下一步");
		mAdditionEListView = (ExpandableListView) findViewById(R.id.elistview_addition);
	}

	@Override
	public void setListener(IBaseListener listener) {
		super.setListener(listener);
		// The listener must also implement View.OnClickListener, or this cast throws
		// ClassCastException.
		android.view.View.OnClickListener l=(android.view.View.OnClickListener)listener;
		 public_title_setting.setOnClickListener(l);
	}
	
	/**
	 * 返回加载套餐列表的EListView
	 */
	public ExpandableListView getAdditionEListView() {
		return mAdditionEListView;
	}
}
