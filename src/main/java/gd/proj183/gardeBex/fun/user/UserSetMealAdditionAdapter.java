/*
 * Feeds an ExpandableListView with one fixed group whose children are the packages from a 4475610
 * reply. The constructor parses the reply map into parallel lists and a child count, then sizes a
 * checked-flag list to that count with every flag false. getChildView draws each package and tags
 * its two buttons with their positions and checked state, routing clicks to the listener passed
 * in. That listener updates the shared checked list through getmCheckedBooleanList, and the
 * adapter reads the list again on the next redraw.
 */
package gd.proj183.gardeBex.fun.user;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import gd.proj183.R;
import gd.proj183.gardeBex.common.util.JsonTools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class UserSetMealAdditionAdapter extends BaseExpandableListAdapter{

    private String TAG = "UserSetMealAdditionAdapter";

    private Context mActivityContext;

    /**
     * Always one group; getChildrenCount returns the same package count for it.
     */
    int SAMPLEGroupCount = 1;

    private LayoutInflater mLayoutInflater;

    private ArrayList<String> mD44_70_PACKTYPE;
    private ArrayList<String>  mB13_COS;
    private ArrayList<String>  mB60_ACT_NAME;
    private ArrayList<String>  mB87_MERCH_PRICE;
    private ArrayList<String>  mB87_PRICE_BATCH;
    private ArrayList<String>  mB90_REVIEW_REMARK;
    /**
     * Package count from B88_CHG_NUM; it sets both the child count and the checked list size, so
     * it must not exceed the length of the parsed lists.
     */
    private int mB88_CHG_NUM;

    private View.OnClickListener mOnClickListener ;

    public List<Boolean> getmCheckedBooleanList() {
        return mCheckedBooleanList;
    }

    public void setmCheckedBooleanList(List<Boolean> mCheckedBooleanList) {
        this.mCheckedBooleanList = mCheckedBooleanList;
    }

    /**
     * One flag per child position; the activity gets this same list object and flips entries when
     * check buttons are clicked.
     */
    private List<Boolean> mCheckedBooleanList;

    public UserSetMealAdditionAdapter(Context con, LinkedHashMap<String, Object> mapFrom4475610, View.OnClickListener onClickListener){
        parseReturnedData4475610(mapFrom4475610 );
        this.mActivityContext = con;
        this.mLayoutInflater = LayoutInflater.from(mActivityContext);
        this.mOnClickListener = onClickListener;
        mCheckedBooleanList = new ArrayList<Boolean>();
        for(int j = 0; j < mB88_CHG_NUM; j ++)
            mCheckedBooleanList.add(false);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }
    private void parseReturnedData4475610(LinkedHashMap<String, Object> map) {
        // B88_CHG_NUM arrives as a string and must be a decimal integer, or parseInt throws and
        // the adapter is not built.
        mB88_CHG_NUM = Integer.parseInt((String)(map.get("B88_CHG_NUM")));

        mB13_COS = JsonTools.ja2list("B13_COS", map);
        mB60_ACT_NAME = JsonTools.ja2list("B60_ACT_NAME", map);
        mB87_MERCH_PRICE = JsonTools.ja2list("B87_MERCH_PRICE", map);
        mB87_PRICE_BATCH = JsonTools.ja2list("B87_PRICE_BATCH", map);
        mB90_REVIEW_REMARK = JsonTools.ja2list("B90_REVIEW_REMARK", map);
        mD44_70_PACKTYPE = JsonTools.ja2list("D44_70_PACKTYPE", map);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        Log.e(TAG, "触发getChildView");
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.usersetmealaddition_elistview_childitem, null);

            childViewHolder = new ChildViewHolder();

            childViewHolder.mmTextViewMealName       = (TextView)   convertView.findViewById(R.id.textViewMealName);
            childViewHolder.mmTextViewMealPrice      = (TextView)   convertView.findViewById(R.id.textViewMealPrice);
            childViewHolder.mmTextViewDetail = (TextView)   convertView.findViewById(R.id.textViewDetail);
            childViewHolder.mmTextViewPeriod         = (TextView)   convertView.findViewById(R.id.textViewPeriod);
            childViewHolder.mmButtonCheck        = (Button)     convertView.findViewById(R.id.buttonCheckMealSet);
            childViewHolder.mmButtonAdditionDetail         = (Button) convertView.findViewById(R.id.button_usersetmealaddition_detail);

            convertView.setTag(childViewHolder);
        }else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        childViewHolder.mmTextViewMealName.setText(mB60_ACT_NAME.get(childPosition));
        // The price string gets a literal .00 suffix, so a value of 15 shows as 15.00.
        childViewHolder.mmTextViewMealPrice.setText(mB87_PRICE_BATCH.get(childPosition) +".00");
        //对于搭配说明字段为空时，隐藏详细的视图
        String mB90_REVIEW_REMARKStr = mB90_REVIEW_REMARK.get(childPosition);
        // A null or empty remark hides the detail text so the row shows no blank line.
        if(mB90_REVIEW_REMARKStr != null && mB90_REVIEW_REMARKStr.length() > 0)
        {
            childViewHolder.mmTextViewDetail.setVisibility(View.VISIBLE);
        }else
        {
            childViewHolder.mmTextViewDetail.setVisibility(View.GONE);
        }
        childViewHolder.mmTextViewDetail.setText(mB90_REVIEW_REMARKStr);
        childViewHolder.mmTextViewPeriod.setText(mB87_MERCH_PRICE.get(childPosition));

        // The background is set in both branches because the row may be a recycled view still
        // showing another package's state.
        if (mCheckedBooleanList.get(childPosition)){
            childViewHolder.mmButtonCheck.setBackgroundResource(R.drawable.bb_check);
        }else{
            childViewHolder.mmButtonCheck.setBackgroundResource(R.drawable.bb_uncheck);
        }
        childViewHolder.mmButtonCheck.setOnClickListener(mOnClickListener);
        childViewHolder.mmButtonAdditionDetail.setOnClickListener(mOnClickListener);
        boolean checked = mCheckedBooleanList.get(childPosition);//选中的套餐为打勾状态
        // All tags are rewritten on every bind for the same reason; the activity reads
        // tag_checked, tag_first and tag_second to know which package was clicked and whether it
        // was ticked.
        childViewHolder.mmButtonCheck.setTag(R.id.tag_checked, checked);
        childViewHolder.mmButtonCheck.setTag(R.id.tag_first, groupPosition);
        childViewHolder.mmButtonCheck.setTag(R.id.tag_second, childPosition);
        childViewHolder.mmButtonCheck.setTag(R.id.tag_boolean, mCheckedBooleanList);
        childViewHolder.mmButtonAdditionDetail.setTag(R.id.tag_second, childPosition);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return  mB88_CHG_NUM;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return SAMPLEGroupCount;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    /*
     * group视图不做任何动作
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates a fresh header. Marking it clickable makes
        // it take its own taps, so a tap on the header does not reach the list's expand/collapse
        // handling and the single group stays expanded.
        View mView = mLayoutInflater.inflate(R.layout.usersetmealaddition_elistview_groupitem, null);

        // 设置Group View的状态
        mView.setClickable(true);
        return mView;
    }

    @Override
    public boolean hasStableIds() {
        // Every id is 0 and ids are not stable, so the list cannot track rows by id.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class ChildViewHolder{
        TextView mmTextViewMealName;
        TextView mmTextViewMealPrice;
        TextView mmTextViewDetail;
        TextView mmTextViewPeriod;
        Button mmButtonAdditionDetail;
        Button mmButtonCheck;
    }
}
