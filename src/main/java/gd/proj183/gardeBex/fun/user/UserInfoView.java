/*
 * Displays the logged-in user's profile as read-only text. initui finds the labels and eight
 * divider views, then initView reads the GlobalData user bean map and fills each label.
 * Certificate type and region codes are translated through DataDictionaryUtil, and the birthday is
 * reformatted. With no bean the labels are left untouched. setListener sends clicks from the title
 * setting button and the card-number label to the given listener, which must therefore implement
 * View.OnClickListener.
 */
package gd.proj183.gardeBex.fun.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardeBex.frame.logic.listener.IBaseListener;

import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.bean.UserBean;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.view.CommonView;

import java.util.Map;

@SuppressLint("ViewConstructor")
public class UserInfoView extends CommonView {

	/* UI统一赋值 */
	/* 惠缴通帐号 */
	private TextView vipCardNo;

	/* 登陆帐号 */
	private TextView loginName;

	/* 证件类型 */
	private TextView cardType;

	/* 证件号码 */
	private TextView cardNO;

	/* 手机号码 */
	private TextView phoneNumber;

	/* 归属业务局 */
	private TextView serviceBureau;

	/* 姓名 */
	private TextView userName;

	/* 性别 */
	private TextView sex;

	/* 出生日期 */
	private TextView brithday;

	/* 固定号码 */
	private TextView telephone;

	/* 电子邮箱 */
	private TextView email;

	public UserInfoView(Context context, int layoutId) {
		super(context, layoutId);
	}

	/**
	 * Divider views between rows; the first three are hidden together with the certificate rows.
	 */
	private View line1, line2, line3, line4, line5, line6, line7, line8;

	@Override
	public void initui() {
		super.initui();
		public_title_name.setText(R.string.userinfo_title);
		// UserInfoActivity opens the edit screen when this top-right button is clicked.
		public_title_setting.setText(R.string.userinfo_text_top_right);
		vipCardNo = (TextView) findViewById(R.id.userinfo_vipcardno);
		loginName = (TextView) findViewById(R.id.userinfo_loginname);
		cardType = (TextView) findViewById(R.id.userinfo_cardtype);
		cardNO = (TextView) findViewById(R.id.userinfo_cardno);
		phoneNumber = (TextView) findViewById(R.id.userinfo_phoneno);
		serviceBureau = (TextView) findViewById(R.id.userinfo_servicebureau);
		userName = (TextView) findViewById(R.id.userinfo_username);
		sex = (TextView) findViewById(R.id.userinfo_sex);
		brithday = (TextView) findViewById(R.id.userinfo_birthday);
		telephone = (TextView) findViewById(R.id.userinfo_telephone);
		email = (TextView) findViewById(R.id.userinfo_email);

		line1 = (View) findViewById(R.id.line1);
		line2 = (View) findViewById(R.id.line2);
		line3 = (View) findViewById(R.id.line3);
		line4 = (View) findViewById(R.id.line4);
		line5 = (View) findViewById(R.id.line5);
		line6 = (View) findViewById(R.id.line6);
		line7 = (View) findViewById(R.id.line7);
		line8 = (View) findViewById(R.id.line8);

		initView();
	}

	private void initView() {
		UserBean mUserBean = GlobalData.getInstance().getUserBean();
		// Nothing is filled without a bean; with one, equals is called on several map values, so
		// those keys must be present.
		if (mUserBean != null) {
			Map<String, String> map = mUserBean.getMap();
			String loginNames = map.get("D44_70_LOGINNAME");
			String VipNos = map.get("D44_70_CARDNUM");
			String cardTypes = map.get("D44_70_CERT_KIND");
			String cardNo = map.get("D44_70_CERT_NO");
			String phoneNumbers = map.get("D44_70_MOBILE");
			String serviceBureaus = map.get("D44_70_REV_CITYCODE");
			String userNames = map.get("D44_70_CSTM_NAME");
			String sexs = map.get("D44_70_CSTM_SEXTYPE");
			String birthdays = map.get("D44_70_CSTM_BIRTHDAY");
			String telephones = map.get("D44_70_REC_TELEPHONE");
			String emails = map.get("D44_70_EMAIL");

			if (mUserBean != null) {

				if (loginNames.equals("")) {
					loginName.setText(phoneNumbers);
				} else {
					loginName.setText(loginNames);
				}

				// && binds tighter than ||, so the rows hide when the number is the eighteen-nines
				// value, or when number, type and card number are all empty. An empty number with
				// a type present takes the else branch and shows an empty number.
				if (cardNo.equals("999999999999999999") || cardNo.equals("")
						&& cardTypes.equals("") && VipNos.equals("")) {
					LinearLayout carNoLayout = (LinearLayout) findViewById(R.id.userinfo_usercarnolayout);
					LinearLayout cartypeLayout = (LinearLayout) findViewById(R.id.userinfo_cardtypelayout);
					LinearLayout carNumberLayout = (LinearLayout) findViewById(R.id.userinfo_cardnumberlayout);
					LinearLayout userinfo_phonenumberlayout = (LinearLayout) findViewById(R.id.userinfo_phonenumberlayout);
					// With the certificate rows gone, the phone row receives the rgs_shape
					// background.
					userinfo_phonenumberlayout
							.setBackgroundResource(R.drawable.rgs_shape);
					carNoLayout.setVisibility(View.GONE);
					cartypeLayout.setVisibility(View.GONE);
					carNumberLayout.setVisibility(View.GONE);
					line1.setVisibility(View.GONE);
					line2.setVisibility(View.GONE);
					line3.setVisibility(View.GONE);
				} else {
					cardNO.setText(cardNo);
				}

				// Translation runs after the visibility check, so that check compares the raw type
				// code.
				cardTypes = DataDictionaryUtil.queryServiceInfo("CARDTYPE",
						cardTypes);

				// The region code is replaced by its name from the REGION dictionary.
				serviceBureaus = DataDictionaryUtil.queryServiceName("REGION",
						serviceBureaus);
				cardType.setText(cardTypes);
				vipCardNo.setText(VipNos);
				phoneNumber.setText(phoneNumbers);
				serviceBureau.setText(serviceBureaus);

				if (userNames.equals("")) {
					userName.setText(phoneNumbers);
				} else {
					userName.setText(userNames);
				}

				// "1" shows 男 and "0" shows 女; any other value leaves the label blank.
				if (sexs.equals("1")) {
					sex.setText("男");
				} else if (sexs.equals("0")) {
					sex.setText("女");
				} else {
					sex.setText("");
				}

				UserLogic logic = new UserLogic();
				// A birthday that is not eight characters shows as empty here, whereas the edit
				// screen shows a prompt in that case.
				birthdays = logic.stringChangeToDate(birthdays);
				brithday.setText(birthdays);
				telephone.setText(telephones);
				email.setText(emails);
			}
		}

	}

	@Override
	public void setListener(IBaseListener listener) {
		super.setListener(listener);
		View.OnClickListener onClickListener = (OnClickListener) listener;
		public_title_setting.setOnClickListener(onClickListener);
		vipCardNo.setOnClickListener(onClickListener);

	}
}
