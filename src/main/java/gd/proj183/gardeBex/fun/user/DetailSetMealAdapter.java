/*
 * Lists the objects bound to a package, one row per SetMealCarListBean, showing the plate number
 * and a readable type label. The VEHICLETYPE dictionary is queried once in the constructor, and
 * each row passes it with the bean's type code to DetailSetMealLogic.getCarType. Rows are recycled
 * through a ViewHolder kept in the view tag.
 */
package gd.proj183.gardeBex.fun.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.SetMealCarListBean;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;

import java.util.List;
import java.util.Map;

/**
 * 会员管理-我的业务套餐-详情adapter
 * */
public class DetailSetMealAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater layoutInflater;
	private List<SetMealCarListBean> list;
	private List<Map<String, String>> lists;

	public DetailSetMealAdapter(LayoutInflater layoutInflater,
			List<SetMealCarListBean> list, Context context) {
		super();
		this.list = list;
		this.layoutInflater = layoutInflater;
		this.mContext = context;
		String dicType = "VEHICLETYPE";
		// Loaded once here so getView does not query the dictionary for every row.
		lists = DataDictionaryUtil.queryData(mContext, dicType);

	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		SetMealCarListBean mUserBean = getItem(position);
		ViewHolder viewHolder;

		if (view == null) {
			// Inflated with a null parent, so layout parameters of the row's root element are not
			// applied.
			view = layoutInflater.inflate(R.layout.adapter_details_setmeal,
					null);

			viewHolder = new ViewHolder();
			viewHolder.CarNo = (TextView) view
					.findViewById(R.id.list_detail_carno);
			viewHolder.CarType = (TextView) view
					.findViewById(R.id.list_detail_cartype);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// A null item hides the row instead of showing empty text.
		if (mUserBean != null) {
			view.setVisibility(View.VISIBLE);
			String dic = mUserBean.getCarType();

			viewHolder.CarNo.setText(mUserBean.getCarNo());
			viewHolder.CarType.setText(DetailSetMealLogic.getCarType(mContext,
					dic, lists));
		} else {
			view.setVisibility(View.GONE);
		}

		return view;
	}

	private class ViewHolder {

		TextView CarNo;
		TextView CarType;

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return list != null ? list.size() : 0;
	}

	@Override
	public SetMealCarListBean getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
