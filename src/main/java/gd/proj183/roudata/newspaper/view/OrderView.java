/*
 * Shows a confirmation list of newspaper orders inside a shared order view. initUI finds the
 * ListView. initDate later receives a string map, turns its JSON into OrderBean objects through
 * OrderListLogic and binds them with the inner adapter. The "obj" key wins: only when it is absent
 * is the "json" value parsed with the other method and the view marked as a detail update. lv is
 * assigned in initUI, so initUI must have run before initDate reaches setAdater, or lv is null
 * there.
 */
package gd.proj183.roudata.newspaper.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gd.proj183.routdata.common.utils.DateUtils;
import com.gd.proj183.routdata.common.utils.ViewUtils;

import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.view.IOrderCommonListener;
import gd.proj183.gardeBex.common.view.OrderCommonView;
import gd.proj183.roudata.bean.OrderBean;
import gd.proj183.roudata.newspaper.OrderListLogic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @category 报刊收订界面
 */
public class OrderView extends OrderCommonView implements IOrderCommonListener {
	
	private static final String TYPE = "报刊收订";
	/**
	 * Becomes true when initDate used the "json" key, and nothing in this view sets it back to
	 * false.
	 */
	private boolean isUpdateDetail = false;
	ListView lv;

	@Override
	public void initDate(Object obj) {
		// The caller must pass a HashMap of strings; any other type fails this cast at runtime.
		@SuppressWarnings("unchecked")
		HashMap<String, String> map = (HashMap<String, String>) obj;
		Log.e("-------------+++++1234567890---------", map.toString());
		List<OrderBean> list = new ArrayList<OrderBean>();
		OrderListLogic logic = new OrderListLogic();
		// Example: a map holding both keys is read through "obj" and leaves isUpdateDetail false.
		if(map.containsKey("obj")){
			String jsonStr = map.get("obj");
			list =  logic.getListOfString(jsonStr);
		}else{
			String jsonStr = map.get("json");
			list = logic.praseResult_4453295(jsonStr);
			isUpdateDetail = true;
		}
		setAdater(list);
	}
	
	private void setAdater(List<OrderBean> list){
		MyBaseAdapter mAdapter = new MyBaseAdapter(GlobalData.context, list);
		lv.setAdapter(mAdapter);
		// Sizes the ListView to the total height of its rows, which needs the adapter to be set
		// first.
		ViewUtils.setListViewHeightBasedOnChildren(lv);
	}

	public OrderView(Context context, int layoutResID, Object obj) {
		super(context, layoutResID, obj);
	}

	@Override
	public void initUI() {
		lv = (ListView) view.findViewById(R.id.lv_orderaffirm);
	}
	
	class MyBaseAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater layoutInflater;
		private List<OrderBean> list;

		public MyBaseAdapter(Context context, List<OrderBean> list) {
			this.context = context;
			this.list = list;
			this.layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list from the parser yields no rows instead of an exception.
			return (list == null) ? 0 : list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Each row is inflated once and its TextViews cached in the view's tag; a recycled
			// view reuses the cached holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.view_orderaffirm_item, null);
				holder.txtCode = (TextView) convertView.findViewById(R.id.txt_orderaffirm_code);
				holder.txtName = (TextView) convertView.findViewById(R.id.txt_orderaffirm_name);
				holder.txtStartTime = (TextView) convertView.findViewById(R.id.txt_orderaffirm_startTime);
				holder.txtEndTime = (TextView) convertView.findViewById(R.id.txt_orderaffirm_endTime);
				holder.txtRssCount = (TextView) convertView.findViewById(R.id.txt_orderaffirm_rssCount);
				holder.txtMoney = (TextView) convertView.findViewById(R.id.txt_orderaffirm_money);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			OrderBean bean = list.get(position);
			holder.txtCode.setText((bean.getCode()==null) ? "" : bean.getCode());
			holder.txtName.setText((bean.getName()==null) ? "" : bean.getName());
			// Start and end are each formatted together with the subscription year by
			// DateUtils.getTimeStr.
			String year = String.valueOf(bean.getRssYear());
			String start = bean.getStartTime();
			String end = bean.getEndTime();
			
			holder.txtStartTime.setText(DateUtils.getTimeStr(year, start));
			holder.txtEndTime.setText(DateUtils.getTimeStr(year, end));
			
			// A count of zero shows a blank cell rather than "0".
			holder.txtRssCount.setText(((bean.getCount()==0) ? "" : bean.getCount()+""));
			// The amount text gets the 元 suffix, so a sum printing as 12.5 shows as "12.5元".
			holder.txtMoney.setText((bean.getSunMoney().toString()==null) ? "0.0元" : bean.getSunMoney().toString()+"元");
			
			return convertView;
		}
		
		private class ViewHolder {
			TextView txtCode, txtName, txtType,
			txtStartTime, txtEndTime,txtRssCount, txtMoney;
		}

	}

}
