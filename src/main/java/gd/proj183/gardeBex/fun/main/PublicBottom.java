/*
 * A bottom navigation bar built as a LinearLayout that inflates its own layout of two buttons,
 * weather fields and a not-paid label. Each button is tagged with its index, and a click passes
 * that index to setSelectedState, which marks one button selected and notifies the registered
 * listener. Other classes read and fill the weather and label views through the getters.
 */
package gd.proj183.gardeBex.fun.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class PublicBottom extends LinearLayout implements View.OnClickListener {

	private List<View> itemList;
	ImageView weather_ioc;
	TextView weather_tx1;
	TextView weather_tx2;
	Button btnMain;
	Button btnMore;

	TextView notPayTextView;

	private static final int TAG_0 = 0;
	private static final int TAG_1 = 1;

	private Context mContext;

	public PublicBottom(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public PublicBottom(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root the inflated view loses its XML layout params. So they are set by hand
		// below, with weight 1 so the content takes the spare space along the bar.
		View layout = inflater.inflate(R.layout.public_bottom1, null);

		LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
		layout.setLayoutParams(lp);

		btnMain = (Button) layout.findViewById(R.id.btn_item_main);
		btnMore = (Button) layout.findViewById(R.id.btn_item_more);

		weather_tx1 = (TextView) layout.findViewById(R.id.weather_tx1);
		weather_tx2 = (TextView) layout.findViewById(R.id.weather_tx2);
		notPayTextView = (TextView) layout.findViewById(R.id.notpay_textview);
		weather_ioc = (ImageView) layout.findViewById(R.id.weather_ioc);
		
		btnMain.setOnClickListener(this);
		btnMore.setOnClickListener(this);

		// These tags are the item indexes that onClick reads back, and they must match the
		// positions in itemList.
		btnMain.setTag(TAG_0);
		btnMore.setTag(TAG_1);

		itemList = new ArrayList<View>();
		itemList.add(btnMain);
		itemList.add(btnMore);

		addView(layout);
	}

	@Override
	public void onClick(View v) {
		// The tag is unboxed to int, so a view without an Integer tag would throw. Only the two
		// buttons register this listener.
		int mySelectState = (Integer) v.getTag();
		switch (mySelectState) {
		case TAG_0:
			setSelectedState(mySelectState);
			// Tapping the main button also sets Constants.isInGoto to -2 when the user is logged
			// in, and it always hides the not-paid label.
			if (GlobalData.getInstance().isLogin()) {
				Constants.isInGoto = -2;
			}
			notPayTextView.setVisibility(View.GONE);
			break;
		
		case TAG_1:
			setSelectedState(mySelectState);
			break;
			
		default:
			break;
		}
		
	}

	/**
	 * 设置导航按钮选中状态
	 * 
	 * @param index
	 *            下标
	 */
	public void setSelectedState(int index) {

		// An index of -1 leaves the selection unchanged. Without a listener nothing happens, not
		// even the selected flags. With a listener, an index past the last item throws. For index
		// 1, btnMain is unselected, btnMore is selected and the listener receives 1.
		if (index == -1) {
			return;
		}

		// 监听
		if (onItemChangedListener != null) {
			if (index >= itemList.size()) {
				throw new RuntimeException("the value of default bar item can not bigger than string array's length");
			}
			for (int i = 0; i < itemList.size(); i++) {
				itemList.get(i).setSelected(i == index);
			}
			onItemChangedListener.onItemChanged(index);
		}
	}

	/**
	 * 设置事件监听
	 * 
	 * @param onItemChangedListener
	 */
	public void setOnItemChangedListener(OnItemChangedListener onItemChangedListener) {
		this.onItemChangedListener = onItemChangedListener;
	}

	/**
	 * 定义底部导航条子项改变事件
	 */
	public interface OnItemChangedListener {
		/**
		 * 子项改变事件，每个子项分配一个索引
		 * 
		 * @param position
		 *            子项索引
		 */
		void onItemChanged(int position);
	}

	// 事件监听对象
	private OnItemChangedListener onItemChangedListener;

	public Button getBtnMain() {
		return btnMain;
	}

	public Button getBtnMore() {
		return btnMore;
	}

	public TextView getWeather_tx1() {
		return weather_tx1;
	}

	public TextView getWeather_tx2() {
		return weather_tx2;
	}

	public TextView getNotPayTextView() {
		return notPayTextView;
	}

	public ImageView getWeather_ioc() {
		return weather_ioc;
	}
	
	

}
