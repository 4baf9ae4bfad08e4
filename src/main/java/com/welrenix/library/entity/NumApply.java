/*
 * Holds one add-registration request and carries it as a Parcelable. UserId, NickName and UserHead
 * describe the account that sent it, while the Sub fields describe the person to be treated under
 * that account, so the two can differ. The doctor's note and the diagnosis travel with the
 * request.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 患者的加号申请（旧版，新版见 NumApplyV2）
 */
public class NumApply implements Parcelable {
    /** 加号申请ID */
    public int AddRegId;
    /** 问题ID */
    public int QuestionId;
    /** 患者（账号）ID */
    public int UserId;
    /** 账号昵称 */
    public String NickName;
    /** 账号头像 */
    public String UserHead;
    /** 就诊人ID */
    public int SubUserId;
    /** 就诊人姓名 */
    public String SubNickName;
    /** 就诊人性别 */
    public int SubGender;
    /** 就诊人年龄 */
    public String SubAge;
    /** 医生给就诊人的备注 */
    public String SubComment;
    /** 诊断 */
    public String Diagnosis;

    public NumApply() {
    }

    /**
     * Reads the eleven fields in exactly the order writeToParcel writes them, with ints and
     * strings interleaved, so a new field must be inserted at the same position in both methods.
     */
    protected NumApply(Parcel in) {
        AddRegId = in.readInt();
        QuestionId = in.readInt();
        UserId = in.readInt();
        NickName = in.readString();
        UserHead = in.readString();
        SubUserId = in.readInt();
        SubNickName = in.readString();
        SubGender = in.readInt();
        SubAge = in.readString();
        SubComment = in.readString();
        Diagnosis = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(AddRegId);
        dest.writeInt(QuestionId);
        dest.writeInt(UserId);
        dest.writeString(NickName);
        dest.writeString(UserHead);
        dest.writeInt(SubUserId);
        dest.writeString(SubNickName);
        dest.writeInt(SubGender);
        dest.writeString(SubAge);
        dest.writeString(SubComment);
        dest.writeString(Diagnosis);
    }

    public static final Parcelable.Creator<NumApply> CREATOR = new Parcelable.Creator<NumApply>() {
        public NumApply createFromParcel(Parcel source) {
            return new NumApply(source);
        }

        public NumApply[] newArray(int size) {
            return new NumApply[size];
        }
    };
}
