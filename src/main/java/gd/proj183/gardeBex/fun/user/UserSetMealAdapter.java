/*
 * Binds a list of SetMealBean items to list rows, one row per bean, showing the package name, a
 * formatted start-to-end period and a coloured state label. getView reuses recycled rows through a
 * ViewHolder stored as the row's tag, so findViewById runs only when a row is first inflated.
 */
package gd.proj183.gardeBex.fun.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.SetMealBean;

import java.util.List;

public class UserSetMealAdapter extends BaseAdapter {

    private List<SetMealBean> list;
    private LayoutInflater layoutInflater;// 布局装载器对象
    private Context mContext;

    public UserSetMealAdapter( Context mContext,LayoutInflater layoutInflater, List<SetMealBean> list) {
        this.list = list;
        this.layoutInflater = layoutInflater;
        this.mContext=mContext;
    }

    @Override
    public int getCount() {

        // A null list shows as an empty list rather than failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public SetMealBean getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SetMealBean mUserBean;
        ViewHolder viewHolder;

        mUserBean = getItem(position);// 获取当前项的Bean对象
        // Rows handed back by the list already carry their ViewHolder as tag; only a fresh
        // inflation needs the three lookups.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_usersetmeal, null);
            viewHolder = new ViewHolder();
            viewHolder.textViewSetMealName   = (TextView) convertView.findViewById(R.id.setmeal_name);
            viewHolder.textViewState         = (TextView) convertView.findViewById(R.id.setmeal_state);
            viewHolder.textViewTime          = (TextView) convertView.findViewById(R.id.setmeal_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.textViewSetMealName.setText(mUserBean.getSetMealName());
        String startTime = mUserBean.getStartTime();
        String endTime   = mUserBean.getEndTime();
        UserLogic logic = new UserLogic();
        // Both ends go through UserLogic.DateChange before being joined with the "至" separator, so
        // the row shows the converted form, not the raw bean strings.
        startTime = logic.DateChange(startTime);
        endTime   = logic.DateChange(endTime);
        String time = startTime + " 至 " + endTime;
        viewHolder.textViewTime.setText(time);
        // Only state 1 counts as current (green, setmeal_state_new); every other value, including
        // 0 or unknown codes, shows red as setmeal_state_old. Both branches set colour and text
        // because a recycled row may still hold the other style.
        if(mUserBean.getState()==1){
            viewHolder.textViewState.setTextColor(mContext.getResources().getColor(R.color.green));
            viewHolder.textViewState.setText(R.string.setmeal_state_new);
        }else{
        	viewHolder.textViewState.setTextColor(mContext.getResources().getColor(R.color.red));
            viewHolder.textViewState.setText(R.string.setmeal_state_old);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView textViewSetMealName;
        TextView textViewState;
        TextView textViewTime;
    }
}
