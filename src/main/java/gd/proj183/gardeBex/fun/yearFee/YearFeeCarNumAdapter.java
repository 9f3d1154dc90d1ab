/*
 * Binds each UserCarInfo in the list to one row of the yearfee_listview layout, showing three
 * values per vehicle and reusing row views through a ViewHolder.
 */
package gd.proj183.gardeBex.fun.yearFee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.UserCarInfo;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;

import java.util.List;

/** 年票车辆列表adapter */
public class YearFeeCarNumAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<UserCarInfo> list;

	/** 年票车辆列表adapter构造方法 */
	public YearFeeCarNumAdapter(Context context, List<UserCarInfo> list) {
		layoutInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ViewHolder holder = null;
		// A new row is inflated and its three TextViews are looked up once, then cached in the
		// tag. Recycled rows reuse the cached holder and skip findViewById.
		if (arg1 == null) {
			arg1 = layoutInflater.inflate(R.layout.yearfee_listview, null);
			holder = new ViewHolder();
			holder.textViewCarNum = (TextView) arg1
					.findViewById(R.id.textViewYearFeeListviewCarNum);
			holder.textViewCarFrameNumber = (TextView) arg1
					.findViewById(R.id.textViewYearFeeListViewCarFramenum);
			holder.textViewType = (TextView) arg1
					.findViewById(R.id.textViewYearFeeListViewCarType);

			arg1.setTag(holder);
		} else {
			holder = (ViewHolder) arg1.getTag();
		}
		UserCarInfo userCarInfo = list.get(arg0);
		holder.textViewCarNum.setText(userCarInfo.getB80_CARD_NO3());
		// The type code is looked up in the VEHICLETYPE dictionary category and shown with a
		// trailing " | " separator.
		holder.textViewType.setText(DataDictionaryUtil.queryServiceInfo(
				"VEHICLETYPE", userCarInfo.getB60_TRAN_TYPE()) + " | ");
		holder.textViewCarFrameNumber.setText(userCarInfo.getB60_TICK_SEQ9());
		return arg1;
	}

	@Override
	public int getCount() {
		// The adapter keeps the reference it was given, so later changes to that list show here
		// after notifyDataSetChanged.
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		// getItem always returns null and getItemId always returns 0, so callers that handle a
		// tapped row must read it from their own list by position.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	private class ViewHolder {
		TextView textViewCarNum;
		TextView textViewType;
		TextView textViewCarFrameNumber;
	}

}
