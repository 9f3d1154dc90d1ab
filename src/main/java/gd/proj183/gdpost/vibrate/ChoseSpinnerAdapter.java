/*
 * Supplies spinner rows from a string array: getCount reports the array length, and getView
 * inflates the vibrate_chose_spinner layout and writes the entry at the given position into its
 * text view.
 */
package gd.proj183.gdpost.vibrate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gd.proj183.R;

public class ChoseSpinnerAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater layoutInflater;
	// 存放文字
	private String[] type;
	
	
	
	public ChoseSpinnerAdapter(Context context, String[] type) {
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
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated on every call and convertView is not reused, so each row is built
		// independently of earlier ones.
		View view = layoutInflater.inflate(R.layout.vibrate_chose_spinner, null);

		TextView textViewChoseSpinner = (TextView) view.findViewById(R.id.textViewChoseSpinner);
		
		textViewChoseSpinner.setText(type[position]);
		return view;
	}

}
