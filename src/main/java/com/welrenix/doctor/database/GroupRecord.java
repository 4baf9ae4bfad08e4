/*
 * Caches Group rows in a local SQLite table, doc_group in group.db, which the inner DBHelper
 * creates. Each public method gets a database from the shared helper, reads or writes, and most of
 * them close the helper again, so every call reopens the file. The query methods return an open
 * Cursor that the caller must close, while the list methods build Group objects through fromCursor
 * and close their own cursors. insertRecordList replaces rows by GroupId and stores the update
 * time in LocalConfig. After close() the helper is null, so no other method may be called on the
 * same instance.
 */
package com.welrenix.doctor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.library.entity.Group;

import java.util.ArrayList;
import java.util.List;

public class GroupRecord {
    private Context context;
    private final String DB_NAME = "group.db";
    private final String TABLE_NAME = "doc_group";
    private final int VERSION = 1;

    private SQLiteOpenHelper mOpenHelper;

    public GroupRecord(Context cont) {
        this.context = cont;
        mOpenHelper = new DBHelper(context);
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
        // Closing the helper first drops its cached connection, so the get call that follows opens
        // a fresh one.
        mOpenHelper.close();
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        // A null where clause deletes every row in doc_group; the table itself stays.
        db.delete(TABLE_NAME, null, null);
        db.close();
        mOpenHelper.close();
    }

    /**
     * 按类型查询
     *
     * @param type
     * @return
     */
    public Cursor query(int type) {
        // The returned Cursor stays tied to the database opened here, so the caller must close it;
        // a type with no rows gives an empty cursor.
        mOpenHelper.close();
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        String[] args = {String.valueOf(type)};
        // Example: type 3 becomes the argument "3" and matches rows whose Type column is 3.
        Cursor result = db.query(TABLE_NAME, null, "Type=?", args, null, null, null);
        return result;
    }

    /**
     * 判断group是否已存在
     *
     * @param groupId
     * @return
     */
    public boolean isExist(int groupId) {
        // Any row with this GroupId counts, so duplicate rows still give true.
        Cursor cursor = query("GroupId=" + groupId, null);
        boolean res = false;
        if (cursor.moveToFirst()) {
            res = true;
        }
        cursor.close();
        return res;
    }

    /**
     * 判断数据是否为空
     *
     * @param type 0:所有数据是否为空; >0:该类型的数据是否为空
     * @return
     */
    public boolean isEmpty(int type) {
        Cursor cursor;
        // Only positive types filter; 0 or any negative value checks the whole table.
        if (type > 0) {
            cursor = query(type);
        } else {
            cursor = query(null, null);
        }
        boolean res = true;
        if (cursor.moveToFirst()) {
            res = false;
        }
        cursor.close();
        return res;
    }

    /**
     * 获取所有数据
     *
     * @return
     */
    public ArrayList<Group> getAllGroup() {
        ArrayList<Group> objList = new ArrayList<Group>();
        Cursor cur = query(null, null);
        // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list comes back.
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            objList.add(fromCursor(cur));
            cur.moveToNext();
        }
        if (null != cur) cur.close();
        return objList;
    }

    /**
     * 获取某个类型的所有group
     *
     * @param type
     * @return
     */
    public ArrayList<Group> getGroupList(int type) {
        ArrayList<Group> objList = new ArrayList<Group>();
        Cursor cur = query(type);
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            objList.add(fromCursor(cur));
            cur.moveToNext();
        }
        if (null != cur) cur.close();
        return objList;
    }

    /**
     * 根据id获取多个group
     *
     * @param idList
     * @return
     */
    public List<Group> getGroupList(ArrayList<Integer> idList) {
        List<Group> objList = new ArrayList<Group>();
        int len = idList.size();
        Cursor cur = null;
        // One query runs per id, so the result follows idList's order. Ids without a row are
        // skipped, an id listed twice yields two Group objects, and when several rows share an id
        // only the first is used.
        for (int i = 0; i < len; i++) {
            cur = query("GroupId=?", new String[]{
                    String.valueOf(idList.get(i))
            });
            if (cur.moveToFirst()) {
                objList.add(fromCursor(cur));
            }
            cur.close();
        }
        if (null != cur) cur.close();
        return objList;
    }

    /**
     * The raw selection goes straight to SQLiteDatabase.query, and a null selection returns all
     * rows; the caller closes the Cursor.
     */
    public Cursor query(String selection, String[] selectionArgs) {
        mOpenHelper.close();
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        Cursor result = db.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
        return result;
    }


    /**
     * 数据库中插入数据
     */
    public void insertRecordList(ArrayList<Group> list) {
        // A null or empty list returns before the database is opened and without updating the
        // timestamp.
        if (null == list || list.size() < 1) {
            return;
        }
        mOpenHelper.close();
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int len = list.size();
        for (int i = 0; i < len; i++) {
            // Deleting by GroupId before each insert keeps at most one row per GroupId for these
            // groups, even though the column has no unique constraint.
            db.delete(TABLE_NAME, "GroupId=" + list.get(i).GroupId, null);
            db.insert(TABLE_NAME, null, getInstance(list.get(i)));
        }
        db.close();
        mOpenHelper.close();
        // Written once after the whole list is stored, using the current time in milliseconds.
        LocalConfig.putLong("department_update_time", System.currentTimeMillis());
    }

    /**
     * 通过cursor获得Group实例
     *
     * @param cursor
     */
    private Group fromCursor(Cursor cursor) {
        // Column names must match those created in DBHelper.onCreate; for an unknown name
        // getColumnIndex returns -1 and the get call then fails.
        Group group = new Group();
        group.GroupId = cursor.getInt(cursor.getColumnIndex("GroupId"));
        group.Source = cursor.getInt(cursor.getColumnIndex("Source"));
        group.Gender = cursor.getInt(cursor.getColumnIndex("Gender"));
        group.CountUser = cursor.getInt(cursor.getColumnIndex("CountUser"));
        group.Type = cursor.getInt(cursor.getColumnIndex("Type"));
        group.AskTime = cursor.getInt(cursor.getColumnIndex("AskTime"));
        group.Age = cursor.getString(cursor.getColumnIndex("Age"));
        group.DiagnosisIdList = cursor.getString(cursor.getColumnIndex("DiagnosisIdList"));
        group.GroupTitle = cursor.getString(cursor.getColumnIndex("GroupTitle"));
        return group;
    }


    /**
     * Maps the same nine fields that fromCursor reads; _id is left out so that SQLite assigns it.
     */
    private ContentValues getInstance(Group temp) {
        ContentValues values = new ContentValues();
        values.put("GroupId", temp.GroupId);
        values.put("Source", temp.Source);
        values.put("Gender", temp.Gender);
        values.put("CountUser", temp.CountUser);
        values.put("Type", temp.Type);
        values.put("AskTime", temp.AskTime);
        values.put("Age", temp.Age);
        values.put("DiagnosisIdList", temp.DiagnosisIdList);
        values.put("GroupTitle", temp.GroupTitle);
        return values;
    }

    /**
     * 添加一条group记录
     *
     * @param temp
     */
    public void insertRecord(Group temp) {
        // Inserts without deleting first, so a group whose GroupId already exists gets a second
        // row.
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        db.insert(TABLE_NAME, null, getInstance(temp));
        db.close();
        mOpenHelper.close();
    }

    /**
     * 删除数据
     *
     * @param depId
     */
    public void removeRecord(int depId) {
        mOpenHelper.close();
        final SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        final String[] args = {String.valueOf(depId)};
        // Removes every row with this GroupId.
        db.delete(TABLE_NAME, "GroupId=?", args);
        db.close();
        mOpenHelper.close();
    }

    /**
     * 数据库创建和升级的工具类
     */
    private class DBHelper extends SQLiteOpenHelper {

        public DBHelper(Context context, String name) {
            super(context, name, null, VERSION);
        }

        public DBHelper(Context context) {
            this(context, DB_NAME);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // _id is an autoincrement key separate from GroupId, and GroupId has no uniqueness
            // constraint.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (_id integer primary key autoincrement, GroupId integer, Source integer, Gender integer, CountUser integer, Type integer, AskTime integer, Age TEXT, DiagnosisIdList TEXT, GroupTitle TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops the table with all its rows and recreates it empty.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }
}
