/*
 * Drives an expandable list of traffic violations grouped by city. Each group is an entry of
 * cityNames, and its children are the maps stored under that key. A child row shows a document
 * number converted from hex, the fine, date and time, the offence text, and a check button whose
 * state lives in checkedBooleans, a list of lists matching groups and children. One listener,
 * passed in, serves every check button and reads the row details from the button's tags.
 * updateData toggles one entry and clears every other group, and setEmputy clears everything.
 */
package gd.proj183.gardeBex.fun.traffic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import gd.proj183.R;
import gd.proj183.gardeBex.common.util.CarUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能:车辆违章处罚显示页面的Adapter
 * 
 */
public class ViolationCarAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * Keyed by the same objects as cityNames; every name in cityNames must be a key here, or the
	 * size lookups throw.
	 */
	private Map<String, List<Map<String, Object>>> map;// 总的数据的Map
	private Object[] cityNames;// Group的名称
	/**
	 * The outer index is the group and the inner index the child. Sizes are fixed at construction,
	 * so the lists in map must not grow afterwards.
	 */
	private List<List<Boolean>> checkedBooleans;// Button是否被选中的Boolean

	private View.OnClickListener onClickListener;
	private LayoutInflater layoutInflater;

	public ViolationCarAdapter(Context context, Object[] cityName,
			Map<String, List<Map<String, Object>>> map,
			View.OnClickListener onClickListener) {
		this.context = context;
		this.cityNames = cityName;
		this.map = map;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.onClickListener = onClickListener;
		checkedBooleans = new ArrayList<List<Boolean>>();
		// Every row starts unchecked; for example, two cities with 3 and 1 violations give
		// [[false,false,false],[false]].
		for (int i = 0; i < cityNames.length; i++) {
			List<Boolean> list = new ArrayList<Boolean>();
			for (int j = 0; j < map.get(cityNames[i]).size(); j++) {
				list.add(false);
			}
			checkedBooleans.add(list);
		}
	}

	private class ChildViewHolder {
		TextView textViewDocID;
		TextView textViewFee;
		TextView textViewDate;
		TextView textViewAction;
		TextView textViewCheck;
		Button buttonCheck;
	}

	/**
	 * 更新checked状态
	 * 
	 * @param checkedBooleans
	 */
	private void setCheckedBooleans(List<List<Boolean>> checkedBooleans) {
		// The field becomes whatever list is passed; both callers pass the list they have just
		// edited.
		this.checkedBooleans = checkedBooleans;
	}

	/**
	 * 对checked状态进行数据更新
	 * */
	public void updateData(List<List<Boolean>> checkedBooleans,
			int groupPosition, int childPosition) {
		boolean checked = !checkedBooleans.get(groupPosition).get(
				childPosition);
		checkedBooleans.get(groupPosition).set(childPosition, checked);
		// 将其余组的checked转换成false
		for (int i = 0; i < cityNames.length; i++) {
			if (i != groupPosition) {
				for (int j = 0; j < map.get((String) cityNames[i]).size(); j++) {
					checkedBooleans.get(i).set(j, false);
				}
			}
		}
		setCheckedBooleans(checkedBooleans);
		notifyDataSetChanged();
	}

	/**
	 * 清空所有存在的checked数据
	 * */
	public void setEmputy() {
		// Sets every entry back to false in place, then redraws.
		for (int i = 0; i < cityNames.length; i++) {
			for (int j = 0; j < map.get((String) cityNames[i]).size(); j++) {
				checkedBooleans.get(i).set(j, false);
			}
		}
		setCheckedBooleans(checkedBooleans);
		notifyDataSetChanged();
	}

	/**
	 * 得到ListView选中的checked
	 * */
	public List<List<Boolean>> getCheckedBooleans() {
		// Returns the live state list, not a copy, so a caller's changes alter what the next
		// redraw shows.
		return this.checkedBooleans;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView;
		ChildViewHolder childViewHolder;
		if (view == null) {
			view = layoutInflater.inflate(
					R.layout.violationcar_elistview_childitem, null);
			childViewHolder = new ChildViewHolder();
			childViewHolder.textViewDocID = (TextView) view
					.findViewById(R.id.textViewViolationDocID);
			childViewHolder.textViewFee = (TextView) view
					.findViewById(R.id.textViewViolationFee);
			childViewHolder.textViewDate = (TextView) view
					.findViewById(R.id.textViewViolationDate);
			childViewHolder.textViewAction = (TextView) view
					.findViewById(R.id.textViewViolationAction);
			childViewHolder.textViewCheck = (TextView) view
					.findViewById(R.id.textViewViolationCheckAct);
			childViewHolder.buttonCheck = (Button) view
					.findViewById(R.id.buttonViolationCheckAct);
			view.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) view.getTag();
		}
		// Each child map must hold every key read below with a non-null value, because toString is
		// called on each one.
		String date = map.get(cityNames[groupPosition]).get(childPosition)
				.get("D44_70_COMPUTEDATE").toString();
		String time = map.get(cityNames[groupPosition]).get(childPosition)
				.get("D44_70_DEALTIME").toString();
		String JKBZ = map.get(cityNames[groupPosition]).get(childPosition)
				.get("D44_70_CAR_JKBZ").toString();
		String YWKBJ = map.get(cityNames[groupPosition]).get(childPosition)
				.get("D44_70_YWKBJ").toString();
		final String city = cityNames[groupPosition].toString();

		// 文书编号为十六进制，转换成十进制显示
		BigInteger bigInteger = new BigInteger(map.get(cityNames[groupPosition])
				.get(childPosition).get("D44_70_WSBH").toString(), 16);
		childViewHolder.textViewDocID.setText(bigInteger.toString());
		childViewHolder.textViewFee.setText(map.get(cityNames[groupPosition])
				.get(childPosition).get("D44_70_MONEY1").toString()
				+ context.getResources().getString(R.string.yuan));
		childViewHolder.textViewDate.setText(CarUtil.setDateFormat(date) + " "
				+ CarUtil.setTimeFormat(time));
		childViewHolder.textViewAction.setText(map.get(cityNames[groupPosition])
				.get(childPosition).get("D44_70_CAR_WFXWSM").toString());
		// An empty D44_70_YWKBJ shows the text instead of the button. Otherwise, D44_70_CAR_JKBZ
		// "0" shows the button, and "1" or "2" show the text. Any other JKBZ value leaves both
		// visibilities as the reused row had them.
		if ((YWKBJ == null) || YWKBJ.equals("")) {
			childViewHolder.buttonCheck.setVisibility(View.GONE);
			childViewHolder.textViewCheck.setVisibility(View.VISIBLE);
		} else if (JKBZ.equals("0")) {
			childViewHolder.textViewCheck.setVisibility(View.GONE);
			childViewHolder.buttonCheck.setVisibility(View.VISIBLE);

		} else if (JKBZ.equals("1")) {
			childViewHolder.buttonCheck.setVisibility(View.GONE);
			childViewHolder.textViewCheck.setVisibility(View.VISIBLE);
		} else if (JKBZ.equals("2")) {
			childViewHolder.buttonCheck.setVisibility(View.GONE);
			childViewHolder.textViewCheck.setVisibility(View.VISIBLE);
		}
		// 判断单选状态
		if (checkedBooleans.get(groupPosition).get(childPosition)) {
			childViewHolder.buttonCheck
					.setBackgroundResource(R.drawable.bb_check);
		} else {
			childViewHolder.buttonCheck
					.setBackgroundResource(R.drawable.bb_uncheck);
		}
		childViewHolder.buttonCheck.setOnClickListener(onClickListener);
		// 对Button的tag做处理
		childViewHolder.buttonCheck.setTag(R.id.tag_first, groupPosition);
		childViewHolder.buttonCheck.setTag(R.id.tag_second, childPosition);
		childViewHolder.buttonCheck.setTag(R.id.tag_checked,
				checkedBooleans.get(groupPosition).get(childPosition));
		childViewHolder.buttonCheck.setTag(R.id.tag_boolean, checkedBooleans);
		childViewHolder.buttonCheck.setTag(R.id.tag_city,city);
		return view;
	}

	public int getChildrenCount(int groupPosition) {
		return map.get(cityNames[groupPosition]).size();

	}

	public Object getGroup(int groupPosition) {
		return cityNames[groupPosition];
	}

	public int getGroupCount() {
		return cityNames.length;
	}

	public long getGroupId(int groupPosition) {
		return 0;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Group rows are inflated fresh on every call, without reusing convertView.
		View view = layoutInflater.inflate(R.layout.violationxcar_elistview_groupitem, null);
		TextView textView = (TextView) view
				.findViewById(R.id.textViewViolationCarGroupTitle);
		textView.setText(cityNames[groupPosition].toString());
		return view;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
