/*
 * Reads and writes department rows through a content provider chosen by client type: "user" goes
 * to the patient provider's department URI, and anything else, null included, goes to the doctor
 * provider's. Writes go through the inherited delete and bulkInsert under the doctor provider's
 * lock, and reads query the same URI through the content resolver. The nested DepartmentDBInfo
 * holds the table's column names and the create and drop SQL that DBHelper runs.
 */
package com.welrenix.library.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.welrenix.library.entity.Department;

import java.util.ArrayList;

public class DepartmentDataHelper extends BaseDataHelper
{
	String mClientType;
	
	public DepartmentDataHelper(Context context, String clientType)
	{
		super(context);
		mClientType = clientType;
	}
	
	@Override
	public Uri getUri()
	{
		return "user".equals(mClientType) ? PatientDataProvider.CONTENT_URI_DEPARTMENT : DoctorDataProvider.CONTENT_URI_DEPARTMENT;
	}
	
	public CursorLoader getCursorLoader()
	{
		return new CursorLoader(mContext, getUri(), null, null, null, null);
	}
	
	public void clear()
	{
		synchronized (DoctorDataProvider.DBLock)
		{
			delete(null, null);
		}
	}
	
	public void insert(ArrayList<Department> list)
	{
		synchronized (DoctorDataProvider.DBLock)
		{
			if(list == null || list.size() == 0) return;
			
			ArrayList<ContentValues> cvs = new ArrayList<>();
			for (Department d : list)
			{
				cvs.add(getContentValues(d));
			}
			
			ContentValues[] values = new ContentValues[cvs.size()];				
			bulkInsert(cvs.toArray(values));
		}
	}
	
	/**
	 * Reads the row the cursor is already on and does not move it, so callers must move it first;
	 * a null or empty cursor gives null.
	 */
	public Department getDepartmentFromCursor(Cursor cur)
	{
		Department dep = null;
		if(cur != null && cur.getCount() > 0)
		{
			dep = new Department();
			dep.DepartmentId = cur.getInt(cur
					.getColumnIndex(DepartmentDBInfo.DEPARTMENTID));
			dep.DepartmentName = cur.getString(cur
					.getColumnIndex(DepartmentDBInfo.DEPARTMENTNAME));
			dep.ParentId = cur.getInt(cur
					.getColumnIndex(DepartmentDBInfo.PARENTID));
		}
		return dep;
	}
	
	private ContentValues getContentValues(Department department)
	{
		ContentValues cValues = new ContentValues();
		cValues.put(DepartmentDBInfo.DEPARTMENTID,	department.DepartmentId);
		cValues.put(DepartmentDBInfo.DEPARTMENTNAME,	department.DepartmentName);
		cValues.put(DepartmentDBInfo.PARENTID,	department.ParentId);
		return cValues;
	}
	
	/**
	 * Looks up the first row whose department_id equals the argument, so 12 gives the selection
	 * "department_id=12". It returns null when no row matches or the query returns null, and it
	 * closes any cursor it got.
	 */
	public String getDepartmentName(int departmentId)
	{
		String departName = null;
		Cursor cursor = mContext.getContentResolver().query(getUri(), null,
				DepartmentDBInfo.DEPARTMENTID + "=" + departmentId,
				null, null);

		if (cursor != null && cursor.moveToFirst())
		{
			departName = cursor.getString(cursor.getColumnIndex(DepartmentDBInfo.DEPARTMENTNAME));
		}

		if(cursor != null)
		{
			cursor.close();
		}
		
		return departName;
	}
	
	/**
	 * Counts every row at the URI; a null cursor gives 0.
	 */
	public int getDepartmentCount()
	{
		int count = 0;
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, null, null, null);
		if(cursor != null)
		{
			count = cursor.getCount();
		}
		if(cursor != null)
		{
			cursor.close();
		}
		
		return count;
	}
	
	public static final class DepartmentDBInfo
	{
		/* Database Info */
		public static final String DB_TABLE = "department";
		
		/**
		 * _id is the autoincrement primary key, while department_id is a separate integer with no
		 * unique constraint, and department_name is declared not null.
		 */
		public static final String ID = "_id";
		public static final String DEPARTMENTID = "department_id";
		public static final String PARENTID = "ParentId";
		public static final String DEPARTMENTNAME = "department_name";
		
		// 创建表的SQL语句
		public static final String CREATE_TABLE_SQL = "create table "
		+ DB_TABLE + " (" + ID + " integer primary key autoincrement, "
		+ DEPARTMENTID + " integer ," +
		PARENTID+" integer ,"+
		DEPARTMENTNAME + " text not null" +
		");";
		
		// 删除表的SQL语句
		public static final String DROP_TABLE_SQL = "drop table IF EXISTS "
		+ DB_TABLE;
	}
}
