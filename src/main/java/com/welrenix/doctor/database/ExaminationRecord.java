/*
 * Keeps a local SQLite table of examinations (exam) and turns its rows into MultiSelectObject
 * pick-list items. The two-argument query adds a filter on the department from
 * LocalConfig.getDepId(). So the lookups, full list and search that go through it see only the
 * current department, while the six-argument query and the update path see the whole table.
 * handleUpdateExam applies a server result: it deletes the listed Ids, then inserts or updates
 * each sent Examination by Id. close() releases and nulls the one shared helper.
 */
package com.welrenix.doctor.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.text.TextUtils;

import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.Examination;
import com.welrenix.doctor.entity.MultiSelectObject;
import com.welrenix.doctor.entity.UpdateExamResult;
import com.welrenix.library.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExaminationRecord implements DatabaseLoader, Serializable
{
	private static final int VERSION = 1;
	private SQLiteOpenHelper mOpenHelper;
	private static String DB_NAME ="examination.db"; 
	private static String TABLE_NAME = "exam";
	private Context mContext;
	
	
	public ExaminationRecord(Context context)
	{
		mContext = context;
		mOpenHelper = new ExamDBHelper(mContext);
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
	 * selection is appended after AND, so its placeholders still line up with selectionArgs; an
	 * empty or null selection leaves only the department filter. With department 4 and 'Id=?', the
	 * WHERE clause is 'DepartmentId=4 AND Id=?'.
	 */
	public Cursor query(String selection, String[] selectionArgs)
	{
		String sel = "DepartmentId=" + LocalConfig.getDepId();
		if(!TextUtils.isEmpty(selection))
		{
			sel +=" AND "+selection;
		}
		return query(null, sel, selectionArgs, null, null, null);
	}
	
	public Cursor query(String[] Columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy)
	{
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();  
		Cursor result = db.query(TABLE_NAME, Columns, selection, selectionArgs, groupBy, having, orderBy);
		return result;
	}

	private String getColumnValue(Cursor cur, String name)
	{
		return cur.getString(cur.getColumnIndex(name));
	}

	public List<String> getSelectedData(ArrayList<Integer> indexList)
	{
		List<String> list = new ArrayList<String>();
		int len =indexList.size();
		for(int i=0;i<len;++i) 
		{
			Cursor cur = query("Id=?",new String[]{ String.valueOf(indexList.get(i))});
			if(cur.moveToFirst()){
			list.add(getColumnValue(cur, "UserDiseaseName"));
			}
			cur.close();
		}
		return list;
	}

	
	public void handleUpdateExam(UpdateExamResult mResult)
	{
		mOpenHelper.close();
		// The helper is closed first, so getWritableDatabase opens a new connection. Null lists
		// count as empty, and deletes run before upserts.
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int deleteCount = mResult.DeleteIds == null ? 0 : mResult.DeleteIds.size();
		for(int i = 0; i < deleteCount; i++)
		{
			//delete
			deleteExam(db, mResult.DeleteIds.get(i));
		}
		// Upsert by Id. The existence check looks at the whole table, so a row in any
		// department counts as existing.
		int examCount = mResult.Examination == null ?  0 : mResult.Examination.size();
		for(int i = 0; i < examCount; i++)
		{
			//insert or update
			if(isExamExist(db, mResult.Examination.get(i)))
			{
				updateExam(db, mResult.Examination.get(i));
			}
			else
			{
				insertExam(db, mResult.Examination.get(i));
			}
		}
		// Both the connection and the helper are closed; later queries reopen the file through the
		// same helper.
		db.close();
		mOpenHelper.close();
	}

	public void deleteExam(SQLiteDatabase db, int id)
	{
		String[] args = new String[1];
		args[0] = String.valueOf(id);
		db.delete(TABLE_NAME, "Id=?", args);
	}

	public void insertExam(SQLiteDatabase db, Examination data)
	{
		// Stores the server's ExamId as Id; SearchCode and UseTimes are not set here.
		db.execSQL("insert into exam(Id, DepartmentId,Type,ExamName,Process,Item,Shortening,Price,Url) values(?,?,?,?,?,?,?,?,?)", 
				new Object[]{data.ExamId,data.DepartmentId, data.Type, data.ExamName,data.Process,data.Item,data.Shortening,data.Price,data.Url});
	}
	
	public void updateExam(SQLiteDatabase db, Examination data)
	{
		// The Id is appended to the SQL text; the eight values are bound in the order of the SET
		// list.
		db.execSQL("UPDATE exam SET DepartmentId=?,Type=?,ExamName=?,Process=?,Item=?,Shortening=?,Price=?,Url=? WHERE Id = " + data.ExamId, 
				new Object[]{data.DepartmentId,data.Type, data.ExamName,data.Process,data.Item,data.Shortening,data.Price,data.Url});
	}

	private boolean isExamExist(SQLiteDatabase db, Examination data)
	{
		Cursor result = db.query(TABLE_NAME, null, "Id=?", new String[] { String.valueOf(data.ExamId) }, null, null, null);
		boolean res = result.moveToFirst()?true:false;
		result.close();
		return res;
	}


	/**
	 * Opens examination.db under the app data directory at VERSION 1, so onUpgrade has nothing to
	 * do.
	 */
	private class ExamDBHelper extends SQLiteOpenHelper
	{

		public ExamDBHelper(Context context, String name)
		{
			super(context, name, null, VERSION);
		}

		public ExamDBHelper(Context context) 
		{
			this(context, context.getApplicationInfo().dataDir + "/database/" +DB_NAME);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// The table also holds SearchCode and UseTimes, which the search and most-used queries
			// read.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
					+ "(Id integer primary key autoincrement, DepartmentId integer,Type varchar(8), ExamName varchar(32), Process varchar(32), SearchCode varchar(64), Item varchar(32), Shortening varchar(8), Price double, Url Text, UseTimes integer)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
		}
	}

	/**
	 * Lists only the current department's rows, because query(null, null) still adds the
	 * department filter. A non-empty Process is appended to the title in brackets: ExamName 'Blood
	 * test' with Process 'fasting' gives 'Blood test(fasting)'. The Process text is also passed on
	 * as the third field.
	 */
	public ArrayList<MultiSelectObject> getAllFormatData() {
		ArrayList<MultiSelectObject> objList=new  ArrayList<MultiSelectObject>();
		Cursor cur =query(null,null);
		MultiSelectObject obj=null;
		cur.moveToFirst();
		while(!cur.isAfterLast())
		{
			int medId=cur.getInt(cur.getColumnIndex("Id"));
			String type = getColumnValue(cur, "Type");
			String examName = getColumnValue(cur, "ExamName");
			String icd10 = getColumnValue(cur, "Process");
			if(!TextUtils.isEmpty(icd10)){
				examName = examName + "(" + icd10 + ")";
			}
			obj=new MultiSelectObject(medId, examName, icd10, type);
			objList.add(obj);
			cur.moveToNext();
		}
		if (cur!=null){
			cur.close();
		}
		
		return objList;
	}

	/**
	 * StringUtils.isHaveChinese picks the column: true searches ExamName, false searches
	 * SearchCode. Both wrap code in % on either side and stay within the current department, with
	 * no row limit.
	 */
	public List<MultiSelectObject> getFormatSelectedData(String code) {
		ArrayList<MultiSelectObject> objList=new  ArrayList<MultiSelectObject>();
		Cursor cur;
		if (StringUtils.isHaveChinese(code)) {
			cur =query("ExamName LIKE ?",new String[]{ "%"+code+"%"});
		}
		else {
			cur =query("SearchCode LIKE ?",new String[]{ "%"+code+"%"});
		}
		
		MultiSelectObject obj=null;
		cur.moveToFirst();
		while(!cur.isAfterLast())
		{	
			obj = formatDataFromCursor(cur);
			objList.add(obj);
			cur.moveToNext();
		}
		if (cur!=null){
			cur.close();
		}
		return objList;	
	}

	/**
	 * Same mapping as getAllFormatData, for the cursor's current row, which must be positioned on
	 * a row.
	 */
	private MultiSelectObject formatDataFromCursor(Cursor cur) {
		
		int medId=cur.getInt(cur.getColumnIndex("Id"));
		String type = getColumnValue(cur, "Type");
		String examName = getColumnValue(cur, "ExamName");
		String icd10 = getColumnValue(cur, "Process");
		if(!TextUtils.isEmpty(icd10)){
			examName = examName + "(" + icd10 + ")";
		}
		MultiSelectObject obj=new MultiSelectObject(medId, examName, icd10, type);
		return obj;
	}

	/**
	 * Calls the six-argument query directly, so the department filter appears only once. Rows are
	 * ordered by UseTimes, highest first, and NULL or zero counts are left out.
	 */
	public List<MultiSelectObject> getMostlyUsedData() {
		ArrayList<MultiSelectObject> objList=new  ArrayList<MultiSelectObject>();
		Cursor cur =query(null,"UseTimes > 0 AND DepartmentId=" + LocalConfig.getDepId(), null,null,null,"UseTimes DESC");
		MultiSelectObject obj=null;
		cur.moveToFirst();
		while(!cur.isAfterLast())
		{	
			int medId=cur.getInt(cur.getColumnIndex("Id"));
			String type = getColumnValue(cur, "Type");
			String examName = getColumnValue(cur, "ExamName");
			String icd10 = getColumnValue(cur, "Process");
			if(!TextUtils.isEmpty(icd10)){
				examName = examName + "(" + icd10 + ")";
			}
			obj=new MultiSelectObject(medId, examName, icd10, type);
			objList.add(obj);
			cur.moveToNext();
		}
		if (cur!=null){
			cur.close();
		}
		return objList;
	}
	
}
