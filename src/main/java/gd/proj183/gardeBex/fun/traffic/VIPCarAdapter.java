/*
 * Binds the user's list of cars to list view rows, one row per UserCarInfo, showing plate, vehicle
 * type and owner. Each row has two buttons that open QueryCarActivity with that row's car: one for
 * the traffic path and one for the annual fee path. The two are told apart by the menu item id,
 * which is sent as both "ID" and "intentTag". Rows are recycled through a ViewHolder kept in the
 * view tag, so every bind rewrites all texts and listeners.
 */
package gd.proj183.gardeBex.fun.traffic;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.UserCarInfo;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.fun.yearFee.QueryCarActivity;

import java.util.List;

/**
 * 功能:VIP车辆 查询页面的Adapter
 * 
 */
public class VIPCarAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Only the reference is stored, so getCount and getView read the caller's list directly, and
	 * changes to it show after the list view refreshes.
	 */
	private List<UserCarInfo> list;

	private class ViewHolder {
		TextView textViewCarNum;
		TextView textViewCarFrameNumber;
		TextView textViewType;
		TextView textViewCarFrameText;
		Button changButton;
		Button yearfeeButton;
		Button trafficButton;
	}

	public VIPCarAdapter(Context context, List<UserCarInfo> list) {
		this.layoutInflater = LayoutInflater.from(context);
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();

	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * position and the car are final so the click listeners created below capture this row's
	 * values. Because the listeners are set again on every bind, a recycled row never opens the
	 * car it showed before.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.vipcar_adapter, null);
			viewHolder = new ViewHolder();
			viewHolder.textViewCarNum = (TextView) convertView
					.findViewById(R.id.textViewVIPCarListviewCarNum);
			viewHolder.textViewCarFrameNumber = (TextView) convertView
					.findViewById(R.id.textViewVIPCarListViewCarOwner);
			viewHolder.textViewType = (TextView) convertView
					.findViewById(R.id.textViewVIPCarListviewCarType);
			viewHolder.textViewCarFrameText = (TextView) convertView
					.findViewById(R.id.textViewVIPCarListviewCarOwnerText);
			viewHolder.changButton = (Button) convertView
					.findViewById(R.id.buttonVIPCarListviewchange);
			viewHolder.trafficButton = (Button) convertView
					.findViewById(R.id.buttonVIPCarToTraffic);
			viewHolder.yearfeeButton = (Button) convertView
					.findViewById(R.id.buttonVipCarToYearfee);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final UserCarInfo userCarInfo = list.get(position);
		viewHolder.textViewCarNum.setText(userCarInfo.getB80_CARD_NO3());
		// The raw transport type code is turned into display text by a lookup in the VEHICLETYPE
		// dictionary.
		viewHolder.textViewType.setText(DataDictionaryUtil
				.queryServiceInfo("VEHICLETYPE", userCarInfo.getB60_TRAN_TYPE()));
		viewHolder.textViewCarFrameText.setText(context.getResources().getString(R.string.yearfee_result_name));
		// textViewCarFrameNumber shows the owner from getD44_70_CAR_MASTER, next to the label
		// taken from the yearfee_result_name string.
		viewHolder.textViewCarFrameNumber.setText(userCarInfo.getD44_70_CAR_MASTER());

		viewHolder.changButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}

		});
		viewHolder.trafficButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The car is passed as an extra, so UserCarInfo must be Serializable or Parcelable
				// for a putExtra overload to accept it.
				Intent intent = new Intent(context, QueryCarActivity.class);
				intent.putExtra("ID", R.id.main_item_traffice);
				intent.putExtra("position", position);
				intent.putExtra("userCarInfo", userCarInfo);
				intent.putExtra("intentTag", R.id.main_item_traffice);
				context.startActivity(intent);
			}

		});
		viewHolder.yearfeeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same extras as the traffic button, except that main_item_yearfee is the id sent
				// as ID and intentTag.
				Intent intent = new Intent(context, QueryCarActivity.class);
				intent.putExtra("ID", R.id.main_item_yearfee);
				intent.putExtra("position", position);
				intent.putExtra("userCarInfo", userCarInfo);
				intent.putExtra("intentTag", R.id.main_item_yearfee);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

}
