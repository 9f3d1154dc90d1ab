/*
 * Supplies an array of city names to a spinner or list, one text row per entry, reusing recycled
 * rows through a holder that caches the row's TextView.
 */
package gd.proj183.gardeBex.fun.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gd.proj183.R;

public class UpdateUserInfoSpinnerAdapter extends BaseAdapter {

	private String[] city;
	private LayoutInflater layoutInflater;

	public UpdateUserInfoSpinnerAdapter(LayoutInflater layoutInflater, String[] city) {
		this.city = city;
		this.layoutInflater = layoutInflater;
	}

	@Override
	public int getCount() {
		// A null array yields zero rows, so getItem is not reached with a position in that case.
		return city != null ? city.length : 0;
	}

	@Override
	public String getItem(int position) {
		return city != null ? city[position] : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		String city = getItem(position);
		// 创建一个ViewHolder
		if (convertView == null) {
			// Inflation and findViewById run only for a new row; recycled rows reuse the holder
			// stored in the tag.
			convertView = layoutInflater.inflate(R.layout.adapter_themelistview, null);
			viewHolder = new ViewHolder();
			viewHolder.textViewLoginName = (TextView) convertView.findViewById(R.id.themelist_text);
			convertView.setTag(viewHolder); // 将ViewHolder存储在View中
		} else {
			viewHolder = (ViewHolder) convertView.getTag(); // 通过View重新获取ViewHolder

		}
		viewHolder.textViewLoginName.setText(city);
		return convertView;
	}

	private class ViewHolder {
		// 缓存显示城市名的view

		TextView textViewLoginName;
	}
}
