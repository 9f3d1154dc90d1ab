/*
 * Feeds a spinner from a string array and recycles row views through a ViewHolder stored as the
 * view's tag. getItem returns the array entry, getItemId returns the position, and getView trims
 * that entry before showing it.
 */
package gd.proj183.gdpost.vibrate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gd.proj183.R;

public class DistSpinnerAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater layoutInflater;
	
	//存放文字
	private String[] type;
	
	
	public DistSpinnerAdapter(Context context, String[] type) {
		super();
		this.context = context;
		layoutInflater = LayoutInflater.from(this.context);
		this.type=type;
	}

	@Override
	public int getCount() {

		return type.length;
	}

	@Override
	public Object getItem(int position) {
		
		return type != null ? type[position] : null;
	}

	@Override
	public long getItemId(int position) {
	
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		
		// The entry is trimmed, so " Near " shows as "Near"; a null entry in the array would throw
		// here when toString is called.
		String text = getItem(position).toString().trim();
		ViewHolder viewHolder = null;
		
		// The first time a row is used, the layout is inflated and its TextView is cached in the
		// tag; a recycled row reads the cached holder back and skips findViewById.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.vibrate_dist_spinner, null);
			viewHolder = new ViewHolder();
			viewHolder.textViewDistSpinner = (TextView) convertView.findViewById(R.id.textViewDistSpinner);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.textViewDistSpinner.setText(text);
		
     return convertView;
	}

	// 缓存列表项控件
	private class ViewHolder{
		TextView textViewDistSpinner;
	}
	
}
