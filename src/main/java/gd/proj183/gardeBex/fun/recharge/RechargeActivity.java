/*
 * Runs the phone top-up screen. As the user types, afterTextChanged checks the number, and at
 * exactly 11 digits it either calls a configured location URL or goes straight to an operator
 * query through RechargeLogic. Replies come back in onActivityResult. Request code 11 carries the
 * location text; any other code carries a network reply whose parser is chosen by the netioType
 * field, so every query call must set netioType first. An operator reply chains a face-value
 * query, whose reply fills the amount list and the default business type. onClick lets the user
 * change operator or amount, then packs everything into a map for the order confirmation screen.
 */
package gd.proj183.gardeBex.fun.recharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.gardeBex.frame.logic.net.json.JSONConversion;
import com.gardeBex.frame.util.NetUtil;
import com.gardeBex.frame.util.ObjectIsNull;
import com.gardeBex.frame.view.CustomToast;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.util.WaitHttpActivity;
import gd.proj183.gardeBex.common.view.PublicDialog;
import gd.proj183.gardeBex.fun.order.OrderConfirmActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * class description:充值界面，输入手机号码后查询运营商，再根据运营商查询充值面额，
 * 用户选择面额后跳转到订单的确认页面
 *
 */
//触发事件：
//a.用户输入手机号码到达11位（判断手机号码的合法性）后查询号码归属地（需要判断是否是广东的手机卡）
//b.通过 queryOperators 请求获取手机号码的运营商，结合点击按钮的事件设置不同的运营商界面
//c.运营商查询成功后就应当发出面额查询的请求 queryMoney
//d.选择面额后点击下一步跳转到订单页面进行确认
public class RechargeActivity extends CommonActivity implements IRecharge,TextWatcher{

	//查询面额请求
	private static final String NETIOTYPEQUERYMONEY = "queryMoney";
	//查询运营商的请求
	private static final String NETIOTYPEQUERYOPERATORS = "queryOperators";
	//充值的逻辑类
	private RechargeLogic rechargeLogic;
	//用户输入的手机号码
	private String phoneNumber;
	//运营商类型
	private String carrieropertorInfo;
	//请求的功能类型
	private String netioType;
	//面额Map
	private Map<String,Object> moneyMap;
	//放置的手机号码
	private String tempPhoneNumber;
	//业务类型
	private String serviceType;
	
	/**
	 * Every handler below casts commonView to RechargeView and uses rechargeLogic, so both must be
	 * created here before any callback can fire.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonView = new RechargeView(this, R.layout.activity_recharge);
		rechargeLogic = new RechargeLogic();
		setContentView(commonView);
		((RechargeView)commonView).setListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each operator button stores its code in carrieropertorInfo, which is later used for the
		// display name and serviceInfo, and asks for that operator's amounts.
		// getCarrieropertorInfo does nothing unless the typed number is already valid, but the
		// next button is enabled either way.
		switch (v.getId()) {
			//中国移动
			case R.id.carrieroperator_10086:
				carrieropertorInfo= "02";
				getCarrieropertorInfo("02");
				//下一步的按钮设置为可用
				((RechargeView)commonView).setNextBtn(true);
				break;
			//中国联通
			case R.id.carrieroperator_10010:
				carrieropertorInfo = "03";
				getCarrieropertorInfo("03");
				//下一步的按钮设置为可用
				((RechargeView)commonView).setNextBtn(true);
				break;
			//中国电信
			case R.id.carrieroperator_10000:
				carrieropertorInfo = "01";
				getCarrieropertorInfo("01");
				//下一步的按钮设置为可用
				((RechargeView)commonView).setNextBtn(true);
				break;
			//下一步的信息
			case R.id.recharge_next_btn:
				// The number is re-read from the field instead of reusing the watcher's copy. It
				// must be exactly 11 characters and pass dealWithPhoneNumber, which shows its own
				// toast when it fails.
				EditText edittext = ((RechargeView)commonView).getRecharge_phoneNumber();
				phoneNumber = edittext.getText().toString();
				if(phoneNumber==null||(phoneNumber!=null&&phoneNumber.length()<11)){
					Toast.makeText(RechargeActivity.this, "手机号码不足11位,请修改..", Toast.LENGTH_SHORT).show();
					return;
				}
				if(phoneNumber!=null&&phoneNumber.length()>11){
					Toast.makeText(RechargeActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
					return;
				}
				//检查手机号码是否为合法的号码
				if(rechargeLogic.dealWithPhoneNumber(this, this, phoneNumber)){
					Map<String,Object> map = new HashMap<String, Object>();
					Map<String, Object> mapInfo = new HashMap<String, Object>();
					//获取系统时间
					Date now = new Date();
					DateFormat d4 = DateFormat.getInstance();
					String time = d4.format(now);
					// The money is the amount the user tapped, or else the first entry of the last
					// face-value reply, which onActivityResult stores as the default.
					String money = (String)moneyMap.get("money");
					// These keys are the ones RechargeOrderView.initDate reads. rechargeTime is
					// stored here, but that view shows its own current time instead.
					mapInfo.put("rechargeInfo", rechargeLogic.getServiceName(carrieropertorInfo));
					mapInfo.put("rechargePhoneNumber", phoneNumber);
					mapInfo.put("rechargeTime", time);
					mapInfo.put("recharge_money", money);
					map.put("orderInfoViewName", "RechargeOrderView");
					map.put("layoutId", "activity_recharge_orderview");
					//数据库中没有电信充值的服务编码时使用默认值
					map.put("serviceCode", rechargeLogic.getServiceCode()==null?"1101":rechargeLogic.getServiceCode());
					List<String> list = new ArrayList<String>();
					// For example, phone "13800138000", operator "02", business type "A" and money
					// "50" give "13800138000/02/A/0000/50/".
					String serviceInfo = rechargeLogic.getServiceCoInfo(phoneNumber,carrieropertorInfo,serviceType, "", money);
					list.add(serviceInfo);
					map.put("serviceInfo", list);
					map.put("obj", mapInfo);
					//跳转订单确认前将下一步的按钮设置为不可用
					((RechargeView)commonView).setNextBtn(false);
					provingIsLogin(OrderConfirmActivity.class, map);
				}
				break;
			//面额
			case R.id.public_money_textview:
				// The tag is cast to the face-value map built in onActivityResult, so
				// moneyMap.get("money") gives the tapped amount string.
				moneyMap = (Map<String, Object>) v.getTag();
				((RechargeView)commonView).clearTextColor(moneyMap);
				v.setBackgroundResource(R.drawable.icon_amount_selected);	
				//选择了面额的字符串后将下一步的按钮设置为可用
				((RechargeView)commonView).setNextBtn(true);
				break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		//返回页面时重新设置下一步的按钮为可用
		((RechargeView)commonView).setNextBtn(true);
	}
	
	/**
	 * 请求服务器获取当前运营商的面额信息
	 * @param carrieroperatorType 运营商类型
	 */
	public void getCarrieropertorInfo(String carrieroperatorType){
		// Uses the phoneNumber field that the text watcher last stored, so tapping an operator
		// before a valid 11-digit number has been typed sends no request.
		if(phoneNumber!=null&&phoneNumber.length()==11&&rechargeLogic.dealWithPhoneNumber(this, this, phoneNumber)){
			((RechargeView)commonView).changeCarrieroperatorType(carrieroperatorType);
			// netioType is set before the request so that the reply is parsed as face values and
			// not as operators.
			netioType = NETIOTYPEQUERYMONEY;
			rechargeLogic.queryMoney(this, carrieroperatorType);
		}
	}

	@Override
	public void getCarrieroperatorInfo(List<Map<String, Object>> list) {
		((RechargeView)commonView).setMoneyInfo(list, this);
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Reply from WaitHttpActivity (location lookup). The operator buttons and the amount
		// section are shown again before the answer is checked, undoing any earlier "否" choice.
		case 11:
			if (data != null) {
				String returnMsg = data.getExtras().getString("result");
				((RechargeView) commonView).carrieroperator_10000.setEnabled(true);
				((RechargeView) commonView).carrieroperator_10010.setEnabled(true);
				((RechargeView) commonView).carrieroperator_10086.setEnabled(true);
				((RechargeView) commonView).activity_resetpassword_lin.setVisibility(View.VISIBLE);
				((RechargeView) commonView).recharge_money.setVisibility(View.VISIBLE);
				((RechargeView) commonView).recharge_text.setVisibility(View.VISIBLE);
				// If the location text contains 广东, the operator query runs at once; any other
				// answer, or a null one, opens a confirm dialog.
				if (returnMsg != null && returnMsg.contains("广东")) {
					netioType = NETIOTYPEQUERYOPERATORS;
					rechargeLogic.queryOperators(this, phoneNumber);
					hideSoftKeyboard(this);
				} else {
					// The tip comes from configuration. A null value becomes an empty string;
					// otherwise a "?" is added if it has none, so "继续充值" becomes "继续充值?".
					String userTipString = DataDictionaryUtil.getValueFromAndoridConfigFor183("A-WARN_NOT_GD_MOBILE");
					if (userTipString == null) {
						userTipString = "";
					} else if (userTipString != null) {
						if (userTipString.indexOf("?") == -1) {
							userTipString += "?";
						}
					}
					PublicDialog dialog = new PublicDialog(this);
					dialog.setTitle(getResources().getString(R.string.resetpassword_text_tips));
					dialog.setContent(userTipString);
					// "是" sends the operator query anyway. "否" hides the amount section, disables
					// all three operator buttons and resets their backgrounds.
					dialog.setLeftButton("是");
					dialog.setRightButton("否");
					dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {

						@Override
						public void onClick(View v) {
							netioType = NETIOTYPEQUERYOPERATORS;
							rechargeLogic.queryOperators(RechargeActivity.this, phoneNumber);
							hideSoftKeyboard(RechargeActivity.this);
						}
					});
					dialog.setRightButtonClick(new PublicDialog.OnClickListener() {

						@Override
						public void onClick(View v) {
							((RechargeView) commonView).activity_resetpassword_lin.setVisibility(View.GONE);
							((RechargeView) commonView).recharge_money.setVisibility(View.GONE);
							((RechargeView) commonView).recharge_text.setVisibility(View.GONE);
							((RechargeView) commonView).carrieroperator_10000.setEnabled(false);
							((RechargeView) commonView).carrieroperator_10010.setEnabled(false);
							((RechargeView) commonView).carrieroperator_10086.setEnabled(false);
							((RechargeView) commonView).carrieroperator_10000
									.setBackgroundResource(R.drawable.recharge_ctcc_btn);
							((RechargeView) commonView).carrieroperator_10010
									.setBackgroundResource(R.drawable.recharge_cucc_btn);
							((RechargeView) commonView).carrieroperator_10086
									.setBackgroundResource(R.drawable.recharge_cmcc_btn);
						}
					});
					dialog.showDialog();
				}
			}
		break;
		default:
			// Reply from WaitActivity (request code 1, used by both queries). Only RESULT_OK is
			// parsed, and netioType decides whether it is an operator reply or a face-value reply.
			switch (resultCode) {
				//正常获取parse完之后的信息的时候
				case Activity.RESULT_OK:
					// 获取解析的结果
					String resultString = data.getExtras().getString("keyReturnedStr");
					// An empty reply string is ignored and leaves the screen as it was.
					if(!resultString.isEmpty()) {
						if (NETIOTYPEQUERYOPERATORS.equals(netioType)) {
							// The operator reply is a JSON list of maps. Only the D44_70_DX_YYS
							// key is read, and a non-empty value triggers the money query
							// described below.
							List<Map<String, Object>> carrieropertorlistMap = JSONConversion.jsonString2List(resultString);
							Iterator<String> iter;
							for (Map<String, Object> carrieropertorMap : carrieropertorlistMap) {
								iter = carrieropertorMap.keySet().iterator();
								while (iter.hasNext()) {
									String key = iter.next();
									// Only D44_70_DX_YYS is read. When hasData returns true,
									// the value is used as the operator code and the money query
									// is chained; otherwise the user has to pick the operator by
									// hand.
									if ("D44_70_DX_YYS".equals(key)) {
										String carrieroperatorType = (String) carrieropertorMap.get(key);
										if(ObjectIsNull.hasData(carrieroperatorType)){
											carrieropertorInfo = carrieroperatorType;
											((RechargeView)commonView).changeCarrieroperatorType(carrieroperatorType);
											//请求面额的信息
											netioType = NETIOTYPEQUERYMONEY;
											rechargeLogic.queryMoney(this, carrieroperatorType);
										} else {
											CustomToast.showToast(RechargeActivity.this, "该手机号码未找到运营商,请手动选择运营商...");
										}
									}
								}
							}
						} else if(NETIOTYPEQUERYMONEY.equals(netioType)){
							try {
								JSONObject jsonObject = new JSONObject(resultString);
								Iterator<String> iterOut = jsonObject.keys();
								while (iterOut.hasNext()) {
									String keyOUt = iterOut.next();
									Object object = jsonObject.get(keyOUt);
									//面额
									if("D44_70_MONEY2".equals(keyOUt)){
										// Each amount string is wrapped in its own map under
										// "money", so ["30","50"] becomes [{money=30},{money=50}].
										// An empty array leaves the previous list and moneyMap
										// untouched.
										JSONArray jsonarray = (JSONArray) object;
										List<Map<String, Object>> moneyList = new ArrayList<Map<String,Object>>();
										for (int i = 0; i < jsonarray.length(); i++) {
											Map<String,Object> map = new HashMap<String, Object>();
											String info = jsonarray.getString(i);
											map.put("money", info);
											//面额加入到List
											moneyList.add(map);
										}
										if(moneyList != null && moneyList.size()>0){
											//获取默认的面额
											moneyMap = moneyList.get(0);
											//刷新面额
											getCarrieroperatorInfo(moneyList);
										}
									} else if("D44_70_BUSI_TYPE".equals(keyOUt)){
										// Only the first business type is kept. It becomes
										// serviceType, which is used in the serviceInfo string
										// when Next is tapped.
										JSONArray jsonarray = (JSONArray) object;
										List<String> frontMap = new ArrayList<String>();
										for (int i = 0; i < jsonarray.length(); i++) {
											String info = jsonarray.getString(i);
											frontMap.add(info);
										}
										if(frontMap != null && frontMap.size()>0){
											//获取默认的业务类型
											serviceType = frontMap.get(0);
										}
									}
								}
							} catch (JSONException e) {
								// If a JSON error occurs, any values already taken from earlier
								// keys stay set.
								e.printStackTrace();
							}
						}
					}
					return;
				// A cancelled wait screen is only logged, so no operator or amount data changes.
				case Activity.RESULT_CANCELED:	
					Log.e("MainActivity", "onActivityResult ERROR get keyReturnedStr");
				return;
				default :
					return;
			}
			
		}
	}


	/**
	 * Runs after each edit. It cleans input that is too long, rejects separator characters, stores
	 * the number, and starts the lookup only at exactly 11 characters.
	 */
	@Override
	public void afterTextChanged(Editable editable) {
		//获取Edittext控件
		EditText edittext = ((RechargeView)commonView).getRecharge_phoneNumber();
		//获取当前手机号的字符串
		String str = edittext.getText().toString();
		if (str != null && str.length()>0) {
			// Input over 11 characters has its non-digits removed. For example, "138 0013 8000"
			// (13 characters) becomes "13800138000" and is written back. If it is still too long,
			// a toast is shown. Either way no lookup runs on this pass.
			if(str.length() > 11){
				str = rechargeLogic.dealPhoneNumberToInteger(str);
				if(str == null || (str != null && str.length() > 11)){
					CustomToast.showToast(RechargeActivity.this, "你输入的字数已经超过了限制！");
				} else {
					edittext.setText(str);
				}
				return;
			} else {
				// Up to 11 characters, any of . * # - or a space shows a toast and stops before
				// phoneNumber is updated.
				if(rechargeLogic.dealErrorPhoneNumber(str)){
					Toast.makeText(RechargeActivity.this, "请输入合法数据...", Toast.LENGTH_SHORT).show();
					return;
				}					
			}
			phoneNumber = str.trim();
			int strLenged = str.length();
			// Shorter input only updates phoneNumber. The lookup needs network access and a number
			// that passes dealWithPhoneNumber.
			if(strLenged == 11){
				if (!NetUtil.isConnect(this)) {
					CustomToast.showToast(this, "网络连接失败，请确认网络连接");
					return;
				}
				if (rechargeLogic.dealWithPhoneNumber(this, this, phoneNumber)) {
					// With no configured location URL, the operator query is sent directly.
					// Otherwise WaitHttpActivity is opened with the URL followed by the number,
					// and its answer returns under request code 11.
					String url = DataDictionaryUtil.getValueFromAndoridConfigFor183("A-MOBILE_LOCATION_URL");
					if (url == null || url.equals("")) {
						netioType = NETIOTYPEQUERYOPERATORS;
						rechargeLogic.queryOperators(this, phoneNumber);
						hideSoftKeyboard(this);
					} else {
						Intent iWait = new Intent();
						iWait.putExtra("url", url + phoneNumber);
						iWait.setClass(this, WaitHttpActivity.class);
						this.startActivityForResult(iWait,
								11);
					}
				}
			} else if(strLenged > 11){
				CustomToast.showToast(RechargeActivity.this, "你输入的字数已经超过了限制！");
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int arg1, int arg2,
			int arg3) {
	}

	public void promptDialog(String content,String Title){
		
	}
}
