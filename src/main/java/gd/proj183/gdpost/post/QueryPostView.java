/*
 * Widget holder for the mail query screen. initui hides the title's settings control, sets the
 * title, finds the widgets that QueryPostActivity reaches through getters, and fills the tip from
 * the "A-MAILQUERY_TIP" config value. setListener attaches the click handler to the widgets found
 * in initui, so initui must have run first.
 */
package gd.proj183.gdpost.post;

import android.content.Context;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardeBex.frame.logic.listener.IBaseListener;

import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gdpost.R;
import gd.proj183.gdpost.common.view.CommonView;

public class QueryPostView extends CommonView {

	private ImageView imgScan;// 二维码
	private ImageView imgScan_2;
	private Button imgSearch_scan;
	private ListView listCacheView;// 缓存列表 
	private LinearLayout listLineLayout, post_tip;

	private LinearLayout layoutQueryPost_scan;// 二维码布局
	private AutoCompleteTextView autoPostTextView; //自动缓存
	
	public QueryPostView(Context context, int rootlayout) {
		super(context, rootlayout);
	}

	@Override
	public void initui() {
		super.initui();
		
		public_title_setting.setVisibility(View.GONE);
		public_title_name.setText(getResources().getString(R.string.query_post_title));
		
		imgScan = (ImageView) findViewById(R.id.imgScan);
		imgScan_2 = (ImageView) findViewById(R.id.imgScan_2);
		imgSearch_scan = (Button) findViewById(R.id.imgSearch_scan);
		listCacheView = (ListView) findViewById(R.id.listCacheView);
		
		post_tip = (LinearLayout) findViewById(R.id.post_tip);
		layoutQueryPost_scan = (LinearLayout) findViewById(R.id.layoutQueryPost_scan);
		
		autoPostTextView = (AutoCompleteTextView) findViewById(R.id.autoCompletePostView);
		
		TextView tipTextView = ((TextView) findViewById(R.id.public_tip_info));
		String tip = DataDictionaryUtil.getValueFromAndoridConfigFor183(this.context, "A-MAILQUERY_TIP");
		// A missing config value becomes empty, so only the indent is shown.
		if (tip == null) {
			tip = "";
		}
		// The leading spaces indent the tip text.
		tipTextView.setText("      " + tip);

	}

	@Override
	public void setListener(IBaseListener listener) {
		super.setListener(listener);
		// The listener must also implement View.OnClickListener or this cast throws;
		// QueryPostActivity meets this through its onClick.
		View.OnClickListener onClickListener = (View.OnClickListener) listener;
		// Both scan icons and the scan button go to one handler, which tells them apart by view
		// id.
		imgScan.setOnClickListener(onClickListener);
		imgScan_2.setOnClickListener(onClickListener);
		imgSearch_scan.setOnClickListener(onClickListener);
	
	}

	public ImageView getimgScan() {
		return imgScan;
	}

	public ImageView getimgScan2() {
		return imgScan_2;
	}

	public Button getImgSearchScan() {
		return imgSearch_scan;
	}

	public ListView getCacheListView() {
		return listCacheView;
	}
	
	public LinearLayout getListLinearLayout() {
		return listLineLayout;
	}

	public LinearLayout getLinearpost_tip() {
		return post_tip;
	}

	public LinearLayout getLayoutQueryPost_scan() {
		return layoutQueryPost_scan;
	}

	public AutoCompleteTextView getPostTextView() {
		return autoPostTextView;
	}
}
