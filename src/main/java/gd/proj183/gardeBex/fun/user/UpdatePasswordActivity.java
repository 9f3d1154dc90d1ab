/*
 * Changes the member's password. onClick requires a non-empty old password and a new password that
 * passes isNewPasswordValid. updatePassword then gathers the member number, branch and operator
 * from the global user, and sendPasswordChange posts a 4475120 packet with request code 1.
 * onActivityResult handles the reply: on a non-empty success it stores the new password in
 * Constants.loginPassword and closes the page.
 */
package gd.proj183.gardeBex.fun.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.gardeBex.frame.view.CustomToast;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.bean.UserBean;
import gd.proj183.gardeBex.common.util.AsyUtil;
import gd.proj183.gardeBex.common.util.Constants;
import gd.proj183.gardeBex.common.util.JsonTools;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 修改密码
 */
public class UpdatePasswordActivity extends CommonActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.commonView = new UpdatePasswordView(this, R.layout.activity_update_password);
		setContentView(commonView);
		commonView.setListener(this);
	}
	
	private void updatePassword(String oldpassword,String newpassword){
		//获取参数
		//获取会员号
		UserBean userBean = GlobalData.getInstance().getUserBean();
		String vipNo = userBean.getVipNo();
		//获取全局用户Bean
		UserBean bean = GlobalData.getInstance().getUserBean();
		Map<String, String> beanMap = bean.getMap();
		String brchNo = beanMap.get("D44_70_BRCH_NO");
		String operNo = beanMap.get("D44_70_OPRID");
		sendPasswordChange(this, vipNo, oldpassword, newpassword, brchNo, operNo);
	}

	/** 发送 4475120 修改会员密码；找回密码时旧密码为空 */
	static void sendPasswordChange(Activity activity, String vipNo, String oldpassword, String newpassword,
			String brchNo, String operNo) {
		// Static and package-private so other pages can send the same packet. The channel is fixed
		// at 06, and the old password may be empty.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("B07_CSTM_NO", vipNo);
		map.put("D44_70_CHANNEL", "06");
		map.put("D44_70_CSTMPASS", oldpassword);
		map.put("D44_70_NEWPASS", newpassword);
		String mRequestMessage = JsonTools.getPackets(map, brchNo, operNo, "4475120");
		AsyUtil.getResultForPackets(activity, mRequestMessage, 1);
	}

	/*
	* 3个字符及3个字符以上顺序（连续递增或递减）
	* s:要判断的字符串
	* 返回值：true代表有连续顺序的字符串；false不包含连续顺序的字符串
	* (例如：abc、ABC、CBA、cba、345、678、987等)
	*/
	private static boolean isContinueCharacter(String s){
		 char[] data=s.toCharArray();
		 boolean result=false;
		 // Checks each window of three neighbouring characters: the middle one must be one above
		 // the first and one below the third, or the reverse. Example: in x1bcd the window b, c, d
		 // matches. Strings shorter than three characters never enter the loop and give false.
		 for (int i=1;i<=data.length-2;i++) {
		 int frontChar=data[i-1];
		 int afterChar=data[i+1];
		 int midChar=data[i];
		 if(midChar==(frontChar+1)&&midChar==(afterChar-1)||
		  midChar==(frontChar-1)&&midChar==(afterChar+1)) {
		  result = true;
		  break;
		 }
		 }
		 return result;
	}
	
	/*
	* 相同字符超过2个
	* s:要判断的字符串
	* 返回值：true代表有3个及3个以上相同字符；false不包含
	* (例如：'aaa'、
	* '433'、
	* '558222')
	*/
	private static boolean isDisplayCount(String s) {
	 char[] data=s.toCharArray();
	 boolean result=false;
	 // Compiles each character except the last as a regex and counts its matches across the whole
	 // string, not only adjacent ones, returning true at the third match. Example: for 558222 it
	 // counts 5 twice, 8 once, then 2 three times and returns true. a1a2a3 also gives true.
	 for(int i = 0; i < data.length - 1; i++) {
	  Pattern p=Pattern.compile(String.valueOf(data[i]));
	  Matcher m=p.matcher(s);
	  int j=0;
	  while(m.find()){
	  if(++j == 3){
	   result=true;
	   return result;
	  }
	  }
	 }
	 return result;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_updatepassword:
			UpdatePasswordView mview = (UpdatePasswordView) commonView;
			String oldpassword = mview.getEdit_old().getText().toString().trim();
			String newpassword = mview.getEdit_new().getText().toString().trim();
			String againpassword = mview.getEdit_newagain().getText().toString().trim();
			
			// The inputs are trimmed first, so an old password made only of spaces counts as
			// empty.
			if(oldpassword.equals("")){
				CustomToast.showToast(this, "原密码不能为空");
			}else if(isNewPasswordValid(this, newpassword, againpassword)){
				updatePassword(oldpassword,newpassword);
			}
			break;
		case R.id.public_title_back:
			finish();
			break;
		default:
			break;
		}
	}
	/** 新密码规则（修改密码与找回密码共用）：不合规时提示第一条原因并返回 false */
	static boolean isNewPasswordValid(Context context, String newpassword, String againpassword) {
		// The lookaheads reject input that is all digits or all letters, and the character class
		// allows only ASCII letters and digits. An empty string passes here and is then caught by
		// the length check. Example: abc123 passes, while 123456 and abc-12 fail. Only the first
		// failing rule is shown.
		if(!Pattern.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]*$", newpassword)){
			CustomToast.showToast(context, "密码必须由数字和字母组成");
		}
		else if(newpassword.length()<6){
			CustomToast.showToast(context, "密码长度需大于等于6位");
		}else if(againpassword.length()<6){
			CustomToast.showToast(context, "再次输入的密码长度需大于等于6位");
		}else if(!newpassword.equals(againpassword)){
			CustomToast.showToast(context, "两次密码不一致，请重新输入");
		}else{
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked, because this page sends a single kind of request.
		switch (resultCode) {
		case Activity.RESULT_OK:
			String returnedStr = data.getExtras().getString("keyReturnedStr");
			if(!returnedStr.isEmpty()){
				/**
				 * 返回内容不为空，处理返回内容并显示到界面
				 */
				CustomToast.showToast(this, "修改密码成功");
				// The field is read again when the reply arrives, so it stores whatever text the
				// field holds at that moment.
				Constants.loginPassword = ((UpdatePasswordView)commonView).getEdit_new().getText().toString().trim();
				finish();	
				break;
			}
		// An empty reply on RESULT_OK skips the break above and falls through to this error log.
		case Activity.RESULT_CANCELED:
			Log.e("MainActivity", "onActivityResult ERROR get keyReturnedStr");
			break;
		default:
			break;
		}
	}
}
