/*
 * Drives an expandable order list in which each group is one OrderBean. The group row shows a
 * title, an expand indicator and a delete icon, and the group's single child row edits start
 * month, end month and number of copies. The month spinners are built from the bean's max start
 * and end times, and their selections are written back into the bean. Once a row's binding
 * selections have passed, each new selection calls activity.checkTime. The count spinner writes to
 * the bean and the NEWSPAPERINFO table, refreshes the running total returned by
 * orderNewspaperCount, and reports the unit price to activity.additionSunMoney.
 */
package gd.proj183.roudata.newspaper;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardeBex.frame.view.CustomToast;
import com.gd.proj183.routdata.common.constant.Constant;
import com.gd.proj183.routdata.common.db.AppSQLiteManagerDB;
import com.gd.proj183.routdata.common.utils.DateUtils;

import gd.proj183.R;
import gd.proj183.gardeBex.fun.traffic.CarTypeSpinnerAdapter;
import gd.proj183.roudata.bean.OrderBean;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

public class MBaseExpandableListAdapter extends BaseExpandableListAdapter{
	private LayoutInflater inflater;
	private OrderListActivity activity;
	private List<OrderBean> listData;
	private Context context;
	/**
	 * Static, so every adapter instance shares it: set false when a start month later than the end
	 * month is picked, and true on any valid month selection.
	 */
	public static  boolean isOK=true;
	/**
	 * Sum of _COUNT over every NEWSPAPERINFO row, recomputed by updateDBCount; stays 0 until a
	 * count is first selected.
	 */
	private int orderCount=0;
	private int maxCount;
	/**
	 * Size of the copy-count spinner, whose entries run from "1" to this value.
	 */
	int maxRssNewpaper=Constant.MAX_RSS_NEWSPAPER;
	String[] endTime;
	String[] startTime;
	String startTimeStr;
	int position=0;
	int startTimeInt=0;
	int endTimeInt=0;
	/**
	 * Leaves listData null, so both count methods report 0 until setData supplies a list.
	 */
	public MBaseExpandableListAdapter(OrderListActivity activity) { 
		this.activity=activity;
		this.context=activity;
		inflater = LayoutInflater.from(context); 
		
	}
	
	public MBaseExpandableListAdapter(OrderListActivity activity,
			List<OrderBean> listData) {
		this.activity=activity;
		this.context=activity;
		inflater = LayoutInflater.from(context); 
		this.listData=listData;
	}
	
	public void setTimeAndPrice(String bookCode,String bookName,String year,String startTime,String endTime,String price){
		
		for (OrderBean orderBean : listData) {
			
			if(orderBean.getCode().equals(bookCode)){
				if(orderBean.getName().equals(bookName)){
					
					
				}
			}
		}
	}
	
	/**
	 * Only swaps the reference; the list redraws only after notifyDataSetChanged is called on this
	 * adapter.
	 */
	public void setData(List<OrderBean> listData){
		this.listData=null;
		this.listData=listData;	
	}
	public  List<OrderBean> getListData(){
		
		return listData;
		
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Child binding reads the group's bean directly, so the child object itself carries no
		// data.
		return 1;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	/**
	 * Writes the unit's count, then sums _COUNT over all rows, skipping null or empty values; rows
	 * "2", "" and "3" give 5. A non-numeric count throws NumberFormatException.
	 */
	private void updateDBCount(String unitID,int orderCount){
		AppSQLiteManagerDB databaseManager=AppSQLiteManagerDB.getInstance(activity);
		// Reopens the shared manager so the update and query run on an open database; it is closed
		// again once the sum is taken.
		databaseManager.close();
		databaseManager.open();
		databaseManager.execSQL("update NEWSPAPERINFO  set _COUNT = ? where _UNITID =?", new String[]{orderCount+"",unitID});
		String sql="select * from NEWSPAPERINFO";
		Cursor noteBookCursor = databaseManager.rawQuery(sql, null);
		int orderNum=0 ;
		if (noteBookCursor != null) {
			while (noteBookCursor.moveToNext()) {
				String count = noteBookCursor.getString(noteBookCursor
						.getColumnIndex("_COUNT"));
				if(count!=null&&!count.isEmpty())
				{
					orderNum = orderNum + Integer.parseInt(count);
				}
			}
			noteBookCursor.close();
		}
		
		this.orderCount=orderNum;
		databaseManager.close();
	}
	
	public int orderNewspaperCount(){
		
		return orderCount;
		
	}
	
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		// Inflates a fresh view on every call and ignores convertView, so spinner adapters and
		// listeners are rebuilt each time a child row is bound.
		final ChildViewholder viewHolder=new ChildViewholder();
			View view = inflater.inflate(R.layout.activity_newspaper_expchild, null);
			viewHolder.txtPrice=(TextView) view.findViewById(R.id.txt_newspaper_price);
			viewHolder.txtRssYear=(TextView) view.findViewById(R.id.txt_newspaper_rssYear);
			viewHolder.txtRssType=(TextView) view.findViewById(R.id.txt_newspaper_rssType);
			viewHolder.spinStartTime=(Spinner) view.findViewById(R.id.spin_newspaper_startTime);
			viewHolder.spinEndTime=(Spinner) view.findViewById(R.id.spin_newspaper_endRssTime);
			viewHolder.spinRssNum=(Spinner) view.findViewById(R.id.spin_newspaper_rssNum);
			viewHolder.txtSunMoney=(TextView) view.findViewById(R.id.txt_newspaper_sumMoney);
		
		final OrderBean bean=listData.get(groupPosition);
		int y = bean.getRssYear();
		viewHolder.txtRssYear.setText(String.valueOf(y));
		
		// Each bound row has its own end and start guards, armed here because the setSelection
		// calls below can fire the listeners. While a guard is true, the next valid selection only
		// clears it, so selections fired while binding do not reach activity.checkTime.
		final boolean[] rowInit={true,true};
		// Month spinners are filled and given listeners only when maxStartTime is non-blank;
		// otherwise they stay empty.
		String maxStartTime=bean.getMaxStartTime();
		if(maxStartTime!=null&&!maxStartTime.trim().equals("")){
			// Times are strings whose first two characters are the month, so "0301" gives 3;
			// getMaxEndTime must be non-null here.
			int endMonthNum =Integer.parseInt(bean.getMaxEndTime().substring(0, 2));
			int startMonthNum =Integer.parseInt(maxStartTime.substring(0, 2));
			Integer.parseInt(maxStartTime.substring(2));
			
			// One entry per month inclusive: months 3 to 12 give 10 entries, "03-01" through "12-"
			// plus that month's last day.
			int spinNum=endMonthNum-startMonthNum+1;
			String[] startMonth=new String[spinNum];
			String[] endMonth=new String[spinNum];
			int num=0;
			for(int i=startMonthNum;i<=endMonthNum;i++){
				// Pads single-digit months, so 3 becomes "03" and 11 stays "11".
				String str=String.valueOf(i>9?i:("0"+i));
				startMonth[num]=str+"-"+"01";
				endMonth[num]=str+"-"+DateUtils.getMonthLastDay(y, i);
				num++;
			}
			List<String> strSList=Arrays.asList(startMonth);
			CarTypeSpinnerAdapter typeAdapter=new CarTypeSpinnerAdapter(context, strSList);
			viewHolder.spinStartTime.setAdapter(typeAdapter);
			viewHolder.spinStartTime.setPrompt("选择起订时间");
			viewHolder.spinStartTime.setSelection(0);
			// The tag keeps the raw array so the listener can map a selected position back to its
			// string.
			viewHolder.spinStartTime.setTag(startMonth);
			
			List<String> strEList=Arrays.asList(endMonth);
			CarTypeSpinnerAdapter endAdapter=new CarTypeSpinnerAdapter(context, strEList);
			viewHolder.spinEndTime.setAdapter(endAdapter);
			viewHolder.spinEndTime.setPrompt("选择止订时间");
			viewHolder.spinEndTime.setSelection(endMonth.length-1);
			viewHolder.spinEndTime.setTag(endMonth);
			
			int s = Integer.parseInt(bean.getStartTime().substring(0,2));
			int e = Integer.parseInt(bean.getEndTime().substring(0,2));
			// Equals s minus startMonthNum: with months 3 to 12 (spinNum 10) and s = 5, 10 - 7 - 1
			// = 2, which selects "05-01".
			int start = spinNum - (endMonthNum - s)-1;
			int end = spinNum - (endMonthNum - e)-1;
			
			viewHolder.spinStartTime.setSelection(start);
			viewHolder.spinEndTime.setSelection(end);
			
			/**给开始Spin设置监听事件*/
			
			viewHolder.spinStartTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
						long arg3) {
					String[] tag=(String[]) arg0.getTag();
					String startTime=tag[position];
					int startMonth=Integer.parseInt(startTime.substring(0, 2));
					// The new start month is checked against the end month currently stored in the
					// bean.
					int endMonth=Integer.parseInt(bean.getEndTime().substring(0, 2));
					Log.e("MBaseExpandableListApdater---287", "startMonth:"+startMonth+"  endMonth:"+endMonth);
					if(startMonth>endMonth){
						CustomToast.showToast(context, "开始时间必须小于结束时间！");
						// Resets to the first (earliest) month, which is never later than an
						// in-range end month.
						viewHolder.spinStartTime.setSelection(0);
						isOK=false;
					}else{
						isOK=true;
						// Stored without the dash, "05-01" becomes "0501", the same form read back
						// by substring(0, 2).
						bean.setStartTime(startTime.replace("-", ""));
						if(rowInit[1]){
							rowInit[1]=false;
						}else{
							rowInit[1]=false;
							// tag.length passes the number of months in this row's range.
							activity.checkTime(groupPosition,bean,viewHolder.spinStartTime,viewHolder.spinEndTime,tag.length,viewHolder.txtPrice,viewHolder.txtSunMoney);
						}
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
			});
			
			viewHolder.spinEndTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
						long arg3) {
					String[] tag=(String[]) arg0.getTag();
					String endTime=tag[position];
					int startMonth=Integer.parseInt(bean.getStartTime().substring(0, 2));
					int endMonth=Integer.parseInt(endTime.substring(0, 2));
					Log.e("MBaseExpandableListApdater----343", "startMonth:"+startMonth+"  endMonth:"+endMonth);
					if(startMonth>endMonth){
						CustomToast.showToast(context, "结束时间必须大于开始时间!");
						isOK=false;
						// Resets to the last (latest) month, which is never earlier than an
						// in-range start month.
						viewHolder.spinEndTime.setSelection(spinNum-1);
					}else{
						isOK=true;
						bean.setEndTime(endTime.replace("-", ""));
						if(rowInit[0]){
							rowInit[0]=false;
						}else{
							rowInit[0]=false;
							activity.checkTime(groupPosition,bean,viewHolder.spinStartTime,viewHolder.spinEndTime,tag.length,viewHolder.txtPrice,viewHolder.txtSunMoney);
						}
					}
					
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
			});
			
		}
		String price=bean.getPrice();
		int count = bean.getCount();
		// The price string must be a valid decimal, or the BigDecimal constructor throws
		// NumberFormatException.
		BigDecimal bD_price=new BigDecimal(price);
		bD_price.setScale(2, BigDecimal.ROUND_HALF_UP);
		viewHolder.txtPrice.setText(bD_price.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
		// A count of 0 is shown as one copy: price "12.5" with count 0 shows "12.50" as the sum.
		if(count == 0){
			count=1;
		}
		BigDecimal multiply = bD_price.multiply(new BigDecimal(count));
		viewHolder.txtSunMoney.setText(multiply.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
		
		/**设置报刊订阅数量*/
		final String[] rssNumber=new String[maxRssNewpaper];
		
		for(int i=0;i<maxRssNewpaper;i++){
			rssNumber[i]=String.valueOf(i+1);
		}
		
		List<String> rssSList=Arrays.asList(rssNumber);
		CarTypeSpinnerAdapter rssAdapter=new CarTypeSpinnerAdapter(context, rssSList);
		viewHolder.spinRssNum.setAdapter(rssAdapter);
		viewHolder.spinRssNum.setPrompt("选择订阅数量");
		viewHolder.spinRssNum.setSelection(0);
		viewHolder.spinRssNum.setTag(rssNumber);
		
		viewHolder.spinRssNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Stores the count in the bean and the table, shows price times count, then sends
				// the unit price, not the total, to activity.additionSunMoney.
				int selectCount=Integer.parseInt(rssNumber[position]);
				
				bean.setCount(selectCount);
				String price = bean.getPrice();
				updateDBCount(bean.getUnitCode(),selectCount);
				
				BigDecimal bD_price=new BigDecimal(price);
				BigDecimal multiply = bD_price.multiply(new BigDecimal(selectCount));
				viewHolder.txtSunMoney.setText(multiply.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
				activity.additionSunMoney(new BigDecimal(price));
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		// Restores the saved count: a count of n selects index n-1, and a count of 0 keeps the
		// first entry.
		int selectedPosition=bean.getCount();
		if(selectedPosition!=0){
			viewHolder.spinRssNum.setSelection(selectedPosition-1);
		}
				return view;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has exactly one child while the list is non-empty.
		if(listData!=null&&!listData.isEmpty()){
			return 1;
		}else{
			return 0;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		
		return listData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		if(listData!=null&&!listData.isEmpty()){
			maxCount=listData.size();
			return maxCount;
		}else{
			maxCount=0;
			return 0;
		}
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}
	
	@Override
	public void onGroupCollapsed(int groupPosition) {
		
		super.onGroupCollapsed(groupPosition);
	}
	
	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Unlike child rows, group rows reuse convertView and keep their holder in its tag.
		ParentViewholder parentViewholder;
		if(convertView==null){
			parentViewholder=new ParentViewholder();
			convertView = inflater.inflate(R.layout.activity_newspaper_expgroups, null);
			parentViewholder.txtTitle=(TextView) convertView.findViewById(R.id.txt_newspaper_groupsTitle);
			parentViewholder.imgState=(ImageView) convertView.findViewById(R.id.img_newspaer_state);
			parentViewholder.imgDel=(ImageView) convertView.findViewById(R.id.img_newspaper_del);
			convertView.setTag(parentViewholder);
		}else{
			parentViewholder=(ParentViewholder) convertView.getTag();
		}
		if(listData!=null&&!listData.isEmpty())
		{
			if (isExpanded){
				parentViewholder.imgState.setBackgroundResource(R.drawable.up);
			}else{
				parentViewholder.imgState.setBackgroundResource(R.drawable.down);
			}
			
			final OrderBean orderInfo = listData.get(groupPosition);
			
			if (orderInfo != null) {
				String name = orderInfo.getName();
				String code = orderInfo.getCode();

				// With both name and code non-blank, the title reads "name(code)". A blank code
				// gives the name alone, and a blank name clears the title.
				if (name != null && !name.trim().equals(""))
					if(code!=null&&!code.trim().equals("")){
						parentViewholder.txtTitle.setText(name+"("+code+")");
					}else{
						parentViewholder.txtTitle.setText(name);
					}
				else
					parentViewholder.txtTitle.setText("");
			}
			// Replaced on every bind, so a reused row always deletes the bean it currently shows,
			// identified by its id.
			parentViewholder.imgDel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					activity.deleteNewspaperForOrderList(orderInfo.getId());
				}
			});
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {

		
		// Ids are group positions, as returned by getGroupId.
		return true; 
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	class ParentViewholder{  
		TextView txtTitle;
		ImageView imgState;
		ImageView imgDel;
	} 
	
	class ChildViewholder{  
		TextView txtRssYear;
		TextView txtPrice;
		TextView txtRssType;
		Spinner spinStartTime;
		Spinner spinEndTime;
		Spinner spinRssNum;
		TextView txtSunMoney;
	} 
	

	
}
