/*
 * Shows the user's saved addresses and, when opened with extras, lets the user pick one and return
 * it. On create, and after each successful add or edit, get4476210 sends a request keyed by the
 * user's number. The reply is handled in onActivityResult under REQUEST_CODE_4476210, where
 * setAdapter turns it into AddressBean rows and names the city and county from the local
 * dictionary. Tapping a row opens NewAddressActivity to edit it, and the title button opens it to
 * add one. The select button checks the adapter's chosen row against length limits before
 * returning it with RESULT_OK.
 */
package com.gd.proj183.routdata.common.address;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardeBex.frame.activity.BaseActivity;
import com.gardeBex.frame.view.CustomToast;
import com.gd.proj183.routdata.common.bean.AddressBean;
import com.gd.proj183.routdata.common.utils.roudata_chianbu_jsonTools;
import com.gd.routdata.R;

import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 地址管理主界面
 * 
 */
public class AddressMainActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Request code for editing an existing address from onItemClick.
	 */
	private static final int REQUEST_CODE_123 = 123;
	/**
	 * Request code for adding an address from gotoAddAddress.
	 */
	private static final int REQUEST_CODE_456 = 456;
	private static final int REQUEST_CODE_4453281 = 3281;
	/**
	 * Request code passed to sendMessage in get4476210; the list reply is read in onActivityResult
	 * under this same code.
	 */
	private static final int REQUEST_CODE_4476210 = 3282;

	/** 地址列表 **/
	ListView lv;
	/** 适配器 **/
	AddressAdapter adapter;
	LinearLayout rel_hintinfo, rel_address_main;
	/**
	 * True when the activity was started without extras; the screen is then for management only,
	 * with no select button and no radios.
	 */
	boolean isHide = false;
	private Button selected_btn;
	String addId = "";
	private Button btnSettting;
	String citycode = "";
	/**
	 * Holds the bean picked the last time the select button was pressed.
	 */
	AddressBean citycodeemptystateAddressBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_main);
		// 获取传入的数据
		Bundle data = getIntent().getExtras();
		rel_address_main = (LinearLayout) findViewById(R.id.rel_address_main);
		rel_hintinfo = (LinearLayout) findViewById(R.id.title_hintinfo);
		selected_btn = (Button) findViewById(R.id.selected_btn);
		Button back = (Button) findViewById(R.id.public_title_back);
		TextView tv = (TextView) findViewById(R.id.public_title_name);
		tv.setText("地址管理");
		btnSettting = (Button) findViewById(R.id.public_title_setting);
		btnSettting.setText("新增");
		// 没有传入数据时只做地址管理，隐藏选择按钮
		if (data == null) {
			this.isHide = true;
			selected_btn.setVisibility(View.GONE);
		} else {
			this.isHide = false;
			selected_btn.setVisibility(View.VISIBLE);
		}
		back.setOnClickListener(this);
		btnSettting.setOnClickListener(this);
		selected_btn.setOnClickListener(this);
		lv = (ListView) findViewById(R.id.lv_addressmain);
		lv.setOnItemClickListener(this);
		// The adapter starts with a null list, which its getCount treats as empty until setAdapter
		// supplies rows.
		adapter = new AddressAdapter(this, null, isHide);
		lv.setAdapter(adapter);

		// The list is fetched on every create, but rows appear only once the reply comes back
		// through onActivityResult.
		get4476210();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 进行页面跳转
		AddressBean	mAddressInfo = (AddressBean) adapter.getItem(position);
		Intent intent = new Intent(this, NewAddressActivity.class);
		intent.putExtra("obj",mAddressInfo);
		intent.putExtra("type", 3);
		// Type 3 is sent together with the bean for editing; a RESULT_OK reply reloads the whole
		// list.
		startActivityForResult(intent, REQUEST_CODE_123);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replies are acted on; any other result code leaves the list as it is.
		switch (resultCode) {
			case RESULT_OK:
				switch (requestCode) {
					case REQUEST_CODE_456:{
						get4476210();
					} return;
					case REQUEST_CODE_123:{
						get4476210();
					} return;
					case REQUEST_CODE_4476210:
					// The reply extras carry the raw response string and a parsed list of maps;
					// setAdapter uses the list only as an emptiness check.
					String mReturnedStr = data.getExtras().getString(
							"keyReturnedStr");
					List<Map<String, Object>> mReturnedList = (List<Map<String, Object>>) data
							.getSerializableExtra("messageMapList");
					setAdapter(mReturnedStr, mReturnedList);
					return;
				default:
					return;
			}
		default:
			break;
		}
	}

	/**
	 * 获取地址列表
	 * @param resultStr 返回的数据
	 * @param mReturnedList 
	 */
	private void setAdapter(String resultStr, List<Map<String, Object>> mReturnedList) {
		// An empty parsed list is treated as a failed request: a toast is shown and the current
		// rows stay.
		if(mReturnedList.isEmpty()){
			CustomToast.showToast(AddressMainActivity.this, "获取数据失败！");
			return;
		}

		LinkedHashMap<String, Object> map = roudata_chianbu_jsonTools.getMap(resultStr);
		/*记录条数*/
		int recordnum = Integer.parseInt(map.get("D44_70_RECORDNUM").toString());
		if (recordnum > 0) {
			lv.setVisibility(View.VISIBLE);
			rel_hintinfo.setVisibility(View.GONE);
			rel_address_main.setBackgroundColor(Color.parseColor("#F3F3F3"));
			ArrayList<String> D44_70_ADDID_list = roudata_chianbu_jsonTools.ja2list("D44_70_ADDID", map);
			ArrayList<String> D44_70_LINKMAN_list = roudata_chianbu_jsonTools
					.ja2list("D44_70_LINKMAN", map);
			ArrayList<String> D44_70_TELEPHONE_list = roudata_chianbu_jsonTools
					.ja2list("D44_70_TELEPHONE", map);
			ArrayList<String> D44_70_CSTM_POSTCODE_list = roudata_chianbu_jsonTools
					.ja2list("D44_70_CSTM_POSTCODE", map);
			ArrayList<String> D44_70_CITYCOE_list = roudata_chianbu_jsonTools
					.ja2list("D44_70_CITYCOE", map);
			ArrayList<String> D44_70_HOME_ADDRESS_list = roudata_chianbu_jsonTools
					.ja2list("D44_70_HOME_ADDRESS", map);
			roudata_chianbu_jsonTools
					.ja2list("D44_70_STANDARD_ADD", map);
			List<AddressBean> listData=new ArrayList<AddressBean>();
			// Each index builds one bean from the parallel field lists.
			for (int position = 0; position < recordnum; position++) {
				AddressBean bean=new AddressBean();
				bean.setD44_70_RD_CITYCODE(D44_70_CITYCOE_list.get(position));
				String city=getCityName(bean.getD44_70_RD_CITYCODE());
				String county=getCountyName(bean.getD44_70_RD_CITYCODE());
				String homeadd=D44_70_HOME_ADDRESS_list.get(position);
				homeadd=homeadd==null?"":homeadd;
				// Everything up to and including the first comma is dropped, so "a,b" keeps "b";
				// an address with no comma is kept whole.
				int p = homeadd.indexOf(",");
				if (p != -1)
					homeadd=homeadd.substring(p + 1);
				bean.setD44_70_RD_CITYNAME(city);
				bean.setD44_70_RD_ADRESS_ID(D44_70_ADDID_list.get(position));
				// The displayed address joins a fixed province prefix, the city, the county and
				// the trimmed home address; a city or county with no match adds nothing.
				bean.setD44_70_RD_ALL_ADRESS("广东" + city + county + homeadd);
				bean.setD44_70_HOME_ADDRESS(homeadd);
				bean.setD44_70_RD_CONN_NAME(D44_70_LINKMAN_list.get(position));
				bean.setD44_70_RD_CONN_TEL(D44_70_TELEPHONE_list.get(position));
				bean.setD44_70_POSTCODE(D44_70_CSTM_POSTCODE_list.get(position));
				// The postcode fills both the postcode and the YBHM field.
				bean.setD44_70_RD_YBHM(D44_70_CSTM_POSTCODE_list.get(position));
				listData.add(bean);
			}
			adapter.setData(listData);
		} else {
			// With no records the adapter is emptied and the list is replaced by a tip read from
			// the configuration dictionary, shown as empty text when the value is null.
			adapter.setData(new ArrayList<AddressBean>());
			lv.setVisibility(View.GONE);
			rel_hintinfo.setVisibility(View.VISIBLE);
			TextView tipTextView = (TextView) findViewById(R.id.public_tip_info);
			String tip = DataDictionaryUtil.getValueFromAndoridConfigFor183(this,"A-NONADDRESSINFO_TIP");
			tip=tip==null?"":tip;
			tipTextView.setText("      " + tip);
		}
	}



	/**
	 * Holder for dictionary lookup results; the lookups below set only the name.
	 */
	class CityBean {
		// 城市名称
		String cityName;
		// 城市编码
		String cityCode;
		String JGBH;

		public String getJGBH() {
			return JGBH;
		}

		public void setJGBH(String jGBH) {
			JGBH = jGBH;
		}

		public String getCityName() {
			return cityName;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}

		public String getCityCode() {
			return cityCode;
		}

		public void setCityCode(String cityCode) {
			this.cityCode = cityCode;
		}

	}

	/**
	 * 根据城市码获取城市名字
	 * 
	 * @param cityCode
	 * @return
	 */
	public String getCityName(String cityCode) {
		// A null code, or one shorter than 10 characters, gives an empty name before any query
		// runs.
		if (null == cityCode || cityCode.length() < 10)
		{
			return "";
		}
		Cursor cursor = DataDictionaryUtil.queryDataWithLikeAndNotInclude(
				this, "GDCTCODE", "", "");
		if (cursor != null) {
			List<CityBean> listData = new ArrayList<CityBean>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				new StringBuilder(String.valueOf(cursor.getString(cursor
						.getColumnIndex("SERVICENAME")))).append("  ")
						.append(
								cursor.getString(cursor
										.getColumnIndex("SERVICECODE")))
						.append("  ").append(
								cursor.getString(cursor
										.getColumnIndex("SERVICENAME_BACKUP")))
						.toString();
				String backup = cursor.getString(cursor
						.getColumnIndex("SERVICENAME_BACKUP"));
				backup = backup.substring(0, 9);
				// Only the first 9 characters are compared on each side; after the first pass
				// cityCode is already 9 long, so cutting it again changes nothing.
				cityCode = cityCode.substring(0, 9);
				if (backup.equals(cityCode)) {
					CityBean bean = new CityBean();
					bean.setCityName(cursor.getString(cursor
							.getColumnIndex("SERVICENAME")));
					listData.add(bean);
				}
				cursor.moveToNext();
			}
			cursor.close();
			// A name is returned only for exactly one match; no match or several matches give an
			// empty string, as does a null cursor.
			if (listData.size() == 1) {
				CityBean bean = listData.get(0);
				return bean.getCityName();
			} else {
				return "";
			}
		} else {
			return "";
		}
	}
	/**
	 * 根据县城码获取县城名称
	 * @param cityCode
	 * @return
	 */

	public String getCountyName(String cityCode) {
		// 从字典数据库查询县区数据
		Cursor cursor = DataDictionaryUtil.queryDataWithLikeAndNotInclude(
				this, "REGION", "", "");
		if (cursor != null) {
			List<CityBean> listData = new ArrayList<CityBean>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String backup = cursor.getString(cursor
						.getColumnIndex("SERVICECODE"));
				// Unlike getCityName, this compares the whole code with SERVICECODE, and a null
				// code matches no row; the same one-match rule then applies.
				if (backup.equals(cityCode)) {
					CityBean bean = new CityBean();
					bean.setCityName(cursor.getString(cursor
							.getColumnIndex("SERVICENAME")));
					listData.add(bean);
				}
				cursor.moveToNext();
			}
			cursor.close();
			if (listData.size() == 1) {
				CityBean bean = listData.get(0);
				return bean.getCityName();
			} else {
				return "";
			}
		} else {
			return "";
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.public_title_back) {
			finish();
		} else if (id == R.id.public_title_setting) {
			gotoAddAddress();
		} else if (id == R.id.selected_btn) {
			int index = adapter.getPositionIndex();
			// An index at or past the count, such as 0 on an empty list, ends the press without
			// returning anything.
			if (index >= adapter.getCount()) {
				return;
			}
			citycodeemptystateAddressBean = (AddressBean) adapter.getItem(index);
			String homeadd = citycodeemptystateAddressBean.getD44_70_HOME_ADDRESS();
			String name = citycodeemptystateAddressBean.getD44_70_RD_CONN_NAME();

			/** 县后面的地址 */
			// 地址的中文数量
			int raAmount = 0;
			// Chinese characters weigh 2 and every other character weighs 1, so the home address
			// may weigh at most 60; for example, 25 Chinese plus 12 other characters weigh 62 and
			// are rejected.
			raAmount = getChineseNum(homeadd);
			// 地址的英文和符号数量
			int abAmount = homeadd.length() - raAmount;
			// 地址总长度，最长30个中文,
			if (raAmount * 2 + abAmount > 60) {
				Toast.makeText(this,"地址长度不能超过30个汉字，请修改！", Toast.LENGTH_SHORT).show();
				return;
			}

			/** 姓名 */
			raAmount = getChineseNum(name);

			// 符号数量
			abAmount = name.length() - raAmount;

			// 姓名总长度，最长20个中文,
			if (raAmount * 2 + abAmount > 40) {
				// Reached when the name weighs more than 40 by the same rule; 20 Chinese
				// characters weigh 40 and pass, while one more character fails.
				Toast.makeText(this, "姓名超过40个字节，请修改！", Toast.LENGTH_SHORT).show();
				return;
			}

			Intent data = new Intent();
			data.putExtra("obj", citycodeemptystateAddressBean);
			// The chosen bean goes back to the caller under "obj" before the activity closes.
			setResult(RESULT_OK, data);
			// 返回上一级
			finish();
			Toast.makeText(this, "地址修改成功", Toast.LENGTH_SHORT).show();
		}
	}

	private void gotoAddAddress() {
		Intent it = new Intent(AddressMainActivity.this,NewAddressActivity.class);
		// Type 4 with AddressType 2 opens the add form; a RESULT_OK reply reloads the list.
		it.putExtra("type", 4);
		it.putExtra("AddressType", 2);
		startActivityForResult(it,REQUEST_CODE_456);
	}

	public void get4476210() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// The request carries only the logged-in user's VIP number from GlobalData.
		map.put("D44_70_CUSTMNUM", GlobalData.getInstance().getUserBean().getVipNo());
		roudata_chianbu_jsonTools.sendMessage(AddressMainActivity.this, REQUEST_CODE_4476210, map,
				"", "", "4476210");
	}

	/**
	 * 获取中文字符的个数
	 * 
	 * @param str
	 * @return int
	 */
	public static int getChineseNum(String str) {
		int count = 0;
		// Matches one character at a time in the range U+4E00 to U+9FA5, so the count equals the
		// number of such characters; for example, "ab" followed by two such characters gives 2.
		String regEx = "[\\u4e00-\\u9fa5]";
		// 编译正则表达式
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);

		while (m.find()) {
			count++;
		}
		return count;
	}
}
