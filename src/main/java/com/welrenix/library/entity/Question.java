/*
 * Holds one medical case as the server sends it: ids, status codes, patient and doctor details,
 * media references and counters, kept mostly as public fields. A few helpers derive display
 * values: the remaining reply count, the patient avatar with a fallback, the nickname with a
 * localized default, and a combined info string. writeToParcel and the protected Parcel
 * constructor handle every field in one fixed order and must stay in step. Equality and hashing
 * use QuestionId alone, so collections treat two copies of a case with the same id as one entry.
 */
package com.welrenix.library.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welrenix.library.R;
import com.welrenix.library.util.StringUtils;

import java.util.ArrayList;

/**
 * 病例
 */
public class Question implements Parcelable {
	/**
	 * Identity of the case; equals and hashCode look at this value and nothing else.
	 */
	public int QuestionId;//": 4,
	public int UserId;//": 3,
	public int DoctorId;//": 3,
	public int DepartmentId;//": 14,
	/** 病例状态
	 * 
	 *	Question.Status : enum
	 *	{
	 *	    Pending = 1, //待接收   
	 *	    Consulting =2, //待咨询   
	 *	    Consulted =3, //已咨询   
	 *	    Finished =4, //处理完成    |5天追问消息
	 *	    Closed =5,                  |主动关闭  手动关闭 用户端-1  |
	 *	    Timeout =6,                 |超时关闭  系统自动关闭 用户端-2  |
	 *	    Refuse =7, //拒绝回答，取消了该问题的服务   |拒绝回答 用户端-3
	 *	    Rejected =9, //驳回 审核不通过  ||
	 *	    AutoClosed =10, //已关闭，服务有效期到期   |系统自动关闭  待定
	 *	    Repetition = 30 //重复问题 | 重复问题
	 *	}
	 * */
	public int Status;//": 4
	
	/**
	 *  病例在APP上状态，用于用于APP筛选不同状态的病例和显示不同的文字(三期改造之后新增的)
	 *	Completed= 0,           //已完成
	 *	WaitReceived=1,         //咚咚待接收
	 *	WaitAssigned=3,         //待分配
	 *	Tracked=4,              //跟踪中
	 *	DoctorRefuse = 6,       //医生拒绝
	 *	DoctorGiveUp= 8,        //放弃记录
	 *	UserCancel= 9,          //用户拒绝
	 *	TimeOut= 10,            //超时关闭
	 *	Rejected= 99             //不通过
	*/
	public int StatusU2A;//": 4,
	
	/** 病例是否关闭(三期改造之后新增的)
	 * 0:["正常状态"]
	*1:["关闭"]
	*/
	public int IsClosed;//":0 
	public int IsReported;//": 1 
	public int PatientGender;//": 1 
	public int LastPreId;//": 0 
	public int PrescriptionId;//":2 
	public int HavePrescribed;//": 3 
	/**
	 * Used as a count of replies already made: getRemainInteractionNum subtracts it from
	 * MaxInteractionNum.
	 */
	public int IsReplied;//": 3, //限制已回复的次数
	public int MaxInteractionNum;//": 3 //限制最多回复的次数
	public int UnReadQuantity;//":1, //未读消息数目
	public ArrayList<ImageInfo> ImgInfo;//":'', array
	public String PatientAge;//
	public String PatientName;//
	public String PatientPhone;
	public String AllergicDrug;//
	public String Diagnosis;//
	public String DiagnosisTime;//
	public String Head;//
	public String DoctorName;//
	public String ProfessionTitle;//
	public String HospitalName;//
	public String Description;//
	public String StructDesc;
	public String CreateTime;//
	public String UpdateTime;
	public long ClaimTime;
	public String BefDiaImgInfo;//":'',
	public String AftDiaImgInfo;//":'',
	public String NickName;//": "用户" 
	public int SubUserId;//": "f" 
	public int Pay;//":f,
	public int IsFirstQuestionId;//":f,
	public String VoiceInfo;//":f,
	public int VoiceLength;//":f,
	public String UserHead;
	public String HeadUrl;
	/** 有效值 */
	public float EffectValue;//":f,
	public String EffectContent;//":f,
	/** 信任值 */
	public float TrustValue;//":f,
	public String TrustContent;//":f,
	
	public int UserType;//":f, 用户类型
	public int ReplyHavePrescribed; //医生回复时间， 是否填写处方单
	public int IsRepetition;//是否撤销重复病例
	public int ReplyQuantity;//回复数目
	public int AddScore;//增加积分
	public int IsShow;//是否显示
	
	public String DepartmentName;//科室
	/** 病例状态文案 */
	public String QuestionStatusText;
	public String RejectReason;//驳回原因
	public long RepetitionTime;//撤销重复时间
	public int IsAllocation;// 是否需要android进行定真实状态
	public int IsAppealed;//是否申诉过
	public String DoctorDescriptionText;// 医生辩护状词
	public String DoctorDescriptionVoice;// 医生辩护语音
	public int DoctorDesVoiceLength;// 医生辩护语音时长
	public String DoctorDescriptionVideo;// 医生辩护视频
	
	public int Money;// 病例赏金加急 0非 1加急

	public int IsDoctorOpen; //医生有否开启加入ID
	public int IsVip;
	public int Type; //咚医平台
	public int OriginType; //原来的初级 中级 高级
	public int Source; //医生是否是从钉钉专家进来的

	public String VideoImgInfo;
	public String QuestionTimeLineText;
	
	/** 剩余可回复次数 */
	public int getRemainInteractionNum() {
		// The difference is not clamped. With MaxInteractionNum 3 and IsReplied 1 it gives 2; if
		// IsReplied were 4 the result would be -1.
		return MaxInteractionNum - IsReplied;
	}
	
	public String getPatientHead(){
		// Returns UserHead unless it is null or empty; otherwise returns HeadUrl as it is, which
		// may itself be null or empty.
		return !TextUtils.isEmpty(UserHead) ? UserHead : HeadUrl;
	}
	
	public String getNickName(Context context){
		// Uses NickName unless it is null or empty; otherwise loads the default nickname from
		// string resources, so a usable Context is required.
		return !TextUtils.isEmpty(NickName) ? NickName : context.getString(R.string.tip_default_nickname);
	}

	public boolean isRefused(){
		/** 如果问题关闭&&状态为拒绝,就不显示，不写入数据库 (申诉已拒绝) */
		return IsClosed == 1 && Status == 4;
	}

	/**
	 * 获取病例明细
	 * @param ctx
	 * @return
	 */
	public String getFormatInfo(Context ctx) {
		// Appends the nickname first, passed to StringUtils.getShortName with the argument 5 and
		// the same default string that getNickName uses. It then appends the result of
		// getPatientFormatInfo, which is an empty string in this class.
		StringBuilder con = new StringBuilder();

		con.append(StringUtils.getShortName(NickName, 5, ctx.getString(R.string.tip_default_nickname)));
		con.append(getPatientFormatInfo(ctx));
		
		return con.toString();
	}

	public String getPatientFormatInfo(Context ctx) {
		return "";
	}

	public Question(){
	}

    @Override
    public int describeContents() {
        return 0;
    }

	/**
	 * Writes every field in declaration order, with ImgInfo as a typed list and ClaimTime and
	 * RepetitionTime as longs; the protected constructor reads the same sequence. If a field is
	 * added, removed or moved in only one of the two places, every later value is read from the
	 * wrong position and as the wrong type.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.QuestionId);
		dest.writeInt(this.UserId);
		dest.writeInt(this.DoctorId);
		dest.writeInt(this.DepartmentId);
		dest.writeInt(this.Status);
		dest.writeInt(this.StatusU2A);
		dest.writeInt(this.IsClosed);
		dest.writeInt(this.IsReported);
		dest.writeInt(this.PatientGender);
		dest.writeInt(this.LastPreId);
		dest.writeInt(this.PrescriptionId);
		dest.writeInt(this.HavePrescribed);
		dest.writeInt(this.IsReplied);
		dest.writeInt(this.MaxInteractionNum);
		dest.writeInt(this.UnReadQuantity);
		dest.writeTypedList(this.ImgInfo);
		dest.writeString(this.PatientAge);
		dest.writeString(this.PatientName);
		dest.writeString(this.PatientPhone);
		dest.writeString(this.AllergicDrug);
		dest.writeString(this.Diagnosis);
		dest.writeString(this.DiagnosisTime);
		dest.writeString(this.Head);
		dest.writeString(this.DoctorName);
		dest.writeString(this.ProfessionTitle);
		dest.writeString(this.HospitalName);
		dest.writeString(this.Description);
		dest.writeString(this.StructDesc);
		dest.writeString(this.CreateTime);
		dest.writeString(this.UpdateTime);
		dest.writeLong(this.ClaimTime);
		dest.writeString(this.BefDiaImgInfo);
		dest.writeString(this.AftDiaImgInfo);
		dest.writeString(this.NickName);
		dest.writeInt(this.SubUserId);
		dest.writeInt(this.Pay);
		dest.writeInt(this.IsFirstQuestionId);
		dest.writeString(this.VoiceInfo);
		dest.writeInt(this.VoiceLength);
		dest.writeString(this.UserHead);
		dest.writeString(this.HeadUrl);
		dest.writeFloat(this.EffectValue);
		dest.writeString(this.EffectContent);
		dest.writeFloat(this.TrustValue);
		dest.writeString(this.TrustContent);
		dest.writeInt(this.UserType);
		dest.writeInt(this.ReplyHavePrescribed);
		dest.writeInt(this.IsRepetition);
		dest.writeInt(this.ReplyQuantity);
		dest.writeInt(this.AddScore);
		dest.writeInt(this.IsShow);
		dest.writeString(this.DepartmentName);
		dest.writeString(this.QuestionStatusText);
		dest.writeString(this.RejectReason);
		dest.writeLong(this.RepetitionTime);
		dest.writeInt(IsAllocation);
		dest.writeInt(IsAppealed);
		dest.writeString(DoctorDescriptionText);
		dest.writeString(DoctorDescriptionVoice);
		dest.writeInt(DoctorDesVoiceLength);
		dest.writeString(DoctorDescriptionVideo);
		dest.writeInt(Money);
		dest.writeInt(IsDoctorOpen);
		dest.writeInt(IsVip);
		dest.writeInt(Type);
		dest.writeInt(OriginType);
		dest.writeInt(Source);
		dest.writeString(VideoImgInfo);
		dest.writeString(QuestionTimeLineText);
	}

	/**
	 * Protected, so a subclass constructor can call it to read these base fields. It must mirror
	 * writeToParcel field by field.
	 */
	protected Question(Parcel in) {
		this.QuestionId = in.readInt();
		this.UserId = in.readInt();
		this.DoctorId = in.readInt();
		this.DepartmentId = in.readInt();
		this.Status = in.readInt();
		this.StatusU2A = in.readInt();
		this.IsClosed = in.readInt();
		this.IsReported = in.readInt();
		this.PatientGender = in.readInt();
		this.LastPreId = in.readInt();
		this.PrescriptionId = in.readInt();
		this.HavePrescribed = in.readInt();
		this.IsReplied = in.readInt();
		this.MaxInteractionNum = in.readInt();
		this.UnReadQuantity = in.readInt();
		// Rebuilds the list with ImageInfo.CREATOR; a list that was written as null comes back as
		// null, not as an empty list.
		this.ImgInfo = in.createTypedArrayList(ImageInfo.CREATOR);
		this.PatientAge = in.readString();
		this.PatientName = in.readString();
		this.PatientPhone = in.readString();
		this.AllergicDrug = in.readString();
		this.Diagnosis = in.readString();
		this.DiagnosisTime = in.readString();
		this.Head = in.readString();
		this.DoctorName = in.readString();
		this.ProfessionTitle = in.readString();
		this.HospitalName = in.readString();
		this.Description = in.readString();
		this.StructDesc = in.readString();
		this.CreateTime = in.readString();
		this.UpdateTime = in.readString();
		this.ClaimTime = in.readLong();
		this.BefDiaImgInfo = in.readString();
		this.AftDiaImgInfo = in.readString();
		this.NickName = in.readString();
		this.SubUserId = in.readInt();
		this.Pay = in.readInt();
		this.IsFirstQuestionId = in.readInt();
		this.VoiceInfo = in.readString();
		this.VoiceLength = in.readInt();
		this.UserHead = in.readString();
		this.HeadUrl = in.readString();
		this.EffectValue = in.readFloat();
		this.EffectContent = in.readString();
		this.TrustValue = in.readFloat();
		this.TrustContent = in.readString();
		this.UserType = in.readInt();
		this.ReplyHavePrescribed = in.readInt();
		this.IsRepetition = in.readInt();
		this.ReplyQuantity = in.readInt();
		this.AddScore = in.readInt();
		this.IsShow = in.readInt();
		this.DepartmentName = in.readString();
		this.QuestionStatusText = in.readString();
		this.RejectReason = in.readString();
		this.RepetitionTime = in.readLong();
		IsAllocation = in.readInt();
		IsAppealed = in.readInt();
		DoctorDescriptionText = in.readString();
		DoctorDescriptionVoice = in.readString();
		DoctorDesVoiceLength = in.readInt();
		DoctorDescriptionVideo = in.readString();
		Money = in.readInt();
		IsDoctorOpen = in.readInt();
		IsVip = in.readInt();
		Type = in.readInt();
		OriginType = in.readInt();
		Source = in.readInt();
		VideoImgInfo = in.readString();
		QuestionTimeLineText = in.readString();
	}

	/**
	 * Android calls this to rebuild cases from a Parcel; newArray only allocates the array and
	 * leaves every slot null.
	 */
	public static final Creator<Question> CREATOR = new Creator<Question>() {
		@Override
		public Question createFromParcel(Parcel source) {
			return new Question(source);
		}

		@Override
		public Question[] newArray(int size) {
			return new Question[size];
		}
	};

	public boolean isDuduDoctor() {
		// True only when all three fields hold these exact values together; for example, Type 4
		// with any OriginType other than 200 gives false.
		return Type == 4 && OriginType == 200 && Source == 4;
	}

	@Override
	public boolean equals(Object o) {
		// Accepts any Question, including a subclass instance, and compares QuestionId only; null
		// and objects of other types fail the instanceof check and give false.
		if (!(o instanceof Question)) {
			return false;
		}
		return this.QuestionId == ((Question)o).QuestionId;
	}

	@Override
	public int hashCode() {
		// Returns QuestionId directly, which stays consistent with equals because both use only
		// that field.
		return QuestionId;
	}
}
