/*
 * Runs the personal-centre screen: onCreate builds a UserCenterView and registers this activity as
 * the click listener for its rows, and onClick opens a sub-screen for each row or hands control
 * back to MainActivity. Logging out goes through a confirmation dialog. Its left button clears
 * session state held in GlobalData, Constants and MainActivity, then calls
 * WelcomeLogic.showFuntionList with request code SHOWFUNTIONLISTKEY. onActivityResult applies that
 * reply, refreshes the main screen and closes this one. onResume shows or hides the set-login-name
 * row and, unless isCenterEdit was cleared, switches the main bottom bar to tab 2.
 */
package gd.proj183.gardeBex.fun.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gardeBex.frame.util.DIYDebug;
import com.gardeBex.frame.view.CustomToast;
import com.gd.proj183.routdata.common.address.AddressMainActivity;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.bean.SystemBean;
import gd.proj183.gardeBex.common.bean.UserBean;
import gd.proj183.gardeBex.common.util.Constants;
import gd.proj183.gardeBex.common.view.PublicDialog;
import gd.proj183.gardeBex.fun.main.MainActivity;
import gd.proj183.gardeBex.fun.main.MainFragmentDynamic;
import gd.proj183.gardeBex.fun.order.OrderManageLogic;
import gd.proj183.gardeBex.fun.traffic.VIPCarInfoActivity;
import gd.proj183.gardeBex.fun.user.LoginActivity;
import gd.proj183.gardeBex.fun.user.SetUserNameActivity;
import gd.proj183.gardeBex.fun.user.UpdatePasswordActivity;
import gd.proj183.gardeBex.fun.user.UpdatePhoneNumberActivity;
import gd.proj183.gardeBex.fun.user.UserInfoActivity;
import gd.proj183.gardeBex.fun.user.UserSetMealActivity;
import gd.proj183.gardeBex.fun.welcome.WelcomeLogic;
import gd.proj183.gdpost.post.CustomerPostActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心
 */
public class UserCenterActivity extends CommonActivity {
    /**
     * Singleton cached in onCreate and read in onResume, which Android always runs after onCreate.
     */
    private GlobalData globalData;

    public static boolean isOpenOrderMenu = false;
    /**
     * onResume switches the main tab to 2 only while this is true and then sets it back to true,
     * so clearing it elsewhere skips exactly one switch.
     */
    public static boolean isCenterEdit = true;

    /**
     * Request code passed to WelcomeLogic.showFuntionList after logout and matched in
     * onActivityResult; changing one without the other leaves the logout reply unhandled.
     */
    private static final int SHOWFUNTIONLISTKEY = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserCenterView userCenterView = new UserCenterView(this,
                R.layout.activity_user_center);
        setContentView(userCenterView);
        // The view casts this listener to View.OnClickListener for every row, so the activity must
        // implement that interface.
        userCenterView.setListener(this);
        globalData = GlobalData.getInstance();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 会员信息
            case R.id.more_txt_vipinfoRelativeLayout:
                setIntentClass(UserInfoActivity.class);
                break;
            case R.id.more_txt_customer_orderRelativeLayout:
                // The flag is raised before MainActivity.onItemChanged(0) is called, and finish
                // then closes this screen.
                isOpenOrderMenu = true;
                MainActivity.mainActivity.onItemChanged(0);
                finish();
                break;
            case R.id.more_txt_setloginnameRelativeLayout:
                setIntentClass(SetUserNameActivity.class);
                break;
            case R.id.more_txt_updatepasswordRelativeLayout:
                setIntentClass(UpdatePasswordActivity.class);
                break;
            case R.id.more_txt_setPhoneNumberRelativeLayout:

                setIntentClass(UpdatePhoneNumberActivity.class);
                break;
            case R.id.more_txt_setmealRelativeLayout:
                setIntentClass(UserSetMealActivity.class);
                break;
            case R.id.more_txt_vipcarRelativeLayout:
                setIntentClass(VIPCarInfoActivity.class);
                break;
            case R.id.more_txt_emailmanageRelativeLayout:
                setIntentClass(CustomerPostActivity.class);
                break;
            case R.id.public_title_setting:
                setIntentClass(LoginActivity.class);
                break;
            case R.id.more_txt_addressmanageRelativeLayout:
                setIntentClass(AddressMainActivity.class);
                break;
            // 注销
            case R.id.activity_layout:
                // The dialog does not block. All resets wait for the left button.
                layoutUser(getResources().getString(R.string.logOff),
                        getResources().getString(R.string.studyCenterTipTitle));
                break;
            default:
                break;
        }
    }

    /**
     * Builds and shows a two-button PublicDialog with the given text; the right button's handler
     * is empty, so cancelling changes no state.
     */
    public void layoutUser(String Content, String Title) {
        PublicDialog dialog = new PublicDialog(this);
        dialog.setTitle(Title);
        dialog.setContent(Content);
        dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalData gd = GlobalData.getInstance();
                // With the user bean cleared, onResume skips the login-name check and
                // queryNotPayCount sends no request.
                gd.setUserBean(null);
                gd.setUserCarInfoList(null);
                gd.setLogin(false);
                gd.setQueryCarInfo(false);

                MainFragmentDynamic.isloging = false;
                // 清理最新一条订单数量
                MainActivity.mainView.getBottomBar().getNotPayTextView().setText("0");
                MainActivity.mainView.getBottomBar().getNotPayTextView().setVisibility(View.GONE);
                MainActivity.unCompleteOrderForm = 0;

                // queryNotPayCount increments this counter, so its next call after logout raises
                // it from -1 to 0.
                Constants.isInGoto = -1;
                // 清除用户缓存的密码
                Constants.loginPassword = "";

                Constants.clearAddress(UserCenterActivity.this);

                // 注销时将系统变量中的操作员以及默认发行单位恢复为默认值
                SystemBean systemBean = GlobalData.getInstance().getSystemBean();
                // The defaults are read from the _temp fields and written back into the live
                // organisation and teller fields.
                String defaultOrganizationCode = systemBean.getOrganizationCode_temp();
                String defaultTellerCode = systemBean.getTellerCode_temp();
                DIYDebug.out("==defaultOrganizationCode==" + defaultOrganizationCode);
                DIYDebug.out("==defaultTellerCode==" + defaultTellerCode);
                systemBean.setOrganizationCode(defaultOrganizationCode);
                systemBean.setTellerCode(defaultTellerCode);
                // 用户注销后，请求显示策略
                WelcomeLogic.showFuntionList(UserCenterActivity.this, SHOWFUNTIONLISTKEY);
            }
        });
        dialog.setRightButtonClick(new PublicDialog.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog.showDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only SHOWFUNTIONLISTKEY is handled; if the reply has no Intent or no extras, nothing
        // happens: no toast, no refresh, and this screen stays open.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SHOWFUNTIONLISTKEY: // 显示策略
                if (data != null && data.getExtras() != null) {
                    CustomToast.showToast(GlobalData.context, "注销成功...");
                    // The reply's payload is the string extra keyReturnedStr, passed unchanged to
                    // WelcomeLogic.dealwithShowFuntionData.
                    String jsonStringInfo = data.getExtras().getString("keyReturnedStr");
                    DIYDebug.out("==UserCenterActivity:jsonStringInfo=SHOWFUNTIONLISTKEY=" + jsonStringInfo);
                    WelcomeLogic welcomeLogic = new WelcomeLogic();
                    welcomeLogic.dealwithShowFuntionData(jsonStringInfo);

                    // 注销以后，刷新首页
                    for (Activity activity : GlobalData.activityList) {
                        DIYDebug.out("==activity==" + activity.getClass().getName());
                        // MainActivity is found by comparing its fully qualified class name as a
                        // string, so moving or renaming that class means updating this literal;
                        // break stops after the first match.
                        if ("gd.proj183.gardeBex.fun.main.MainActivity".equals(activity.getClass().getName())) {
                            ((MainActivity) activity).refeshMainView();
                            break;
                        }
                    }
                    // finish runs only inside the null check, after the main view has been
                    // refreshed.
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserBean userBean = globalData.getUserBean();
        // 已有登录名时隐藏设置登录名入口
        if (userBean != null) {
            // The login name is read from the user bean's map under D44_70_LOGINNAME and cast to
            // String.
            String loginName = (String) userBean.getMap().get("D44_70_LOGINNAME");
            View layout = findViewById(R.id.more_txt_setloginnameRelativeLayout);
            // setVisibility(8) is View.GONE and setVisibility(0) is View.VISIBLE, so an empty name
            // shows the row and any other name removes it without leaving space.
            if (!loginName.equals("")) {
                layout.setVisibility(8);
            } else {
                layout.setVisibility(0);
            }
        }
        // This runs on every resume, including each return from a sub-screen opened in onClick.
        if (isCenterEdit) {
            MainActivity.mainActivity.onItemChanged(2);
        }
        isCenterEdit = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 查询用户未支付数量
     */
    public void queryNotPayCount() {
        // The counter is bumped on every call, even when no user is logged in and no query is
        // sent.
        Constants.isInGoto++;
        String interfaceNo = "02";

        // 调用网络读写
        OrderManageLogic orderManageLogic = new OrderManageLogic();
        List<Activity> activityList = GlobalData.activityList;
        // The last entry of GlobalData.activityList is used as the context for the request, so the
        // list must not be empty.
        Activity activity = activityList.get(activityList.size() - 1);

        // 订单查询条件值
        List<Map<String, String>> list0 = new ArrayList<Map<String, String>>();
        // A single condition map; LinkedHashMap keeps the two keys in insertion order.
        Map<String, String> map0 = new LinkedHashMap<String, String>();
        map0.put("D44_70_MODE_DEAL", "01");
        map0.put("D44_70_SEARCH_PARA", interfaceNo);
        list0.add(map0);

        GlobalData globalData = GlobalData.getInstance();
        // This activity is registered in GlobalData as the order-manage callback before the query
        // is issued.
        globalData.setOrderManageICallBack(this);
        UserBean userBean = globalData.getUserBean();

        // Without a user bean there is no VIP number to query with, so nothing is sent.
        if (userBean != null) {
            String userId = userBean.getVipNo();
            orderManageLogic.queryOrderReadNet(activity, userId, list0, 1, 0, true);
        }
    }
}
