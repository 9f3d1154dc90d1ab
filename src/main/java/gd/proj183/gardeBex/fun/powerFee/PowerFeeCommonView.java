/*
 * Fills a one-row list with the fee summary taken from a message map. initUI must run before
 * initDate, because initDate sets the adapter on mListView.
 */
package gd.proj183.gardeBex.fun.powerFee;

import android.content.Context;
import android.widget.ListView;

import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.util.JsonTools;
import gd.proj183.gardeBex.common.view.IOrderCommonListener;
import gd.proj183.gardeBex.common.view.OrderCommonView;

import java.util.Map;

/**
 * 电费缴费子视图
 */
public class PowerFeeCommonView extends OrderCommonView implements IOrderCommonListener {

	private ListView mListView;
	private PowerFeeCommonViewAdapter mAdapter;
	public PowerFeeCommonView(Context context, int layoutId, Object obj) {
		super(context, layoutId, obj);
		
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void initUI() {
		mListView = (ListView) findViewById(R.id.listViewPowerFeeCommonListview);
	}

	/**
	 * 初始化数据
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void initDate(Object obj) {
		// Expects the keys list, isAll, city and number, as built by PowerFeeInfoActivity under
		// "obj".
		Map<String, Object> messageMap = (Map<String, Object>) obj;
		mAdapter = new PowerFeeCommonViewAdapter(GlobalData.context, messageMap);
		mListView.setAdapter(mAdapter);
		// Sizes the list to its child rows, so it must come after setAdapter.
		JsonTools.setListViewHeightBasedOnChildren(mListView);
	}

}
