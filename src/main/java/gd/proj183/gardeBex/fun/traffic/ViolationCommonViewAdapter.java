/*
 * Adapts a list of violation maps for a list view, showing the same car number on every row beside
 * each entry's location, offence text and amount. Rows use the violation_common_listview layout
 * and are recycled through a ViewHolder stored in the view tag, so every bind rewrites all four
 * texts.
 */
package gd.proj183.gardeBex.fun.traffic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gd.proj183.R;

import java.util.List;
import java.util.Map;

/**
 * 功能:车辆通用页面的ViewAdapter
 * 
 */
public class ViolationCommonViewAdapter extends BaseAdapter {
	// Context对象
	private Context context;
	// 容器
	private List<Map<String, Object>> list;
	private LayoutInflater layoutInflater;
	
	private String carNum;

	/**
	 * 构造函数
	 * */
	public ViolationCommonViewAdapter(Context context,
			List<Map<String, Object>> list, String carnum) {
		this.context = context;
		// Only the reference is stored; getCount and getView read the caller's list on each call.
		this.list = list;
		this.layoutInflater = LayoutInflater.from(this.context);
		// The car number is fixed for the adapter's lifetime, so showing another car needs a new
		// adapter.
		this.carNum = carnum;
	}

	private class ViewHolder {
		TextView textViewCarnum;
		TextView textViewLocaton;
		TextView textViewCost;
		TextView textViewAction;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.violation_common_listview, null);
			viewHolder = new ViewHolder();
			viewHolder.textViewCarnum = (TextView) convertView
					.findViewById(R.id.textViewVioCarnum);
			viewHolder.textViewLocaton = (TextView) convertView
					.findViewById(R.id.textViewVioLation);
			viewHolder.textViewAction = (TextView) convertView
					.findViewById(R.id.textViewVioAct);
			viewHolder.textViewCost= (TextView) convertView
					.findViewById(R.id.textViewVioCost);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.textViewCarnum.setText(carNum);
		// Each entry must hold D44_70_CAR_WFDZ, D44_70_CAR_WFXWSM and D44_70_MONEY1 with non-null
		// values, because toString is called on each. The amount is shown as stored, with no unit
		// added.
		viewHolder.textViewLocaton.setText(list.get(position).get("D44_70_CAR_WFDZ").toString());
		viewHolder.textViewAction.setText(list.get(position).get("D44_70_CAR_WFXWSM").toString());
		viewHolder.textViewCost.setText(list.get(position).get("D44_70_MONEY1").toString());

		return convertView;
	}

}
