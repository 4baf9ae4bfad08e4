/*
 * Base for table helpers: subclasses pick the content URI, and the protected methods send writes
 * for that URI through the ContentResolver.
 */
package com.welrenix.library.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

/**
 * 通过 ContentResolver 读写某一张表，表由子类的 getUri 决定。
 */
public abstract class BaseDataHelper
{
	protected Context mContext;

	public BaseDataHelper(Context context)
	{
		mContext = context;
	}

	protected abstract Uri getUri();

	/**
	 * 一次插入多行（同一事务）。与已有行的唯一列冲突时替换旧行。
	 */
	protected int bulkInsert(ContentValues... values)
	{
		return mContext.getContentResolver().bulkInsert(getUri(), values);
	}

	protected int update(ContentValues values, String where)
	{
		// selectionArgs is always null, so the where clause must carry its values literally, with
		// no ? placeholders.
		return mContext.getContentResolver().update(getUri(), values, where, null);
	}

	/**
	 * selection 为 null 时删除整张表
	 */
	protected int delete(String selection, String[] selectionArgs)
	{
		return mContext.getContentResolver().delete(getUri(), selection, selectionArgs);
	}
}
