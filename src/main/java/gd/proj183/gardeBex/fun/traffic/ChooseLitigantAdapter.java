/*
 * Shows one row per litigant map, displaying only its LITIGANTNAME value, and reuses row views
 * through a ViewHolder kept as the view's tag. updateDate swaps in a new list and asks the
 * attached ListView to redraw.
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

public class ChooseLitigantAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> listMaps;
	private LayoutInflater layoutInflater;

	public ChooseLitigantAdapter(Context context, List<Map<String, String>> listMaps) {
		this.context = context;
		this.listMaps = listMaps;
		layoutInflater = LayoutInflater.from(this.context);
	}
	
	private void setData(List<Map<String, String>> listMaps)
	{
		this.listMaps = listMaps;
	}
	/**
	 * 更新数据并刷新列表
	 * @param listMaps
	 */
	public void updateDate(List<Map<String, String>> listMaps)
	{
		setData(listMaps);
		// Without notifyDataSetChanged, the ListView would keep drawing with the old count and
		// rows.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The count comes straight from the current list, so the list must not be null once the
		// adapter is attached.
		return listMaps.size();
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
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (view == null) {
			view = layoutInflater.inflate(R.layout.chooselitigant_name, null);
			viewHolder = new ViewHolder();
			viewHolder.textViewName = (TextView) view.findViewById(R.id.textViewChooseLitigantListiewName);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// A map without LITIGANTNAME yields null, which the TextView shows as empty text.
		viewHolder.textViewName.setText(listMaps.get(position).get("LITIGANTNAME"));
		return view;
	}

	private class ViewHolder {
		TextView textViewName;
	}

}
