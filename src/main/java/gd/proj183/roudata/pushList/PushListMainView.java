/*
 * Wraps the push list layout in the shared CommonView: after the base setup, initui titles the
 * screen, hides the settings button and finds the list and the search field, which the getters
 * expose.
 */
package gd.proj183.roudata.pushList;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.gardeBex.frame.logic.listener.IBaseListener;

import gd.proj183.R;
import gd.proj183.gardeBex.common.view.CommonView;

/**
 * 推送界面view
 */
public class PushListMainView extends CommonView {

	private ListView listview;
	private EditText editSearch;

	public PushListMainView(Context mContext, int layoutResID) {
		super(mContext, layoutResID);
	}

	@Override
	public void initui() {
		super.initui();
		public_title_name.setText("推送信息");
		public_title_setting.setVisibility(View.GONE);
		listview = (ListView) findViewById(R.id.listview_pushlist);
		editSearch = (EditText) findViewById(R.id.edit_pushlist_search);
	}

	@Override
	public void setListener(IBaseListener mIBaseListener) {
		super.setListener(mIBaseListener);
		// The listener must implement both AdapterView.OnItemClickListener and
		// View.OnClickListener, or these casts throw ClassCastException.
		listview.setOnItemClickListener((AdapterView.OnItemClickListener) mIBaseListener);
		public_title_back.setOnClickListener((View.OnClickListener) mIBaseListener);
	}

	public ListView getListview() {
		return listview;
	}

	public EditText getEditSearch() {
		return editSearch;
	}

	/**
	 * Exposes the base title back button so a host can attach its own click handler.
	 */
	public Button getBackButton() {
		return public_title_back;
	}


}
