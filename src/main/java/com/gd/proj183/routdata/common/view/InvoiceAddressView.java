/*
 * Compound view that loads the user's saved addresses from a web service, shows them in a
 * single-choice list, and collects an invoice title and a personal-or-corporate customer type for
 * the chosen address. The constructor inflates the layout and, when online, sends a request
 * through CallService. The Logic callback runs on a pool thread, decodes and parses the reply, and
 * posts OK with the bean list or ERROR to mHalder, which updates the views on the thread that
 * built this view. Tapping a row opens NewAddressActivity to edit it and the button opens it to
 * add one. Either result comes back as a "new" broadcast, received only while the view is
 * attached, which inserts the bean. Callers read the final choice through getAddressInfo and may
 * preselect one with setDefaultAddress.
 */
package com.gd.proj183.routdata.common.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinapost.publiclibrary.ServiceInvoker;
import com.gd.proj183.routdata.common.address.AddressMainActivity;
import com.gd.proj183.routdata.common.address.NewAddressActivity;
import com.gd.proj183.routdata.common.bean.AddressBean;
import com.gd.proj183.routdata.common.utils.ViewUtils;
import com.gd.proj183.routdata.common.utils.roudata_chianbu_jsonTools;
import com.gd.routdata.R;

import gd.proj183.gardeBex.common.bean.GlobalData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceAddressView extends LinearLayout implements
		AdapterView.OnItemClickListener {

	private static final String TAG = "InvoiceAddressView";

	/**
	 * Kept in step with the radio group by mChangRadio and written into the chosen bean by
	 * getAddressInfo.
	 */
	private String fpcstmtype = "01";// 01-个人 02-单位
	/**
	 * Request code used when the address header is tapped; the result goes to the host Activity's
	 * onActivityResult, not to this view.
	 */
	private int REQUESTCODEADRESSS = 18;
	/** 是否是小报地址的 */
	private boolean isNewspaperAddress = false;
	private final int TYPE_DEFAULT = 1;
	private final int TYPE_ORDER_NO = 2;
	private int TYPE = TYPE_DEFAULT;

	private TextView textview_name, textview_address, textview_phone;// 收件人信息
	private EditText editInvoiceTitle;

	private ImageView imgLoading;

	// 加载中提示
	private TextView txtLoading;

	private RelativeLayout relLoading;

	// 加在中imgloading 底部的横线
	private View viewLoading;

	// 选择地址时候的listview
	private ListView listView;
	private AddressAndInvoiceAdapter adapter;
	// 增加新地址
	private Button btnNewAddress;

	/**
	 * Currently selected address, set to the first row after a load, by a row's click listener or
	 * by a received broadcast; getAddressInfo fills in its title and type and returns it.
	 */
	private AddressBean addressInfo;

	RadioGroup radGroup;
	RadioButton radCorp, radPerson;// 01-个人 02-单位

	private Context context;
	private LinearLayout item_address_info;

	private Activity activity;

	OnClickListener myOnClickListener;

	/**
	 * 是更新(或者是删除)
	 */
	private boolean isUpdate = false;
	/**
	 * Index of the row being edited, counted from the end of the list; onItemClick sets it and
	 * addressReceiver uses it while isUpdate is true.
	 */
	private int removePostion = 0;

	/**
	 * Prevents a second registration, and prevents unregistering a receiver that was never
	 * registered, which Context.unregisterReceiver rejects with IllegalArgumentException.
	 */
	private boolean receiverRegistered = false;

	/**
	 * Field initializers run before this body, so the handler, receiver and listeners already
	 * exist when initView uses them.
	 */
	public InvoiceAddressView(Context context, AttributeSet attrs,
			boolean isNewspaperAddress) {
		super(context, attrs);
		this.isNewspaperAddress = isNewspaperAddress;
		this.context = context;
		initView();
		// Offline, the loading block shows a no-network message and no request is sent;
		// callServiceData can load the list later.
		if (!CallService.isConnect(context)) {
			relLoading.setVisibility(View.GONE);
			imgLoading.setVisibility(View.GONE);
			txtLoading.setVisibility(View.VISIBLE);
			relLoading.setVisibility(View.VISIBLE);
			txtLoading.setText("无法连接网络");
		} else {
			TYPE = TYPE_DEFAULT;
			LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
			// The request is keyed on the logged-in user's VIP number, so GlobalData must already
			// hold a user bean.
			map.put("D44_70_RD_CUST_ID", GlobalData.getInstance().getUserBean()
					.getVipNo());
			String requestParam = roudata_chianbu_jsonTools.getPackets(map, "",
					"", "4453281");
			getData(requestParam);
		}
	}

	/**
	 * Hands the bean to the adapter and copies its bill head into the title field when it is not
	 * blank. It checks the radio for type "01" or "02", and other values leave the radios
	 * unchanged. Checking a radio fires mChangRadio, which updates fpcstmtype. A null bean does
	 * nothing.
	 */
	public void setDefaultAddress(AddressBean addressInfo) {
		if (addressInfo != null) {
			adapter.setDefaultAddress(addressInfo, false);
			String temp = addressInfo.getD44_70_RD_BILL_HEAD();
			if (temp != null && !temp.trim().equals("")) {
				editInvoiceTitle.setText(temp);
			}
			temp = addressInfo.getD44_70_FP_CSTMTYPE();
			if (temp != null && !temp.trim().equals("")) {
				if (temp.trim().equals("01")) {
					radCorp.setChecked(false);
					radPerson.setChecked(true);
				} else if (temp.trim().equals("02")) {
					radCorp.setChecked(true);
					radPerson.setChecked(false);
				}
			}
		}
	}

	/**
	 * Returns null and marks the title field with an error when the title is empty. It also
	 * returns null, with no error, when no address is selected. Otherwise it writes the title and
	 * fpcstmtype into the selected bean itself and returns that same object.
	 */
	public AddressBean getAddressInfo() {
		AddressBean bean = null;
		String invoiceTitle = editInvoiceTitle.getText().toString();
		if (invoiceTitle == null || invoiceTitle.equals("")) {
			editInvoiceTitle.setError("请输入发票抬头");
		} else {
			if (addressInfo != null) {
				addressInfo.setD44_70_RD_BILL_HEAD(invoiceTitle);
				addressInfo.setD44_70_FP_CSTMTYPE(fpcstmtype);
				bean = addressInfo;
			}
		}
		return bean;
	}

	/**
	 * Loads addresses by order number instead of customer id, with a different service code; the
	 * reply goes through the same Logic path.
	 */
	private void initViewOfOrderNo(String orderNo) {
		TYPE = TYPE_ORDER_NO;
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("I_ORDER_NO", orderNo);
		String requestParam = roudata_chianbu_jsonTools.getPackets(map, "", "",
				"4453289");
		getData(requestParam);
	}

	/**
	 * Sends the same customer-id request as the constructor, reloading the list through Logic.
	 */
	public void callServiceData() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("D44_70_RD_CUST_ID", GlobalData.getInstance().getUserBean()
				.getVipNo());
		String requestParam = roudata_chianbu_jsonTools.getPackets(map, "", "",
				"4453281");
		getData(requestParam);
	}

	public void callServiceDataFromOrderNo(String orderNo) {
		initViewOfOrderNo(orderNo);
	}

	/**
	 * Must run before any request, because the handler's callbacks use the views found here. The
	 * view starts with the loading block visible, the list hidden, person type checked, and the
	 * title prefilled with the user name, or empty text when the name is null.
	 */
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_invoice_list, this);
		item_address_info = (LinearLayout) this
				.findViewById(R.id.item_address_info);
		textview_name = (TextView) this.findViewById(R.id.textview_name);
		textview_phone = (TextView) this.findViewById(R.id.textview_phone);
		textview_address = (TextView) this.findViewById(R.id.textview_address);
		
		setTextview_name(textview_name);
		setTextview_phone(textview_phone);
		setTextview_address(textview_address);
		setEditInvoiceTitle(editInvoiceTitle);
		setRadCorp(radCorp);
		setRadPerson(radPerson);
		
		item_address_info.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivityForResult();
			}
		});
		radGroup = (RadioGroup) findViewById(R.id.rad_viewinvoice_group);
		radPerson = (RadioButton) findViewById(R.id.rad_viewinvoice_person);
		radCorp = (RadioButton) findViewById(R.id.rad_viewinvoice_corp);

		// The listener is attached before radPerson is checked, so that check already fires it;
		// fpcstmtype is then also set directly.
		radGroup.setOnCheckedChangeListener(mChangRadio);
		radPerson.setChecked(true);
		fpcstmtype = "01";
		relLoading = (RelativeLayout) findViewById(R.id.rel_viewaddress_loading);
		imgLoading = (ImageView) findViewById(R.id.img_viewaddress_loading);
		txtLoading = (TextView) findViewById(R.id.txt_viewaddress_loading);
		viewLoading = findViewById(R.id.view_viewaddress);

		relLoading.setVisibility(View.VISIBLE);
		imgLoading.setVisibility(View.VISIBLE);
		txtLoading.setVisibility(View.VISIBLE);
		viewLoading.setVisibility(View.VISIBLE);

		findViewById(R.id.txt_viewinvoice_label).requestFocus();
		this.editInvoiceTitle = (EditText) findViewById(R.id.edit_viewinvoice_invoice);
		String str = GlobalData.getInstance().getUserBean().getUserName();
		editInvoiceTitle.setText(str == null ? "" : str);
		editInvoiceTitle.setVisibility(View.VISIBLE);

		listView = (ListView) findViewById(R.id.listview_viewaddress_listview);
		listView.setVisibility(View.GONE);
		listView.setOnItemClickListener(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setItemsCanFocus(false);
		btnNewAddress = (Button) findViewById(R.id.btn_viewaddress_newAddress);
		btnNewAddress.setOnClickListener(btnNewAddressOnClickListener);
		// Row-level listener handed to the adapter: it takes the bean from the view's tag, makes
		// it the selection, and clears isUpdate so a later broadcast adds a row instead of
		// replacing one.
		myOnClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG, "-----189line-->>");
				isUpdate = false;
				AddressBean bean = (AddressBean) v.getTag();
				addressInfo = bean;
				adapter.setSelectItem(bean.getPosition());
			}
		};
		// Starts with no data; initListView fills it once a reply arrives.
		adapter = new AddressAndInvoiceAdapter(null, context,
				myOnClickListener);
		listView.setAdapter(adapter);
	}

	/**
	 * Maps the checked radio to a customer type: person gives "01", corporation gives "02", and
	 * any other id leaves fpcstmtype unchanged.
	 */
	private RadioGroup.OnCheckedChangeListener mChangRadio = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.rad_viewinvoice_person) {
				fpcstmtype = "01";
			} else if (checkedId == R.id.rad_viewinvoice_corp) {
				fpcstmtype = "02";
			}
		}

	};

	/**
	 * Created with the no-argument constructor during field initialisation, so it is bound to the
	 * Looper of the thread that builds the view and runs handleMessage there, while Logic posts to
	 * it from the pool thread. OK carries the bean list in msg.obj.
	 */
	Handler mHalder = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case OK:
				List<AddressBean> listData = (List<AddressBean>) msg.obj;
				initListView(listData);
				break;
			case ERROR:
				// Every failure, from a parse error to a zero record count, shows the same
				// no-address message.
				nodataView();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Opens NewAddressActivity in edit mode, type 3, with the tapped bean; setting isUpdate makes
	 * the next broadcast replace that row.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		isUpdate = true;
		AddressBean mAddressInfo = (AddressBean) adapter.getItem(arg2);

		int count = adapter.getCount();

		// Position counted from the end: with 5 rows and a tap on position 1, removePostion is 5 -
		// 1 - 1 = 3.
		removePostion = count - arg2 - 1;

		Intent intent = new Intent(context, NewAddressActivity.class);
		// NEW_TASK lets the start succeed when context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (isNewspaperAddress) {
			intent.putExtra("AddressType", 1);

		} else {
			intent.putExtra("AddressType", 3);
		}
		intent.putExtra("obj", mAddressInfo);
		intent.putExtra("type", 3);
		context.startActivity(intent);
	}

	private void registerAddressReceiver() {
		// onAttachedToWindow can run more than once, and this flag keeps the receiver to a single
		// registration.
		if (receiverRegistered) {
			return;
		}
		// Listens for the "new" action, which carries an edited or newly created address.
		IntentFilter intentFilter = new IntentFilter("new");
		// From API 33 the receiver is registered not exported, and before it with the app's own
		// signature permission, so only broadcasts from inside the app reach it. It is
		// unregistered in onDetachedFromWindow.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(addressReceiver, intentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(addressReceiver, intentFilter,
					context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
		receiverRegistered = true;
	}

	/**
	 * Opens the address list for selection, but does nothing until setActivity has supplied a host
	 * Activity, since only an Activity can receive the result.
	 */
	public void startActivityForResult() {
		Intent intent = new Intent(context, AddressMainActivity.class);
		intent.putExtra("CodeFlag", "InvoiceAddressView");
		if (getActivity() != null) {
			getActivity().startActivityForResult(intent, getREQUESTCODEADRESSS());
		}

	}

	/**
	 * Runs on the main thread for each "new" broadcast. A non-null addressInfo extra becomes the
	 * selection. If the last tap was an edit, the old row is removed first. Then the loading
	 * indicators are hidden, the bean is added and the list height is recomputed for the new row
	 * count.
	 */
	BroadcastReceiver addressReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			AddressBean mAddressInfo = (AddressBean) intent.getExtras()
					.getSerializable("addressInfo");
			if (mAddressInfo != null) {
				addressInfo = mAddressInfo;
				if (isUpdate) {
					adapter.removeOfPostion(removePostion);
				}
				setListViewIsShow();
				adapter.addAddressInfo(mAddressInfo);
				ViewUtils.setListViewHeightBasedOnChildren(listView);

			}

		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		registerAddressReceiver();
	}

	@Override
	protected void onDetachedFromWindow() {
		unRegisterAddressReceiver();
		super.onDetachedFromWindow();
	}

	private void unRegisterAddressReceiver() {
		if (!receiverRegistered) {
			return;
		}
		context.unregisterReceiver(addressReceiver);
		receiverRegistered = false;
	}

	private void nodataView() {
		relLoading.setVisibility(View.GONE);
		imgLoading.setVisibility(View.GONE);
		txtLoading.setVisibility(View.VISIBLE);
		relLoading.setVisibility(View.VISIBLE);
		txtLoading.setText("没有地址信息");
	}

	/**
	 * 获得地址列表成功之后处理的
	 * 
	 * @param listData
	 */
	private void initListView(List<AddressBean> listData) {
		relLoading.setVisibility(View.GONE);
		imgLoading.setVisibility(View.GONE);
		txtLoading.setVisibility(View.GONE);
		// The list is given the adapter again and its height is recomputed from the new rows
		// before the first row becomes the selection.
		adapter.setData(listData);
		listView.setAdapter(adapter);
		ViewUtils.setListViewHeightBasedOnChildren(listView);
		setDefaultInvoiceTitle();
	}

	/**
	 * Only makes the first row the selected address. The list is not empty here, because a zero
	 * record count posts ERROR instead of OK.
	 */
	private void setDefaultInvoiceTitle() {
		addressInfo = (AddressBean) adapter.getItem(0);
	}

	private void sendMessage(Message msg) {
		mHalder.sendMessage(msg);
	}

	/**
	 * Returns returnData from the "kk" object of a JSON string, or empty text for null input or
	 * any parse failure, including a missing key.
	 */
	protected String pickUp(final String string) {
		String realMessage = null;
		if (string == null) {
			realMessage = "";
		} else {
			try {
				JSONObject jo = new JSONObject(string);
				realMessage = jo.getJSONObject("kk").getString("returnData");
				if (realMessage == null) {
					realMessage = "";
				} else {
					// 不处理失败信息
					if (!jo.getJSONObject("kk").getString("returnCode")
							.equals("0")) {
						String str = realMessage;
						StringBuilder sbtemp = new StringBuilder();
						// When returnCode is not "0", the first four characters of each piece
						// after "&#x" are parsed as a hex char code, so "&#x0041" gives 65. A
						// piece shorter than four characters throws, and the result becomes empty
						// text.
						String[] strs = str.split("&#x");
						for (int i = 1; i < strs.length; i++) {
							int temp = Integer.parseInt(strs[i].substring(0, 4),
									16);
							sbtemp.append((char) temp);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				realMessage = "";
			}
		}
		return realMessage;
	}

	/**
	 * Posts a message carrying only a code; Logic uses it for ERROR.
	 */
	private void sendMessage(int what) {
		Message msg = mHalder.obtainMessage();
		msg.what = what;
		mHalder.sendMessage(msg);

	}

	/**
	 * Each load gets a new Logic instance, so each reply is handled separately.
	 */
	private void getData(String requestParam) {
		CallService.callService(requestParam, new Logic());
	}

	/**
	 * Hides every loading indicator, including the divider under the spinner, which initListView
	 * leaves visible.
	 */
	private void setListViewIsShow() {
		relLoading.setVisibility(View.GONE);
		imgLoading.setVisibility(View.GONE);
		txtLoading.setVisibility(View.GONE);
		viewLoading.setVisibility(View.GONE);
	}

	/**
	 * Runs on the pool thread. It reads the envelope's data field, decrypts it when a key is
	 * configured, then parses kk.returnData and its record count. Each failing stage posts ERROR
	 * and returns early, and success posts OK with the bean list.
	 */
	class Logic implements ILogic {

		@Override
		public void setResult(String response) {

			String sDataValue = null;
			try {
				JSONObject jo = new JSONObject(response);

				sDataValue = jo.getString("data");
			} catch (JSONException e1) {
				e1.printStackTrace();
				sendMessage(ERROR);
				return;
			}
			String str = sDataValue;
			// 获取key
			String encryptKey = CallService.getEncryptKey();
			// Without a key the data is not encrypted and is read as it came.
			if (encryptKey != null) {
				try {
					// 解密原文
					str = ServiceInvoker.decrypt(sDataValue, encryptKey);
				} catch (Exception e) {
					e.printStackTrace();
					sendMessage(ERROR);
					return;
				}
			}
			JSONObject kk;
			try {
				kk = new JSONObject(str);
				JSONObject objReturnData = kk.getJSONObject("kk")
						.getJSONObject("returnData");
				// The record count sizes the result: D44_70_RECORDNUM 3 builds beans from indexes
				// 0 to 2 of every field list, and 0 is treated as no data.
				int num = objReturnData.getInt("D44_70_RECORDNUM");
				if (num == 0) {

					sendMessage(ERROR);
					return;
				}

				LinkedHashMap<String, Object> map = roudata_chianbu_jsonTools.getMap(objReturnData
						.toString());
				ArrayList<AddressBean> listData = CallService.getAddressbeanList(map,
						num);
				Message msg = mHalder.obtainMessage();
				msg.what = OK;
				msg.obj = listData;
				mHalder.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
				sendMessage(ERROR);
				return;
			}
		}
	}

	/**
	 * Declared after the handler, but as final fields with constant initialisers they are
	 * compile-time constants and can serve as switch labels.
	 */
	private final int OK = 1;
	private final int ERROR = -1;

	public TextView getTextview_name() {
		return textview_name;
	}

	public void setTextview_name(TextView textview_name) {
		this.textview_name = textview_name;
	}

	public TextView getTextview_address() {
		return textview_address;
	}

	public void setTextview_address(TextView textview_address) {
		this.textview_address = textview_address;
	}

	public TextView getTextview_phone() {
		return textview_phone;
	}

	public void setTextview_phone(TextView textview_phone) {
		this.textview_phone = textview_phone;
	}

	public EditText getEditInvoiceTitle() {
		return editInvoiceTitle;
	}

	public void setEditInvoiceTitle(EditText editInvoiceTitle) {
		this.editInvoiceTitle = editInvoiceTitle;
	}

	public RadioButton getRadPerson() {
		return radPerson;
	}

	public void setRadPerson(RadioButton radPerson) {
		this.radPerson = radPerson;
	}

	public RadioButton getRadCorp() {
		return radCorp;
	}

	public void setRadCorp(RadioButton radCorp) {
		this.radCorp = radCorp;
	}
	
	public void setActivity(Activity activity){
		this.activity = activity;
	}
	public Activity getActivity(){
		return activity;
	}

	public int getREQUESTCODEADRESSS() {
		return REQUESTCODEADRESSS;
	}

	public void setREQUESTCODEADRESSS(int rEQUESTCODEADRESSS) {
		REQUESTCODEADRESSS = rEQUESTCODEADRESSS;
	}

	/**
	 * Opens NewAddressActivity in create mode, type 2, with the same AddressType choice as
	 * onItemClick; the new address returns through the "new" broadcast.
	 */
	OnClickListener btnNewAddressOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, NewAddressActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("AddressType", isNewspaperAddress ? 1 : 3);
			Log.i(TAG, "824line-->>" + (isNewspaperAddress ? 1 : 3));
			Log.i(TAG, "826line-->>2");
			if (context instanceof Context) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			context.startActivity(intent);
		}
	};
}
