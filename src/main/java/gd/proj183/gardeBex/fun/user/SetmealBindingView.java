/*
 * Builds the car binding screen. initui finds the tip text, the car list and the bind button, and
 * fills the tip from the configuration dictionary. setListener routes list item taps, and clicks
 * from both the bind button and the title button, to a single listener.
 */
package gd.proj183.gardeBex.fun.user;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.gardeBex.frame.logic.listener.IBaseListener;
import com.gardeBex.frame.util.ObjectIsNull;

import gd.proj183.R;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.view.CommonView;

/**
 * 套餐绑定车辆列表
 */
public class SetmealBindingView extends CommonView{

	private TextView textView;
	private ListView mListView;
	private Button mButton;//立即绑定按钮
	
	public SetmealBindingView(Context context, int layout) {
		super(context, layout);
	}
	
	@Override
	public void initui() {
		super.initui();
		public_title_name.setText(R.string.details_setmeal_title);
		public_title_setting.setText(R.string.traffic_addCar);
		
		textView =(TextView)findViewById(R.id.public_tip_info);
		mListView = (ListView)findViewById(R.id.binding_list);
		mButton = (Button)findViewById(R.id.btn_bottom_binding);
		
		// A missing or empty config value becomes an empty string, and the six spaces indent the
		// tip.
		String tip = DataDictionaryUtil.getValueFromAndoridConfigFor183(context, "A-APP_USERCARTIP");
		if( !ObjectIsNull.hasData(tip))
			tip = "";
		textView.setText("      " + tip);
		
	}
	
	@Override
	public void setListener(IBaseListener listener) {
		super.setListener(listener);
		// Both casts run on the same object, so the listener must implement both
		// View.OnClickListener and AdapterView.OnItemClickListener or a ClassCastException is
		// thrown.
		final View.OnClickListener onClickListener = (View.OnClickListener) listener;
		final AdapterView.OnItemClickListener itmeListener = (AdapterView.OnItemClickListener) listener;
		mListView.setOnItemClickListener(itmeListener);
		mButton.setOnClickListener(onClickListener);
		public_title_setting.setOnClickListener(onClickListener);
	}
	
	public TextView getTextView() {
		return textView;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	/**
	 * The activity uses this getter to install its adapter after the car query returns.
	 */
	public ListView getmListView() {
		return mListView;
	}
	public void setmListView(ListView mListView) {
		this.mListView = mListView;
	}

}
