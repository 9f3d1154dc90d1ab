/*
 * Shows meal items as the children of one expandable-list group that is always expanded, with a
 * caller-supplied map giving the row count and the text of each row. The constructor builds the
 * inner adapter from the map, attaches it and expands group 0. It then fixes the list's height to
 * the summed height of its rows, so every row fits without the list scrolling. The adapter reads
 * parallel lists from the map by child position. The height helper asks the same adapter to build
 * and measure each row again.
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

public class UserSetMealAdditionCommonView extends CommonView {
	BaseExpandableListAdapter mEListViewAdditonCommonAdapter;
	ExpandableListView mEListViewAdditonCommon;
	public String TAG = "UserSetMealAdditionCommonView";
	/**
	 * The map must hold an Integer under childcount, and mealNameList, mealPriceList,
	 * mealdetailList and mealperiodList must each have at least that many elements; otherwise
	 * building the adapter or measuring rows throws.
	 */
	public UserSetMealAdditionCommonView(Context con, int layoutResourceID, Map<String, Object> map) {
		super(con, layoutResourceID);
		mEListViewAdditonCommonAdapter = new EListViewAdditonCommonAdapter(con,map);
		mEListViewAdditonCommon = (ExpandableListView) findViewById(R.id.elv_addition_common);
		mEListViewAdditonCommon.setAdapter(mEListViewAdditonCommonAdapter);
		// Group 0 always exists because the adapter reports exactly one group; the height is
		// computed next from that group's children.
		mEListViewAdditonCommon.expandGroup(0);
		setListViewHeightBasedOnChildren(mEListViewAdditonCommon);
		}

	@Override
	public void initui() {
		super.initui();
	}

/**
 * Non-static inner class, so it can use the outer view's TAG; its one group's children index
 * straight into the map's lists.
 */
public class EListViewAdditonCommonAdapter extends BaseExpandableListAdapter {
	public LayoutInflater mmLayoutInflater;

	private Button mmButtonAdditionDetail;
	private Button mmButtonCheckMealSet ;
	/**
	 * Cached once at construction, so later changes to childcount in the shared map do not change
	 * the row count.
	 */
	public int mmChildrenCount;
	public Map<String,Object> mmMap;

	public class ChildViewHolder {
		TextView mmTextViewMealName;
		TextView mmTextViewMealPrice;
		TextView mmTextViewDetail;
		TextView mmTextViewPeriod;
	}

	/**
	 * Overwritten on every getChildView call, so it only refers to the most recently built row.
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
		// Ignores convertView and inflates a new row on every call, so rows are not recycled; this
		// also means the height helper's call with a null convertView gets a complete row.
		convertView = mmLayoutInflater.inflate(R.layout.usersetmealaddition_elistview_childitem, null);  
		mmChildViewHolder = new ChildViewHolder();
		mmChildViewHolder.mmTextViewMealName = (TextView)convertView.findViewById(R.id.textViewMealName);
		mmChildViewHolder.mmTextViewMealPrice = (TextView)convertView.findViewById(R.id.textViewMealPrice);
		mmChildViewHolder.mmTextViewDetail = (TextView)convertView.findViewById(R.id.textViewDetail) ;
		mmChildViewHolder.mmTextViewPeriod = (TextView)convertView.findViewById(R.id.textViewPeriod) ;
		convertView.setTag(mmChildViewHolder);
		// Each text comes from the same position in its list; for example, child 2 shows element 2
		// of each of the four meal lists, and each element must be a CharSequence.
		mmChildViewHolder.mmTextViewMealName.setText((CharSequence) ((ArrayList) mmMap.get("mealNameList")).get(childPositionInConfirmView));
		mmChildViewHolder.mmTextViewMealPrice.setText((CharSequence) ((ArrayList) mmMap.get("mealPriceList")).get(childPositionInConfirmView));
		mmChildViewHolder.mmTextViewDetail.setText((CharSequence) ((ArrayList) mmMap.get("mealdetailList")).get(childPositionInConfirmView));
		mmChildViewHolder.mmTextViewPeriod.setText((CharSequence) ((ArrayList) mmMap.get("mealperiodList")).get(childPositionInConfirmView));
		mmButtonAdditionDetail = (Button) convertView.findViewById(R.id.button_usersetmealaddition_detail);
		// Both buttons are hidden with GONE rather than INVISIBLE, so they take no space and add
		// nothing to the measured row height.
		mmButtonAdditionDetail.setVisibility(View.GONE);
		mmButtonCheckMealSet = (Button)convertView.findViewById(R.id.buttonCheckMealSet);
		mmButtonCheckMealSet.setVisibility(View.GONE);
		Log.e(TAG, "=====================getChildView");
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
		// Exactly one group, which is why the constructor and the height helper can address group
		// 0 directly.
		return 1;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		convertView = mmLayoutInflater.inflate(R.layout.usersetmealaddition_elistview_groupitem, null);   
		// A clickable row consumes its own taps, so they are not passed on to the list's
		// group-click handling.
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
	 * Sums the heights of the group row and group 0's children and adds one divider between each
	 * pair of rows. For example, 4 rows of 40 px with a 2 px divider give 160 + 3 * 2 = 166 px.
	 */
	public static void setListViewHeightBasedOnChildren(ExpandableListView listView) {
		ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
		if (listAdapter != null) {
			View groupItem = listAdapter.getGroupView(0, true, null, listView);
			// measure(0, 0) passes an UNSPECIFIED spec of size 0, so each row reports its natural
			// height.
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
			// getLayoutParams must return non-null params here, or setting the height throws; with
			// childcount 0 the height is just the group row's height.
			params.height = totalHeight + listAdapter.getChildrenCount(0) * divideHigh;
			// setLayoutParams requests a new layout, so the fixed height takes effect.
			listView.setLayoutParams(params);
		}
	}
}
