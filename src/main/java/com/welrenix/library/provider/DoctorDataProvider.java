/*
 * Exposes four local tables through one ContentProvider: each URI path is matched to a table name,
 * and every operation runs directly on the DBHelper database. Every write notifies observers of
 * its URI, and query registers its cursor on that same URI, so open cursors are told to requery
 * after any write. Subclasses change only the authority.
 */
package com.welrenix.library.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 医生端本地缓存（回复、医助回复、处方、科室），数据在 DBHelper 的库中。
 */
public class DoctorDataProvider extends ContentProvider
{
	public static final String AUTHORITY = "com.welrenix.library.provider.doctor";

	/** 数据助手批量写入或清空时持有的锁 */
	public static final Object DBLock = new Object();

	public static final String PATH_CONVERSATION = "conversation";
	public static final String PATH_CONVERSATION_ASSISTANT = "conversation_assistant";
	public static final String PATH_PRESCRIPTION = "prescription";
	public static final String PATH_DEPARTMENT = "department";

	public static final Uri CONTENT_URI_CONVERSATION = Uri.parse("content://" + AUTHORITY + "/" + PATH_CONVERSATION);
	public static final Uri CONTENT_URI_CONVERSATION_ASSISTANT = Uri.parse("content://" + AUTHORITY + "/" + PATH_CONVERSATION_ASSISTANT);
	public static final Uri CONTENT_URI_PRESCRIPTION = Uri.parse("content://" + AUTHORITY + "/" + PATH_PRESCRIPTION);
	/**
	 * These constants always use AUTHORITY, so they match only a provider whose getAuthority is
	 * not overridden.
	 */
	public static final Uri CONTENT_URI_DEPARTMENT = Uri.parse("content://" + AUTHORITY + "/" + PATH_DEPARTMENT);

	private static final int CODE_CONVERSATION = 1;
	private static final int CODE_CONVERSATION_ASSISTANT = 2;
	private static final int CODE_PRESCRIPTION = 3;
	private static final int CODE_DEPARTMENT = 4;

	/**
	 * Built in onCreate from getAuthority, so it stays null until the provider is created.
	 */
	private UriMatcher mUriMatcher;

	/**
	 * 子类（患者端）换用自己的 authority
	 */
	protected String getAuthority()
	{
		return AUTHORITY;
	}

	@Override
	public boolean onCreate()
	{
		String authority = getAuthority();
		mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		mUriMatcher.addURI(authority, PATH_CONVERSATION, CODE_CONVERSATION);
		mUriMatcher.addURI(authority, PATH_CONVERSATION_ASSISTANT, CODE_CONVERSATION_ASSISTANT);
		mUriMatcher.addURI(authority, PATH_PRESCRIPTION, CODE_PRESCRIPTION);
		mUriMatcher.addURI(authority, PATH_DEPARTMENT, CODE_DEPARTMENT);
		return true;
	}

	private String getTable(Uri uri)
	{
		switch (mUriMatcher.match(uri))
		{
			case CODE_CONVERSATION:
				return ReplyDataHelper.ReplyDBInfo.DB_TABLE;
			case CODE_CONVERSATION_ASSISTANT:
				return ReplyDataHelper.ReplyDBInfo.DB_TABLE_ASSITANT;
			case CODE_PRESCRIPTION:
				return PrescriptionDataHelper.PrescriptionDBInfo.DB_TABLE;
			case CODE_DEPARTMENT:
				return DepartmentDataHelper.DepartmentDBInfo.DB_TABLE;
			default:
				// Also reached for URIs with an appended ID or another authority, since only the
				// bare paths are registered.
				throw new IllegalArgumentException("Unknown Uri: " + uri);
		}
	}

	private SQLiteDatabase getDatabase()
	{
		// Asks DBHelper for the database on each call instead of keeping it here.
		return DBHelper.newInstance(getContext()).getWritableDatabase();
	}

	private void notifyChange(Uri uri)
	{
		getContext().getContentResolver().notifyChange(uri, null);
	}

	@Override
	public String getType(Uri uri)
	{
		// A dir MIME type built from the authority and the table name for the URI.
		return "vnd.android.cursor.dir/vnd." + getAuthority() + "." + getTable(uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		String table = getTable(uri);
		Cursor cursor = getDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
		// Lets the cursor hear the notifyChange calls the write methods make for this URI.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	/**
	 * 唯一列（ReplyId、TempReplyId、PrescriptionId）冲突时替换旧行
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		String table = getTable(uri);
		long id = getDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		if (id < 0)
		{
			// A failed insert returns null and sends no change notice.
			return null;
		}
		notifyChange(uri);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values)
	{
		String table = getTable(uri);
		SQLiteDatabase db = getDatabase();
		int count = 0;
		db.beginTransaction();
		try
		{
			for (ContentValues cv : values)
			{
				// A row that fails to insert is left out of the count but does not roll back the
				// others; e.g. 5 rows with 1 failure return 4 and commit.
				if (db.insertWithOnConflict(table, null, cv, SQLiteDatabase.CONFLICT_REPLACE) >= 0)
				{
					count++;
				}
			}
			db.setTransactionSuccessful();
		}
		finally
		{
			// Ends the transaction even if an insert throws; the whole batch is then rolled back.
			db.endTransaction();
		}
		// Notifies once for the whole batch, not once per row.
		notifyChange(uri);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		String table = getTable(uri);
		// A null selection deletes every row; observers are notified even when nothing was
		// deleted.
		int count = getDatabase().delete(table, selection, selectionArgs);
		notifyChange(uri);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		String table = getTable(uri);
		int count = getDatabase().update(table, values, selection, selectionArgs);
		notifyChange(uri);
		return count;
	}
}
