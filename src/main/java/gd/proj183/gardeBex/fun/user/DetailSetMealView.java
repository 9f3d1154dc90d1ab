/*
 * Detail screen of a member's service package. initui sets the title, hides settings and looks up
 * the text fields, the two lists and the renew and bind buttons. setListener sends both button
 * clicks to one listener. The caller fills the text fields and the business list through getters,
 * and setUIDate alone fills the bound-vehicle list from SetMealCarListBean items.
 */
package gd.proj183.gardeBex.fun.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.gardeBex.frame.logic.listener.IBaseListener;

import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.SetMealCarListBean;
import gd.proj183.gardeBex.common.util.JsonTools;
import gd.proj183.gardeBex.common.view.CommonView;

import java.util.List;

/**
 * 会员管理-我的业务套餐-详情页面
 */
@SuppressLint("ViewConstructor")
public class DetailSetMealView extends CommonView {

	private TextView setmealName;// 套餐名称
	private TextView state;// 状态
	private TextView time;// 有效期
	private TextView details;// 套餐介绍
	private TextView mModel;// 优惠详情标题
	private ListView businessList;// 套餐业务列表
	private TextView mTextview;// 已绑定对象数量
	private ListView bindingList;// 已绑定车辆列表
	private Button renewButton;// 续费
	private Button bindingButton;// 绑定车辆

	public DetailSetMealView(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	public void initui() {
		super.initui();
		public_title_name.setText(R.string.details_setmeal_title);
		public_title_setting.setVisibility(View.GONE);
		setmealName = (TextView) findViewById(R.id.details_setmeal_name);
		state = (TextView) findViewById(R.id.details_setmeal_state);
		time = (TextView) findViewById(R.id.details_setmeal_time);
		details = (TextView) findViewById(R.id.details_setmeal_details);
		mModel = (TextView) findViewById(R.id.txt_details_setmeal_details);
		businessList = (ListView) findViewById(R.id.details_business_list);
		mTextview = (TextView) findViewById(R.id.details_binding_num);
		bindingList = (ListView) findViewById(R.id.details_setmeal_list);
		renewButton = (Button) findViewById(R.id.btn_renew);
		bindingButton = (Button) findViewById(R.id.btn_bingding_car);
	}

	@Override
	public void setListener(IBaseListener listener) {
		super.setListener(listener);
		// The listener must implement View.OnClickListener, or this cast throws
		// ClassCastException.
		View.OnClickListener onClickListener = (View.OnClickListener) listener;
		renewButton.setOnClickListener(onClickListener);
		bindingButton.setOnClickListener(onClickListener);
	}

	/**
	 * 显示已绑定的车辆（车牌号码、号牌类型）；null 时保留原列表
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setUIDate(Object object) {
		// Each non-null call builds a fresh adapter instead of updating the previous one.
		if (object != null) {
			// The generic cast is not checked at runtime, so a list with other element types fails
			// only when its elements are used.
			List<SetMealCarListBean> carlist = (List<SetMealCarListBean>) object;
			DetailSetMealAdapter adapter = new DetailSetMealAdapter(LayoutInflater.from(getContext()),
					carlist, getContext());
			bindingList.setAdapter(adapter);
			// A new adapter changes the rows, so the list height is recomputed from all its
			// children.
			JsonTools.setListViewHeightBasedOnChildren(bindingList);
		}
	}

	public TextView getSetmealName() {
		return setmealName;
	}

	public TextView getState() {
		return state;
	}

	public TextView getTime() {
		return time;
	}

	public TextView getDetails() {
		return details;
	}

	public TextView getmModel() {
		return mModel;
	}

	public ListView getBusinessList() {
		return businessList;
	}

	public TextView getMTextview() {
		return mTextview;
	}
}
