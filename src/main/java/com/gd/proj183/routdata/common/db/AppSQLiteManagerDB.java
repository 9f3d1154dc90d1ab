/*
 * Wraps one writable SQLite database file, gpstrack.db, and forwards insert, delete, query,
 * update, raw SQL and transaction calls to the SQLiteDatabase field. A caller gets a manager from
 * getInstance and must call open() before any other method, since every call uses mSQLiteDatabase,
 * which stays null until open() runs. The caller calls close() when done. The nested helper
 * creates the NEWSPAPERINFO and PUSH_LIST tables the first time the file is opened. Only the
 * latest cursor from findAll is kept for close() to release; cursors from the other query methods
 * are the caller's to close.
 */
package com.gd.proj183.routdata.common.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppSQLiteManagerDB {
	public static final String TAB_NEWSPAPER_INFO = "NEWSPAPERINFO";
	private SQLiteDatabase mSQLiteDatabase = null;
	private DatabaseHelper mDatabaseHelper = null;
	private Context mContext = null;
	private Cursor cursor;
	private static AppSQLiteManagerDB dbConn = null;
	private static final String DB_NAME = "gpstrack.db";
	private static final int DB_VERSION = 1;
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(orderInfo_sql);
			db.execSQL(pushlist_sql);
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			onCreate(db);
		}
	}

	private AppSQLiteManagerDB(Context _mContext) {
		mContext = _mContext;
	}

	/**
	 * Builds a new manager on every call and stores it in dbConn, so two calls give two objects,
	 * each needing its own open() and close().
	 */
	public static AppSQLiteManagerDB getInstance(Context _mContext) {
		dbConn = new AppSQLiteManagerDB(_mContext);
		return dbConn;
	}

	public boolean isOpen() {
		return mSQLiteDatabase.isOpen();
	}

	public boolean isReadOnly() {
		return mSQLiteDatabase.isReadOnly();
	}

	/**
	 * A new helper is built each time, and a database left open by an earlier call is closed
	 * first, so a second open() does not leave the old handle open.
	 */
	public void open() {
		mDatabaseHelper = new DatabaseHelper(mContext);
		if (mSQLiteDatabase != null && mSQLiteDatabase.isOpen())
			mSQLiteDatabase.close();
		mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
	}

	@SuppressLint("NewApi")
	public void close() {
		// The helper is closed first, then the database, then the findAll cursor; the null checks
		// let close() run even if open() or findAll never ran.
		if (mDatabaseHelper != null)
			mDatabaseHelper.close();
		if (mSQLiteDatabase != null)
			mSQLiteDatabase.close();

		if (cursor !=null){
			cursor.close();
		}
	}

	public long insert(String table, String nullColumnHack, ContentValues initialValues) throws Exception {
		try {
			return mSQLiteDatabase.insert(table, nullColumnHack, initialValues);
		} catch (Exception e) {
			throw e;
		}
	}

	public long delete(String table, String columnName, long id) throws Exception {
		try {
			// The long id is written straight into the where clause: delete("NEWSPAPERINFO",
			// "_ID", 7) uses "_ID = 7" and returns the number of rows removed.
			return mSQLiteDatabase.delete(table, columnName + " = " + id, null);
		} catch (Exception e) {
			throw e;
		}
	}

	public Cursor rawQuery(String sql, String[] args) {
		return mSQLiteDatabase.rawQuery(sql, args);
	}

	public Cursor findAll(String tableName, String[] columnNames) throws Exception {
		try {
			// Kept in the field so close() can release it; on an empty table moveToFirst finds no
			// row, so check the count before reading.
			cursor = mSQLiteDatabase.query(tableName, columnNames, null, null, null, null, null);
			cursor.moveToFirst();
			return cursor;
		} catch (Exception e) {
			throw e;
		}
	}

	public Cursor findById(String tableName, String columnName, long id, String[] columnNames) throws Exception {
		try {
			return mSQLiteDatabase.query(tableName, columnNames, columnName + " = " + id, null, null, null, null);
		} catch (Exception e) {
			throw e;
		}
	}

	public Cursor find(String tableName, String[] columnNames, String columnName, String[] columnValues,
			String strGroup, String strFilter, String strOrder, String strLimit) throws Exception {
		// The first argument true asks for distinct rows; columnName is the whole where clause
		// with ? marks filled from columnValues, and strFilter is the HAVING clause.
		return mSQLiteDatabase.query(true, tableName, columnNames, columnName, columnValues, strGroup, strFilter,
				strOrder, strLimit);
	}

	/**
	 * 执行SQL语句
	 * 
	 * @param sql
	 * @param args
	 */
	public void executeSql1(String sql, String args[]) {
		mSQLiteDatabase.execSQL(sql, args);
	}

	public boolean udpate(String table,  String[] columns, String[] selectionArgs,
			ContentValues values) throws Exception {
		try {
			 
			// Joins the columns into equality tests: {"_CODE","_YEAR"} gives "_CODE = ? AND _YEAR
			// = ?", so selectionArgs needs one value per column in the same order.
			StringBuffer selection = new StringBuffer();
			for (int i = 0; i < columns.length; i++) {
				selection.append(columns[i]);
				selection.append(" = ?");
				if (i != columns.length - 1) {
					selection.append(" AND ");
				}
			}
			 
			 
			// True when at least one row changed, false when no row matched.
			return mSQLiteDatabase.update(table, values, selection.toString(),
					selectionArgs) > 0;
					
			
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 执行SQL语句
	 * 
	 * @param sql
	 */
	public void executeSql(String sql) {
		mSQLiteDatabase.execSQL(sql);
	}

	/**
	 * 批量执行SQL语句
	 * 
	 * @param sqls
	 * @throws Exception
	 */
	public void executeBatch(String[] sqls) throws Exception {
		// A null array does nothing; otherwise all statements share one transaction, and an
		// exception skips setTransactionSuccessful, so endTransaction in finally rolls back the
		// whole batch.
		if (sqls != null) {
			try {
				mSQLiteDatabase.beginTransaction();
				int len = sqls.length;
				for (int i = 0; i < len; i++) {
					mSQLiteDatabase.execSQL(sqls[i]);
				}
				mSQLiteDatabase.setTransactionSuccessful();
			} catch (Exception e) {
				throw e;
			} finally {
				mSQLiteDatabase.endTransaction();
			}
		}
	}

	/**
	 * 开始事务
	 */
	public void beginTransaction() {
		// Each begin needs a matching endTransaction; changes are kept only if
		// setTransactionSuccessful ran in between.
		mSQLiteDatabase.beginTransaction();
	}

	/**
	 * 执行此语句表示事务成功
	 */
	public void setTransactionSuccessful() {
		mSQLiteDatabase.setTransactionSuccessful();
	}

	/**
	 * 结束事务
	 */
	public void endTransaction() {
		mSQLiteDatabase.endTransaction();
	}

	public void execSQL(String sql, Object[] bindArgs) {
		mSQLiteDatabase.execSQL(sql, bindArgs);
	}


	

	/**
	 * Run by the helper's onCreate; apart from the integer _ID key and _COUNT, every column,
	 * prices and dates included, is stored as VARCHAR text.
	 */
	private static final String orderInfo_sql = "CREATE TABLE "+
			TAB_NEWSPAPER_INFO  + "("
			+ "_ID INTEGER PRIMARY KEY," 
			+ "_CODE VARCHAR(8)," 
			+ "_NAME VARCHAR(16)," 
			+ "_PRICE VARCHAR(6)," 
			+ "_RSSTYPE VARCHAR(8),"
			+ "_YEAR VARCHAR(8)," 
			
			+ "_STARTTIME VARCHAR(16)," 
			+ "_ENDTIME VARCHAR(16)," 
			+ "_MAXSTARTTIME VARCHAR(16)," 
			+ "_MAXENDTIME VARCHAR(16),"
			+ "_COUNT INTEGER ,"         
			
			+ "_UNITID VARCHAR(24) ,"                   //订阅单位ID
			+ "_SXH VARCHAR(24) ,"                      //订阅顺序号
			+ "_BKCODE VARCHAR(24),"                    //报刊号
			+ "_BDCS VARCHAR(24),"                      //报刊份数
			+ "_QDQ VARCHAR(24),"                       //起订期
			+ "_ZDQ VARCHAR(24),"                       //终订期
			+ "_QBQ VARCHAR(24),"                       //期报期
			+ "_QBZ VARCHAR(24),"                       //期报终
			+ "_SDJZDK VARCHAR(24),"                    //实订进账单卡片
			+ "_SDJPDK VARCHAR(24),"                    //实订进片单卡片
			+ "_SUMMONEY VARCHAR(8)"
			+ ")";

	private static final String pushlist_sql = "CREATE TABLE " 
			+ "PUSH_LIST" + "("
			+ "_ID INTEGER PRIMARY KEY," 
			+ "_TITLE VARCHAR(32),"      
			+ "_CONTENT VARCHAR(64)," 
			+ "_TIME VARCHAR(32),"
			+ "_URL VARCHAR(32)"
			+ ")";

}
