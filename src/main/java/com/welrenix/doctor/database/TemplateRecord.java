/*
 * Stores reusable text templates in template.db, each row keyed by a TemplateId and tagged with a
 * Type and a DepartmentId. Reads are filtered to the current department from
 * LocalConfig.getDepId(), optionally narrowed by Type or an extra selection, and turned into
 * Template or MultiSelectObject lists. Most methods close the helper before reopening it, so each
 * call starts from a fresh database handle. Inserts append rows without checking for an existing
 * TemplateId, while updates and deletes match TemplateId or Type with no department filter.
 */
package com.welrenix.doctor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.MultiSelectObject;
import com.welrenix.doctor.entity.Template;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TemplateRecord implements DatabaseLoader, Serializable
{
	/**
	 * VERSION 2 is the schema with DepartmentId; onUpgrade adds that column to a version-1 file.
	 */
	private final String DB_NAME = "template.db";
	private final String TABLE_NAME = "template";
	private final int VERSION = 2;
	
	private SQLiteOpenHelper mOpenHelper;
	private Context context;
	
	public TemplateRecord(Context ctx)
	{
		context = ctx;
		mOpenHelper = new DBHelper(context);
	}
	
	/**
	 * Nulls the helper after closing it, after which most other methods throw because they
	 * dereference mOpenHelper.
	 */
	@Override
	public void close()
	{
		if(mOpenHelper!=null)
		{
			mOpenHelper.close();
			mOpenHelper = null;
		}
	}
	 
	/**
	 * Deletes every row in every department; the helper is closed before and after, leaving no
	 * handle open.
	 */
	public void clearAllData(){
		mOpenHelper.close();
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		db.delete(TABLE_NAME, null, null);
		db.close();
		mOpenHelper.close();
	}
	/**
	 * Deletes the rows of one Type across all departments, with the type bound as a parameter.
	 */
	public void clearAllData(int type){
		mOpenHelper.close();
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		String[] params = {String.valueOf(type)};
		db.delete(TABLE_NAME, "Type=?", params);
		db.close();
		mOpenHelper.close();
	}
 
	
	/**
	 * True when the current department has no row of this type.
	 */
	public boolean isEmpty(int type){
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		Cursor result = query(type);
		boolean res = false;
		if(!result.moveToFirst()){ 
			res = true;
		}
		result.close();
		db.close();
		mOpenHelper.close();
		return res;
	}
	 
	
	/**
	 * The department from LocalConfig is concatenated into the selection while Type is bound as a
	 * parameter; the returned cursor must be closed by the caller.
	 */
	public Cursor query(int type){
		mOpenHelper.close();
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		String[] params = {String.valueOf(type)};
		Cursor result = db.query(TABLE_NAME, null, "DepartmentId="+LocalConfig.getDepId()+" AND Type=?", params, null, null, null);
		
		return result;
	}
	
	/**
	 * An empty or null selection returns every row of the current department; otherwise it is
	 * ANDed after the department test, e.g. "Title=?" with department 3 gives "DepartmentId=3 AND
	 * Title=?".
	 */
	public Cursor query(String selection, String[] selectionArgs){
		mOpenHelper.close();
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		String sel = "DepartmentId="+LocalConfig.getDepId();
		if(!TextUtils.isEmpty(selection))
		{
			sel = sel+ " AND "+selection;
		}
		return db.query(TABLE_NAME, null, sel, selectionArgs, null, null, null);
	}
	
	
	/**
	 * 判断是否存在此名称的记录
	 */
	public boolean isNameExist(String name){
		Cursor result = query("Title=?", new String[]{name});
		boolean res = result.moveToFirst();
		result.close();
		mOpenHelper.close();
		return res;
	}
	/**
	 * Checks for a template with exactly this content in the current department, on a connection
	 * it opens itself.
	 */
	public boolean isTemplateExist(String precaution) {
		Cursor result = query("Content=?", new String[]{precaution});
		boolean res = result.moveToFirst();
		result.close();
		mOpenHelper.close();
		return res;
	}
	
	/**
	 * Runs the same check on a database the caller supplies and keeps open; only the cursor is
	 * closed here.
	 */
	public boolean isTemplateExist(SQLiteDatabase db,String template) {
		Cursor result = db.query(TABLE_NAME, null, "DepartmentId="+LocalConfig.getDepId()+" AND Content=?", new String[]{template}, null, null, null);
		boolean res = true;
		if(!result.moveToFirst()){ 
			res = false;
		}
		result.close();
		
		return res;
	}
	
	
	
	/**
	 * An empty result gives an empty list, because after moveToFirst the cursor is already past
	 * its end. UserId comes from LocalConfig rather than the table, and the type argument is
	 * reused instead of reading the Type column.
	 */
	public ArrayList<Template> getAllData(int type){
		ArrayList<Template> objList = new ArrayList<Template>();
		Cursor cur = query(type);
		cur.moveToFirst();
		while(!cur.isAfterLast()){
			String title = cur.getString(cur.getColumnIndex("Title"));
			String content = cur.getString(cur.getColumnIndex("Content"));
			int id = cur.getInt(cur.getColumnIndex("TemplateId"));
			Template obj = new Template(id,LocalConfig.getUserId(),type,title,content);
			objList.add(obj);
			cur.moveToNext();
		}
		if(!cur.isClosed())
		{
			cur.close();
		}
		return objList;
	}
	
	/**
	 * Works like the typed version but covers every type in the current department, reading Type
	 * from each row.
	 */
	public ArrayList<Template> getAllData(){
		ArrayList<Template> objList = new ArrayList<Template>();
		Cursor cur = query(null, null);
		cur.moveToFirst();
		while(!cur.isAfterLast()){
			String title = cur.getString(cur.getColumnIndex("Title"));
			String content = cur.getString(cur.getColumnIndex("Content"));
			Template obj = new Template(cur.getInt(cur.getColumnIndex("TemplateId")),LocalConfig.getUserId(),cur.getInt(cur.getColumnIndex("Type")),title,content);
			objList.add(obj);
			cur.moveToNext();
		}
		if(!cur.isClosed())
		{
			cur.close();
		}
		return objList;
	}

	/**
	 * Appends a row; an existing row with the same TemplateId is not replaced, so inserting the
	 * same template twice yields two rows.
	 */
	public void insertTemplate(Template temp){
		mOpenHelper.close();
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		db.insert(TABLE_NAME, null, createNewValues(temp));
		db.close();
		mOpenHelper.close();
	}
	
	/**
	 * Inserts each element in turn on one handle; a null list throws at size().
	 */
	public void insertTemplateList(ArrayList<Template> tempList) {
		mOpenHelper.close();
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int len = tempList.size();
		for(int i=0;i<len;i++){
			Template temp = tempList.get(i);
			db.insert(TABLE_NAME, null, createNewValues(temp));
		}
		db.close();
		mOpenHelper.close();
	}
	
	/**
	 * Matches TemplateId in every department.
	 */
	public void deleteTemplate(int id){
		mOpenHelper.close();
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		String[] params = {String.valueOf(id)};
		db.delete(TABLE_NAME, "TemplateId=?", params);
		db.close();
		mOpenHelper.close();
	}
	
	/**
	 * Rewrites all five mapped columns of the rows whose TemplateId matches, in any department.
	 */
	public void updateTemplate(Template temp){
		mOpenHelper.close();
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		String[] params = {String.valueOf(temp.TemplateId)};
		db.update(TABLE_NAME, createNewValues(temp), "TemplateId=?", params);
		db.close();
		mOpenHelper.close();
	}
	
	/**
	 * _id is left to autoincrement; TemplateId is the key the other methods match on.
	 */
	private ContentValues createNewValues(Template temp){
		ContentValues values = new ContentValues();
		values.put("TemplateId", temp.TemplateId);
		values.put("Type", temp.Type);
		values.put("Title", temp.Title);
		values.put("Content", temp.Content);
		values.put("DepartmentId", temp.DepartmentId);
		return values;
	}
	
	/**
	 * Uses the same department and type filter as getAllData(int), with each row mapped to
	 * MultiSelectObject(id, title, content).
	 */
	public List<MultiSelectObject> getAllFormatData(int type){
		List<MultiSelectObject> objList = new ArrayList<MultiSelectObject>();
		Cursor cur = query(type);
		cur.moveToFirst();
		while(!cur.isAfterLast()){
			String title = cur.getString(cur.getColumnIndex("Title"));
			String content = cur.getString(cur.getColumnIndex("Content"));
			int id = cur.getInt(cur.getColumnIndex("TemplateId"));
			MultiSelectObject obj = new MultiSelectObject(id, title, content);
			objList.add(obj);
			cur.moveToNext();
		}
		if(!cur.isClosed())
		{
			cur.close();
		}
		return objList;
	}
	 
	
	
	/**
	 * Returns all types of the current department as MultiSelectObject.
	 */
	@Override
	public ArrayList<MultiSelectObject> getAllFormatData(){
		ArrayList<MultiSelectObject> objList = new ArrayList<MultiSelectObject>();
		Cursor cur = query(null, null);
		cur.moveToFirst();
		while(!cur.isAfterLast()){
			String title = cur.getString(cur.getColumnIndex("Title"));
			String content = cur.getString(cur.getColumnIndex("Content"));
			int id = cur.getInt(cur.getColumnIndex("TemplateId"));
			MultiSelectObject obj = new MultiSelectObject(id, title, content);
			objList.add(obj);
			cur.moveToNext();
		}
		if(!cur.isClosed())
		{
			cur.close();
		}
		return objList;
	}

	@Override
	public List<MultiSelectObject> getMostlyUsedData() {
		return null;
	}

	@Override
	public List<MultiSelectObject> getFormatSelectedData(String code) {
		return null;
	}

	private class DBHelper extends SQLiteOpenHelper
	{
		public DBHelper(Context context, String name){
			super(context, name, null, VERSION);
		}
		
		/**
		 * Passes a relative name, so the file lives in the app's default databases folder.
		 */
		public DBHelper(Context context){
			this(context,DB_NAME);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// IF NOT EXISTS makes this a no-op when the table is already there; fresh files get
			// DepartmentId directly, so they need no upgrade.
			db.execSQL("CREATE TABLE IF NOT EXISTS template (_id integer primary key autoincrement, Title varchar(32), Content varchar(512), TemplateId integer, Type integer, DepartmentId integer)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// Only an upgrade from 1 to 2 does anything: it adds DepartmentId with default 1, so
			// existing rows become department 1. Any other pair of versions leaves the schema
			// unchanged.
			if(newVersion == VERSION && oldVersion == 1){
				db.execSQL("ALTER TABLE template ADD COLUMN DepartmentId integer NOT NULL DEFAULT 1; ");
			}
		}
		
	}
	
}
