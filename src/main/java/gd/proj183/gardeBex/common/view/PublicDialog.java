/*
 * Wraps a title-less Dialog inflated from public_dialog. The constructor finds the four views and
 * installs fixed click handlers on both buttons. The setters only change text or the listener
 * those handlers call, so they work before or after showDialog.
 */
package gd.proj183.gardeBex.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import gd.proj183.R;

/**
 * 公共提示框：标题、内容和左右两个按钮，点击任一按钮后先执行其回调再关闭
 */
public class PublicDialog {

	public interface OnClickListener {
		void onClick(View v);
	}

	private final Dialog dialog;
	private final TextView title;
	private final TextView content;
	private final Button leftButton;
	private final Button rightButton;
	/**
	 * These stay null until set; a button with no listener just closes the dialog.
	 */
	private OnClickListener leftClick;
	private OnClickListener rightClick;

	public PublicDialog(Context context) {
		dialog = new Dialog(context);
		// The title feature has to be requested before setContentView, because requesting a window
		// feature after content is added throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.public_dialog);
		title = (TextView) dialog.findViewById(R.id.public_dialog_title);
		content = (TextView) dialog.findViewById(R.id.public_dialog_content);
		leftButton = (Button) dialog.findViewById(R.id.public_dialog_left_bt);
		rightButton = (Button) dialog.findViewById(R.id.public_dialog_right_bt);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss, so the dialog is still open while it runs.
				if (leftClick != null) {
					leftClick.onClick(v);
				}
				dialog.dismiss();
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same order as the left button: callback first, then dismiss.
				if (rightClick != null) {
					rightClick.onClick(v);
				}
				dialog.dismiss();
			}
		});
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	public void setContent(String text) {
		content.setText(text);
	}

	public void setContent(int resId) {
		content.setText(resId);
	}

	public void setLeftButton(String text) {
		leftButton.setText(text);
	}

	public void setRightButton(String text) {
		rightButton.setText(text);
	}

	public void setLeftButtonClick(OnClickListener listener) {
		leftClick = listener;
	}

	public void setRightButtonClick(OnClickListener listener) {
		rightClick = listener;
	}

	public void showDialog() {
		dialog.show();
	}
}
