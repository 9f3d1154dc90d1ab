/*
 * A dialog with one text field for a car owner's name. Both buttons share the listener passed to
 * the constructor, so the caller tells them apart by view id and reads the entry through getText.
 */
package gd.proj183.gardeBex.fun.traffic;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import gd.proj183.R;

public class TrafficCarMasterDialog extends Dialog {
	private EditText mEditText;
	private Context mcContext;
	private View.OnClickListener mOnClickListener;

	public TrafficCarMasterDialog(Context context, int theme) {
		super(context, theme);
		this.mcContext = context;

	}

	public TrafficCarMasterDialog(Context context) {
		super(context);
		this.mcContext = context;
	}

	public TrafficCarMasterDialog(Context context, View.OnClickListener onClickListener) {
		super(context);
		this.mcContext = context;
		mOnClickListener = onClickListener;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(mcContext.getResources().getString(R.string.resetpassword_text_tips));
		setContentView(R.layout.traffic_carmaster_dialog);
		// With the first two constructors the listener is null, so neither button reacts.
		findViewById(R.id.button_carMaster_dialog_sure).setOnClickListener(mOnClickListener);
		findViewById(R.id.button_carMaster_dialog_cancel).setOnClickListener(
				mOnClickListener);
		mEditText = (EditText) findViewById(R.id.editText_carMasterdialog_name);

	}
	/**
	 * mEditText is set only in onCreate, so this works only after the dialog has been shown.
	 * Surrounding whitespace is trimmed.
	 */
	public String getText() {
		return mEditText.getText().toString().trim();
	}

}
