/*
 * Details view for a package: initUI binds five text views, and initDate fills them from a map
 * keyed name, period, startTime, endTime and charge, converting both dates through
 * DetailSetMealLogic.dateChange.
 */
package gd.proj183.gardeBex.fun.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import gd.proj183.R;
import gd.proj183.gardeBex.common.view.IOrderCommonListener;
import gd.proj183.gardeBex.common.view.OrderCommonView;

import java.util.Map;

@SuppressLint("ViewConstructor")
public class CommonBusinessView extends OrderCommonView implements IOrderCommonListener{
	//套餐名
	private TextView TextView_name;
	//生效周期
	private TextView TextView_period;
	//生效时间
	private TextView TextView_starttime;
	//失效时间
	private TextView TextView_endtime;
	//费用
	private TextView TextView_charge;

	public CommonBusinessView(Context context, int layoutId,
			Map<String, Object> obj) {
		super(context, layoutId, obj);
	}

	@Override
	public void initUI() {
		TextView_name=(TextView) findViewById(R.id.details_setmeal_business);
		TextView_period=(TextView) findViewById(R.id.details_setmeal_period);
		TextView_starttime=(TextView) findViewById(R.id.details_setmeal_starttime);
		TextView_endtime=(TextView) findViewById(R.id.details_setmeal_endtime);
		TextView_charge=(TextView) findViewById(R.id.details_setmeal_charge);
		
	}

	@Override
	public void initDate(Object obj) {
		// The cast is unchecked, so any map with these keys is accepted.
		Map<String, Object> messageMap=(Map<String, Object>) obj;
		String name=(String) messageMap.get("name");
		// period and charge must be Integer values; a missing key makes this unboxing throw
		// NullPointerException.
		int period=(Integer) messageMap.get("period");
		String startTime=(String) messageMap.get("startTime");
		String endTime=(String) messageMap.get("endTime");
		int charge=(Integer) messageMap.get("charge");
		startTime=DetailSetMealLogic.dateChange(startTime);
		endTime=DetailSetMealLogic.dateChange(endTime);
		//显示
		TextView_name.setText(name);
		// Units are appended as text, so period 30 shows as 30天 and charge 20 as 20元.
		TextView_period.setText(period+"天");
		TextView_starttime.setText(startTime);
		TextView_endtime.setText(endTime);
		TextView_charge.setText(charge+"元");
	}

}
