/*
 * Stores offline treatment entries (Type, Name, Explain, Url, SearchCode, UseTimes) in
 * treatment.db under the app's data directory and turns them into MultiSelectObject lists.
 * handleUpdateTreatment applies an UpdateTreatmentResult through one writable database, which it
 * hands to deleteData, isDataExist, updateData and insertData. Reads go through the two query
 * methods. The two-argument form always prefixes the current department from LocalConfig, so
 * getAllFormatData, getFormatSelectedData and getSelectedData see only that department, while
 * getMostlyUsedData writes the same filter itself. Cursors from query are left for the caller to
 * close.
 */
package com.welrenix.doctor.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.text.TextUtils;

import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.MultiSelectObject;
import com.welrenix.doctor.entity.OfflineTreatment;
import com.welrenix.doctor.entity.UpdateTreatmentResult;
import com.welrenix.library.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OfflineRecord implements DatabaseLoader, Serializable{

    /**
     * Only read here, and onCreate and the queries use these names. insertData and updateData
     * spell the table name "treatment" directly, so both must change together.
     */
    private static String DB_NAME = "treatment.db";
    private static String TABLE_NAME = "treatment";
    private static final int VERSION = 1;

    private Context mContext;
    private SQLiteOpenHelper mOpenHelper;

    public OfflineRecord(Context context) {
        mContext = context;
        mOpenHelper = new OfflineDBHelper(mContext);
    }

    @Override
    public void close() {
        if (mOpenHelper != null) {
            mOpenHelper.close();
            mOpenHelper = null;
        }
    }

    // Always restricted to the current department
    public Cursor query(String selection ,String[] selectionArgs) {
        // getDepId is read on every call, so changing the department in LocalConfig changes
        // results without reopening. Example: selection "Id=?" with department 12 becomes
        // "DepartmentId=12 AND Id=?".
        String whereClause = "DepartmentId=" + LocalConfig.getDepId();
		if (!TextUtils.isEmpty(selection)) {
			whereClause += (" AND " + selection);
		}
        return query(null, whereClause, selectionArgs, null, null, null);
    }

    public Cursor query(String[] Columns, String selection ,String[] selectionArgs, String groupBy, String having, String orderBy){
        // The helper is not closed first, so cursors from earlier reads stay usable until
        // handleUpdateTreatment or close() closes the helper. The caller must close the returned
        // cursor.
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        Cursor result = db.query(TABLE_NAME, Columns, selection, selectionArgs, groupBy, having, orderBy);
        return result;
    }

    private String getColumnValue(Cursor cur, String name){
        return cur.getString(cur.getColumnIndex(name));
    }

    public List<String> getSelectedData(ArrayList<Integer> indexList){
        List<String> list = new ArrayList<String>();
        int len = indexList.size();
        Cursor cur = null;
		// Each id is looked up on its own within the current department. Ids with no row there are
		// skipped, so the result can be shorter than indexList and keeps its order.
		for (int i = 0; i < len; i++) {
			String idStr = String.valueOf(indexList.get(i));
			cur = query("Id=?", new String[] {idStr});
			if (cur.moveToFirst()) {
				list.add(getColumnValue(cur, "Name"));
			}
		}
		if (cur!=null) {
			cur.close();
		}
        return list;
    }

    public void handleUpdateTreatment(UpdateTreatmentResult mResult){
        // Closing first makes the helper open a fresh writable database; this also ends any cursor
        // a caller still holds from query.
        mOpenHelper.close();

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        // Deletes run before upserts, so an Id listed both in DeleteIds and in OfflineTreatment
        // ends up present with the new values. A null list counts as empty.
        int len = (mResult.DeleteIds == null)?0:mResult.DeleteIds.size();
        for (int i = 0; i < len; i++) {
            deleteData(db, mResult.DeleteIds.get(i));
        }

        len = (mResult.OfflineTreatment == null)?0:mResult.OfflineTreatment.size();
        for (int i = 0; i < len; i++) {
            // The existence check looks at rows of every department, since Id is the primary key.
            if (isDataExist(db, mResult.OfflineTreatment.get(i))) {
                updateData(db, mResult.OfflineTreatment.get(i));
            } else {
                insertData(db, mResult.OfflineTreatment.get(i));
            }
        }

        db.close();
        mOpenHelper.close();
    }

    public void deleteData(SQLiteDatabase db, int id){
        String whereClause = "Id=?";
        String[] whereArgs = {String.valueOf(id)};
        db.delete(TABLE_NAME, whereClause, whereArgs);
    }

    public void insertData(SQLiteDatabase db, OfflineTreatment data){
        // OfflineId is written into the Id primary key explicitly, so rows from this path take no
        // autoincrement value. SearchCode and UseTimes are not set here and stay NULL.
        db.execSQL("insert into treatment(Id, DepartmentId,Type,Name,Explain,Url)" +
                " values(?,?,?,?,?,?)", new Object[]{data.OfflineId, data.DepartmentId,data.Type,data.Name,data.Explain,data.Url});
    }

    public void updateData(SQLiteDatabase db, OfflineTreatment data){
        // Only the columns in the SET list change, so SearchCode and UseTimes keep their stored
        // values. The Id is concatenated into the statement rather than bound.
        db.execSQL("UPDATE treatment SET DepartmentId=?,Type=?,Name=?,Explain=?,Url=?" +
                " WHERE Id = " + data.OfflineId, new Object[]{data.DepartmentId, data.Type,data.Name,data.Explain,data.Url});
    }

    private boolean isDataExist(SQLiteDatabase db, OfflineTreatment data){
        boolean res;

        Cursor result = db.query(TABLE_NAME, null, "Id=?", new String[]{String.valueOf(data.OfflineId)}, null, null, null);
        res = result.moveToFirst()?true:false;
        result.close();

        return res;
    }

    @Override
    public ArrayList<MultiSelectObject> getAllFormatData(){
        ArrayList<MultiSelectObject> objList = new ArrayList<MultiSelectObject>();

        Cursor cur = query(null, null);
        cur.moveToFirst();
        while(!cur.isAfterLast()){
            int Id = cur.getInt(cur.getColumnIndex("Id"));
            String name1 = getColumnValue(cur, "Type");
            String name2 = getColumnValue(cur, "Name");
			String icd10 = getColumnValue(cur, "Explain");
			// A non-empty Explain is shown as itself followed by itself in parentheses, for
			// example "X1" becomes "X1(X1)". A null or empty value stays as read.
			if (!TextUtils.isEmpty(icd10)) {
				 icd10 = icd10 + "(" + icd10 + ")";
			} 

            // The arguments go in the order id, Name, formatted Explain, Type. This is the same
            // order PrescriptHistory's getHistoryData uses for title, content and type.
            MultiSelectObject mObj = new MultiSelectObject(Id, name2, icd10, name1);

            objList.add(mObj);

            cur.moveToNext();
        }
        if (cur!=null) {
			cur.close();
		}
        return objList;
    }

    @Override
    public List<MultiSelectObject> getFormatSelectedData(String code){
        ArrayList<MultiSelectObject> objList = new ArrayList<MultiSelectObject>();

        Cursor cur;
        // Text containing Chinese characters is matched against Name and anything else against
        // SearchCode, both as substring matches through %code%. The department filter comes from
        // the two-argument query. Example: "abc" selects rows whose SearchCode contains abc.
        if (StringUtils.isHaveChinese(code)) {
			cur = query("Name LIKE ?", new String[] {"%" + code + "%"});
		} else{
			cur = query("SearchCode LIKE ?", new String[] {"%" + code + "%"});
		}

        cur.moveToFirst();
        while(!cur.isAfterLast()){
            int Id = cur.getInt(cur.getColumnIndex("Id"));
            String name1 = getColumnValue(cur, "Type");
            String name2 = getColumnValue(cur, "Name");
			String icd10 = getColumnValue(cur, "Explain");
			if (!TextUtils.isEmpty(icd10)) {
				 icd10 = icd10 + "(" + icd10 + ")";
			} 

            MultiSelectObject mObj = new MultiSelectObject(Id, name2, icd10, name1);

            objList.add(mObj);

            cur.moveToNext();
        }
        if (cur!=null) {
			cur.close();
		}
        return objList;
    }

    @Override
    public List<MultiSelectObject> getMostlyUsedData(){
        ArrayList<MultiSelectObject> objList = new ArrayList<MultiSelectObject>();

		// Calls the six-argument query directly so it can order by UseTimes descending, which is
		// why the department filter is written out here. Rows with UseTimes 0 or NULL fail
		// "UseTimes > 0" and are left out.
		Cursor cur = query(null, "UseTimes > 0 AND DepartmentId=" + LocalConfig.getDepId(), null, null, null, "UseTimes DESC");

        cur.moveToFirst();
        while(!cur.isAfterLast()){
            int Id = cur.getInt(cur.getColumnIndex("Id"));
            String name1 = getColumnValue(cur, "Type");
            String name2 = getColumnValue(cur, "Name");
			String icd10 = getColumnValue(cur, "Explain");
			if (!TextUtils.isEmpty(icd10)) {
				 icd10 = icd10 + "(" + icd10 + ")";
			} 

            MultiSelectObject mObj = new MultiSelectObject(Id, name2, icd10, name1);

            objList.add(mObj);

            cur.moveToNext();
        }
        if (cur!=null) {
			cur.close();
		}
        return objList;
    }

    private class OfflineDBHelper extends SQLiteOpenHelper {
        public OfflineDBHelper(Context context, String name) {
            super(context, name, null, VERSION);
        }

        public OfflineDBHelper(Context context) {
            // "<the app's data directory>/database/treatment.db", an absolute path passed straight to
            // the helper.
            this(context, context.getApplicationInfo().dataDir + "/database/" + DB_NAME);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String sql = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"(Id integer primary key autoincrement, DepartmentId integer," +
                    "Type varchar(8), Name varchar(32), " +
                    "Explain varchar(32), SearchCode varchar(64), " +
                    "Url Text, UseTimes integer)";

            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

}
