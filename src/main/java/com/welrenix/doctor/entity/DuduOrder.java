/*
 * Order model for a consultation that a doctor claims and answers by phone, carried between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor move the same
 * seventeen values in the same order, and CREATOR rebuilds instances through that constructor.
 * CallStatusType and AuditStatusType give the int codes stored in CallStatus and AuditStatus, and
 * isFailed reads CallStatus against them.
 */
package com.welrenix.doctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 叮嘟订单
 *
 */
public class DuduOrder implements Parcelable{
    public int SpecialDoctorStatus; //发起咨询电话的医生身份
    public int QuestionId;//问题对应订单的编号

    public int DoctorId;//回诊的医生ID
    public String [] ImgInfo;     //图片数据
    public String Description ;//病情描述
    public int PayMoney;  //特问花费
    public int DoctorMoney;//医生可得金额
    public int MaxCallTime;//最大通话时长

    public int AuditStatus; //咨询状态
    public int CallStatus; //电话状态
    public int RedialCountdown;  //重拨倒记时，倒计时为0做提示
    public int ClaimTime; //抢诊断的超时时间
    public String NickName; //患者的昵称
    public int UserId; //患者的ID
    public int NextQuestion;  //下一个问题状态

    public int DiagnoseStatus;
    public String DiagnoseContent;

    /**
     * Not written to the parcel, so an order rebuilt through CREATOR always starts with isClaim
     * false.
     */
    public boolean isClaim;   //由于点击抢诊断按钮后不能立刻刷新界面，此过程控制在交互中

    public interface CallStatusType{
        int DIAGNOSIS_PRE=0; //准备时
        int DIAGNOSIS_DO=1; //诊断中
        int CALL_ING = 2; //接通中
        int CALL_IDLE = 3; //接通结束
    }

    public interface AuditStatusType{
         int BEEN_CANCELED =0; //已经撤销
        int QUESTION_CLAIM_NO =1;//等待诊断

      int  QUESTION_CLAIM_YES =2;//已经被抢

        int BEEN_OVER =3;//诊断结束
    }

    /**
     * 外部咨询是否失败
     */
    public boolean isFailed(){
        // True for CallStatus 2 (CALL_ING) or 3 (CALL_IDLE); codes 0, 1 and any other value give
        // false.
        return CallStatus == CallStatusType.CALL_ING || CallStatus == CallStatusType.CALL_IDLE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes is the wire format: each read in the Parcel constructor must keep
        // the same position and type, or every later field is read from the wrong bytes.
        dest.writeInt(this.SpecialDoctorStatus);
        dest.writeInt(this.QuestionId);
        dest.writeInt(this.DoctorId);
        // writeStringArray accepts a null ImgInfo, and createStringArray in the constructor gives
        // null back for it.
        dest.writeStringArray(this.ImgInfo);
        dest.writeString(this.Description);
        dest.writeInt(this.PayMoney);
        dest.writeInt(this.DoctorMoney);
        dest.writeInt(this.MaxCallTime);
        dest.writeInt(this.AuditStatus);
        dest.writeInt(this.CallStatus);
        dest.writeInt(this.RedialCountdown);
        dest.writeInt(this.ClaimTime);
        dest.writeString(this.NickName);
        dest.writeInt(this.UserId);
        dest.writeInt(this.NextQuestion);
        dest.writeInt(this.DiagnoseStatus);
        dest.writeString(this.DiagnoseContent);
    }

    public DuduOrder() {
    }

    protected DuduOrder(Parcel in) {
        this.SpecialDoctorStatus = in.readInt();
        this.QuestionId = in.readInt();
        this.DoctorId = in.readInt();
        this.ImgInfo = in.createStringArray();
        this.Description = in.readString();
        this.PayMoney = in.readInt();
        this.DoctorMoney = in.readInt();
        this.MaxCallTime = in.readInt();
        this.AuditStatus = in.readInt();
        this.CallStatus = in.readInt();
        this.RedialCountdown = in.readInt();
        this.ClaimTime = in.readInt();
        this.NickName = in.readString();
        this.UserId = in.readInt();
        this.NextQuestion = in.readInt();
        this.DiagnoseStatus = in.readInt();
        this.DiagnoseContent = in.readString();
    }

    /**
     * Used by the Android framework to rebuild orders from a parcel; newArray only allocates empty
     * slots.
     */
    public static final Creator<DuduOrder> CREATOR = new Creator<DuduOrder>() {
        @Override
        public DuduOrder createFromParcel(Parcel source) {
            return new DuduOrder(source);
        }

        @Override
        public DuduOrder[] newArray(int size) {
            return new DuduOrder[size];
        }
    };
}
