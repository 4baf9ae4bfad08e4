/*
 * Carries one push message: a raw Type string, Data, Title, Description and an optional Reply, and
 * can be passed between Android components as a Parcelable. getPushType maps the Type string to a
 * PushTypeEnum constant, and getNotifyId derives an int from that constant or from the reply's
 * question. writeToParcel and the private Parcel constructor handle the five fields in the same
 * order. CREATOR is the entry point Android uses to rebuild an instance from a Parcel.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.library.common.PushTypeEnum;

/**
 * Push消息的数据类
 *
 */
public class PushData implements Parcelable{
	/**
	 * Optional; when present with a positive QuestionId it decides the result of getNotifyId. A
	 * null reply is written to the Parcel as a null entry and read back as null.
	 */
	public Reply reply;
	
	/** 推送类型 含义如下
	 * "Medical" : "你有新的回复",
	 * "NEW_QUESTION" : "你有了一个新的病例", 
	 * "QuestionStatus" : "病例状态有变化了",
	 * "NEW_MSG":"砸蛋消息",
	 * "Forums":"悬壶论坛",
	 * "Effect":"疗效",
	 * "Trust":"信任",
	 * "PayQuestion":"付费提问",
	 * "Offline":"咚咚上线",
	 * "Offline_Timing":"定时咚咚上线",
	 * "Activity":"大家都是医生搬来的砖",
	 * "APPEAL_RESULT":"申诉结果",
	 * "AddNum":"加号申请消息",
	 * "DoctorActivity":"公益活动",
	 * "DoctorRanking":"上月菁英",
	 * "UserNotice":"用户推送消息",
	 * "CustomerService":"咚咚小秘书",
	 * "AttestationStatus":"从“资格审核”发消息来",
	 * "LogOut":"帐号退出消息",
	 * "DoctorNowZiMi":"医生资格审核低于60%",
	 * "MESSAGE":"医助后台的自建消息",
	 * "OpenAppPush":"启动时，跳至固定页面",
	 * "RemindDoctor":"提醒用户签约",
	 * "OrganizationDemand":"需求单",
	 * "DUDU_QUESTION_CALL_OVER":" 电话服务离开提醒",
	 */
	public String Type;
	public String Data;
	public String Title;
	public String Description;
	
	/**
	 * Compares Type with each known literal in turn, case-sensitively, and returns the first
	 * matching constant. Because the literal is the receiver of equals, a null Type matches
	 * nothing, so null or any unknown string yields NONE. Example: "AddNum" gives ADDNUM, while
	 * "addnum" gives NONE. A new push type needs both a branch here and a constant in
	 * PushTypeEnum.
	 */
	public PushTypeEnum getPushType() {
		PushTypeEnum result = PushTypeEnum.NONE;
		/** 推送类型 含义如下
		 * "Medical" : "你有新的回复",
		 * "NEW_QUESTION" : "你有了一个新的病例", 
		 * "QuestionStatus" : "病例状态有变化了",
		 * "NEW_MSG":"砸蛋消息",
		 * "Forums":"悬壶论坛",
		 * "Effect":"疗效",
		 * "Trust":"信任",
		 * "PayQuestion":"付费提问",
		 * "Offline":"咚咚上线",
		 * "Offline_Timing":"定时咚咚上线",
		 * "Activity":"大家都是医生搬来的砖",
		 * "APPEAL_RESULT":"申诉结果",
		 * "AddNum":"加号申请消息",
		 * "DoctorActivity":"公益活动",
		 * "DoctorRanking":"月度奖励",
		 * "UserNotice":"用户推送消息",
		 * "CustomerService":"咚咚小秘书",
		 * "AttestationStatus":"从“资格审核”发消息来",
		 * "LogOut":"帐号退出消息",
		 * "DoctorNowZiMi":"医生资格审核低于60%",
		 * "MESSAGE":"医助后台的自建消息",
		 * "OpenAppPush":"启动时，跳至固定页面",
		 * "RemindDoctor":"提醒用户签约",
		 * "OrganizationDemand":"需求单",
		 * "DUDU_QUESTION_CALL_OVER":"咚咚电话服务离开提醒",
		 * "PatientBind":"群组成员绑定",
		 */
		if ("Medical".equals(Type)) {
			result = PushTypeEnum.CONVERSATION;
		} else if ("NEW_QUESTION".equals(Type)) {
			result = PushTypeEnum.NEWQUESTION;
		} else if ("QuestionStatus".equals(Type)) {
			result = PushTypeEnum.QUESTIONSTATUS;
		} else if ("NEW_MSG".equals(Type)) {
			result = PushTypeEnum.NEW_MSG;
		} else if ("Forums".equals(Type)) {
			result = PushTypeEnum.Forums;
		} else if ("Effect".equals(Type)) {
			result = PushTypeEnum.EFFECT;
		} else if ("Trust".equals(Type)) {
			result = PushTypeEnum.TRUST;
		} else if ("PayQuestion".equals(Type)) {
			result = PushTypeEnum.PAYQUESTION;
		} else if ("Offline".equals(Type)) {
			result = PushTypeEnum.OFFLINE;
		} else if ("Offline_Timing".equals(Type)) {
			result = PushTypeEnum.OFFLINE_TIMING;
		} else if ("Activity".equals(Type)) {
			result = PushTypeEnum.ACTIVITY;
		} else if ("APPEAL_RESULT".equals(Type)) {
			result = PushTypeEnum.APPEAL_RESULT;
		} else if("AddNum".equals(Type)) {
			result = PushTypeEnum.ADDNUM;
		} else if ("DoctorActivity".equals(Type)) {
			result = PushTypeEnum.DOCTORACTIVITY;
		} else if ("DoctorRanking".equals(Type)) {
			result = PushTypeEnum.DOCTORRANKING;
		} else if ("UserNotice".equals(Type)) {
			result = PushTypeEnum.USERNOTICE;
		} else if ("CustomerService".equals(Type)) {
			result = PushTypeEnum.CUSTOMERSERVICE;
		} else if ("AttestationStatus".equals(Type)) {
			result = PushTypeEnum.AttestationStatus;
		} else if("LogOut".equals(Type)) {
		    result = PushTypeEnum.LOGOUT;
		} else if ("DoctorNowZiMi".equals(Type)) {
			result = PushTypeEnum.DOCTORNOWZIMI;
		} else if ("MESSAGE".equals(Type)) {
			result = PushTypeEnum.MESSAGE;
		} else if ("OpenAppPush".equals(Type)) {
			result = PushTypeEnum.OPENAPP;
		} else if ("RemindDoctor".equals(Type)) {
			result = PushTypeEnum.REMINDREGISTER;
		} else if ("OrganizationDemand".equals(Type)) {
			result = PushTypeEnum.ORGANIZATIONDEMAND;
		} else if("DUDU_QUESTION_CALL_OVER".equals(Type)) {
		    result = PushTypeEnum.DUDU_QUESTION_CALL_OVER;
		} else if("PatientBind".equals(Type)) {
		    result = PushTypeEnum.PATIENTBIND;
		}
		return result;
	}

	/**
	 * Starts from the ordinal of the mapped type and then prefers the reply's QuestionId when it
	 * is positive, so pushes about the same question get the same id. Example: Type "Trust" with
	 * reply.QuestionId 57 gives 57, and the same push with no reply gives the ordinal of TRUST.
	 * Only a result of zero or less falls back to the current time in milliseconds cast to int,
	 * which keeps its low 32 bits. Reordering the constants of PushTypeEnum changes these ids.
	 */
	public int getNotifyId() {
	    PushTypeEnum type = getPushType();
	    int id = type.ordinal();
	    if (reply != null && reply.QuestionId > 0) {
	        id = reply.QuestionId;
	    }
	    if (id <= 0) {
	        id = (int)System.currentTimeMillis();
	    }
	    return id;
	}
	
	public PushData(){
	}
	
	public static Creator<PushData> CREATOR = new Creator<PushData>() {

        @Override
        public PushData createFromParcel(Parcel source) {
        	PushData pushData = new PushData(source);
            return pushData;
        }

        @Override
        public PushData[] newArray(int size) {
            return new PushData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
	
    @Override
    public void writeToParcel(Parcel out, int flags) {
    	out.writeString(Type);
    	out.writeString(Data);
    	out.writeString(Title);
    	out.writeString(Description);
    	out.writeParcelable(reply, 0);
    }
    
    private PushData(Parcel in) {
    	Type = in.readString();
    	Data = in.readString();
    	Title = in.readString();
    	Description = in.readString();
		// Passes Reply's class loader so that the nested Reply class can be found while
		// unparceling.
		reply = in.readParcelable(Reply.class.getClassLoader());
    }
	
}
