/*
 * Fills a linear layout with one row per violation of a single car, from a map passed as the
 * view's data object. initDate reads the car number under "carnum" and the violation maps under
 * "list". For each entry it inflates a violation_common_listview row, fills in car number,
 * location, offence and amount, and appends the row to the layout that initUI looks up.
 */
package gd.proj183.gardeBex.fun.traffic;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardeBex.frame.util.ObjectIsNull;

import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.view.IOrderCommonListener;
import gd.proj183.gardeBex.common.view.OrderCommonView;

import java.util.List;
import java.util.Map;

/**
 * 功能:车辆通用页面的View
 * 
 */
public class ViolationCommonView extends OrderCommonView implements
		IOrderCommonListener {
	// ListView对象
	private ListView violationListView;
	// ViewAdapter对象
	private ViolationCommonViewAdapter viewAdapter;
	private LinearLayout view;

	public ViolationCommonView(Context context, int layoutId, Object obj) {
		super(context, layoutId, obj);
	}

	/**
	 * 初始化UI
	 * */
	@Override
	public void initUI() {
		violationListView = (ListView) findViewById(R.id.listViewViolationCommonListview);
		view = (LinearLayout) findViewById(R.id.violationViewLayout);
	}

	@Override
	public void initDate(Object obj) {
		// 转换成Map对象
		Map<String, Object> map = (Map<String, Object>) obj;
		// A map with no data leaves the layout empty; otherwise "list" and "carnum" must both be
		// present, with carnum non-null.
		if (ObjectIsNull.hasData(map)) {
			List<Map<String, Object>> list = (List<Map<String, Object>>) map
					.get("list");
			final String carnum = map.get("carnum").toString();
			for (int i = 0; i < list.size(); i++) {
				// Rows are inflated with the global context and appended without clearing the
				// layout first, so a second initDate call adds a second set.
				LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(
						GlobalData.context).inflate(
						R.layout.violation_common_listview, null);
				TextView textViewCarnum = (TextView) linearLayout
						.findViewById(R.id.textViewVioCarnum);
				TextView textViewLocaton = (TextView) linearLayout
						.findViewById(R.id.textViewVioLation);
				TextView textViewAction = (TextView) linearLayout
						.findViewById(R.id.textViewVioAct);
				TextView textViewCost = (TextView) linearLayout
						.findViewById(R.id.textViewVioCost);

				// Every row repeats the same car number, because all entries belong to one car.
				textViewCarnum.setText(map.get("carnum").toString());
				textViewLocaton.setText(list.get(i).get("D44_70_CAR_WFDZ")
						.toString());
				textViewAction.setText(list.get(i).get("D44_70_CAR_WFXWSM")
						.toString());
				textViewCost.setText(list.get(i).get("D44_70_MONEY1").toString());
				view.addView(linearLayout);
			}

		}
	}

}
