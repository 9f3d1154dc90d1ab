/*
 * Supplies spinner rows from a string array through the vibrate_mode_spinner layout: getCount
 * gives the array length, and getView puts the entry at each position into the row's text view.
 */
package gd.proj183.gdpost.vibrate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gd.proj183.R;

public class ModeSpinnerAdapter extends BaseAdapter {
   
	private Context context;
	private LayoutInflater layoutInflater;
	
	// 存放文字
	private String[] type;
	
	
	public ModeSpinnerAdapter(Context context, String[] type) {
		super();
		this.context = context;
		layoutInflater = LayoutInflater.from(this.context);
		this.type  =type;
	}

	@Override
	public int getCount() {
		
		return type.length;
	}

	@Override
	public Object getItem(int position) {
		
		// No item object or id is exposed: getItem gives null and getItemId gives 0 for every
		// position, so row text comes only from getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
	
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = layoutInflater.inflate(R.layout.vibrate_mode_spinner, null);

		TextView textViewModeSpinner = (TextView) view.findViewById(R.id.textViewModeSpinner);
		
		textViewModeSpinner.setText(type[position]);
		
		return view;
	}

}
