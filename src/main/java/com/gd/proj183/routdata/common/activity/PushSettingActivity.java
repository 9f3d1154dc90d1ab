/*
 * Lets the user turn push notifications, sound and vibration on or off, and choose a daily push
 * window with a start and end time. The three switches are written to the "client_preferences"
 * store as soon as they are clicked. The four time fields are filled in initView, either from
 * saved preferences or from Constant.PUSH_START_TIME/PUSH_END_TIME. They are changed through
 * TimePickerDialog callbacks guarded by checkDateTime and sent out through
 * roudata_chianbu_jsonTools.sendMessage. onActivityResult writes them to preferences only when the
 * reply's H_REND_FLAG is 1. callService and mHandler form a second save path: a pool thread posts
 * a request to a web service, and the handler reports the RESULT on the UI thread.
 */
package com.gd.proj183.routdata.common.activity;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import com.gardeBex.frame.activity.BaseActivity;
import com.gardeBex.frame.view.CustomToast;
import com.gd.proj183.routdata.common.constant.Constant;
import com.gd.proj183.routdata.common.utils.ThreadPool;
import com.gd.proj183.routdata.common.utils.roudata_chianbu_jsonTools;
import com.gd.routdata.R;

import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.db.preferences.SystemPreference;
import gd.proj183.gardeBex.common.util.WebServiceUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class PushSettingActivity extends BaseActivity implements View.OnClickListener{
    /**
     * One editor is kept for the whole screen, and every group of puts on it is followed by
     * commit().
     */
    SharedPreferences sp;
    SharedPreferences.Editor mEdit;
    CheckBox checkPush;
    CheckBox radAudio;
    CheckBox radShake;
    TextView txtStartTime, txtEndTime;//开始时间与结束时间
    /**
     * The four fields hold the window currently shown, in 24-hour form. They may differ from what
     * is saved until a save reply succeeds.
     */
    private int startHourOfDay = 0;
    private int startMinute = 0;
    private int endHourOfDay = 0;
    private int endMinute = 0;
    /**
     * These apply only in the unsynchronized branch when both constants are empty and nothing is
     * saved, giving 08:00 to 21:00.
     */
    public static final int DEFAULT_START_TIME_HOUR = 8;
    public static final int DEFAULT_END_TIME_HOUR = 21;
    /**
     * These are the msg.what codes passed from callService to mHandler.
     */
    private static final int OK = 1;
    private static final int NOT_OK = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);
        // Mode 0 is Context.MODE_PRIVATE.
        sp = getSharedPreferences("client_preferences", 0);
        mEdit = sp.edit();
        initView();
    }


    private void initView() {
        Button   btnBack = (Button) findViewById(R.id.public_title_back);
        btnBack.setOnClickListener(this);
        ((TextView)findViewById(R.id.public_title_name)).setText("推送设置");
        ((Button) findViewById(R.id.public_title_setting)).setVisibility(View.GONE);
        checkPush = (CheckBox) findViewById(R.id.checkBox1);
        checkPush.setOnClickListener(this);
        // All three flags default to true, so a store with no saved values shows every switch
        // checked.
        checkPush.setChecked(sp.getBoolean("SETTINGS_NOTIFICATION_ENABLED", true));
        radAudio = (CheckBox) findViewById(R.id.checkBox2);
        radAudio.setChecked(sp.getBoolean("SETTINGS_SOUND_ENABLED", true));
        radAudio.setOnClickListener(this);
        radShake = (CheckBox) findViewById(R.id.checkBox3);
        radShake.setChecked(sp.getBoolean("SETTINGS_VIBRATE_ENABLED", true));
        radShake.setOnClickListener(this);
        // Sound and vibration can be changed only while push is enabled; onClick applies the same
        // rule when checkBox1 changes.
        if(sp.getBoolean("SETTINGS_NOTIFICATION_ENABLED", true)) {
            radShake.setEnabled(true);
            radAudio.setEnabled(true);
        }else {
            radShake.setEnabled(false);
            radAudio.setEnabled(false);
        }
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        // When data is not synchronized, non-empty constants win and overwrite any saved times.
        // Otherwise the saved times are used, with the 8/21 defaults.
        if(!SystemPreference.isSynchronizationData(this)){
            String startTime = Constant.PUSH_START_TIME;
            String endTime = Constant.PUSH_END_TIME;
            if(startTime != null && !startTime.trim().equals("") && endTime != null && !endTime.trim().equals("")){
                // Both constants are read as "HH:mm": characters 0-1 give the hour and 3-4 the
                // minute, so "08:30" gives 8 and 30.
                startHourOfDay = Integer.parseInt(startTime.substring(0, 2));
                startMinute = Integer.parseInt(startTime.substring(3, 5));
                endHourOfDay = Integer.parseInt(endTime.substring(0, 2));
                endMinute = Integer.parseInt(endTime.substring(3, 5));
                mEdit.putInt("startHourOfDay", startHourOfDay);
                mEdit.putInt("startMinute", startMinute);
                mEdit.putInt("endHourOfDay", endHourOfDay);
                mEdit.putInt("endMinute", endMinute);
                mEdit.commit();
            }else {
                startHourOfDay = sp.getInt("startHourOfDay", DEFAULT_START_TIME_HOUR);
                startMinute = sp.getInt("startMinute", 0);
                endHourOfDay = sp.getInt("endHourOfDay", DEFAULT_END_TIME_HOUR);
                endMinute = sp.getInt("endMinute", 0);
            }
        }else {
            //已保存的时间优先，否则使用常量中的推送时间
            String startTime = Constant.PUSH_START_TIME;
            String endTime = Constant.PUSH_END_TIME;
            // Here the constants are parsed with no empty check and serve only as fallbacks; times
            // already saved take priority.
            int startHour = Integer.parseInt(startTime.substring(0,2));
            int startMinuteDefault = Integer.parseInt(startTime.substring(3,5));
            int endHour = Integer.parseInt(endTime.substring(0,2));
            int endMinuteDefault = Integer.parseInt(endTime.substring(3,5));
            startHourOfDay = sp.getInt("startHourOfDay", startHour);
            startMinute = sp.getInt("startMinute", startMinuteDefault);
            endHourOfDay = sp.getInt("endHourOfDay", endHour);
            endMinute = sp.getInt("endMinute", endMinuteDefault);
        }


        txtStartTime = (TextView) findViewById(R.id.startTime);
        txtStartTime.setOnClickListener(this);
        // Values under 10 get a leading zero, so 8 and 5 display as "08:05". The button handler
        // later parses this same "HH:mm" text back.
        txtStartTime.setText(((startHourOfDay < 10) ? "0" + startHourOfDay : startHourOfDay) +":"+ ((startMinute < 10) ? "0" + startMinute : startMinute));
        txtEndTime = (TextView) findViewById(R.id.endTime);
        txtEndTime.setOnClickListener(this);
        txtEndTime.setText(((endHourOfDay < 10) ? "0" + endHourOfDay : endHourOfDay) +":"+ ((endMinute < 10) ? "0" + endMinute : endMinute));

        Button btnUpdate = (Button)findViewById(R.id.btn_pushtime_setting);
        btnUpdate.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is tested and requestCode is ignored, so any RESULT_OK return is treated
        // as the save reply. data and its extras must be non-null here.
        switch (resultCode) {
            case Activity.RESULT_OK:
                String mReturnedStr = data.getExtras().getString("keyReturnedStr");
                if (mReturnedStr == null || mReturnedStr.equals("")) {
                    return;
                }

                try {
                    JSONObject jsonObj = new JSONObject(mReturnedStr);
                    JSONObject rcvMsgHead = jsonObj.getJSONObject("RCVMSG_HEAD");
                    int RD_END_FLAG = rcvMsgHead.getInt("H_REND_FLAG");
                    // The fields persisted are the ones that were validated and sent, so stored
                    // times change only after the reply's H_REND_FLAG is 1.
                    if(RD_END_FLAG == 1) {
                        mEdit.putInt("startHourOfDay", startHourOfDay);
                        mEdit.putInt("startMinute", startMinute);
                        mEdit.putInt("endHourOfDay", endHourOfDay);
                        mEdit.putInt("endMinute", endMinute);
                        mEdit.commit();
                        showToast("保存成功！");
                    } else {
                        showToast("保存失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("数据解析异常");
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // finish() does not return early, so the checks below still run; since the ids differ,
        // none of them match.
        if(v.getId()==R.id.public_title_back){
            finish();
        }
        // By the time onClick runs, isChecked() already reflects the state after the click, so the
        // stored flag matches the checkbox.
        if (v.getId() == R.id.checkBox1) {
            Log.i("", "is push:+");
            if(checkPush.isChecked()){
                mEdit.putBoolean("SETTINGS_NOTIFICATION_ENABLED", true);
                radShake.setEnabled(true);
                radAudio.setEnabled(true);
            }else {
                mEdit.putBoolean("SETTINGS_NOTIFICATION_ENABLED", false);
                radShake.setEnabled(false);
                radAudio.setEnabled(false);
            }
            mEdit.commit();
        }
        if(v.getId()==R.id.checkBox2){
            if(radAudio.isChecked()) {
                mEdit.putBoolean("SETTINGS_SOUND_ENABLED", true);
            } else {
                mEdit.putBoolean("SETTINGS_SOUND_ENABLED", false);
            }
            mEdit.commit();
        }

        if (v.getId() == R.id.checkBox3) {
            if(radShake.isChecked()){
                mEdit.putBoolean("SETTINGS_VIBRATE_ENABLED", true);
            }else{
                mEdit.putBoolean("SETTINGS_VIBRATE_ENABLED", false);
            }
            mEdit.commit();
        }

        if(v.getId() == R.id.startTime) {
            TimePickerDialog dialog = new TimePickerDialog(PushSettingActivity.this, new TimePickerDialog.OnTimeSetListener() {
                // The callback parameters shadow the fields, which is why the assignments go
                // through PushSettingActivity.this. The new start is checked against the current
                // end. If the check fails, checkDateTime shows a toast and neither the field nor
                // the label changes.
                @Override
                public void onTimeSet(TimePicker timePicker, int startHourOfDay, int startMinute) {
                    if(checkDateTime(startHourOfDay, startMinute, endHourOfDay, endMinute)) {
                        PushSettingActivity.this.startHourOfDay = startHourOfDay;
                        PushSettingActivity.this.startMinute = startMinute;
                        txtStartTime.setText(((startHourOfDay > 9) ? startHourOfDay : "0" + startHourOfDay) + ":" + ((startMinute > 9) ? startMinute : "0" + startMinute));
                    }
                }

            }, startHourOfDay, startMinute, true);
            dialog.show();
        } else if(v.getId() == R.id.endTime) {
            TimePickerDialog dialog = new TimePickerDialog(PushSettingActivity.this, new TimePickerDialog.OnTimeSetListener() {
                // The new end is checked against the current start in the same way; a rejected
                // time leaves the end field and label unchanged.
                @Override
                public void onTimeSet(TimePicker timePicker, int endHourOfDay, int endMinute) {
                    if(checkDateTime(startHourOfDay, startMinute, endHourOfDay, endMinute)) {
                        PushSettingActivity.this.endHourOfDay = endHourOfDay;
                        PushSettingActivity.this.endMinute = endMinute;
                        txtEndTime.setText(((endHourOfDay > 9) ? endHourOfDay : "0" + endHourOfDay) + ":" + ((endMinute > 9) ? endMinute : "0" + endMinute));
                    }
                }

            }, endHourOfDay, endMinute, true);
            dialog.show();
        }else if(v.getId() == R.id.btn_pushtime_setting){
            // If any of the four values is 0, all four are re-read from the "HH:mm" labels. For
            // example, "21:00" gives an end hour of 21 and an end minute of 0. A value that really
            // is 0 parses back to 0.
            if(endHourOfDay == 0 || startHourOfDay == 0 || endMinute == 0 || startMinute == 0){
                String startTimeStr = txtStartTime.getText().toString();
                String endTimeStr = txtEndTime.getText().toString();
                startHourOfDay = Integer.parseInt(startTimeStr.substring(0,2));
                startMinute = Integer.parseInt(startTimeStr.substring(3,startTimeStr.length()));
                endHourOfDay = Integer.parseInt(endTimeStr.substring(0,2));
                endMinute = Integer.parseInt(endTimeStr.substring(3,endTimeStr.length()));
            }
            // If the window is not strictly increasing, a toast is shown and nothing is sent.
            if(checkDateTime(startHourOfDay,startMinute,endHourOfDay,endMinute)){
                Date date = new Date(System.currentTimeMillis());
                // yearStr holds the full current date, so the times are sent as, for example,
                // "2024-01-02 08:00:00" built from start 8:00.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String yearStr = formatter.format(date);
                GlobalData globalData = GlobalData.getInstance();
                String accountName = "";
                // A missing GlobalData, a user who is not logged in, or a null VIP number all end
                // up as an empty customer id.
                if(globalData != null && globalData.isLogin()){
                    accountName = globalData.getUserBean().getVipNo();
                }

                LinkedHashMap<String,String> map = new LinkedHashMap<String,String>();
                if(accountName == null){
                    accountName = "";
                }
                map.put("D44_70_RD_CUST_ID", accountName);//客户编号
                // The push flag is sent as "1" or "0" from the checkbox state at send time.
                map.put("D44_70_RD_PUSH_FLAG",checkPush.isChecked()?"1":"0");
                map.put("D44_70_RD_DEAL_BEGIN_TIME",yearStr+" "+
                        ((startHourOfDay>9) ?startHourOfDay:"0"+startHourOfDay)+":"+
                        ((startMinute>9) ?startMinute:"0"+startMinute)+":00");
                map.put("D44_70_RD_DEAL_END_TIME",yearStr+" "+
                        ((endHourOfDay>9) ?endHourOfDay:"0"+endHourOfDay)+":"+
                        ((endMinute>9) ?endMinute:"0"+endMinute)+":00");
                String machineFlag = "";
                if(globalData != null){
                    machineFlag = globalData.getImei();
                }
                if(machineFlag == null){
                    machineFlag = "";
                }
                map.put("D44_70_RD_PUSH_MACHINE_CODE",machineFlag);
                // Nothing is saved to preferences here. The four values reach the store only in
                // onActivityResult, after a reply whose flag is 1.
                roudata_chianbu_jsonTools.sendMessage(this,
                        5669,
                        map,
                        "",
                        "",
                        "4453286");
            }

        }
    }

    /**
     * This runs on the shared pool thread. The reply is unwrapped as nested JSON strings: data,
     * then businessParam, then param, then the int RESULT. An IO, XML parsing or JSON failure sets
     * NOT_OK, and finally posts the message so the handler hears back in each of those cases.
     */
    private void callService(final String requestParam) {
        ThreadPool.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The message is obtained from mHandler so that it already targets that handler
                // when it is sent from the worker thread.
                Message msg = mHandler.obtainMessage();
                WebServiceUtils mWebServiceUtils = new WebServiceUtils();
                mWebServiceUtils.init(Constant.REQUEST_IP);
                try {
                    String returnedStr = mWebServiceUtils.getReturnInfo(requestParam);

                    JSONObject jsonObj = new JSONObject(returnedStr);
                    String messageJson = jsonObj.getString("data");

                    JSONObject jsonObj1 = new JSONObject(messageJson);
                    String messageJson1 = jsonObj1.getString("businessParam");
                    JSONObject jsonObj2 = new JSONObject(messageJson1);

                    String messageJson2 = jsonObj2.getString("param");
                    JSONObject jsonObj3 = new JSONObject(messageJson2);
                    int result = jsonObj3.getInt("RESULT");
                    msg.what = OK;
                    msg.arg1 = result;
                } catch (IOException e) {
                    e.printStackTrace();
                    msg.what = NOT_OK;
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    msg.what = NOT_OK;
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = NOT_OK;
                }finally{
                    mHandler.sendMessage(msg);
                }
            }
        });

    }
    /**
     * The handler is created while the activity is being constructed on the main thread, so
     * handleMessage runs on the UI thread. OK with arg1 == 1 toasts success and closes the screen.
     * OK with any other arg1, and NOT_OK, toast a failure.
     */
    Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch(msg.what){
                case OK:
                    if(msg.arg1 == 1){
                        showToast("保存到服务器成功");
                        finish();
                        break;
                    }
                    showToast("保存到服务器失败");
                    break;
                case NOT_OK:
                    showToast("保存到服务器失败");
                    break;
            }
        ;
    };
  };
    //检查时间
    private boolean checkDateTime(int startHourOfDay, int startMinute, int endHourOfDay, int endMinute) {
        // The comparison is strict, so equal times are rejected and the window cannot cross
        // midnight. Start 22:00 and end 06:00 fails because 22 < 6 is false and the hours differ.
        if(((startHourOfDay < endHourOfDay) || (startHourOfDay == endHourOfDay && startMinute < endMinute))) {
            return true;
        }else {
           showToast("开始时间必须小于结束时间！～");
            return false;
        }
    }

    private void showToast(String text)
    {
        CustomToast.showToast(this, text);

    }

}
