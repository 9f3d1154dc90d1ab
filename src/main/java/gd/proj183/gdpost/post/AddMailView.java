/*
 * Sets up the add-mail screen: it hides the title's settings button, sets the title text, finds
 * the scan image, save button and two input fields, and fills the tip line from a config entry.
 * setListener sends scan and save clicks to the given listener and uses both views, so initui must
 * have run first.
 */
package gd.proj183.gdpost.post;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardeBex.frame.logic.listener.IBaseListener;

import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gdpost.R;
import gd.proj183.gdpost.common.view.CommonView;

public class AddMailView extends CommonView {

	private ImageView imgScan;
	private Button btnSave;
	private EditText editView;
	private LinearLayout listLineLayout;
	private LinearLayout listTitleLayout;
	private EditText autoPostTextView;

	public AddMailView(Context context, int resId) {
		super(context, resId);
	}

	@Override
	public void initui() {
		super.initui();

		public_title_setting.setVisibility(View.GONE);
		public_title_name.setText(getResources().getString(R.string.view_txt_title));
		imgScan = (ImageView) this.findViewById(R.id.imgScan4Add);
		btnSave = (Button) this.findViewById(R.id.button_saveMail);

		autoPostTextView = (EditText) this.findViewById(R.id.autoCompletePostView4Add);
		editView = (EditText) this.findViewById(R.id.addFlag);
		TextView tipTextView = (TextView) findViewById(R.id.public_tip_info);
		// A missing config value becomes an empty string, so the tip line shows only the indent
		// and never the text "null".
		String tip = DataDictionaryUtil.getValueFromAndoridConfigFor183(context, "A-MAILADD_TIP");
		if (tip == null)
			tip = "";
		// The leading spaces indent the tip text inside its TextView.
		tipTextView.setText("      " + tip);
	}

	public void setListener(IBaseListener listener) {
		super.setListener(listener);
		// The listener must also implement View.OnClickListener; any other listener makes this
		// cast throw ClassCastException.
		OnClickListener l = (OnClickListener) listener;
		imgScan.setOnClickListener(l);
		btnSave.setOnClickListener(l);

	}

	public ImageView getimgScan() {
		return imgScan;
	}

	/**
	 * @return the btnSave
	 */
	public Button getBtnSave() {
		return btnSave;
	}

	public LinearLayout getListLinearLayout() {
		return listLineLayout;
	}

	public LinearLayout getListTitleLayout() {
		return listTitleLayout;
	}

	public EditText getEditView() {
		return editView;
	}

	public EditText getPostTextView() {
		return autoPostTextView;
	}

}
