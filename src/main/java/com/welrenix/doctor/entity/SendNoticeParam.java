/*
 * Holds notice data that travels as a Parcelable and that getTextParam turns into a signed string
 * map. DoctorId defaults to the current doctor's id from LocalConfig, and the Parcel constructor
 * then overwrites it with the value that was sent. NoticeTitle and Images are parceled but not put
 * into the text map.
 */
package com.welrenix.doctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.utils.SignUtils;

import java.util.HashMap;

import org.json.JSONException;

public class SendNoticeParam implements Parcelable {
    public int Type;
    /**
     * This initializer runs in every constructor, including the Parcel one, so
     * LocalConfig.getDoctor() must return a doctor before any instance is created.
     */
    public int DoctorId = LocalConfig.getDoctor().DoctorId;
    public String SendTo;
    public String GroupNames;
    public String GroupMemberNums;
    public String Content;
    public String NoticeTitle;
    public String[] Images;

    public SendNoticeParam() {
    }

    private SendNoticeParam(Parcel in) {
        this.Type = in.readInt();
        this.DoctorId = in.readInt();
        this.SendTo = in.readString();
        this.GroupNames = in.readString();
        this.GroupMemberNums = in.readString();
        this.Content = in.readString();
        this.NoticeTitle = in.readString();
        this.Images = in.createStringArray();
    }

    public HashMap<String,String> getTextParam() {
        HashMap<String,String> params = new HashMap<>();
        params.put("Type",String.valueOf(Type));
        params.put("DoctorId",String.valueOf(DoctorId));
        params.put("SendTo",SendTo);
        params.put("GroupNames",GroupNames);
        params.put("GroupMemberNums",GroupMemberNums);
        params.put("Content",Content);
        try {
            // TimeOut is added before generateSign runs, so the map passed in already contains it;
            // if a JSONException is thrown, the map is returned without a Sign entry.
            final long timeout = SignUtils.getTimeout();
            params.put("TimeOut", ""+timeout);
            params.put("Sign", SignUtils.generateSign(params,timeout));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Type);
        dest.writeInt(this.DoctorId);
        dest.writeString(this.SendTo);
        dest.writeString(this.GroupNames);
        dest.writeString(this.GroupMemberNums);
        dest.writeString(this.Content);
        dest.writeString(this.NoticeTitle);
        // Follows the Parcel constructor's read order, where createStringArray rebuilds Images on
        // the reading side.
        dest.writeStringArray(this.Images);
    }

    public static final Parcelable.Creator<SendNoticeParam> CREATOR = new Parcelable.Creator<SendNoticeParam>() {
        @Override
        public SendNoticeParam createFromParcel(Parcel source) {
            return new SendNoticeParam(source);
        }

        @Override
        public SendNoticeParam[] newArray(int size) {
            return new SendNoticeParam[size];
        }
    };
}
