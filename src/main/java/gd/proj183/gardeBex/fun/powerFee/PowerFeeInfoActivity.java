/*
 * Lists the months returned by the query, each with a checkbox. The title button ticks them all,
 * and Next builds an order for OrderConfirmActivity from the ticked months. The intentTag map
 * feeds both the adapter and the list read on Next, and the indexes stay aligned because the
 * adapter makes its flags from that same list. Only exactly one month or every month may be
 * submitted; any other choice shows a toast.
 */
package gd.proj183.gardeBex.fun.powerFee;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.gardeBex.frame.view.CustomToast;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;
import gd.proj183.gardeBex.fun.order.OrderConfirmActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 电费选择要缴费月份
 */
public class PowerFeeInfoActivity extends CommonActivity implements
        View.OnClickListener {
    private Map<String, Object> mInfoMap;
    private PowerFeeInfoAdapter mAdapter;
    private List<Map<String, Object>> mChooseList;// 要缴费的月份

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commonView = new PowerFeeInfoView(this, R.layout.activity_powerfee_info);
        setContentView(commonView);
        commonView.setListener(this);

        mInfoMap = (Map<String, Object>) getIntent().getSerializableExtra(
                "intentTag");
        // The adapter makes one unchecked flag per month in mInfoMap's list.
        mAdapter = new PowerFeeInfoAdapter(this, mInfoMap);
        ((PowerFeeInfoView) commonView).getmListView().setAdapter(mAdapter);
        Log.e("lsCheck", mAdapter.getIsCheck().size() + "");

    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.buttonpowerInfoNext:
            mChooseList = new ArrayList<Map<String, Object>>();
            Log.e("lsCheck", mAdapter.getIsCheck().toString());
            List<Boolean> isChecked = mAdapter.getIsCheck();
            List<Map<String, Object>> list = (List<Map<String, Object>>) mInfoMap
                    .get("list");
            int length = isChecked.size();
            // Walks the flags and months in parallel; both have the same length because the
            // adapter built its flags from this list.
            for (int i = 0; i < length; i++) {
                if (isChecked.get(i)) {
                    mChooseList.add(list.get(i));
                }
            }
            Log.e("lsCheck", mChooseList.toString());
            boolean isAllSelect = false;
            // With a one-month list, ticking that month makes isAllSelect true, so the summary row
            // sums it instead of showing its dates.
            if (mChooseList.size() == mAdapter.getCount()) {
                isAllSelect = true;
            }
            Map<String, Object> messageMap = new HashMap<String, Object>();
            messageMap.put("city", mInfoMap.get("city"));
            messageMap.put("serviceCode", mInfoMap.get("serviceCode"));
            messageMap.put("name", mInfoMap.get("D44_70_ELEC_NAME"));
            messageMap.put("number", mInfoMap.get("number"));
            messageMap.put("list", mChooseList);
            messageMap.put("isAll", isAllSelect);
            int size = mChooseList.size();
            // With 3 months, ticking 1 or all 3 passes, while ticking 0 or 2 shows the toast; an
            // empty list passes with no months, since 0 equals 0.
            if (size == 1 || size == isChecked.size()) {
                PowerFeeLogic powerFeeLogic = new PowerFeeLogic();
                List<String> BusMsg = powerFeeLogic.getPowerBusMsg(mInfoMap,
                        mChooseList, isAllSelect);
                Map<String, Object> hashMap = new HashMap<String, Object>();
                // The area code that PowerFeeActivity added under D44_70_ELEC_AREA becomes the
                // order's keyYWKBJ.
                hashMap.put("keyYWKBJ", mInfoMap.get("D44_70_ELEC_AREA"));
                hashMap.put("serviceCode", mInfoMap.get("serviceCode"));
                // 继承自orderCommonView
                hashMap.put("keyCertainBusinessViewName",
                        PowerFeeCommonView.class.getName());
                hashMap.put("serviceInfo", BusMsg);
                hashMap.put("I_CHANNEL_NO", "06");
                // PowerFeeCommonView receives this map as the data for its summary row.
                hashMap.put("obj", messageMap);
                hashMap.put("key_B13_ENTR_FP_NUM", 1);
                Log.e("hashmap", hashMap.toString());

                // The order map and OrderConfirmActivity as target go to provingIsLogin.
                provingIsLogin(OrderConfirmActivity.class, hashMap);
            } else {
                CustomToast.showToast(this, getResources().getString(R.string.powerfe_listemp));
                // Dropping the rejected choice has no lasting effect, since Next always rebuilds
                // mChooseList.
                mChooseList.clear();
            }
            break;
        case R.id.public_title_setting:
            // Sets every flag and then redraws, so the visible checkboxes show the new state; this
            // case falls through into default, which only breaks.
            mAdapter.setAllCheck();
            mAdapter.notifyDataSetChanged();
        default:
            break;
        }
    }

}
