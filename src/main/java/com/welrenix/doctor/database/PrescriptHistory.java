/*
 * Keeps, per department and per TypeId, the last list of MultiSelectObject entries passed to
 * setHistoryData, in history.db. setHistoryData deletes the current department's rows for that
 * type and writes the new list, and getHistoryData reads the same slice back into
 * MultiSelectObject objects. The department comes from LocalConfig.getDepId() at each call, so
 * saves and reads follow whichever department is current.
 */
package com.welrenix.doctor.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.MultiSelectObject;

import java.util.ArrayList;
import java.util.List;

public class PrescriptHistory {
    private final String DB_NAME = "history.db";   
    private final String TABLE_NAME = "history";   
    private final int VERSION = 1;  

	private Context context;
	private SQLiteOpenHelper mOpenHelper;

	public PrescriptHistory(Context cont){
		context = cont;
		mOpenHelper = new DBHelper(context);
	}

    public void close() {
        if (mOpenHelper!=null) {
            mOpenHelper.close();
            mOpenHelper = null;
        }
    }

    /**
     * The selection is passed on unchanged, unlike OfflineRecord's, so callers must add their own
     * department filter.
     */
    public Cursor query(String selection ,String[] selectionArgs) {
		return query(null, selection, selectionArgs, null, null, null);
    }

    public Cursor query(String[] Columns, String selection ,String[] selectionArgs, String groupBy, String having, String orderBy){
        // The helper is not closed first. The caller must close the returned cursor, and
        // setHistoryData closing the database afterwards ends any cursor still open.
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        Cursor result = db.query(TABLE_NAME, Columns, selection, selectionArgs, groupBy, having, orderBy);
        return result;
    }

    private String getColumnValue(Cursor cur, String name){
        return cur.getString(cur.getColumnIndex(name));
    }

    public void insertData(SQLiteDatabase db, MultiSelectObject data, int typeId){
        // _id is left to autoincrement, so Id may repeat across rows. The department stored is the
        // one current at insert time.
        db.execSQL("insert into history(Id, Title,Content,Type,TypeId,DepartmentId)" +
                " values(?,?,?,?,?,?)", new Object[]{data.id, data.title, data.content, data.type, typeId, LocalConfig.getDepId()});
    }
    
    // Replaces the stored history of the current department for the given type
    public void setHistoryData(List<MultiSelectObject> list, int typeId) {
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
    	String whereClause = "DepartmentId=" + LocalConfig.getDepId() + " AND TypeId=?";
		String[] whereArgs = {String.valueOf(typeId)};
		// Because this deletes before inserting, a null or empty list simply clears this type for
		// the department. Example: saving two items for type 1 over three stored ones leaves two
		// rows.
		db.delete(TABLE_NAME, whereClause, whereArgs);
		
		if (list!=null&&list.size()>0) {
			int len = list.size();
			for (int i = 0; i < len; i++) {
				insertData(db, list.get(i),typeId);
			}
		}	
		db.close();
        mOpenHelper.close();
	}
    
    public ArrayList<MultiSelectObject> getHistoryData(int typeId){
        ArrayList<MultiSelectObject> objList = new ArrayList<MultiSelectObject>();
		
        // typeId is concatenated into the selection, and no ORDER BY is given, so rows come back
        // in whatever order SQLite returns them.
        Cursor cur = query("DepartmentId=" + LocalConfig.getDepId() + " AND TypeId=" + typeId, null);
        cur.moveToFirst();
        while(!cur.isAfterLast()){
        	int id = cur.getInt(cur.getColumnIndex("Id"));
            String title = getColumnValue(cur, "Title");
            String content = getColumnValue(cur, "Content");
            String type = getColumnValue(cur, "Type");
            MultiSelectObject mObj = new MultiSelectObject(id, title, content, type);
            objList.add(mObj);
            cur.moveToNext();
        }
        if (cur!=null) {
			cur.close();
		}
        return objList;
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
            // _id is the row key; Id holds the entry's own id and is not unique.
            String sql = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (_id integer primary key autoincrement," +
                    " Id integer, Title varchar(64), Content varchar(32), Type varchar(16), DepartmentId integer, TypeId integer)";

            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Runs on any version change and drops every saved history.
            db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME+"");
            onCreate(db);
        }
    }
    
}
