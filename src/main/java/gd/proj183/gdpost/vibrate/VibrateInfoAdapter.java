/*
 * Backs a list of PostInfo entries, with each row showing the entry's label and name. getView
 * fetches the entry through getItem. It either reuses a recycled row's cached TextView from the
 * tag, or inflates adapter_vibrate_listview and caches a new one, then fills in the text.
 */
package gd.proj183.gdpost.vibrate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gd.proj183.R;

import java.util.List;

public class VibrateInfoAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<PostInfo> list;

	// 构造函数
	public VibrateInfoAdapter(LayoutInflater layoutInflater, List<PostInfo> list) {
		super();
		this.list = list;
		this.layoutInflater = layoutInflater;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ViewHolder对象，用来缓存
		PostInfo pInfo = getItem(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.adapter_vibrate_listview, null);
			viewHolder = new ViewHolder();
			viewHolder.textViewName = (TextView) convertView
					.findViewById(R.id.vibrate_post_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		System.out.println("getView= " + pInfo.getName());

		// Label and name are joined by three spaces, e.g. label "A1" and name "Hall" give "A1
		// Hall".
		viewHolder.textViewName.setText(pInfo.getPostLable() + "   "
				+ pInfo.getName());
		return convertView;

	}

	// 获取list列表数量
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return list != null ? list.size() : 0;
	}

	// 工位信息实体产生
	@Override
	public PostInfo getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	// 获取ID
	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {

		// 工位名称
		TextView textViewName;

	}

}
