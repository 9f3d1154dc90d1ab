/*
 * Shows the newspaper subscription cart held in the local SQLite table NEWSPAPERINFO and drives
 * ordering from it. onCreate loads every row on a worker thread, and mHanlder hands the resulting
 * OrderBean list to the expandable-list adapter on the UI thread. Each request goes out through
 * roudata_chianbu_jsonTools.sendMessage, and its answer arrives in onActivityResult under the same
 * request code. Changing a row's period runs request 4453280. The next-step button runs 4453292
 * for bookstore details, then 4453291 to add the order, then startOrderConfirm. Rows rejected by
 * 4453280 are kept in mFailedIds, and the adapter's static isOK flag mirrors that set; while it is
 * non-empty the next step is blocked.
 */
package gd.proj183.roudata.newspaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gardeBex.frame.view.CustomToast;
import com.gd.proj183.routdata.common.constant.Constant;
import com.gd.proj183.routdata.common.db.AppSQLiteManagerDB;
import com.gd.proj183.routdata.common.utils.ThreadPool;
import com.gd.proj183.routdata.common.utils.roudata_chianbu_jsonTools;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.util.Constants;
import gd.proj183.gardeBex.fun.order.NewspaperCallBackInterface;
import gd.proj183.roudata.bean.OrderBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 * 
 */
public class OrderListActivity extends CommonActivity implements View.OnClickListener,
		NewspaperCallBackInterface {

	Button btnSetting;
	Button btnNextStep;
	/**
	 * Request codes sent with sendMessage and matched in onActivityResult; three of them are the
	 * last four digits of the transaction code they go with, e.g. "4453292" uses 3292.
	 */
	private final int REQUEST_CODE_4453292 = 3292;
	private final int REQUEST_CODE_3648 = 3648;
	private final int REQUEST_CODE＿4453280 = 3280;
	private final int REQUEST_CODE_4453291 = 3291;
	/**
	 * Values for Message.what that getOrderInfoAndYear posts to mHanlder.
	 */
	private static final int OK = 1;
	private static final int NOT_OK = -1;
	ExpandableListView expOrderList;

	/**
	 * The list last delivered by mHanlder; the next-step check reads it, and so do the 4453291
	 * parameters and startOrderConfirm.
	 */
	List<OrderBean> listData;
	MBaseExpandableListAdapter mAdapter;
	private String D44_70_RD_DEPTCODE;
	private String OPER_ID;
	/**
	 * Overwritten for every row read in getOrderInfoAndYear, so it ends up holding the _YEAR of
	 * the last row read, which is the row with the lowest _ID.
	 */
	private int year;
	private String D44_70_RD_SDJXZQH;
	private String D44_70_RD_SDJMC;
	private String yclbh;
	private String D44_70_RD_CXH;
	private String D44_70_RD_SDRXM;
	private String unitCode;
	private OrderListLogic logic = null;
	/**
	 * Running cart total. It is rebuilt from the table by getSunMoney or getOrderInfoAndYear, and
	 * getOrderInfoAndYear writes it from a pool thread before mHanlder reads it.
	 */
	private BigDecimal sunMoney = new BigDecimal(0);
	public TextView txtSunMoney;
	public TextView txtSunNumber;

	private final int MAX_YEAR_COUNT = 2;
	/**
	 * Context saved by checkTime so the 4453280 result can update the right row and views; a
	 * second checkTime before that result arrives replaces it.
	 */
	private OrderBean mOrderBean;
	private int mGroupPosition;
	private Spinner mSpinnStartTime;
	private Spinner mSpinnEndTime;
	private int mTimeCount;
	private TextView mTxtPrice;
	private TextView mTxtSunMoney;
	/**
	 * Static reference set in onCreate and returned by getNewsContext.
	 */
	static Context mNewsContext;

	private int groupPotion = 0;
	/**
	 * _ID values of rows whose chosen period was rejected; the next step is refused while this set
	 * is non-empty.
	 */
	private final Set<Integer> mFailedIds = new HashSet<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The adapter and logic must exist before initView and the async load use them.
		// Registering in Constants.activities lets "继续订阅" finish every page in the flow.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newspaper_orderdetail);
		Constants.activities.add(this);
		mAdapter = new MBaseExpandableListAdapter(this);
		logic = new OrderListLogic();
		D44_70_RD_DEPTCODE = com.gd.proj183.routdata.common.constant.Constant.SDJBM;
		OPER_ID = com.gd.proj183.routdata.common.constant.Constant.OPER_ID;
		initView();
		getOrderInfoAndYear();
		mNewsContext = this;
	}

	/**
	 * check the time
	 * */
	public void checkTime(int groupPostion, OrderBean bean,
			Spinner spinnStartTime, Spinner spinnEndTime, int timeCount,
			TextView txtPrice, TextView txtSunMoney) {
		// Saves the row and its views so that the REQUEST_CODE＿4453280 branch of onActivityResult
		// can update them.
		mOrderBean = bean;
		mGroupPosition = groupPostion;
		mSpinnStartTime = spinnStartTime;
		mSpinnEndTime = spinnEndTime;
		mTimeCount = timeCount;
		mTxtPrice = txtPrice;
		mTxtSunMoney = txtSunMoney;

		// Takes this row's old amount off the total, e.g. price 12.50 × count 2 removes 25.00; a
		// successful check later replaces the total with a fresh sum from the table.
		BigDecimal price = new BigDecimal(bean.getPrice());
		BigDecimal count = new BigDecimal(bean.getCount());
		BigDecimal sun = price.multiply(count);
		sunMoney = sunMoney.subtract(sun);
		Log.e("----", "162line-->" + sunMoney);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("D44_70_RD_BK_CODE", bean.getCode());
		map.put("D44_70_RD_SUBSCRIBE_YEAR", String.valueOf(year));
		// Dashes are stripped from the start and end times before they are sent.
		map.put("D44_70_RD_DEAL_BEGIN_TIME", bean.getStartTime().replace("-", ""));
		map.put("D44_70_RD_DEAL_END_TIME", bean.getEndTime().replace("-", ""));

		roudata_chianbu_jsonTools.sendMessage(this,
				REQUEST_CODE＿4453280, map, "", "", "4453280");

	}


	/**
	 * Builds a list of size empty strings, e.g. 3 gives ["", "", ""].
	 */
	private ArrayList<String> getEmpltyStr(int size) {
		ArrayList<String> list = new ArrayList<String>(size);
		for (int i = 0; i < size; i++) {
			list.add("");
		}
		return list;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Order-add result: this branch looks only at data, not resultCode. The returned pre-order
		// code is passed on with the CXH field and the current list.
		if (requestCode == REQUEST_CODE_4453291) {
			if (data == null) {
				CustomToast.showToast(this, "增加订单失败！");
			} else {
				String mReturnedStr = data.getExtras().getString("keyReturnedStr");
				List<LinkedHashMap<String, String>> list = (List<LinkedHashMap<String, String>>) data
						.getSerializableExtra("messageMapList");
				try {
					JSONObject obj = new JSONObject(mReturnedStr);
					String D44_70_RD_PRE_ORDER_CODE = obj.getString("D44_70_RD_PRE_ORDER_CODE");
					startOrderConfirm(D44_70_RD_PRE_ORDER_CODE,
							D44_70_RD_CXH, listData);

				} catch (JSONException e) {
					e.printStackTrace();
					CustomToast.showToast(this, "增加订单失败！");
				}

			}
		}

		else if (requestCode == REQUEST_CODE_4453292) {
			Log.e("OrderListActivity", "REQUEST_CODE_4453292 returned.");
			switch (resultCode) {
			case Activity.RESULT_OK:
				String mReturnedStr = data.getExtras().getString("keyReturnedStr");
				if (!mReturnedStr.isEmpty()) {
					JSONObject obj;
					try {
						obj = new JSONObject(mReturnedStr);
						D44_70_RD_SDJMC = obj
								.getString("D44_70_RD_SDJMC");
						D44_70_RD_SDJXZQH = obj
								.getString("D44_70_RD_SDJXZQH");
						D44_70_RD_CXH = obj.getString("D44_70_RD_CXH");
						D44_70_RD_SDRXM = obj.getString("D44_70_RD_SDRXM");
						LinkedHashMap<String, Object> map = logic
								.getRequestParam_4453291(listData, yclbh,
										String.valueOf(year),
										D44_70_RD_SDJXZQH, D44_70_RD_SDJMC,
										D44_70_RD_SDRXM, D44_70_RD_CXH,
										D44_70_RD_DEPTCODE, txtSunMoney
												.getText().toString());

						roudata_chianbu_jsonTools.sendMessage(
								this, REQUEST_CODE_4453291,
								map, D44_70_RD_DEPTCODE,
								Constant.IMG_IP_ADDRESS, "4453291");
					} catch (Exception e) {
						CustomToast.showToast(this, "数据解析出错！");
					}

				} else {
					CustomToast.showToast(this, "数据解析出错！");
				}
				break;

			case Activity.RESULT_CANCELED:
				CustomToast.showToast(this, "数据解析出错！");
				break;
			}

		} else if (requestCode == REQUEST_CODE＿4453280) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				String mReturnedStr = data.getExtras().getString("keyReturnedStr");
				if (!mReturnedStr.isEmpty()) {
					Log.i("---111--", mReturnedStr);
					try {
						JSONObject obj = new JSONObject(mReturnedStr);
						String D44_70_RD_STAR_DATE = obj
								.getString("D44_70_RD_DEAL_BEGIN_TIME");
						String D44_70_RD_END_DATE = obj
								.getString("D44_70_RD_DEAL_END_TIME");
						Log.e("-------",
								D44_70_RD_STAR_DATE + "----11222---"
										+ D44_70_RD_END_DATE);
						// Both times equal to "0000" means the period cannot be subscribed; break
						// leaves the switch, so price and totals stay as they were.
						if (D44_70_RD_STAR_DATE != null
								&& D44_70_RD_STAR_DATE.trim().equals("0000")
								&& D44_70_RD_END_DATE != null
								&& D44_70_RD_END_DATE.trim().equals("0000")) {
							// 该时间段的报纸无法订阅
							CustomToast.showToast(this, "该时间段的报纸无法订阅！");
							// 不改变价格和总价
							mFailedIds.add(mOrderBean.getId());
							MBaseExpandableListAdapter.isOK = false;
							break;
						}
					} catch (JSONException e) {
						// A JSON parse failure is only printed, and control still falls through to
						// initOrderBeanAndInsertDB.
						e.printStackTrace();
					}

					
					if (!logic.initOrderBeanAndInsertDB(mReturnedStr, mOrderBean, this)) {
						CustomToast.showToast(this, "操作失败！");
						break;
					}
					// The row passed, so its id leaves the failed set, and isOK turns true only
					// when no other row is still failing.
					mFailedIds.remove(Integer.valueOf(mOrderBean.getId()));
					MBaseExpandableListAdapter.isOK = mFailedIds.isEmpty();
					// Row amount at two decimals, e.g. price 12.5 and count 3 give 12.50 × 3.00 =
					// 37.5000, shown as "37.50".
					BigDecimal price = new BigDecimal(mOrderBean.getPrice())
							.setScale(2, BigDecimal.ROUND_HALF_UP);
					BigDecimal count = new BigDecimal(mOrderBean.getCount())
							.setScale(2, BigDecimal.ROUND_HALF_UP);

					BigDecimal sun = price.multiply(count);
					// The grand total is summed again from the table rather than adjusted, so it
					// includes the values just written by initOrderBeanAndInsertDB.
					sunMoney = new BigDecimal(getSunMoney());
					Log.e("-----", "423line-->" + sunMoney);

					mTxtPrice.setText(mOrderBean.getPrice());
					mTxtPrice.invalidate();
					mTxtSunMoney.setText(sun.setScale(2,
							BigDecimal.ROUND_HALF_UP).toString());
					mTxtSunMoney.invalidate();
					txtSunMoney.setText(sunMoney.setScale(2,
							BigDecimal.ROUND_HALF_UP).toString());
					txtSunMoney.invalidate();
					mAdapter.setData(listData);
					mAdapter.notifyDataSetChanged();
					// Re-expands the edited group after the data change.
					expOrderList.expandGroup(mGroupPosition);
				}
				break;

			case Activity.RESULT_CANCELED:
				CustomToast.showToast(this, "时间验证失败，麻烦再次选择时间！");
				break;
			}

		} else if (requestCode == REQUEST_CODE_3648) {

			switch (resultCode) {
			case Activity.RESULT_OK:
				String mReturnedStr = data.getExtras().getString("keyReturnedStr");
				List<LinkedHashMap<String, String>> list = (List<LinkedHashMap<String, String>>) data
						.getSerializableExtra("messageMapList");

				list.isEmpty();

				break;

			}
		}

	}

	/**
	 * Sets _PRICE on every row sharing the given _UNITID.
	 */
	private void updateDBPrice(String unitId, String price) {

		String sql = "update NEWSPAPERINFO   set  _PRICE =? where _UNITID =? ";
		String[] args = new String[] { price, unitId };
		execSql(sql, args);
	}

	/**
	 * Closes and reopens the shared database instance, then sums _COUNT × _PRICE over all rows.
	 * Each _PRICE must be a decimal string that BigDecimal can parse. An empty table gives "0",
	 * and rows (2, "12.50") and (1, "3.0") give "28.00".
	 */
	private String getSunMoney() {
		AppSQLiteManagerDB db = AppSQLiteManagerDB.getInstance(this);
		db.close();
		db.open();
		String sql = "SELECT _PRICE,_COUNT   FROM NEWSPAPERINFO";
		Cursor cursor = db.rawQuery(sql, null);
		BigDecimal sun = new BigDecimal(0);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				int count = cursor.getInt(cursor.getColumnIndex("_COUNT"));
				String price = cursor.getString(cursor.getColumnIndex("_PRICE"));
				BigDecimal countB = new BigDecimal(count);
				BigDecimal priceB = new BigDecimal(price);
				BigDecimal oneSun = countB.multiply(priceB);
				sun = sun.add(oneSun);
				cursor.moveToNext();
			}
			cursor.close();
		}
		db.close();
		return sun.toString();
	}

	/**
	 * Runs one statement on a freshly reopened database and always returns zero.
	 */
	private BigDecimal execSql(String sql, String[] args) {
		BigDecimal price = new BigDecimal(0);
		AppSQLiteManagerDB db = AppSQLiteManagerDB.getInstance(this);
		db.close();
		db.open();
		db.execSQL(sql, args);
		db.close();
		return price;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Wires the title bar, the total and count labels, the next-step button and the list.
	 */
	private void initView() {
		Button btnBack = (Button) findViewById(R.id.public_title_back);
		btnBack.setOnClickListener(this);
		TextView txtMainTitle = (TextView) findViewById(R.id.public_title_name);
		txtMainTitle.setText("报刊订阅");

		btnSetting = (Button) findViewById(R.id.public_title_setting);
		btnSetting.setVisibility(View.VISIBLE);
		btnSetting.setText("继续订阅");
		btnSetting.setOnClickListener(this);

		txtSunMoney = (TextView) findViewById(R.id.txt_newspaper_sumMoney);
		txtSunNumber = (TextView) findViewById(R.id.txt_newspaper_numbercount);
		btnNextStep = (Button) findViewById(R.id.btn_newspaper_nextStep);
		btnNextStep.setOnClickListener(this);

		expOrderList = (ExpandableListView) findViewById(R.id.exp_newspaper_orderList);
		expOrderList.setGroupIndicator(null);
		expOrderList.setCacheColorHint(0);// 针对listview或gridview拉动时的背景色，默认background,颜色是不透明了，所以背景透明了。
		expOrderList
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					/**
					 * 组
					 */
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						
						// The expanded state is read before the loop collapses every group;
						// otherwise it would always be false. The result is a single open group
						// that toggles on click. Returning true stops the list's own toggle from
						// undoing this.
						int count = mAdapter.getGroupCount();

						boolean isGroupExpanded = expOrderList
								.isGroupExpanded(groupPosition);
						// 折叠全部的group
						for (int i = 0; i < count; i++) {
							expOrderList.collapseGroup(i);
						}
						
							// 如果原来没有打开，则展开
							if(isGroupExpanded){
								expOrderList.collapseGroup(groupPosition);
							}else{
								expOrderList.expandGroup(groupPosition);
							}
							
					
						Log.e("OrderListActivity", "527line--->" + groupPotion);
					
						return true;
					}
				});
	}
	
	
	/**
	 * Pushes a new list to the adapter. When the list is non-empty, either branch leaves
	 * groupPotion equal to position.
	 */
	public void refershListView(int position, List<OrderBean> listData){
		Log.e("OrderListActivity", "548line>>>>>>" + position);
		mAdapter.setData(listData);
		mAdapter.notifyDataSetChanged();
		int count = 0;
		if(listData != null && !listData.isEmpty()){
			count = listData.size();
		}
		Log.e("OrderListActivity", "537line>>>>" + count);
		if(count != 0){
			if(position == 0){
				groupPotion=0;
			}else{
				groupPotion=position;
			}
		}
		
		Log.e("OrderListActivity", "566line>>>>>" + groupPotion);
	}
	
	
	/**
	 * 删除
	 */
			@SuppressLint("NewApi")
			public void deleteNewspaperForOrderList(final int id) {
				final Dialog dialog = new Dialog(this, R.style.newdel_dialog);
				View fyView = getLayoutInflater().inflate(R.layout.dialog_orderlist_del,null);
				dialog.setCancelable(true);
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
					Window window = dialog.getWindow();
                    window.setContentView(fyView);
				}
				Button btnConfirm=(Button) fyView.findViewById(R.id.dialog_del_confirg);
				btnConfirm.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// When it is the last group, the whole table is cleared instead of one row
						// being deleted.
						if(mAdapter.getGroupCount()==1){
							clearData();
							if(dialog!=null){
								dialog.dismiss();
							}
		                
						}else{
				AppSQLiteManagerDB db = AppSQLiteManagerDB
						.getInstance(OrderListActivity.this);
				db.open();

				try {
					// On success the id leaves the failed set and the cart reloads from the table;
					// the reload runs in the background and its result goes through mHanlder.
					long deleteCount = db.delete("NEWSPAPERINFO", "_id", id);
					if (deleteCount > 0) {
						CustomToast.showToast(OrderListActivity.this,
								"删除成功！");
						mFailedIds.remove(Integer.valueOf(id));
						MBaseExpandableListAdapter.isOK = mFailedIds.isEmpty();
						getOrderInfoAndYear();
					} else {
						CustomToast.showToast(OrderListActivity.this,
								"删除失败！");
					}
			
				} catch (Exception e) {
					e.printStackTrace();
					CustomToast.showToast(OrderListActivity.this,
							"删除异常！");
				} finally {

					// The database is closed and the dialog dismissed on every path, including
					// exceptions.
					db.close();
					if(dialog!=null){
						dialog.dismiss();
					}
                   
				}
				
						}
						
					}
				});
				
				Button btnCacel=(Button) fyView.findViewById(R.id.dialog_del_cancel);
				btnCacel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						
					}
				});
			}
			/**
			 * Recomputes the total from the table instead of using money, and shows the item count
			 * from the adapter.
			 */
			public void additionSunMoney(BigDecimal money){
				sunMoney = new BigDecimal(getSunMoney());
				txtSunMoney.setText(sunMoney.setScale(2,
						BigDecimal.ROUND_HALF_UP).toString());
				txtSunNumber.setText(new StringBuilder().append(mAdapter.orderNewspaperCount()).toString());
			}
			/**
			 * Recomputes the total from the table; a zero total disables the next-step button.
			 */
			public void subtractionSunMoney(BigDecimal money){
				sunMoney = new BigDecimal(getSunMoney());
				txtSunMoney.setText(sunMoney.setScale(2,
						BigDecimal.ROUND_HALF_UP).toString());
				if(sunMoney.compareTo(new BigDecimal(0))==0){
					btnNextStep.setEnabled(false);
					btnNextStep.setFocusable(false);
				}
				
			}
			
			/**
			 * get all order
			 */
			private void getOrderInfoAndYear() {
				// Runs on ThreadPool. It reads rows newest first, builds one OrderBean per row,
				// and rebuilds sunMoney from zero. It posts OK with the list, or NOT_OK when the
				// cursor is null.
				ThreadPool.THREAD_POOL_EXECUTOR.execute(new Runnable() {

					@Override
					public void run() {
						AppSQLiteManagerDB db = AppSQLiteManagerDB
								.getInstance(OrderListActivity.this);
						db.close();
						db.open();
						String sql = "SELECT _ID,_CODE,_NAME,_PRICE,_RSSTYPE,_UNITID,_YEAR,_STARTTIME,_ENDTIME,_MAXSTARTTIME,_MAXENDTIME,_COUNT,_SUMMONEY ,_SXH,_BKCODE,_BDCS,_QDQ,_ZDQ,_QBQ,_QBZ,_SDJZDK,_SDJPDK   FROM NEWSPAPERINFO ORDER BY _ID DESC";
						Cursor cursor = db.rawQuery(sql, null);
						Message msg = mHanlder.obtainMessage();
						List<OrderBean> listResult = new ArrayList<OrderBean>();
						sunMoney = new BigDecimal(0);
						if (cursor != null) {
							cursor.moveToFirst();
							while (!cursor.isAfterLast()) {

								OrderBean orderInfo = new OrderBean();
								orderInfo.setId(cursor.getInt(cursor
										.getColumnIndex("_ID")));

								String unitId = cursor.getString(cursor
										.getColumnIndex("_UNITID"));
								orderInfo.setUnitCode(unitId);

								String code = cursor.getString(cursor
										.getColumnIndex("_CODE"));
								// Most text columns fall back to "" when null. _ENDTIME,
								// _MAXENDTIME and _SXH are stored as read.
								if (code == null)
									code = "";
								orderInfo.setCode(code);
								
								
								String name = cursor.getString(cursor
										.getColumnIndex("_NAME"));
								if (name == null)
									name = "";
								orderInfo.setName(name);

								String price = cursor.getString(cursor
										.getColumnIndex("_PRICE"));

								orderInfo.setPrice(String.valueOf(price));
								year = cursor.getInt(cursor.getColumnIndex("_YEAR"));
								orderInfo.setRssYear(year);

								String startTime = cursor.getString(cursor
										.getColumnIndex("_STARTTIME"));
								if (startTime == null)
									startTime = "";
								orderInfo.setStartTime(startTime);

								String maxStartTime = cursor.getString(cursor
										.getColumnIndex("_MAXSTARTTIME"));
								if (maxStartTime == null)
									maxStartTime = "";
								orderInfo.setMaxStartTime(maxStartTime);

								String endTime = cursor.getString(cursor
										.getColumnIndex("_ENDTIME"));
								orderInfo.setEndTime(endTime);

								String maxEndTime = cursor.getString(cursor
										.getColumnIndex("_MAXENDTIME"));
								orderInfo.setMaxEndTime(maxEndTime);

								int count = cursor.getInt(cursor
										.getColumnIndex("_COUNT"));
								orderInfo.setCount(count);
								BigDecimal countB = new BigDecimal(count);
								BigDecimal priceB = new BigDecimal(price);
								BigDecimal sun = countB.multiply(priceB);
								Log.e("----", "704line-->" + sunMoney);
								// Each row's amount is added to sunMoney, which was reset to zero
								// before the loop.
								sunMoney = sunMoney.add(sun);
								Log.e("----", "706line-->" + sunMoney);
								String summoney = cursor.getString(cursor
										.getColumnIndex("_SUMMONEY"));
								// _SUMMONEY is copied only when it is non-blank; otherwise the
								// bean keeps its own value.
								if (summoney != null
										&& !summoney.trim().equals("")) {
									orderInfo.setSunMoney(summoney);
								}

								orderInfo.setSxh(cursor.getString(cursor
										.getColumnIndex("_SXH")));
								String bkcode = cursor.getString(cursor
										.getColumnIndex("_BKCODE"));
								if (bkcode == null)
									bkcode = "";
								orderInfo.setBkCode(bkcode);

								String bdcs = cursor.getString(cursor.getColumnIndex("_BDCS"));
								if (bdcs == null)
									bdcs = "";
								orderInfo.setBDCS(bdcs);
								
								String qdq = cursor.getString(cursor.getColumnIndex("_QDQ"));
								if (qdq == null)
									qdq = "";
								orderInfo.setQDQ(qdq);
								
								String zdq = cursor.getString(cursor.getColumnIndex("_ZDQ"));
								if (zdq == null)
									zdq = "";
								orderInfo.setZDQ(zdq);
								
								String qbq = cursor.getString(cursor.getColumnIndex("_QBQ"));
								if (qbq == null)
									qbq = "";
								orderInfo.setQBQ(qbq);
								
								String qbz = cursor.getString(cursor.getColumnIndex("_QBZ"));
								if (qbz == null)
									qbz = "";
								orderInfo.setQBZ(qbz);
								
								String sdjzdk = cursor.getString(cursor.getColumnIndex("_SDJZDK"));
								if (sdjzdk == null)
									sdjzdk = "";
								orderInfo.setSDJZDK(sdjzdk);
								
								String sdjpdk = cursor.getString(cursor.getColumnIndex("_SDJPDK"));
								if (sdjpdk == null)
									sdjpdk = "";
								orderInfo.setSDJPDK(sdjpdk);
								
								listResult.add(orderInfo);
								cursor.moveToNext();
							}
							msg.what = OK;
							msg.obj = listResult;
							cursor.close();
						} else {
							msg.what = NOT_OK;
						}
						db.close();
						mHanlder.sendMessage(msg);
					}
				});

			}

			/**
			 * Empties the cart: deletes all rows, clears the failed set and resets isOK. It zeroes
			 * the total and the count, blanks the adapter and disables the next-step button.
			 */
			private void clearData() {
				btnNextStep.setEnabled(false);
				btnNextStep.setFocusable(false);
				AppSQLiteManagerDB db = AppSQLiteManagerDB
						.getInstance(OrderListActivity.this);
				db.close();
				db.open();
				db.executeSql("delete from NEWSPAPERINFO");
				db.close();
				mFailedIds.clear();
				MBaseExpandableListAdapter.isOK = true;

				sunMoney = new BigDecimal(0);
				txtSunMoney.setText(sunMoney.setScale(2,
						BigDecimal.ROUND_HALF_UP).toString());
				CustomToast.showToast(OrderListActivity.this, "购物车清空完成");
                  mAdapter.setData(null);
                  mAdapter.notifyDataSetChanged();
                  txtSunNumber.setText("0");
                  
			}

			/**
			 * Created as a field while the activity is built, so it runs on the UI thread and can
			 * touch views.
			 */
			Handler mHanlder = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					
					Log.e("----", "777line-->"+sunMoney);
					 // The total label is refreshed before the message kind is checked, so it runs
					 // for OK and NOT_OK alike.
					 txtSunMoney.setText(sunMoney.setScale(2,
							BigDecimal.ROUND_HALF_UP).toString());
					switch (msg.what) {

					case OK:
						listData = (List<OrderBean>) msg.obj;
						if (listData == null || listData.isEmpty()) {
							CustomToast.showToast(OrderListActivity.this, "没有找到数据");
						} else {
							mAdapter.setData(listData);
							mAdapter.notifyDataSetChanged();
						}
						// The adapter is set on every OK result, and the first group is expanded.
						expOrderList.setAdapter(mAdapter);
						// 默认展开第一组
						expOrderList.expandGroup(0);
						groupPotion =0;
						break;

					case NOT_OK:
						CustomToast.showToast(OrderListActivity.this, "没有找到数据");
						break;

					}
				}

			};

			@Override
			protected void onDestroy() {
				super.onDestroy();
				// Removes this page from the registry that the "继续订阅" button finishes.
				if (Constants.activities.contains(this)) {
					Constants.activities.remove(this);
				}
			}

			@Override
			public void onClick(View v) {
				// The back button finishes this page. "继续订阅" finishes every registered page.
				int id = v.getId();
				if (id == R.id.public_title_back) {
					finish();
				} else if (id == R.id.public_title_setting) {
					// 结束所有订阅报纸相关的activity
					for (Activity activity : Constants.activities) {
						activity.finish();
					}
				} else if (id == R.id.btn_newspaper_nextStep) {
					// Next step, in order: the cart must be non-empty, no row may be failing, and
					// the user must be logged in. Only then is 4453292 sent with the subscription
					// year, department code and operator id.
					if (listData == null || listData.size() == 0) {
						CustomToast.showToast(OrderListActivity.this, "购物车中没有报纸信息！");
					} else {
						if (!MBaseExpandableListAdapter.isOK || !mFailedIds.isEmpty()) {
							CustomToast.showToast(OrderListActivity.this, "订单中有不能订阅的报刊!");
							return;
						}
						if (!GlobalData.getInstance().isLogin()) {
							Toast.makeText(this, "请先登录！再点击下一步！", Toast.LENGTH_LONG)
									.show();
							provingIsLogin(OrderListActivity.class, null);
						} else {
							// 获取书店基本信息
							LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
							map.put("D44_70_RD_GW_DYNF", String.valueOf(year));
							map.put("D44_70_RD_DEPTCODE", D44_70_RD_DEPTCODE);
							map.put("D44_70_RD_OPER_ID", Constant.OPER_ID);

							roudata_chianbu_jsonTools.sendMessage(
									OrderListActivity.this, REQUEST_CODE_4453292,
									map, D44_70_RD_DEPTCODE, OPER_ID, "4453292");
						}
					}
				}
			}

			/**
			 * Delegates order confirmation to OrderListLogic with this activity as context.
			 */
			private void startOrderConfirm(String yxlh, String bkcxh,
					List<OrderBean> listData) {
				this.logic.startOrderConfirm(yxlh, bkcxh, listData,
						OrderListActivity.this);
			}


			public static Context getNewsContext() {
				return mNewsContext;
			}

			@Override
			public void onOrderGenerate(int result) {
				Log.e("OrderListActivity", "GET THE ORDER SUCCESS MSG, result = " + result);
				if (result == -1) {
					AppSQLiteManagerDB db = AppSQLiteManagerDB
							.getInstance(OrderListActivity.this);
					db.close();
					db.open();
					try {
						db.executeSql("delete from NEWSPAPERINFO where 1=1");
					} catch (Exception e) {
						e.printStackTrace();
						db.executeSql("delete from NEWSPAPERINFO where 1=1");
					} finally {
						db.close();
					}
				}
			}
}
