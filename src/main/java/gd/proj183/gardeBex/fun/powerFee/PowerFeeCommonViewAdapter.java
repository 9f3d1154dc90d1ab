/*
 * Renders one summary row for the months chosen for payment. When isAll is true it adds the base
 * and late amounts of every month and shows placeholder dates; otherwise it shows the dates and
 * total of one month. City and number come from the outer map, not from a month entry.
 */
package gd.proj183.gardeBex.fun.powerFee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gd.proj183.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class PowerFeeCommonViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<Map<String, Object>> mList;
	private Map<String, Object> mMap;
	/**
	 * 是否含全部月份的缴费
	 */
	private boolean isAll;

	@SuppressWarnings("unchecked")
	public PowerFeeCommonViewAdapter(Context context,
			Map<String, Object> messageMap) {
		mContext = context;
		mMap = messageMap;
		mList = (List<Map<String, Object>>) messageMap.get("list");
		// Unboxing: if the map has no isAll entry, this throws a NullPointerException.
		isAll = (Boolean) messageMap.get("isAll");
	}

	@Override
	public int getCount() {
		// There is always exactly one row, so when isAll is false only mList entry 0 is shown.
		// This matches PowerFeeInfoActivity, which accepts only one month or all months.
		return 1;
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.powerfee_commonview_listview, null);
			viewHolder = new ViewHolder();
			viewHolder.beginTextView = (TextView) convertView
					.findViewById(R.id.textViewPowBeginDate);
			viewHolder.endTextView = (TextView) convertView
					.findViewById(R.id.textViewPowEndDate);
			viewHolder.cityTextView = (TextView) convertView
					.findViewById(R.id.textViewPowCity);
			viewHolder.numberTextView = (TextView) convertView
					.findViewById(R.id.textViewPowNumber);
			viewHolder.cashTextView = (TextView) convertView
					.findViewById(R.id.textViewPowCash);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// "#.00" forces two decimals: 12.5 becomes "12.50", and 0.5 becomes ".50" because no
		// integer digit is required.
		DecimalFormat df = new DecimalFormat("#.00");
		if (isAll) {
			// With all months combined there is no single period, so fixed placeholder text
			// replaces both dates.
			viewHolder.beginTextView.setText("000000");
			viewHolder.endTextView.setText("000000");
			int length = mList.size();
			double i = 0;
			// Adds base and late amount for every month, e.g. months (10.00, 0.50) and (20.00, 0)
			// give 30.50.
			for (int m = 0; m < length; m++) {
				double cash = Double.parseDouble(mList.get(m)
						.get("D44_70_MONEY1").toString());
				double cashdelay = Double.parseDouble(mList.get(m)
						.get("D44_70_MONEY2").toString());
				i = i + cash + cashdelay;
			}
			viewHolder.cashTextView.setText(df.format(i) + "元");
		} else {
			String beginMonth = mList.get(position).get("D44_70_BEGINDATE")
					.toString();
			// Splits a compact date into year, month and day with dashes; the value must be at
			// least 6 characters long or substring throws.
			viewHolder.beginTextView.setText(beginMonth.substring(0, 4) + "-"
					+ beginMonth.substring(4, 6) + "-"
					+ beginMonth.substring(6, beginMonth.length()));
			String endMonth = mList.get(position).get("D44_70_ENDDATE")
					.toString();
			viewHolder.endTextView.setText(endMonth.substring(0, 4) + "-"
					+ endMonth.substring(4, 6) + "-"
					+ endMonth.substring(6, endMonth.length()));
			double cash = Double.parseDouble(mList.get(position)
					.get("D44_70_MONEY1").toString());
			double cashdelay = Double.parseDouble(mList.get(position)
					.get("D44_70_MONEY2").toString());
			double i = cash + cashdelay;
			viewHolder.cashTextView.setText(df.format(i) + "元");
		}
		// Both values come from the outer map that PowerFeeActivity filled, so they are the same
		// for every month.
		viewHolder.cityTextView.setText(mMap.get("city").toString());
		viewHolder.numberTextView.setText(mMap.get("number").toString());
		return convertView;
	}

	private class ViewHolder {
		TextView beginTextView;
		TextView endTextView;
		TextView cityTextView;
		TextView numberTextView;
		TextView cashTextView;
	}
}
