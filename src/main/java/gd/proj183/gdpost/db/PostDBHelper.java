/*
 * SQLite cache of parcel (mail) numbers, each stored with the time it was last queried. A single
 * shared helper comes from getInstance, and every data method opens the writable database into the
 * postDBInstance field, runs one query or change, and closes it again, so no connection stays open
 * between calls. QUERY_DATE is stored as a fixed-width yyyyMMddHHmmss string, so sorting by it is
 * sorting by time; getLastCache and getPostIdList rely on this. insert adds a number, updateRecord
 * refreshes its time, and del removes it.
 */
package gd.proj183.gdpost.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostDBHelper extends SQLiteOpenHelper {

	/**
	 * Lazily created singleton holding the first Context passed to getInstance.
	 */
	private static PostDBHelper dbConn = null;

	private static final String DB_NAME = "postquery01.db"; // 数据库名称

	private static final String DB_POST_TABLE_NAME = "TBL_POST_CACHE"; // 保存邮件的表
	private static final String DB_COLUMN_POSTID = "POST_ID"; // 保存邮件号的字段
	private static final String DB_COLUMN_DATETITME = "QUERY_DATE";

	private static final int DB_VERSION_NUMBER = 1; // 版本号

	/**
	 * POST_ID is the primary key, so each parcel number appears at most once in the table.
	 */
	public static final String POST_QUERY_TABLE_CREATE = "create table IF NOT EXISTS "
			+ DB_POST_TABLE_NAME
			+ "(POST_ID VARCHAR(30) not null, "
			+ "QUERY_DATE VARCHAR(30) not null, "
			+ " primary key (POST_ID));";

	public static final int maxPostCount = 5;

	/**
	 * Shared by all data methods; openDB reassigns it and closeDB closes it, so each method must
	 * call openDB before touching it.
	 */
	private SQLiteDatabase postDBInstance = null;

	public PostDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION_NUMBER);
	}

	public PostDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * Returns the same helper on every later call; the context argument is used only on the first
	 * call.
	 */
	public static PostDBHelper getInstance(Context context) {
		if (dbConn == null) {
			dbConn = new PostDBHelper(context);
		}

		return dbConn;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		System.out.println("_______onCreate________");
		Log.i("create", POST_QUERY_TABLE_CREATE);
		System.out.println(POST_QUERY_TABLE_CREATE);
		db.execSQL(POST_QUERY_TABLE_CREATE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w("",
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS titles");
		onCreate(db);
	}

	// 打开链接
	public void openDB() throws SQLException {

		Log.i("openDB1", "Checking postDBInstance...");

		// getWritableDatabase creates the table through onCreate on first use.
		postDBInstance = getWritableDatabase();

		if (postDBInstance == null) {
			Log.i("openDB2", "Creating postDBInstance...");
		}

	}

	// 关闭链接
	public void closeDB() {

		// Closes only an open instance, so calling closeDB twice is harmless.
		if ((postDBInstance != null) && (postDBInstance.isOpen())) {
			postDBInstance.close();
		}

	}

	// 查询所有邮件号
	public String[] getAllPostID() {
		String[] postIDList;

		openDB();

		String[] columns = new String[] { DB_COLUMN_POSTID };
		Cursor mCursor = postDBInstance.query(DB_POST_TABLE_NAME, columns,
				null, null, null, null, null);

		// Returns an empty array, never null, when the table has no rows; otherwise the array is
		// sized to the row count and filled in cursor order.
		if (mCursor.getCount() > 0) {
			postIDList = new String[mCursor.getCount()];
			int i = 0;
			while (mCursor.moveToNext()) {
				postIDList[i] = mCursor.getString(mCursor
						.getColumnIndex(DB_COLUMN_POSTID));
				i++;
			}

			mCursor.close();
			closeDB();
			return postIDList;
		}

		mCursor.close();
		closeDB();
		return new String[0];
	}

	// 按邮件号查询缓存
	public String getCacheByPostID(String postid) {
		String sPostId = "";

		openDB();

		Cursor mCursor;
		String sql = "select * from TBL_POST_CACHE where post_id=?";
		Log.i("test11", sql);
		mCursor = postDBInstance.rawQuery(sql,
				new String[] { String.valueOf(postid) });

		// Returns the stored POST_ID of the matching row, or "" when the number is not cached, so
		// a non-empty result means a hit.
		if (mCursor.getCount() > 0) {
			mCursor.moveToNext();
			sPostId = mCursor.getString(mCursor
					.getColumnIndex(DB_COLUMN_POSTID));
		}

		mCursor.close();
		closeDB();
		return sPostId;
	}

	// 查询最早一次查询的邮件号
	public String getLastCache() {
		openDB();

		String postid = "";
		Cursor mCursor;

		// Ascending order with limit 1 picks the row with the oldest query time; "" is returned
		// when the table is empty.
		String sql = "select * from TBL_POST_CACHE order by QUERY_DATE asc limit 1";
		Log.i("test", sql);
		mCursor = postDBInstance.rawQuery(sql, null);

		if (mCursor.getCount() > 0) {
			mCursor.moveToNext();
			postid = mCursor
					.getString(mCursor.getColumnIndex(DB_COLUMN_POSTID));
		}

		mCursor.close();
		closeDB();
		return postid;
	}

	// 邮件号列表
	public List<Map<String, String>> getPostIdList() {
		openDB();

		SimpleDateFormat curdatetime = new SimpleDateFormat("yyyyMMddHHmmss");
		SimpleDateFormat converdate = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		List<Map<String, String>> postDetailList = new ArrayList<Map<String, String>>();
		Map<String, String> map;
		Cursor mCursor;

		String sql = "select * from TBL_POST_CACHE order by QUERY_DATE";
		Log.i("test", sql);
		mCursor = postDBInstance.rawQuery(sql, null);

		// A parse failure inside the loop ends it early, leaving the header plus the rows read so
		// far.
		try {
			if (mCursor.getCount() > 0) {
				map = new HashMap<String, String>();
				// The first entry is a header row of column labels, added only when there is data;
				// an empty table yields an empty list.
				map.put("QueryTime", "查询时间");
				map.put("POSTID", "缓存邮件号");
				postDetailList.add(map);
				while (mCursor.moveToNext()) {
					map = new HashMap<String, String>();

					// Converts the stored yyyyMMddHHmmss string into the readable yyyy-MM-dd
					// HH:mm:ss form.
					Date date = curdatetime.parse(mCursor
							.getString(mCursor
									.getColumnIndex(DB_COLUMN_DATETITME)));
					map.put("QueryTime", converdate.format(date));
					map.put("POSTID", mCursor.getString(mCursor
							.getColumnIndex(DB_COLUMN_POSTID)));
					postDetailList.add(map);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		mCursor.close();
		closeDB();
		return postDetailList;
	}

	// 插入一条记录
	@SuppressLint("SimpleDateFormat")
	public long insert(String postid) {
		openDB();

		SimpleDateFormat curdatetime = new SimpleDateFormat("yyyyMMddHHmmss");

		long count = 0;
		ContentValues initialValues = new ContentValues();
		initialValues.put(DB_COLUMN_POSTID, postid);
		initialValues.put(DB_COLUMN_DATETITME,
				curdatetime.format(new Date()));

		// SQLiteDatabase.insert returns the new row id, or -1 on failure, including a duplicate
		// POST_ID that violates the primary key.
		count = postDBInstance.insert(DB_POST_TABLE_NAME, null, initialValues);

		closeDB();
		return count;
	}

	// 删除
	public void del(String postid) {
		openDB();
		// Deletes by exact POST_ID match; an unknown number removes nothing.
		postDBInstance.delete(DB_POST_TABLE_NAME, DB_COLUMN_POSTID + "=?",
				new String[] { postid });
		closeDB();
	}

	// 更新查询时间
	@SuppressLint("SimpleDateFormat")
	public long updateRecord(String postid) {
		long r = 0;
		try {
			SimpleDateFormat curdatetime = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			openDB();
			ContentValues initialValues = new ContentValues();
			initialValues.put(DB_COLUMN_POSTID, postid);
			initialValues.put(DB_COLUMN_DATETITME,
					curdatetime.format(new Date()));
			// Returns the number of rows changed: 1 for a cached number, 0 when it is absent or
			// when an exception was caught below.
			r = postDBInstance.update(DB_POST_TABLE_NAME, initialValues,
					DB_COLUMN_POSTID + "=?", new String[] { postid });
			closeDB();
		} catch (Exception e) {
			closeDB();
		}
		return r;
	}

}
