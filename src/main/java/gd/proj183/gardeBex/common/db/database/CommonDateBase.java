/*
 * Declares the SQLite database file and schema version and creates the PM_LITIGANT and PM_SERVICE
 * tables that the lookup code reads. Android's SQLiteOpenHelper calls onCreate when the file is
 * first created and onUpgrade when the stored version is lower than the declared one.
 */
package gd.proj183.gardeBex.common.db.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CommonDateBase extends SQLiteOpenHelper
{
	private static final String dbName = "183mobile.db";

	/**
	 * Raising this makes existing installs run onUpgrade, which drops both tables and discards
	 * their rows.
	 */
	private static final int version = 1;

	public CommonDateBase(Context context)
	{
		super(context, dbName, null, version);

	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		StringBuffer buffer = new StringBuffer();
		String pm_litigantSql = "CREATE TABLE [PM_LITIGANT] ("
								+ "[LITIGANTID] TEXT NOT NULL,"
								+ "[LITIGANTNAME] TEXT,"
								+ "[LITIGANTDRIVINGLICENSE] TEXT,"
								+ "[LITIGANTENGINENUMBER] TEXT);";
		//服务
		String pm_servicesql = "CREATE TABLE [PM_SERVICE] ( "
								+ "[SERVICEID] TEXT NOT NULL, "
								+ "[SERVICEKEY] TEXT, "
								+ "[SERVICECODE] TEXT, "
								+ "[SERVICENAME] CHAR , "
								+ "[SERVICENAME_BACKUP] CHAR"
								+ ");";		
		buffer.append(pm_litigantSql);
		buffer.append(pm_servicesql);
		// Each CREATE runs in its own execSQL call because execSQL executes a single statement.
		db.execSQL(pm_litigantSql);
		db.execSQL(pm_servicesql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		String pm_litigantsql = "DROP TABLE IF EXISTS PM_LITIGANT";
		String pm_servicesql = "DROP TABLE IF EXISTS PM_SERVICE";
		db.execSQL(pm_litigantsql);
		db.execSQL(pm_servicesql);
		// Recreates the tables empty after dropping them, so no stored data survives an upgrade.
		onCreate(db);
	}
}
