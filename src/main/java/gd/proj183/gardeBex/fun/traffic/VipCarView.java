/*
 * Screen view for a list of cars: it sets the title texts, binds a list plus a tip text and tip
 * image from the layout, and hides both tips at start. One listener object serves both the title's
 * setting button and list row taps, so it must implement both View.OnClickListener and
 * AdapterView.OnItemClickListener. Getters give callers the list and the tip views.
 */
package gd.proj183.gardeBex.fun.traffic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardeBex.frame.logic.listener.IBaseListener;

import gd.proj183.R;
import gd.proj183.gardeBex.common.view.CommonView;

@SuppressLint("ViewConstructor")
public class VipCarView extends CommonView {
	private ListView vipCarListView;
	private TextView textViewTip;
	private ImageView imageViewTip;

	public VipCarView(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	public void initui() {
		super.initui();
		// 更改标题按钮文字
		public_title_setting.setText(R.string.traffic_addCar);
		public_title_name.setText(R.string.vipcar_title);
		vipCarListView = (ListView) findViewById(R.id.listViewVipCarInfo);
		textViewTip = (TextView) findViewById(R.id.public_tip_info);
		imageViewTip = (ImageView) findViewById(R.id.public_tip_img);
		// Both tip views start hidden; callers can reveal them through the getters below.
		textViewTip.setVisibility(View.GONE);
		imageViewTip.setVisibility(View.GONE);
	}

	/**
	 * 设置事件监听
	 */
	@Override
	public void setListener(IBaseListener listener) {
		super.setListener(listener);
		public_title_setting.setOnClickListener((View.OnClickListener) listener);
		vipCarListView.setOnItemClickListener((AdapterView.OnItemClickListener) listener);
	}

	public ListView getVipCarListView() {
		return vipCarListView;
	}

	public TextView getTextViewTip() {
		return textViewTip;
	}

	public ImageView getImageViewTip() {
		return imageViewTip;
	}
}
