/*
 * Drives an order confirmation screen for several payment services: it reads the launching intent,
 * shows a service-specific summary view with delivery, invoice and pay-type choices, then prices
 * and submits the order through a chain of server requests. Each request is a JSON packet built
 * from a LinkedHashMap and handed to WaitActivity by sendMessage, and each reply comes back in
 * onActivityResult under its request code, where the handler starts the next step. The chain runs
 * 4450020 (merchant data, ship modes, pay types), then 4450030 (pricing), then optionally 4453287
 * or 4453288 (invoice registration), then 4471100 for a new order or 4450188 for a modified one,
 * and ends in OrderPayActivity. Many fields carry state between these asynchronous steps, notably
 * the raw replies, mMapForLoop, mPaySelected and the two AddressBean objects. Those beans are also
 * persisted through Constants.saveAddress, with true for the delivery address and false for the
 * invoice address.
 */
package gd.proj183.gardeBex.fun.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardeBex.frame.logic.net.json.JSONConversion;
import com.gardeBex.frame.util.DIYDebug;
import com.gardeBex.frame.util.ObjectIsNull;
import com.gardeBex.frame.view.CustomToast;
import com.gardeBex.frame.view.dialog.IShowDialog;
import com.gd.proj183.routdata.common.address.AddressMainActivity;
import com.gd.proj183.routdata.common.bean.AddressBean;
import com.gd.proj183.routdata.common.view.AddressView;
import com.gd.proj183.routdata.common.view.InvoiceAddressView;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.bean.UserBean;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.util.Constants;
import gd.proj183.gardeBex.common.util.JsonTools;
import gd.proj183.gardeBex.common.util.WaitActivity;
import gd.proj183.gardeBex.fun.main.MainActivity;
import gd.proj183.gardeBex.fun.powerFee.PowerFeeCommonView;
import gd.proj183.gardeBex.fun.recharge.RechargeOrderView;
import gd.proj183.gardeBex.fun.traffic.CarTypeSpinnerAdapter;
import gd.proj183.gardeBex.fun.traffic.ViolationCommonView;
import gd.proj183.gardeBex.fun.user.CommonBusinessView;
import gd.proj183.gardeBex.fun.user.LoginActivity;
import gd.proj183.gardeBex.fun.user.LoginLogic;
import gd.proj183.gardeBex.fun.user.UserSetMealAdditionCommonViewEnhance;
import gd.proj183.gardeBex.fun.yearFee.YearFeeCommonView;
import gd.proj183.gdpost.pay.unionpay.OrderPayActivity;
import gd.proj183.roudata.newspaper.OrderListActivity;
import gd.proj183.roudata.newspaper.view.OrderView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing IShowDialog lets the dialog shown after a successful 4450188 reply call back into
 * yes() and no().
 */
public class OrderConfirmActivity extends CommonActivity implements IShowDialog
{

	/**
	 * Holds the indexOf position of mServiceCode in the A-BUSINESSES_INVOLVING_INVOICE config
	 * string, and stays -1 when the config is null or lacks the code; -1 hides the invoice UI.
	 * Because indexOf matches substrings, a config of "4502,4504" with code "4504" gives 5, and
	 * any non-negative position enables invoices.
	 */
	private int mInvoiceIsNeededDueToConfig = -1;

	private GlobalData globalData;

	private AddressView mAddressView;
	protected InvoiceAddressView mInvoiceAddressView;

	/**
	 * 地址页面返回对象
	 */
	private AddressBean mAddressBeanObject, mInvoiceBeanObject;

	private Button mButtonZGYL;
	private Button mButtonHFTX;
	private Button mButtonYZWY;
	private Button mButtonZFB;
	private TextView mTextViewPayTotal;
	private TextView mTextviewDispatch;
	private TextView mTextViewDiscount;
	private TextView mTextViewServiceFee;
	private TextView mTextViewShouxuFee;
	private TextView mTextViewServiceType;// 服务类型
	private LinearLayout mDispatchLinear;
	private LinearLayout dispatch_linear_layout;
	private LinearLayout service_type_dispatching;
	private LinearLayout service_type_receipt;
	private CheckBox mCheckBoxInvoice;

	private String TAG = "Tang";
	/**
	 * Map read from the intent key "obj" and passed as is to whichever service child view
	 * loadCommonViewByServiceCode builds.
	 */
	private Map<String, Object> mMapForChildView;
	/**
	 * Fee values from the latest 4450030 reply, with B60_TOTAL_FEE stored as returned and the
	 * other three as strings; the display code reads B60_TOTAL_FEE, B60_MAIL_FEE and B04_FEE2 from
	 * here.
	 */
	private Map<String, Object> mMapAfter4450030 = new LinkedHashMap<String, Object>();

	/**
	 * 用户对象
	 */
	private UserBean mUserBean;
	/**
	 * 用户所在城市
	 */
	private String mCityCode;
	/**
	 * 业务号
	 */
	private String mServiceCode;
	/**
	 * Order number of the order being modified, set from "I_ORDER_NO" by getValueFromIntent and
	 * sent as I_ORDER_NO in the 4450188 request and in invoice registration while in update mode.
	 */
	private String mOrderId;
	/**
	 * 页面 debug 开关
	 */
	private boolean debugEnabled = true;

	/**
	 * Per-merchant arrays copied from the 4450020 reply by parseDataAfter4450020 and merged into
	 * every 4450030 request with putAll; a newer reply replaces keys instead of appending to them.
	 */
	private Map<String, Object> mMapForLoop = new LinkedHashMap<String, Object>(); // 4450020

	/**
	 * The onClick branches treat "1" as self pickup. The spinner handler stores any other selected
	 * ship-mode code here, and the value is sent as D44_70_SHIPMODE in both the pricing request
	 * and the order request.
	 */
	private String mShipMode = "1";// 配送方式

	/**
	 * Sent as B13_ENTR_FP_NUM in 4450020. It defaults to 1 and is replaced by the intent value
	 * "key_B13_ENTR_FP_NUM", which must parse as an int.
	 */
	private int mB13_ENTR_FP_NUM = 1;

	// 4450020 returnedStr
	private String yzwyCode = "20", ylzfType = "16",// 银联
			zfbType = "G4",// 支付宝
			mD44_70_YWKBJ, mRequestMessage4450020, mReturnedStr,
			mReturnedStr4450020,
			mRequestMessage4450030, totalMoney = "", mReturnedStr4450030, mRequestMessage4471100,
			mRequestMessage4450188, mReturnedStr4471100, b60_PAY_TYPE = "", D44_70_FP_NO,
			D44_70_FP_CODE, B90_PUBLISH_RANGE;

	// 点击支付方式
	String mClickPayTypeCode = "16";

	/**
	 * Intent value read only for the year-fee, traffic and power-fee services; the pricing request
	 * sends it as D44_70_YWKBJ in place of mD44_70_YWKBJ only when the service is JTWZ_CODE.
	 */
	String D44_70_DEALFEE_BRCH;

	private String mBusinessesInvolvingInvoice;

	/**
	 * Totals handed in by the intent in update mode; onCreate copies them to the screen only when
	 * both are present and nonzero.
	 */
	private Float B60_TOTAL_FEE, B60_MAIL_FEE;
	// request 4453287 REQUEST MESSAGE
	private String mRequest4453287, mRequest4453288;

	/**
	 * Parsed reply list from WaitActivity's "messageMapList" extra, overwritten by each reply.
	 */
	private List<Map<String, Object>> mReturnedList;
	/**
	 * mListB60_PAY_TYPE holds the pay-type codes offered by 4450020. mArrayListShipMode holds raw
	 * ship-mode codes in the same order as the spinner entries, so a spinner position indexes it
	 * directly.
	 */
	private ArrayList<String> mListB60_PAY_TYPE, mArrayListShipMode;
	private List<String> serviceShowInfoList, mD44_70_BUSIMSG;
	/**
	 * SHIPMODE dictionary rows that getNameWithNum uses to turn a ship-mode code into its display
	 * name.
	 */
	private List<Map<String, String>> mListmapSHIPMODE;

	/**
	 * Request codes route each WaitActivity reply to its case in onActivityResult; code 5 has a
	 * case there but no constant.
	 */
	private final int REQUESTCODE4450020 = 1;
	private final int REQUESTCODE4450030 = 2;
	private final int REQUESTCODE4471100 = 3;
	private final int REQUESTCODE4453287 = 4;
	private final int REQUESTCODE4450188 = 6;
	/**
	 * Passed to InvoiceAddressView so that its address picker result returns to the
	 * REQUESTCODEINVOICE branch of onActivityResult.
	 */
	private final int REQUESTCODEINVOICE = 17;
	/**
	 * Equals the literal 18 used when the delivery address row launches AddressMainActivity, so
	 * that result lands in the REQUESTCODEADDRESS branch.
	 */
	private final int REQUESTCODEADDRESS = 18;

	/**
	 * True when the order request may be sent right away. Confirm sets it false while an invoice
	 * registration is pending, and the 4453287 reply sets it true before sending the order.
	 */
	private boolean isCommitInvoice = false;

	/**
	 * Intent value "keyRenewOrAdd". For the member-fee service, null selects
	 * UserSetMealAdditionCommonViewEnhance and any value selects CommonBusinessView.
	 */
	private Integer mRenewOrAdd;
	private String mCODE_HYTCJB; // 自邮一族会员缴费

	/**
	 * Set from the intent. It switches the screen to modifying an existing order, which sends
	 * 4450188 instead of 4471100 and shows read-only service info.
	 */
	private boolean isUpdateOrder = false;
	/**
	 * In update mode, false sends invoice data as 4453288 and true sends it as 4453287.
	 */
	private boolean isInvoiceNull = false;

	private String BKYW_CODE;

	/**
	 * Service codes compared against mServiceCode. BKYW_CODE and mCODE_HYTCJB are not constants;
	 * onCreate looks them up by name in the BUSINESS dictionary.
	 */
	private String YDCZ_CODE = "1101", DFJF_CODE = "1301", YEARFEE_CODE = "4504", JTWZ_CODE = "4502";
	/**
	 * mAddressSelectedAndGot becomes true once a delivery AddressBean is available, and
	 * mAddressSelectedBeforeGot becomes true once a non-pickup ship mode is chosen. Confirm
	 * refuses to continue while the second is true and the first is false.
	 */
	private boolean mAddressSelectedAndGot = false;
	private boolean mAddressSelectedBeforeGot = false;
	// 配送方式
	private RelativeLayout item_address_info_n;
	private TextView textview_name_n;
	private TextView textview_phone_n;
	private TextView textview_address_n;
	private View link_n;
	/**
	 * True only after a 4450030 pricing reply succeeds. popButtonZGYL clears it when the ship mode
	 * changes, and confirm requires it.
	 */
	private boolean mPaySelected = false;

	/**
	 * 提交的发票信息
	 */
	private String mB60_MESS_SUB = "";
	// 是否请求之前选择了发票
	private boolean mInvoiceChecked = false;

	/**
	 * Lets only the first pricing reply apply the pay type saved from the earlier order
	 * (b60_PAY_TYPE) to the pay buttons.
	 */
	private boolean defaultYLZF = true;

	/**
	 * Static, so it is shared by every instance and must be set through
	 * setInterfaceReLoadOrderDetails before no() runs.
	 */
	private static InterfaceReLoadOrderDetails interfaceReLoadOrderDetails;
	private LinearLayout layoutyearfeeRbottom;

	/**
	 * Builds the screen and resolves the service code and its label. It then shows either the
	 * service child view or the read-only info for modification, hides the pay buttons and sets up
	 * the invoice section. Finally it sends the 4450020 request and loads saved addresses; the
	 * rest of the flow continues in onActivityResult.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		globalData = GlobalData.getInstance();
		// A logged-out user is sent toward LoginActivity. finish() does not return from onCreate,
		// so the code below still runs, and the else branch of the later login check handles this
		// state again.
		if (!globalData.isLogin())
		{
			setIntentClass(LoginActivity.class);
			finish();
		}
		// OrderConfirmView is kept in commonView so that update-mode calls can cast it, and
		// setListener(this) sends its clicks, including buttonOrderConfirm, to onClick.
		commonView = new OrderConfirmView(this, R.layout.activity_orderconfirm);
		setContentView(commonView);
		mTextViewPayTotal = (TextView) findViewById(R.id.textViewPayTotal);
		mTextViewDiscount = (TextView) findViewById(R.id.discount);
		mTextViewServiceFee = (TextView) findViewById(R.id.serviceFee);
		mTextViewShouxuFee = (TextView) findViewById(R.id.shouxuFee);
		layoutyearfeeRbottom = (LinearLayout) findViewById(R.id.layoutyearfeeRbottom);
		commonView.setListener(this);

		service_type_dispatching = (LinearLayout) findViewById(R.id.service_type_dispatching);
		service_type_receipt = (LinearLayout) findViewById(R.id.service_type_receipt);
		dispatch_linear_layout = (LinearLayout) findViewById(R.id.dispatch_linear_layout);
		item_address_info_n = (RelativeLayout) findViewById(R.id.item_address_info_n);
		mDispatchLinear = (LinearLayout) findViewById(R.id.dispatch_linear);
		textview_name_n = (TextView) findViewById(R.id.textview_name_n);
		textview_phone_n = (TextView) findViewById(R.id.textview_phone_n);
		textview_address_n = (TextView) findViewById(R.id.textview_address_n);
		link_n = findViewById(R.id.link_n);

		// Two service codes are found by their Chinese names in the BUSINESS dictionary. If a name
		// is missing, the field stays null and no equals test against it ever matches.
		List<Map<String, String>> listmap = DataDictionaryUtil.queryData(getApplicationContext(),
				"BUSINESS");
		for (Map<String, String> map : listmap)
		{
			String serviceName = map.get("SERVICENAME");
			if ("自邮一族会员缴费".equals(serviceName))
			{
				mCODE_HYTCJB = map.get("SERVICECODE");
				break;
			}
		}
		for (Map<String, String> maptemp : listmap)
		{
			// Unlike the first loop, this one calls toString().trim() on SERVICENAME, so every row
			// scanned must have a name; trimming lets a name with surrounding spaces still match.
			if ("会员报刊业务".equals(maptemp.get("SERVICENAME").toString().trim()))
			{
				BKYW_CODE = maptemp.get("SERVICECODE");
				break;
			}
		}
		// Loaded once here; getNameWithNum reads it after the 4450020 reply.
		mListmapSHIPMODE = DataDictionaryUtil.queryData(getApplicationContext(), "SHIPMODE");
		Log.e(TAG, "listmap.toString() = " + mListmapSHIPMODE.toString());

		if (globalData.isLogin())
		{
			mUserBean = GlobalData.getInstance().getUserBean();
			// The user's city code is later sent as B04_TRANBRANCH in pricing and as
			// B04_OPENBRANCH in the order.
			mCityCode = mUserBean.getMap().get("D44_70_REV_CITYCODE");
		}
		else
		{
			// This path needs an "intentTag" extra; its serviceCode is stored as the pay business
			// number.
			Map<String, Object> intentTag = new HashMap<String, Object>();
			intentTag = (HashMap<String, Object>) getIntent().getSerializableExtra("intentTag");
			if (intentTag.get("serviceCode") == null)
			{
				CustomToast.showToast(getApplicationContext(), "系统正忙，请稍后再试...");
				finish();
			}
			else
			{
				mServiceCode = (String) intentTag.get("serviceCode");
			}
			GlobalData.getInstance().setPayBusiNo(mServiceCode);
			setIntentClass(LoginActivity.class);
		}

		// Fills isUpdateOrder, mServiceCode and the other intent values. When the service code is
		// missing it has already called finish, so returning here skips all view setup.
		getValueFromIntent();
		if (mServiceCode == null)
		{
			return;
		}

		mTextViewServiceType = (TextView) findViewById(R.id.textView_order_business_type);
		// Sets the business-type label; a code that matches none of the six leaves the label as
		// laid out.
		if (mServiceCode.equals(YEARFEE_CODE))
		{
			mTextViewServiceType.setText("年票购买");
		}
		else if (mServiceCode.equals(YDCZ_CODE))
		{
			mTextViewServiceType.setText("手机充值");
		}
		else if (mServiceCode.equals(JTWZ_CODE))
		{
			mTextViewServiceType.setText("交通违法");
		}
		else if (mServiceCode.equals(BKYW_CODE))
		{
			mTextViewServiceType.setText("报刊订阅");
		}
		else if (mServiceCode.equals(mCODE_HYTCJB))
		{
			mTextViewServiceType.setText("自邮一族会员缴费");
		}
		else if (mServiceCode.equals(DFJF_CODE))
		{
			mTextViewServiceType.setText("电费缴费");
		}

		try
		{
			// Update mode shows the order's service info from the intent lists and relabels the
			// confirm button. A new order gets the editable child view and a pressed-state
			// background instead.
			if (isUpdateOrder)
			{
				loadServiceInfo();
				((OrderConfirmView) commonView).isUpdateOrder(isUpdateOrder);
				Button conBut = (Button) findViewById(R.id.buttonOrderConfirm);
				conBut.setText("修改订单");
				conBut.setBackgroundResource(R.drawable.public_commit_btn);
			}
			else
			{
				loadCommonViewByServiceCode(mServiceCode);
				Button conBut = (Button) findViewById(R.id.buttonOrderConfirm);
				conBut.setText("");
				conBut.setOnTouchListener(new View.OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						// Action 0 is ACTION_DOWN and action 1 is ACTION_UP. Returning false
						// leaves the touch unconsumed, so the click still reaches onClick.
						if (event.getAction() == 0)
						{
							v.setBackgroundResource(R.drawable.send_but_down);
						}
						else if (event.getAction() == 1)
						{
							v.setBackgroundResource(R.drawable.send_but);
						}
						return false;
					}
				});
			}

		}
		catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}

		// The pay buttons start hidden; showPayTypeAfter4450020 reveals those listed in the
		// 4450020 reply.
		mButtonZGYL = (Button) findViewById(R.id.buttonZGYL);
		mButtonHFTX = (Button) findViewById(R.id.buttonHFTX);
		mButtonYZWY = (Button) findViewById(R.id.buttonYZWY);
		mButtonZFB = (Button) findViewById(R.id.buttonZFB_Pay);
		mButtonZGYL.setOnClickListener(this);
		mButtonHFTX.setOnClickListener(this);
		mButtonYZWY.setOnClickListener(this);
		mButtonZFB.setOnClickListener(this);
		mButtonZGYL.setVisibility(View.GONE);
		mButtonHFTX.setVisibility(View.GONE);
		mButtonYZWY.setVisibility(View.GONE);
		mButtonZFB.setVisibility(View.GONE);

		// Must run before displayInvoiceCheckBox, which reads mInvoiceIsNeededDueToConfig.
		mBusinessesInvolvingInvoice = DataDictionaryUtil
				.getValueFromAndoridConfigFor183("A-BUSINESSES_INVOLVING_INVOICE");
		if (mBusinessesInvolvingInvoice != null)
		{
			mInvoiceIsNeededDueToConfig = mBusinessesInvolvingInvoice.indexOf(mServiceCode);
		}
		// The invoice view has to exist before readOrderDetails runs, because that method fills it
		// from the saved invoice address only when mInvoiceAddressView is not null.
		displayInvoiceCheckBox();
		generateMessage4450020ByServiceCode();
		// The reply arrives later in onActivityResult under REQUESTCODE4450020, so nothing below
		// depends on it.
		sendMessage(mRequestMessage4450020, false, REQUESTCODE4450020);
		// Shows the intent totals only when both are nonzero; for example, a total of 25.0 with a
		// mail fee of 0 leaves the fields untouched.
		if (ObjectIsNull.hasData(B60_TOTAL_FEE)
				&& ObjectIsNull.hasData(mTextViewPayTotal)
				&& B60_TOTAL_FEE != 0 && B60_MAIL_FEE != 0
				&& mTextViewPayTotal!=null && mTextViewServiceFee!=null)
		{
			mTextViewPayTotal.setText(""+B60_TOTAL_FEE);
			mTextViewServiceFee.setText(""+B60_MAIL_FEE);
		}
		readOrderDetails();
	}

	/**
	 * Copies data left in OrderDetailsActivity's static fields into the invoice and delivery beans
	 * and persists both. It then reloads the saved invoice address into the invoice view, and the
	 * saved delivery address or the order's receiver into the delivery row.
	 */
	private void readOrderDetails()
	{
		// A non-null static reply from OrderDetailsActivity means an earlier order's invoice data
		// is available. Its invoice number and code are kept, and its customer type, title and
		// address are saved as the invoice address.
		String getmReturnedStr = OrderDetailsActivity.getmReturnedStr();
		if (getmReturnedStr != null)
		{
			OrderDetailsLogic orderDetailsLogic = new OrderDetailsLogic();
			List<Map<String, Object>> list = JSONConversion.jsonString2List(getmReturnedStr);
			Map<String, String> dealWithObj4Invoice = orderDetailsLogic.dealWithObj4Invoice(list);
			mInvoiceBeanObject = new AddressBean();
			D44_70_FP_NO = dealWithObj4Invoice.get("D44_70_FP_NO");
			D44_70_FP_CODE = dealWithObj4Invoice.get("D44_70_FP_CODE");
			mInvoiceBeanObject.setD44_70_FP_CSTMTYPE(dealWithObj4Invoice.get("D44_70_FP_CSTMTYPE"));
			mInvoiceBeanObject.setD44_70_RD_BILL_HEAD(dealWithObj4Invoice.get("D44_70_FP_CSTMNAME"));
			//发票信息
			mInvoiceBeanObject.setD44_70_RD_ALL_ADRESS(dealWithObj4Invoice.get("D44_70_STANDARD_ADD"));
			Constants.saveAddress(this, mInvoiceBeanObject, false);
		}
		Map<String, Object> resultMap = OrderDetailsActivity.getResultMap();
		Log.i(TAG, "resultMap::" + resultMap);
		// The earlier order's receiver becomes the delivery bean, and every key read here must be
		// present because toString() is called on it. b60_PAY_TYPE keeps that order's pay type for
		// the first pricing reply.
		if (resultMap != null)
		{
			mAddressBeanObject = new AddressBean();
			// 联系人
			mAddressBeanObject.setD44_70_RD_CONN_NAME(resultMap.get("I_RCVR_NAME").toString());
			// 联系电话
			mAddressBeanObject.setD44_70_RD_CONN_TEL(resultMap.get("I_RCVR_TEL").toString());
			// 地址
			mAddressBeanObject.setD44_70_RD_ALL_ADRESS(resultMap.get("I_RCVR_ADDR").toString());
			// 邮编
			mAddressBeanObject.setD44_70_RD_YBHM(resultMap.get("I_RCVR_POST").toString());
			mAddressBeanObject.setD44_70_RD_CITYCODE(resultMap.get("B04_TRANBRANCH").toString());
			b60_PAY_TYPE = (String) resultMap.get("B60_PAY_TYPE");
			Log.i("b60_PAY_TYPE-->", "" + b60_PAY_TYPE);
			Constants.saveAddress(this, mAddressBeanObject, true);
		}

		// Reading back what was just saved, or what an earlier screen saved, keeps the invoice
		// bean and the invoice view in step.
		AddressBean address = Constants.getAddress(this, false);
		if (address != null)
		{
			mInvoiceBeanObject = address;
			if (mInvoiceAddressView != null)
			{
				mInvoiceAddressView.getTextview_name()
						.setText(mInvoiceBeanObject.getD44_70_RD_CONN_NAME());
				mInvoiceAddressView.getTextview_phone()
						.setText(mInvoiceBeanObject.getD44_70_RD_CONN_TEL());
				mInvoiceAddressView.getTextview_address().setText(
						mInvoiceBeanObject.getD44_70_RD_ALL_ADRESS());
				String head = mInvoiceBeanObject.getD44_70_RD_BILL_HEAD();

				if (!head.equals(""))
				{
					mInvoiceAddressView.getEditInvoiceTitle().setText(head);
				}

				// The customer type is normalised to two values: null or "01" means person ("01"),
				// and anything else means corporate ("02"). For example, "03" becomes "02" and
				// selects the corporate radio.
				if (mInvoiceBeanObject.getD44_70_FP_CSTMTYPE() == null)
				{
					mInvoiceBeanObject.setD44_70_FP_CSTMTYPE("01");
					mInvoiceAddressView.getRadPerson().setChecked(true);
					mInvoiceAddressView.getRadCorp().setChecked(false);
				}
				else
				{
					if (!mInvoiceBeanObject.getD44_70_FP_CSTMTYPE().equals("01"))
					{
						mInvoiceBeanObject.setD44_70_FP_CSTMTYPE("02");
						mInvoiceAddressView.getRadPerson().setChecked(false);
						mInvoiceAddressView.getRadCorp().setChecked(true);
					}
					else
					{
						mInvoiceBeanObject.setD44_70_FP_CSTMTYPE("01");
						mInvoiceAddressView.getRadPerson().setChecked(true);
						mInvoiceAddressView.getRadCorp().setChecked(false);
					}
				}
				Constants.saveAddress(this, mInvoiceBeanObject, false);
			}
		}

		// display order address
		if (isUpdateOrder)
		{
			// In update mode the receiver comes straight from the order result map, and the saved
			// delivery address is not loaded.
			if (resultMap != null)
			{
				textview_name_n.setText(resultMap.get("I_RCVR_NAME").toString());
				textview_phone_n.setText(resultMap.get("I_RCVR_TEL").toString());
				String I_RCVR_ADDR = resultMap.get("I_RCVR_ADDR").toString();
				textview_address_n.setText(I_RCVR_ADDR);
			}
		}

		else
		{
			AddressBean addressObject = Constants.getAddress(this, true);

			if (addressObject != null)
			{
				mAddressBeanObject = addressObject;

				textview_name_n.setText(mAddressBeanObject.getD44_70_RD_CONN_NAME());
				textview_phone_n.setText(mAddressBeanObject.getD44_70_RD_CONN_TEL());
				// 改造地址
				String d44_70_RD_ALL_ADRESS = mAddressBeanObject.getD44_70_RD_ALL_ADRESS();
				// Address parts are stored separated by '#'. The part after the last '#' is
				// dropped and the rest are joined with commas, so "A#B#C#D" shows as "A,B,C".
				if (d44_70_RD_ALL_ADRESS != null && d44_70_RD_ALL_ADRESS.contains("#"))
				{
					int lastIndex = d44_70_RD_ALL_ADRESS.lastIndexOf("#");
					String temp = d44_70_RD_ALL_ADRESS.substring(0, lastIndex);
					textview_address_n.setText(temp.replaceAll("#", ","));
				}
				else
				{
					textview_address_n.setText(d44_70_RD_ALL_ADRESS);
				}
				// A saved delivery address counts as already got, so confirm does not ask for one
				// after delivery is chosen.
				mAddressSelectedAndGot = true;
				Constants.saveAddress(this, mAddressBeanObject, true);

			}
		}
	}

	/**
	 * 如果是订单修改界面，则在这里初始化信息
	 */
	public void initUpdateOrderInfo()
	{
		// Reads the order number under "orderId", whereas getValueFromIntent reads it under
		// "I_ORDER_NO". isInvoiceNull is a primitive, so whenever intentTag has data it must hold
		// a Boolean under "isInvoiceNull".
		Map<String, Object> intentTag = (Map<String, Object>) getIntent().getSerializableExtra(
				"intentTag");
		if (ObjectIsNull.hasData(intentTag))
		{
			Object updateOrderObject = intentTag.get("isUpdateOrder");
			Object orderIdObject = intentTag.get("orderId");
			D44_70_FP_NO = (String) intentTag.get("D44_70_FP_NO");
			D44_70_FP_CODE = (String) intentTag.get("D44_70_FP_CODE");
			B90_PUBLISH_RANGE = (String) intentTag.get("B90_PUBLISH_RANGE");
			isInvoiceNull = (Boolean) intentTag.get("isInvoiceNull");
			Object serviceShowInfo = intentTag.get("serviceShowInfo");
			if (ObjectIsNull.hasData(updateOrderObject))
			{
				isUpdateOrder = (Boolean) intentTag.get("isUpdateOrder");
			}
			if (ObjectIsNull.hasData(orderIdObject))
			{
				mOrderId = (String) intentTag.get("orderId");
			}
			if (ObjectIsNull.hasData(serviceShowInfo))
			{
				serviceShowInfoList = (List<String>) intentTag.get("serviceShowInfo");
			}
		}
	}

	/**
	 * Hides the invoice section first. When the config enables invoices for this service, it shows
	 * the checkbox and section and wires the checkbox to add or remove an InvoiceAddressView; a
	 * B90_PUBLISH_RANGE longer than ten characters starts it pre-checked.
	 */
	private void displayInvoiceCheckBox()
	{
		LinearLayout invoice_linearLayout = (LinearLayout) findViewById(R.id.invoice_linear);
		mCheckBoxInvoice = (CheckBox) findViewById(R.id.checkbox_invoice);
		invoice_linearLayout.setVisibility(View.GONE);
		service_type_receipt.setVisibility(View.GONE);// /发票布局
		mCheckBoxInvoice.setVisibility(View.GONE);
		if (mInvoiceIsNeededDueToConfig != -1)
		{
			mCheckBoxInvoice.setVisibility(View.VISIBLE);
			mInvoiceChecked = false;
			service_type_receipt.setVisibility(View.VISIBLE);// /发票布局
			// The third constructor argument is true only for the newspaper service, the same rule
			// used for AddressView.
			if (mServiceCode.equals(BKYW_CODE))
			{
				mInvoiceAddressView = new InvoiceAddressView(globalData, null, true);
			}
			else
			{
				mInvoiceAddressView = new InvoiceAddressView(globalData, null, false);
			}
			mInvoiceAddressView.setActivity(this);
			mInvoiceAddressView.setREQUESTCODEADRESSS(REQUESTCODEINVOICE);
			// Pre-checking happens before the listener is attached below, so setChecked(true) here
			// does not run the listener and add a second view.
			if (B90_PUBLISH_RANGE != null && B90_PUBLISH_RANGE.length() > 10)
			{
				if (mServiceCode.equals(BKYW_CODE))
				{
					mInvoiceAddressView = new InvoiceAddressView(globalData, null, true);
				}
				else
				{
					mInvoiceAddressView = new InvoiceAddressView(globalData, null, false);
				}
				mInvoiceAddressView.setActivity(this);
				mInvoiceAddressView.setREQUESTCODEADRESSS(REQUESTCODEINVOICE);
				invoice_linearLayout.addView(mInvoiceAddressView);

				mCheckBoxInvoice.setChecked(true);
				mInvoiceAddressView.setVisibility(View.VISIBLE);
				invoice_linearLayout.setVisibility(View.VISIBLE);

				mInvoiceChecked = true;
			}
			// Each check builds a fresh InvoiceAddressView filled from the saved invoice address
			// and adds it, and each uncheck hides and removes the current one, so at most one is
			// attached at a time.
			mCheckBoxInvoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					mInvoiceChecked = isChecked;
					if (isChecked)
					{
						{
							if (mServiceCode.equals(BKYW_CODE))
							{
								mInvoiceAddressView = new InvoiceAddressView(globalData, null, true);
							}
							else
							{
								mInvoiceAddressView = new InvoiceAddressView(globalData, null, false);
							}
							mInvoiceAddressView.setActivity(OrderConfirmActivity.this);
							mInvoiceAddressView.setREQUESTCODEADRESSS(REQUESTCODEINVOICE);
							AddressBean address = Constants
									.getAddress(OrderConfirmActivity.this, false);
							if (address != null)
							{
								mInvoiceBeanObject = address;
								// In this path the phone row is hidden even though its text is
								// still set.
								mInvoiceAddressView.getTextview_phone().setVisibility(View.GONE);
								mInvoiceAddressView.getTextview_name().setText(
										mInvoiceBeanObject.getD44_70_RD_CONN_NAME());
								mInvoiceAddressView.getTextview_phone().setText(
										mInvoiceBeanObject.getD44_70_RD_CONN_TEL());
								mInvoiceAddressView.getTextview_address().setText(
										mInvoiceBeanObject.getD44_70_RD_ALL_ADRESS());
								String head = mInvoiceBeanObject.getD44_70_RD_BILL_HEAD();

								if (!head.equals(""))
								{
									mInvoiceAddressView.getEditInvoiceTitle().setText(head);
								}

								// Same normalisation as readOrderDetails: null or "01" is person,
								// and anything else is corporate.
								if (mInvoiceBeanObject.getD44_70_FP_CSTMTYPE() == null
										|| mInvoiceBeanObject.getD44_70_FP_CSTMTYPE().equals("01"))
								{
									mInvoiceBeanObject.setD44_70_FP_CSTMTYPE("01");
									mInvoiceAddressView.getRadPerson().setChecked(true);
									mInvoiceAddressView.getRadCorp().setChecked(false);
								}
								else
								{
									mInvoiceBeanObject.setD44_70_FP_CSTMTYPE("02");
									mInvoiceAddressView.getRadPerson().setChecked(false);
									mInvoiceAddressView.getRadCorp().setChecked(true);
								}
							}

							invoice_linearLayout.addView(mInvoiceAddressView);
							mInvoiceAddressView.setVisibility(View.VISIBLE);
							invoice_linearLayout.setVisibility(View.VISIBLE);
							mInvoiceChecked = true;
						}
					}
					else
					{
						 mInvoiceAddressView.setVisibility(View.GONE);
						 invoice_linearLayout.setVisibility(View.GONE);
						 invoice_linearLayout.removeView(mInvoiceAddressView);
						 
						mInvoiceChecked = false;
					}
				}
			});
		}
		else
		{
			Log.i(TAG, "========================不要显示发票界面========================="
					+ mInvoiceIsNeededDueToConfig);
		}
	}

	/**
	 * Reads the "intentTag" map. It takes update-mode values when "isUpdateOrder" holds a Boolean,
	 * then the service code, service info, child-view map, invoice count and renew flag, and
	 * finally chooses mD44_70_YWKBJ by service.
	 */
	private void getValueFromIntent()
	{
		Map<String, Object> intentTag = new HashMap<String, Object>();
		intentTag = (HashMap<String, Object>) getIntent().getSerializableExtra("intentTag");

		if (ObjectIsNull.hasData(intentTag))
		{
			Object object = intentTag.get("isUpdateOrder");
			// Any Boolean value, true or false, enters this block. The casts below need
			// B60_TOTAL_FEE and B60_MAIL_FEE to be Float or null, and isInvoiceNull to be a
			// Boolean.
			if (object instanceof Boolean)
			{
				isUpdateOrder = true;
				isUpdateOrder = (Boolean) object;
				mOrderId = (String) intentTag.get("I_ORDER_NO");
				D44_70_FP_NO = (String) intentTag.get("D44_70_FP_NO");
				D44_70_FP_CODE = (String) intentTag.get("D44_70_FP_CODE");
				B90_PUBLISH_RANGE = (String) intentTag.get("B90_PUBLISH_RANGE");
				B60_TOTAL_FEE = (Float) intentTag.get("B60_TOTAL_FEE");
				B60_MAIL_FEE = (Float) intentTag.get("B60_MAIL_FEE");
				isInvoiceNull = (Boolean) intentTag.get("isInvoiceNull");
				Object serviceShowInfo = intentTag.get("serviceShowInfo");
				if (ObjectIsNull.hasData(serviceShowInfo))
				{
					serviceShowInfoList = (List<String>) intentTag.get("serviceShowInfo");
				}
			}
			else
			{
				isUpdateOrder = false;
			}
		}
		
		Log.e(TAG, "mServiceCode1 = " + intentTag.get("serviceCode"));
		// Without a service code the screen closes and mServiceCode stays null, which onCreate
		// checks right after this call.
		if (intentTag.get("serviceCode") == null)
		{
			Log.e(TAG, "mServiceCode2 = " + intentTag.get("serviceCode"));
			CustomToast.showToast(getApplicationContext(), "系统正忙，请稍后再试...");
			finish();
			return;
		}
		else
		{
			Log.e(TAG, "mServiceCode3 = " + intentTag.get("serviceCode"));
			mServiceCode = (String) intentTag.get("serviceCode");
		}

		
		if (debugEnabled)
			Log.e(TAG, "mServiceCode = " + mServiceCode);
		DIYDebug.out("==busi_no==" + mServiceCode);
		// When the service is not open for the user's area, the configured tip or the default text
		// is shown and the screen closes toward MainActivity; the method still finishes reading
		// the intent.
		if (!LoginLogic.isFunctionOpen(mServiceCode))
		{
			String offTopTip = DataDictionaryUtil.getValueFromAndoridConfigFor183(GlobalData.context,
					"A-HOME_BUSI_OFF_TIP");
			if (!ObjectIsNull.hasData(offTopTip))
				offTopTip = "该地区是未开办该业务";
			CustomToast.showToast(GlobalData.context, offTopTip);
			setIntentClass(MainActivity.class);
			finish();
		}
		// Sent as D44_70_BUSIMSG in 4450020, and used by loadServiceInfo for services other than
		// newspapers.
		mD44_70_BUSIMSG = (List<String>) intentTag.get("serviceInfo");
		DIYDebug.out("==mD44_70_BUSIMSG=*****************" + mD44_70_BUSIMSG);
		Log.e(TAG, "mD44_70_BUSIMSG = " + mD44_70_BUSIMSG);
		mMapForChildView = (Map<String, Object>) intentTag.get("obj");
		if (mMapForChildView != null)
			Log.e(TAG, "mMapForChildView = " + mMapForChildView.toString());
		if (intentTag.get("key_B13_ENTR_FP_NUM") != null)
		{
			mB13_ENTR_FP_NUM = Integer.parseInt(intentTag.get("key_B13_ENTR_FP_NUM").toString());
		}
		mRenewOrAdd = (Integer) intentTag.get("keyRenewOrAdd");
		if (ObjectIsNull.hasData(mServiceCode))
		{
			Log.e(TAG, "\t\tif (ObjectIsNull.hasData(mServiceCode)) {");
			// mD44_70_YWKBJ takes a fixed value for newspapers and comes from the intent for the
			// year-fee, traffic and power-fee services. Otherwise it comes from the user's
			// D44_70_CITYORGAN, and with no user bean it stays null.
			if (mServiceCode.equals(BKYW_CODE))
			{
				mD44_70_YWKBJ = "51080100";
			}
			else if(mServiceCode.equals(YEARFEE_CODE)||mServiceCode.equals(JTWZ_CODE)||mServiceCode.equals(DFJF_CODE)){
				mD44_70_YWKBJ = (String) intentTag.get("keyYWKBJ");
				D44_70_DEALFEE_BRCH = (String) intentTag.get("D44_70_DEALFEE_BRCH");
			}
			else
			{
				if (mUserBean != null)
				{
					Map<String, String> map = mUserBean.getMap();
					if (map != null)
					{
						mD44_70_YWKBJ = map.get("D44_70_CITYORGAN"); // 会员所在市局
					}
				}
				Log.e(TAG, "取会员所在市局,业务开办局获取完毕" + mD44_70_YWKBJ);
			}
		}
	}

	/**
	 * Scans every SHIPMODE row and returns the SERVICENAME of the last row whose SERVICECODE
	 * equals the code, or "" when none does. For example, code "2" with a row {SERVICECODE "2",
	 * SERVICENAME "X"} returns "X".
	 */
	String getNameWithNum(String numberStr)
	{
		String temp = "";
		for (Map<String, String> map : mListmapSHIPMODE)
		{
			String SERVICECODE = map.get("SERVICECODE");
			if (SERVICECODE.equals(numberStr))
			{
				temp = map.get("SERVICENAME");
			}
		}
		return temp;
	}

	/**
	 * Builds the ship-mode spinner from the codes in the 4450020 reply and shows or hides the
	 * delivery section. On each selection it adds or removes the AddressView and resets pricing; a
	 * null list hides the whole section.
	 */
	private void generateSpinnerAfter4450020(ArrayList<String> mArrayListShipMode2)
	{
		RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.spinner_item,
				null);
		Spinner sp1 = (Spinner) layout.findViewById(R.id.spinner1);
		if (mArrayListShipMode2 != null)
		{
			// Tapping the delivery row opens AddressMainActivity; the chosen bean returns under
			// request code 18 and fills the row.
			item_address_info_n.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(OrderConfirmActivity.this,
							AddressMainActivity.class);
					intent.putExtra("CodeFlag", "InvoiceAddressView2");
					// 开始另一个Activity
					startActivityForResult(intent, 18);
				}
			});

			// name_al keeps the order of mArrayListShipMode2, so a spinner position maps back to
			// its code.
			ArrayList<String> name_al = new ArrayList<String>();
			for (String sInArray : mArrayListShipMode2)
			{
				name_al.add(OrderConfirmActivity.this.getNameWithNum(sInArray));
			}

			CarTypeSpinnerAdapter spAdapter = new CarTypeSpinnerAdapter(OrderConfirmActivity.this,
					name_al);
			sp1.setBackgroundResource(Color.parseColor("#00000000"));
			// 设置默认值
			sp1.setPrompt("选择配送方式");
			// 将adapter 添加到spinner中
			sp1.setAdapter(spAdapter);

			// The delivery section is hidden when the single entry's name is "0".
			if (name_al.size() == 1 && name_al.get(0).equals("0"))
			{
				service_type_dispatching.setVisibility(View.GONE);
				dispatch_linear_layout.setVisibility(View.GONE);
				mDispatchLinear.setVisibility(View.GONE); // 配送方式添加地址
				item_address_info_n.setVisibility(View.GONE);
				link_n.setVisibility(View.GONE);
			}
			else
			{
				// Two or three entries preselect the last one; for example, codes ["1","2"] select
				// position 1, the second code.
				if (name_al.size() == 2)
				{
					sp1.setSelection(1);
				}
				else if (name_al.size() == 3)
				{
					sp1.setSelection(2);
				}
				item_address_info_n.setVisibility(View.VISIBLE);
				service_type_dispatching.setVisibility(View.VISIBLE);
				dispatch_linear_layout.setVisibility(View.VISIBLE);
				mDispatchLinear.setVisibility(View.VISIBLE); // 配送方式添加地址
				link_n.setVisibility(View.VISIBLE);
			}

			LinearLayout.LayoutParams m_LayoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			m_LayoutParams.setMargins(0, 3, 5, 3);
			mDispatchLinear.addView(layout, m_LayoutParams);

			// Selecting code "1" hides the address row and removes any AddressView, but mShipMode
			// and the address flags are reset only when an AddressView was attached. Any other
			// code shows the row, creates one AddressView if none exists and stores the code.
			sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int positionInList,
						long arg3)
				{
					String codeFromOriginal = mArrayListShipMode.get(positionInList);
					if (codeFromOriginal.equals("1"))
					{ // 清除mAddressView
						item_address_info_n.setVisibility(View.GONE);
						link_n.setVisibility(View.GONE);
						if (mAddressView != null)
						{
							mDispatchLinear.removeView(mAddressView);
							mAddressView = null;
							mAddressSelectedAndGot = false;
							mAddressSelectedBeforeGot = false;
							mShipMode = "1";
						}
					}
					else
					{ // 添加mAddressView
						item_address_info_n.setVisibility(View.VISIBLE);
						service_type_dispatching.setVisibility(View.VISIBLE);
						mDispatchLinear.setVisibility(View.VISIBLE); // 配送方式添加地址
						link_n.setVisibility(View.VISIBLE);
						mAddressSelectedBeforeGot = true;
						if (mAddressView == null)
						{
							if (mServiceCode.equals(BKYW_CODE))
							{
								mAddressView = new AddressView(globalData, null, true);
							}
							else
							{
								mAddressView = new AddressView(globalData, null, false);
							}
							mDispatchLinear.addView(mAddressView);
						}
						mShipMode = codeFromOriginal;
					}
					// Every selection, the first automatic one included, drops the current price,
					// so the user must price again before confirming.
					popButtonZGYL();
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0)
				{
				}
			});

		}
		else
		{
			Log.e(TAG, "为空则整个spinner不显示");
			service_type_dispatching.setVisibility(View.GONE);
			dispatch_linear_layout.setVisibility(View.GONE);
			mDispatchLinear.setVisibility(View.GONE);
			item_address_info_n.setVisibility(View.GONE);
			link_n.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载报刊订阅信息
	 */
	private void loadServiceInfo()
	{
		List<Map<String, String>> dataList = null;
		// Newspapers use the serviceShowInfo list from the intent, and other services use the
		// serviceInfo list.
		if (mServiceCode.equals(BKYW_CODE))
		{
			dataList = OrderDetailsLogic.dealWithAllKindOfService(serviceShowInfoList, mServiceCode);
		}
		else
		{
			dataList = OrderDetailsLogic.dealWithAllKindOfService(mD44_70_BUSIMSG, mServiceCode);
		}
		((OrderConfirmView) commonView).loadServiceInfoView(dataList);
	}

	/**
	 * Puts exactly one service-specific view, built from mMapForChildView, into
	 * service_child_view; a code that matches none of the six leaves the container empty.
	 */
	@SuppressLint("CutPasteId")
	void loadCommonViewByServiceCode(String code)
			throws UnsupportedEncodingException, JSONException
	{

		LinearLayout container = (LinearLayout) findViewById(R.id.service_child_view);
		container.removeAllViews();

		if (mServiceCode.equals(YEARFEE_CODE))
		{
			YearFeeCommonView childView = new YearFeeCommonView(this, R.layout.yearfee_commview,
					mMapForChildView);
			container.addView(childView);

		}
		else if (mServiceCode.equals(this.YDCZ_CODE))
		{
			RechargeOrderView childView = new RechargeOrderView(this,
					R.layout.activity_recharge_orderview, mMapForChildView);
			container.addView(childView);
		}
		else if (mServiceCode.equals(JTWZ_CODE))
		{
			ViolationCommonView childView = new ViolationCommonView(this, R.layout.violation_commonview, mMapForChildView);
			container.addView(childView);
		}
		else if (mServiceCode.equals(BKYW_CODE))
		{
			OrderView childView = new OrderView(this, R.layout.view_orderaffirm_main,
					mMapForChildView);
			container.addView(childView);
			// container2 is found by the same id as container, so clearing and re-adding leaves
			// the OrderView as its only child.
			LinearLayout container2 = (LinearLayout) findViewById(R.id.service_child_view);
			container2.removeAllViews();
			container2.addView(childView);
		}
		else if (mServiceCode.equals(mCODE_HYTCJB))
		{
			// A null mRenewOrAdd picks the addition view, and any value picks the setmeal details
			// view.
			if (mRenewOrAdd == null)
			{
				UserSetMealAdditionCommonViewEnhance childView = new UserSetMealAdditionCommonViewEnhance(
						this, R.layout.commonview_addition, mMapForChildView);
				container.addView(childView);
			}
			else
			{
				CommonBusinessView childView = new CommonBusinessView(this,
						R.layout.commonview_details_setmeal, mMapForChildView);
				container.addView(childView);
			}
		}
		else if (mServiceCode.equals(DFJF_CODE))
		{
			PowerFeeCommonView childView = new PowerFeeCommonView(this,
					R.layout.powerfee_commonview, mMapForChildView);
			container.addView(childView);
		}
	}

	/**
	 * Builds the first request into mRequestMessage4450020 from the service code, channel "06",
	 * business office, invoice count and service info.
	 */
	void generateMessage4450020ByServiceCode()
	{
		Serializable extra = getIntent().getSerializableExtra("intentTag");
		Map<String, Object> dataMapFrom4450020Page = (Map<String, Object>) extra;

		// LinkedHashMap iterates in insertion order, so the fields reach JsonTools.getPackets in
		// the order they are put here.
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("I_BUSI_NO", mServiceCode);
		map.put("I_CHANNEL_NO", "06");
		map.put("D44_70_YWKBJ", mD44_70_YWKBJ);
		map.put("B13_ENTR_FP_NUM", mB13_ENTR_FP_NUM);
		map.put("D44_70_BUSIMSG", mD44_70_BUSIMSG);

		mRequestMessage4450020 = JsonTools.getPackets(map, "52503500", "XU01", "4450020");

		return;
	}

	/**
	 * Builds the pricing request with the current pay type and ship mode. It must run after the
	 * 4450020 reply, because mMapForLoop is appended last.
	 */
	void generateMessage4450030ByServiceCode()
	{

		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("I_BUSI_NO", mServiceCode);
		map.put("I_CHANNEL_NO", "06");
		map.put("B60_PAY_TYPE", mClickPayTypeCode);
		if(mServiceCode.equals(JTWZ_CODE)){
			map.put("D44_70_YWKBJ", D44_70_DEALFEE_BRCH);
		}else{
			map.put("D44_70_YWKBJ", mD44_70_YWKBJ);
		}

		// Requires a logged-in user bean.
		map.put("I_CSTM_NO", GlobalData.getInstance().getUserBean().getVipNo());
		map.put("B04_SERVCODE", "01");
		map.put("B04_TRANBRANCH", mCityCode);
		map.put("D44_70_SHIPMODE", mShipMode);

		// None of mMapForLoop's keys repeats a key put above, so putAll only appends the merchant
		// arrays.
		map.putAll(mMapForLoop);

		mRequestMessage4450030 = JsonTools.getPackets(map, "52503500", "XU01", "4450030");
		return;
	}

	/**
	 * Returns a list of n empty strings, so 3 gives ["", "", ""]; zero or a negative count gives
	 * an empty list.
	 */
	ArrayList<String> alEmpty(int B04_MAX_RECORD)
	{
		ArrayList<String> alnotfound = new ArrayList<String>();
		for (int i = 0; i < B04_MAX_RECORD; i++)
		{
			alnotfound.add("");
		}
		return alnotfound;
	}

	/**
	 * Builds the new or modified order from the stored 4450020 and 4450030 replies plus user,
	 * address and invoice data. isUpdate adds I_ORDER_NO and selects transaction 4450188 and
	 * mRequestMessage4450188. Both replies must be stored, which confirm ensures through
	 * mPaySelected.
	 */
	void generateMessage4471100ByServiceCode(boolean isUpdate)
	{
		LinkedHashMap<String, Object> m4450020 = getMap(mReturnedStr4450020);
		LinkedHashMap<String, Object> m4450030 = getMap(mReturnedStr4450030);
		LinkedHashMap<String, Object> m4471100 = new LinkedHashMap<String, Object>();

		DIYDebug.out("==订单号isUpdateOrder==" + isUpdate);
		if (isUpdate)
		{
			m4471100.put("I_ORDER_NO", mOrderId);
		}

		m4471100.put("D44_70_YWKBJ", mD44_70_YWKBJ);
		m4471100.put("B87_MERCH_ID", m4450020.get("B87_MERCH_ID"));
		m4471100.put("I_MERCH_NAME", m4450020.get("I_MERCH_NAME"));
		m4471100.put("I_MERCH_NUM", "1");

		Map<String, String> hm = globalData.getUserBean().getMap();
		Log.e(TAG, "globalData.getUserBean().getMap(); = " + hm);

		m4471100.put("I_CSTM_NO", globalData.getUserBean().getVipNo());
		m4471100.put("I_CSTM_NAME", hm.get("D44_70_CSTM_NAME"));
		m4471100.put("B87_TELE_NO", hm.get("D44_70_MOBILE"));
		m4471100.put("I_CSTM_ADDR", hm.get("D44_70_HOME_ADDRESS"));
		m4471100.put("B30_CSTM_ZIP", hm.get("D44_70_CSTM_POSTCODE"));
		
		// Receiver fields are filled only when delivery was chosen and a delivery bean exists;
		// otherwise they are sent as empty strings.
		if (mAddressBeanObject != null && mAddressSelectedBeforeGot)
		{
			m4471100.put("I_RCVR_NAME", mAddressBeanObject.getD44_70_RD_CONN_NAME());
			m4471100.put("I_RCVR_TEL", mAddressBeanObject.getD44_70_RD_CONN_TEL());
			m4471100.put("I_RCVR_ADDR", mAddressBeanObject.getDizhi());
			m4471100.put("I_RCVR_POST", mAddressBeanObject.getD44_70_RD_YBHM());
			m4471100.put("B04_TRANBRANCH", mAddressBeanObject.getD44_70_RD_CITYCODE());
		}
		else
		{
			m4471100.put("I_RCVR_NAME", "");
			m4471100.put("I_RCVR_TEL", "");
			m4471100.put("I_RCVR_ADDR", "");
			m4471100.put("I_RCVR_POST", "");
			m4471100.put("B04_TRANBRANCH", "");
		}
		m4471100.put("I_RCVR_DATE", "");
		m4471100.put("I_RCVR_TIME", "");

		m4471100.put("I_AMT1", m4450030.get("I_AMT1"));
		m4471100.put("I_AMT2", m4450030.get("I_AMT2"));
		m4471100.put("I_AMT3", m4450030.get("I_AMT3"));
		m4471100.put("I_AMT4", m4450030.get("I_AMT4"));
		m4471100.put("I_AMT5", m4450030.get("I_AMT5"));

		m4471100.put("I_BUSI_NO", mServiceCode);
		m4471100.put("B60_PAY_TYPE", mClickPayTypeCode);
		m4471100.put("B00_CASH_AMT", m4450030.get("B00_CASH_AMT"));
		m4471100.put("B04_FEE2", m4450030.get("B04_FEE2"));
		m4471100.put("B60_MAIL_FEE", m4450030.get("B60_MAIL_FEE"));
		m4471100.put("B60_BATE_FEE", m4450030.get("B60_BATE_FEE"));
		m4471100.put("B60_DEST_FEE", m4450030.get("B60_DEST_FEE"));
		m4471100.put("B60_TOTAL_FEE", m4450030.get("B60_TOTAL_FEE"));

		m4471100.put("B04_OPENBRANCH", mUserBean.getMap().get("D44_70_REV_CITYCODE"));

		// This second put replaces the earlier B04_TRANBRANCH value while keeping its original
		// position, so the bean's city code is sent whenever a delivery bean exists, even for self
		// pickup.
		if(ObjectIsNull.hasData(mAddressBeanObject))
			m4471100.put("B04_TRANBRANCH", mAddressBeanObject.getD44_70_RD_CITYCODE());
		else
			m4471100.put("B04_TRANBRANCH", "");

		m4471100.put("B05_DEAL_TYPE", "");
		m4471100.put("B13_HJJE_CAP", "");
		// B60_MESS_SUB is "" without an invoice, B90_PUBLISH_RANGE when no new invoice sequence
		// was received, and "FPSEQ,<seq>;" otherwise; for example, sequence "123" gives
		// "FPSEQ,123;".
		if (!mCheckBoxInvoice.isChecked())
		{
			m4471100.put("B60_MESS_SUB", "");
		}
		else
		{
			if (mB60_MESS_SUB == null || mB60_MESS_SUB.equals(""))
			{
				m4471100.put("B60_MESS_SUB", B90_PUBLISH_RANGE);
			}
			else
			{
				m4471100.put("B60_MESS_SUB", "FPSEQ," + mB60_MESS_SUB + ";");
			}
		}

		m4471100.put("B87_REMARK", "");
		m4471100.put("B82_STORE_NO", m4450020.get("B82_STORE_NO"));
		m4471100.put("I_OB_MAILFLAG", "02");
		// The order takes its channel from the system bean, while the 4450020 and 4450030 requests
		// use the fixed "06".
		m4471100.put("I_CHANNEL_NO", globalData.getSystemBean().getI_CHANNEL_NO());
		m4471100.put("D44_70_SHIPMODE", mShipMode);
		m4471100.put("D44_70_YIDI_FLAG", m4450030.get("D44_70_YIDI_FLAG"));
		m4471100.put("B04_MAX_RECORD", m4450030.get("B04_MAX_RECORD"));
		// B04_MAX_RECORD must be present and numeric, because it sizes the two empty-string lists
		// below.
		int B04_MAX_RECORD = Integer.parseInt(m4450030.get("B04_MAX_RECORD").toString());
		m4471100.put("I_MERCH_ID", ja2list("I_MERCH_ID", m4450020));
		m4471100.put("B82_MERCH_NAME", ja2list("B82_MERCH_NAME", m4450020));
		m4471100.put("D44_70_CUSTMNUM", ja2list("D44_70_CUSTMNUM", m4450030));
		m4471100.put("D44_70_PACKETID", ja2list("D44_70_PACKETID", m4450030));
		// B60_REMARK2 is filled from the same B50_ORDER_REMARK array as B50_ORDER_REMARK.
		m4471100.put("B60_REMARK2", ja2list("B50_ORDER_REMARK", m4450030));
		m4471100.put("B82_MERCH_PRICE", ja2list("B82_MERCH_PRICE", m4450030));
		m4471100.put("B82_PREFER_PRICE", ja2list("B82_PREFER_PRICE", m4450030));
		m4471100.put("B04_REC_NUM", ja2list("B04_REC_NUM", m4450020));
		m4471100.put("B50_ORDER_REMARK", ja2list("B50_ORDER_REMARK", m4450030));
		m4471100.put("B50_SALE_MSG", ja2list("B50_SALE_MSG", m4450020));
		m4471100.put("D44_70_SEQNO", alEmpty(B04_MAX_RECORD));
		m4471100.put("D44_70_MONEY1", alEmpty(B04_MAX_RECORD));
		m4471100.put("D44_70_PACKETHANDLESEQ", ja2list("D44_70_PACKETHANDLESEQ", m4450030));
		m4471100.put("D44_70_DISCOUNTSHIPFEE", ja2list("D44_70_DISCOUNTSHIPFEE", m4450030));
		m4471100.put("D44_70_ACCOUNTRESERVE1", ja2list("D44_70_ACCOUNTRESERVE1", m4450030));
		m4471100.put("D44_70_ACCOUNTRESERVE2", ja2list("D44_70_ACCOUNTRESERVE2", m4450030));
		m4471100.put("D44_70_COMPUTEDATE", "");
		m4471100.put("D44_70_ACCOUNTRESERVE3", "");
		m4471100.put("D44_70_ACCOUNTRESERVE4", "");

		if (isUpdate)
		{
			mRequestMessage4450188 = JsonTools.getPackets(m4471100, "52503500", "XU01", "4450188");
		}
		else
		{
			mRequestMessage4471100 = JsonTools.getPackets(m4471100, "52503500", "XU01", "4471100");
		}
		return;
	}

	/**
	 * Handles the pay buttons, which set mClickPayTypeCode and request pricing, and the confirm
	 * button, which validates input and starts invoice registration or order submission.
	 */
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.buttonZGYL:
				// The pay type is stored before pricing because
				// generateMessage4450030ByServiceCode reads it.
				mClickPayTypeCode = ylzfType;
				
				// For newspapers, self pickup ("1") cannot be priced. Other services price self
				// pickup directly, and with delivery, pricing needs a delivery bean as checked by
				// getAddress.
				if (mServiceCode.equals(BKYW_CODE))
				{
					if (mShipMode.equals("1"))
					{// 自取时
						CustomToast.showToast(getApplicationContext(), "必须选择配送方式后才能计价，请先选配送方式");
					}
					else
					{
						// 非自取时
						if (getAddress())
						{
							clickButtonZGYL();
							mButtonZGYL.setBackgroundResource(R.drawable.bb_zgyl_checked);
							mButtonZFB.setBackgroundResource(R.drawable.bb_zfb);
						}
					}

				}
				else
				{
					if (mShipMode.equals("1"))
					{
						// 选择自取
						clickButtonZGYL();
						mButtonZGYL.setBackgroundResource(R.drawable.bb_zgyl_checked);
						mButtonZFB.setBackgroundResource(R.drawable.bb_zfb);
					}
					else
					{

						if (getAddress())
						{
							clickButtonZGYL();
							mButtonZGYL.setBackgroundResource(R.drawable.bb_zgyl_checked);
							mButtonZFB.setBackgroundResource(R.drawable.bb_zfb);
						}
					}

				}

				break;
			case R.id.buttonHFTX:
				// These two cases set the pay code and show a toast, but send no pricing request.
				mClickPayTypeCode = "HF";
				CustomToast.showToast(getApplicationContext(), "尚未开通");
				break;
			case R.id.buttonYZWY:
				mClickPayTypeCode = "YZ";
				CustomToast.showToast(getApplicationContext(), "尚未开通");
				break;
			// Same rules as buttonZGYL, using zfbType and its button highlight.
			case R.id.buttonZFB_Pay: // 支付宝支付
				mClickPayTypeCode = zfbType;
				if (mServiceCode.equals(BKYW_CODE))
				{
					if (mShipMode.equals("1"))
					{// 自取时
						CustomToast.showToast(getApplicationContext(), "必须选择配送方式后才能计价，请先选配送方式");
					}
					else
					{
						// 非自取时
						if (getAddress())
						{
							clickButtonZGYL();
							mButtonZFB.setBackgroundResource(R.drawable.bb_zfb_checked);
							mButtonZGYL.setBackgroundResource(R.drawable.bb_zgyl);
						}
					}

				}
				else
				{
					if (mShipMode.equals("1"))
					{
						// 选择自取
						mButtonZFB.setBackgroundResource(R.drawable.bb_zfb_checked);
						mButtonZGYL.setBackgroundResource(R.drawable.bb_zgyl);
						clickButtonZGYL();
					}
					else
					{

						if (getAddress())
						{
							clickButtonZGYL();
							mButtonZFB.setBackgroundResource(R.drawable.bb_zfb_checked);
							mButtonZGYL.setBackgroundResource(R.drawable.bb_zgyl);
						}
					}

				}
				break;
			// The checks run in this order: address fields, then invoice bean update and save,
			// then pricing done, then delivery address present. Only after all of them is the
			// invoice registered or the order sent.
			case R.id.buttonOrderConfirm:
				{
					boolean isWidgetAddresInfo = getWidgetAddresInfo();
					if (isWidgetAddresInfo)
					{
						if (mInvoiceAddressView != null)
						{
							mInvoiceBeanObject.setD44_70_RD_BILL_HEAD
									(mInvoiceAddressView.getEditInvoiceTitle().getText().toString());
							if (mInvoiceAddressView.getRadPerson().isChecked())
							{
								mInvoiceBeanObject.setD44_70_FP_CSTMTYPE("01");
								mInvoiceAddressView.getRadPerson().setChecked(true);
								mInvoiceAddressView.getRadCorp().setChecked(false);
							}
							else
							{
								mInvoiceBeanObject.setD44_70_FP_CSTMTYPE("02");
								mInvoiceAddressView.getRadPerson().setChecked(false);
								mInvoiceAddressView.getRadCorp().setChecked(true);
							}
							Constants.saveAddress(this, mInvoiceBeanObject, false);
							// getAddress refreshes mAddressSelectedAndGot from mAddressBeanObject
							// before the delivery check below.
							getAddress();
						}

						if (mPaySelected)
						{
							if (mAddressSelectedBeforeGot
									&& !mAddressSelectedAndGot)
							{
								showToast("您选择了配送，请补充配送地址。");
							}
							else
							{
								// Clears any old invoice sequence, so the order carries the one
								// from this registration or none.
								mB60_MESS_SUB = "";
								// With an invoice, the order request is sent from the 4453287
								// reply handler, and setting isCommitInvoice false stops it from
								// also being sent here.
								if (mInvoiceChecked)
								{
									Log.i(TAG, "-----generate4453287----");
									generate4453287(mInvoiceBeanObject);
									sendMessage(mRequest4453287, false, REQUESTCODE4453287);
									isCommitInvoice = false;

								}
								else
								{
									isCommitInvoice = true;
								}

								if (isCommitInvoice == true)
								{
									if (isUpdateOrder)
									{
										Log.i(TAG, "-----request4450188----");
										request4450188();
									}
									else
									{
										Log.i(TAG, "-----request4471100----");
										request4471100();
									}

								}
							}
						}
						else
						{
							CustomToast.showToast(getApplicationContext(), "请先选择支付方式");

						}
					}
				}
				// Runs on every confirm click, whichever branch was taken.
				MainActivity.unCompleteOrderForm++;
				break;
		}
	}

	/**
	 * Returns false and shows a toast only when all three of name, phone and address are empty. In
	 * this class hasData(x) is used as true when x has a value.
	 */
	private boolean getWidgetAddresInfo()
	{
		// The address check applies only while the delivery row is visible, and any one filled
		// field lets it pass.
		if (item_address_info_n.getVisibility() == View.VISIBLE
				&& !ObjectIsNull.hasData(textview_name_n.getText().toString())
				&& !ObjectIsNull.hasData(textview_phone_n.getText().toString())
				&& !ObjectIsNull.hasData(textview_address_n.getText().toString()))
		{
			CustomToast.showToast(OrderConfirmActivity.this, "请选择配送地址.");
			return false;
		}

		if (mInvoiceChecked && mInvoiceAddressView != null)
		{
			if (!ObjectIsNull.hasData(mInvoiceAddressView.getTextview_name().getText()
					.toString())
					&& !ObjectIsNull.hasData(mInvoiceAddressView.getTextview_phone().getText()
							.toString())
					&& !ObjectIsNull.hasData(mInvoiceAddressView.getTextview_address().getText()
							.toString()))
			{
				CustomToast.showToast(OrderConfirmActivity.this, "请选择发票配送地址.");
				return false;
			}
			// A missing invoice title blocks confirm on its own, even when the invoice address is
			// filled.
			if (!ObjectIsNull.hasData(mInvoiceAddressView.getEditInvoiceTitle().getText()
					.toString()))
			{
				CustomToast.showToast(OrderConfirmActivity.this, "请输入发票抬头.");
				return false;
			}
		}
		return true;

	}

	/**
	 * Builds and sends the pricing request; both pay buttons and the automatic pricing after
	 * 4450020 use it.
	 */
	private void clickButtonZGYL()
	{
		generateMessage4450030ByServiceCode();
		sendMessage(mRequestMessage4450030, false, REQUESTCODE4450030);
	}

	/**
	 * Clearing mReturnedStr4450030 and mPaySelected means no order can be built from a price
	 * computed for the previous ship mode; only the ylzfType button background is reset.
	 */
	private void popButtonZGYL()
	{
		mButtonZGYL.setBackgroundResource(R.drawable.bb_zgyl);
		mReturnedStr4450030 = null;
		mPaySelected = false;
		Log.e(TAG, "配送方式改变，请重新选择支付方式计价");
	}

	private void request4471100()
	{
		// The generate call must come first because it fills the field that is sent.
		generateMessage4471100ByServiceCode(false);
		sendMessage(mRequestMessage4471100, false, REQUESTCODE4471100);

	}

	private void request4450188()
	{
		generateMessage4471100ByServiceCode(true);
		sendMessage(mRequestMessage4450188, false, REQUESTCODE4450188);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		Log.i(TAG, "==============requestCode===============" + requestCode);
		Log.i(TAG, "==============resultCode===============" + resultCode);
		// The two picker results use -1, which is Activity.RESULT_OK. Their codes have no case in
		// the switch below, so after this block they reach its default branch, which only logs.
		if (requestCode == REQUESTCODEADDRESS)
		{
			if (-1 == resultCode)
			{
				mAddressBeanObject = (AddressBean) data.getExtras().get("obj");
				textview_name_n.setText(mAddressBeanObject.getD44_70_RD_CONN_NAME());
				textview_phone_n.setText(mAddressBeanObject.getD44_70_RD_CONN_TEL());
				textview_address_n.setText(mAddressBeanObject.getD44_70_RD_ALL_ADRESS());
				Constants.saveAddress(this, mAddressBeanObject, true);
			}
		}
		else if (requestCode == REQUESTCODEINVOICE)
		{
			if (-1 == resultCode)
			{
				// The title currently typed in the invoice view is copied into the new bean before
				// it is saved, so picking an address does not lose it.
				mInvoiceBeanObject = (AddressBean) data.getExtras().get("obj");
				mInvoiceAddressView.getTextview_name().setText(
						mInvoiceBeanObject.getD44_70_RD_CONN_NAME());
				mInvoiceAddressView.getTextview_phone().setText(
						mInvoiceBeanObject.getD44_70_RD_CONN_TEL());
				mInvoiceAddressView.getTextview_address().setText(
						mInvoiceBeanObject.getD44_70_RD_ALL_ADRESS());

				mInvoiceBeanObject.setD44_70_RD_BILL_HEAD(mInvoiceAddressView
						.getEditInvoiceTitle().getText().toString());
				Constants.saveAddress(this, mInvoiceBeanObject, false);
			}
		}

		// Each WaitActivity reply carries the raw JSON in "keyReturnedStr" and a parsed list in
		// "messageMapList"; an empty string is treated as no data.
		switch (requestCode)
		{
			case REQUESTCODE4450020:
				switch (resultCode)
				{
					case Activity.RESULT_OK:
						mReturnedStr = data.getExtras().getString("keyReturnedStr");
						DIYDebug.out("==4450020==mReturnedStr==" + mReturnedStr);
						mReturnedList = (List<Map<String, Object>>) data
								.getSerializableExtra("messageMapList");
						if (!mReturnedStr.isEmpty())
						{
							// get data success
							mReturnedStr4450020 = mReturnedStr;
							try
							{
								// Parsing fills mMapForLoop before the automatic pricing request
								// below, which appends it.
								parseDataAfter4450020(mReturnedStr);
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
							LinkedHashMap<String, Object> mapAfter4450020 = getMap(mReturnedStr4450020);
							// Without D44_70_SHIPMODE in the reply, the ship-mode list keeps its
							// previous value (null on first load) and the spinner section is
							// hidden.
							if (mapAfter4450020.get("D44_70_SHIPMODE") != null)
							{
								// spinner填充项
								mArrayListShipMode = ja2list("D44_70_SHIPMODE", mapAfter4450020);
							}

							mDispatchLinear = (LinearLayout) findViewById(R.id.dispatch_linear);
							mTextviewDispatch = (TextView) findViewById(R.id.textview_dispatch);
							generateSpinnerAfter4450020(mArrayListShipMode); // 匿名增加配送地址view

							showPayTypeAfter4450020(mapAfter4450020);
							// When any pay type is offered, pricing is requested at once with the
							// current mClickPayTypeCode, which starts equal to the ylzfType
							// default.
							if (!mListB60_PAY_TYPE.isEmpty())
							{
								// no real user input. default set
								clickButtonZGYL(); // default 自动选择
							}
						}
						break;
					// A failed 4450020 request closes the screen.
					case Activity.RESULT_CANCELED:
						Log.e(TAG, "onActivityResult ERROR get keyReturnedStr. 20请求失败，无法进入订单确认页面。");
						OrderConfirmActivity.this.finish();
						break;
				}
				break;
			case REQUESTCODE4450030:
				switch (resultCode)
				{
					case Activity.RESULT_OK:
						mReturnedStr = data.getExtras().getString("keyReturnedStr");
						mReturnedList = (List<Map<String, Object>>) data
								.getSerializableExtra("messageMapList");
						if (!mReturnedStr.isEmpty())
						{
							// get data success
							Log.e(TAG, "4450030 ActivityResult " + mReturnedStr);
							mReturnedStr4450030 = mReturnedStr;
							// The reply must contain B60_TOTAL_FEE, B60_BATE_FEE, B60_MAIL_FEE and
							// B04_FEE2, because parseDataAfter4450030 and the lines below call
							// toString() on them.
							parseDataAfter4450030(mReturnedStr4450030);

							// 显示总计金额
							totalMoney = mMapAfter4450030.get("B60_TOTAL_FEE").toString();
							Log.e(TAG, "totalMoneytotalMoneytotalMoney" + totalMoney);
							mTextViewPayTotal = (TextView) findViewById(R.id.textViewPayTotal);
							mTextViewPayTotal = (TextView) findViewById(R.id.textViewPayTotal);
							mTextViewServiceFee = (TextView) findViewById(R.id.serviceFee);
							mTextViewShouxuFee = (TextView) findViewById(R.id.shouxuFee);
							mTextViewPayTotal.setText(totalMoney);

							String serviceFee = mMapAfter4450030.get("B60_MAIL_FEE").toString();
							String shouxuFee = mMapAfter4450030.get("B04_FEE2").toString();
							mTextViewServiceFee.setText(serviceFee + "元");
							mTextViewShouxuFee.setText(shouxuFee + "元");
							// The fee row is hidden when both fees are zero, for
							// example "0.00" and "0".
							if (Float.parseFloat(serviceFee) == 0 && Float.parseFloat(shouxuFee) == 0)
							{
								findViewById(R.id.bottom_money_link).setVisibility(View.GONE);
								findViewById(R.id.bottom_money_layout).setVisibility(View.GONE);
							}
							// On the first pricing reply only, a previous pay type of "G4"
							// highlights the zfbType button and sets its code. Anything else, ""
							// included, highlights the ylzfType button.
							if (defaultYLZF)
							{
								defaultYLZF = false;
								if (b60_PAY_TYPE.equals("G4"))
								{
									mClickPayTypeCode = zfbType;
									mButtonZFB.setBackgroundResource(R.drawable.bb_zfb_checked);
									mButtonZGYL.setBackgroundResource(R.drawable.bb_zgyl);
								}
								else
								{
									mClickPayTypeCode = this.ylzfType;
									mButtonZFB.setBackgroundResource(R.drawable.bb_zfb);
									mButtonZGYL.setBackgroundResource(R.drawable.bb_zgyl_checked);
								}
							}
							// 完成支付计价操作
							mPaySelected = true;
						}
						break;
					case Activity.RESULT_CANCELED:
						Log.e(TAG, "onActivityResult ERROR get keyReturnedStr");
						break;
				}
				break;
			case REQUESTCODE4471100:
				switch (resultCode)
				{
					case Activity.RESULT_OK:
						mReturnedStr = data.getExtras().getString("keyReturnedStr");
						mReturnedList = (List<Map<String, Object>>) data
								.getSerializableExtra("messageMapList");
						if (!mReturnedStr.isEmpty())
						{
							mReturnedStr4471100 = mReturnedStr;
							// A new newspaper order notifies the newspaper list screen before the
							// pay screen opens; that screen's context must implement
							// NewspaperCallBackInterface.
							if (mServiceCode.equals(BKYW_CODE) && !isUpdateOrder)
							{
								Context obj4jsclass = OrderListActivity.getNewsContext();
								Controller c = new Controller((NewspaperCallBackInterface) obj4jsclass);
								c.send2Newspaper();
							}
							// goto pay detials
							jump2pay();
						}
						break;
					case Activity.RESULT_CANCELED:
						Log.e(TAG, "onActivityResult ERROR get keyReturnedStr");
						CustomToast.showToast(OrderConfirmActivity.this, "生成订单失败，请重试");
						break;
				}
				break;
			// A successful registration stores D44_70_FP_SEQ as mB60_MESS_SUB while the box is
			// still checked, then sends the order. Any other result code only shows a failure
			// toast.
			case REQUESTCODE4453287:
				switch (resultCode)
				{
					case Activity.RESULT_OK:
						mReturnedStr = data.getExtras().getString("keyReturnedStr");
						LinkedHashMap<String, Object> end = getMap(mReturnedStr);
						if (mCheckBoxInvoice.isChecked())
						{
							mB60_MESS_SUB = (String) end.get("D44_70_FP_SEQ");
						}

						Log.e(TAG, "发票登记成功。mB60_MESS_SUB & D44_70_FP_SEQ" + mB60_MESS_SUB);
						// 发票登记成功
						isCommitInvoice = true;
						if (isCommitInvoice == true)
						{
							if (isUpdateOrder)
							{
								request4450188();
							}
							else
							{
								request4471100();
							}
						}
						break;
					default:
						CustomToast.showToast(OrderConfirmActivity.this, "发票登记失败，请重试");
						break;
				}
				break;

			// Code 5 only reads and logs the reply.
			case 5:
				switch (resultCode)
				{
					case Activity.RESULT_OK:
						mReturnedStr = data.getExtras().getString("keyReturnedStr");
						DIYDebug.out("==mReturnedStr==" + mReturnedStr);
						break;
					case Activity.RESULT_CANCELED:
						Log.e(TAG, "onActivityResult ERROR get keyReturnedStr");
						break;
				}
				break;
			case REQUESTCODE4450188:
				// 修改订单
				switch (resultCode)
				{
					case Activity.RESULT_OK:
						mReturnedStr = data.getExtras().getString("keyReturnedStr");
						// Success is recognised only when some map in the reply has HOST_RET_ERR
						// equal to "000000". That shows the pay dialog, whose buttons call yes()
						// and no(); any other value shows nothing.
						List<Map<String, Object>> returnObjectList = JSONConversion
								.jsonString2List(mReturnedStr);
						for (Map<String, Object> map : returnObjectList)
						{
							if (ObjectIsNull.hasData(map))
							{
								Iterator<String> iterator = map.keySet().iterator();
								while (iterator.hasNext())
								{
									String next = iterator.next();
									if ("HOST_RET_ERR".equals(next))
									{
										String string = (String) map.get(next);
										if ("000000".equals(string))
										{
											showToast("修改成功...");
											IShowDialog iShowDialog = this;
											showDialog(iShowDialog,
													getResources().getString(R.string.order_pay_dialog_context),
													getResources()
															.getString(R.string.order_pay_dialog_title),
															"支付",
															"返回");
										}
									}
								}
							}
						}
						DIYDebug.out("==list==" + returnObjectList);
						break;
					case Activity.RESULT_CANCELED:
						Log.e(TAG, "====onActivityResult ERROR get keyReturnedStr");
						break;
				}
				break;
			default:
				Log.e(TAG, "not valid requestCode");
				break;
		}

	}

	/**
	 * Hides all four pay buttons, then shows each button whose code appears in the reply's
	 * B60_PAY_TYPE array: ylzfType, "HFTX_NO_DEF", "15" and zfbType. Unknown codes are ignored,
	 * and duplicates are harmless.
	 */
	void showPayTypeAfter4450020(LinkedHashMap<String, Object> mapAfter4450020)
	{
		mButtonZGYL.setVisibility(View.GONE);
		mButtonHFTX.setVisibility(View.GONE);
		mButtonYZWY.setVisibility(View.GONE);
		mButtonZFB.setVisibility(View.GONE);

		List<Map<String, String>> listmap = DataDictionaryUtil.queryData(getApplicationContext(),
				"PAYMETHOD");

		for (Map<String, String> map : listmap)
		{
			String serviceCode = map.get("SERVICECODE");
			if (this.ylzfType.equals(serviceCode))
			{
				// 银联
				this.ylzfType = map.get("SERVICECODE");
			}
			else if (zfbType.equals(serviceCode))
			{
				this.zfbType = map.get("SERVICECODE");
			}
			else if (yzwyCode.equals(serviceCode))
			{
				continue;
			}
		}
		mListB60_PAY_TYPE = ja2list("B60_PAY_TYPE", mapAfter4450020);
		for (String string : mListB60_PAY_TYPE)
		{
			if (this.ylzfType.equals(string))
			{
				mButtonZGYL.setVisibility(View.VISIBLE);
			}
			if ("HFTX_NO_DEF".equals(string))
			{
				mButtonHFTX.setVisibility(View.VISIBLE);
			}
			if ("15".equals(string))
			{
				mButtonYZWY.setVisibility(View.VISIBLE);
			}
			if (zfbType.equals(string))
			{
				// 支付宝
				mButtonZFB.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Opens OrderPayActivity with the order number from the 4471100 reply, the total from the
	 * latest pricing reply and the subject text. payMethod and payName are added only when the pay
	 * code is ylzfType or zfbType.
	 */
	void jump2pay()
	{
		LinkedHashMap<String, Object> mapReturnedStr4471100 = null;
		Intent i = new Intent();
		mapReturnedStr4471100 = JsonTools.getMap(mReturnedStr4471100);
		LinkedHashMap<String, Object> mapAfter4450030 = getMap(mReturnedStr4450030);
		i.putExtra("orderNo", (String) mapReturnedStr4471100.get("I_ORDER_NO"));
		i.putExtra("payMoney", mapAfter4450030.get("B60_TOTAL_FEE").toString());
		i.putExtra("subjectBody", setZFBParameters());
		if (this.ylzfType.equals(mClickPayTypeCode))
		{
			i.putExtra("payMethod", this.ylzfType);
			i.putExtra("payName", "银联支付");
		}
		else if (zfbType.equals(mClickPayTypeCode))
		{
			i.putExtra("payMethod", zfbType);
			i.putExtra("payName", "支付宝支付");
		}

		i.setClass(this, OrderPayActivity.class);
		startActivity(i);
	}

	/**
	 * Turns the top level of a JSON object string into a LinkedHashMap, in the order
	 * JSONObject.keys() yields. Nested arrays stay JSONArray objects, which ja2list relies on. A
	 * parse failure logs the trace and returns null.
	 */
	public static LinkedHashMap<String, Object> getMap(String jsonString)
	{
		JSONObject jsonObject;
		try
		{
			jsonObject = new JSONObject(jsonString);
			@SuppressWarnings("unchecked")
			Iterator<String> keyIter = jsonObject.keys();
			String key;
			Object value;
			LinkedHashMap<String, Object> valueMap = new LinkedHashMap<String, Object>();
			while (keyIter.hasNext())
			{
				key = keyIter.next();
				value = jsonObject.get(key);
				valueMap.put(key, value);
			}
			return valueMap;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the named JSONArray as strings via getString, so {"X":["a","b"]} gives ["a","b"]. A
	 * missing key gives an empty list, a non-array value throws ClassCastException, and an element
	 * that getString rejects is skipped, making the list shorter.
	 */
	ArrayList<String> ja2list(String jsonArrayName, LinkedHashMap<String, Object> map)
	{

		ArrayList<String> alRet = new ArrayList<String>();
		JSONArray jArray = (JSONArray) map.get(jsonArrayName);
		if (jArray != null)
		{
			for (int i = 0; i < jArray.length(); ++i)
			{
				try
				{
					alRet.add((String) jArray.getString(i));
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
		else
		{
			return alRet;
		}
		return alRet;
	}

	/**
	 * Copies the merchant arrays and B04_MAX_RECORD from the 4450020 reply into mMapForLoop; put
	 * replaces any values from an earlier reply.
	 */
	void parseDataAfter4450020(String str) throws JSONException
	{
		LinkedHashMap<String, Object> mapAfter4450020 = getMap(str);
		mMapForLoop.put("B04_MAX_RECORD", mapAfter4450020.get("B04_MAX_RECORD"));
		mMapForLoop.put("I_MERCH_ID", ja2list("I_MERCH_ID", mapAfter4450020));
		mMapForLoop.put("B82_MERCH_NAME", ja2list("B82_MERCH_NAME", mapAfter4450020));
		mMapForLoop.put("B62_CONSUME_INFO", ja2list("B62_CONSUME_INFO", mapAfter4450020));
		Log.e(TAG, "B62_CONSUME_INFO = " + ja2list("B62_CONSUME_INFO", mapAfter4450020).toString());
		mMapForLoop.put("D44_70_MERCHTYPE", ja2list("D44_70_MERCHTYPE", mapAfter4450020));
		mMapForLoop.put("B82_MERCH_PRICE", ja2list("B82_MERCH_PRICE", mapAfter4450020));
		mMapForLoop.put("B82_PREFER_PRICE", ja2list("B82_PREFER_PRICE", mapAfter4450020));
		mMapForLoop.put("B04_REC_NUM", ja2list("B04_REC_NUM", mapAfter4450020));
		mMapForLoop.put("B50_ORDER_REMARK", ja2list("B50_ORDER_REMARK", mapAfter4450020));
		mMapForLoop.put("B50_SALE_MSG", ja2list("B50_SALE_MSG", mapAfter4450020));

	}

	/**
	 * Keeps the four fee fields of the pricing reply, storing all but B60_TOTAL_FEE as strings.
	 */
	void parseDataAfter4450030(String str)
	{
		LinkedHashMap<String, Object> mapAfter4450030 = getMap(str);
		mMapAfter4450030.put("B60_TOTAL_FEE", mapAfter4450030.get("B60_TOTAL_FEE"));
		mMapAfter4450030.put("B60_BATE_FEE", mapAfter4450030.get("B60_BATE_FEE").toString());
		mMapAfter4450030.put("B60_MAIL_FEE", mapAfter4450030.get("B60_MAIL_FEE").toString());
		mMapAfter4450030.put("B04_FEE2", mapAfter4450030.get("B04_FEE2").toString());
	}

	/**
	 * Sends a packet by starting WaitActivity with it, and the reply returns to onActivityResult
	 * under returnCode. Every call in this class passes false for isSimulator.
	 */
	void sendMessage(String basicRequestMsg, Boolean isSimulator, int returnCode)
	{
		Intent iWait = new Intent();
		iWait.putExtra("keyRequestMessage", basicRequestMsg);
		iWait.putExtra("isSimulator", isSimulator);
		iWait.setClass(this, WaitActivity.class);
		startActivityForResult(iWait, returnCode);
	}

	/**
	 * Sets the ListView's height to the sum of its items' measured heights plus the dividers
	 * between them; for example, three 40-pixel items with a 1-pixel divider give 122. A null
	 * adapter leaves the height unchanged.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView)
	{
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
		{
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++)
		{
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes unspecified measure specs, so each item reports its natural
			// size.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Routes a synthetic key event: ACTION_DOWN goes to onKeyDown, ACTION_UP to onKeyUp, and any
	 * other action to onKeyMultiple with repeatCount.
	 */
	public boolean simulateKeyEvent(int in_aiton, int keyCode, int repeatCount)
	{
		KeyEvent key = new KeyEvent(in_aiton, keyCode);
		return in_aiton == KeyEvent.ACTION_DOWN ? onKeyDown(key.getKeyCode(), key)
				: in_aiton == KeyEvent.ACTION_UP ? onKeyUp(key.getKeyCode(), key)
						: onKeyMultiple(key.getKeyCode(), repeatCount, key);
	}

	/**
	 * Returns whether a delivery bean exists and records the same answer in
	 * mAddressSelectedAndGot, which confirm checks.
	 */
	private boolean getAddress()
	{
		boolean flag = false;
		if (mAddressBeanObject != null)
		{
			mAddressSelectedAndGot = true;
			Log.e(TAG, "地址或发票 view 控件获取成功");
			flag = true;
		}
		else
		{
			mAddressSelectedAndGot = false;
			Log.e(TAG, "地址或发票 view 控件获取失败");
			flag = false;
		}

		return flag;
	}

	/**
	 * 获取发票地址
	 */
	private boolean getInvoiceAddressBean()
	{

		// Returns true only when the invoice view exists and the invoice bean has a non-null
		// title; a toast appears only when the view is missing.
		if (mInvoiceAddressView != null)
		{
			if (mInvoiceBeanObject == null)
			{
				Log.e(TAG, "有view，但数据库里面的地址值是空");
			}
			else if (mInvoiceBeanObject.getD44_70_RD_BILL_HEAD() != null)
			{
				Log.e(TAG, "发票抬头 = " + mInvoiceBeanObject.getD44_70_RD_BILL_HEAD());
				mInvoiceBeanObject = mInvoiceBeanObject;
				return true;
			}
			else
			{
				Log.e(TAG, "获取发票信息失败，抬头未填写");
			}
		}
		else
		{
			Log.e(TAG, "获取发票信息失败，可能数据库中无任何数据。");
			CustomToast.showToast(OrderConfirmActivity.this, "获取发票信息失败，可能数据库中无任何数据。");

		}
		return false;
	}

	/**
	 * 生成发票登记请求（修改已有发票的订单时为 4453288）
	 */
	void generate4453287(AddressBean mAddressBean)
	{
		// Builds the invoice registration into mRequest4453287 from the given bean, the user and
		// the stored pricing reply; update mode adds the order number and an op code.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		if (isUpdateOrder)
		{
			map.put("I_ORDER_NO", mOrderId);
			map.put("D44_70_OP_CODE", "01");
		}
		map.put("D44_70_CUSTMNUM", mUserBean.getVipNo());
		map.put("D44_70_BUSI_LONGID", mServiceCode);
		map.put("D44_70_YWKBJ", mD44_70_YWKBJ);
		map.put("D44_70_FP_TYPE", "01");
		map.put("D44_70_FP_CSTMTYPE", mAddressBean.getD44_70_FP_CSTMTYPE());
		map.put("D44_70_FP_CSTMNAME", mAddressBean.getD44_70_RD_BILL_HEAD());
		map.put("D44_70_DETAILTYPE", "01");
		map.put("D44_70_FP_MSG", "");
		// I_AMT1 comes from the stored pricing reply, so pricing must have succeeded;
		// String.valueOf turns a missing value into "null".
		map.put("D44_70_AMT1", String.valueOf(getMap(mReturnedStr4450030).get("I_AMT1")));
		String dizhi = mAddressBean.getDizhi();
		// Unlike the display code, the parts here are joined with nothing, so "A#B#C#D" becomes
		// "ABC".
		if (dizhi != null && dizhi.contains("#"))
		{
			int lastIndex = dizhi.lastIndexOf("#");
			String temp = dizhi.substring(0, lastIndex);
			map.put("D44_70_STANDARD_ADD", temp.replaceAll("#", ""));
		}
		else
		{
			map.put("D44_70_STANDARD_ADD", dizhi);
		}
		map.put("D44_70_FP_CODE", "");
		map.put("D44_70_FP_NO", "");
		// Modifying an order that already has an invoice uses transaction 4453288, but the result
		// still goes into mRequest4453287, which confirm sends.
		if (isUpdateOrder && !this.isInvoiceNull)
		{
			this.mRequest4453287 = JsonTools.getPackets(map, "4453288");
		}
		else
		{
			this.mRequest4453287 = JsonTools.getPackets(map, "4453287");
		}
	}

	/**
	 * Builds a 4453288 packet holding only an empty invoice code and number into mRequest4453288.
	 */
	void generate4453288()
	{
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("D44_70_FP_CODE", "");
		map.put("D44_70_FP_NO", "");
		mRequest4453288 = JsonTools.getPackets(map, "4453288");
	}

	/**
	 * Handles the positive button of the dialog shown after a successful modification. Without an
	 * order number or a priced total, it only shows a busy toast.
	 */
	@Override
	public void yes(Object obj)
	{

		// Uses the order number from OrderDetailsActivity's static result map and the latest
		// priced total. It needs mOrderId and a priced totalMoney.
		if (ObjectIsNull.hasData(mOrderId) && ObjectIsNull.hasData(totalMoney))
		{
			Map<String, Object> resultMap = OrderDetailsActivity.getResultMap();
			Intent i = new Intent();
			i.putExtra("orderNo", (String) resultMap.get("I_ORDER_NO"));
			i.putExtra("payMoney", totalMoney);
			i.putExtra("subjectBody", setZFBParameters());
			// payMethod and payName are set only for the ylzfType and zfbType codes, as in
			// jump2pay.
			if (ylzfType.equals(mClickPayTypeCode))
			{
				i.putExtra("payMethod", this.ylzfType);
				i.putExtra("payName", "银联支付");
			}
			else if (zfbType.equals(mClickPayTypeCode))
			{
				i.putExtra("payMethod", zfbType);
				i.putExtra("payName", "支付宝支付");
			}
			i.setClass(this, OrderPayActivity.class);
			startActivity(i);
		}
		else
		{
			CustomToast.showToast(this, "服务正忙，请稍后再试...");
		}
	}

	/**
	 * Returns the subject text for the service code, or null for any other code; a comparison
	 * against a dictionary code that was not found never matches.
	 */
	private String setZFBParameters()
	{
		String subjectBody = null;
		if (mServiceCode.equals(YEARFEE_CODE))
		{
			subjectBody = "年票业务";
		}
		else if (mServiceCode.equals(this.YDCZ_CODE))
		{
			subjectBody = "移动充值";
		}
		else if (mServiceCode.equals(JTWZ_CODE))
		{
			subjectBody = "交通违法";
		}
		else if (mServiceCode.equals(BKYW_CODE))
		{
			subjectBody = "报刊业务";
		}
		else if (mServiceCode.equals(mCODE_HYTCJB))
		{
			subjectBody = "自邮一族会员缴费";
		}
		else if (mServiceCode.equals(DFJF_CODE))
		{
			subjectBody = "水电缴费业务";
		}
		return subjectBody;
	}

	/**
	 * Closes the screen and asks the registered listener to reload the order details.
	 */
	@Override
	public void no(Object obj)
	{
		this.finish();
		interfaceReLoadOrderDetails.reLoad();
	}

	/**
	 * Saves both beans so that the next screen reading Constants.getAddress sees the latest
	 * delivery (true) and invoice (false) addresses.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Constants.saveAddress(this, mAddressBeanObject, true);
		Constants.saveAddress(this, mInvoiceBeanObject, false);
	}

	/**
	 * Stores the listener in the static field; the last call wins for all instances.
	 */
	public static void setInterfaceReLoadOrderDetails(
			InterfaceReLoadOrderDetails interfaceReLoadOrderDetails)
	{
		OrderConfirmActivity.interfaceReLoadOrderDetails = interfaceReLoadOrderDetails;
	}

	/**
	 * Callback that no() uses to make the order details screen reload.
	 */
	public interface InterfaceReLoadOrderDetails
	{
		public void reLoad();
	}

	/**
	 * Wraps a NewspaperCallBackInterface, and send2Newspaper calls its onOrderGenerate with -1.
	 */
	class Controller
	{

		public NewspaperCallBackInterface CallBackObject = null;;

		public Controller(NewspaperCallBackInterface obj)
		{
			CallBackObject = obj;
		}

		public void send2Newspaper()
		{
			CallBackObject.onOrderGenerate(-1);
		}
	}

}
