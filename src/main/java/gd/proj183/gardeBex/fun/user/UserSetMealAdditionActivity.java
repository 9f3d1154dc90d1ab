/*
 * Lets the user pick one or more set-meal packages to order and forwards them to order
 * confirmation. onCreate reads the user's current packages from the intent, looks up the service
 * code, then sends request 4475610 through WaitActivity. onActivityResult parses the reply into
 * parallel per-package lists and hands the same map to UserSetMealAdditionAdapter. Each row's
 * check and detail buttons call back into onClick, which reads the tags the adapter set on them.
 * The title button then turns the ticked positions into business message strings, date lists and a
 * map for OrderConfirmActivity.
 */
package gd.proj183.gardeBex.fun.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.gardeBex.frame.view.CustomToast;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.util.JsonTools;
import gd.proj183.gardeBex.common.util.WaitActivity;
import gd.proj183.gardeBex.fun.order.OrderConfirmActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserSetMealAdditionActivity extends CommonActivity {

    private ExpandableListView  mAdditionEListView;
    private UserSetMealAdditionAdapter mAdapter;

    private Map<String, List<Map<String, Object>>> map;
    private String  mVipNo;

    /**
     * Service code found in the BUSINESS dictionary in onCreate; it stays null if no entry
     * matches, and is passed on as serviceCode.
     */
    private String mCODE_HYTCJB ;
    /*点击的详情按钮*/
    private Button mButtonAdditionDetail;

    /**
     * Parallel lists from the 4475610 reply: entry i of each describes the same package, which is
     * child position i in the adapter. B13_COS holds the package ID, B60_ACT_NAME the name,
     * B87_PRICE_BATCH the price, and B87_MERCH_PRICE the period length in days as
     * generateBusimsgByChildNo uses it.
     */
    private List<String>  mB13_COS;
    private List<String>  mB60_ACT_NAME;
    private List<String>  mB87_MERCH_PRICE;
    private List<String>  mB87_PRICE_BATCH;
    private List<String>  mB90_REVIEW_REMARK;
    /**
     * Rebuilt on each confirmation press with one message per ticked package, in the order the
     * packages were ticked.
     */
    private List<String>  mD44_70_BUSIMSG;
    /*在用户服务开通中点击产品组，选中的那个*/
    private List<Boolean> mCheckedBooleanList;

    private Button mButtonCheckMealSet;
    private String mRequestMessage4475610 = null;
    /**
     * Held as a final int constant so it can serve as a case label in onActivityResult.
     */
    private final int mRequestCode4475610 = 1;
    /**
     * Branch and operator codes are read once, when the activity object is built, and go into
     * every request packet it sends.
     */
    private String mBranchNO = GlobalData.getInstance().getSystemBean().getOrganizationCode();
    private String mOperatorNO = GlobalData.getInstance().getSystemBean().getTellerCode();
    //返回的信息，包括是否出现异常
    private List<Map<String, Object>> mReturnedList;
    private LinkedHashMap<String, Object> mMapFrom4475610;
    //选中的一栏的业务号
    private List<Integer> mListCheckedChildernNo = new ArrayList<Integer>();
    /**
     * The two lists run in parallel, so the index of a package ID in the first gives that
     * package's end date (yyyyMMdd) in the second.
     */
    ArrayList<String> mCurrentSetMealPACKETIDList = new ArrayList<String>();//已有套餐的PACKETID列表
    ArrayList<String> mCurrentSetMealENDDATEList = new ArrayList<String>();//已有套餐的ENDDATE列表

    /**
     * Start and end dates, one pair per generated business message, appended by
     * generateBusimsgByChildNo and cleared before each confirmation build.
     */
    ArrayList<String> mStartTimeList = new ArrayList<String>();
    ArrayList<String> mEndTimeList = new ArrayList<String>();
    final String TAG = "UserSetMealAdditionActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commonView = new UserSetMealAdditionView(this, R.layout.activity_usersetmealaddition);
        setContentView(commonView);
        commonView.setListener(this);


        // The caller must supply both lists as Serializable extras; the renewal logic in
        // generateBusimsgByChildNo depends on them.
        mCurrentSetMealPACKETIDList = (ArrayList<String>) getIntent().getExtras().getSerializable("keyCurrentSetMealPACKETIDList");
        mCurrentSetMealENDDATEList = (ArrayList<String>) getIntent().getExtras().getSerializable("keyCurrentSetMealENDDATEList");

        //首先从数据字典里获取自邮一族会员缴费的标识码
        List<Map<String, String>> listmap = DataDictionaryUtil.queryData(getApplicationContext(), "BUSINESS");
        Log.e(TAG, "listmap.toString() = " + listmap.toString());
        // The first entry whose SERVICENAME matches the membership-fee service name supplies the
        // code; later matches are ignored.
        for(Map<String, String> map : listmap) {
            String serviceName = map.get("SERVICENAME");
            if ("自邮一族会员缴费".equals(serviceName)) {
                mCODE_HYTCJB = map.get("SERVICECODE");
                break;
            }
        }

        mVipNo = GlobalData.getInstance().getUserBean().getVipNo();

        // The request goes out at once; the package list appears only after WaitActivity returns a
        // result to onActivityResult.
        mRequestMessage4475610 = generate4475610();
        sendMessage(mRequestMessage4475610, false, mRequestCode4475610);

    }
    @Override
    protected void onStart(){
        super.onStart();
    }
    /**
     * The 4475610 request has no body fields; the packet carries only branch, operator and the
     * transaction code.
     */
    private String generate4475610(){
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        return JsonTools.getPackets(map, mBranchNO, mOperatorNO, "4475610");
    }
    /**
     * Hands the exchange to WaitActivity with the packet and simulator flag; its result comes back
     * to onActivityResult under the same requestCode.
     */
    void sendMessage(String requestMessage, Boolean isSimulator, int requestCode){
        Intent iWait = new Intent();
        iWait.putExtra("keyRequestMessage", requestMessage);
        iWait.putExtra("isSimulator", isSimulator);
        iWait.setClass(UserSetMealAdditionActivity.this, WaitActivity.class);
        startActivityForResult(iWait, requestCode);
    }
    String mReturnedStr;
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case mRequestCode4475610:
                switch (resultCode) {
                    case RESULT_OK:
                        mReturnedStr = data.getExtras().getString("keyReturnedStr");
                        mReturnedList = (List<Map<String, Object>>) data.getSerializableExtra("messageMapList");
                        // An empty reply leaves the list without an adapter, so no rows and no row
                        // buttons appear.
                        if (!mReturnedStr.isEmpty()) {
                            // The activity parses its own copies of the lists with the same keys
                            // the adapter uses, so a child position taken from a button tag
                            // indexes both alike.
                            mMapFrom4475610 = JsonTools.getMap(mReturnedStr);
                            mB13_COS = JsonTools.ja2list("B13_COS", mMapFrom4475610);
                            mB60_ACT_NAME = JsonTools.ja2list("B60_ACT_NAME", mMapFrom4475610);
                            mB87_MERCH_PRICE = JsonTools.ja2list("B87_MERCH_PRICE", mMapFrom4475610);
                            mB87_PRICE_BATCH = JsonTools.ja2list("B87_PRICE_BATCH", mMapFrom4475610);
                            mB90_REVIEW_REMARK = JsonTools.ja2list("B90_REVIEW_REMARK", mMapFrom4475610);
                            mAdapter = new UserSetMealAdditionAdapter(this, mMapFrom4475610, this);
                            mAdditionEListView = ((UserSetMealAdditionView) commonView).getAdditionEListView();
                            mAdditionEListView.setAdapter(mAdapter);
                            // The adapter reports a single group, so this expands group 0 only,
                            // which shows every package at once.
                            for (int i = 0; i < 1; i++) {
                                mAdditionEListView.expandGroup(i);
                            }
                        }
                        break;

                    case RESULT_CANCELED:
                        Log.e(TAG, "onActivityResult ERROR get keyReturnedStr");
                        break;
                }
                break;
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()) {
        case R.id.button_usersetmealaddition_detail:{
            Log.e("TAG", "button_usersetmealaddition_detail");
            mButtonAdditionDetail = (Button)v;

            // The adapter set tag_second to the child position, which selects the package ID whose
            // details are shown.
            int child2           = (Integer) mButtonAdditionDetail.getTag(R.id.tag_second);

            Map<String, Object> tempMap = new LinkedHashMap<String, Object>();
            //点击详细信息，传递获取该产品组的详细信息（不含总价）所必须的参数:套餐业务号
            tempMap.put("keyD44_70_PACKETID", mB13_COS.get(child2));
            setIntentClass(UserSetMealAdditionDetailActivity.class, tempMap);
            break;
        }
        case R.id.buttonCheckMealSet:{
            mButtonCheckMealSet = (Button)v;
            int group            = (Integer) mButtonCheckMealSet.getTag(R.id.tag_first);
            int child            = (Integer) mButtonCheckMealSet.getTag(R.id.tag_second);

            // tag_checked mirrors the adapter's checked list for this row; both branches update
            // the list, the tag and the background together so the next redraw and the next click
            // agree.
            boolean chekced = (Boolean)mButtonCheckMealSet.getTag(R.id.tag_checked) ;

            Log.e("group+child", String.valueOf(group) + " " + String.valueOf(child));
            if (!chekced){
                mAdapter.getmCheckedBooleanList().set(child, true);
                mButtonCheckMealSet.setTag(R.id.tag_checked, true);//设置为选中
                mListCheckedChildernNo.add(child);//选中的被加入
                mButtonCheckMealSet.setBackgroundResource(R.drawable.bb_check);
            }else{
                mAdapter.getmCheckedBooleanList().set(child, false);
                mButtonCheckMealSet.setTag(R.id.tag_checked, false);//设置为未选中
                // Integer.valueOf makes this remove by value; remove(int) would remove by index
                // and drop the wrong entry.
                mListCheckedChildernNo.remove(Integer.valueOf(child));//选中的被去除
                mButtonCheckMealSet.setBackgroundResource(R.drawable.bb_uncheck);
            }

            Log.e("UserSetMealAdditionActivity", "选中的业务号mListCheckedChildernNo是： " + mListCheckedChildernNo);
            break;
        }
        case R.id.public_title_setting:{
            Log.e(TAG, "buttonAdditionNext");

            // With nothing ticked, only a toast is shown and the screen stays.
            if(mListCheckedChildernNo.size() == 0) {
                CustomToast.showToast(getApplicationContext(), "您尚未选择任何套餐");
            } else{
                Map<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("serviceCode", mCODE_HYTCJB);

                mD44_70_BUSIMSG = new ArrayList<String>();//清空原来数据，生成新源
                mStartTimeList.clear();
                mEndTimeList.clear();
                int i;
                for(i = 0; i < mListCheckedChildernNo.size(); i++) {
                    // Each call also appends that package's start and end dates to mStartTimeList
                    // and mEndTimeList, so those lists line up with the messages.
                    String busimsgStr = generateBusimsgByChildNo(mListCheckedChildernNo.get(i));
                    mD44_70_BUSIMSG.add(busimsgStr);
                }

                Map<String, Object> mapForCommonView = new LinkedHashMap<String, Object>();
                ArrayList<String>mealNameList = new ArrayList<String>();
                ArrayList<String>mealPriceList = new ArrayList<String>();
                for(i = 0; i < mListCheckedChildernNo.size(); i++) {
                    mealNameList.add(mB60_ACT_NAME.get(mListCheckedChildernNo.get(i)));
                    mealPriceList.add(mB87_PRICE_BATCH.get(mListCheckedChildernNo.get(i)));
                }
                mapForCommonView.put("mealNameList", mealNameList);
                mapForCommonView.put("mealPriceList", mealPriceList);
                mapForCommonView.put("startTimeList", mStartTimeList);
                mapForCommonView.put("endTimeList", mEndTimeList);
                mapForCommonView.put("childcount", mListCheckedChildernNo.size());
                Log.e(TAG, "mapForCommonView = " + mapForCommonView.toString());
                hashMap.put("serviceInfo", mD44_70_BUSIMSG);
                hashMap.put("I_CHANNEL_NO", "06");
                hashMap.put("obj", mapForCommonView);
                // The entry count equals the number of ticked packages.
                hashMap.put("key_B13_ENTR_FP_NUM", mListCheckedChildernNo.size());
                Log.e("hashmap", hashMap.toString());
                setIntentClass(OrderConfirmActivity.class, hashMap); //转向订单确认
            }
            break;
        }

        }
    }
    /**
     * Builds one business message for the package at child position, in the slash-separated field
     * order listed below, and records its start and end dates. A new package starts today and ends
     * period minus one days later; for example, a 30-day period runs from today to today+29. For a
     * package already held with current end E, the same 30 days run from E+1 to E+30, so a renewal
     * follows on with no gap and no overlap.
     */
    @SuppressLint("SimpleDateFormat")
    private  String generateBusimsgByChildNo(int child){
        /* BUSINESSMSG	生效时间 / 客户代号 / 授权人ID / 业务键值 / 处理方式
        0	是	定长（1）	包月标志：1—包月，0—非包月
        1	是	定长（17）	客户代号（如集团客户账户）
        2	否	定长（10）	授权人ID，没有则填 0
        3	是	定长（10）	业务键值(如产品ID，用户邮箱地址)
        4	是	定长（10）	服务生效时间 yyyymmdd
        5	否	定长（10）	服务失效时间 yyyymmdd
        6	否	定长（10）	处理方式
        7~N	否	非定长（<=100）	其它信息
        */
        // 如果已经有该套餐，传进来的就应该是原有的年月日，否则就是今天的年月日
        boolean hasThisPkgAlready = false;
        // Counts the entries passed before the match, so on a hit it is the index into
        // mCurrentSetMealENDDATEList; with no match it ends at the list size and is not used.
        int renewPkyIndex = 0;
        for(String s : mCurrentSetMealPACKETIDList){
            if(s.equals(mB13_COS.get(child))){
                hasThisPkgAlready = true;
                break;
            }
            renewPkyIndex ++;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String todayStr  = formatter.format(curDate);
        // Period length in days times milliseconds per day; the string must parse as a whole
        // number.
        Date endDate = new Date(System.currentTimeMillis()
                + Long.valueOf(mB87_MERCH_PRICE.get(child)) * 24 * 60 * 60 * 1000);
        Log.e(TAG,"Long.valueOf(mB87_MERCH_PRICE.get(child)) * 24 * 60 * 60 * 1000 = "
        +(Long.valueOf(mB87_MERCH_PRICE.get(child)) * 24 * 60 * 60 * 1000) );
        Log.e(TAG,"Integer.valueOf(mB87_MERCH_PRICE.get(child)) * 24 * 60 * 60 * 1000 = "
                +(Integer.valueOf(mB87_MERCH_PRICE.get(child)) * 24 * 60 * 60 * 1000) );
        String endDateBeforePlusOneStr = null;
        // For a package the user already holds, the new period starts the day after the current
        // end date, and the end is counted from that new start instead of from today.
        if(hasThisPkgAlready){
            Date endDateBefore = null;
            try {
                endDateBefore = formatter.parse(mCurrentSetMealENDDATEList.get(renewPkyIndex));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if(endDateBefore!=null)
            {
                // One extra day is added because the new period starts the day after
                // endDateBefore; the one-day subtraction below takes it back off.
                endDate = new Date(endDateBefore.getTime() + (Long.valueOf(mB87_MERCH_PRICE.get(child)) + 1) * 24 * 60 * 60 * 1000);
                Date endDateBeforePlusOne = new Date(endDateBefore.getTime() + 24 * 60 * 60 * 1000);
                endDateBeforePlusOneStr = formatter.format(endDateBeforePlusOne);
            }

        }
        // Subtracting one day makes the end date inclusive: a 30-day period ends on its 30th day,
        // not on the day after.
        String endDateStr = formatter.format(new Date(endDate.getTime() - 1 * 24 * 60 * 60 * 1000));
        if(hasThisPkgAlready)//如果预定业务是预定延期服务的
        mStartTimeList.add(endDateBeforePlusOneStr);
        else//如果预定业务是预定此时此刻服务的
        mStartTimeList.add( todayStr);
        mEndTimeList.add(endDateStr);
        // The result has the form 0/vipNo/0/packageId/start/end/0/, with a trailing slash; fields
        // 0, 2 and 6 are always 0.
        StringBuilder sb = new StringBuilder();
        sb.append("0");//是否包月，默认为0
        sb.append("/");
        sb.append(mVipNo);//vip编号
        sb.append("/");
        sb.append("0");//授权人ID
        sb.append("/");
        sb.append(mB13_COS.get(child));//业务键值(如产品ID，用户邮箱地址)//  指的是特定产品的编号
        sb.append("/");
        if(hasThisPkgAlready)
        sb.append(endDateBeforePlusOneStr);//服务生效时间
        else
        sb.append(todayStr);//服务生效时间
        sb.append("/");
        sb.append(endDateStr);//服务失效时间 yyyymmdd
        sb.append("/");
        sb.append("0");//处理方式
        sb.append("/");

        Log.e("generate a busimsg for = ", sb.toString());
        return sb.toString();
    }

}
