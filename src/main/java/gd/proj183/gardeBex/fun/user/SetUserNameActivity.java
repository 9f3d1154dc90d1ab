/*
 * Lets the user set a login name in two server round trips. A click checks the name is not empty
 * and sends request 4476605 to ask whether the name exists. If the reply's D44_70_RESULT is "0",
 * request 4476604 sets the name for the customer number. On success the name is written into the
 * global user bean and the screen closes. The branch and operator numbers read in onCreate go into
 * both requests, and username carries the entered text from the click through both replies.
 */
package gd.proj183.gardeBex.fun.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardeBex.frame.view.CustomToast;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.bean.UserBean;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.util.AsyUtil;
import gd.proj183.gardeBex.common.util.JsonTools;

import java.util.LinkedHashMap;
import java.util.Map;

public class SetUserNameActivity extends CommonActivity {

	/**
	 * Passed to AsyUtil as request codes and matched in onActivityResult to tell the two replies
	 * apart.
	 */
	private static final int CheckUserName = 1;
	private static final int SetUserName = 2;
	private String vipNo;
	private String brchNo;
	private String operNo;
	private String username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonView = new SetUserNameView(this, R.layout.activity_setusername);
		setContentView(commonView);

		commonView.setListener(this);

		TextView public_tip_info = (TextView) findViewById(R.id.public_tip_info);
		String smsString = DataDictionaryUtil.getValueFromAndoridConfigFor183(this, "A-LOGINNAMEPAGE_TIP");
		if (smsString == null || smsString.equals("")) {
			smsString = "";
		}
		public_tip_info.setText("      " + smsString);

		// Requires a logged-in user bean in GlobalData, because a null bean would throw here.
		UserBean bean = GlobalData.getInstance().getUserBean();
		Map<String, String> beanMap = bean.getMap();
		vipNo = bean.getVipNo();
		brchNo = beanMap.get("D44_70_BRCH_NO");
		operNo = beanMap.get("D44_70_OPRID");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_title_back:
			this.finish();
			break;
		case R.id.btn_setusername:
			SetUserNameView mView = (SetUserNameView) commonView;
			EditText mEditText = mView.getUserName();
			// Trimming makes whitespace-only input count as empty.
			username = mEditText.getText().toString().trim();
			if (username.equals("")) {
				CustomToast.showToast(this, "请输入登录名");
			} else {
				// 发送登录名查询是否存在
				LinkedHashMap<String, String> checkMap = new LinkedHashMap<String, String>();
				checkMap.put("D44_70_OPRNAME", username);
				String mRequestMessage = JsonTools.getPackets(checkMap, brchNo, operNo,
						"4476605");
				AsyUtil.getResultForPackets(this, mRequestMessage, CheckUserName);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CheckUserName:
			switch (resultCode) {
			case Activity.RESULT_OK:
				Bundle bundle = data.getExtras();
				String returnedStr = bundle.getString("keyReturnedStr");
				// An empty reply is ignored without any message.
				if (!returnedStr.isEmpty()) {
					Map<?, ?> map = JsonTools.getMap(returnedStr);
					String d44_70_result = (String) map.get("D44_70_RESULT");
					// "0" lets the set request go out. Any other value is reported as the name
					// already existing.
					if (d44_70_result.equals("0")) {
						// 设置登录名
						LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
						linkedHashMap.put("B07_CSTM_NO", vipNo);
						linkedHashMap.put("B89_GUEST_NAME", username);
						String mRequestMessage = JsonTools.getPackets(linkedHashMap, brchNo, operNo,
								"4476604");
						AsyUtil.getResultForPackets(this, mRequestMessage, SetUserName);
					} else {
						CustomToast.showToast(this, "该登录名已存在，请重新输入");
					}
				}
				break;
			case Activity.RESULT_CANCELED:
				CustomToast.showToast(this, "网络错误");
				break;
			}
			break;
		case SetUserName:
			// A failed or cancelled set request is ignored silently, and the screen stays open.
			if (resultCode == Activity.RESULT_OK) {
				UserBean userBean = GlobalData.getInstance().getUserBean();
				String vipNo = userBean.getVipNo();
				Map<String, String> map = userBean.getMap();
				// The login name is put into the current bean's map, and a new UserBean built from
				// it replaces the global one.
				map.put("D44_70_LOGINNAME", username);

				UserBean bean = new UserBean(vipNo, map);
				GlobalData.getInstance().setUserBean(bean);
				CustomToast.showToast(this, "登录名设置成功");
				finish();
			}
			break;
		default:
			break;
		}
	}

}
