/*
 * Shows one row per returned month, with a checkbox. Row views are recycled, so each row's ticked
 * state lives in mIsCheckedList at the same index as the month in mList. getView restores a row's
 * box from that list, and the box's listener writes changes back. setAllCheck and setAllUnCheck
 * change every flag without redrawing, so callers must call notifyDataSetChanged.
 */
package gd.proj183.gardeBex.fun.powerFee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import gd.proj183.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 要缴费的月份的Adapter
 */
public class PowerFeeInfoAdapter extends BaseAdapter {
    private Map<String, Object> mInfoMap;
    private List<Map<String, Object>> mList;
    private Context mcContext;
    /**
     * One flag per mList entry, with the same index; callers read it through getIsCheck.
     */
    private List<Boolean> mIsCheckedList;
    /**
     * Changed only by setAllCheck and setAllUnCheck; ticking boxes one by one does not update it.
     */
    private Boolean mIsAllCheck;

    @SuppressWarnings("unchecked")
    public PowerFeeInfoAdapter(Context context,
            Map<String, Object> messageInfoMap) {
        this.mcContext = context;
        this.mInfoMap = messageInfoMap;
        mList = (List<Map<String, Object>>) messageInfoMap.get("list");
        mIsCheckedList = new ArrayList<Boolean>();
        mIsAllCheck = false;
        // Starts every month unticked; an empty list gives no flags and no rows.
        initChecked();
    }

    /**
     * 初始化CheckBox数据
     */
    private void initChecked() {
        int lenth = mList.size();
        for (int i = 0; i < lenth; i++) {
            mIsCheckedList.add(false);
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mcContext).inflate(R.layout.powerinfoadapter,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.monthTextView = (TextView) convertView.findViewById(R.id.textViewPowerInfoMonth);
            viewHolder.feeTextView = (TextView) convertView.findViewById(R.id.textViewPowerInfoFee);
            viewHolder.delayFeeTextView = (TextView) convertView.findViewById(R.id.textViewPowerInfoFeeDelay);
            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.textViewPowerInfoName);
            viewHolder.powerCheckBox = (CheckBox) convertView.findViewById(R.id.checkBoxPowerInfo);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 先移除复用视图上旧位置的监听，避免setChecked改写旧位置的选中状态
        viewHolder.powerCheckBox.setOnCheckedChangeListener(null);
        // The saved flag is applied after the old listener is removed and before the new one is
        // attached, so restoring the state writes nothing back.
        viewHolder.powerCheckBox.setChecked(mIsCheckedList.get(position));
        
        String month = mList.get(position).get("D44_70_BEGINDATE").toString();
        // Only the first six characters of the begin date are used, shown as year-month.
        viewHolder.monthTextView.setText(month.substring(0, 4)+"-"+month.substring(4, 6));
        viewHolder.feeTextView.setText(mList.get(position).get("D44_70_MONEY1").toString() + "元");
        viewHolder.delayFeeTextView.setText(mList.get(position).get("D44_70_MONEY2").toString() + "元");
        // The account name comes from the outer map, so every row shows the same name.
        viewHolder.nameTextView.setText(mInfoMap.get("D44_70_ELEC_NAME").toString());
        // The position is captured for the listener, so each box writes only its own index.
        final int index = position;
        viewHolder.powerCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        if (isChecked) {
                            mIsCheckedList.set(index, true);
                        } else {
                            mIsCheckedList.set(index, false);
                        }
                    }
                });
        return convertView;
    }

    private class ViewHolder {
        TextView feeTextView;
        TextView delayFeeTextView;
        TextView monthTextView;
        TextView nameTextView;
        CheckBox powerCheckBox;
    }

    /**
     * 返回是否选择的数据
     */
    public List<Boolean> getIsCheck() {
        return mIsCheckedList;
    }

    /**
     * Changes only the flags; the checkboxes on screen stay as they are until the list is redrawn.
     */
    public void setAllCheck() {
        int length = mIsCheckedList.size();
        for (int i = 0; i < length; i++) {
            mIsCheckedList.set(i, true);
        }
        mIsAllCheck = true;
    }

    public void setAllUnCheck() {
        int length = mIsCheckedList.size();
        for (int i = 0; i < length; i++) {
            mIsCheckedList.set(i, false);
        }
        mIsAllCheck = false;
    }

    public Boolean getIsAllCheck() {
        return mIsAllCheck;
    }

}
