/*
 * Main view of the customer mail list screen. initui sets the title and the settings button text,
 * finds the hint layout, tip layout and list, and fills the tip from a config entry. The tip
 * layout starts hidden. CustomerPostActivity later uses the getters to switch between the list and
 * the empty-list hints. setListener sends the settings button's clicks to the listener.
 */
package gd.proj183.gdpost.post;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardeBex.frame.logic.listener.IBaseListener;

import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gdpost.R;
import gd.proj183.gdpost.common.view.CommonView;
import gd.proj183.gdpost.common.view.ListViewCompat;

/**
 * @Subject CustomerPostActivity主页面
 */
public class CustomPostView extends CommonView {

	private ListViewCompat listListView;
	private LinearLayout publicTipLayout; // 提示层布局
	private RelativeLayout relativeLayout; // 中部布局

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param resId
	 */
	public CustomPostView(Context context, int resId) {
		super(context, resId);
	}

	@Override
	public void initui() {
		super.initui();

		// 标题层
		public_title_name.setText(getResources().getString(R.string.query_postlist_title));
		relativeLayout = (RelativeLayout) this.findViewById(R.id.post_hint_layout);
		publicTipLayout = (LinearLayout) findViewById(R.id.public_tip_layout);
		listListView = (ListViewCompat) this.findViewById(R.id.listMailView);
		public_title_setting.setText(getResources().getString(R.string.btn_txt_title));
		TextView tipTextView = (TextView) findViewById(R.id.public_tip_info);
		String tip = DataDictionaryUtil.getValueFromAndoridConfigFor183(context, "A-NONMAILINFO_TIP");
		// A null value and an empty value both end as an empty tip, which shows only the indent.
		if (tip == null || tip.equals(""))
			tip = "";
		tipTextView.setText("      " + tip);
		// Hidden until CustomerPostActivity finds an empty or null mail list and makes it visible.
		publicTipLayout.setVisibility(View.GONE);

	}

	@Override
	public void setListener(IBaseListener listener) {
		super.setListener(listener);
		// The listener must implement View.OnClickListener, or this cast throws.
		OnClickListener l = (OnClickListener) listener;
		public_title_setting.setOnClickListener(l);
	}

	/**
	 * 获得窗口上的ListView
	 * 
	 * @return
	 */
	public ListViewCompat getCustomListView() {
		return this.listListView;
	}

	public RelativeLayout getRelativeLayout() {
		return relativeLayout;
	}

	/**
	 * @return the publicTipLayout
	 */
	public LinearLayout getPublicTipLayout() {
		return publicTipLayout;
	}

}
