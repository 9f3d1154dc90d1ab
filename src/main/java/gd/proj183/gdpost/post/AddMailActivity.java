/*
 * Screen that adds a mail item to the logged-in member's tracking list. The user types or scans a
 * mail number and enters a flag, and saveMail checks both before sending a 4476603 request, built
 * by mailInfo, through WaitActivity. onActivityResult then either closes the screen on a non-empty
 * reply or fills the number field from the scanner.
 */
package gd.proj183.gdpost.post;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.gardeBex.frame.view.CustomToast;
import com.zijunlin.Zxing.Demo.CaptureActivity;

import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.util.WaitActivity;
import gd.proj183.gdpost.R;
import gd.proj183.gdpost.common.activity.CommonActivity;

/**
 * @Subject AddMailActivity(添加邮件)页面，由CustomerPostActivity打开。用4476603交易把邮件号和
 *          邮件标识加到会员的跟踪列表，成功后关闭，回到CustomerPostActivity时列表会重新请求。
 */
public class AddMailActivity extends CommonActivity {

	/**
	 * 4476603交易的操作标志：1新增（2为删除）
	 */
	private static final String OP_FLAG_ADD = "1";

	/**
	 * 新加的邮件处于"正在跟踪"状态
	 */
	private static final String FLAG_CHECK_TRACKING = "01";

	private MailInfo mailInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// commonView is cast to AddMailView wherever its fields are read, so it must stay an
		// AddMailView.
		commonView = new AddMailView(this, R.layout.activity_add_mail);
		setContentView(commonView);
		commonView.setListener(this);
		mailInfo = new MailInfo();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.public_title_back) {
			finish();
		} else if (id == R.id.imgScan4Add) {
			// 扫描条码，结果以结果码2和键"ZXING"返回
			Intent iScan = new Intent();
			iScan.setClass(AddMailActivity.this, CaptureActivity.class);
			startActivityForResult(iScan, 2);
		} else if (id == R.id.button_saveMail) {
			saveMail();
		}
	}

	/**
	 * 检查输入后请求4476603交易添加邮件
	 */
	private void saveMail() {
		// The number is trimmed and upper-cased, so a typed " ab123 " is sent as "AB123"; the flag
		// is only trimmed.
		String mailNo = ((AddMailView) commonView).getPostTextView().getText().toString().trim().toUpperCase();
		String mailFlag = ((AddMailView) commonView).getEditView().getText().toString().trim();
		if (TextUtils.isEmpty(mailNo)) {
			CustomToast.showToast(this, R.string.add_mail_code_tip);
			return;
		}
		if (TextUtils.isEmpty(mailFlag)) {
			CustomToast.showToast(this, R.string.add_mail_flag_tip);
			return;
		}
		// 只有登录的会员能进入CustomerPostActivity，所以这里有会员号
		String userid = GlobalData.getInstance().getUserBean().getVipNo();
		String strRequest4476603 = mailInfo.callRequest4476603(userid, mailNo, mailFlag, FLAG_CHECK_TRACKING, OP_FLAG_ADD);

		Intent iWait = new Intent();
		iWait.putExtra("keyRequestMessage", strRequest4476603);
		iWait.putExtra("isSimulator", false);
		iWait.setClass(AddMailActivity.this, WaitActivity.class);
		// Request code 1; the reply comes back under RESULT_OK with the key keyReturnedStr.
		startActivityForResult(iWait, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cases are chosen by result code, not by request code: RESULT_OK carries the request
		// reply and 2 carries the scanned text.
		switch (resultCode) {
		case RESULT_OK:
			String strReturn = data.getExtras().getString("keyReturnedStr");
			// An empty reply is treated as a timeout.
			if (!TextUtils.isEmpty(strReturn)) {
				CustomToast.showToast(AddMailActivity.this, R.string.add_mail_result_success);
				finish();
			} else {
				CustomToast.showToast(AddMailActivity.this, R.string.add_mail_result_timeout);
			}
			break;
		case 2:
			// The scan replaces whatever was typed in the number field; the user still taps save
			// to send it.
			String ZxingStr = data.getExtras().getString("ZXING");
			((AddMailView) commonView).getPostTextView().setText(ZxingStr);
			break;
		default:
			break;
		}
	}
}
