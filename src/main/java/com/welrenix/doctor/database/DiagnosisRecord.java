/*
 * Keeps a local SQLite table of diagnoses (skindiagnosis) and turns its rows into
 * MultiSelectObject items for pick lists and search. The constructor builds one SQLiteOpenHelper,
 * which opens a database file at an explicit path under the app data directory. Every query method
 * takes its database from that helper, and each list method closes its cursor when done.
 * handleUpdateDiagnosis applies a server result: it first deletes the listed Ids, then inserts or
 * updates each sent Diagnosis by Id. close() releases and nulls the helper, so no other method may
 * be called after it.
 */
package com.welrenix.doctor.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.text.TextUtils;

import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.Diagnosis;
import com.welrenix.doctor.entity.MultiSelectObject;
import com.welrenix.doctor.entity.UpdateDiagnosisResult;
import com.welrenix.library.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiagnosisRecord implements DatabaseLoader, Serializable
{
	private static final int VERSION = 2;
	/**
	 * Shared by every method; set to null by close().
	 */
	private SQLiteOpenHelper mOpenHelper;
	private static String DB_NAME ="diagnosis.db";
	private static String TABLE_NAME = "skindiagnosis";
	private static String VIRTUAL_TABLE_NAME = "diagnosis";
	private Context mContext;
	
	
	public DiagnosisRecord(Context context)
	{
		mContext = context;
		mOpenHelper = new DiagnosisDBHelper(mContext);
	}
	
	public void close()
	{
		if(mOpenHelper != null)
		{
			mOpenHelper.close();
			mOpenHelper = null;
		}
	}
	
	/**
	 * Selects all columns with only a WHERE clause; a null selection returns every row.
	 */
	public Cursor query(String selection, String[] selectionArgs)
	{
		return query(null, selection, selectionArgs, null, null, null);
	}
	
	public Cursor query(String[] Columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy)
	{
		// getReadableDatabase returns the helper's open connection and creates or upgrades the
		// file on first use; the caller owns the returned cursor and must close it.
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();  
		Cursor result = db.query(TABLE_NAME, Columns, selection, selectionArgs, groupBy, having, orderBy);
		return result;
	}
	/**
	 * Runs sql as given, with no bound arguments; the caller must close the returned cursor.
	 */
	public Cursor query(String sql){
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		Cursor result = db.rawQuery(sql, null);
		return result;
	}

	/**
	 * Returns null for a SQL NULL value; the column must be in the cursor's projection, because
	 * getColumnIndex gives -1 otherwise.
	 */
	private String getColumnValue(Cursor cur, String name)
	{
		return cur.getString(cur.getColumnIndex(name));
	}

	/**
	 * Builds a list of names, each followed by ';', in input order: the stored DiseaseName when a
	 * row with that id exists, else the object's own title. For id 3 stored as 'Eczema' and absent
	 * id 9 titled 'Rash', the result is 'Eczema;Rash;'. An empty list gives an empty string.
	 */
	public String getSelectedData(ArrayList<MultiSelectObject> objList)
	{
		int len =objList.size();
		StringBuilder sb = new StringBuilder();

		for(int i=0;i<len;++i) 
		{
			Cursor cur = query("Id=?",new String[]{ String.valueOf(objList.get(i).id)});
			if(!cur.moveToFirst())
			{
				sb.append(objList.get(i).title).append(";");
			}
			else
			{
				sb.append(getColumnValue(cur, "DiseaseName")).append(";");
			}
			cur.close();
		}
		return sb.toString();
	}

	/**
	 * Reverse lookup by name: LIKE with no wildcards must match the whole DiseaseName, with ASCII
	 * letters compared case-insensitively. An unmatched name becomes an object with id -1 that
	 * keeps the given text; a matched name takes the first row found.
	 */
	public ArrayList<MultiSelectObject> getSelectedData(String[] idList)
	{
		ArrayList<MultiSelectObject> objList = new  ArrayList<MultiSelectObject>();
		int len =idList.length;
		for(int i=0;i<len;++i) 
		{
			Cursor cur = query("DiseaseName LIKE ?",new String[]{ idList[i]});
			if(!cur.moveToFirst())
			{
				objList.add(new MultiSelectObject(-1, idList[i]));
			}
			else
			{
				objList.add(fromCursor(cur));
			}
			cur.close();
		}
		return objList;
	}
	
	public void handleUpdateDiagnosis(UpdateDiagnosisResult mResult)
	{
		// The helper is closed first, so getWritableDatabase opens a new connection. Null lists
		// count as empty, and deletes run before upserts, so an Id in both lists ends up present.
		mOpenHelper.close();
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int deleteCount = mResult.DeleteDiagnosisIds == null ? 0 : mResult.DeleteDiagnosisIds.size();
		for(int i = 0; i < deleteCount; i++)
		{
			//delete
			deleteDiagnosis(db, mResult.DeleteDiagnosisIds.get(i));
		}
		int diagnosisCount = mResult.Diagnosis == null ? 0 : mResult.Diagnosis.size();
		for(int i = 0; i < diagnosisCount; i++)
		{
			//insert or update
			if(isDiagnosisExist(db, mResult.Diagnosis.get(i)))
			{
				updateDiagnosis(db, mResult.Diagnosis.get(i));
			}
			else
			{
				insertDiagnosis(db, mResult.Diagnosis.get(i));
			}
		}
		// Both the connection and the helper are closed; the next query reopens the file through
		// the same helper.
		db.close();
		mOpenHelper.close();
	}

	public void deleteDiagnosis(SQLiteDatabase db, int id)
	{
		String[] args = new String[1];
		args[0] = String.valueOf(id);
		db.delete(TABLE_NAME, "Id=?", args);
	}

	public void insertDiagnosis(SQLiteDatabase db, Diagnosis diag)
	{
		// Stores the server's DiagnosisId as Id; SearchPinyin and UseTimes are not set here.
		db.execSQL("insert into skindiagnosis(Id, ICD10,DiseaseName,SearchCode,UserDiseaseName,DiseaseType,DepartmentId) values(?,?,?,?,?,?,?)", 
				new Object[]{diag.DiagnosisId, diag.ICD10,diag.DiseaseName,diag.SearchCode,diag.UserDiseaseName,diag.DiseaseType,diag.DepartmentId});
	}
	
	public void updateDiagnosis(SQLiteDatabase db, Diagnosis diag)
	{
		// The Id is appended to the SQL text; the six values are bound in the order of the SET
		// list.
		db.execSQL("UPDATE skindiagnosis SET ICD10=?,DiseaseName=?,SearchCode=?,UserDiseaseName=?,DiseaseType=?,DepartmentId=? WHERE Id = " + diag.DiagnosisId, 
				new Object[]{diag.ICD10,diag.DiseaseName,diag.SearchCode,diag.UserDiseaseName,diag.DiseaseType,diag.DepartmentId});
	}

	private boolean isDiagnosisExist(SQLiteDatabase db, Diagnosis diag)
	{
		Cursor result = query("Id=?", new String[] { String.valueOf(diag.DiagnosisId) });
		boolean res = result.moveToFirst();
		result.close();
		return res;
	}


	/**
	 * Opens the file at VERSION and creates or migrates the table.
	 */
	private class DiagnosisDBHelper extends SQLiteOpenHelper
	{

		public DiagnosisDBHelper(Context context, String name)
		{
			super(context, name, null, VERSION);
		}

		public DiagnosisDBHelper(Context context) 
		{
			// Given an absolute path as the name, SQLiteOpenHelper opens that file in a 'database'
			// folder of the app data directory instead of its default location.
			this(context, context.getApplicationInfo().dataDir + "/database/" +DB_NAME);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// A new file gets the full schema, including DepartmentId, SearchPinyin and UseTimes,
			// so no upgrade step runs for it.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
					+ "(Id integer primary key autoincrement, ICD10 varchar(8), DiseaseName varchar(32), SearchCode varchar(64), SearchPinyin TEXT, UserDiseaseName varchar(32), DiseaseType varchar(8), DepartmentId integer, UseTimes integer)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// A version-1 file gains DepartmentId with default 1, so its existing rows read as
			// department 1.
			if(newVersion == 2 && oldVersion == 1)
			{
				db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN DepartmentId integer NOT NULL DEFAULT 1; ");
			}
			if(newVersion == 3 && oldVersion == 2)
			{
				db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN SearchPinyin TEXT ; ");
			}
		}

	}

	/**
	 * Loads every row, unfiltered and in table order. An empty table gives an empty list, because
	 * isAfterLast is already true after moveToFirst.
	 */
	public ArrayList<MultiSelectObject> getAllFormatData() {
		ArrayList<MultiSelectObject> objList=new  ArrayList<MultiSelectObject>();
		Cursor cur =query(null,null);
		MultiSelectObject obj=null;
		cur.moveToFirst();
		while(!cur.isAfterLast())
		{
			int medId=cur.getInt(cur.getColumnIndex("Id"));
			String diseaseType = getColumnValue(cur, "DiseaseType");
			String diseaseName = getColumnValue(cur, "DiseaseName");
			String icd10 = getColumnValue(cur, "ICD10");
			if(!TextUtils.isEmpty(icd10)){
				icd10 = icd10 + "(" + icd10+ ")";
			}
			obj=new MultiSelectObject(medId, diseaseName, icd10, diseaseType);
			objList.add(obj);
			cur.moveToNext();
		}
		if (cur!=null){
			cur.close();
		}
		
		return objList;
	}
	/**
	 * Maps the cursor's current row, so the cursor must be positioned on a row.
	 */
	public MultiSelectObject fromCursor(Cursor cur) {
		int medId = cur.getInt(cur.getColumnIndex("Id"));
		String diseaseType = getColumnValue(cur, "DiseaseType");
		String diseaseName = getColumnValue(cur, "DiseaseName");
		String icd10 = getColumnValue(cur, "ICD10");
		if(!TextUtils.isEmpty(icd10)){
			icd10 = icd10 + "(" + icd10+ ")";
		}
		MultiSelectObject obj=new MultiSelectObject(medId, diseaseName, icd10, diseaseType);
		return obj;
	}
	
	/**
	 * StringUtils.isHaveChinese1 picks the query: true searches DiseaseName, false searches
	 * SearchCode or SearchPinyin. Both wrap code in % so it matches anywhere in the column. Only
	 * the second query limits itself to 50 rows in SQL.
	 */
	public List<MultiSelectObject> getFormatSelectedData(String code) {
		ArrayList<MultiSelectObject> objList=new  ArrayList<MultiSelectObject>();
		Cursor cur;
		if(StringUtils.isHaveChinese1(code)){
			cur =query("DiseaseName LIKE ?",new String[]{ "%"+code+"%"});
		}else{
			cur =mOpenHelper.getReadableDatabase().rawQuery("SELECT * FROM skindiagnosis WHERE SearchCode LIKE ? OR SearchPinyin LIKE ? LIMIT 50",
					new String[]{ "%"+code+"%", "%"+code+"%"});
		}
		
		int len = 0;
		MultiSelectObject obj=null;
		cur.moveToFirst();
		// len counts the rows already added and bounds how many are read from either cursor.
		while(!cur.isAfterLast() && len<=50)
		{	
			int medId=cur.getInt(cur.getColumnIndex("Id"));
			String diseaseType = getColumnValue(cur, "DiseaseType");
			String diseaseName = getColumnValue(cur, "DiseaseName");
			String icd10 = getColumnValue(cur, "ICD10");
			if(!TextUtils.isEmpty(icd10)){
				icd10 = icd10 + "(" + icd10+ ")";
			}
			obj=new MultiSelectObject(medId, diseaseName, icd10, diseaseType);
			objList.add(obj);
			len ++;
			cur.moveToNext();
		}
		if (cur!=null){
			cur.close();
		}
		return objList;	
	}

	/**
	 * Returns rows used at least once in the department from LocalConfig.getDepId(), most used
	 * first; a NULL UseTimes fails the > 0 test, so those rows are left out.
	 */
	public List<MultiSelectObject> getMostlyUsedData() {
		ArrayList<MultiSelectObject> objList=new  ArrayList<MultiSelectObject>();
		Cursor cur =query(null,"UseTimes > 0 AND DepartmentId=" + LocalConfig.getDepId(), null,null,null,"UseTimes DESC");
		MultiSelectObject obj=null;
		cur.moveToFirst();
		while(!cur.isAfterLast())
		{
			int medId=cur.getInt(cur.getColumnIndex("Id"));
			String diseaseType = getColumnValue(cur, "DiseaseType");
			String diseaseName = getColumnValue(cur, "DiseaseName");
			String icd10 = getColumnValue(cur, "ICD10");
			if(!TextUtils.isEmpty(icd10)){
				icd10 = icd10 + "(" + icd10+ ")";
			}
			obj=new MultiSelectObject(medId, diseaseName, icd10, diseaseType);
			objList.add(obj);
			cur.moveToNext();
		}
		if (cur!=null){
			cur.close();
		}
		
		return objList;
	}
}
