/*
 * Keeps a local list of departments, each an id and a name, in department.db. Reads go through
 * query or queryNotLocal, which close the helper and reopen a readable database, and the list
 * getters map each row into a Department. Writes open a writable database and close both the
 * database and the helper afterwards. DepartmentId has no unique constraint, so inserting the same
 * department twice stores two rows. LocalConfig supplies the local department id for filtering and
 * receives the time of the last bulk insert.
 */
package com.welrenix.doctor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.library.entity.Department;

import java.util.ArrayList;

public class DepartmentRecord {
	
	private Context context;
	private final String DB_NAME = "department.db";
	private final String TABLE_NAME = "department";
	
	private final int VERSION = 1;
	
	private SQLiteOpenHelper mOpenHelper;
	
	public DepartmentRecord(Context cont) {
		context = cont;
		mOpenHelper = new DBHelper(context);
	}
	
	public void close() {
		if (mOpenHelper != null) {
			mOpenHelper.close();
			mOpenHelper = null;
		}
	}
	
	public void clearAllData() {
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		db.delete(TABLE_NAME, null, null);
		db.close();
		mOpenHelper.close();
	}
	
	public Cursor queryNotLocal() {
		mOpenHelper.close();
    	SQLiteDatabase db = mOpenHelper.getReadableDatabase();
    	String[] args = new String[]{String.valueOf(LocalConfig.getDepId())};
    	// Returns rows whose DepartmentId differs from LocalConfig.getDepId(); with id 3,
    	// departments 1, 2 and 4 come back and 3 is left out.
    	Cursor result = db.query(TABLE_NAME, null, "DepartmentId<>?", args, null, null, null);
    	return result;
	}
	
	/**获取所有科室**/
	public ArrayList<Department> getAllDepartment() {
		ArrayList<Department> objList = new ArrayList<Department>();
        // A null selection with null arguments selects every row in the table.
        Cursor cur = query(null, null);
        Department obj;
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            obj = new Department();
            // Columns are looked up by name, so the mapping does not depend on the column order in
            // the table.
            obj.DepartmentId = cur.getInt(cur.getColumnIndex("DepartmentId"));
            obj.DepartmentName = cur.getString(cur.getColumnIndex("DepartmentName"));
            
            objList.add(obj);
            
            cur.moveToNext();
        }
        if (!cur.isClosed()) {
        	cur.close();
        }
        return objList;
	}
	
	/**获取除本科室以外的科室**/
	public ArrayList<Department> getDepartmentNotLocal() {
		ArrayList<Department> objList = new ArrayList<Department>();
        Cursor cur = queryNotLocal();
        Department obj;
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            obj = new Department();
            obj.DepartmentId = cur.getInt(cur.getColumnIndex("DepartmentId"));
            obj.DepartmentName = cur.getString(cur.getColumnIndex("DepartmentName"));
            
            objList.add(obj);
            
            cur.moveToNext();
        }
        if (cur != null) {
        	cur.close();
        }
        return objList;
	}
	
	public Cursor query(String selection, String[] selectionArgs) {
		mOpenHelper.close();
    	SQLiteDatabase db = mOpenHelper.getReadableDatabase();
    	Cursor result = db.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
    	return result;
    }
	
	public void insertRecordList(ArrayList<Department> list) {	
		if (list == null || list.size() < 1) {
			return ;
		}
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// db.insert reports a failed row by returning -1 rather than throwing, so the loop carries
		// on; no transaction groups these rows.
		int len = list.size();
		for (int i = 0; i < len; ++i) {
			db.insert(TABLE_NAME, null, getInstance(list.get(i)));
		}
		db.close();
		mOpenHelper.close();
		// Written only after a non-empty list is inserted, and in milliseconds, unlike the update
		// times in DBManager, which are in seconds.
		LocalConfig.putLong("department_update_time", System.currentTimeMillis());
	}
	
	private ContentValues getInstance(Department temp) {
		ContentValues values = new ContentValues();
		values.put("DepartmentId", temp.DepartmentId);
		values.put("DepartmentName", temp.DepartmentName);
		return values;
	}
	
	public void insertRecord(Department temp) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		db.insert(TABLE_NAME, null, getInstance(temp));
		db.close();
		mOpenHelper.close();
	}
	
	/**根据ID删除科室**/
	public void removeRecord(int depId) {
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		String[] args = new String[]{String.valueOf(depId)};
		// Deletes every row with this id, including duplicates from repeated inserts; an id that
		// is not present deletes nothing.
		db.delete(TABLE_NAME, "DepartmentId=?", args);
		db.close();
		mOpenHelper.close();
	}
	
	private class DBHelper extends SQLiteOpenHelper {

		public DBHelper(Context context, String name) {
			super(context, name, null, VERSION);
		}

		public DBHelper(Context context) {
			this(context, DB_NAME);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (_id integer primary key autoincrement, " 
					+ "DepartmentId integer, DepartmentName TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// IF EXISTS lets the upgrade succeed even when the table is missing; every stored
			// department is dropped and must be inserted again.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			
			onCreate(db);
		}
		
	}
}
