/*
 * Sets up the order-payment page layout, titling the bar and hiding its setting and back controls.
 */
package gd.proj183.gdpost.pay.unionpay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.gardeBex.frame.logic.listener.IBaseListener;

import gd.proj183.gardeBex.common.view.CommonView;

/*
 * @brief 订单支付页面视图，设置标题栏
 */
@SuppressLint("ViewConstructor")
public class OrderPayView extends CommonView {

	public OrderPayView(Context context, int id) {
		super(context, id);
	}

	@Override
	public void initui() {
		super.initui();
		public_title_name.setText("订单支付");	// 修改标题

		public_title_setting.setVisibility(View.GONE); // 设置隐藏
		// OrderPayActivity makes the back button visible again after constructing this view.
		public_title_back.setVisibility(View.GONE); // 返回隐藏
	}

	@Override
	public void setListener(IBaseListener listener) {
		super.setListener(listener);
	}

}
