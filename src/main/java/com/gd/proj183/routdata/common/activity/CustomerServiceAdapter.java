/*
 * Backs a chat-style list of customer-service messages. The activity hands it beans through a
 * constructor, setData or addData, and the list view pulls rows through getCount and getView.
 * getCount stores the list size in maxCount, and getView relies on that stored size to read the
 * list back to front, so row 0 shows the last bean. Each row inflates one of two layouts depending
 * on whether the bean carries a sender name, and each drawn row also appends its record id to
 * recordIdList.
 */
package com.gd.proj183.routdata.common.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gd.proj183.routdata.common.bean.CustomerServiceBean;
import com.gd.routdata.R;

import java.util.ArrayList;
import java.util.List;

public class CustomerServiceAdapter extends BaseAdapter{
	
	private Context mContext;
	/**
	 * Last size reported by getCount; getView mirrors positions with it, so it must match listData
	 * whenever rows are drawn.
	 */
	private int maxCount = 0;
	private List<CustomerServiceBean> listData;
	/**
	 * Record ids collected as rows are drawn; it is created with the capacity maxCount holds at
	 * that moment, which is 0 in both constructors.
	 */
	private ArrayList<String> recordIdList;
	
	LayoutInflater inflater;
	/**
	 * Leaves listData null, so getCount reports 0 until setData or addData supplies beans.
	 */
	public CustomerServiceAdapter(Context mContext){
		this.mContext = mContext;
		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(recordIdList==null){
			recordIdList = new ArrayList<String>(maxCount);
		}
	}
	
	public CustomerServiceAdapter(List<CustomerServiceBean> listData,Context context){
		this.listData = listData;
		this.mContext = context;
		if(recordIdList==null){
			recordIdList = new ArrayList<String>(maxCount);
		}
		inflater = (LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Hands out the adapter's own list object, so a caller sees ids added by later getView calls.
	 */
	public ArrayList<String> getRecordIdList() {
		return recordIdList;
	}
	public void setData(List<CustomerServiceBean> listData){
		this.listData = listData;
		if(recordIdList==null){
			recordIdList = new ArrayList<String>(maxCount);
		}
		notifyDataSetChanged();
	}

	public void addData(CustomerServiceBean data)
	{
		if(listData==null){
			listData = new ArrayList<CustomerServiceBean>();
		}
		// Index 0 is read by the last row, so a new bean shows at the bottom: [A,B] plus C gives
		// [C,A,B], and position 2 maps to 3-2-1=0, which is C.
		listData.add(0,data);
		if(recordIdList==null){
			recordIdList = new ArrayList<String>(maxCount);
		}
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list and an empty list both report 0 and reset maxCount.
		if(listData==null||listData.isEmpty()){
			maxCount = 0;
			return maxCount;
		}
		maxCount = listData.size();
		return maxCount;
	}

	@Override
	public Object getItem(int position) {
		return  listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CustomerServiceBean bean = null;
		// Mirrors the position: with maxCount 5, position 0 reads index 4 and position 4 reads
		// index 0.
		bean = listData.get(maxCount-position-1);
		String name = bean.getD44_70_RD_NAME();
		View view = null;
		// A non-blank name picks the other-party layout; a null or blank name picks the layout for
		// the user's own messages.
		if(name!=null&&!name.trim().equals("")){
			view = inflater.inflate(R.layout.view_onlineservice_item_notme, null);
		}else{
			view = inflater.inflate(R.layout.view_onlineservice_item_me, null);
		}
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.txtName1 = ((TextView)view.findViewById(R.id.txt_msg_name1));
		viewHolder.txtMsg1= ((TextView)view.findViewById(R.id.txt_msg_content1));
		viewHolder.txtTime1 = ((TextView)view.findViewById(R.id.txt_msg_time1));
		viewHolder.lin1 = ((LinearLayout)view.findViewById(R.id.txt_msg_1));
		
		
		String time = bean.getD44_70_RD_MODI_DATE();
		String content = bean.getD44_70_RD_CUST_CONTENT();
		recordIdList.add(bean.getD44_70_RD_CUST_RECORD_ID());
		if(name!=null&&!name.trim().equals("")){
			viewHolder.lin1.setVisibility(View.VISIBLE);
			// Null content or time is shown as empty text.
			viewHolder.txtMsg1.setText(content==null?"":content);
			viewHolder.txtTime1.setText(time==null?"":time);
			viewHolder.txtName1.setText(name);
		}else{
			viewHolder.lin1.setVisibility(View.VISIBLE);
			viewHolder.txtMsg1.setText(content==null?"":content);
			viewHolder.txtTime1.setText(time==null?"":time);
			// Rows without a sender name get the fixed label "我" instead.
			viewHolder.txtName1.setText("我");
		}
		return view;
	}
	static class ViewHolder{
		TextView txtName1;
		TextView txtMsg1;
		TextView txtTime1;
		TextView txtMsg2;
		TextView txtTime2;
		TextView txtName2;
		LinearLayout lin1;
		LinearLayout lin2;
	}

}
