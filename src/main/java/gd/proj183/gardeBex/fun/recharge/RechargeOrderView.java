/*
 * Shows the top-up order summary inside the shared order screen. initUI binds five text views from
 * the layout, and initDate fills four of them from the map that RechargeActivity builds.
 */
package gd.proj183.gardeBex.fun.recharge;

import android.content.Context;
import android.widget.TextView;

import gd.proj183.R;
import gd.proj183.gardeBex.common.view.OrderCommonView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * class description: 充值的订单界面
 *
 */
public class RechargeOrderView extends OrderCommonView {
	
	/** rechargeInfo, rechargePhoneNumber*/
	private TextView rechargeInfo, rechargePhoneNumber,
	/**recharge_money可充值面额, rechargeTime 充值时间*/
		recharge_money, rechargeTime,
	/**recharge_time_title 充值时间文字*/
		recharge_time_title;		
	/**
	 *  构造函数
	 * @param context 上下文
	 * @param layoutId 布局的Id
	 * @param obj 数据对象
	 */
	public RechargeOrderView(Context context, int layoutId, Object obj) {
		super(context, layoutId, obj);
	}
	
	@Override
	public void initUI() {
		recharge_money = (TextView)view.findViewById(R.id.recharge_money);
		rechargeInfo = (TextView)view.findViewById(R.id.rechargeInfo);
		rechargePhoneNumber = (TextView)view.findViewById(R.id.rechargePhoneNumber);
		rechargeTime = (TextView)view.findViewById(R.id.rechargeTime);
		recharge_time_title = (TextView)view.findViewById(R.id.recharge_time_title);
	}

	@Override
	public void initDate(Object obj) {
		// initDate uses the views bound in initUI, so initUI must run first. A null or empty map
		// leaves every view blank.
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>)obj;
		if(map != null && map.size()>0){
			rechargeInfo.setText(map.get("rechargeInfo"));
			rechargePhoneNumber.setText(map.get("rechargePhoneNumber"));
			// The time shown is the moment the view is filled, in the yyyy-MM-dd HH:mm:ss pattern,
			// not the rechargeTime value in the map.
			String dateFormat = "yyyy-MM-dd HH:mm:ss";
			SimpleDateFormat forma = new SimpleDateFormat(dateFormat);
			String nowTime = forma.format(new Date());
			rechargeTime.setText(nowTime);
			recharge_money.setText(map.get("recharge_money"));
		}
	}

}
