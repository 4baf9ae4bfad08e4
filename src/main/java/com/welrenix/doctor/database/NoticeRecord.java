/*
 * Tracks pushed notices in a local SQLite table whose rows hold ClassId, InfoListId and Type.
 * insertRecord adds a row after deleting any row with the same InfoListId, and removeRecord and
 * removeUnexistRecord prune rows. isEmpty, the two query methods and the getXxxIsRead methods read
 * rows back. A Cursor returned by query stays tied to a database that the next call on this object
 * closes, because each of those calls starts by closing the helper.
 */
package com.welrenix.doctor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welrenix.doctor.entity.InfoList;
import com.welrenix.doctor.entity.PushSystemMsg;

import java.util.ArrayList;

/**
 * Keeps one row per pushed notice in notice.db until the notice is opened, so a row means unread;
 * the getXxxIsRead methods answer whether a row exists. Almost every method closes the helper
 * first and reopens the database, so nothing is held open between calls. Must not be used after
 * close(), which sets mOpenHelper to null.
 */
public class NoticeRecord {
	private final String DB_NAME = "notice.db";   
	private final String TABLE_NAME = "notice";   
	/**
	 * The helper is built with this version, so an existing version-1 file has its table dropped
	 * and rebuilt in onUpgrade.
	 */
	private final int VERSION = 2;  

	private Context context;
	private SQLiteOpenHelper mOpenHelper;

	public NoticeRecord(Context cont){
		context = cont;
		mOpenHelper = new DBHelper(context);
	}

	public void close() {
		if (mOpenHelper!=null) {
			mOpenHelper.close();
			mOpenHelper = null;
		}
	}

	//清空所有记录
	public void clearAllData() {
		mOpenHelper.close();
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		db.delete(TABLE_NAME, null, null);
		db.close();
		mOpenHelper.close();
	}

	public boolean isEmpty(int type){
		mOpenHelper.close();
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		String whereClause = "Type=?";
		String[] whereArgs = {String.valueOf(type)};
		Cursor result = db.query(TABLE_NAME, null, whereClause, whereArgs, null, null, null);
		// moveToFirst is false only for a result with no rows, so true means no row of this type
		// is stored.
		boolean isResultEmpty = result.moveToFirst()?false:true;
		result.close();
		db.close();
		mOpenHelper.close();
		return isResultEmpty;
	} 

	/**
	 * The caller owns the returned cursor and must close it. Read it fully before calling another
	 * method here, because each of them starts by closing the helper and with it the database
	 * behind this cursor.
	 */
	public Cursor query(int type){
		mOpenHelper.close();
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		String whereClause = "Type=?";
		String[] whereArgs = {String.valueOf(type)};
		Cursor result = db.query(TABLE_NAME, null, whereClause, whereArgs, null, null, null);
		return result;
	}

	public Cursor query(String selection, String[] selectionArgs){
		mOpenHelper.close();
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		Cursor result = db.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
		return result;
	}

	public boolean getItemIsRead(int infoId){
		// The id is concatenated into the selection and no bound arguments are passed. The result
		// is true when at least one row has this InfoListId.
		String selection = "InfoListId=" + infoId;
		Cursor cur = query(selection, null);
		boolean res = cur.moveToFirst();
		cur.close();
		return res;
	}
	
	public boolean getClassIsRead(int classId){
		String selection = "ClassId=" + classId;
		Cursor cur = query(selection, null);
		boolean res = cur.moveToFirst();
		cur.close();
		return res;
	}

	/**
	 * Returns a count, not a flag: the number of rows with this Type. For example, three stored
	 * rows with Type=1 give 3 for type 1.
	 */
	public int getColumnIsRead(int type){
		String selection = "Type=" + type;
		Cursor cur = query(selection, null);
		int res = cur.getCount();
		cur.close();
		return res;
	}

	//插入一条数据前，先删除旧数据
	public void insertRecord(PushSystemMsg temp){	
		mOpenHelper.close();
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		// Deleting first keeps at most one row per InfoListId on this path. Inserting a notice
		// with InfoListId 7 twice leaves a single row that carries the second call's ClassId and
		// Type.
		db.delete(TABLE_NAME, "InfoListId=" + temp.InfoListId, null);

		ContentValues values = new ContentValues();
		values.put("ClassId", temp.ClassId);
		values.put("InfoListId", temp.InfoListId);
		values.put("Type", temp.Type);
		db.insert(TABLE_NAME, null, values);

		db.close();
		mOpenHelper.close();
	}
	
	public void removeRecord(int InfoListId){
		mOpenHelper.close();
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        String whereClause = "InfoListId=?";
        String[] whereArgs = {String.valueOf(InfoListId)};
        db.delete(TABLE_NAME, whereClause, whereArgs);
        
        db.close();
        mOpenHelper.close();
	}
	
	// Drops Type=0 records whose InfoListId is not in the given list; clears all records when the list is empty
	public void removeUnexistRecord(ArrayList<InfoList> mInfoListList){
		mOpenHelper.close();
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();

		// Example: list ids {3, 5} and Type=0 rows for 3 and 4 delete only the row for 4, and rows
		// of other types stay. A null list takes the else branch, the same as an empty one.
		if(mInfoListList!=null && mInfoListList.size()>0){
			String whereClause = "Type=0";
			Cursor cur = db.query(TABLE_NAME, null, whereClause, null, null, null, null);
			cur.moveToFirst();
			while(!cur.isAfterLast()){
				// Stays -1 unless some entry in the list has this row's InfoListId; a value below
				// zero sends the row to delete.
				int infoId = -1;
				int tempId = cur.getInt(cur.getColumnIndex("InfoListId"));
				for(InfoList temp : mInfoListList){
					if(temp.InfoListId == cur.getInt(cur.getColumnIndex("InfoListId"))){
						infoId = temp.InfoListId;
						break;
					}
				}
				
				if(infoId < 0){
					String whereClause1 = "InfoListId=?";
			        String[] whereArgs1 = {String.valueOf(tempId)};
			        db.delete(TABLE_NAME, whereClause1, whereArgs1);
				}
				cur.moveToNext();
			}
			
			if(!cur.isClosed()){
				cur.close();
			}
			
			db.close();
			mOpenHelper.close();
		}else{
			db.delete(TABLE_NAME, null, null);

			db.close();
			mOpenHelper.close();
		}
	}

	private class DBHelper extends SQLiteOpenHelper{

		public DBHelper(Context context, String name) {
			super(context, name, null, VERSION);
		}

		public DBHelper(Context context) {
			this(context, DB_NAME);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String sql = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (_id integer primary key autoincrement, " +
					"ClassId integer, InfoListId integer, Type integer)";
			db.execSQL(sql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only the step from 1 to 2 is handled, by dropping and recreating the table, which
			// discards stored notices. Any other version pair leaves the table as it is.
			if (newVersion == 2&&oldVersion == 1) {
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
				onCreate(db);
			}
		}

	}
}
