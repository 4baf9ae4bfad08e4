/*
 * Stores conversation replies for one question through a content provider picked by client type
 * and by whether the talk is with an assistant. getContentValues flattens each Reply into
 * ContentValues, which go to the inherited bulkInsert, update and delete; getCursorLoader returns
 * the question's rows ordered by ReplyId. ReplyDBInfo builds one create statement for both the
 * reply and reply_assistant tables, so the two share every column and constraint.
 */
package com.welrenix.library.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.google.gson.Gson;
import com.welrenix.library.entity.Reply;

import java.util.ArrayList;

public class ReplyDataHelper extends BaseDataHelper
{
	/**
	 * Value 1 selects the assistant table's URI, and any other value selects the plain
	 * conversation URI.
	 */
	int mQuestionId;
	int mTalkWith;
	String mClientType;
	
	public ReplyDataHelper(Context context, int talkWith, int questionId, String clientType)
	{
		super(context);
		mQuestionId = questionId;
		mTalkWith = talkWith;
		mClientType = clientType;
	}
	
	@Override
	protected Uri getUri()
	{
		// There are four outcomes: "user" with talkWith 1 gives the patient assistant URI, "user"
		// otherwise gives the patient conversation URI, and any other client type gives the doctor
		// provider's matching URI.
		return mClientType.equals("user") ? 
				(mTalkWith == 1 ? PatientDataProvider.CONTENT_URI_CONVERSATION_ASSISTANT : PatientDataProvider.CONTENT_URI_CONVERSATION)
				: (mTalkWith == 1 ? DoctorDataProvider.CONTENT_URI_CONVERSATION_ASSISTANT : DoctorDataProvider.CONTENT_URI_CONVERSATION);
	}
	
	public CursorLoader getCursorLoader()
	{
		// With mQuestionId 42 the selection is "QuestionId=42", and rows come back sorted by
		// ReplyId ascending.
		String selection = ReplyDBInfo.COL_QuestionId + "=" + mQuestionId;
		return new CursorLoader(mContext, getUri(), null, selection, null, ReplyDBInfo.COL_ReplyId + " ASC");
	}
	
	/**
	 * This locks on this helper instance, not on the provider lock that the list insert and clear
	 * use.
	 */
	public synchronized void insertReply(Reply reply)
	{
		bulkInsert(getContentValues(reply));
	}
	
	public void deleteTempReply(int tempReplyId)
	{
		// Removes rows by TempReplyId. getContentValues stores ReplyId there when TempReplyId is
		// 0, so this can also match a row by its ReplyId.
		delete(ReplyDBInfo.COL_TempReplyId+" = "+tempReplyId, null);
	}
	
	public void updateReply(Reply reply)
	{
		// Matches on ReplyId and writes every column that getContentValues puts, replacing the
		// stored values with whatever the Reply holds.
		update(getContentValues(reply), ReplyDBInfo.COL_ReplyId+" = "+reply.ReplyId);
	}
	
	/**
	 * The where clause is passed through as given, so the caller builds it.
	 */
	public void updateReply(Reply reply, String where)
	{
		update(getContentValues(reply), where);
	}
	
	public void clear()
	{
		synchronized (PatientDataProvider.DBLock)
		{
			delete(null, null);
		}
	}
	
	public void insertReply(ArrayList<Reply> list)
	{
		synchronized (PatientDataProvider.DBLock)
		{
			if(list == null || list.size() == 0) return;
			
			ArrayList<ContentValues> cvs = new ArrayList<>();
			// Every reply in the list is marked with the COMPLETE state before it is stored, which
			// overwrites the DBState on the caller's own objects.
			int dbState = ActionStateEnum.COMPLETE.getValue();
			for (Reply d : list)
			{
				d.DBState = dbState;
				cvs.add(getContentValues(d));
			}
			
			ContentValues[] values = new ContentValues[cvs.size()];				
			bulkInsert(cvs.toArray(values));
		}
	}
	
	private ContentValues getContentValues(Reply reply)
	{
		ContentValues cValues = new ContentValues();

		cValues.put(ReplyDBInfo.COL_ReplyId,	reply.ReplyId);
		cValues.put(ReplyDBInfo.COL_QuestionId,	reply.QuestionId);
		cValues.put(ReplyDBInfo.COL_SubmitterId,	reply.SubmitterId);
		cValues.put(ReplyDBInfo.COL_SubmitterRole,	reply.SubmitterRole);
		cValues.put(ReplyDBInfo.COL_DoctorId,	reply.DoctorId);
		cValues.put(ReplyDBInfo.COL_Content,	reply.Content);
		cValues.put(ReplyDBInfo.COL_ImgInfo,	reply.ImgInfo);
		cValues.put(ReplyDBInfo.COL_ImgTag,	reply.ImgTag );
		cValues.put(ReplyDBInfo.COL_CreateTime,	reply.CreateTime);
		cValues.put(ReplyDBInfo.COL_IsPrescription, reply.IsPrescription);
		cValues.put(ReplyDBInfo.COL_SubmitterName, reply.SubmitterName);
		// TempReplyId is not null and unique in the table, so a reply without one reuses its
		// ReplyId: ReplyId 57 with TempReplyId 0 is stored as 57, while TempReplyId 900 stays 900.
		cValues.put(ReplyDBInfo.COL_TempReplyId,reply.TempReplyId == 0 ? reply.ReplyId : reply.TempReplyId);
		cValues.put(ReplyDBInfo.COL_SubmitterHead, reply.SubmitterHead);
		cValues.put(ReplyDBInfo.COL_SubmitterProfessionTitle, reply.SubmitterProfessionTitle);
				
		// Only the prescription's id is kept, as text; a null PrescriptionInfo stores an empty
		// string.
		cValues.put(ReplyDBInfo.COL_PrescriptionInfo, 
				reply.PrescriptionInfo == null ? "" :  reply.PrescriptionInfo.PrescriptionId+"");
				
		cValues.put(ReplyDBInfo.COL_VoiceInfo,	reply.VoiceInfo);
		cValues.put(ReplyDBInfo.COL_QuestionTimeLineText,	reply.QuestionTimeLineText);	
		cValues.put(ReplyDBInfo.COL_DBState,	reply.DBState);
		cValues.put(ReplyDBInfo.COL_IsShowTime,	reply.IsShowTime);
		cValues.put(ReplyDBInfo.COL_TYPE,	reply.Type);
		cValues.put(ReplyDBInfo.COL_MsgSource,	reply.MsgSource);
		
		cValues.put(ReplyDBInfo.COL_CloseTime,	reply.CloseTime);
		
		// AddRegDetals is stored as Gson JSON, and its TimeOutStatus fills AddNumIsExpired. When
		// it is null, the JSON column gets an empty string and AddNumIsExpired is left out of the
		// values entirely.
		if (reply.AddRegDetals != null)
		{
			cValues.put(ReplyDBInfo.COL_AddRegDetals,	new Gson().toJson(reply.AddRegDetals));
			cValues.put(ReplyDBInfo.COL_AddNumIsExpired, 	reply.AddRegDetals.TimeOutStatus);
		}
		else
		{
			cValues.put(ReplyDBInfo.COL_AddRegDetals,	"");
		}
		
		cValues.put(ReplyDBInfo.COL_IsApplyClose, reply.IsApplyClose);
		
		return cValues;
	}
	
	public static final class ReplyDBInfo
	{
		public static final String DB_TABLE = "reply";
		public static final String DB_TABLE_ASSITANT = "reply_assistant";
		
		public static final String COL_ID = "_id";
		public static final String COL_ReplyId = "ReplyId";
		public static final String COL_QuestionId = "QuestionId";
		public static final String COL_SubmitterId = "SubmitterId";
		public static final String COL_SubmitterName = "SubmitterName";
		public static final String COL_SubmitterRole = "SubmitterRole";
		public static final String COL_DoctorId = "DoctorId";
		public static final String COL_Content = "Content";
		public static final String COL_ImgInfo = "ImgInfo";
		public static final String COL_ImgTag = "ImgTag";
		public static final String COL_CreateTime = "CreateTime";
		public static final String COL_IsPrescription ="IsPrescription";
		public static final String COL_TempReplyId = "TempReplyId";
		public static final String COL_SubmitterHead = "SubmitterHead";
		public static final String COL_SubmitterProfessionTitle = "SubmitterProfessionTitle";
		public static final String COL_PrescriptionInfo = "PrescriptionInfo";
		public static final String COL_VoiceInfo = "VoiceInfo";
		public static final String COL_QuestionTimeLineText = "QuestionTimeLineText";
		public static final String COL_CloseTime = "CloseTime";
		public static final String COL_AddRegDetals = "AddRegDetals";
		public static final String COL_IsShowTime	= "IsShowTime";
		public static final String COL_AddNumIsExpired	= "AddNumIsExpired";
		public static final String COL_IsApplyClose	= "IsApplyClose";
		public static final String COL_TYPE			= "Type";
		public static final String COL_MsgSource			= "MsgSource";
		public static final String COL_DBState			= "DBState";
		
		// 创建表的SQL语句
		public static final String CREATE_TABLE_SQL = getCreateSql(DB_TABLE);
		
		// 删除表的SQL语句
		public static final String DROP_TABLE_SQL = "drop table IF EXISTS " + DB_TABLE;
		
		// 创建表的SQL语句
		public static final String CREATE_TABLE_ASSITANT_SQL = getCreateSql(DB_TABLE_ASSITANT);
		
		// 删除表的SQL语句
		public static final String DROP_TABLE_ASSITANT_SQL = "drop table IF EXISTS " + DB_TABLE_ASSITANT;
		
		private static String getCreateSql(String dbName)
		{
			// ReplyId and TempReplyId are each not null and unique, so a second row that repeats
			// either value breaks the constraint.
			String createSql = "create table "
			+ dbName + " ("
			+ COL_ID + " integer primary key autoincrement, "	
			+ COL_ReplyId + " integer not null UNIQUE,"
			+ COL_QuestionId + " integer not null,"
			+ COL_SubmitterId + " integer,"
			+ COL_SubmitterRole + " integer,"
			+ COL_DoctorId + " integer,"
			+ COL_Content + " text,"
			+ COL_ImgInfo + " text,"
			+ COL_ImgTag + " text,"
			+ COL_CreateTime + " text,"
			+ COL_IsPrescription + " integer,"
			+ COL_SubmitterName + " text,"
			+ COL_TempReplyId + " integer not null UNIQUE,"
			+ COL_SubmitterHead + " text,"
			+ COL_SubmitterProfessionTitle + " text,"
			+ COL_PrescriptionInfo + " text,"
			+ COL_VoiceInfo + " text,"
			+ COL_QuestionTimeLineText + " text,"
			+ COL_CloseTime + " text,"
			+ COL_AddRegDetals + " text,"
			+ COL_IsShowTime + " integer,"
			+ COL_AddNumIsExpired + " integer,"
			+ COL_IsApplyClose + " integer,"
			+ COL_TYPE + " integer,"
			+ COL_MsgSource + " integer,"
			+ COL_DBState +" integer"
			+" );"
			;
			return createSql;
		}
	}
}
