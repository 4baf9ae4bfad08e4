/*
 * Stores addresses as province, city and district rows in a SQLite table in address.db, and reads
 * them back as name lists for province, city and district choices. The inner helper creates the
 * table the first time the file is opened. Each reader goes through the six-argument query, which
 * closes the helper and reopens a readable database, then walks the cursor into an ArrayList and
 * closes the cursor. insertAddressList writes a whole list inside one transaction. close() sets
 * the helper to null and the other methods dereference it, so close must be the last call on an
 * instance.
 */
package com.welrenix.doctor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welrenix.library.entity.Address;

import java.io.Serializable;
import java.util.ArrayList;

public class AddressRecord implements Serializable {
	
	private Context context;
	private final String DB_NAME = "address.db";
	private final String TABLE_NAME = "address";
	private final String PROVINCE = "Province";
	private final String CITY = "City";
	private final String DISTRICT = "District";
	
	private final int VERSION = 1;
	
	private SQLiteOpenHelper mOpenHelper;
	
	public AddressRecord(Context cont) {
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
	
	public Cursor query(String selection, String[] selectionArgs) {
		return query(null, selection, selectionArgs, null, null, null);
	}
	
	public Cursor query(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		mOpenHelper.close();
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		return db.query(TABLE_NAME, columns, selection, selectionArgs, groupBy, having, orderBy);
	}
	
	private String getColumnValue(Cursor cur, String name) {
		return cur.getString(cur.getColumnIndex(name));
	}
	
	public ArrayList<String> getProvinceList() {
		ArrayList<String> list = new ArrayList<String>();
		// Grouping by Province yields one name per province, so rows that share a province
		// collapse; for example rows (A,X), (A,Y), (B,Z) give the list [A, B].
		Cursor cur = query(new String[]{PROVINCE}, null, null, PROVINCE, null, "_id asc");
		cur.moveToFirst();
		String name;
		while (!cur.isAfterLast()) {
			name = getColumnValue(cur, PROVINCE);
			list.add(name);
			
			cur.moveToNext();
		}
		cur.close();
		return list;
	}
	
	/**获取该省份下方所有城市列表**/
	public ArrayList<String> getCityList(String provice) {
		ArrayList<String> list = new ArrayList<String>();
		// The province is bound as the LIKE pattern with no wildcards added, so it must match the
		// whole value, SQLite's LIKE ignores ASCII case, and any % or _ in the argument acts as a
		// wildcard; grouping by City removes repeated city names.
		Cursor cur = query(null, PROVINCE + " LIKE ?", new String[]{provice}, CITY, null, null);
		cur.moveToFirst();
		String name;
		while (!cur.isAfterLast()) {
			name = getColumnValue(cur, CITY);
			list.add(name);
			
			cur.moveToNext();
		}
		cur.close();
		return list;
	}
	
	/**获取该城市下所有区域列表**/
	public ArrayList<String> getDistrictList(String city) {
		ArrayList<String> list = new ArrayList<String>();
		// There is no GROUP BY here, so a district stored in several rows for the same city
		// appears once per row.
		Cursor cur = query(CITY + " LIKE ?", new String[]{city});
		cur.moveToFirst();
		String name;
		while (!cur.isAfterLast()) {
			name = getColumnValue(cur, DISTRICT);
			list.add(name);
			
			cur.moveToNext();
		}
		cur.close();
		return list;
	}
	
	private ContentValues getInstance(Address temp) {
		ContentValues values = new ContentValues();
		values.put(PROVINCE, temp.Province);
		values.put(CITY, temp.City);
		values.put(DISTRICT, temp.District);
		return values;
	}
	
	/**批量插入地址列表**/
	public void insertAddressList(ArrayList<Address> list) {
		if (list == null || list.size() < 1) {
			return ;
		}
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (Address addr : list) {
				// Values are bound as parameters rather than joined into the SQL text, and the
				// column list matches the table built in onCreate.
				db.execSQL("insert into " + TABLE_NAME + "(Province, City, District) values(?,?,?)", new Object[]{addr.Province, addr.City, addr.District});
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// Returning here skips setTransactionSuccessful, so endTransaction in finally rolls
			// back every row inserted so far; the exception is not passed on to the caller.
			return;
		} finally {
			db.endTransaction();
			db.close();
			mOpenHelper.close();
		}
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
					+ PROVINCE + " varchar(32), " + CITY + " varchar(32), " + DISTRICT + " varchar(32))");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Replaces the table and drops every stored address on a version change; VERSION is 1,
			// so this only runs after that constant is raised.
			db.execSQL("DROP TABLE " + TABLE_NAME);
			onCreate(db);
		}
		
	}
}
