/*
 * Caches prescriptions for the doctor or the patient client in one table, one row per
 * prescription, with the examination, medication and treatment lists stored as Gson JSON text. The
 * client type given to the constructor picks the URI that getUri hands to the base helper's
 * operations. insert turns a PrescriptionData into ContentValues, and fromCursor rebuilds one from
 * the current row. A null list is written as an empty string and read back as null, so null lists
 * survive the round trip.
 */
package com.welrenix.library.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrenix.library.entity.Medication;
import com.welrenix.library.entity.PhysicalExamination;
import com.welrenix.library.entity.PhysicalTreatment;
import com.welrenix.library.entity.PrescriptionData;

import java.util.ArrayList;

/**
 * 处方缓存：每张处方一行，三个列表以 Gson JSON 保存。
 */
public class PrescriptionDataHelper extends BaseDataHelper
{
	/**
	 * Compared with "user" in getUri; any other value, null included, selects the doctor provider.
	 */
	String mClientType;
	private Gson mGson = new Gson();

	public PrescriptionDataHelper(Context context, String clientType)
	{
		super(context);
		mClientType = clientType;
	}

	@Override
	protected Uri getUri()
	{
		// Only the exact string "user" selects the patient URI; for example "User" or null falls
		// through to the doctor URI.
		return "user".equals(mClientType) ? PatientDataProvider.CONTENT_URI_PRESCRIPTION : DoctorDataProvider.CONTENT_URI_PRESCRIPTION;
	}

	/**
	 * 只查 PrescriptionId 为给定值的那一行
	 */
	public CursorLoader getCursorLoader(int prescriptionId)
	{
		// With no projection and no sort order every column comes back. Because PrescriptionId is
		// UNIQUE, at most one row matches.
		return new CursorLoader(mContext, getUri(), null, PrescriptionDBInfo.COL_PrescriptionId + "=?",
				new String[]{String.valueOf(prescriptionId)}, null);
	}

	/**
	 * 写入一张处方；同一 PrescriptionId 的旧行被替换。
	 */
	public void insert(PrescriptionData data)
	{
		// The lock is DoctorDataProvider's for both client types, so this write is serialized only
		// with code that holds that same lock.
		synchronized (DoctorDataProvider.DBLock)
		{
			bulkInsert(getContentValues(data));
		}
	}

	/**
	 * 读游标当前行，调用方须先移动游标。
	 */
	public PrescriptionData fromCursor(Cursor cursor)
	{
		// Each list column is decoded with a TypeToken so Gson knows the element type. An empty or
		// null column yields a null list rather than an empty one.
		ArrayList<PhysicalExamination> examinations = fromJson(
				cursor.getString(cursor.getColumnIndex(PrescriptionDBInfo.COL_Examinations)),
				new TypeToken<ArrayList<PhysicalExamination>>(){});
		ArrayList<Medication> medications = fromJson(
				cursor.getString(cursor.getColumnIndex(PrescriptionDBInfo.COL_Medications)),
				new TypeToken<ArrayList<Medication>>(){});
		ArrayList<PhysicalTreatment> treatments = fromJson(
				cursor.getString(cursor.getColumnIndex(PrescriptionDBInfo.COL_OfflineTreatment)),
				new TypeToken<ArrayList<PhysicalTreatment>>(){});
		// getColumnIndex returns -1 for a missing column, so the cursor must carry every column of
		// this table, as the null projection of getCursorLoader provides.
		PrescriptionData data = new PrescriptionData(
				cursor.getString(cursor.getColumnIndex(PrescriptionDBInfo.COL_Diagnosis)),
				cursor.getInt(cursor.getColumnIndex(PrescriptionDBInfo.COL_QuestionId)),
				examinations, medications, treatments,
				cursor.getInt(cursor.getColumnIndex(PrescriptionDBInfo.COL_PrescriptionId)));
		data.NickName = cursor.getString(cursor.getColumnIndex(PrescriptionDBInfo.COL_NickName));
		data.Head = cursor.getString(cursor.getColumnIndex(PrescriptionDBInfo.COL_Head));
		data.VoiceInfo = cursor.getString(cursor.getColumnIndex(PrescriptionDBInfo.COL_VoiceInfo));
		return data;
	}

	/**
	 * Shared decoder for the three list columns. The empty-string check mirrors getContentValues,
	 * which writes "" for a null list.
	 */
	private <T> T fromJson(String json, TypeToken<T> typeToken)
	{
		if (json == null || json.length() == 0)
		{
			return null;
		}
		return mGson.fromJson(json, typeToken.getType());
	}

	private ContentValues getContentValues(PrescriptionData data)
	{
		ContentValues values = new ContentValues();
		values.put(PrescriptionDBInfo.COL_PrescriptionId, data.PrescriptionId);
		values.put(PrescriptionDBInfo.COL_QuestionId, data.QuestionId);
		values.put(PrescriptionDBInfo.COL_Diagnosis, data.Diagnosis);
		values.put(PrescriptionDBInfo.COL_NickName, data.NickName);
		values.put(PrescriptionDBInfo.COL_Head, data.Head);
		values.put(PrescriptionDBInfo.COL_VoiceInfo, data.VoiceInfo);
		// A null list becomes "" rather than JSON null, and fromJson turns "" back into null.
		values.put(PrescriptionDBInfo.COL_Examinations, data.Examinations == null ? "" : mGson.toJson(data.Examinations));
		values.put(PrescriptionDBInfo.COL_Medications, data.Medications == null ? "" : mGson.toJson(data.Medications));
		values.put(PrescriptionDBInfo.COL_OfflineTreatment, data.OfflineTreatment == null ? "" : mGson.toJson(data.OfflineTreatment));
		return values;
	}

	public static final class PrescriptionDBInfo
	{
		public static final String DB_TABLE = "prescription";

		/**
		 * The autoincrement row key, which Android's CursorAdapter requires under the name _id.
		 */
		public static final String COL_ID = "_id";
		/**
		 * UNIQUE and not null, so each prescription has at most one row and a row without an id is
		 * refused.
		 */
		public static final String COL_PrescriptionId = "PrescriptionId";
		public static final String COL_QuestionId = "QuestionId";
		public static final String COL_Diagnosis = "Diagnosis";
		public static final String COL_NickName = "NickName";
		public static final String COL_Head = "Head";
		public static final String COL_VoiceInfo = "VoiceInfo";
		public static final String COL_Examinations = "Examinations";
		public static final String COL_Medications = "Medications";
		public static final String COL_OfflineTreatment = "OfflineTreatment";

		// 创建表的SQL语句
		public static final String CREATE_TABLE_SQL = "create table "
		+ DB_TABLE + " ("
		+ COL_ID + " integer primary key autoincrement, "
		+ COL_PrescriptionId + " integer not null UNIQUE,"
		+ COL_QuestionId + " integer,"
		+ COL_Diagnosis + " text,"
		+ COL_NickName + " text,"
		+ COL_Head + " text,"
		+ COL_VoiceInfo + " text,"
		+ COL_Examinations + " text,"
		+ COL_Medications + " text,"
		+ COL_OfflineTreatment + " text"
		+ ");";

		// 删除表的SQL语句
		public static final String DROP_TABLE_SQL = "drop table IF EXISTS " + DB_TABLE;
	}
}
