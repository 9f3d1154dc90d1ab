/*
 * Backs a single-choice list of addresses shown newest first: display position p maps to list
 * index count - p - 1, so an appended address appears at the top. Each row binds a bean's name,
 * phone and full address, and puts the bean on its radio button as the tag. The click listener
 * supplied by the owner reads that bean and its stored position and calls setSelectItem. The
 * selection is one display position in selectItem. While a default address is set, getView moves
 * the selection to whichever row matches it by text.
 */
package com.gd.proj183.routdata.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gd.proj183.routdata.common.bean.AddressBean;
import com.gd.routdata.R;

import java.util.ArrayList;
import java.util.List;

public class AddressAndInvoiceAdapter extends BaseAdapter {
	private List<AddressBean> listData;// 数据源
	private Context context;
	/**
	 * Cached list size that getItem and getView use to reverse positions. Only getCount and
	 * addAddressInfo refresh it, so it can lag behind setData or removeOfPostion until getCount
	 * runs again.
	 */
	private int count;
	private AddressBean defaultAddress;
	/**
	 * Display position, not list index, of the checked row; 0 is the top row, which is the most
	 * recently appended address.
	 */
	private int selectItem = 0;
	/**
	 * Comparison targets copied from the default address, with null fields stored as empty strings
	 * so getView can trim them.
	 */
	private String defaultName;
	private String defaultPhone;
	private String defaultAllAddress;
	private View.OnClickListener mOnClickListener;
	private String tempStrs;

	public AddressAndInvoiceAdapter(List<AddressBean> listData, Context context,View.OnClickListener onClick) {
		mOnClickListener = onClick;
		if (listData == null) {
			this.listData = new ArrayList<AddressBean>();
		} else {
			this.listData = listData;
		}
		this.context = context;
	}

	/**
	 * An explicit choice wins: clearing defaultAddress stops getView from moving the selection
	 * back to the row that matches the default on the next redraw.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
		defaultAddress = null;
		notifyDataSetChanged();
	}

	/**
	 * A null list keeps the current one; nothing is redrawn here.
	 */
	public void setData(List<AddressBean> listData) {
		if (listData != null) {
			this.listData = listData;
		}
	}

	/**
	 * Takes a raw list index, not a display position. An index outside 0..size-1, or an empty
	 * list, leaves the list unchanged.
	 */
	public void removeOfPostion(int postion) {
		if (listData != null && !listData.isEmpty()) {
			int count = listData.size();
			if (postion >= count || postion < 0) {
			} else {
				listData.remove(postion);
			}
		}
	}

	/**
	 * Stores the default's fields for comparison in getView; isAddressInfo is not read. Null input
	 * changes nothing and does not redraw.
	 */
	public void setDefaultAddress(AddressBean addressInfo, Boolean isAddressInfo) {
		if (addressInfo != null) {
			String tempStr = addressInfo.getD44_70_RD_CONN_NAME();
			if (tempStr == null) {
				tempStr = "";
			}
			defaultName = tempStr;
			tempStr = addressInfo.getD44_70_RD_CONN_TEL();
			if (tempStr == null) {
				tempStr = "";
			}
			defaultPhone = tempStr;
			tempStr = addressInfo.getD44_70_RD_ALL_ADRESS();
			if (tempStr == null) {
				tempStr = "";
			}
			defaultAllAddress = tempStr;
			defaultAddress = addressInfo;

			notifyDataSetChanged();

		}
	}

	/**
	 * The appended bean lands at the end of the list, which is display position 0, so selecting
	 * position 0 checks the new address. Clearing defaultAddress keeps default matching from
	 * overriding that.
	 */
	public void addAddressInfo(AddressBean addressInfo) {

		if (addressInfo != null) {
			listData.add(addressInfo);
			count = listData.size();
			selectItem = 0;
			defaultAddress = null;
			notifyDataSetChanged();
		}

	}

	@Override
	public int getCount() {
		if (listData != null && !listData.isEmpty()) {
			count = listData.size();
		} else {
			count = 0;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Reverses the position with the cached count; with 3 items, position 0 returns index 2
		// and position 2 returns index 0.
		return listData.get(count - position - 1);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.view_address_and_invoice_item, null);
			viewHolder = new ViewHolder();
			viewHolder.rbCheck = (RadioButton) convertView.findViewById(R.id.rb_viewaddress_check);
			// A non-focusable radio button lets a tap on the rest of the row still reach the
			// ListView's item click listener.
			viewHolder.rbCheck.setFocusable(false);
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.txt_viewaddress_name);
			viewHolder.txtPhone = (TextView) convertView.findViewById(R.id.txt_viewaddress_phone);
			viewHolder.txtAddress = (TextView) convertView.findViewById(R.id.txt_viewaddress_address);
			viewHolder.lineaParent = (LinearLayout) convertView.findViewById(R.id.linea_view_parent);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		AddressBean mAddress = listData.get(count - position - 1);
		// Records the display position on the bean so that the radio click listener can pass it to
		// setSelectItem.
		mAddress.setPosition(position);
		viewHolder.rbCheck.setTag(mAddress);
		viewHolder.rbCheck.setOnClickListener(mOnClickListener);
		viewHolder.txtName.setText(mAddress.getD44_70_RD_CONN_NAME());
		viewHolder.txtPhone.setText(mAddress.getD44_70_RD_CONN_TEL());
		viewHolder.txtAddress.setText(mAddress.getD44_70_RD_ALL_ADRESS());
		if (defaultAddress != null) {
			String name;
			if ((tempStrs = mAddress.getD44_70_RD_CONN_NAME()) == null) {
				name = "";
			} else {
				name = tempStrs;
			}

			String phone;
			if ((tempStrs = mAddress.getD44_70_RD_CONN_TEL()) == null) {
				phone = "";
			} else {
				phone = tempStrs;
			}
			String allAddress;
			if ((tempStrs = mAddress.getD44_70_RD_ALL_ADRESS()) == null) {
				allAddress = "";
			} else {
				allAddress = tempStrs;
			}
			
			// A row matches when name, phone and full address are equal after trimming, so " abc "
			// matches "abc". Each matching row drawn overwrites selectItem with its own position.
			if (name.trim().equals(defaultName.trim()) && phone.trim().equals(defaultPhone.trim())
					&& (allAddress.trim().equals(defaultAllAddress.trim()))) {
				selectItem = position;
			}
		}
		if (position == selectItem) {
			viewHolder.rbCheck.setChecked(true);
		} else {
			viewHolder.rbCheck.setChecked(false);
		}
		return convertView;
	}

	private class MyOnClick implements View.OnClickListener {
		private int mPosition = 0;
		private RadioButton mRbCheck;

		public MyOnClick(int position, RadioButton rbCheck) {
			this.mPosition = position;
			this.mRbCheck = rbCheck;
		}

		@Override
		public void onClick(View v) {
			setCheckedStatus(mPosition, mRbCheck);
		}

	}

	private void setCheckedStatus(int position, RadioButton rbCheck) {
		if (position == selectItem) {
			rbCheck.setChecked(true);
		} else {
			rbCheck.setChecked(false);
		}
		selectItem = position;
	}

	/**
	 * Holds the row's subviews in the inflated view's tag, so a recycled row skips the
	 * findViewById lookups.
	 */
	static class ViewHolder {
		RadioButton rbCheck;// 单选框
		TextView txtName;// 姓名
		TextView txtPhone;// 电话
		TextView txtAddress;// 地址
		LinearLayout lineaParent;// 地址布局
	}

}
