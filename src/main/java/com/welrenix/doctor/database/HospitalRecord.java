/*
 * Reads hospital names from a SQLite table stored at an absolute path under the app's data
 * directory. The helper creates the table if it is missing; this class only queries and clears it.
 * Each query overload closes the shared helper, reopens a readable database and returns an open
 * Cursor. The list methods walk that cursor and collect HospitalName, while the getHospitalCursor
 * variants return cursors that carry an _id column. A limit of -1 means no LIMIT clause, and after
 * close() the helper is null, so no further call may be made.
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

public class HospitalRecord implements Serializable {

    private static String DB_NAME = "hospital.db";
    private static String TABLE_NAME = "hospital";
    private static String ROW_ID = "HospitalId";

    /**
     * Public column names, so callers can read the cursors returned by getHospitalCursor.
     */
    public static final String HOSPITAL_NAME = "HospitalName";
    public static final String HOSPITAL_NAME_ALIAS = "HospitalAlias";
    public static final String CITY_NAME = "City";

    private Context mContext;
    private SQLiteOpenHelper mOpenHelper;
    private static final int VERSION = 2;

    public HospitalRecord(Context context) {
        this.mContext = context;
        this.mOpenHelper = new MedicineDBHelper(mContext);
    }

    /**
     * 关闭数据库
     */
    public void close() {
        if (mOpenHelper != null) {
            mOpenHelper.close();
            mOpenHelper = null;
        }
    }

    /**
     * 删除所有数据
     */
    public void clearAllData() {
        // Unlike the query methods, this does not close the helper first; the null where clause
        // removes every row.
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        db.delete(TABLE_NAME, null, null);
        db.close();
        mOpenHelper.close();
    }

    public Cursor query(String selection, String[] selectionArgs) {
        return query(null, selection, selectionArgs, null, null, null);
    }

    public Cursor query(String[] Columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        // Closing first drops the helper's cached connection, so each query starts on a freshly
        // opened database; the Cursor stays open until the caller closes it.
        mOpenHelper.close();
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        return db.query(TABLE_NAME, Columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public Cursor query(String[] Columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        mOpenHelper.close();
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        // limit is passed as a string, or as null for no LIMIT clause.
        return db.query(TABLE_NAME, Columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    /**
     * 数据库创建和升级的工具类
     */
    private class MedicineDBHelper extends SQLiteOpenHelper {

        public MedicineDBHelper(Context context, String name) {
            super(context, name, null, VERSION);
        }

        public MedicineDBHelper(Context context) {
            // An absolute path, so SQLiteOpenHelper opens this file directly instead of the
            // default databases folder: <the app's data directory>/database/hospital.db.
            this(context, context.getApplicationInfo().dataDir + "/database/" + DB_NAME);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the file at the helper's path has no schema yet.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(Id integer primary key autoincrement, HospitalId integer, HospitalName varchar(32), HospitalAlias varchar(32), Province varchar(16), City varchar(16), District varchar(32))");
        }

        /**
         * Empty, so moving to VERSION 2 leaves the existing table and rows unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * 获取某个字段的值
     *
     * @param cur
     * @param name
     * @return
     */
    private String getColumnValue(Cursor cur, String name) {
        // The name must be one of the cursor's columns; otherwise getColumnIndex returns -1 and
        // getString fails.
        return cur.getString(cur.getColumnIndex(name));
    }

    public ArrayList<String> getHospitalAllList() {
        ArrayList<String> list = new ArrayList<String>();
        Cursor cur = query(null, null);
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            String name = getColumnValue(cur, HOSPITAL_NAME);
            list.add(name);
            cur.moveToNext();
        }
        cur.close();
        return list;
    }

    public ArrayList<String> getHospitalList(String hospitalName, int limit) {
        ArrayList<String> list = new ArrayList<String>();
        // Example: a hospitalName of "A" with limit 10 returns at most 10 names that contain "A";
        // limit -1 returns every match.
        Cursor cur = query(null, HOSPITAL_NAME + " LIKE ?", new String[]{"%" + hospitalName + "%"}, null, null, null, -1 == limit ? null : String.valueOf(limit));
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            String name = getColumnValue(cur, HOSPITAL_NAME);
            list.add(name);
            cur.moveToNext();
        }
        cur.close();
        return list;
    }

    /**
     * 返回的Cursor中要有_id列,所以给HospitalId字段起别名_id
     *
     * @param hospitalName
     * @param limit
     * @return
     */

    public Cursor getHospitalCursor(String hospitalName, int limit) {
        // An empty or null name drops the WHERE clause, so the first limit rows come back with no
        // ordering given.
        return TextUtils.isEmpty(hospitalName) ? query(new String[]{ROW_ID + " as _id", HOSPITAL_NAME}, null, null, null, null, null, -1 == limit ? null : String.valueOf(limit))
                : query(new String[]{ROW_ID + " as _id", HOSPITAL_NAME}, HOSPITAL_NAME + " LIKE ?", new String[]{"%" + hospitalName + "%"}, null, null, null, -1 == limit ? null : String.valueOf(limit));
    }

    public Cursor getHospitalCursor(String hospitalName, String city, int limit) {
        // An empty name or city becomes "%%", which matches any non-null value, so only the other
        // filter narrows the rows. Example: name "A" with an empty city matches rows whose
        // HospitalName or HospitalAlias contains "A", in any non-null City.
        return query(new String[]{ROW_ID + " as _id", HOSPITAL_NAME}, "( " + HOSPITAL_NAME + " LIKE ? OR " + HOSPITAL_NAME_ALIAS + " LIKE ? )  AND (" + CITY_NAME + " LIKE ? ) ",
                new String[]{"%" + (TextUtils.isEmpty(hospitalName) ? "" : hospitalName) + "%", "%" + (TextUtils.isEmpty(hospitalName) ? "" : hospitalName) + "%",
                        "%" + (TextUtils.isEmpty(city) ? "" : city) + "%"
                }, null, null, null, -1 == limit ? null : String.valueOf(limit));
    }
}
