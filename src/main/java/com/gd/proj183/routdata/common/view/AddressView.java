/*
 * A LinearLayout lets the user pick a delivery address from a list, and keeps the picked address
 * in addressInfo for callers. On construction it registers a receiver for the action "new". If
 * CallService.isConnect allows it, it also asks the server for the user's addresses.
 * Logic.setResult parses the reply and posts either the list or an error to mHalder, which shows
 * the list or a no-data message. Tapping a row opens NewAddressActivity to edit that address, and
 * the new-address button opens it to create one. The result comes back through the receiver, which
 * replaces or adds the entry in the adapter.
 */
package com.gd.proj183.routdata.common.view;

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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinapost.publiclibrary.ServiceInvoker;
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

/**
 * 收件地址选择控件
 * 
 */
public class AddressView extends LinearLayout implements AdapterView.OnItemClickListener, View.OnClickListener {
	private Context context;

	private RelativeLayout relLoading;// 加载view
	private ImageView imgLoading;// 加载图片
	private TextView txtLoading;// 加载文字
	private View viewLoading;
	private ListView listView;// listview来显示地址信息
	private Button btnNewAddress;// 新建地址按钮

	private boolean isNewspaperAddress = false;// 是否是报刊投递的地址（如果为true,是报刊的）
	/**
	 * Holds the current selection; a radio click, the first loaded row or a returned address sets
	 * it.
	 */
	private AddressBean addressInfo;// 保存的地址信息，在别的地方可以拿取
	private String addressInfoStr;// 保存地址信息的字符串形式
	private AddressAndInvoiceAdapter adapter;// 地址数据填充的adapter
	private String TAG = "AddressView";// 输出的tag标签
	/**
	 * Set by a row tap (edit) and cleared by a radio click or the new-address button. The receiver uses it to decide whether
	 * the returned address replaces the row at removePostion or is only added.
	 */
	private boolean isUpdate = false;// yes刚才是更新成功的，则删除listview中对应的
	/**
	 * List index, not display position, of the row being edited; onItemClick computes it and the
	 * receiver uses it.
	 */
	private int removePostion = 0;
	/**
	 * Guards against registering twice, since both the constructor and onAttachedToWindow
	 * register, and against unregistering a receiver that is not registered.
	 */
	private boolean isReceiverRegistered = false;

	/**
	 * Handles radio-button clicks. The button's tag is the row's bean, set in the adapter's
	 * getView, so the tapped address becomes the selection without opening the editor.
	 */
	View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			isUpdate = false;
			AddressBean bean = (AddressBean) v.getTag();
			addressInfo = bean;
			adapter.setSelectItem(bean.getPosition());
			Log.i(TAG, "222line-->>" + bean.getD44_70_RD_ALL_ADRESS());
		}
	};

	/**
	 * @param isNewspaperAddress 是否是报刊投递的地址
	 */
	public AddressView(Context context, AttributeSet attrs, boolean isNewspaperAddress) {
		super(context, attrs);
		this.context = context;
		this.isNewspaperAddress = isNewspaperAddress;
		initView();
		registerAddressReceiver();
		// When CallService.isConnect returns false, no request is sent and the loading area shows
		// a no-network message instead of the list.
		if (CallService.isConnect(context)) {
			getServiceData();
		} else {
			relLoading.setVisibility(View.GONE);
			imgLoading.setVisibility(View.GONE);
			txtLoading.setVisibility(View.VISIBLE);
			relLoading.setVisibility(View.VISIBLE);
			txtLoading.setText("无法连接网络");
		}
	}

	public String getAddressInfoStr() {
		return addressInfoStr;
	}

	public AddressBean getAddressInfo() {
		return addressInfo;
	}

	/** 设置此view的默认显示地址 */
	public void setDefaultAddress(AddressBean addressInfo) {
		adapter.setDefaultAddress(addressInfo, true);
	}

	/** 获取需访问的服务接口的数据 */
	public void getServiceData() {
		// LinkedHashMap keeps the packet fields in insertion order; the customer id is the
		// logged-in user's VIP number.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("D44_70_RD_CUST_ID", GlobalData.getInstance().getUserBean().getVipNo());// VIP编号
		String requestParam = roudata_chianbu_jsonTools.getPackets(map, "", "", "4453281");
		getData(requestParam);
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_address_list, this);

		relLoading = (RelativeLayout) findViewById(R.id.rel_viewaddress_loading);
		imgLoading = (ImageView) findViewById(R.id.img_viewaddress_loading);
		txtLoading = (TextView) findViewById(R.id.txt_viewaddress_loading);
		viewLoading = findViewById(R.id.view_viewaddress);
		relLoading.setVisibility(View.VISIBLE);
		imgLoading.setVisibility(View.VISIBLE);
		txtLoading.setVisibility(View.VISIBLE);
		viewLoading.setVisibility(View.VISIBLE);

		listView = (ListView) findViewById(R.id.listview_viewaddress_listview);
		listView.setVisibility(View.GONE);
		listView.setOnItemClickListener(this);
		listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		listView.setItemsCanFocus(false);

		btnNewAddress = (Button) findViewById(R.id.btn_viewaddress_newAddress);
		btnNewAddress.setVisibility(View.VISIBLE);
		btnNewAddress.setOnClickListener(btnNewAddressOnClickListener);

		// The adapter starts with an empty list, which the server reply or broadcast addresses
		// fill later.
		adapter = new AddressAndInvoiceAdapter(null, context,myOnClickListener);
		listView.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Marks the next received address as a replacement for this row rather than a new entry.
		isUpdate = true;
		AddressBean mAddressInfo = (AddressBean) adapter.getItem(arg2);
		// 修改
		int count = adapter.getCount();
		// Converts the display position back to a list index for removeOfPostion, matching the
		// adapter's reversed order; with 4 addresses, tapping row 1 gives index 2.
		removePostion = count - arg2 - 1;

		Intent intent = new Intent(context, NewAddressActivity.class);
		// NEW_TASK lets the activity be started from a context that may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// AddressType is 1 for newspaper delivery addresses and 3 otherwise. type 3 marks this
		// edit path, against type 1 from the new-address button.
		if (isNewspaperAddress) {
			intent.putExtra("AddressType", 1);
		} else {
			intent.putExtra("AddressType", 3);
		}
		intent.putExtra("obj", mAddressInfo);
		intent.putExtra("type", 3);
		context.startActivity(intent);
	}

	/** 注册广播接收器 */
	private void registerAddressReceiver() {
		if (isReceiverRegistered) {
			return;
		}
		IntentFilter intentFilter = new IntentFilter("new");
		// From Android 13 the export flag can be passed. RECEIVER_NOT_EXPORTED stops other apps
		// from delivering the "new" action here; before it, the app's own signature permission
		// does.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(addressReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(addressReceiver, intentFilter,
					context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
		isReceiverRegistered = true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		registerAddressReceiver();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Pairs with the registration in the constructor and onAttachedToWindow. Calling
		// unRegisterAddressReceiver again afterwards does nothing while the receiver is not
		// registered.
		unRegisterAddressReceiver();
		super.onDetachedFromWindow();
	}

	/** 取消注册广播接收器 */
	public void unRegisterAddressReceiver() {
		if (isReceiverRegistered) {
			context.unregisterReceiver(addressReceiver);
			isReceiverRegistered = false;
		}
	}

	/**
	 * Bound to the looper of the thread that builds the view, normally the UI thread, so results
	 * posted from Logic update the views on that thread.
	 */
	Handler mHalder = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case OK:
				List<AddressBean> listData = (List<AddressBean>) msg.obj;
				initListView(listData);
				break;
			case ERROR:
				nodataView();
				break;
			}
		};
	};

	/**
	 * Hides the loading area, shows the list and loads the parsed addresses. It then takes the top
	 * row as the initial selection.
	 */
	private void initListView(List<AddressBean> listData) {
		relLoading.setVisibility(View.GONE);
		imgLoading.setVisibility(View.GONE);
		txtLoading.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		adapter.setData(listData);
		ViewUtils.setListViewHeightBasedOnChildren(listView);
		setDefaultInvoiceTitle();
	}

	/** 没有数据的布局显示 */
	private void nodataView() {
		relLoading.setVisibility(View.GONE);
		imgLoading.setVisibility(View.GONE);
		txtLoading.setVisibility(View.VISIBLE);
		relLoading.setVisibility(View.VISIBLE);
		txtLoading.setText("没有地址信息");
	}

	/** 设置默认发票抬头，这里默认为第一个 */
	private void setDefaultInvoiceTitle() {
		// Position 0 maps to the last list element, the same row the adapter checks by default
		// because selectItem starts at 0.
		AddressBean addressInfo = (AddressBean) adapter.getItem(0);
		if (addressInfo != null) {
			this.addressInfo = addressInfo;
		}
	}

	private final int OK = 1;
	private final int ERROR = -1;

	/**
	 * Posts a message without a payload; only ERROR results use it.
	 */
	private void sendMessage(int what) {
		Message msg = mHalder.obtainMessage();
		msg.what = what;
		mHalder.sendMessage(msg);
	}

	View.OnClickListener btnNewAddressOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clearing isUpdate makes the returned address an addition rather than a replacement.
			isUpdate = false;
			Intent intent = new Intent(context, NewAddressActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("AddressType", isNewspaperAddress ? 1 : 3);
			Log.i(TAG, "444line-->>" + (isNewspaperAddress ? 1 : 3));
			Log.i(TAG, "445line-->>" + 1);
			if (context instanceof Context) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);

		}
	};

	/** 广播接收器 */
	BroadcastReceiver addressReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The editor's result arrives under the extra key addressInfo on the action "new"; a
			// null bean is ignored.
			AddressBean mAddressInfo = (AddressBean) intent.getExtras().getSerializable("addressInfo");
			if (mAddressInfo != null) {
				Log.i(TAG, "517line-->>" + mAddressInfo.getD44_70_RD_ALL_ADRESS());
				if (isUpdate) {
					// When editing, the old entry is removed first by list index, so the edited
					// copy is not listed twice.
					adapter.removeOfPostion(removePostion);
				}
				addressInfo = mAddressInfo;
				setListViewIsShow();
				// Appended at the end of the list, the address shows at the top and becomes both
				// the checked row and addressInfo.
				adapter.addAddressInfo(mAddressInfo);
				ViewUtils.setListViewHeightBasedOnChildren(listView);
			}
		}
	};

	private void setListViewIsShow() {
		relLoading.setVisibility(View.GONE);
		imgLoading.setVisibility(View.GONE);
		txtLoading.setVisibility(View.GONE);
		viewLoading.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	private void getData(String requestParam) {
		Log.i("AddressView", "请求的参数。。416line-->>" + requestParam);
		CallService.callService(requestParam, new Logic());
	}

	class Logic implements ILogic {

		@Override
		public void setResult(String response) {
			Log.i(TAG, "287line--->>" + response);
			String sDataValue = null;
			try {
				JSONObject jsonObj = new JSONObject(response);
				sDataValue = jsonObj.getString("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Without a key the data is not encrypted and is read as it came.
			String decrypted = sDataValue;
			String encryptKey = CallService.getEncryptKey();
			if (encryptKey != null) {
				try {
					decrypted = ServiceInvoker.decrypt(sDataValue, encryptKey);
				} catch (Exception e) {
					e.printStackTrace();
					/** 解密失败 */
					sendMessage(ERROR);
					return;
				}
			}
			// Reached with null when the data field was missing or unreadable and no key was set.
			if (decrypted == null) {
				sendMessage(ERROR);
				return;
			}
			Log.i(TAG, "---315->>" + decrypted);
			try {
				JSONObject jsonData = new JSONObject(decrypted);
				JSONObject kkObject = jsonData.getJSONObject("kk");
				JSONObject objReturnData = kkObject.getJSONObject("returnData");
				// D44_70_RECORDNUM tells getAddressbeanList how many address records to build from
				// the returnData map.
				int num = objReturnData.getInt("D44_70_RECORDNUM");
				Log.i(TAG, num + "---320-->>" + objReturnData.toString());
				if (num == 0) {
					/** 没有数据 */
					sendMessage(ERROR);
				} else {
					LinkedHashMap<String, Object> map = roudata_chianbu_jsonTools.getMap(objReturnData.toString());
					ArrayList<AddressBean> listData = CallService.getAddressbeanList(map, num);
					// The list travels as msg.obj to the handler, which casts it back and passes
					// it to initListView.
					Message msg = mHalder.obtainMessage();
					msg.what = OK;
					msg.obj = listData;
					mHalder.sendMessage(msg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				/** 数据解析失败 */
				sendMessage(ERROR);
			}
		}
	}

	/**
	 * Returns kk.returnData as text from a raw JSON reply. It gives an empty string for null input
	 * and null when parsing fails. A non-zero kk.returnCode is logged, and the returnData text is
	 * returned unchanged.
	 */
	protected String pickUp(String raw) {
		String realMessage = "";
		if (raw == null) {
			realMessage = "";
		} else {
			JSONObject jo;
			realMessage = null;
			try {

				jo = new JSONObject(raw);
				realMessage = jo.getJSONObject("kk").getString("returnData");
				if (realMessage == null) {
					realMessage = "chinapost's message is empty";
				} else {
					String mBusinessServerReturnCode = jo
							.getJSONObject("kk").getString("returnCode");
					Log.e(TAG, "returnCode = " + mBusinessServerReturnCode);
					if (!mBusinessServerReturnCode.equals("0")) {
						String message = realMessage;
						StringBuilder sbtemp = new StringBuilder();
						String[] strs = message.split("&#x");
						int i; // 解析出的字符编码
						for (int j = 1; j < strs.length; j++) {
							i = Integer.parseInt(strs[j].substring(0, 4), 16);
							char cc = (char) i; // 转换为字符
							sbtemp.append(cc); // 已经转换为字符的添加到sb中去
						}
						Log.e(TAG, "个性化平台提示中文部分:" + message.toString());
						return realMessage;
					} else {
						Log.e(TAG, "个性化平台请求成功，经过中文转换处理的报文为:"
								+ realMessage);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return realMessage;
	}
}
