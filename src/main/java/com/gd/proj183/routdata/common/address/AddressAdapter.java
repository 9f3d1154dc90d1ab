/*
 * Binds address beans to list rows that show contact name, phone and full address, each with an
 * optional radio button for choosing one row. The choice is kept as the single index
 * positionIndex, which starts at 0. Every bind checks the radio whose position equals it, and a
 * radio tap first unchecks every tracked radio before recording the new index. When isHide is set,
 * the radios are hidden and never tracked. The list is replaced through setData or extended
 * through addData, and each refreshes the view.
 */
package com.gd.proj183.routdata.common.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gd.proj183.routdata.common.bean.AddressBean;
import com.gd.routdata.R;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends BaseAdapter{
	private Context mContext;
	 private List<AddressBean> mListData;
	/**
	 * Fixed at construction; true hides the radio button in every row.
	 */
	boolean isHide=false;	
	/**
	 * Selected row; it defaults to 0, so the first row counts as chosen until another radio is
	 * tapped.
	 */
	int positionIndex=0;
	/**
	 * Each visible radio inflated by getView, kept so that a tap can uncheck all of them; rows are
	 * recycled, so this holds one entry per inflated row, not per data item.
	 */
	private ArrayList<RadioButton> radioButtons;

	public AddressAdapter(Context context,List<AddressBean> mList,boolean isHide){
		radioButtons = new ArrayList<RadioButton>();
		this.mContext = context;
		this.mListData=mList;
		this.isHide=isHide;
	}
	/**
	 * A null bean is ignored and triggers no refresh; otherwise the bean is appended at the end.
	 */
	public void addData(AddressBean addressInfo){
		if(addressInfo!=null){
			mListData.add(addressInfo);
			notifyDataSetChanged();
		}
	}
	public void setData(List<AddressBean> mList)
	{
		this.mListData=mList;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// Reports 0 for a null list as well as an empty one, so the adapter can be built with null
		// before data arrives.
		return mListData!=null&&!mListData.isEmpty()? mListData.size() :0;
	}

	public int getPositionIndex() {
		return positionIndex;
	}


	@Override
	public Object getItem(int position) {
		// Positions past the end give null instead of throwing.
		return position >= mListData.size() ? null :mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; the caller in AddressMainActivity works with the position
		// instead.
		return 0;
	}

	//反勾选所有勾选的
	private void reCheckeds(){
		for (RadioButton rad : radioButtons) {
			rad.setChecked(false);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered; its child views are then looked
		// up once and cached in a ViewHolder stored as the view's tag.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.view_address_and_invoice_item, null);
			holder.radCheck=(RadioButton) convertView.findViewById(R.id.rb_viewaddress_check);
			if(isHide)
			{
				holder.radCheck.setVisibility(View.GONE);
			}else
			{
				holder.radCheck.setVisibility(View.VISIBLE);
				radioButtons.add(holder.radCheck);
			}
			holder.txtName=(TextView) convertView.findViewById(R.id.txt_viewaddress_name);
			holder.txtPhone=(TextView) convertView.findViewById(R.id.txt_viewaddress_phone);
			holder.txtAllAddress=(TextView) convertView.findViewById(R.id.txt_viewaddress_address);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();

		}
		// Holders are reused across positions, so the check state is set from positionIndex on each bind.
		holder.radCheck.setChecked(position==positionIndex);
		final	AddressBean addressInfo = mListData.get(position);
		String name=addressInfo.getD44_70_RD_CONN_NAME();
		// Null fields are shown as empty text.
		holder.txtName.setText(name==null?"":name);
		String allAddress=addressInfo.getD44_70_RD_ALL_ADRESS();
		holder.txtAllAddress.setText(allAddress==null?"":allAddress);
		String phone=addressInfo.getD44_70_RD_CONN_TEL();
		holder.txtPhone.setText(phone==null?"":phone);
		final ViewHolder clickHolder = holder;
		holder.radCheck.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Example: with row 0 selected, a tap on row 2 clears every tracked radio and sets
				// positionIndex to 2; this radio is then checked again because the condition is
				// true right after the assignment. Other rows pick up their state on their next
				// bind.
				reCheckeds();
				positionIndex=position;
				clickHolder.radCheck.setChecked(isHide||position==positionIndex);	
			}
		});
		return convertView;
	}
	/**
	 * Caches the four child views of one row.
	 */
	private static class ViewHolder {
		RadioButton radCheck;
		TextView txtName;
		TextView txtPhone;
		TextView txtAllAddress;
	}
}
