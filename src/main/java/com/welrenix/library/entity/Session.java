/*
 * Holds the logged-in user's tokens, ID and client type and moves them between Android components
 * as a Parcelable; CommonRequestHandler reads mUserToken from it each time a request is built.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 当前登录会话
 */
public class Session implements Parcelable {
    /** 推送token */
    public String mPushToken;
    /** 登录凭证 */
    public String mUserToken;
    /** 用户ID（医生端为 DoctorId） */
    public int mUserId;
    /** 客户端类型："doctor" 或 "user" */
    public String mClientType;

    public Session(String pushToken, String userToken, int userId, String clientType) {
        mPushToken = pushToken;
        mUserToken = userToken;
        mUserId = userId;
        mClientType = clientType;
    }

    /**
     * Reads string, string, int, string in exactly the order writeToParcel writes them; a new
     * field must be added at the same position on both sides.
     */
    protected Session(Parcel in) {
        mPushToken = in.readString();
        mUserToken = in.readString();
        mUserId = in.readInt();
        mClientType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPushToken);
        dest.writeString(mUserToken);
        dest.writeInt(mUserId);
        dest.writeString(mClientType);
    }

    /**
     * Used by Android to rebuild a Session from a Parcel or to make typed arrays.
     */
    public static final Parcelable.Creator<Session> CREATOR = new Parcelable.Creator<Session>() {
        public Session createFromParcel(Parcel source) {
            return new Session(source);
        }

        public Session[] newArray(int size) {
            return new Session[size];
        }
    };
}
