/*
 * Shows the user's plan list with a 新增 title button and a tip panel whose text comes from config
 * key A-APP_USERMEALTIP. initui finds the views and starts with the list shown. setListener wires
 * item clicks and the title button, then hides the loading view. setUIDate fills the list through
 * a UserSetMealAdapter, and isShowTip swaps between the tip panel and the list so only one is
 * visible.
 */
package gd.proj183.gardeBex.fun.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardeBex.frame.logic.listener.IBaseListener;

import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.SetMealBean;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.view.CommonView;

import java.util.List;

public class UserSetMealView extends CommonView {
	
	private ListView mListView;
	private List<SetMealBean> mlist;
	private TextView public_tip_info;
	private LinearLayout tip;
	public UserSetMealView(Context context, int layoutResID) {
		super(context, layoutResID);
	}
	@Override
	public void initui() {
		super.initui();
		public_title_name.setText(R.string.setmeal_title);
		public_title_setting.setText("新增");
		mListView = (ListView) findViewById(R.id.activity_usersetmeal_list);
		public_tip_info=(TextView) findViewById(R.id.public_tip_info);
		tip=(LinearLayout) findViewById(R.id.activity_usersetmeal_tip);
		String tipString=DataDictionaryUtil.getValueFromAndoridConfigFor183(context, "A-APP_USERMEALTIP");
		// A missing config value shows an empty tip instead of the text null; the leading spaces
		// indent the tip.
		if(tipString==null)
			tipString="";
		public_tip_info.setText("      "+tipString);
		isShowTip(false);
	}

	public void isShowTip(boolean isShowTip){
		if(isShowTip){
			tip.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}else{
			tip.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void setListener(IBaseListener listener) {
		super.setListener(listener);
		android.view.View.OnClickListener mClickListener = (android.view.View.OnClickListener) listener;
		// The listener must implement both View.OnClickListener and
		// AdapterView.OnItemClickListener, or one of these casts throws ClassCastException.
		android.widget.AdapterView.OnItemClickListener mItemClickListener = (android.widget.AdapterView.OnItemClickListener) listener;
		mListView.setOnItemClickListener(mItemClickListener);
		public_title_setting.setOnClickListener(mClickListener);
		hideLoadingView();
	}

	@Override
	public void setUIDate(Object object) {
		// A null argument keeps the current adapter; otherwise the object must be a List of
		// SetMealBean, and a new adapter replaces the old one.
		if (object != null) {
			mlist = (List<SetMealBean>) object;
			LayoutInflater mInflaters = LayoutInflater.from(getContext());
			UserSetMealAdapter adapter = new UserSetMealAdapter(getContext(), mInflaters,
					mlist);
			mListView.setAdapter(adapter);
		}
	}

}
