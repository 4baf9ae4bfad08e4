/*
 * Models a patient record that moves between Android components as a Parcelable and builds short
 * display strings from it. The display methods look up a gender label in R.array.gender using
 * SubGender and turn SubAge into text, either as a number with a suffix or through
 * TimeUtils.getUserAge. writeToParcel and the private Parcel constructor must keep the same field
 * order, and CREATOR connects them. equals compares only SubUserId and SubNickName.
 */
package com.welrenix.doctor.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welrenix.doctor.R;
import com.welrenix.library.entity.Group;
import com.welrenix.library.util.CommonUtils;
import com.welrenix.library.util.TimeUtils;

import java.util.ArrayList;

public class PatientInfo implements Parcelable {
    public int UserId;
    public String UserHead;
    public String NickName;
    public int Source;
    public int QCnt;
    public String CreateTime;

    /**
     * Starts at -1, so two instances that never set it compare equal under equals, even with
     * different nicknames.
     */
    public int SubUserId = -1;
    public int SubGender;
    public String SubAge;
    public String SubNickName;

    public int QuestionId;
    public long UpdateTime;
    public long LastVisitTime;// 最近复诊时间
    public String Diagnosis;
    public String SubComment;
    public ArrayList<Group> GroupIdList;

    /**
     * Returns NickName unless it is null or empty, in which case a fixed placeholder name is
     * returned instead.
     */
    public String getNickName()
    {
        if (!TextUtils.isEmpty(NickName)) {
            return NickName;
        }
        return "紫色用户";
    }

    public PatientInfo() {
    }

    /**
     * Fills only the id, gender, age and nickname fields; every other field keeps its default,
     * including QuestionId 0 and a null GroupIdList.
     */
    public PatientInfo(int subUserId, int userId, int gender, String age, String nickName, int type) {
        SubUserId = subUserId;
        UserId = userId;
        SubGender = gender;
        SubAge = age;
        SubNickName = nickName;
    }

    public String toSimpleString(Context context) {
        // SubGender must be a valid index into R.array.gender or the lookup throws; the age always
        // goes through TimeUtils.getUserAge, even when it is numeric.
        return String.format("%s, %s, %s", SubNickName, context.getResources().getStringArray(R.array.gender)[SubGender], TimeUtils.getUserAge(context, SubAge));
    }

    @Override
    public boolean equals(Object obj) {
        // The argument must be a PatientInfo, because the cast runs before any comparison.
        PatientInfo info = (PatientInfo) obj;
        // Two records match when their SubUserId values are equal, or when this SubNickName is
        // non-null and equals the other's; for example, ids 5 and 7 with the same nickname still
        // compare equal.
        if (SubUserId == info.SubUserId || (SubNickName != null && SubNickName.equals(info.SubNickName))) {
            return true;
        }
        return false;
    }

    public String getPatientFormatInfo(Context context) {
        String ageForamt = "";
        // A purely numeric SubAge such as "30" gets the fixed suffix appended directly, and any
        // other value is converted by TimeUtils.getUserAge.
        if (CommonUtils.isNumeric(SubAge)) {
            ageForamt = SubAge + "岁";
        } else {
            ageForamt = TimeUtils.getUserAge(context, SubAge);
        }
        return context.getResources().getStringArray(R.array.gender)[SubGender] + " " + ageForamt;
    }


    public String getPatientFormatInfo1(Context context) {
        StringBuilder builder = new StringBuilder();
        // When the nickname is empty, both it and its separator are skipped, so the result starts
        // with the gender label.
        if (!TextUtils.isEmpty(SubNickName)) {
            builder.append(SubNickName).append(", ");
        }
        builder.append(context.getResources().getStringArray(R.array.gender)[SubGender]).append(", ");
        if (CommonUtils.isNumeric(SubAge)) {
            builder.append(SubAge).append("岁");
        } else {
            builder.append(TimeUtils.getUserAge(context, SubAge));
        }
        return builder.toString();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, since parcel values are
     * positional; changing one side alone misaligns every later field.
     */
    private PatientInfo(Parcel in) {
        SubUserId = in.readInt();
        UserId = in.readInt();
        SubGender = in.readInt();
        QuestionId = in.readInt();
        QCnt = in.readInt();
        Source = in.readInt();
        SubAge = in.readString();
        NickName = in.readString();
        SubNickName = in.readString();
        UserHead = in.readString();
        CreateTime = in.readString();
        UpdateTime = in.readLong();
        LastVisitTime = in.readLong();
        Diagnosis = in.readString();
        SubComment = in.readString();
        // The list is created here and filled in place by readTypedList, so GroupIdList is
        // non-null after unparceling.
        GroupIdList = new ArrayList<Group>();
        in.readTypedList(GroupIdList, Group.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(SubUserId);
        dest.writeInt(UserId);
        dest.writeInt(SubGender);
        dest.writeInt(QuestionId);
        dest.writeInt(QCnt);
        dest.writeInt(Source);
        dest.writeString(SubAge);
        dest.writeString(NickName);
        dest.writeString(SubNickName);
        dest.writeString(UserHead);
        dest.writeString(CreateTime);
        dest.writeLong(UpdateTime);
        dest.writeLong(LastVisitTime);
        dest.writeString(Diagnosis);
        dest.writeString(SubComment);
        dest.writeTypedList(GroupIdList);
    }

    public static final Creator<PatientInfo> CREATOR = new Creator<PatientInfo>() {
        @Override
        public PatientInfo createFromParcel(Parcel source) {
            return new PatientInfo(source);
        }

        @Override
        public PatientInfo[] newArray(int size) {
            return new PatientInfo[size];
        }
    };
}
