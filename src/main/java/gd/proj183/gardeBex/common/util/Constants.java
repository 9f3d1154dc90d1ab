/*
 * Holds process-wide static state shared between screens, and stores two address records plus a
 * saved-password flag in one private SharedPreferences file named "addressinfo". saveAddress and
 * getAddress map each AddressBean field to a key: the invoice record uses bare keys and the other
 * record uses the same keys with a "_" prefix, so both live side by side in the file. clearAddress
 * wipes both records but keeps the pwd and check entries written by setSaveUserInfo and read by
 * getUserInfo.
 */
package gd.proj183.gardeBex.common.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.gd.proj183.routdata.common.bean.AddressBean;

import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 系统公用工具类
 */
public class Constants {
    /**
     * Request codes for startActivityForResult; the two values must stay distinct so
     * onActivityResult can tell which screen returned.
     */
    public static final int ReSetPasswordActivity=1;//登录验证修改密码requestCode标识
    public static final int LoginActivity=2;//登录验证修改密码requestCode标识
    //Activity容器
    public static ArrayList<Activity> activities=new ArrayList<Activity>();

    /**存放临时登录密码**/
    public static String loginPassword="";

    /**
     * 从配置字典读取的A-DESCODE值
     */
   public static String SIGN_DESCODE=DataDictionaryUtil.getValueFromAndoridConfigFor183("A-DESCODE");



    /***
     * 保存前一个界面标识
     */
    public static int isInGoto=-1;

    /**
     * Lazily filled by getSharedPreferences and then shared by every method here for the life of
     * the process.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * Only the first call uses its activity argument, which must then be non-null; later calls
     * return the cached instance and ignore the activity passed.
     */
    private static SharedPreferences getSharedPreferences(Activity activity){
        if (sharedPreferences==null) {
            sharedPreferences = activity.getSharedPreferences("addressinfo",
                    Activity.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /**
     * 清空缓存数据
     * @param activity
     */
    public static void clearAddress(Activity activity) {
        //实例化SharedPreferences对象（参数1：存储文件名称，参数2：存储方式）
        SharedPreferences mySharePreferences = getSharedPreferences(activity);
        //实例化SharedPreferences.Editor对象（第二步中的对象）
        SharedPreferences.Editor editor = mySharePreferences.edit();
        // pwd and check are read before clearing so they can be written back; a missing check
        // comes back as "1", the not-saved value used by getUserInfo.
        String pwd = mySharePreferences.getString("pwd", "");
        String check = mySharePreferences.getString("check", "1");
        //清空地址数据，保留密码信息
        editor.clear();
        // Editor.clear() is applied first at commit, whatever the call order, so these two puts
        // survive while every address key is removed.
        editor.putString("pwd", pwd);
        editor.putString("check", check);
        //提交当前数据
        editor.commit();
    }
    /**
     * 存入地址信息
     * @param activity
     * @param mInvoiceAddressBean
     */
    public static void saveAddress(Activity activity, AddressBean mInvoiceAddressBean,boolean isInvoice) {
        // A null bean is only logged and nothing is written.
        if (mInvoiceAddressBean == null) {
            Log.d("","AddressBean对象为null数据地址信息保存失败");
        }else{
            //实例化SharedPreferences对象（参数1：存储文件名称，参数2：存储方式）
            SharedPreferences mySharePreferences = getSharedPreferences(activity);
            //实例化SharedPreferences.Editor对象（第二步中的对象）
            SharedPreferences.Editor editor = mySharePreferences.edit();
            // isInvoice chooses the key set: bare keys here, "_"-prefixed keys in the else branch,
            // 18 fields each. Key names must match getAddress exactly, so a new field needs a put
            // in both branches here and a get in both branches there. A null getter value passed
            // to putString removes that key, and getAddress then returns "" for it.
            if (isInvoice) {
                //用putString的方法保存数据
                editor.putString("D44_70_RECORDNUM", mInvoiceAddressBean
                        .getD44_70_RECORDNUM());
                editor.putString("D44_70_RD_CUST_ID", mInvoiceAddressBean
                        .getD44_70_RD_CUST_ID());
                editor.putString("D44_70_RD_ALL_ADRESS", mInvoiceAddressBean
                        .getD44_70_RD_ALL_ADRESS());
                editor.putString("D44_70_RD_CITYNAME", mInvoiceAddressBean
                        .getD44_70_RD_CITYNAME());
                editor.putString("D44_70_RD_CITYCODE", mInvoiceAddressBean
                        .getD44_70_RD_CITYCODE());
                editor.putString("D44_70_RD_JD_NAME", mInvoiceAddressBean
                        .getD44_70_RD_JD_NAME());
                editor.putString("D44_70_RD_JD_NO", mInvoiceAddressBean
                        .getD44_70_RD_JD_NO());
                editor.putString("D44_70_RD_MP_NAME", mInvoiceAddressBean
                        .getD44_70_RD_MP_NAME());
                editor.putString("D44_70_RD_MP_NO", mInvoiceAddressBean
                        .getD44_70_RD_MP_NO());
                editor.putString("D44_70_RD_UNIT_NAME", mInvoiceAddressBean
                        .getD44_70_RD_UNIT_NAME());
                editor.putString("D44_70_RD_CONN_NAME", mInvoiceAddressBean
                        .getD44_70_RD_CONN_NAME());
                editor.putString("D44_70_RD_UNIT_NO", mInvoiceAddressBean.getD44_70_RD_UNIT_NO());
                editor.putString("D44_70_RD_YBHM", mInvoiceAddressBean.getD44_70_RD_YBHM());
                editor.putString("D44_70_RD_BILL_HEAD", mInvoiceAddressBean
                        .getD44_70_RD_BILL_HEAD());
                editor.putString("D44_70_RD_CONN_TEL", mInvoiceAddressBean
                        .getD44_70_RD_CONN_TEL());
                editor.putString("D44_70_RD_ADRESS_ID", mInvoiceAddressBean
                        .getD44_70_RD_ADRESS_ID());
                editor.putString("D44_70_FP_CSTMTYPE", mInvoiceAddressBean
                        .getD44_70_FP_CSTMTYPE());
                editor.putString("D44_70_ADD_SEQ", mInvoiceAddressBean.getD44_70_ADD_SEQ());
            } else {
                // Same 18 fields as the invoice branch, stored under "_"-prefixed keys so this
                // record does not overwrite the invoice one.
                editor.putString("_D44_70_RECORDNUM", mInvoiceAddressBean
                        .getD44_70_RECORDNUM());
                editor.putString("_D44_70_RD_CUST_ID", mInvoiceAddressBean
                        .getD44_70_RD_CUST_ID());
                editor.putString("_D44_70_RD_ALL_ADRESS", mInvoiceAddressBean
                        .getD44_70_RD_ALL_ADRESS());
                editor.putString("_D44_70_RD_CITYNAME", mInvoiceAddressBean
                        .getD44_70_RD_CITYNAME());
                editor.putString("_D44_70_RD_CITYCODE", mInvoiceAddressBean
                        .getD44_70_RD_CITYCODE());
                editor.putString("_D44_70_RD_JD_NAME", mInvoiceAddressBean
                        .getD44_70_RD_JD_NAME());
                editor.putString("_D44_70_RD_JD_NO", mInvoiceAddressBean
                        .getD44_70_RD_JD_NO());
                editor.putString("_D44_70_RD_MP_NAME", mInvoiceAddressBean
                        .getD44_70_RD_MP_NAME());
                editor.putString("_D44_70_RD_MP_NO", mInvoiceAddressBean
                        .getD44_70_RD_MP_NO());
                editor.putString("_D44_70_RD_UNIT_NAME", mInvoiceAddressBean
                        .getD44_70_RD_UNIT_NAME());
                editor.putString("_D44_70_RD_CONN_NAME", mInvoiceAddressBean
                        .getD44_70_RD_CONN_NAME());
                editor.putString("_D44_70_RD_UNIT_NO", mInvoiceAddressBean
                        .getD44_70_RD_UNIT_NO());
                editor.putString("_D44_70_RD_YBHM", mInvoiceAddressBean
                        .getD44_70_RD_YBHM());
                editor.putString("_D44_70_RD_BILL_HEAD", mInvoiceAddressBean
                        .getD44_70_RD_BILL_HEAD());
                editor.putString("_D44_70_RD_CONN_TEL", mInvoiceAddressBean
                        .getD44_70_RD_CONN_TEL());
                editor.putString("_D44_70_RD_ADRESS_ID", mInvoiceAddressBean
                        .getD44_70_RD_ADRESS_ID());
                editor.putString("_D44_70_FP_CSTMTYPE", mInvoiceAddressBean
                        .getD44_70_FP_CSTMTYPE());
                editor.putString("_D44_70_ADD_SEQ", mInvoiceAddressBean
                        .getD44_70_ADD_SEQ());
            }
            //提交当前数据
            editor.commit();
            editor.clear();
        }
    }
    /**
     * 取出地址信息
     * @param activity
     * @return
     */
    public static AddressBean getAddress(Activity activity,boolean isInvoice) {
        //实例化SharedPreferences对象（参数1：存储文件名称，参数2：存储方式）
        SharedPreferences spf = getSharedPreferences(activity);
        if (spf==null) {
            Log.d("","sharedPreferences2对象为null数据获取失败");
            return null;
        }else{
            // A fresh bean is always returned; any key never saved, or cleared by clearAddress,
            // reads as "", so an empty slot yields a bean of empty strings rather than null.
            AddressBean mInvoiceAddressBean = new AddressBean();
            // Must be called with the same isInvoice flag used in saveAddress, or the other
            // record's keys are read.
            if (isInvoice) {
                mInvoiceAddressBean.setD44_70_RECORDNUM(spf.getString(
                        "D44_70_RECORDNUM", ""));
                mInvoiceAddressBean.setD44_70_RD_CUST_ID(spf.getString(
                        "D44_70_RD_CUST_ID", ""));
                mInvoiceAddressBean.setD44_70_RD_ALL_ADRESS(spf.getString(
                        "D44_70_RD_ALL_ADRESS", ""));
                mInvoiceAddressBean.setD44_70_RD_CITYNAME(spf.getString(
                        "D44_70_RD_CITYNAME", ""));
                mInvoiceAddressBean.setD44_70_RD_CITYCODE(spf.getString(
                        "D44_70_RD_CITYCODE", ""));
                mInvoiceAddressBean.setD44_70_RD_JD_NAME(spf.getString(
                        "D44_70_RD_JD_NAME", ""));
                mInvoiceAddressBean.setD44_70_RD_JD_NO(spf.getString(
                        "D44_70_RD_JD_NO", ""));
                mInvoiceAddressBean.setD44_70_RD_MP_NAME(spf.getString(
                        "D44_70_RD_MP_NAME", ""));
                mInvoiceAddressBean.setD44_70_RD_MP_NO(spf.getString(
                        "D44_70_RD_MP_NO", ""));
                mInvoiceAddressBean.setD44_70_RD_UNIT_NAME(spf.getString(
                        "D44_70_RD_UNIT_NAME", ""));
                mInvoiceAddressBean.setD44_70_RD_CONN_NAME(spf.getString(
                        "D44_70_RD_CONN_NAME", ""));
                mInvoiceAddressBean.setD44_70_RD_UNIT_NO(spf.getString(
                        "D44_70_RD_UNIT_NO", ""));
                mInvoiceAddressBean.setD44_70_RD_YBHM(spf.getString(
                        "D44_70_RD_YBHM", ""));
                mInvoiceAddressBean.setD44_70_RD_BILL_HEAD(spf.getString(
                        "D44_70_RD_BILL_HEAD", ""));
                mInvoiceAddressBean.setD44_70_RD_CONN_TEL(spf.getString(
                        "D44_70_RD_CONN_TEL", ""));
                mInvoiceAddressBean.setD44_70_RD_ADRESS_ID(spf.getString(
                        "D44_70_RD_ADRESS_ID", ""));
                mInvoiceAddressBean.setD44_70_FP_CSTMTYPE(spf.getString(
                        "D44_70_FP_CSTMTYPE", ""));
                mInvoiceAddressBean.setD44_70_ADD_SEQ(spf.getString(
                        "D44_70_ADD_SEQ", ""));
            }else{
                mInvoiceAddressBean.setD44_70_RECORDNUM(spf.getString(
                        "_D44_70_RECORDNUM", ""));
                mInvoiceAddressBean.setD44_70_RD_CUST_ID(spf.getString(
                        "_D44_70_RD_CUST_ID", ""));
                mInvoiceAddressBean.setD44_70_RD_ALL_ADRESS(spf.getString(
                        "_D44_70_RD_ALL_ADRESS", ""));
                mInvoiceAddressBean.setD44_70_RD_CITYNAME(spf.getString(
                        "_D44_70_RD_CITYNAME", ""));
                mInvoiceAddressBean.setD44_70_RD_CITYCODE(spf.getString(
                        "_D44_70_RD_CITYCODE", ""));
                mInvoiceAddressBean.setD44_70_RD_JD_NAME(spf.getString(
                        "_D44_70_RD_JD_NAME", ""));
                mInvoiceAddressBean.setD44_70_RD_JD_NO(spf.getString(
                        "_D44_70_RD_JD_NO", ""));
                mInvoiceAddressBean.setD44_70_RD_MP_NAME(spf.getString(
                        "_D44_70_RD_MP_NAME", ""));
                mInvoiceAddressBean.setD44_70_RD_MP_NO(spf.getString(
                        "_D44_70_RD_MP_NO", ""));
                mInvoiceAddressBean.setD44_70_RD_UNIT_NAME(spf.getString(
                        "_D44_70_RD_UNIT_NAME", ""));
                mInvoiceAddressBean.setD44_70_RD_CONN_NAME(spf.getString(
                        "_D44_70_RD_CONN_NAME", ""));
                mInvoiceAddressBean.setD44_70_RD_UNIT_NO(spf.getString(
                        "_D44_70_RD_UNIT_NO", ""));
                mInvoiceAddressBean.setD44_70_RD_YBHM(spf.getString(
                        "_D44_70_RD_YBHM", ""));
                mInvoiceAddressBean.setD44_70_RD_BILL_HEAD(spf.getString(
                        "_D44_70_RD_BILL_HEAD", ""));
                mInvoiceAddressBean.setD44_70_RD_CONN_TEL(spf.getString(
                        "_D44_70_RD_CONN_TEL", ""));
                mInvoiceAddressBean.setD44_70_RD_ADRESS_ID(spf.getString(
                        "_D44_70_RD_ADRESS_ID", ""));
                mInvoiceAddressBean.setD44_70_FP_CSTMTYPE(spf.getString(
                        "_D44_70_FP_CSTMTYPE", ""));
                mInvoiceAddressBean.setD44_70_ADD_SEQ(spf.getString(
                        "_D44_70_ADD_SEQ", ""));
            }
            return mInvoiceAddressBean;
        }
    }
    /**
     * 获取信息
     */
    public static HashMap<String, String> getUserInfo(Activity activity) {
        // The returned map always holds exactly two entries, "pwd" and "check", with "" and "1"
        // when nothing has been saved.
        HashMap<String, String> user = new HashMap<String, String>();
        SharedPreferences sharedPreferences = getSharedPreferences(activity);
        user.put("pwd", sharedPreferences.getString("pwd", ""));
        // 默认 1：未保存密码
        user.put("check", sharedPreferences.getString("check", "1"));
        return user;
    }

    /**
     * 记录账号信息
     */
    public static void setSaveUserInfo(Activity activity,String pwd) {
        SharedPreferences.Editor editor = getSharedPreferences(activity).edit();
        // pwd must be non-null. "abc" stores pwd "abc" with check "0"; "" stores an empty pwd with
        // check "1", the not-saved value.
        if (pwd.length() > 0) {
            editor.putString("pwd", pwd);
            editor.putString("check", "0");
        } else {
            editor.putString("pwd", "");
            editor.putString("check", "1");
        }
        editor.commit();
    }

}
