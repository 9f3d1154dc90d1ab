package gd.proj183.gardeBex.fun.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gardeBex.frame.util.ObjectIsNull;

import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.BindingCarListBean;
import gd.proj183.gardeBex.common.bean.SetMealCarListBean;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * List adapter that shows each vehicle either as already bound or with a checkbox. The constructor
 * loads the VEHICLETYPE dictionary rows and builds bindingList in step with list, so entry i
 * describes item i. getView reads that binding flag. Clicks on an unbound row's checkbox add the
 * vehicle to carlist or remove it, and each click passes carlist to the registered
 * onEventListener.
 */
public class SetMealBindingAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<SetMealCarListBean> list;
	/**
	 * Filled once in the constructor, so list must keep the same size and order afterwards for
	 * position lookups in getView to match.
	 */
	private List<BindingCarListBean> bindingList=new ArrayList<BindingCarListBean>();
	/**
	 * binding and isClick are only scratch values for initChecked.
	 */
	private BindingCarListBean binding;
	private boolean isClick;
	private onEventListener mEventListener = null; 
	/**
	 * The vehicles currently ticked. The listener receives this same list object, not a copy.
	 */
	private List<SetMealCarListBean> carlist=new ArrayList<SetMealCarListBean>();
	private List<Map<String, String>> queryDataList;
	
	public SetMealBindingAdapter(Context context ,LayoutInflater layoutInflater,
			List<SetMealCarListBean> list) {
		super();
		this.list = list;
		this.layoutInflater = layoutInflater;
		
		// Each row is expected to carry SERVICECODE and SERVICENAME keys, which findServiceName
		// reads.
		queryDataList = DataDictionaryUtil.queryData(context, "VEHICLETYPE");
		// Must follow the assignment of list. A null list throws here, even though getCount and
		// getItem tolerate null.
		initChecked();
	}

	public interface onEventListener{
		public void onItemclick(List<SetMealCarListBean> carlist);
	}
	
	public void setEvent(onEventListener event){
		this.mEventListener = event;
	}
	
	private void initChecked(){
		int lenth=list.size();
		for(int i=0;i<lenth;i++){
			SetMealCarListBean bean=list.get(i);
			isClick=bean.isClick();
			// An item's click flag becomes the row's bound state, and every row starts unticked.
			binding=new BindingCarListBean(isClick,false);
			binding.setBinding(isClick);
			binding.setClick(false);
			bindingList.add(binding);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SetMealCarListBean mUserBean = getItem(position);

		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.adapter_setmeal_binding, null);

			viewHolder = new ViewHolder();

			viewHolder.CarNo = (TextView) convertView
					.findViewById(R.id.binding_list_detail_carno);

			viewHolder.CarType = (TextView) convertView
					.findViewById(R.id.binding_list_detail_cartype);

			viewHolder.state = (TextView) convertView
					.findViewById(R.id.binding_txt_state);

			viewHolder.CheckBox = (CheckBox) convertView
					.findViewById(R.id.binding_checkbox);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final BindingCarListBean binding=bindingList.get(position);
		viewHolder.CarNo.setText(mUserBean.getCarNo2());
		String carType = mUserBean.getCarType2();
		carType = findServiceName(carType);
		viewHolder.CarType.setText(carType);
		if(binding.isBinding()){
			viewHolder.CheckBox.setVisibility(View.GONE);
			viewHolder.state.setVisibility(View.VISIBLE);
			viewHolder.state.setText("已绑定");
		}else{
			viewHolder.CheckBox.setVisibility(View.VISIBLE);
			viewHolder.state.setVisibility(View.GONE);
			// Rows are recycled, so the tick is restored from the binding bean on every bind
			// instead of kept by the view.
			viewHolder.CheckBox.setChecked(binding.isClick());
			
			final int index=position;
			final BindingCarListBean newbinding=binding;
			final List<BindingCarListBean> bindinglist=bindingList;
			// The listener is replaced on each bind, so a recycled checkbox always acts on the
			// position it currently shows.
			viewHolder.CheckBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// By the time onClick runs, the checkbox has already toggled, so this is the
					// new state.
					boolean isChecked=((CheckBox) v).isChecked();
					if(isChecked){
						newbinding.setClick(true);
						bindinglist.add(newbinding);
						SetMealCarListBean bean=list.get(index);
						carlist.add(bean);
					}else{
						newbinding.setClick(false);
						bindinglist.add(newbinding);
						SetMealCarListBean bean=list.get(index);
						carlist.remove(bean);
					}

					if(mEventListener !=null) {
						mEventListener.onItemclick(carlist);
					}
				}
			});
			
		}
		

		return convertView;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	/**
	 * 获取汽车服务名称
	 */
	private String findServiceName(String carService) {
		// Returns the first matching row's name, or an empty string if nothing matches. For
		// example, carService "A" with a row {SERVICECODE=A, SERVICENAME=Car} gives "Car". Rows
		// that hasData rejects are skipped.
		String SERVICENAME_str = "";
		for(Map<String, String> map : queryDataList) {
			if(!ObjectIsNull.hasData(map)) continue;
			String SERVICECODE = (String)map.get("SERVICECODE");
			if(SERVICECODE.equals(carService)) {
				SERVICENAME_str = (String)map.get("SERVICENAME");
				break;
			}
		}	
		return SERVICENAME_str;
	}
	
	@Override
	public SetMealCarListBean getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item ID.
		return position;
	}

	private class ViewHolder {

		TextView CarNo;

		TextView CarType;

		TextView state;

		CheckBox CheckBox;

	}

}
