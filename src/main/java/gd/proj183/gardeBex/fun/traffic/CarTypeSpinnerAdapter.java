/*
 * Adapts a list of car-type strings for a spinner. getView inflates or reuses a row, shows the
 * string at that position, always hides the row's image, and greys the text while isUpdate is
 * true. setIsUpdate flips that flag and refreshes the rows already shown.
 */
package gd.proj183.gardeBex.fun.traffic;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gd.proj183.R;

import java.util.List;

public class CarTypeSpinnerAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private List<String> carType;

	private boolean isUpdate;

	public CarTypeSpinnerAdapter(Context context, List<String> carType) {
		this.context = context;
		layoutInflater = LayoutInflater.from(this.context);
		this.carType = carType;
		isUpdate = false;// 如果是查询列表的话就是ture，并且设置字体灰色
	}

	@Override
	public int getCount() {
		// The count follows the list reference passed to the constructor, so changes made to that
		// list appear after the next refresh.
		return carType.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.traffic_cartypespinner, null);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.textViewCartypeSpinner);
			// The layout's own text colours are saved when the row is inflated, so a recycled row
			// that was greyed can be restored when isUpdate is false.
			viewHolder.defaultColors = viewHolder.textView.getTextColors();
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageViewCartypeSpinner);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.textView.setText(carType.get(position));
		viewHolder.imageView.setVisibility(View.GONE);
		if (isUpdate) {
			viewHolder.textView.setTextColor(context.getResources().getColor(R.color.signature_grey));
		} else {
			viewHolder.textView.setTextColor(viewHolder.defaultColors);
		}
		return convertView;
	}

	class ViewHolder {
		TextView textView;
		ImageView imageView;
		ColorStateList defaultColors;
	}

	/**
	 * Title:setIsUpdate Description: 传入true。列表为灰色
	 */
	public void setIsUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
		// notifyDataSetChanged makes the spinner call getView again, so the new colour also
		// reaches rows already on screen.
		notifyDataSetChanged();
	}

}
