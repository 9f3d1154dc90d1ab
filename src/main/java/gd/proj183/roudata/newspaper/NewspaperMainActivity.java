/*
 * Shows a paged, searchable list of newspaper entries and opens a detail screen for a chosen one.
 * Each request goes out through roudata_chianbu_jsonTools.sendMessage tagged with one of the TYPE_
 * constants, and onActivityResult branches on that same value as requestCode to parse the reply
 * string. List replies become NewspaperBean lists posted to mHandler, which replaces or extends
 * the adapter depending on page. A detail reply is kept in bean and followed by a price request,
 * and only that price reply (or its cancellation) opens NewspaperDetailActivity. The fields page,
 * maxrecord, type, refreshType, strSearch, isZxing and bean are shared between these callbacks, so
 * their order of updates matters.
 */
package gd.proj183.roudata.newspaper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardeBex.frame.activity.BaseActivity;
import com.gardeBex.frame.view.CustomToast;
import com.gd.proj183.routdata.common.utils.JSONHelper;
import com.gd.proj183.routdata.common.utils.pulltorefresh.XListView;
import com.gd.proj183.routdata.common.utils.roudata_chianbu_jsonTools;
import com.zijunlin.Zxing.Demo.CaptureActivity;

import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.bean.UserBean;
import gd.proj183.gardeBex.fun.main.MainActivity;
import gd.proj183.roudata.bean.NewspaperBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewspaperMainActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
	/**
	 * 默认
	 */
	private static final int TYPE_DEFAULT = 1;
	/**
	 * These values double as the request codes matched in onActivityResult and as the mode the
	 * handler reads from type.
	 */
	private static final int TYPE_SEARCH = 2;
	private static final int TYPE_DETAIL = 3;
	private static final int TYPE_JGYS = 4;
	
	/**
	 * 是否是扫描方式
	 * */
	private boolean isZxing = false;
	/**
	 * 类别
	 * */
	private int type =  TYPE_DEFAULT;
	/**
	 * 请求类别 
	 * TYPE_DEFAULT 刷新和加载更多，使用  TYPE_DEFAULT
	 * TYPE_SEARCH 刷新和加载更多，使用  TYPE_SEARCH
	 * */
	private int refreshType = TYPE_DEFAULT;
	/**
	 * 报刊列表
	 * */
	XListView mListView;
	NewspaperAdapter mAdapter;
	/**
	 * 列表无数据时显示的TextView
	 * */
	TextView txtEmpty = null;
	/**
	 * 请求码
	 * */
	private static final int REQUEST_ZXING = 7876;
	/**
	 * 查询的EditText
	 * */
	EditText editSearch;
	/**
	 * 转圈
	 * */
	LinearLayout linLoading;
	/**
	 * 
	 * 存放数据集合
	 * 
	 * */
	List<Map<String, Object>> mReturnedList;
	/**
	 * 解析后数据
	 * */
	NewspaperBean bean;
	/**
	 * 用户登录名称
	 * */
	String loginName = null;
	/**
	 * 查询
	 * */
	private String strSearch = null;
	/**
	 * 是否是第一次请求
	 * */
	private boolean isOneClick = true;
	/**
	 * 数据总数
	 * */
	int maxrecord = 0;
	/**
	 * 返回报文
	 * */
	String mReturnedStr = "";
	/**
	 * 条码
	 * */
	final int what_zxing = 1222;
	/**
	 * 封面
	 * */
	private String imgId = "";
	/**
	 * Saved from the tapped list item and copied into the parsed detail bean when the detail reply
	 * has no image URL.
	 */
	private String imageURL;
	/**
	 * mBusinessServerReturnCode is never read or written again in this class.
	 */
	String mBusinessServerReturnCode = "";
    /**
     * Message codes for mHandler; what_zxing is handled exactly like OK.
     */
    private final int OK = 1;
    private final int ERROR = -1;
    /**
	 * 请求数目
	 * */
	private int page = 1;
	/**
	 * Page size, sent as D44_70_PAGENUM and also used to work out the total page count from
	 * maxrecord.
	 */
	private int pageNum = 20;
	/**
	 * Created as a field while the activity is constructed, so it delivers on the main thread and
	 * may touch views; every message hides the loading spinner first.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			linLoading.setVisibility(View.GONE);
			switch (msg.what) {
			case ERROR:
				// A failure on the first page swaps the list for the empty text, while a failure
				// on a later page only shows a toast and keeps the rows already loaded.
				if (page == 1) {
					mListView.setVisibility(View.GONE);
					txtEmpty.setVisibility(View.VISIBLE);
				} else {
					showToast("没有加载到数据！");
				}
				break;
			case OK:
			case what_zxing:
				// For list modes, page 1 replaces the adapter contents and later pages append; a
				// null obj (zero records) is passed through to the adapter as is.
				if (type == TYPE_DEFAULT
						|| type == TYPE_SEARCH) {
					if (!mListView.isShown()) {
						mListView.setVisibility(View.VISIBLE);
						txtEmpty.setVisibility(View.GONE);
					}
					if (page == 1) {
						if (msg.obj == null) {
							mAdapter.setData(null);
						} else {
							@SuppressWarnings("unchecked")
							ArrayList<NewspaperBean> listData = (ArrayList<NewspaperBean>) msg.obj;
							mAdapter.setData(listData);
						}
					} else {
						if (msg.obj == null) {
							mAdapter.addDatas(null);
						} else {
							@SuppressWarnings("unchecked")
							ArrayList<NewspaperBean> listData = (ArrayList<NewspaperBean>) msg.obj;

							mAdapter.addDatas(listData);
						}
					}
					
				}  else{
					//获得的数据对象并未封装
					NewspaperBean bean = (NewspaperBean) msg.obj;
					if (bean != null) {
						Intent intent = new Intent();
						intent.setClass(NewspaperMainActivity.this, NewspaperDetailActivity.class);
						intent.putExtra("obj", bean);
						startActivity(intent);
					} else {
						showToast("数据出错！");
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newspaper_main);
		initView();
		mAdapter = new NewspaperAdapter(this, mListView);
		mListView.setAdapter(mAdapter);
		GlobalData.context = this;
		GlobalData instance = GlobalData.getInstance();
		// If there is no instance or no user, loginName stays null and the default request then
		// sends an empty customer id.
		if (instance != null) {
			UserBean userBean = instance.getUserBean();
			if (userBean != null) {
				loginName = userBean.getVipNo();
			}
		}
		type = TYPE_DEFAULT;
		refreshType = TYPE_DEFAULT;
		// The first load is always page 1 of the default listing.
		sendMessage(page, pageNum, type, null);
	}

	/**
	 * 优惠金额
	 * */
	private void sendMessage_4453296(String mCompanyID, String memberLevel, String orderAmount) {
		// Setting type to TYPE_JGYS is what routes the reply into the price branch of
		// onActivityResult.
		type = TYPE_JGYS;
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("D44_70_MERCH_ID",mCompanyID);
		map.put("D44_70_CSTM_LEVEL", memberLevel);
		map.put("D44_70_PRICE1", orderAmount);
		roudata_chianbu_jsonTools.sendMessage(this, type, map, "", "", "4453296");
	}
	private void startDetailActivity(NewspaperBean bean2) {
		Intent intent = new Intent();
		intent.setClass(this, NewspaperDetailActivity.class);
		intent.putExtra("obj", bean2);
		startActivity(intent);
		
	}
	private void showToast(String string) {
		CustomToast.showToast(this, string);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("------", String.valueOf(requestCode == REQUEST_ZXING) + "---->>>");
		if (requestCode == REQUEST_ZXING) {//条码
			Log.e("-----------", "条码");
			if (data != null) {
				// Blank scanned text counts as a failure and clears isZxing, so later list replies
				// are not treated as scan results.
				String zxingStr = data.getExtras().getString("ZXING");
				if(zxingStr != null && !zxingStr.trim().equals("")){
					editSearch.setText(zxingStr);
					strSearch = zxingStr;
					Log.e("-----", zxingStr + "<----");
					page = 1;
					type = TYPE_SEARCH;
					refreshType = TYPE_SEARCH;
					// isZxing stays true here, so the reply to this search goes through the scan
					// handling below.
					sendMessage(page, pageNum,type, zxingStr);
				} else {
					showToast("获取条码数据失败");
					isZxing = false;
				}
			} else {
				showToast("获取条码数据失败");
				isZxing = false;
			}
			
		} else {// 其他
			switch (resultCode) {
			case RESULT_OK:
				mReturnedStr = data.getExtras().getString("keyReturnedStr");
				mReturnedList = (List<Map<String, Object>>) data.getSerializableExtra("messageMapList");
				// The detail reply does not open the screen directly: it is parsed into bean and
				// chained into a price request.
				if (requestCode == TYPE_DETAIL) {
					Log.e("----", "详细");
					if (mReturnedStr != null && !mReturnedStr.equals("")) {
						try {
							JSONObject json = new JSONObject(mReturnedStr);
							bean = JSONHelper.parseObject(json, NewspaperBean.class);
							// Missing image fields are filled from the values saved earlier:
							// imageURL on a list tap, imgId on a single scan match.
							if(bean.getIMAGE_URL() == null){
								bean.setIMAGE_URL(imageURL);
							}
							if(bean.getD44_70_RD_PICTURE_ID() == null){
								bean.setD44_70_RD_PICTURE_ID(imgId);
							}
							String D44_70_MERCH_ID = bean.getD44_70_RD_UNIT_NO();
							// The customer level is always sent empty, and a missing year price
							// becomes an empty string.
							String D44_70_CSTM_LEVEL = "";
							String D44_70_PRICE1 = bean.getD44_70_RD_YEAR_PRICE();
							if(D44_70_PRICE1 == null){
								D44_70_PRICE1 = "";
							}
							sendMessage_4453296(D44_70_MERCH_ID, D44_70_CSTM_LEVEL, D44_70_PRICE1);
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("数据解析出错！");
						}

					}
				} else if(requestCode == TYPE_JGYS){
					Log.e("----", "优惠金额");
					if (mReturnedStr != null && !mReturnedStr.equals("")) {
						LinkedHashMap innerMap = roudata_chianbu_jsonTools.getMap(mReturnedStr);
						String D44_70_RECORDNUM = innerMap.get("D44_70_RECORDNUM").toString();
						int recordnum = Integer.parseInt(D44_70_RECORDNUM);
						// Zero records leaves the promo price empty; otherwise the first
						// D44_70_PRICE1 value from the reply is used.
						if(recordnum <= 0){
							bean.setD44_70_RD_ROMOTO_PRICE("");
						} else {
							ArrayList<String> D44_70_PRICE2_list = roudata_chianbu_jsonTools.ja2list("D44_70_PRICE1", innerMap);
							if(!D44_70_PRICE2_list.isEmpty()){
								bean.setD44_70_RD_ROMOTO_PRICE(D44_70_PRICE2_list.get(0));
							} else {
								bean.setD44_70_RD_ROMOTO_PRICE("");
							}
						}
					} else {
						bean.setD44_70_RD_ROMOTO_PRICE("");
					}
					// Uses the bean stored by the earlier detail reply, so this branch relies on
					// that reply having arrived first.
					startDetailActivity(bean);
				}else if (requestCode == TYPE_DEFAULT
						|| requestCode == TYPE_SEARCH) {
					if (mReturnedStr != null && !mReturnedStr.equals("")) {
						LinkedHashMap innerMap = roudata_chianbu_jsonTools.getMap(mReturnedStr);
						String D44_70_RECORDNUM = innerMap.get("D44_70_RECORDNUM").toString();
						int recordnum = Integer.parseInt(D44_70_RECORDNUM);
						// 判断是否刷新数据
						String D44_70_MAXRECORD = innerMap.get(
								"D44_70_MAXRECORD").toString();
						maxrecord = Integer.parseInt(D44_70_MAXRECORD);
						// Decides whether the load-more footer shows. For example, maxrecord 45
						// with pageNum 20 gives balance 5 and totalPage 2, so there are 3 pages
						// and the footer stays until page reaches 3. maxrecord 40 gives balance 0
						// and totalPage 2, so the footer hides on page 2, and maxrecord 20 hides
						// it at once.
						int balance = maxrecord % pageNum;
						int totalPage = maxrecord / pageNum;
						if (balance == 0) {
							if (totalPage <= 1 || page >= totalPage) {
								mListView.mFooterView.hide();
							} else {
								mListView.mFooterView.show();
							}
						} else {
							if (totalPage < 1 || page >= totalPage + 1) {
								mListView.mFooterView.hide();
							} else {
								mListView.mFooterView.show();
							}
						}
						
						// An empty result still posts OK with a null list, so a first-page request
						// clears the adapter. It returns before any lists are read.
						if(recordnum <= 0 ){
							isZxing = false;
							Message msg = mHandler.obtainMessage();
							msg.what = OK;
							msg.obj = null;
							mHandler.sendMessage(msg);
							return ;
						}
						//----------------------列表
						/**   报刊名称  */   
					    ArrayList<String> D44_70_RD_BK_NAME_list = roudata_chianbu_jsonTools.ja2list("D44_70_RD_BK_NAME", innerMap);   
						/**   配送单位  */    
					    ArrayList<String> D44_70_RD_UNIT_NO_list = roudata_chianbu_jsonTools.ja2list("D44_70_RD_UNIT_NO", innerMap);   
						/**   报刊库码 */                                                    
					    ArrayList<String> D44_70_RD_BK_CODE_list = roudata_chianbu_jsonTools.ja2list("D44_70_RD_BK_CODE", innerMap);                                                           
					    /**   预定年价 */                          
					    ArrayList<String> D44_70_RD_YEAR_PRICE_list = roudata_chianbu_jsonTools.ja2list("D44_70_RD_YEAR_PRICE", innerMap);                              
					    /**   报刊简介   */                              
					    ArrayList<String> D44_70_RD_BK_SUMMARY_list = roudata_chianbu_jsonTools.ja2list("D44_70_RD_BK_SUMMARY", innerMap);                              
					    /**   报刊封面    */                         
					    ArrayList<String> D44_70_RD_PICTURE_ID_list = roudata_chianbu_jsonTools.ja2list("D44_70_RD_PICTURE_ID", innerMap);                              
					    /**   已订阅年     */
					    ArrayList<String> D44_70_RD_SUBSCRIBE_YEAR_list = null;
					    // The subscribed-year column is optional; when the reply lacks it, every
					    // bean gets an empty string.
					    boolean isHasSubscribeYear = innerMap.containsKey("D44_70_RD_SUBSCRIBE_YEAR");
					    if(isHasSubscribeYear){
					    	D44_70_RD_SUBSCRIBE_YEAR_list = roudata_chianbu_jsonTools.ja2list("D44_70_RD_SUBSCRIBE_YEAR", innerMap);                          
					    }
					    // The row count comes from the names list, and every other list is read at
					    // the same index i.
					    int count = D44_70_RD_BK_NAME_list.size();
					    ArrayList<NewspaperBean> listData = new ArrayList<NewspaperBean>();
					    for (int i = 0; i < count; i++) {
					    	NewspaperBean bean = new NewspaperBean();
					    	bean.setD44_70_RD_BK_NAME(D44_70_RD_BK_NAME_list.get(i))  ;
					    	bean.setD44_70_RD_BK_CODE(D44_70_RD_BK_CODE_list.get(i)) ;
					    	bean.setD44_70_RD_YEAR_PRICE(D44_70_RD_YEAR_PRICE_list.get(i)) ;
					    	bean.setD44_70_RD_UNIT_NO(D44_70_RD_UNIT_NO_list.get(i));
					    	bean.setD44_70_RD_BK_SUMMARY(D44_70_RD_BK_SUMMARY_list.get(i));   
					    	bean.setD44_70_RD_PICTURE_ID(D44_70_RD_PICTURE_ID_list.get(i));   
					    	if(isHasSubscribeYear){
					    		bean.setD44_70_RD_SUBSCRIBE_YEAR(D44_70_RD_SUBSCRIBE_YEAR_list.get(i)) ;
					    	}else{
					    		bean.setD44_70_RD_SUBSCRIBE_YEAR("") ;
					    	}
					    	listData.add(bean);
						}
					    
						Log.e("-----------", "查询方法");
						// After a scan, exactly one match skips the list and requests its detail
						// directly, while zero or several matches are shown as a normal list.
						if(isZxing == true){
							Log.e("----", "isZxing__1");
							if(listData == null || listData.isEmpty()){
								Log.e("----", "isZxing__5");
								isZxing = false;
								sendMessageOk(listData);
								return ;
							} else {
								Log.e("----", "isZxing__2");
								if(listData.size() == 1){
									Log.e("----", "isZxing__3");
									isZxing = false;
									
									// Switching type to TYPE_DETAIL sends the reply into the
									// detail branch, and imgId is kept so that branch can fill a
									// missing picture id.
									type = TYPE_DETAIL;
									NewspaperBean tempBean =listData.get(0);
									imgId = tempBean.getD44_70_RD_PICTURE_ID();
									LinkedHashMap<String, String> tempMap = new LinkedHashMap<String, String>();
									tempMap.put("D44_70_RD_UNIT_NO", tempBean
											.getD44_70_RD_UNIT_NO());
									roudata_chianbu_jsonTools.sendMessage(this, type, tempMap,
											"52503500", "V001", "4453279");
									return ;
								} else {
									Log.e("----", "isZxing__4");
									isZxing = false;
									sendMessageOk(listData);
								}
							}
						} else {
							Log.e("----", "isZxing__6");
							sendMessageOk(listData);
						}
						
					} else {
						showToast("加载数据失败！");
					}
				}
				break;
			case RESULT_CANCELED:
				// A cancelled price request still opens the detail screen, with an empty promo
				// price; any other cancellation only shows a toast.
				if(requestCode == TYPE_JGYS){
					bean.setD44_70_RD_ROMOTO_PRICE("");
					startDetailActivity(bean);
				} else {
					showToast("获取数据失败！");
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Posts a parsed page with OK; the handler then chooses between replace and append based on
	 * page.
	 */
	private void sendMessageOk(ArrayList<NewspaperBean> listData) {
		Message msg = mHandler.obtainMessage();
		msg.what = OK;
		msg.obj = listData;
		mHandler.sendMessage(msg);
	}

	private void initView() {
		Button btnBack = (Button) findViewById(R.id.public_title_back);
		btnBack.setOnClickListener(this);
		TextView txtTitle = (TextView) findViewById(R.id.public_title_name);
		txtTitle.setText("报刊订阅");
		// ----------获取手机屏幕分辨率------------------------------------
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Button btnSetting = (Button) findViewById(R.id.public_title_setting);
		btnSetting.setText("订阅列表");
		btnSetting.setOnClickListener(this);
		linLoading = (LinearLayout) findViewById(R.id.public_title_loading);
		linLoading.setVisibility(View.GONE);
		txtEmpty = (TextView) findViewById(R.id.txt_newspaper_empty1);
		txtEmpty.setVisibility(View.GONE);
		editSearch = (EditText) findViewById(R.id.edit_newspaper_search1);
		// 查询按钮
		Button btnSearch = (Button) findViewById(R.id.btn_newspaper_search1);
		btnSearch.setOnClickListener(this);
		// 条码扫描
		ImageView imgZxing = (ImageView) findViewById(R.id.img_newspaper_zxing);
		imgZxing.setOnClickListener(this);
		mListView = (XListView) findViewById(R.id.listview_newspaper1);
		// Enables pull-up loading and routes taps, refresh and load-more back to this activity.
		mListView.setPullLoadEnable(true);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(this);
	}

	// 注册监听事件
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.img_newspaper_zxing) {
			
			/**
			 * 进入扫描界面
			 * */
			isZxing = true;
			
			Intent iScan = new Intent();
			iScan.setClass(this, CaptureActivity.class);
			startActivityForResult(iScan, REQUEST_ZXING);
		} else if (vId == R.id.public_title_back) {// 返回
			// Back starts MainActivity as a new screen instead of finishing this one.
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
		} else if (vId == R.id.btn_newspaper_search1) {//查询
			strSearch = editSearch.getText().toString();
			// Clears the list before sending. Blank text falls back to the default listing, and
			// both paths restart at page 1 and fix refreshType for later refresh and load-more.
			mAdapter.clearData();
			if (strSearch == null || strSearch.trim().equals("")) {
				page = 1;
				type = TYPE_DEFAULT;
				refreshType = TYPE_DEFAULT;
				sendMessage(page, pageNum, type, null);
			} else {
				page = 1;
				type = TYPE_SEARCH;
				refreshType = TYPE_SEARCH;
				sendMessage(page, pageNum, type, strSearch);
			}
		} else if (R.id.public_title_setting == vId) {//订阅列表
			
			Intent intent = new Intent();
			intent.setClass(this, OrderListActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The adapter is looked up at one less than the clicked position, and a null item does
		// nothing.
		NewspaperBean bean = (NewspaperBean) mAdapter.getItem(arg2-1);
		if(bean != null){
			type = TYPE_DETAIL;
			linLoading.setVisibility(View.GONE);
			
			// Saved so the detail reply can borrow the list item's image URL if its own is
			// missing.
			imageURL = bean.getIMAGE_URL();
			LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
			map.put("D44_70_RD_UNIT_NO", bean.getD44_70_RD_UNIT_NO());
			roudata_chianbu_jsonTools.sendMessage(this, type, map,
					"52503500", "V001", "4453279");
		}
	}

	// 请求数据方法
    private void sendMessage(int pagecode,int pagenun,int requestCode, String search) {
    	// Storing requestCode in type makes it both the tag passed to the sender and the mode the
    	// handler checks. Only TYPE_DEFAULT and TYPE_SEARCH pick a request number; any other value
    	// leaves requestCode1 null.
    	type = requestCode ;
    	/**
		 * 
		 * 请求号
		 * */
		String requestCode1 = null;
    	LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		if (requestCode ==  TYPE_DEFAULT) {
			map.put("D44_70_RD_CUST_ID", loginName == null ? "" : loginName);
			requestCode1 = "4453277";
		} else if (requestCode ==  TYPE_SEARCH) {
			map.put("D44_70_RD_QUERY_CON", search);
			requestCode1 = "4453278";
		}
		// Paging fields are added for every mode after the mode-specific query field, and
		// LinkedHashMap keeps that order.
		map.put("D44_70_PAGECODE", String.valueOf(pagecode));
		map.put("D44_70_PAGENUM", String.valueOf(pagenun));
		
		roudata_chianbu_jsonTools.sendMessage(this, type, map,
				"", "", requestCode1);

	}
	/**
	 * 加载更多数据
	 * */
	private void loadMoreData(int refreshType1,int pageCode,String cardId) {
		// Forwards with the fixed page size pageNum.
		sendMessage(pageCode,pageNum,refreshType1,cardId);
	}
	/**
	 * 列表刷新时使用
	 * */
	private void onLoad() {
		// Called right after sending, so the refresh and load-more indicators stop before the
		// reply arrives.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

    /**
     * 下拉刷新数据
     * */
	@Override
	public void onRefresh() {
		// Refresh goes back to page 1 and reuses refreshType and strSearch, so a search keeps
		// refreshing as the same search.
		page = 1;
		loadMoreData(refreshType,page,strSearch);
		onLoad();
	}
    /**
     * 加载更多数据
     * */
	@Override
	public void onLoadMore() {
		// Uses the same page count as the footer logic: with maxrecord 45 and pageNum 20, page can
		// rise to 3. page is increased before the request, and the toast shows the new page
		// number.
		int balance = maxrecord % pageNum;
		int totalPage = maxrecord / pageNum;
		if (balance == 0) {
			if (page < totalPage) {
				page++;
				loadMoreData(refreshType,page,strSearch);
				onLoad();
				CustomToast.showToast(this, "数据已加载..." + page + " 页");
			} else {
				CustomToast.showToast(this,"数据已加载完...");
			}
		} else {
			if (page < totalPage + 1) {
				page++;
				loadMoreData(refreshType,page,strSearch);
				onLoad();
				CustomToast.showToast(this, "数据已加载..." + page + " 页");
			} else {
				CustomToast.showToast(this, "数据已加载完...");
			}
		}
	}


}
