/*
 * List view for choosing among several user accounts: initui sets the title, makes the setting
 * button invisible while keeping its space, and binds the list. setListener routes row taps to the
 * listener and hides the loading view.
 */
package gd.proj183.gardeBex.fun.user;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gardeBex.frame.logic.listener.IBaseListener;

import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.UserBean;
import gd.proj183.gardeBex.common.view.CommonView;

/**
 * 选择用户名View
 */

public class ChooseUserNameView extends CommonView {
	private UserBean userInfo;

	private ListView mListView;

	public ChooseUserNameView(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	public void initui() {		
		super.initui();
		public_title_name.setText(R.string.chooseuser_text_forgot_password);
		public_title_setting.setVisibility(View.INVISIBLE);
		mListView = (ListView)findViewById(R.id.activity_choose_user_list);
	}
	
	@Override
	public void setListener(IBaseListener listener) {
		super.setListener(listener);
		//设置列表监听
		AdapterView.OnItemClickListener mItemClickListener = (AdapterView.OnItemClickListener)listener;
		mListView.setOnItemClickListener(mItemClickListener);
		hideLoadingView();
	}

	@Override
	public void setUIDate(Object object) {
	}

	public ListView getmListView() {
		return mListView;
	}

	public void setmListView(ListView mListView) {
		this.mListView = mListView;
	}
}
