/*
 * Keeps a local medicine catalogue in a SQLite file under the app's data directory and serves it
 * to selection screens. Reads go through query(), which returns an open Cursor from the shared
 * helper. The list methods turn rows into MultiSelectObject entries whose title joins ChemicalName
 * and Formulations. The lookup methods turn a selected id back into a Medication and fall back to
 * the caller's data when the id has no row. handleUpdateDrug applies an update on one writable
 * database, with deletions first and then insert-or-update by Id. After close() the helper is
 * null, so no other call may follow.
 */
package com.welrenix.doctor.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.text.TextUtils;

import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.DrugInfo;
import com.welrenix.doctor.entity.MultiSelectObject;
import com.welrenix.doctor.entity.UpdateDrugResult;
import com.welrenix.library.entity.Medication;
import com.welrenix.library.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MedicineRecord implements DatabaseLoader, Serializable {

    private static String DB_NAME = "medicine.db";
    private static String TABLE_NAME = "medicine";

    private Context mContext;
    private SQLiteOpenHelper mOpenHelper;
    private static final int VERSION = 2;//数据库表结构改变，版本号必须改变。

    public MedicineRecord(Context context) {
        this.mContext = context;
        this.mOpenHelper = new MedicineDBHelper(mContext);
    }

    /**
     * 关闭数据库
     */
    @Override
    public void close() {
        if (mOpenHelper != null) {
            mOpenHelper.close();
            mOpenHelper = null;
        }
    }

    public Cursor query(String selection, String[] selectionArgs) {
        return query(null, selection, selectionArgs, null, null, null);
    }

    public Cursor query(String[] Columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        // Unlike the other record classes, the helper is not closed first, so its cached database
        // is reused across queries; the caller must close the Cursor.
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        Cursor result = db.query(TABLE_NAME, Columns, selection, selectionArgs, groupBy, having, orderBy);
        return result;
    }


    private String getMedicineName(Cursor cur) {
        // Empty or null parts are skipped, with no separator between them. Example: ChemicalName
        // "X" and Formulations "Y" give "XY", and a null Formulations gives "X".
        StringBuilder sb = new StringBuilder();
        final String chemicalName = getColumnValue(cur, "ChemicalName");
        final String formulation = getColumnValue(cur, "Formulations");
        if (!TextUtils.isEmpty(chemicalName)) {
            sb.append(chemicalName);
        }
        if (!TextUtils.isEmpty(formulation)) {
            sb.append(formulation);
        }
        return sb.toString();
    }


    /**
     * 获取药品,并拼成药品全名
     */
    public String getMedicineFullName(int id, String name) {
        Cursor cur = query("Id=?", new String[]{String.valueOf(id)});
        // If no row has this Id, the passed name is returned unchanged. Otherwise ProductName,
        // ChemicalName and Formulations replace it, joined in that order with empty parts skipped;
        // for example "A", "B" and "" give "AB".
        if (!cur.moveToFirst()) {
            cur.close();
        } else {
            StringBuilder sb = new StringBuilder();
            final String productName = getColumnValue(cur, "ProductName");
            final String chemicalName = getColumnValue(cur, "ChemicalName");
            final String formulation = getColumnValue(cur, "Formulations");

            if (!TextUtils.isEmpty(productName)) {
                sb.append(productName);
            }
            if (!TextUtils.isEmpty(chemicalName)) {
                sb.append(chemicalName);
            }
            if (!TextUtils.isEmpty(formulation)) {
                sb.append(formulation);
            }

            if (null != cur) cur.close();
            name = sb.toString();
        }
        return name;
    }

    /**
     * 获取某个字段的值
     *
     * @param cur
     * @param name
     * @return
     */
    private String getColumnValue(Cursor cur, String name) {
        return cur.getString(cur.getColumnIndex(name));
    }


    /**
     * 获取选取药品对象
     *
     * @return
     */
    public List<Medication> getSelectedData(ArrayList<MultiSelectObject> indexList) {
        List<Medication> list = new ArrayList<Medication>();
        int len = indexList.size();
        Cursor cur = null;
        // One lookup runs per selection, keeping the input order. A selection whose id has no row
        // still appears, as a Medication built from its id and title with null as the third
        // argument.
        for (int i = 0; i < len; i++) {
            cur = query("Id=?", new String[]{String.valueOf(indexList.get(i).id)});
            if (!cur.moveToFirst()) {
                Medication med = new Medication(indexList.get(i).id, indexList.get(i).title, null);
                list.add(med);
            } else {
                // A found row supplies the joined name from getMedicineName plus Usage, Url and
                // Specification.
                Medication med = new Medication(indexList.get(i).id, getMedicineName(cur), getColumnValue(cur, "Usage"), getColumnValue(cur, "Url"), getColumnValue(cur, "Specification"));
                list.add(med);
            }
            cur.close();
        }
        if (null != cur) cur.close();
        return list;
    }

    /**
     * 更新药品数据
     *
     * @param mResult
     */
    public void handleUpdateDrug(UpdateDrugResult mResult) {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // A null list counts as zero items, so either part of the update may be absent.
        int deleteCount = (mResult.DeleteDrugsIds == null ? 0 : mResult.DeleteDrugsIds.size());
        // Deletions run before inserts and updates, so an id listed in both ends up present with
        // the new data.
        for (int i = 0; i < deleteCount; i++) {
            deleteMedicine(db, mResult.DeleteDrugsIds.get(i));
        }
        int drugCount = (mResult.Drugs == null ? 0 : mResult.Drugs.size());
        for (int i = 0; i < drugCount; i++) {
            // Insert or update is chosen for each drug by looking up its Id.
            if (isMedicineExist(db, mResult.Drugs.get(i))) {
                updateMedicine(db, mResult.Drugs.get(i));
            } else {
                insertMedicine(db, mResult.Drugs.get(i));
            }
        }
        // The database and helper are closed only after every change has been applied.
        db.close();
        mOpenHelper.close();
    }

    public void deleteMedicine(SQLiteDatabase db, int id) {
        String[] args = {String.valueOf(id)};
        // Removes rows whose Id equals id; an id with no row changes nothing.
        db.delete(TABLE_NAME, "Id=?", args);
    }

    public void insertMedicine(SQLiteDatabase db, DrugInfo med) {
        // Id is set from DrugsId, so local rows keep the incoming ids. SearchCode and UseTimes are
        // not set and stay NULL, so a row inserted here matches neither the SearchCode search nor
        // UseTimes > 0.
        db.execSQL("insert into medicine(Id, ProductName,ChemicalName,Formulations,Specification,Producer,Disease,Usage,Dose,Frequency,Price,Photo,Instructions,Supplier,Url,DepartmentId) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{med.DrugsId, med.ProductName,
                med.ChemicalName, med.Formulations, med.Specification, med.Producer, med.Disease, med.Usage, med.Dose, med.Frequency, med.Price, med.Photo, med.Instructions, med.Supplier, med.Url, med.DepartmentId});
    }

    public void updateMedicine(SQLiteDatabase db, DrugInfo med) {
        // Writes the same fields as insertMedicine, while SearchCode and UseTimes keep their
        // stored values; DrugsId is appended into the WHERE clause as a number.
        db.execSQL("UPDATE medicine SET ProductName=?, ChemicalName=?, Formulations=?, Specification=?,Producer=?, Disease =?, Usage=?, Dose=?, Frequency=?, Price=?, Photo=?, Instructions=?, Supplier=?, Url=?, DepartmentId=? WHERE Id = " + med.DrugsId,
                new Object[]{med.ProductName,
                        med.ChemicalName, med.Formulations, med.Specification, med.Producer, med.Disease, med.Usage, med.Dose, med.Frequency, med.Price, med.Photo, med.Instructions, med.Supplier, med.Url, med.DepartmentId});
    }

    private boolean isMedicineExist(SQLiteDatabase db, DrugInfo med) {
        // Ignores the db argument and looks up through query(), which gets its database from the
        // same helper.
        Cursor result = query("Id=?", new String[]{String.valueOf(med.DrugsId)});
        boolean res;
        if (!result.moveToFirst()) {
            res = false;
        } else {
            res = true;
        }
        result.close();
        return res;
    }

    /**
     * 获取所有药品编号和拼接后的名字
     */
    @Override
    public ArrayList<MultiSelectObject> getAllFormatData() {
        ArrayList<MultiSelectObject> objList = new ArrayList<MultiSelectObject>();
        // Returns all rows with no ordering given; each entry carries Id, the joined name,
        // Specification and Disease.
        Cursor cur = query(null, null);
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            final int medId = cur.getInt(cur.getColumnIndex("Id"));
            final String disease = getColumnValue(cur, "Disease");
            MultiSelectObject obj = new MultiSelectObject(medId, getMedicineName(cur), getColumnValue(cur, "Specification"), disease);
            objList.add(obj);
            cur.moveToNext();
        }
        if (null != cur) cur.close();
        return objList;
    }

    /**
     * 按关键字查找药品编号和拼接后的名字
     */
    @Override
    public List<MultiSelectObject> getFormatSelectedData(String code) {
        ArrayList<MultiSelectObject> objList = new ArrayList<MultiSelectObject>();
        Cursor cur;
        // When StringUtils.isHaveChinese(code) is true, the text is matched against ChemicalName
        // or ProductName, otherwise against SearchCode; both use substring LIKE patterns.
        if (StringUtils.isHaveChinese(code)) {
            cur = query("(ChemicalName LIKE ? OR ProductName LIKE ?)", new String[]{
                    "%" + code + "%", "%" + code + "%"
            });
        } else {
            cur = query("SearchCode LIKE ?", new String[]{
                    "%" + code + "%"
            });
        }
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            final int medId = cur.getInt(cur.getColumnIndex("Id"));
            final String disease = getColumnValue(cur, "Disease");
            MultiSelectObject obj = new MultiSelectObject(medId, getMedicineName(cur), getColumnValue(cur, "Specification"), disease);
            objList.add(obj);
            cur.moveToNext();
        }
        if (null != cur) cur.close();
        return objList;
    }

    public Medication getSelectedDrug(MultiSelectObject obj) {
        Medication med;
        Cursor cur = query("Id=?", new String[]{String.valueOf(obj.id)});
        if (!cur.moveToFirst()) {
            // With no row, the Medication is built from the selection's id, title and content,
            // with empty strings for the two middle arguments.
            med = new Medication(obj.id, obj.title, "", "", obj.content);
        } else {
            med = new Medication(obj.id, getMedicineName(cur), getColumnValue(cur, "Usage"));
            // Fields the constructor does not take are filled from the row, so the caller gets
            // product name, specification, frequency and dose.
            med.ProductName = getColumnValue(cur, "ProductName");
            med.Specification = getColumnValue(cur, "Specification");
            med.Frequency = getColumnValue(cur, "Frequency");
            med.Dose = getColumnValue(cur, "Dose");
        }
        if (null != cur) cur.close();
        return med;
    }

    /**
     * 获取常用药品
     */
    @Override
    public List<MultiSelectObject> getMostlyUsedData() {
        ArrayList<MultiSelectObject> objList = new ArrayList<MultiSelectObject>();
        // Keeps only rows used at least once in the department from LocalConfig.getDepId(), most
        // used first; a NULL UseTimes fails the > 0 test.
        Cursor cur = query(null, "UseTimes > 0 AND DepartmentId=" + LocalConfig.getDepId(), null, null, null, "UseTimes DESC");
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            final int medId = cur.getInt(cur.getColumnIndex("Id"));
            final String disease = getColumnValue(cur, "Disease");
            MultiSelectObject obj = new MultiSelectObject(medId, getMedicineName(cur), getColumnValue(cur, "Specification"), disease);
            objList.add(obj);
            cur.moveToNext();
        }
        if (null != cur) cur.close();
        return objList;
    }

    /**
     * 数据库创建和升级的工具类
     */
    private class MedicineDBHelper extends SQLiteOpenHelper {

        public MedicineDBHelper(Context context, String name) {
            super(context, name, null, VERSION);
        }

        public MedicineDBHelper(Context context) {
            // Uses the same path scheme as HospitalRecord:
            // <the app's data directory>/database/medicine.db.
            this(context, context.getApplicationInfo().dataDir + "/database/" + DB_NAME);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Id is the primary key that DrugsId fills, and UseTimes stays NULL for rows that
            // don't supply it.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(Id integer primary key autoincrement, ProductName varchar(20), ChemicalName varchar(20), Formulations varchar(10), Specification varchar(20), Producer varchar(20), Disease varchar(10), " +
                    "Usage varchar(20), Dose varchar(20), Frequency varchar(20), Price double, Photo varchar(20), Instructions varchar(100), Supplier varchar(20), Url Text, SearchCode varchar(64), DepartmentId integer, UseTimes integer)");
        }

        /**
         * Empty, so a database made at version 1 keeps its old table when opened with VERSION 2,
         * and onCreate does not run again.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
