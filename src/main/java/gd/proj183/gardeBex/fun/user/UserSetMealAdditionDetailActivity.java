/*
 * Loads and displays the details of one add-on package, identified by an id passed in the
 * launching intent. onCreate builds a request for that id through JsonTools and hands it to
 * WaitActivity for a result. On success, onActivityResult runs parseReturnedStr, updateUI and
 * fillListview in that order. Parsing fills the fields the two later steps read, and updateUI sets
 * the accumulation-mode flag that fillListview passes to the list adapter, so the order must not
 * change.
 */
package gd.proj183.gardeBex.fun.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.TextView;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;
import gd.proj183.gardeBex.common.util.JsonTools;
import gd.proj183.gardeBex.common.util.WaitActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class UserSetMealAdditionDetailActivity extends CommonActivity{
    /**
     * Passed to startActivityForResult and matched in onActivityResult; results with any other
     * request code are ignored.
     */
    private final int REQUEST_CODE_4475450 = 1;
    private String TAG = "UserSetMealAdditionDetailActivity";
    private String mRequestMessage;
    private String mReturnedStr;
    String mD44_70_PACKETID;
    private String D44_70_PACKETNAME;
    private String D44_70_DESC;
    private String D44_70_CSTMPACK_COUNT_MODE;
    private String D44_70_PACKET_MODE;
    private Integer D44_70_CSTMPACK_FEE_PERIOD;
    private Float D44_70_MONEY1;
    private Integer D44_70_RECORDNUM1;
    /**
     * Left null when the response lacks the key; fillListview then skips building the business
     * list.
     */
    private ArrayList<String> mListD44_70_BUSI_ID;
    private ArrayList<String> mListD44_70_YIDI_FLAG;
    private ArrayList<Integer> mListD44_70_NUM;
    private int D44_70_RECORDNUM2;
    /**
     * Parallel with mListD44_70_MAX_BINDNUM: the bind limit for a type sits at the same index.
     * Both hold single placeholder entries when RECORDNUM2 is 0.
     */
    private ArrayList<String> mListD44_70_BIND_TYPE;
    private ArrayList<String> mListD44_70_MAX_BINDNUM;

    private TextView mTextViewPacktName;
    private TextView mTextViewIntroduction;    //介绍
    private TextView mTextViewPeriod;          //有效期
    private TextView mTextViewChargeMode;    //  计费模式
    private TextView mTextViewAddMode;
    private TextView mTextViewDiscountOrAdd;   //累加优惠详情或者参与累加业务
    private TextView mTextViewMoney;          //金额
    private TextView mTextViewCarBondNum;      //车载绑定

    private UserSetMealAdditionDetailListviewAdapter mUserSetMealAdditionDetailListviewAdapter;
    private ListView mDetailBusinessListview;
    private boolean mIsNum;    //累加模式，true是按次数累加，false按金额累加

    /**
     * The parsed response, kept so that list values can be pulled out by key.
     */
    LinkedHashMap<String, Object> mMapForReturnedStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commonView = new UserSetMealAdditionDetailView(this,R.layout.activity_usersetmealadditiondetail);
        setContentView(commonView);
        commonView.setListener(this);

        HashMap<String, Object> mMapForThis = new HashMap<String, Object>();
        // The intent must carry a serializable HashMap under intentTag that holds
        // keyD44_70_PACKETID; otherwise this throws a NullPointerException or a
        // ClassCastException.
        mMapForThis = (HashMap)getIntent().getSerializableExtra("intentTag");
        mD44_70_PACKETID = (String) mMapForThis.get("keyD44_70_PACKETID");
        // Must run before sendMessage, which sends whatever is in mRequestMessage.
        generate4475450();
        sendMessage(mRequestMessage,false,REQUEST_CODE_4475450);
    }

    void generate4475450() {
        LinkedHashMap<String, Object> mMap = new LinkedHashMap<String, Object>();
        mMap.put("D44_70_PACKETID",mD44_70_PACKETID);
        // Wraps the single id field into a packet tagged 4475450 through JsonTools.
        mRequestMessage = JsonTools.getPackets(mMap, "4475450");
    }

    /**
     * formName is used as the request code, so the reply comes back to onActivityResult under it;
     * isSimulator is forwarded to WaitActivity as an extra.
     */
    void sendMessage(String RequestMessage, Boolean isSimulator, int formName){
        Intent iWait = new Intent();
        iWait.putExtra("keyRequestMessage", RequestMessage);
        iWait.putExtra("isSimulator", isSimulator);
        iWait.setClass(this, WaitActivity.class);
        startActivityForResult(iWait,formName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_4475450:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // Expects a non-null keyReturnedStr in the result extras; an empty string
                        // skips every step and leaves the screen unfilled.
                        mReturnedStr = data.getExtras().getString("keyReturnedStr");
                        if (!mReturnedStr.isEmpty()) {
                            Log.e(TAG, "in ActivityResult" + mReturnedStr);
                            parseReturnedStr();
                            updateUI();   //更新UI
                            fillListview();
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        // A cancelled request is only logged; the screen keeps its layout
                        // defaults.
                        Log.e(TAG, "onActivityResult ERROR get keyReturnedStr");
                        break;
                    default:
                        break;
                }
                break;
        }
    }


    private void parseReturnedStr() {
        mMapForReturnedStr = JsonTools.getMap(mReturnedStr);

        D44_70_PACKETNAME = (String)mMapForReturnedStr.get("D44_70_PACKETNAME");
        D44_70_DESC = (String)mMapForReturnedStr.get("D44_70_DESC");
        D44_70_CSTMPACK_COUNT_MODE = (String)mMapForReturnedStr.get("D44_70_CSTMPACK_COUNT_MODE");
        D44_70_PACKET_MODE = (String)mMapForReturnedStr.get("D44_70_PACKET_MODE");
        // Numeric values go through toString and then a parse, so they may arrive as numbers or as
        // numeric strings; a missing key throws NullPointerException, and a non-numeric value
        // throws NumberFormatException.
        D44_70_CSTMPACK_FEE_PERIOD = Integer.parseInt(mMapForReturnedStr.get("D44_70_CSTMPACK_FEE_PERIOD").toString());
        D44_70_MONEY1 = Float.parseFloat(mMapForReturnedStr.get("D44_70_MONEY1").toString());
        D44_70_RECORDNUM1 = Integer.parseInt(mMapForReturnedStr.get("D44_70_RECORDNUM1").toString());

        // These three lists are optional; any of them may stay null.
        if(mMapForReturnedStr.containsKey("D44_70_BUSI_ID")) {
            mListD44_70_BUSI_ID = JsonTools.ja2list("D44_70_BUSI_ID", mMapForReturnedStr);
        }
        if(mMapForReturnedStr.containsKey("D44_70_YIDI_FLAG")) {
            mListD44_70_YIDI_FLAG = JsonTools.ja2list("D44_70_YIDI_FLAG", mMapForReturnedStr);
        }
        if(mMapForReturnedStr.containsKey("D44_70_NUM")) {
            // Uses the local ja2list so this list holds Integers rather than Strings.
            mListD44_70_NUM = ja2list("D44_70_NUM", mMapForReturnedStr);
        }

        D44_70_RECORDNUM2 = Integer.parseInt(mMapForReturnedStr.get("D44_70_RECORDNUM2").toString());
        // With no bind records, one empty type and a limit of "0" are stored, so getCarBondNum
        // finds index 0 and returns "0".
        if(D44_70_RECORDNUM2==0){
            mListD44_70_BIND_TYPE = new ArrayList<String>();
            mListD44_70_BIND_TYPE.add("");
            mListD44_70_MAX_BINDNUM = new ArrayList<String>();
            mListD44_70_MAX_BINDNUM.add("0");
        }else {
            mListD44_70_BIND_TYPE = JsonTools.ja2list("D44_70_BIND_TYPE", mMapForReturnedStr);
            mListD44_70_MAX_BINDNUM = JsonTools.ja2list("D44_70_MAX_BINDNUM", mMapForReturnedStr);
        }


    }

    private void updateUI() {
        mTextViewPacktName = (TextView) findViewById(R.id.details_setmeal_name);
        mTextViewPacktName.setText(D44_70_PACKETNAME);
        mTextViewIntroduction = (TextView) findViewById(R.id.details_introduction);
        mTextViewIntroduction.setText(D44_70_DESC);
        mTextViewPeriod = (TextView) findViewById(R.id.detail_period);
        // A period of 30, for example, is shown as 30天.
        mTextViewPeriod.setText(D44_70_CSTMPACK_FEE_PERIOD+"天");
        mTextViewChargeMode = (TextView) findViewById(R.id.detail_charge_mode);
        // Only modes "0" and "1" set text, and any other value leaves the layout's text; a missing
        // mode is null and throws here.
        if(D44_70_PACKET_MODE.equals("0")){
            mTextViewChargeMode.setText("先付费");
        }else if(D44_70_PACKET_MODE.equals("1")){
            mTextViewChargeMode.setText("后付费");
        }
        mTextViewAddMode = (TextView) findViewById(R.id.detail_add_mode);
        mTextViewDiscountOrAdd = (TextView) findViewById(R.id.textview_discount_or_add);
        // Also sets mIsNum for fillListview; for any other mode, mIsNum keeps its previous value,
        // which is false by default.
        if(D44_70_CSTMPACK_COUNT_MODE.equals("0")){
            mTextViewAddMode.setText("按次数累加");
            mTextViewDiscountOrAdd.setText("最大优惠详情");
            mIsNum = true;
        }else if (D44_70_CSTMPACK_COUNT_MODE.equals("1")){
            mTextViewAddMode.setText("按金额累加");
            mTextViewDiscountOrAdd.setText("参与累加的业务");
            mIsNum = false;
        }
        mTextViewMoney = (TextView) findViewById(R.id.detail_total_money);
        // Concatenating a Float keeps the decimal part, so 30 shows as 30.0元.
        mTextViewMoney.setText(D44_70_MONEY1+"元");

        mTextViewCarBondNum = (TextView) findViewById(R.id.car_bind_num);
        mTextViewCarBondNum.setText("可以绑定"+getCarBondNum()+"辆汽车");
    }

    private void fillListview() {

        mDetailBusinessListview = (ListView) findViewById(R.id.detail_business_listview);
        LayoutInflater mLayoutInflater1 = LayoutInflater.from(this);
        // The adapter is built only when all three business lists came back in the response;
        // otherwise the list view gets no adapter.
        if(mListD44_70_BUSI_ID!=null&&mListD44_70_YIDI_FLAG!=null&&mListD44_70_NUM!=null) {
            mUserSetMealAdditionDetailListviewAdapter = new UserSetMealAdditionDetailListviewAdapter(this, mLayoutInflater1, mIsNum, D44_70_RECORDNUM1, mListD44_70_BUSI_ID, mListD44_70_YIDI_FLAG, mListD44_70_NUM);
            mDetailBusinessListview.setAdapter(mUserSetMealAdditionDetailListviewAdapter);
            JsonTools.setListViewHeightBasedOnChildren(mDetailBusinessListview);
        }
    }

    /**
     * Parses the string form of each JSONArray element into an Integer, so ["3", 5] gives [3, 5].
     * A JSONException for an element is printed and that element is skipped. A non-numeric element
     * throws NumberFormatException, and a missing key throws NullPointerException at ja.length().
     */
    public static ArrayList<Integer> ja2list(String key, LinkedHashMap m){
        ArrayList<Integer> al = new ArrayList<Integer>();
        JSONArray ja = (JSONArray) m.get(key);
        for (int i = 0;i<ja.length();i++){
            try {
                al.add(Integer.parseInt(ja.get(i).toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return al;
    }

    /**
     * Uses the number of non-"01" entries seen before a "01" as the index into
     * mListD44_70_MAX_BINDNUM. For types ["02", "03", "01"], the "01" is reached with index 2, so
     * element 2 is returned. A later "01" overrides an earlier one, and if there is no "01",
     * element 0 is returned.
     */
    private String getCarBondNum() {
        int index = 0;
        int indexForType01 = 0;
        for(String s:mListD44_70_BIND_TYPE){
            if(s.equals("01")){
                indexForType01 = index;
            }else {
                index++;
            }
        }
        return mListD44_70_MAX_BINDNUM.get(indexForType01);
    }
}
