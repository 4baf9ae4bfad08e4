/*
 * Reads hospital names from hospital.db, the file DBManager copies from a raw resource into the
 * database folder under the data directory; the helper is given that absolute path. Every lookup
 * goes through the query overloads, which close the helper, reopen a readable database and query
 * the hospital table. The list methods copy the HospitalName column into an ArrayList and close
 * the cursor, while getHospitalCursor returns the open cursor for the caller to close. Name
 * searches wrap the text in % wildcards for a substring LIKE match, and a limit of -1 adds no
 * LIMIT clause.
 */
package com.welrenix.doctor.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class DepartmentRecordV2 implements Serializable {
	
	private Context mContext;
	private static String DB_NAME = "hospital.db";
	private static String TABLE_NAME = "hospital";
	private static String ROW_ID = "rowid";
	public static final String HOSPITAL_NAME = "HospitalName";
	
	private static final int VERSION = 2;
	
	private SQLiteOpenHelper mOpenHelper;
	
	public DepartmentRecordV2(Context context) {
		mContext = context;
		mOpenHelper = new MedicineDBHelper(mContext);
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
	
	public Cursor query(String selection, String[] selectionArgs) {
		return query(null, selection, selectionArgs, null, null, null);
	}
	
	public Cursor query(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		mOpenHelper.close();
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		return db.query(TABLE_NAME, columns, selection, selectionArgs, groupBy, having, orderBy);
	}
	
	public Cursor query(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
		mOpenHelper.close();
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		return db.query(TABLE_NAME, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}
	
	private String getColumnValue(Cursor cur, String name) {
		return cur.getString(cur.getColumnIndex(name));
	}
	
	/**获取所有医院列表**/
	public ArrayList<String> getHospitalAllList() {
		ArrayList<String> list = new ArrayList<String>();
		Cursor cur = query(null, null);
		cur.moveToFirst();
		String name;
		while (!cur.isAfterLast()) {
			name = getColumnValue(cur, HOSPITAL_NAME);
			list.add(name);
			
			cur.moveToNext();
		}
		cur.close();
		return list;
	}
	
	/**按医院名称模糊查询医院列表，limit为-1时不限条数**/
	public ArrayList<String> getHospitalList(String hospitalName, int limit) {
		ArrayList<String> list = new ArrayList<String>();
		// A limit of 10 becomes LIMIT 10, and searching for "city" binds the pattern %city%, which
		// matches any name containing those letters; an empty name gives %%, which matches every
		// non-null name.
		Cursor cur = query(null, HOSPITAL_NAME + " LIKE ?", new String[]{"%"+hospitalName+"%"}, null, null, null, limit == -1 ? null : String.valueOf(limit));
		cur.moveToFirst();
		String name;
		while (!cur.isAfterLast()) {
			name = getColumnValue(cur, HOSPITAL_NAME);
			list.add(name);
			
			cur.moveToNext();
		}
		cur.close();
		return list;
	}
	
	/**按医院名称模糊查询医院游标，名称为空时查询全部**/
	public Cursor getHospitalCursor(String hospitalName, int limit) {
		if (TextUtils.isEmpty(hospitalName)) {
			// rowid is aliased to _id because Android's CursorAdapter requires a column with that
			// name, and this table's key column is Id; an empty name skips the filter, so rows
			// with a null name are included.
			return query(new String[]{ROW_ID+" as _id", HOSPITAL_NAME}, null, null, null, null, null, limit == -1 ? null : String.valueOf(limit));
		}
		return query(new String[]{ROW_ID+" as _id", HOSPITAL_NAME}, HOSPITAL_NAME + " LIKE ?", new String[]{"%"+hospitalName+"%"}, null, null, null, limit == -1 ? null : String.valueOf(limit));
	}
	
	private class MedicineDBHelper extends SQLiteOpenHelper {
		public MedicineDBHelper(Context context, String name) {
			super(context, name, null, VERSION);
		}
		
		public MedicineDBHelper(Context context) {
			// An absolute path makes SQLiteOpenHelper open the copied file instead of a file in
			// the app's default databases folder.
			this(context, context.getApplicationInfo().dataDir + "/database/" + DB_NAME);
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the opened file has no version set; IF NOT EXISTS then keeps a copied
			// table and its rows.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(Id integer primary key autoincrement, HospitalId integer, " +
					HOSPITAL_NAME + " varchar(32), " +
					"Province varchar(16), City varchar(16), District varchar(32)" +
					")");
		}

		/**
		 * A file with a lower version arrives here and nothing changes, so the copied schema and
		 * data are kept while SQLiteOpenHelper records version 2 in the file.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}
		
	}
}
