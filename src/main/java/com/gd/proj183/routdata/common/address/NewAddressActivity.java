/*
 * Runs a form screen for creating or editing a delivery address: contact name, phone, city and
 * district chosen from dictionary lists, then street, doorplate, room and a free-text detail line.
 * Street and doorplate text is checked against remote lookup service 4453283, whose candidates
 * appear in a single-choice dialog; the choice supplies the codes that are saved. Saving builds a
 * field map for service 4476200 and, when that result returns, hands an AddressBean back through
 * setResult, a package-local broadcast, or both. The shared string fields, the isJD flag and the
 * afterRowStr/afterDoorplateStr snapshots carry state between the asynchronous request and result
 * callbacks.
 */
package com.gd.proj183.routdata.common.address;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gardeBex.frame.activity.BaseActivity;
import com.gardeBex.frame.view.CustomToast;
import com.gd.proj183.routdata.common.bean.AddressBean;
import com.gd.proj183.routdata.common.db.DictionaryDB;
import com.gd.proj183.routdata.common.db.DictionaryDB.CityBean;
import com.gd.proj183.routdata.common.utils.ThreadPool;
import com.gd.proj183.routdata.common.utils.roudata_chianbu_jsonTools;
import com.gd.routdata.R;

import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Form screen that listens both to the title-bar clicks and to focus changes of the street and
 * doorplate fields, where losing focus can start a lookup.
 */
public class NewAddressActivity extends BaseActivity implements OnClickListener,
		OnFocusChangeListener {
    
    /**
     * Request code for the street/doorplate lookup; onActivityResult matches results against it,
     * and isJD tells which kind of lookup produced them.
     */
    private final int requestCode_4453283 = 3283;
    private final int requestCode_4453282 = 3282;
    /**
     * Request code for the save call to service 4476200; a RESULT_OK under this code builds the
     * saved AddressBean and finishes the screen.
     */
    private final int requestCode_4476200 = 200;
    /**
     * Values for the ADDRESS_TYPE_TAG intent extra; checkInput uses them to pick which address
     * fields are mandatory.
     */
    public static final int ADDRESS_TYPE_NEWSPAPER = 1;
    public static final int ADDRESS_TYPE_MORE = 2;
    public static final int ADDRESS_TYPE_NOT_NEWSPAPER = 3;
    private static final String TAG = "NewsAddressActivity";
    public static final String ADDRESS_TYPE_TAG = "AddressType";
    /**
     * Defaults to ADDRESS_TYPE_MORE when the caller sends no type, so only the detail address is
     * then required.
     */
    private int addressType = ADDRESS_TYPE_MORE;
    /**
     * Values for the REQUEST_TAB intent extra; they set the title, the add/update flag sent to the
     * server and how the saved result is returned.
     */
    public static final int REQUET_TYPE_ADDRESS = 1;
    public static final int REQUEST_TYPE_INVOICE = 2;
    public static final int REQUEST_TYPE_ADDRESS_UPDATE = 3;
    public static final int REQUEST_TYPE_ADD = 4;
    private int requestType = REQUET_TYPE_ADDRESS;
    public static final String REQUEST_TAB = "type";
    /**
     * Broadcast action and extra key used by sendResultBroadcast to deliver the saved AddressBean.
     */
    public static final String RESULT_ACTION = "new";
    public static final String RESULT_TAB = "addressInfo";

    private Button btnTitleBack;
    private TextView txtTitleLabel;
    private Button btnTitleMore;

    private EditText editName;
    private EditText editPhoneNumber;
    private TextView txtProvince;
    private ImageView rowSearch;// 搜索街道位置
    private ImageView doorplateSearch;// 搜索门牌号
    private Spinner spinCity;
    private Spinner spinDistrict;
    EditText edit_postcode;
    private EditText editRow;
    private EditText editDoorplate;
    private EditText editMuroto;
    private EditText editDetailaddress;
    private Button btnAffirm;
    private LinearLayout linNewaddAndInv;

    // 地址信息
    private String codeOfCity = "";// 区的c code
    private String strProvince = "";
    private String strCity = "";
    /**
     * Name and code of the chosen city and district; the lookups send the district name when one
     * is set, otherwise the city name.
     */
    private String strCityCode = "";
    private String strDistrict = "";
    private String strDistrictCode = "";
    private String strName = "";
    private String strPhoneNumber = "";
    private String strRow = "";
    /**
     * Code of the street confirmed in the pick dialog; a doorplate lookup needs it and is refused
     * while it is empty.
     */
    private String strRowCode = "";
    private String strDoorplate = "";
    private String strDoorplateCode = "";
    private String strMuroto = "";
    /**
     * Standard address string, rebuilt by getAllAddress_1 before each save and copied into the
     * returned bean.
     */
    private String allAddress = "";// 标准地址
    /**
     * Identifiers of the record being edited, taken from the incoming bean; they stay empty when
     * adding.
     */
    private String strAddresId = "";
    private String D44_70_ADD_SEQ = "";

    /**
     * Detail address line that is saved; it is refreshed from the detail field by
     * checkDetailAddress and the confirm button.
     */
    private String strDetailAddress = "";
    /**
     * Street and doorplate text last confirmed through the dialog or loaded for editing; when a
     * field still equals its snapshot the lookup is skipped as unchanged.
     */
    private String afterRowStr = ""; // 改变之后的row
    private String afterDoorplateStr = ""; // 门牌改变之后的
    /**
     * Counts spinner selection callbacks so that the first two, which happen while the spinners
     * are being filled and preset, do not wipe the loaded street fields.
     */
    private int countSpinner = 0;
    /**
     * Starts at -1 and becomes 0 in onCreate; while it is 0, the first time the room field turns
     * empty restores strDetailAddress instead of rebuilding the detail line.
     */
    private int countDetailAddress = -1;
    
    /**
     * City and district lists; index 0 of each is a placeholder row with no code, and positions
     * line up with the spinner entries built by getCitys.
     */
    DictionaryDB mDictionaryDB;
    // 市、区两个list
    List<DictionaryDB.CityBean> listCity;
    List<DictionaryDB.CityBean> listDistrict;

    /**
     * Code of the edited record, used when a city is selected to preselect the district whose code
     * equals it; empty when adding.
     */
    private String codeOfCitys = "";// 修改地址时，存储原有的区码，为了正确显示区
    /**
     * Index picked in the lookup dialog; reset to 0 each time the dialog opens to match the
     * default checked row.
     */
    private int whichForeign = 0;//要选择的是哪一个external
    /**
     * Set just before each lookup is sent and read when the result arrives to choose between
     * street keys and doorplate keys.
     */
    private boolean isJD = true;// true-查询街道 false-查询门牌
    boolean firstTime = false;
    int po = 0;
    
    /**
     * Reads the request and address type from the intent, wires the views and listeners, fills the
     * city spinner and, in update mode, loads the incoming bean into the form.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDictionaryDB = new DictionaryDB();
        setContentView(R.layout.activity_new_address_and_invoice);
        
        Intent intent = getIntent();
        requestType = intent.getIntExtra(REQUEST_TAB, REQUET_TYPE_ADDRESS);
        addressType = intent.getIntExtra(ADDRESS_TYPE_TAG, ADDRESS_TYPE_MORE);

        // title
        btnTitleBack = (Button) findViewById(R.id.public_title_back);
        btnTitleBack.setOnClickListener(this);
        txtTitleLabel = (TextView) findViewById(R.id.public_title_name);
        txtTitleLabel.setPadding(4, 0, 4, 0);
        btnTitleMore = (Button) findViewById(R.id.public_title_setting);
        btnTitleMore.setVisibility(View.GONE);

        editName = (EditText) findViewById(R.id.edit_newaddAndInv_name);
        editPhoneNumber = (EditText) findViewById(R.id.edit_newaddAndInv_linkPhone);
        txtProvince = (TextView) findViewById(R.id.txt_newaddAndInv_province);
        rowSearch = (ImageView) findViewById(R.id.imageview_row_search);
        doorplateSearch = (ImageView) findViewById(R.id.imageview_doorplate_search);

        spinCity = (Spinner) findViewById(R.id.spin_newaddAndInv_city);
        spinDistrict = (Spinner) findViewById(R.id.spin_newaddAndInv_district);
        editRow = (EditText) findViewById(R.id.edit_newaddAndInv_row);
        editDoorplate = (EditText) findViewById(R.id.edit_newaddAndInv_doorplate);
        editMuroto = (EditText) findViewById(R.id.edit_newaddAndInv_muroto);
        btnAffirm = (Button) findViewById(R.id.btn_newaddAndInv_affirm);
        // The confirm button has its own listener; the title back button goes through onClick.
        btnAffirm.setOnClickListener(btnAffirmOnClickListener);
        
        btnAffirm.setText("确定");
        // Moves the counter from -1 to 0, arming the one-time restore in the room field's watcher.
        countDetailAddress += 1;

        editDetailaddress = (EditText) findViewById(R.id.edit_newaddAndInv_detailaddress);
        linNewaddAndInv = (LinearLayout) findViewById(R.id.lin_newaddAndInv_lin);
        edit_postcode = (EditText) findViewById(R.id.edit_postcode);
     // 按钮搜索
        rowSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearchRow();
            }
        });
        // 按钮搜索
        doorplateSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearchDoorplate();
            }
        });

        // 设置监听
        editRow.setOnFocusChangeListener(this);
        editDoorplate.setOnFocusChangeListener(this);

        // Shows the street search icon only while the field holds text and has focus; an empty
        // field always hides it.
        editRow.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (arg0.length() > 0) {
                    if (editRow.isFocused()) {
                        rowSearch.setVisibility(View.VISIBLE);
                    } else {
                        rowSearch.setVisibility(View.GONE);
                    }
                } else {
                    rowSearch.setVisibility(View.GONE);
                }
            }
        });

        // Same rule for the doorplate search icon: visible only with text and focus.
        editDoorplate.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (arg0.length() > 0) {
                    if (editDoorplate.isFocused()) {
                        doorplateSearch.setVisibility(View.VISIBLE);
                    } else {
                        doorplateSearch.setVisibility(View.GONE);
                    }
                } else {
                    doorplateSearch.setVisibility(View.GONE);
                }
            }
        });

        // Any other field gaining or losing focus hides both search icons.
        OnFocusChangeListener changeListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                rowSearch.setVisibility(View.GONE);
                doorplateSearch.setVisibility(View.GONE);
            }
        };
        editMuroto.setOnFocusChangeListener(changeListener);
        editName.setOnFocusChangeListener(changeListener);
        editDetailaddress.setOnFocusChangeListener(changeListener);
        editPhoneNumber.setOnFocusChangeListener(changeListener);
        // Rebuilds the detail line from the structured fields as the room text changes, for
        // example street "中山路", doorplate "12号" and room "301" give "中山路12号301"; nothing is
        // written unless both street and doorplate are filled.
        editMuroto.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (arg0.length() > 0) {
                    String editRowStr = editRow.getText().toString();
                    String editDoorplateStr = editDoorplate.getText().toString();
                    if (editRowStr.length() > 0 && editDoorplateStr.length() > 0) {
                        editDetailaddress.setText(editRowStr + editDoorplateStr
                                + editMuroto.getText().toString());
                    }
                } else {
                    // The first time the room text goes empty, the detail field is reset to the
                    // stored detail address and the counter leaves 0; later empties fall back to
                    // street plus doorplate.
                    if (countDetailAddress == 0) {
                        // 第一次自动删除
                        countDetailAddress++;
                        editDetailaddress.setText(strDetailAddress);
                    } else {
                        if (editRow.getText().toString().trim().length() > 0
                                && editDoorplate.getText().toString().trim().length() > 0) {
                            editDetailaddress.setText(editRow.getText().toString()
                                    + editDoorplate.getText().toString());
                        }
                    }
                }
            }
        });
        // 查询市区列表
        listCity = mDictionaryDB.getCityList(this);
        listDistrict = mDictionaryDB.getDistrict(this,
                "000044001000000");

        // 向城市集合第一个添加数据，用来提示选择市。防止误操作
        DictionaryDB mDictionaryDB = new DictionaryDB();
        CityBean citybean = mDictionaryDB.new CityBean();
        citybean.setCityName("请选择市");
        listCity.add(0, citybean);
        String[] citys = getCitys(listCity);
        
        initSpin(spinCity, citys);

        // In update mode the title changes and the form is filled from the serialized bean passed
        // under "obj".
        if (requestType == REQUEST_TYPE_ADDRESS_UPDATE) {
            // 如果是修改信息，则给界面各个控件赋值
            txtTitleLabel.setText("修改地址信息");
            AddressBean addressInfo = (AddressBean) intent.getSerializableExtra("obj");
            // 给控件赋值
            setViewValue(addressInfo);
        } else {
            txtTitleLabel.setText("新增");
        }

        TextView public_tip_info = (TextView) findViewById(R.id.public_tip_info);
        // The tip text comes from configuration key "A-ADDRESSMNG_TIP"; a missing value shows as
        // blank padding.
        String tip = DataDictionaryUtil.getValueFromAndoridConfigFor183(this,
                "A-ADDRESSMNG_TIP");
        if (tip == null) {
            tip = "";
        }
        public_tip_info.setText("      " + tip);
    }
    
    /**
     * 按钮查询门牌
     */
    private void doSearchDoorplate() {
        // 获取界面数据
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // Builds a doorplate lookup: requires a street name in the field, a street code already
        // confirmed by the dialog, and a doorplate name, each failure giving its own toast. The
        // street is sent by code, not by name, and up to 200 rows are asked for.
        strRow = editRow.getText().toString();
        if (strRow != null && !strRow.trim().equals("")) {// 道路不为空
            if (strRowCode != null && !strRowCode.trim().equals("")) {
                strDoorplate = editDoorplate.getText().toString();
                if (strDoorplate != null && !strDoorplate.trim().equals("")) {
                    // Marks the pending result as a doorplate list before the request goes out.
                    isJD = false;
                    // 调用门牌查询接口
                    // 城市名称:有区时传区名，否则传用户选的市
                    String cityNames = "";
                    if (strDistrict != null && !strDistrict.trim().equals("")) {// 区
                        cityNames = strDistrict;
                    } else {
                        cityNames = strCity;//city
                    }
                    // 城市名称
                    map.put("D44_70_RD_CITYNAME", cityNames);
                    // 街道名称
                    map.put("D44_70_RD_JD_NAME", "");
                    // 街道编码
                    map.put("D44_70_RD_JD_NO",
                            strRowCode == null ? "" : strRowCode);
                    // 门牌名称
                    map.put("D44_70_RD_MP_NAME", strDoorplate);
                    // 页码
                    map.put("D44_70_PAGECODE", "1");
                    // 返回行数
                    map.put("D44_70_PAGENUM", "200");

                    roudata_chianbu_jsonTools.sendMessage(this, requestCode_4453283, map, "",
                            "", "4453283");
                } else {
                    showToast("请输入门牌号");
                }
            } else {
                showToast("请选择正确的街道名称！");
            }
        } else {
            showToast("请输入街道名称!");
        }
    }

    /**
     * 清除地址
     */
    private void cleanCity() {
        // Clears the street, doorplate and room values and fields, plus the detail line, used when
        // the city or district changes after the initial setup.
        strRow = "";
        strRowCode = "";
        strDoorplate = "";
        strDoorplateCode = "";
        strMuroto = "";
        editRow.setText("");
        editDoorplate.setText("");
        editMuroto.setText("");
        editDetailaddress.setText("");
    }

    /**
     * 查询街道位置
     */
    private void doSearchRow() {
        // 获取界面数据
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // Builds a street lookup from the street name alone, within the chosen district or else
        // the city, asking for up to 20 rows; an empty street field only gives a toast.
        strRow = editRow.getText().toString();
        if (strRow != null && !strRow.trim().equals("")) {// 道路不为空
            // 调用道路查询接口
            isJD = true;
            String cityNames = "";
            if (strDistrict != null && !strDistrict.trim().equals("")) {// 区
                cityNames = strDistrict;
            } else {
                cityNames = strCity;//city
            }
            // 城市名称
            map.put("D44_70_RD_CITYNAME", cityNames);
            // 街道名称
            map.put("D44_70_RD_JD_NAME", strRow);
            // 街道编码
            map.put("D44_70_RD_JD_NO", "");
            // 门牌名称
            map.put("D44_70_RD_MP_NAME", "");
            // 页码
            map.put("D44_70_PAGECODE", "1");
            // 返回行数
            map.put("D44_70_PAGENUM", "20");

            roudata_chianbu_jsonTools.sendMessage(this, requestCode_4453283, map, "", "",
                    "4453283");
        } else {
            showToast("请输入街道名称!");
        }
    }

    /** 给界面各个控件赋值(主要用于修改地址信息用) */
    private void setViewValue(AddressBean addressInfo) {
        // Copies the edited record into the fields and widgets, then presets the city spinner,
        // which in turn loads the districts.
        this.D44_70_ADD_SEQ = addressInfo.getD44_70_ADD_SEQ();
        this.strAddresId = addressInfo.getD44_70_RD_ADRESS_ID();
        this.strName = addressInfo.getD44_70_RD_CONN_NAME();
        this.strPhoneNumber = addressInfo.getD44_70_RD_CONN_TEL();
        this.strCity = addressInfo.getD44_70_RD_CITYNAME();
        this.strCityCode = addressInfo.getD44_70_RD_CITYCODE();
        // Only codes of at least 15 characters set codeOfCity here; shorter or empty codes leave
        // it empty until a spinner selection sets it.
        if (strCityCode != null && !strCityCode.equals("")) {
            if (strCityCode.length() >= 15) {
                strCityCode.substring(0,15);
                codeOfCity = strCityCode.substring(0,15);
            }
        }
        this.strRow = addressInfo.getD44_70_RD_JD_NAME();
        this.strRowCode = addressInfo.getD44_70_RD_JD_NO();
        this.strDoorplate = addressInfo.getD44_70_RD_MP_NAME();
        this.strDoorplateCode = addressInfo.getD44_70_RD_MP_NO();
        this.strMuroto = addressInfo.getD44_70_RD_UNIT_NAME();
        this.allAddress = addressInfo.getD44_70_RD_ALL_ADRESS();
        this.strDetailAddress = addressInfo.getD44_70_HOME_ADDRESS();
        this.strAddresId = addressInfo.getD44_70_RD_ADRESS_ID();

        // Snapshots of the loaded street and doorplate make confirm and focus loss treat these
        // values as already checked, so an unchanged record saves without a lookup.
        afterRowStr = getValue(strRow);
        afterDoorplateStr = getValue(strDoorplate);

        // 邮政编码
        edit_postcode.setText(addressInfo.getD44_70_POSTCODE());
        // The detail field is set before the room field; setting the room text runs its watcher,
        // which may replace the detail line with street + doorplate + room or, when the room is
        // empty, restore the stored detail address.
        editDetailaddress.setText(strDetailAddress);
        editRow.setText(getValue(strRow));
        editName.setText(getValue(strName));
        editPhoneNumber.setText(getValue(strPhoneNumber));
        editDoorplate.setText(getValue(strDoorplate));
        editMuroto.setText(getValue(strMuroto));
        txtTitleLabel.setText("修改地址信息");
        // Kept so the district spinner can preselect the record's district once the city selection
        // loads the district list.
        codeOfCitys = strCityCode;

        // 设置默认城市
        setDefaultCity(strCity, listCity, spinCity);
    }

    /**
     * 设置默认地址
     * 
     * @param city_from_server
     * @param listCity2
     * @param spinCity2
     */
    private String setDefaultCity(String city_from_server, List<CityBean> listCity2,
            Spinner spinCity2) {
        // Returns null for an empty city name or when no list can be loaded; otherwise the match
        // itself runs over the listCity field and the spinCity field through setDefaultSelected.
        String cityCode = null;
        if (city_from_server == null || city_from_server.trim().equals("")) {// 城市为空
            // 直接返回
        } else {
            if (listCity2 == null) {
                listCity2 = mDictionaryDB.getCityList(this);
            }
            if (listCity2 == null) {// 后台还是为空
                // 直接返回
            } else {// 判断是否在现有城市列表中，如果在，设置默认选择
                cityCode = setDefaultSelected(city_from_server, spinCity);
            }
        }
        return cityCode;
    }

    /**
     * Scans listCity in order and selects the first entry whose name equals the trimmed server
     * name, for example list [placeholder, A, B] and name "B" selects position 2 and returns B's
     * code; no match returns null and leaves the selection unchanged.
     */
    private String setDefaultSelected(String city_from_server, Spinner spiner) {
        String result = null;
        int count = 0;
        for (CityBean bean : listCity) {
            String cityName = bean.getCityName();
            if (city_from_server.trim().equals(cityName)) {// 相等，设置相应项
                spiner.setSelection(count);
                result = bean.getCityCode();// 返回城市代码
                break;
            }
            count++;
        }
        return result;
    }

    /*
     * 由全详细地址获得省市区的数据
     */
    private String getDirctionary(String allAddress2) {
        // Takes the part from index 6 up to the last "区" at or before offset 6 of the remainder;
        // for "广东省广州市天河区..." the remainder "天河区..." has "区" at 2, so the end is 2+6+1=9 and the
        // result is "天河区". With no such "区" the end is 6 and the result is empty; strings shorter
        // than 6 characters throw.
        String dirctionary = allAddress2.substring(6, allAddress2.substring(6)
                .lastIndexOf("区", 6)
                + 6
                + 1);

        return dirctionary;
    }

    /*
     * 判断是否为null和"null"串，转空值
     */
    private String getValue(String str) {
        // Turns null and the literal text "null" (ignoring surrounding spaces) into an empty
        // string, since loaded bean values may carry either.
        if (str == null || str.trim().equals("null")) {
            return "";
        } else
            return str;
    }

    /**
     * 获取list中的城市名称放在string数组中
     * 
     * @param list2
     * @return
     */
    private String[] getCitys(List<DictionaryDB.CityBean> list2) {
        // Builds the spinner labels in list order, so spinner position i always refers to list
        // element i, placeholder included.
        int listCount = list2.size();
        String[] citys = new String[listCount];
        for (int i = 0; i < listCount; i++) {
            CityBean bean = list2.get(i);
            citys[i] = bean.getCityName();
        }
        return citys;
    }

    /**
     * Keeps only the focused field's search icon visible, then on focus loss of the street or
     * doorplate field sends a lookup unless the text still equals its confirmed snapshot.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int viewId = v.getId();
        if (viewId == R.id.edit_newaddAndInv_row) {
            // 点击行，自动隐藏搜索门牌的按钮
            doorplateSearch.setVisibility(View.GONE);
            if (hasFocus) {
                if (editRow.getText().toString().length() > 0) {
                    if (editRow.isFocused()) {
                        rowSearch.setVisibility(View.VISIBLE);
                    } else {
                        rowSearch.setVisibility(View.GONE);
                    }
                } else {
                    rowSearch.setVisibility(View.GONE);
                }
            } else {
                rowSearch.setVisibility(View.GONE);
            }
        }
        if (viewId == R.id.edit_newaddAndInv_doorplate) {
            // 点击门牌号，自动隐藏搜索街道位置的按钮
            rowSearch.setVisibility(View.GONE);
            if (hasFocus) {
                if (editDoorplate.getText().toString().length() > 0) {
                    if (editDoorplate.isFocused()) {
                        doorplateSearch.setVisibility(View.VISIBLE);
                    } else {
                        doorplateSearch.setVisibility(View.GONE);
                    }
                } else {
                    doorplateSearch.setVisibility(View.GONE);
                }
            } else {
                doorplateSearch.setVisibility(View.GONE);
            }
        }
        // Gaining focus only updates icons; lookups run on losing focus.
        if (hasFocus) {
            // 获得焦点时不查询
            return;
        } else {
            // 失去焦点
            // 获取界面数据
            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
            strRow = editRow.getText().toString();
            // An empty street field blocks both kinds of lookup, so leaving the doorplate field
            // with no street also shows the street toast.
            if (strRow != null && !strRow.trim().equals("")) {// 道路不为空
                if (viewId == R.id.edit_newaddAndInv_row) {
                    // Unchanged street text, such as after picking from the dialog or loading an
                    // edit, skips the lookup.
                    if (afterRowStr.equals(editRow.getText().toString())) {
                        // 如果这两次相等，则不请求，直接返回
                        return;
                    } else {
                        // 调用道路查询接口
                        isJD = true;
                        String cityNames = "";
                        if (strDistrict != null && !strDistrict.trim().equals("")) {// 区
                            cityNames = strDistrict;
                        } else {
                            cityNames = strCity;//city
                        }
                        // 城市名称
                        map.put("D44_70_RD_CITYNAME", cityNames);
                        // 街道名称
                        map.put("D44_70_RD_JD_NAME", strRow);
                        // 街道编码
                        map.put("D44_70_RD_JD_NO", "");
                        // 门牌名称
                        map.put("D44_70_RD_MP_NAME", "");
                        // 页码
                        map.put("D44_70_PAGECODE", "1");
                        // 返回行数
                        map.put("D44_70_PAGENUM", "20");
                    }
                } else if (viewId == R.id.edit_newaddAndInv_doorplate) {
                    // Unchanged doorplate text skips the lookup; a changed one still needs a
                    // confirmed street code and a non-empty doorplate.
                    if (afterDoorplateStr.equals(editDoorplate.getText().toString())) {
                        // 如果这两次相等，则不请求，直接返回
                        return;
                    } else {
                        if (strRowCode != null && !strRowCode.trim().equals("")) {
                            strDoorplate = editDoorplate.getText().toString();
                            if (strDoorplate != null && !strDoorplate.trim().equals("")) {
                                isJD = false;
                                // 调用门牌查询接口
                                // 城市名称:有区时传区名，否则传用户选的市
                                String cityNames = "";
                                if (strDistrict != null && !strDistrict.trim().equals("")) {// 区
                                    cityNames = strDistrict;
                                } else {
                                    cityNames = strCity;//city
                                }
                                // 城市名称
                                map.put("D44_70_RD_CITYNAME", cityNames);
                                // 街道名称
                                map.put("D44_70_RD_JD_NAME", "");
                                // 街道编码
                                map.put("D44_70_RD_JD_NO", strRowCode == null ? "" : strRowCode);
                                // 门牌名称
                                map.put("D44_70_RD_MP_NAME", strDoorplate);
                                // 页码
                                map.put("D44_70_PAGECODE", "1");
                                // 返回行数
                                map.put("D44_70_PAGENUM", "200");
                            } else {
                                // 门牌为空
                                showToast("请输入门牌号");
                                return;
                            }
                        } else {
                            // 街道编码为空
                            showToast("请选择正确的街道名称！");
                            return;
                        }
                    }
                }

                // Reached only after one of the two branches has filled the map; both kinds of
                // lookup use the same request code.
                roudata_chianbu_jsonTools.sendMessage(this, requestCode_4453283, map, "", "",
                        "4453283");
            } else {
                showToast("请输入街道名称!");
            }
        }
    }

    /**
     * Decides between saving and looking up: with street, doorplate and room all empty it saves
     * the detail line directly; with the street and doorplate both equal to their snapshots it
     * saves after requiring a room; otherwise it starts a lookup for whichever part changed.
     */
    OnClickListener btnAffirmOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (editRow.getText().toString().equals("")
                    && editDoorplate.getText().toString().equals("")
                    && editMuroto.getText().toString().equals("")) {
                // 全部为空，不需要走搜索方法，直接保存地址
                strDetailAddress = editDetailaddress.getText().toString();
                strRow = "";
                strRowCode = "";
                strDoorplate = "";
                strDoorplateCode = "";
                strMuroto = "";
                editRow.setText("");
                editDoorplate.setText("");
                editMuroto.setText("");
                // 请求服务
                request4476200();
                return;
            }

            // A non-empty street equal to its snapshot counts as confirmed; an empty or edited
            // street leads to a street lookup instead.
            if (!editRow.getText().toString().equals("") && afterRowStr.equals(editRow.getText().toString())) {
                // 当第一次，第二次相等的时候，表明未改动道路，需要判断门牌是否改动
                if (!editDoorplate.getText().toString().equals("")
                        && afterDoorplateStr.equals(editDoorplate.getText().toString())) {
                    // 当第一次，第二次相等的时候，表明未改动门牌，则户室不为空时保存地址
                		strName = editName.getText().toString();
                		strPhoneNumber = editPhoneNumber.getText().toString();
	                	strProvince = txtProvince.getText().toString();
	                	strRow = editRow.getText().toString();
	                	strDoorplate = editDoorplate.getText().toString();
	                	strMuroto = editMuroto.getText().toString();
	                	strDetailAddress = editDetailaddress.getText().toString();
                	// The room must be filled before saving a structured address; the fields read
                	// just above are what the save sends.
                	if (isEmpty(editMuroto.getText().toString())) {
                		showToast("户室不能为空");
                	} else {
                		// Both checks refresh the string fields from the form and may show a hint,
                		// but their results do not stop the save here; request4476200 validates
                		// again through checkInput.
                		checkDetailAddress();
                        checkNewspaperAddress();
                        request4476200();
                	}
                } else {
                    // 当前第一次，第二次不相等的时候，表明用户改动门牌成功，可以进行查询
                    doSearchDoorplate();
                }

            } else {
                // 当前第一次，第二次不相等的时候，表明用户改动道路成功，可以进行查询
                doSearchRow();
            }
        }
    };

    /**
     * 显示街道或门牌的查询结果，供用户单选
     * 
     * @param listName_external
     * @param listCode_external
     * @param isJD
     */
    private void showCodeList(final String[] listName_external,
            final String[] listCode_external, final boolean isJD) {

        // Lists the lookup candidates in a single-choice dialog and, on confirm, writes the chosen
        // name and its parallel code into the street or doorplate state.
        whichForeign = 0;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        if (isJD) {
            builder.setTitle("请选择街道名称");
        } else {
            builder.setTitle("请选择门牌名称");
        }
        
        // 0就是默认第一个
        builder.setSingleChoiceItems(listName_external, 0, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                whichForeign = which;
            }
        });

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isJD) {
                    // The snapshot is set to the chosen name so the later focus loss and confirm
                    // see the street as unchanged and do not query it again.
                    afterRowStr = listName_external[whichForeign];
                    strRowCode = listCode_external[whichForeign];
                    String rowName = listName_external[whichForeign];
                    editRow.setText(rowName);
                    // 重置查询条件
                    strDoorplate = "";
                    strDoorplateCode = "";
                    strMuroto = "";
                    strDetailAddress = "";
                    editDoorplate.setText(strDoorplate);
                    editMuroto.setText(strMuroto);
                    editDetailaddress.setText(rowName);
                } else {
                    // The chosen doorplate becomes the snapshot and supplies the doorplate code,
                    // and the detail line is rebuilt as street + doorplate + room.
                    afterDoorplateStr = listName_external[whichForeign];
                    strDoorplateCode = listCode_external[whichForeign];
                    String rowName = listName_external[whichForeign];
                    editDoorplate.setText(rowName);
                    editDetailaddress.setText(editRow.getText().toString()
                            + editDoorplate.getText().toString()
                            + editMuroto.getText().toString());
                }
            }
        });
        
        builder.show();
    }

    /**
     * Handles both service replies: lookup results open the pick dialog or report no match, and
     * the save reply builds the returned AddressBean and closes the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataString) {
        super.onActivityResult(requestCode, resultCode, dataString);

        if (requestCode == requestCode_4453283) {
            if (resultCode == RESULT_OK) {
                // The reply string is parsed into a map whose D44_70_MAXRECORD holds the record
                // count; a non-numeric value makes parseInt throw.
                String mReturnedStr = dataString.getExtras().getString("keyReturnedStr");
                if (mReturnedStr != null && !mReturnedStr.equals("")) {
                    LinkedHashMap map = roudata_chianbu_jsonTools
                            .getMap(mReturnedStr);
                    int recordnum = Integer.parseInt(map.get("D44_70_MAXRECORD").toString());
                    if (recordnum > 0) {// 有地址
                        // 显示select选项，并选择相应的项
                        // 同时适用于门牌的结果返回和道路的结果返回
                        ArrayList<String> arraylistName = null;
                        ArrayList<String> arraylistCode = null;
                        // isJD, set when the request went out, decides whether street or doorplate
                        // keys are read; names and codes are read as parallel lists.
                        if (isJD) {
                            arraylistName = roudata_chianbu_jsonTools.ja2list(
                                    "D44_70_RD_JD_NAME", map);
                            arraylistCode = roudata_chianbu_jsonTools.ja2list(
                                    "D44_70_RD_JD_NO", map);
                            
                        } else {
                            arraylistName = roudata_chianbu_jsonTools.ja2list(
                                    "D44_70_RD_MP_NAME", map);
                            arraylistCode = roudata_chianbu_jsonTools.ja2list(
                                    "D44_70_RD_MP_NO", map);
                        }
                        int count = arraylistName.size();
                        String[] listName = new String[count];
                        String[] listCode = new String[count];
                        for (int i = 0; i < count; i++) {
                            listName[i] = arraylistName.get(i);
                            listCode[i] = arraylistCode.get(i);
                        }

                        showCodeList(listName, listCode, isJD);
                        return;
                    } else {
                        // With no matches the stored code is cleared, so a later doorplate lookup
                        // or structured save cannot reuse a stale street or doorplate code.
                        if (isJD) {
                            strRowCode = "";
                            showToast("没有查找到该道路地址！");
                        } else {
                            strDoorplateCode = "";
                            showToast("没有查找到该门牌地址！");
                        }
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                showToast("获取数据失败！");
            }
        } else if (requestCode == requestCode_4476200) {
            if (resultCode == RESULT_OK) {// 更新服务返回OK
                dataString.getExtras().getString("keyReturnedStr");
                // 定义地址信息
                AddressBean addressInfo = new AddressBean();
                // codeOfCity must hold at least 15 characters here, as it did when the save
                // request was built.
                addressInfo.setD44_70_RD_CITYCODE(codeOfCity.substring(0, 15));
                addressInfo.setD44_70_RD_YBHM(edit_postcode.getText().toString());// 邮政编码
                addressInfo.setD44_70_POSTCODE(edit_postcode.getText().toString());
                addressInfo.setD44_70_RD_ADRESS_ID(strAddresId);
                addressInfo.setD44_70_ADD_SEQ(D44_70_ADD_SEQ);
                addressInfo.setD44_70_HOME_ADDRESS(strDetailAddress);
                addressInfo.setD44_70_RD_CUST_ID(GlobalData.getInstance().getUserBean()
                        .getVipNo());// 用户号
                addressInfo.setD44_70_RD_CONN_TEL(strPhoneNumber);
                addressInfo.setD44_70_RD_CONN_NAME(strName);
                addressInfo.setD44_70_RD_CITYNAME(strCity);// 城市名称
                addressInfo.setD44_70_RD_JD_NAME(strRow);
                addressInfo.setD44_70_RD_JD_NO(strRowCode == null || strRowCode.trim().equals("") ? ""
                        : strRowCode);
                addressInfo.setD44_70_RD_MP_NAME(strDoorplate);
                addressInfo.setD44_70_RD_MP_NO(strDoorplateCode == null
                        || strDoorplateCode.trim().equals("") ? "" : strDoorplateCode);
                addressInfo.setD44_70_RD_UNIT_NAME(strMuroto);
                addressInfo.setD44_70_RD_ALL_ADRESS(allAddress);
                // Update mode both broadcasts the bean and returns it through setResult; add mode
                // only returns it; any other request type only broadcasts.
                if (requestType == REQUEST_TYPE_ADDRESS_UPDATE) {
                    // 如果是编辑地址
                    // 发送广播通知我的地址界面
                    sendResultBroadcast(addressInfo);
                    Log.i(TAG, "694line   修改数据--->>");
                    Intent intent = new Intent();
                    intent.putExtra("obj", addressInfo);
                    setResult(Activity.RESULT_OK, intent);
                } else if (requestType == REQUEST_TYPE_ADD) {
                    // 如果是新增地址，则返回结果
                    Intent intent = new Intent();
                    intent.putExtra("obj", addressInfo);
                    setResult(Activity.RESULT_OK, intent);
                } else {
                    // 如果是服务进入的，则提供广播
                    sendResultBroadcast(addressInfo);
                }
                finish();
            } else {
                // 服务返回fail
                if (requestType == REQUEST_TYPE_ADD) {
                    showToast("增加地址失败");
                } else if (requestType == REQUEST_TYPE_ADDRESS_UPDATE) {
                    showToast("修改地址失败");
                } else {
                    showToast("增加地址失败");
                }
            }
        }
    }

    /**
     * 用来显示提示
     * 
     * @param hintTxt
     */
    private void showToast(String hintTxt) {
        // All plain hints go through the same custom toast.
        CustomToast.showToast(this,hintTxt);
    }

    /**
     * Wraps the labels in an adapter whose drop-down rows use a custom layout with a radio button,
     * and attaches the shared selection listener.
     */
    private void initSpin(Spinner spin, final String[] args) {
        if (spin.getId() == R.id.spin_newaddAndInv_city) {
        } else if (spin.getId() == R.id.spin_newaddAndInv_district) {
        }
        // 将字符串数组包装为adapter
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, args) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) NewAddressActivity.this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.sprinneritem, null);
                TextView txt = (TextView) view.findViewById(R.id.text1);
                RadioButton radioButton = (RadioButton) view.findViewById(R.id.rb);
                txt.setText(args[position]);
                // Position 0 is the placeholder row, so it gets larger text, a trailing colon and
                // no radio button.
                if (position == 0) {// 设置第一个提示样式
                    txt.setTextSize(18);
                    txt.setText(txt.getText().toString() + ":");
                    radioButton.setVisibility(View.INVISIBLE);
                }
                return view;
            }
        };
        spin.setAdapter(adapter);
        spin.setOnItemSelectedListener(new SpinnerSelectedListener());
    }

    /**
     * One listener serves both spinners and tells them apart by view id; selecting a city reloads
     * the district list, selecting a district narrows codeOfCity.
     */
    class SpinnerSelectedListener implements OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View arg1, int arg2, long arg3) {
            int viewId = parent.getId();
            countSpinner++;
            Log.i("Tang", "-----cleanCity---out" + countSpinner);
            // From the third callback on, a new selection clears the street-level fields because
            // their codes belong to the previous area.
            if (countSpinner > 2) {
                // 第二次以上才清空
                cleanCity();
                Log.i("Tang", "-----cleanCity---in");
            }
            if (R.id.spin_newaddAndInv_city == viewId) {
                CityBean bean = listCity.get(arg2);

                String city = bean.getCityName();
                String cityCode = bean.getCityCode();
                // The placeholder city has no code, so codeOfCity becomes null and saving is
                // refused until a real city is chosen.
                if (cityCode == null) {// 没有数据
                    codeOfCity = null;
                } else {
                    // 保存用户状态
                    strCity = city;//city
                    // A new city drops any earlier district name, so lookups use the city name
                    // until a district is picked.
                    strDistrict = "";
                    if (cityCode != null && !cityCode.equals("")) {
                        if (cityCode.length() > 15) {
                            cityCode.substring(0, 15);
                        }
                        strCityCode = cityCode;
                        codeOfCity = strCityCode;
                    }
                    
                    // 显示地区列表
                    Log.i(TAG, "744---->>>"+codeOfCity);
                    // The district list is reloaded for the selected city code and gets its own
                    // placeholder at index 0.
                    listDistrict = mDictionaryDB.getDistrict(NewAddressActivity.this,
                            cityCode);
                    DictionaryDB mDictionaryDB = new DictionaryDB();
                    CityBean citybean = mDictionaryDB.new CityBean();
                    citybean.setCityName("请选择区(县)");
                    listDistrict.add(0, citybean);
                    String[] districts = getCitys(listDistrict);
                    // Only the placeholder left means the city has no districts, so the district
                    // spinner is hidden and the city code stays in use.
                    if (districts == null || districts.length <= 1) {
                        spinDistrict.setVisibility(View.GONE);
                        strDistrict = "";
                    } else {
                        // 添加区选择的列表
                        spinDistrict.setVisibility(View.VISIBLE);
                        initSpin(spinDistrict,districts);
                        int count = listDistrict.size();
                        // Preselects the district whose code equals the edited record's code; with
                        // several matches the last one wins.
                        for (int i = 0; i < count; i++) {
                        	String districtCodes = listDistrict.get(i).getCityCode();
                        	if (districtCodes != null) {
	                        	Log.i(TAG, "805---->"+districtCodes+"--->>"+codeOfCitys);
	                        	Log.i(TAG, "805---->"+listDistrict.get(i).getCityName());
                        		if (districtCodes.trim().equals(codeOfCitys)) {
                        			// 设置默认区
                        			spinDistrict.setSelection(i);
                        			Log.i(TAG, "------806line--->>");
                        		}
                        	}
                        }
                    }
                }
            } else if (R.id.spin_newaddAndInv_district == viewId) {//区
                CityBean bean = listDistrict.get(arg2);
                String city = bean.getCityName();
                String cityCode = bean.getCityCode();
                // Picking the district placeholder clears codeOfCity as well, so when districts
                // are shown one must be chosen before saving.
                if (cityCode == null) {// 没有数据
                    // 置为null
                    strDistrictCode = null;
                    codeOfCity = null;
                } else {
                    // 保存用户位置状态
                    strDistrict = city;//city
                    strDistrictCode = cityCode;
                    // Only a district code of at least 15 characters replaces codeOfCity; shorter
                    // codes keep the city's value.
                    if (strDistrictCode != null && !strDistrictCode.trim().equals("")
                            && strDistrictCode.length() >= 15) {
                    	// 取code前15位
                    	codeOfCity = strDistrictCode.substring(0, 15);
                    }
                    Log.i(TAG, "786---->>>"+codeOfCity);
                }
            }
        }

        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }
    
    /**
     * Joins province, city, district, street, doorplate, room and detail with no separators into
     * the standard address sent on save; strProvince is only filled from txtProvince in the
     * confirm branch.
     */
    private String getAllAddress_1() {
        StringBuilder sb = new StringBuilder();
        sb.append(strProvince);
        sb.append(strCity);
        sb.append(strDistrict);
        sb.append(strRow);
        sb.append(strDoorplate);
        sb.append(strMuroto);
        sb.append(strDetailAddress);
        return sb.toString();
    }
    
    /**
     * Same joining but with only the area names, a comma, then the detail line.
     */
    private String getAllAddress_2() {
    	StringBuilder sb = new StringBuilder();
    	sb.append(strProvince);
    	sb.append(strCity);
    	sb.append(strDistrict);
    	sb.append(",");
    	sb.append(strDetailAddress);
    	return sb.toString();
    }
    
    
    // 手机端调用4476200服务，新增或修改地址
    private void request4476200() {
    	// 获取界面数据
        if (!checkInput()) {
            // checkInput refreshes name, phone and the type-dependent address fields and shows the
            // first missing-field hint; nothing is sent when it fails.
            return;
        }
        // Builds and sends the add-or-update request once the input passes the length, phone and
        // area checks below.
        allAddress = getAllAddress_1();
        String postcode = edit_postcode.getText().toString();
        // 验证长度，地址不能超过30个汉字
        int chineseCount = getChineseNum(strDetailAddress);
        int abCount = strDetailAddress.length() - chineseCount;
        if (strDetailAddress != null && chineseCount * 2 + abCount > 60) {
            Toast.makeText(this,"地址长度不能超过30个汉字，请修改！",Toast.LENGTH_SHORT).show();
            return;
        }
        // 姓名不能超过15个汉字
        int chineseCountName = getChineseNum(strName);
        int abCountName = strName.length() - chineseCountName;
        if (strName != null && chineseCountName * 2 + abCountName > 30) {
            Toast.makeText(this,"姓名超过15个汉字,请修改！",Toast.LENGTH_SHORT).show();
            return;
        }
        // 验证联系电话11位
        if (strPhoneNumber != null && strPhoneNumber.length() < 11) {
            Toast.makeText(this,"手机号码长度不够11位,请修改！",Toast.LENGTH_SHORT).show();
            return;
        }

        // 验证是否已选择市/区
        if (codeOfCity == null) {
            Toast.makeText(this,"请选择市/区(县)！",Toast.LENGTH_SHORT).show();
            return;
        }

        if (postcode == null || postcode != null && postcode.equals("")) {//邮编
            postcode = "";
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        
        
        // 类型：1修改 0新增
        if (requestType == REQUEST_TYPE_ADDRESS_UPDATE) {// 修改
            // Operation flag "1" updates an existing address, "0" adds a new one.
            map.put("D44_70_OPFLAG", "1");
        } else {// 增加
            map.put("D44_70_OPFLAG", "0");
        }
        // 用户号码
        map.put("D44_70_CUSTMNUM", GlobalData.getInstance().getUserBean()
                .getVipNo());
        // 收货地址id
        map.put("D44_70_ADDID", strAddresId == null ? "" : strAddresId);
        // 收货人名称
        map.put("D44_70_LINKMAN", strName != null && !strName.trim().equals("") ? strName : "");
        // 收货电话
        map.put("D44_70_TELEPHONE", strPhoneNumber != null && !strPhoneNumber.trim().equals("") ? strPhoneNumber : "");
        // 邮政编码
        map.put("D44_70_CSTM_POSTCODE", postcode);
        // 城市编码
        map.put("D44_70_CITYCOE", codeOfCity.substring(0, 15));
        // 详细地址
        map.put("D44_70_HOME_ADDRESS", strDetailAddress);
        // 标准地址
        map.put("D44_70_STANDARD_ADD", allAddress);

        roudata_chianbu_jsonTools.sendMessage(this, requestCode_4476200, map, "", "",
                "4476200");
    }

    /**
     * Message codes for mHandler; only OK is handled.
     */
    private final int OK = 1;
    private final int ERROR = -1;
    /**
     * Runs on the thread that created the activity; an OK message broadcasts the bean it carries
     * and closes the screen.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OK:
                    AddressBean addressInfo = (AddressBean) msg.obj;
                    // 发送广播通知我的地址界面，并关掉当前页面
                    sendResultBroadcast(addressInfo);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * 通过线程池向mHandler发送地址信息
     * 
     * @param addressInfo
     */
    private void requestService(final AddressBean addressInfo) {
        // Hands the bean to a pool thread that only posts it back to mHandler, so the broadcast
        // and finish happen through the handler.
        ThreadPool.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Message msg = mHandler.obtainMessage();
                msg.what = OK;

                msg.obj = addressInfo;// 构造对象消息，并发送出去

                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 检查输入
     * 
     * @return
     */
    private boolean checkInput() {
    	// Name and phone are checked first; only if both are filled does the address type decide
    	// the rest: the newspaper type needs street, doorplate and room, the other two known types
    	// need the detail line, and any other type passes.
    	boolean flag = false;
    	if (checkPublicInput()) {
    	    switch (addressType) {
    	        case ADDRESS_TYPE_NEWSPAPER:
    	        	if (checkNewspaperAddress()) {
    	        		flag = true;
    	        	}
    	            break;
    	        case ADDRESS_TYPE_MORE:
	        		if (checkDetailAddress()) {
	        			flag = true;
	        		}
    	            break;
    	        case ADDRESS_TYPE_NOT_NEWSPAPER:
	        		if (checkDetailAddress()) {
	        			flag = true;
	        		}
    	            break;
    	        default:
    	        	flag = true;
    	            break;
    	    }
    	}
    	return flag;
    }

    /**
     * 检查页面输入
     * 
     * @return
     */
    private boolean checkDetailAddress() {
    	// Also copies the detail field into strDetailAddress, which the save request relies on.
    	strDetailAddress = editDetailaddress.getText().toString();
    	boolean flag = true;
    	if (isEmpty(strDetailAddress)) {
    		errorHint("详细地址不能为空", editDetailaddress);
    		flag = false;
    	}
    	return flag;
    }
    
    
    /**
     * 检查页面输入
     * 
     * @return
     */
    private boolean checkPublicInput() {
    	// Reads name and phone into their fields and reports only the first missing one.
    	boolean flag = false;
    	strName = editName.getText().toString();
    	strPhoneNumber = editPhoneNumber.getText().toString();
    	if (isEmpty(strName)) {
    		errorHint("姓名不能为空", editName);
    	} else if (isEmpty(strPhoneNumber)) {
    		errorHint("电话号码不能为空", editPhoneNumber);
    	} else {
    		flag = true;
    	}
    	return flag;
    }

    /**
     * 检查页面输入
     * 
     * @return
     */
    private boolean checkNewspaperAddress() {
    	// Reads street, doorplate and room into their fields and reports only the first empty one.
    	boolean flag = false;
    	strRow = editRow.getText().toString();
    	strDoorplate = editDoorplate.getText().toString();
    	strMuroto = editMuroto.getText().toString();
    	if (isEmpty(strRow)) {
    		errorHint("街道不能为空", editRow);
    	} else if (isEmpty(strDoorplate)) {
    		errorHint("门牌号不能为空", editDoorplate);
    	} else if (isEmpty(strMuroto)) {
    		errorHint("户室不能为空", editMuroto);
    	} else {
    		flag = true;
    	}
    	return flag;
    }

    /**
     * Shows the hint as a custom toast.
     */
    private void errorHint(String hintTxt,EditText editText) {
        CustomToast.showToast(this,hintTxt);
    }

    /**
     * 判断字符串为空
     * 
     * @param str
     * @return 为空时，返回true,不为空返回false
     */
    private boolean isEmpty(String str) {
        // Only null or a zero-length string count as empty; a string of spaces counts as filled.
        if (str == null || str.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 发送广播
     * 
     * @param addressInfo
     */
    private void sendResultBroadcast(AddressBean addressInfo) {
        // The broadcast is limited to this app's package and carries the bean under RESULT_TAB.
        Intent intent = new Intent();
        intent.setAction(RESULT_ACTION);
        intent.setPackage(getPackageName());
        intent.putExtra(RESULT_TAB, addressInfo);
        // 发送广播
        sendBroadcast(intent);
    }

    /**
     * The back button closes the screen without saving; the settings button is hidden in onCreate.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.public_title_back == id) {
            finish();
        } else if (R.id.public_title_setting == id) {
        }
    }

    // 得到字符串中汉字的数量，传入字符串做参数
    public static int getChineseNum(String str) {
        // Counts characters in the range U+4E00 to U+9FA5 by repeated regex matching, for example
        // "中山路12号" gives 4; a null string throws.
        int count = 0;
        String regEx = "[\\u4e00-\\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);

        while (m.find()) {
            count++;
        }
        return count;
    }
}
