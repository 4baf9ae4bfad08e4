/*
 * Keeps one process-wide SQLiteOpenHelper for the "library" database, built on the application
 * context. onCreate builds four tables from SQL held by the data helpers, and onUpgrade drops and
 * recreates them all. clear wipes the tables the same way and drops the shared instance, so the
 * next newInstance call builds a fresh helper.
 */
package com.welrenix.library.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DBHelper extends SQLiteOpenHelper {
	
	public static final String DB_NAME = "library";
	/**
	 * Any change here runs onUpgrade on the next open, which discards all stored rows.
	 */
	private static final int DB_VERSION = 22;
	
	private static DBHelper singleton=null;
	
	private DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	public static DBHelper newInstance(Context ctxt) {
		if(singleton == null) {
			synchronized (DBHelper.class) {
				if(singleton == null) {
					singleton = new DBHelper(ctxt.getApplicationContext());
				}
			}
		}
		
		return singleton;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(ReplyDataHelper.ReplyDBInfo.CREATE_TABLE_SQL);
		db.execSQL(ReplyDataHelper.ReplyDBInfo.CREATE_TABLE_ASSITANT_SQL);
		db.execSQL(PrescriptionDataHelper.PrescriptionDBInfo.CREATE_TABLE_SQL);
		db.execSQL(DepartmentDataHelper.DepartmentDBInfo.CREATE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(ReplyDataHelper.ReplyDBInfo.DROP_TABLE_SQL);
		db.execSQL(ReplyDataHelper.ReplyDBInfo.DROP_TABLE_ASSITANT_SQL);
		db.execSQL(PrescriptionDataHelper.PrescriptionDBInfo.DROP_TABLE_SQL);
		db.execSQL(DepartmentDataHelper.DepartmentDBInfo.DROP_TABLE_SQL);
		
		onCreate(db);
	}
	
	public static void clear(Context ctx){
		if(singleton!=null)
		{
			singleton.onUpgrade(singleton.getWritableDatabase(), 0, 0);
			singleton.close();
			singleton =null;
		}
	}
}
