/*
 * Provides one shared access point to the app's SQLite database for inserting rows, querying them
 * into maps, running arbitrary statements and clearing tables. Each write or mapped query opens
 * the writable database from the inherited helper and wraps its work in a transaction that is
 * marked successful only after every statement completes, so a failure rolls back everything done
 * in that call. The insertList methods report failure by returning false and queryData by
 * returning null or a partial list. The execute and clearData methods instead let exceptions reach
 * the caller after rolling back.
 */
package gd.proj183.gardeBex.common.db.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gardeBex.frame.util.DIYDebug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommonDao extends CommonDateBase
{
	/**
	 * Process-wide single instance; it keeps whichever context was passed on the first call.
	 */
	private static CommonDao mDbAccess;
	private CommonDateBase mDbHelper = null;
	private CommonDao(Context context)
	{
		super(context);
		if (mDbHelper == null)
		{
			mDbHelper = new CommonDateBase(context);
		}
	}
	
	/**
	 * Created lazily on the first call; later calls return the cached instance and ignore their
	 * context argument.
	 */
	public static CommonDao getInstance(Context context)
	{
		if (mDbAccess == null)
		{
			mDbAccess = new CommonDao(context);
		}
		return mDbAccess;
	} 
	
	/**
	 * Runs one statement in its own transaction and returns true only if execSQL completed; any
	 * exception or error is swallowed and yields false.
	 */
	public boolean insertList(String sql)
	{
		boolean isSuccess = false;
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try
		{
			db.execSQL(sql);
			db.setTransactionSuccessful();
			isSuccess = true;
		}catch (Exception e)
		{
			e.printStackTrace();
		}catch (Throwable e)
		{
			// 出错时忽略，返回 false
		}
		// Reached on both paths; the transaction commits only if setTransactionSuccessful ran,
		// otherwise it is rolled back.
		db.endTransaction();


		return isSuccess;
	}
	/**
	 * 添加行
	 * @param sql 插入语句
	 * @param list 列表值，
	 * @return
	 */
	public boolean insertList(String sql,List<Map<String, String>> list)
	{
		boolean isSuccess = false;
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try
		{
			// All rows share one transaction, so a failure on any row also rolls back the rows
			// inserted before it.
			for (Map<String, String> map : list)
			{
				Set<String> keySet = map.keySet();
				Iterator<String> iter = keySet.iterator();
				List<String> listObj = new ArrayList<String>();
				// Bind values follow the map's key iteration order, so the caller must supply maps
				// whose order matches the placeholders; for example a LinkedHashMap holding a→1
				// then b→2 with "INSERT INTO T VALUES(?,?)" binds 1 then 2.
				while (iter.hasNext())
				{
					String key = iter.next();
					listObj.add(map.get(key));
				}
				DIYDebug.out("=insertList=SQL==" + sql);
				System.out.println("==insertList==sql==" + sql);
				String[] strings = listObj.toArray(new String[listObj.size()]);
				db.execSQL(sql, strings);
			}
			DIYDebug.out("=insertList=setTransactionSuccessful==");
			db.setTransactionSuccessful();
			isSuccess = true;
		}
		catch (Throwable e)
		{
			// 出错时忽略，返回 false
		}
		db.endTransaction();
		return isSuccess;
	}
	
	/**
	 * 查询行
	 * @param sql 查询语句
	 * @param object 查询参数
	 * @return 查询结果，出错时可能为 null
	 */
	public List<Map<String, String>> queryData(String sql, String[] object){
		// Stays null if the query throws before the list is created; a failure during the loop
		// returns the rows read so far.
		List<Map<String, String>> list = null;
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		
		try
		{
			Cursor cursor = db.rawQuery(sql, object);
			if (cursor != null)
			{
				list = new ArrayList<Map<String, String>>();
				while (cursor.moveToNext())
				{
					Map<String, String> map = new HashMap<String, String>();
					int count = cursor.getColumnCount();
					for (int i = 0; i < count; i++)
					{
						// Keys are the column names the cursor reports, so "SELECT SERVICENAME
						// ..." yields maps keyed "SERVICENAME"; every value is read as a string.
						map.put(cursor.getColumnName(i), cursor.getString(i));
					}
					list.add(map);
				}
				cursor.close();
			}
			
			db.setTransactionSuccessful();
		}
		catch (Throwable e)
		{
			// 出错时忽略，返回已查到的结果
		}
		db.endTransaction();
		
		return list;
		
	}
	/**
	 * Runs without a transaction and returns the cursor still open; the caller must close it.
	 */
	public Cursor rawQuery(String sql, String[] selectionArgs){
		SQLiteDatabase db = getWritableDatabase();
		return db.rawQuery(sql, selectionArgs);
	}

	/**
	 * Bind arguments come from AssemblySql.changeList; exceptions propagate after rollback, so the
	 * true result is only returned on success.
	 */
	public boolean execute(String sql, List<Object> list)
	{
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try{
			db.execSQL(sql, AssemblySql.changeList(list));
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
		return true;
	}
	
	public boolean execute(String sql ){
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try{
			db.execSQL(sql );
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
		return true;
		
	}
	/**
	 * 清空表数据
	 * @param tableName 表名
	 * @return
	 */
	public boolean clearData(String tableName)
	{
		boolean clearDataSuccess = false;
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try
		{
			// The table name is concatenated into the SQL, so it must be a valid identifier; every
			// row is removed but the table remains.
			db.execSQL("DELETE FROM " + tableName + ";");
			db.setTransactionSuccessful();
			clearDataSuccess = true;
		}
		finally
		{
			db.endTransaction();
		}

		return clearDataSuccess;
	}
}
