/*
 * Lists add-on meal records as the children of a single expandable-list group that is always
 * expanded. Each detailed row shows an operation label, name, price, and start and end times taken
 * from a caller-supplied map. The constructor creates the adapter from the map, attaches it,
 * expands group 0, and then sets the list height to the measured total of all rows. The adapter
 * and the height helper share the child count taken from the map, and the helper re-inflates every
 * row through the adapter to measure it.
 */
package gd.proj183.gardeBex.fun.user;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import gd.proj183.R;
import gd.proj183.gardeBex.common.view.CommonView;

import java.util.ArrayList;
import java.util.Map;

public class UserSetMealAdditionCommonViewEnhance extends CommonView {
	BaseExpandableListAdapter mEListViewAdditonCommonAdapter;
	ExpandableListView mEListViewAdditonCommon;
	public String TAG = "UserSetMealAdditionCommonView";
	/**
	 * The map needs an Integer childcount, plus mealNameList, mealPriceList, startTimeList and
	 * endTimeList, each with at least childcount entries.
	 */
	public UserSetMealAdditionCommonViewEnhance(Context con, int layoutResourceID, Map<String, Object> map) {
		super(con, layoutResourceID);
		mEListViewAdditonCommonAdapter = new EListViewAdditonCommonAdapter(con,map);
		mEListViewAdditonCommon = (ExpandableListView) findViewById(R.id.elv_addition_common);
		mEListViewAdditonCommon.setAdapter(mEListViewAdditonCommonAdapter);
		mEListViewAdditonCommon.expandGroup(0);
		setListViewHeightBasedOnChildren(mEListViewAdditonCommon);
		}

	@Override
	public void initui() {
		super.initui();
	}

/**
 * Group 0 is the only group, and each child indexes directly into the map's lists.
 */
public class EListViewAdditonCommonAdapter extends BaseExpandableListAdapter {
	public LayoutInflater mmLayoutInflater;

	private Button mmButtonAdditionDetail;
	private Button mmButtonCheckMealSet ;
	/**
	 * Read once from childcount; a missing key makes the unboxing in the constructor throw a
	 * NullPointerException.
	 */
	public int mmChildrenCount;
	public Map<String,Object> mmMap;

	public class ChildViewHolder {
		TextView mmTextViewAddOrRenew;
		TextView mmTextViewMealName;
		TextView mmTextViewMealPrice;
		TextView TextView_starttime;
		TextView TextView_endtime;
	}

	/**
	 * Only the holder of the last built row is kept here.
	 */
	public ChildViewHolder mmChildViewHolder;

	public EListViewAdditonCommonAdapter(Context con, Map<String,Object> map) {
		mmLayoutInflater = LayoutInflater.from(con);
		mmChildrenCount = (Integer) map.get("childcount");
		mmMap = map;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPositionInConfirmView, boolean isLastChild, View convertView, ViewGroup parent) {
		// Always inflates a fresh commonview_details_setmeal row and ignores convertView, so the
		// height helper's call with a null convertView still gets a complete row.
		convertView = mmLayoutInflater.inflate(R.layout.commonview_details_setmeal, null);  
		mmChildViewHolder = new ChildViewHolder();
		mmChildViewHolder.mmTextViewAddOrRenew = (TextView)convertView.findViewById(R.id.details_setmeal_opr);
		mmChildViewHolder.mmTextViewMealName = (TextView)convertView.findViewById(R.id.details_setmeal_business);
		mmChildViewHolder.mmTextViewMealPrice = (TextView)convertView.findViewById(R.id.details_setmeal_charge);
		mmChildViewHolder.TextView_starttime = (TextView) convertView.findViewById(R.id.details_setmeal_starttime);
		mmChildViewHolder.TextView_endtime = (TextView) convertView.findViewById(R.id.details_setmeal_endtime) ;
		convertView.setTag(mmChildViewHolder);
		// Logs the whole map for every row built, which includes each pass the height helper
		// makes.
		Log.e(TAG, "=====================getChildViewmmMap is "+""+mmMap.toString());
		// The operation label is fixed to 加办 for every row rather than read from the map.
		mmChildViewHolder.mmTextViewAddOrRenew.setText("加办");
		mmChildViewHolder.mmTextViewMealName.setText((CharSequence) ((ArrayList) mmMap.get("mealNameList")).get(childPositionInConfirmView));
		// The price is cast to String before the 元 suffix is appended, so "20" becomes "20元"; an
		// element that is not a String throws ClassCastException.
		mmChildViewHolder.mmTextViewMealPrice.setText((String) ((ArrayList) mmMap.get("mealPriceList")).get(childPositionInConfirmView)+"元");
		// Start and end times come from separate lists at the same child position; for example,
		// child 0 uses element 0 of each.
		mmChildViewHolder.TextView_endtime.setText((CharSequence)((ArrayList) mmMap.get("endTimeList")).get(childPositionInConfirmView));
		mmChildViewHolder.TextView_starttime.setText((CharSequence)((ArrayList) mmMap.get("startTimeList")).get(childPositionInConfirmView));
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		Log.e(TAG, "=====================" + mmChildrenCount);
		return mmChildrenCount;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		// The fixed single group that the constructor expands and the height helper measures.
		return 1;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		convertView = mmLayoutInflater.inflate(R.layout.usersetmealaddition_elistview_groupitem, null);   
		// A clickable row consumes its own taps instead of passing them to the list's group-click
		// handling.
		convertView.setClickable(true);
		Log.e(TAG, "=====================getGroupView");
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}


	/**
	 * Sums the group row and group 0's child heights plus dividers between all rows. For example, a
	 * 40 px group row and 2 rows of 50 px with a 1 px divider give 40 + 100 + 2 * 1 = 142 px.
	 */
	public static void setListViewHeightBasedOnChildren(ExpandableListView listView) {
		ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
		if (listAdapter != null) {
			View groupItem = listAdapter.getGroupView(0, true, null, listView);
			// A spec of 0 is UNSPECIFIED with size 0, so the row reports its natural height.
			groupItem.measure(0, 0);
			int totalHeight = groupItem.getMeasuredHeight();
			// 设置所有childview的高度
			for (int i = 0; i < listAdapter.getChildrenCount(0); i++) {
				View listItem = listAdapter.getChildView(0, i, false, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}


			ViewGroup.LayoutParams params = listView.getLayoutParams();
			int divideHigh = listView.getDividerHeight();
			// getChildrenCount(0) dividers are added for getChildrenCount(0) + 1 rows; with
			// childcount 0 no divider is added.
			params.height = totalHeight + listAdapter.getChildrenCount(0) * divideHigh;
			// Applying the params again triggers a relayout with the new height.
			listView.setLayoutParams(params);
		}
	}
}
