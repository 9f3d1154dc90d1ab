/*
 * Shows one newspaper's details (cover, prices, codes, summary) from the serialized bean passed
 * under "obj", and drives a subscribe flow across threads and two remote services. A subscribe
 * click first checks the local NEWSPAPERINFO table for rows of another year, then on a pool thread
 * either bumps the copy count of an existing row or asks for a new one. A new row needs the 3280
 * service (deal window and price), then the 3293 service (sequence number), then an insert. Each
 * background step reports through mHandler by what (OK/NOT_OK) and arg1 (QUERY/INSERT/DOWNLOAD),
 * and the service replies come back through onActivityResult.
 */
package gd.proj183.roudata.newspaper;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardeBex.frame.activity.BaseActivity;
import com.gardeBex.frame.view.CustomToast;
import com.gd.proj183.routdata.common.activity.SharedMainActivity;
import com.gd.proj183.routdata.common.constant.Constant;
import com.gd.proj183.routdata.common.db.AppSQLiteManagerDB;
import com.gd.proj183.routdata.common.utils.ThreadPool;
import com.gd.proj183.routdata.common.utils.pulltorefresh.ImageManager2;
import com.gd.proj183.routdata.common.utils.roudata_chianbu_jsonTools;

import gd.proj183.R;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.util.Constants;
import gd.proj183.roudata.bean.NewspaperBean;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewspaperDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code matched in onActivityResult for the sequence-number reply; the service itself
	 * is named "4453293" in callServiceQuerySXH.
	 */
	private final int requestCode_lxh = 3293;
	/**
	 * Request code for the deal-window reply sent by checkTimeOfNET to service "4453280".
	 */
	private final int REQUEST_CODE＿4453280 = 3280;
	private TextView txtZhaiyao;
	private Button btnZhankai;
	/**
	 * Whether the summary is expanded; it toggles between two lines and 100 lines in onClick.
	 */
	private boolean isZK = false;
	/**
	 * Filled by String.format with the newspaper name, code and yhj when the share button is
	 * tapped.
	 */
	private String shareContent = "报刊名称：%s （%s） 订阅优惠价：%s元； APP下载地址：http://downloads.example/downloadpage.jsp";
	ImageView imgCover;
	TextView sub;

	LinearLayout lin;
	LinearLayout sub_layout;
	String year;
	/**
	 * Price put into the share text; initView sets it only when there is no preferential price or
	 * it differs from the catalogue price, otherwise it stays "".
	 */
	String yhj = "";
	/**
	 * Subscription year written to each saved row and sent to both services; set once in onCreate.
	 */
	private int RSSYear;
	private Button btnRss;

	private final int OK = 1;
	private final int NOT_OK = -1;
	/**
	 * Has the same value as NOT_OK, so a failed insert reaches the handler's NOT_OK branch.
	 */
	private final int ERROR = -1;

	private final int QUERY = 1;
	private final int INSERT = 2;
	private final int DOWNLOAD = 3;

	NewspaperBean bean;
	/**
	 * Set to the same object as bean in initView, so the setters called on it in onActivityResult
	 * are what saveDB later reads from bean.
	 */
	NewspaperBean newsInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newspaper_detail);
		Constants.activities.add(this);
		// Assumes the caller put a NewspaperBean under "obj"; bean.getD44_70_RD_SUBSCRIBE_YEAR()
		// runs before the null check in initView.
		bean = (NewspaperBean) getIntent().getSerializableExtra("obj");
		year = bean.getD44_70_RD_SUBSCRIBE_YEAR();
		// Null, blank or "0" falls back to the device's current year; any other text must parse as
		// an int or parseInt throws.
		if (year != null && !year.trim().equals("") && !year.trim().equals("0")) {
			RSSYear = Integer.parseInt(year);
		} else {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
			RSSYear = cal.get(Calendar.YEAR);
		}
		initView(bean);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Sequence-number reply: store D44_70_RD_SXH as the bean's CXH, then insert the row on
			// a pool thread (isQuery false runs saveDB).
			if (requestCode == requestCode_lxh) {
				String mReturnedStr = data.getExtras().getString("keyReturnedStr");
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> messageMapList = (List<Map<String, Object>>) data.getSerializableExtra("messageMapList");
				if (!mReturnedStr.isEmpty()) {
					try {
						JSONObject obj = new JSONObject(mReturnedStr);
						bean.setD44_70_RD_CXH(obj.getString("D44_70_RD_SXH"));
						saveDataForDB(bean, false);
					} catch (JSONException e) {
						e.printStackTrace();
						CustomToast.showToast(this, "获取数据失败！");
					}
				} else {
					CustomToast.showToast(this, "获取数据失败！");
				}
			} else if (requestCode == REQUEST_CODE＿4453280) {
				String mReturnedStr = data.getExtras().getString("keyReturnedStr");
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> messageMapList = (List<Map<String, Object>>) data.getSerializableExtra("messageMapList");
				if (mReturnedStr.isEmpty()) {
					showToast("订阅失败！");
				} else {
					try {
						JSONObject jsonObj = new JSONObject(mReturnedStr);
						String beginTime = jsonObj.getString("D44_70_RD_DEAL_BEGIN_TIME");
						String endTime = jsonObj.getString("D44_70_RD_DEAL_END_TIME");
						// Both times "0000" means the subscription period is closed, so no row is
						// created.
						if (beginTime.trim().equals("0000") && endTime.trim().equals("0000")) {
							showToast("本报刊已经超过订阅期限，请选择其他报刊。");
						} else {
							String price = jsonObj.getString("D44_70_RD_LS_PRICE");
							newsInfo.setD44_70_RD_DEAL_BEGIN_TIME(beginTime);
							newsInfo.setD44_70_RD_DEAL_END_TIME(endTime);
							newsInfo.setD44_70_RD_LS_PRICE(price);

							String code = jsonObj.getString("D44_70_RD_BK_CODE");
							newsInfo.setD44_70_RD_CODE(code);

							String D44_70_RD_BDCS = jsonObj.getString("D44_70_RD_BDCS");
							newsInfo.setD44_70_RD_BDCS(D44_70_RD_BDCS);

							String D44_70_RD_STAR_DATE = jsonObj.getString("D44_70_RD_STAR_DATE");
							newsInfo.setD44_70_RD_STAR_DATE(D44_70_RD_STAR_DATE);

							String D44_70_RD_END_DATE = jsonObj.getString("D44_70_RD_END_DATE");
							newsInfo.setD44_70_RD_END_DATE(D44_70_RD_END_DATE);

							String D44_70_RD_QZ = jsonObj.getString("D44_70_RD_QZ");
							newsInfo.setD44_70_RD_QZ(D44_70_RD_QZ);

							Log.i("---", "---------123---" + D44_70_RD_STAR_DATE);
							Log.i("---", "---------123---" + D44_70_RD_END_DATE);
							Log.i("---", "---------123---" + D44_70_RD_QZ);

							String D44_70_RD_ZQ = jsonObj.getString("D44_70_RD_ZQ");
							newsInfo.setD44_70_RD_ZQ(D44_70_RD_ZQ);

							String D44_70_RD_ZDK = jsonObj.getString("D44_70_RD_ZDK");
							newsInfo.setD44_70_RD_ZDK(D44_70_RD_ZDK);

							String D44_70_RD_PDK = jsonObj.getString("D44_70_RD_PDK");
							newsInfo.setD44_70_RD_PDK(D44_70_RD_PDK);

							// Copies the service fields onto the bean before the second call,
							// because saveDB reads them when the sequence-number reply finally
							// triggers the insert.
							callServiceQuerySXH();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showToast("解析数据失败！");
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration in onCreate so the shared activity list does not keep this
		// finished screen.
		if (Constants.activities.contains(this)) {
			Constants.activities.remove(this);
		}
		bean = null;
		super.onDestroy();
	}

	private void downloadImg(final String urlStr) {
		// The message is taken before the thread starts and sent exactly once, from finally or
		// from the blank-URL branch, so the handler always hears back.
		final Message msg = mHandler.obtainMessage();
		msg.arg1 = DOWNLOAD;
		if (urlStr != null && !urlStr.trim().equals("")) {
			ThreadPool.THREAD_POOL_EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					try {
						URL url = new URL(urlStr);
						HttpURLConnection conn = (HttpURLConnection) url.openConnection();
						conn.setDoInput(true);
						conn.connect();
						InputStream inputStream = conn.getInputStream();
						Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
						msg.what = OK;
						msg.obj = bitmap;
					} catch (Exception e) {
						e.printStackTrace();
						msg.what = NOT_OK;
					} finally {
						mHandler.sendMessage(msg);
					}
				}
			});
		} else {
			msg.what = NOT_OK;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Created with the no-argument constructor when the activity is built, so it runs on the main
	 * thread and can touch views and start activities.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == OK) {
				// No row existed for this unit, so go on to fetch the deal window from the
				// network.
				if (msg.arg1 == INSERT) {
					checkTimeOfNET(bean.getD44_70_RD_BK_CODE(), String.valueOf(RSSYear));
				} else if (msg.arg1 == QUERY) {
					Intent intent = new Intent(NewspaperDetailActivity.this, OrderListActivity.class);
					startActivity(intent);
				} else if (msg.arg1 == DOWNLOAD) {
					Bitmap bitmap = (Bitmap) msg.obj;
					imgCover.setImageBitmap(bitmap);
				}
			} else if (msg.what == NOT_OK) {
				// The per-paper limit was reached: after the toast a QUERY/OK message is sent back
				// to this handler, so the order list still opens.
				if (msg.arg1 == QUERY) {
					showToast("每份报纸最多可以订阅" + Constant.MAX_RSS_NEWSPAPER + "份，请选择其他报纸！");
					Message msg1 = mHandler.obtainMessage();
					msg1.what = OK;
					msg1.arg1 = QUERY;
					mHandler.sendMessage(msg1);
				} else if (msg.arg1 == INSERT) {
					showToast("订阅失败！");
				} else if (msg.arg1 == DOWNLOAD) {
					showToast("图片下载失败！");
				}
			}
		}
	};

	private void initView(NewspaperBean bean) {
		Button btnBack = (Button) findViewById(R.id.public_title_back);
		btnBack.setOnClickListener(this);
		TextView txtTitle = (TextView) findViewById(R.id.public_title_name);
		txtTitle.setText("报刊详情");
		final Button btnSetting = (Button) findViewById(R.id.public_title_setting);
		btnSetting.setText("分享");
		btnSetting.setOnClickListener(this);
		// The share button is wired but hidden, so its onClick case only runs if the visibility is
		// changed.
		btnSetting.setVisibility(View.GONE);

		if (bean == null) {
			CustomToast.showToast(this, "没有数据！");
		} else {
			newsInfo = bean;
			imgCover = (ImageView) findViewById(R.id.img_newspaper_coverDetail);
			String imgURL = bean.getIMAGE_URL();
			// A ready IMAGE_URL wins; otherwise a URL is built from the picture id, and the
			// placeholder is used if that is blank too.
			if (imgURL != null && !imgURL.trim().equals("")) {
				ImageManager2.from(NewspaperDetailActivity.this).displayImage(imgCover, imgURL, R.drawable.not_image);
			} else {
				String imgUrl2 = getImgUrl(bean.getD44_70_RD_PICTURE_ID());
				Log.i("newspaperDetailActiivty", "314line--->>" + imgUrl2);
				if (imgUrl2 != null && !imgUrl2.trim().equals("")) {
					ImageManager2.from(NewspaperDetailActivity.this).displayImage(imgCover, imgUrl2, R.drawable.not_image);
				} else {
					imgCover.setImageResource(R.drawable.not_image);
				}
			}
			Log.i("newspaperDetailActiivty", "324line--->>" + imgURL);
			String name = bean.getD44_70_RD_BK_NAME();
			String yearName = bean.getD44_70_RD_SUBSCRIBE_YEAR();
			// Only a null year is skipped; an empty year still adds "()".
			if (yearName != null) {
				name = name + ("(") + yearName + ")";
			}
			initTextView(R.id.txt_newspaper_nameDetail, name);
			LinearLayout cunsultMoneyLayout = (LinearLayout) findViewById(R.id.lin_consult);
			LinearLayout preferentialMoneyLayout = (LinearLayout) findViewById(R.id.lin_yearPrice);

			TextView txtCunsultMoney = (TextView) findViewById(R.id.txt_newspaper_consultMoneyDetail);
			TextView txtPreferentialMoney = (TextView) findViewById(R.id.txt_newspaper_moneyDetail);
			String strCunsultMoney = bean.getD44_70_RD_YEAR_PRICE();
			String strPreferentialMoney = bean.getD44_70_RD_ROMOTO_PRICE();

			// Blank or null prices become 0. BigDecimal(double) keeps binary error, so the
			// setScale calls below do the rounding.
			BigDecimal cunsultMoney = new BigDecimal((strCunsultMoney != null && !strCunsultMoney.trim().equals("")) ? Double.parseDouble(strCunsultMoney) : 0);
			BigDecimal preferentialMoney = new BigDecimal((strPreferentialMoney != null && !strPreferentialMoney.trim().equals("")) ? Double
					.parseDouble(strPreferentialMoney) : 0);

			// Rounding mode 4 is BigDecimal.ROUND_HALF_UP, applied at two decimals.
			int Round1 = 4;
			String strpreferentialPrice = preferentialMoney.setScale(2, Round1).toString();
			String strcunsultPrice = cunsultMoney.setScale(2, Round1).toString();
			// Example: year price "120" and blank preferential give "120.00" in both views and yhj
			// "120.00"; preferential "98.5" gives "98.50", which differs, so yhj becomes "98.50";
			// a preferential equal to "120" leaves yhj "".
			if (preferentialMoney.equals(new BigDecimal(0))) {
				strpreferentialPrice = cunsultMoney.setScale(2, Round1).toString();
				yhj = cunsultMoney.setScale(2, Round1).toString();
			} else {
				if (!strpreferentialPrice.equals(strcunsultPrice)) {
					yhj = preferentialMoney.setScale(2, Round1).toString();
				}
			}
			txtCunsultMoney.setVisibility(View.VISIBLE);
			cunsultMoneyLayout.setVisibility(View.VISIBLE);

			txtPreferentialMoney.setVisibility(View.VISIBLE);
			preferentialMoneyLayout.setVisibility(View.VISIBLE);

			// The catalogue price is struck through so the preferential price reads as the one
			// that applies.
			txtCunsultMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			txtPreferentialMoney.setText(strpreferentialPrice + "元/" + "年");
			txtCunsultMoney.setText(strcunsultPrice + "元/" + "年");

			initTextView(R.id.txt_newspaper_codeDetail, bean.getD44_70_RD_BK_CODE());
			initTextView(R.id.txt_newspaper_disDetail, bean.getD44_70_RD_PS_AREA());
			initTextView(R.id.txt_newspaper_unifyCodeDetail, bean.getD44_70_RD_TYYFDH());
			initTextView(R.id.txt_newspaper_frequencyDetail, bean.getD44_70_RD_CBZQ());

			txtZhaiyao = (TextView) findViewById(R.id.txt_newspaper_detailDetail);
			txtZhaiyao.setMaxLines(2);
			sub = (TextView) findViewById(R.id.txt_newspaper_detail_sub);
			sub_layout = (LinearLayout) findViewById(R.id.txt_newspaper_detail_sub_layout);

			String[] desAndSub = null;
			// The summary is expected as "DESC=...###SUBT=..."; for "DESC=abc###SUBT=xyz" des is
			// "abc" and subtext "xyz".
			if (bean != null && bean.getD44_70_RD_SUMMARY() != null) {
				desAndSub = bean.getD44_70_RD_SUMMARY().split("###");
			}
			String des = "";
			String subtext = "";
			// Any split that does not give exactly two parts leaves both texts empty, hiding the
			// subtitle block.
			if (desAndSub != null && desAndSub.length == 2) {
				des = desAndSub[0].replace("DESC=", "");
				subtext = desAndSub[1].replace("SUBT=", "");
			}
			if (!des.equals("")) {
				txtZhaiyao.setText(des);
				setZhaikaiShowState(des);
			} else if (des.equals("")) {
				txtZhaiyao.setText("");
			}
			if (!subtext.equals("")) {
				sub_layout.setVisibility(android.view.View.VISIBLE);
				sub.setText(subtext);
			} else if (subtext.equals("")) {
				sub_layout.setVisibility(android.view.View.GONE);
			}
			btnRss = (Button) findViewById(R.id.btn_newspaper_rssDetail);
			btnRss.setOnClickListener(this);
			Button btnRss1 = (Button) findViewById(R.id.btn_newspaper_rss1Detail);
			btnRss1.setOnClickListener(this);
		}
	}

	/**
	 * Fills the {0} slot of the image address template with the picture id and {1} with the push
	 * client id; a null or blank id returns "".
	 */
	private String getImgUrl(String imgId) {
		String s = "";
		if (imgId != null && !imgId.trim().equals("")) {
			String clientId = Constant.PUSH_CLIENT_ID;
			String imageUrl = Constant.IMG_IP_ADDRESS;
			imageUrl = imageUrl.replace("{0}", imgId);
			DataDictionaryUtil.ReadTxtFile(DataDictionaryUtil.mConfigFullPath);
			s = imageUrl.replace("{1}", clientId);
		}
		return s;
	}

	/**
	 * The expand button shows only when the summary has at least the character count held in the
	 * fontNumOfNewspaperDetail string resource; that resource must parse as an int.
	 */
	private void setZhaikaiShowState(String sumMary) {
		btnZhankai = (Button) findViewById(R.id.btn_newspaper_zhankaiDetail);
		int count = Integer.parseInt(getResources().getString(R.string.fontNumOfNewspaperDetail));
		if (sumMary == null || sumMary.trim().equals("") || sumMary.length() < count) {
			btnZhankai.setVisibility(View.GONE);
		} else {
			btnZhankai.setVisibility(View.VISIBLE);
			btnZhankai.setOnClickListener(this);
		}
	}

	private void initTextView(int id, String str) {
		TextView txt = (TextView) findViewById(id);
		txt.setText(str == null ? "" : str);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_title_back:
			finish();
			break;
		case R.id.btn_newspaper_zhankaiDetail:
			if (isZK) {
				isZK = false;
				txtZhaiyao.setMaxLines(2);
				btnZhankai.setBackgroundResource(R.drawable.icon_spread);
			} else {
				isZK = true;
				txtZhaiyao.setMaxLines(100);
				btnZhankai.setBackgroundResource(R.drawable.icon_shrink);
			}
			txtZhaiyao.invalidate();
			break;
		case R.id.btn_newspaper_rssDetail:
		case R.id.btn_newspaper_rss1Detail:
			// All saved rows must share one year, so a paper of another year is refused before any
			// background work starts.
			boolean canReturn = checkTimeOfDB(String.valueOf(RSSYear));
			if (canReturn) {
				saveDataForDB(bean, true);
			} else {
				showToast("同一张订单不允许跨年度订阅！");
			}
			break;
		case R.id.public_title_setting:
			Intent intent = new Intent();
			intent.setClass(this, com.gd.proj183.routdata.common.activity.SharedMainActivity.class);
			String strSharedContent = String.format(shareContent, bean.getD44_70_RD_BK_NAME(), bean.getD44_70_RD_BK_CODE(), yhj);
			intent.putExtra("shareContent", strSharedContent);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void showToast(String string) {
		CustomToast.showToast(this, string);
	}

	/**
	 * Asks the service for a sequence number for the year; the reply arrives in onActivityResult
	 * under requestCode_lxh.
	 */
	private void callServiceQuerySXH() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		String D44_70_RD_SDJBM = Constant.SDJBM;
		map.put("D44_70_RD_SDJBM", D44_70_RD_SDJBM);
		map.put("D44_70_RD_GW_DYNF", String.valueOf(RSSYear));
		roudata_chianbu_jsonTools.sendMessage(this, requestCode_lxh, map, "", "", "4453293");
	}

	/**
	 * Runs on a pool thread and inserts a fresh row with _COUNT 1; start and end times also fill
	 * the MAX columns.
	 */
	private void saveDB(NewspaperBean bean) {
		AppSQLiteManagerDB db = AppSQLiteManagerDB.getInstance(this);
		// The shared database instance is closed and reopened before each use here; the finally
		// block closes it again.
		db.close();
		db.open();
		Message msg = mHandler.obtainMessage();
		msg.arg1 = QUERY;
		ContentValues cv = new ContentValues();
		cv.put("_CODE", bean.getD44_70_RD_BK_CODE());
		cv.put("_BKCODE", bean.getD44_70_RD_CODE());
		cv.put("_NAME", bean.getD44_70_RD_BK_NAME());
		cv.put("_RSSTYPE", bean.getD44_70_RD_CBZQ());
		cv.put("_UNITID", bean.getD44_70_RD_UNIT_NO());
		cv.put("_SXH", bean.getD44_70_RD_CXH());
		cv.put("_YEAR", String.valueOf(RSSYear));
		String startTime = bean.getD44_70_RD_DEAL_BEGIN_TIME();
		cv.put("_STARTTIME", startTime);
		cv.put("_MAXSTARTTIME", startTime);
		String endTime = bean.getD44_70_RD_DEAL_END_TIME();
		cv.put("_ENDTIME", endTime);
		cv.put("_MAXENDTIME", endTime);
		cv.put("_PRICE", bean.getD44_70_RD_LS_PRICE());
		cv.put("_BDCS", bean.getD44_70_RD_BDCS());
		cv.put("_QDQ", bean.getD44_70_RD_STAR_DATE());
		cv.put("_ZDQ", bean.getD44_70_RD_END_DATE());
		cv.put("_QBQ", bean.getD44_70_RD_QZ());

		Log.i("", "------123-D44_70_RD_STAR_DATE-" + bean.getD44_70_RD_STAR_DATE());
		Log.i("", "------123-D44_70_RD_END_DATE-" + bean.getD44_70_RD_END_DATE());
		Log.i("", "------123--");
		Log.i("", "------123-D44_70_RD_QZ-" + bean.getD44_70_RD_QZ());
		Log.i("", "------123-D44_70_RD_ZQ-" + bean.getD44_70_RD_ZQ());
		Log.i("", "------123--");

		cv.put("_QBZ", bean.getD44_70_RD_ZQ());
		cv.put("_SDJZDK", bean.getD44_70_RD_ZDK());
		cv.put("_SDJPDK", bean.getD44_70_RD_PDK());
		cv.put("_COUNT", 1);

		try {
			long value = db.insert("NEWSPAPERINFO", null, cv);
			// insert returns the new row id, or -1 on failure, so only a positive id counts as
			// success and leaves arg1 as QUERY to open the order list.
			if (value > 0) {
				msg.what = OK;
			} else {
				msg.what = NOT_OK;
				msg.arg1 = INSERT;
			}
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = ERROR;
			msg.arg1 = INSERT;
		} finally {
			db.close();
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Moves the database work off the main thread; isQuery true checks for an existing row, false
	 * inserts a new one.
	 */
	private void saveDataForDB(final NewspaperBean bean, final boolean isQuery) {
		ThreadPool.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				if (isQuery) {
					queryDB(bean);
				} else {
					saveDB(bean);
				}
			}
		});
	}

	/**
	 * Runs on the main thread and returns true only when no row has a year other than the given
	 * one; an empty table counts 0 and passes.
	 */
	private boolean checkTimeOfDB(String year) {
		boolean returnOK = false;

		AppSQLiteManagerDB db = AppSQLiteManagerDB.getInstance(this);
		db.close();
		db.open();

		Cursor cursor = db.rawQuery("select count(1) as COUNTS from  NEWSPAPERINFO where _YEAR != ?", new String[] { year });
		if (cursor == null) {
			cursor.close();
			db.close();
		} else {
			cursor.moveToFirst();

			int count1 = cursor.getInt(cursor.getColumnIndex("COUNTS"));
			if (count1 == 0) {
				cursor.close();
				db.close();
				returnOK = true;
			} else {
				cursor.close();
				db.close();
			}
		}

		return returnOK;

	}

	/**
	 * The two empty time fields go out blank; the service's reply fills them and reaches
	 * onActivityResult under the 3280 request code.
	 */
	private void checkTimeOfNET(String bookcode, String year) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("D44_70_RD_BK_CODE", bookcode);
		map.put("D44_70_RD_SUBSCRIBE_YEAR", year);
		map.put("D44_70_RD_DEAL_BEGIN_TIME", "");
		map.put("D44_70_RD_DEAL_END_TIME", "");
		roudata_chianbu_jsonTools.sendMessage(this, REQUEST_CODE＿4453280, map, "", "", "4453280");
	}

	/**
	 * Looks up the row for the bean's unit number and reads _COUNT from the first match only, so
	 * zero matches leave count1 at 0 and lead to an insert.
	 */
	private void queryDB(NewspaperBean bean) {
		Message msg = mHandler.obtainMessage();
		AppSQLiteManagerDB db = AppSQLiteManagerDB.getInstance(this);
		db.close();
		db.open();
		int count1 = 0;
		Cursor cursor = db.rawQuery("select  _COUNT,_SXH  from NEWSPAPERINFO  where _UNITID = ? ", new String[] { bean.getD44_70_RD_UNIT_NO() });
		if (cursor != null) {
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				count1 = cursor.getInt(cursor.getColumnIndex("_COUNT"));

			}
			cursor.close();
			db.close();
			if (count1 > 0) {
				// The limit test is exact equality with Constant.MAX_RSS_NEWSPAPER; below it the
				// count goes up by one, e.g. 2 becomes 3.
				if (count1 == Constant.MAX_RSS_NEWSPAPER) {
					msg.what = NOT_OK;
					msg.arg1 = QUERY;
					mHandler.sendMessage(msg);
				} else {
					db.open();
					db.execSQL("update NEWSPAPERINFO  set _COUNT = ? where _UNITID = ? ",
							new String[] { String.valueOf(++count1), bean.getD44_70_RD_UNIT_NO() });
					db.close();

					msg.what = OK;
					msg.arg1 = QUERY;
					mHandler.sendMessage(msg);
				}
			} else {
				msg.what = OK;
				msg.arg1 = INSERT;
				// The bean is attached, but the handler's INSERT branch reads the bean field,
				// which holds the same object.
				msg.obj = bean;
				mHandler.sendMessage(msg);
			}
		}
		db.close();
	}
}
