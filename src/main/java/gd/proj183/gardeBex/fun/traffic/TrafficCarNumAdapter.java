/*
 * Fills a list with the user's cars, showing plate, vehicle type and, depending on ID, the owner
 * name or frame number. A placeholder entry whose owner field is "LastNull" is drawn as a "no
 * vehicle" hint with an add button. That button goes to login when the user is logged out, or
 * otherwise to TrafficUpdateCarActivity. Tapping a real car's row opens TrafficUpdateCarActivity
 * in mode 2 with that car.
 */
package gd.proj183.gardeBex.fun.traffic;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.bean.UserCarInfo;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.fun.user.LoginActivity;

import java.util.List;

public class TrafficCarNumAdapter extends BaseAdapter {
	private List<UserCarInfo> list;

	private LayoutInflater layoutInflater;

	private int ID;

	private Context context;
	private GlobalData globalData;

	/**
	 * Service code recorded as the pending pay business before login. It matches the serviceCode
	 * that TrafficActivity sends.
	 */
	private String JTWZ_CODE = "4502";

	public TrafficCarNumAdapter(Context context, List<UserCarInfo> list,
			GlobalData globalData, int ID) {
		layoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.globalData = globalData;
		this.context = context;
		this.ID = ID;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater
					.inflate(R.layout.traffic_listview, null);
			holder.layout1 = (LinearLayout) convertView
					.findViewById(R.id.layout1);
			holder.layout2 = (LinearLayout) convertView
					.findViewById(R.id.layout2);
			holder.viewLink = convertView.findViewById(R.id.links);
			holder.hintLayout = (LinearLayout) convertView
					.findViewById(R.id.hintLayout);
			holder.top_relativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.top_relativeLayout);
			holder.textViewCarNum = (TextView) convertView
					.findViewById(R.id.textViewTrafficListviewCarNum);
			holder.textViewCarFrameNumber = (TextView) convertView
					.findViewById(R.id.textViewTrafficListViewCarOwner);
			holder.textViewType = (TextView) convertView
					.findViewById(R.id.textViewTrafficListviewCarType);
			holder.textViewTrafficListviewCarTypeText = (TextView) convertView
					.findViewById(R.id.textViewTrafficListviewCarTypeText);
			holder.textViewCarFrameText = (TextView) convertView
					.findViewById(R.id.textViewTrafficListviewCarOwnerText);
			holder.changButton = (Button) convertView
					.findViewById(R.id.buttonAddCar);
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// Recycled rows may keep the button or hint visible from an earlier item, so both are
		// hidden first.
		holder.changButton.setVisibility(View.GONE);
		holder.hintLayout.setVisibility(View.GONE);

		final UserCarInfo userCarInfo = list.get(position);
		if (userCarInfo.getD44_70_CAR_MASTER().equals("LastNull")) {
			holder.hintLayout.findViewById(R.id.public_tip_lastinfo)
					.setVisibility(View.GONE);
			TextView public_tip_info = (TextView) holder.hintLayout
					.findViewById(R.id.public_tip_info);

			String tip = "暂无车辆信息";
			public_tip_info.setText("      " + tip);
			holder.viewLink.setVisibility(View.GONE);
			holder.top_relativeLayout.setVisibility(View.GONE);
			holder.changButton.setVisibility(View.VISIBLE);
			holder.changButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// When logged out, the business code is stored before login so the payment
					// flow can continue afterwards.
					if (!globalData.isLogin()) {
						GlobalData.getInstance().setPayBusiNo(JTWZ_CODE);
						Intent intent = new Intent(context,
								LoginActivity.class);
						context.startActivity(intent);
					} else {
						Intent intent = new Intent(context,
								TrafficUpdateCarActivity.class);
						context.startActivity(intent);
					}

				}
			});
		} else {
			holder.layout1.setVisibility(View.VISIBLE);
			holder.layout2.setVisibility(View.VISIBLE);
			holder.viewLink.setVisibility(View.VISIBLE);
			holder.top_relativeLayout.setVisibility(View.VISIBLE);
			holder.hintLayout.setVisibility(View.GONE);
			holder.changButton.setVisibility(View.GONE);

			holder.textViewCarNum.setText(userCarInfo.getB80_CARD_NO3());
			holder.textViewType.setText(DataDictionaryUtil
					.queryServiceInfo("VEHICLETYPE", userCarInfo
							.getB60_TRAN_TYPE()));

			// ID 0 labels the row with owner name and number type. ID 1 shows the frame number.
			// Any other value leaves the labels as they are, including those of a recycled row.
			if (ID == 0) {
				holder.textViewCarFrameText.setText(context.getResources()
						.getString(R.string.yearfee_result_name));
				holder.textViewCarFrameNumber.setText(userCarInfo
						.getD44_70_CAR_MASTER());
				holder.textViewTrafficListviewCarTypeText.setText(context
						.getResources().getString(
								R.string.yearfee_result_numbertype));
			}

			else if (ID == 1) {
				holder.textViewCarFrameText.setText("车  架  号：");
				holder.textViewCarFrameNumber.setText(userCarInfo
						.getB60_TICK_SEQ9());

			}

			holder.top_relativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							TrafficUpdateCarActivity.class);
					// Mode 2 is passed together with the tapped car.
					intent.putExtra("ID", 2);
					intent.putExtra("userCarInfo", userCarInfo);
					context.startActivity(intent);

				}
			});
		}
		// The hint shows only when the list holds just the placeholder. A placeholder after real
		// cars keeps the hint hidden.
		if (list.size() - 1 == position) {
			holder.hintLayout.setVisibility(View.GONE);
			if (userCarInfo.getD44_70_CAR_MASTER().equals("LastNull")
					&& list.size() == 1) {
				holder.hintLayout.setVisibility(View.VISIBLE);
			}
		}

		return convertView;

	}

	/**
	 * Caches row views on the row's tag so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		RelativeLayout top_relativeLayout;
		TextView textViewCarNum, textViewCarFrameNumber, textViewType,
				textViewTrafficListviewCarTypeText, textViewCarFrameText;
		LinearLayout layout1, layout2;
		View viewLink;
		LinearLayout hintLayout;
		Button changButton;

	}

}
