/*
 * Holds one reply in a case conversation and can be filled in three ways: by setting the public
 * fields directly, from a database row through fromCursor, or from a Parcel through the Parcel
 * constructor and CREATOR. fromCursor reads scalar columns by name and turns the AddRegDetals
 * column, stored as JSON text, back into an object with Gson. It then copies that object's
 * TimeOutStatus into AddNumIsExpired. writeToParcel and the Parcel constructor share one field
 * order, including the nested PrescriptionInfo and AddRegDetals parcelables, and must be changed
 * together.
 */
package com.welrenix.library.entity;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * 回复
 */
public class Reply implements Parcelable {
	public int ReplyId;//": "7",
	public int QuestionId;//": "4",
	public int SubmitterId;//": "3",
	/** 提交者角色 0 医助，1 患者,2 医生 */
	public int SubmitterRole;//": "2",
	public int DoctorId;//": "2",
	public String Content;//": "你猜呀",
	public String ImgInfo;
	public String ImgTag;
	public String CreateTime;//": "1970-01-01 08:00:00",
	/** 是否有处方单 {Yes = 1, No = 0} */
	public int IsPrescription;
	public String SubmitterName;
	public int TempReplyId; // 临时ReplyId
	public String SubmitterHead; // 提交者头像
	public String SubmitterProfessionTitle;
	public PrescriptionData PrescriptionInfo;
	/** 语音信息 */
	public String VoiceInfo;
	public String QuestionTimeLineText;
	/** 数据库状态 {None = 0,SendingSuccess = 1,SendingFailure = 2,Sending = 3} */
	public int DBState;
	/** 是否显示时间 */
	public int  IsShowTime;
	/*** consult("consult",1) 咨询 tracer("tracer",2)跟踪*/
	public int Type;
    /* 消息来源, 无视IM等状态, 这个消息最初的来源 */
	public int MsgSource;
	public String CloseTime;

	/** IsApplyClose 是否申请关闭(1表示申请关闭 0表示没有申请关闭)
	 *  返回的该信息没有存到数据库里, 只是作为视图使用
     */
	public int IsApplyClose;

	/** 加号申请 */
	public NumApplyV2 AddRegDetals;
	public int AddNumIsExpired;

	public Reply(){
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; the nested parcelables are read
	 * with a class loader so that their classes can be found.
	 */
	public Reply(Parcel parcel) {
		ReplyId = parcel.readInt();
		QuestionId = parcel.readInt();
		SubmitterId = parcel.readInt();
		SubmitterRole = parcel.readInt();
		DoctorId = parcel.readInt();
		Content = parcel.readString();
		ImgInfo = parcel.readString();
		ImgTag = parcel.readString();
		CreateTime = parcel.readString();
		IsPrescription = parcel.readInt();
		SubmitterName = parcel.readString();
		TempReplyId = parcel.readInt();
		SubmitterHead = parcel.readString();
		SubmitterProfessionTitle = parcel.readString();
		PrescriptionInfo = parcel.readParcelable(PrescriptionData.class.getClassLoader());
		VoiceInfo = parcel.readString();
		QuestionTimeLineText = parcel.readString();
		DBState = parcel.readInt();
		IsShowTime = parcel.readInt();
		Type = parcel.readInt();
		MsgSource = parcel.readInt();
		CloseTime = parcel.readString();
		IsApplyClose = parcel.readInt();
		AddNumIsExpired = parcel.readInt();
		AddRegDetals = parcel.readParcelable(NumApply.class.getClassLoader());
	}

	/**
	 * Builds a Reply from the row the cursor currently points to, so the caller must move the
	 * cursor onto a row first. Columns are looked up by name with getColumnIndex, so the order of
	 * the projection does not matter. PrescriptionInfo is not read here and stays null.
	 */
	public static Reply fromCursor(Cursor cursor) {
		Reply reply = new Reply();
		reply.ReplyId = cursor.getInt(cursor.getColumnIndex("ReplyId"));
		reply.QuestionId = cursor.getInt(cursor.getColumnIndex("QuestionId"));
		reply.SubmitterId = cursor.getInt(cursor.getColumnIndex("SubmitterId"));
		reply.SubmitterRole = cursor.getInt(cursor.getColumnIndex("SubmitterRole"));
		reply.DoctorId = cursor.getInt(cursor.getColumnIndex("DoctorId"));
		reply.Content = cursor.getString(cursor.getColumnIndex("Content"));
		reply.ImgInfo = cursor.getString(cursor.getColumnIndex("ImgInfo"));
		reply.ImgTag = cursor.getString(cursor.getColumnIndex("ImgTag"));
		reply.CreateTime = cursor.getString(cursor.getColumnIndex("CreateTime"));
		reply.IsPrescription = cursor.getInt(cursor.getColumnIndex("IsPrescription"));
		reply.SubmitterName = cursor.getString(cursor.getColumnIndex("SubmitterName"));
		reply.TempReplyId = cursor.getInt(cursor.getColumnIndex("TempReplyId"));
		reply.SubmitterHead = cursor.getString(cursor.getColumnIndex("SubmitterHead"));
		reply.SubmitterProfessionTitle = cursor.getString(cursor.getColumnIndex("SubmitterProfessionTitle"));
		reply.VoiceInfo = cursor.getString(cursor.getColumnIndex("VoiceInfo"));
		reply.QuestionTimeLineText = cursor.getString(cursor.getColumnIndex("QuestionTimeLineText"));
		reply.DBState = cursor.getInt(cursor.getColumnIndex("DBState"));

		reply.DBState = cursor.getInt(cursor.getColumnIndex("DBState"));
		reply.IsShowTime = cursor.getInt(cursor.getColumnIndex("IsShowTime"));
		reply.Type = cursor.getInt(cursor.getColumnIndex("Type"));
		reply.MsgSource = cursor.getInt(cursor.getColumnIndex("MsgSource"));
		reply.CloseTime = cursor.getString(cursor.getColumnIndex("CloseTime"));
		reply.IsApplyClose = cursor.getInt(cursor.getColumnIndex("IsApplyClose"));

        // The column holds JSON text. A null or empty value leaves AddRegDetals null and
        // AddNumIsExpired at 0. Otherwise Gson parses the text into a NumApplyV2 and throws if the
        // JSON is malformed, and AddNumIsExpired then takes that object's TimeOutStatus.
        String addRegJson = cursor.getString(cursor.getColumnIndex("AddRegDetals"));
		if (!TextUtils.isEmpty(addRegJson)) {
			reply.AddRegDetals = new Gson().fromJson(addRegJson, NumApplyV2.class);
			reply.AddNumIsExpired = reply.AddRegDetals.TimeOutStatus;
		}
		return reply;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes fields in the order the Parcel constructor reads them: AddNumIsExpired comes before
	 * AddRegDetals, and both nested parcelables may be null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ReplyId);
		dest.writeInt(QuestionId);
		dest.writeInt(SubmitterId);
		dest.writeInt(SubmitterRole);
		dest.writeInt(DoctorId);
		dest.writeString(Content);
		dest.writeString(ImgInfo);
		dest.writeString(ImgTag);
		dest.writeString(CreateTime);
		dest.writeInt(IsPrescription);
		dest.writeString(SubmitterName);
		dest.writeInt(TempReplyId);
		dest.writeString(SubmitterHead);
		dest.writeString(SubmitterProfessionTitle);
		dest.writeParcelable(PrescriptionInfo, flags);
		dest.writeString(VoiceInfo);
		dest.writeString(QuestionTimeLineText);
		dest.writeInt(DBState);
		dest.writeInt(IsShowTime);
		dest.writeInt(Type);
		dest.writeInt(MsgSource);
		dest.writeString(CloseTime);
		dest.writeInt(IsApplyClose);
		dest.writeInt(AddNumIsExpired);
		dest.writeParcelable(AddRegDetals, flags);
	}

	public static final Parcelable.Creator<Reply> CREATOR = new Parcelable.Creator<Reply>() {
		public Reply createFromParcel(Parcel parcel) {
			return new Reply(parcel);
		}

		public Reply[] newArray(int len) {
			return new Reply[len];
		}
	};

}
