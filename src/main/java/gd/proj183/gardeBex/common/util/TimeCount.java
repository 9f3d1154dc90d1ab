/*
 * Counts down for a verification-code button. While it ticks, the button and the input field are
 * locked and the button shows the remaining seconds. When time runs out, the button's label and
 * background are restored and both controls are enabled again.
 */
package gd.proj183.gardeBex.common.util;

import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;

import gd.proj183.R;

public class TimeCount extends CountDownTimer {

	private Button AutoCode;
	private EditText editText;

	public TimeCount(long millisInFuture, long countDownInterval, Button AutoCode,EditText editText) {
		super(millisInFuture, countDownInterval);
		this.AutoCode = AutoCode;
		this.editText = editText;
	}

	@Override
	public void onFinish() {
		AutoCode.setText(R.string.resetpassword_btn_auth_code);
		AutoCode.setBackgroundResource(R.drawable.focus_smscodebtn);
		AutoCode.setClickable(true);
		editText.setEnabled(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		AutoCode.setClickable(false);
		editText.setEnabled(false);
		// Integer division truncates, so 59,400 ms left shows 59 followed by the seconds suffix.
		AutoCode.setText(millisUntilFinished / 1000+"秒");
	}

}
