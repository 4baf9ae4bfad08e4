/*
 * Result of a phone-registration check, parsed by Gson from a JSON "Result" field and passed
 * between components as a one-int Parcelable.
 */
package com.welrenix.doctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *  检测手机是否注册
 */
public class IsPhoneRegResult implements Parcelable {

    @Expose
    @SerializedName("Result")
    public int isPhoneReg = 0;

    /**
     * Constants to compare isPhoneReg against: 1 registered, 0 not.
     */
    public static final class Is {
        public static final int REG_YEW = 1;
        public static final int REG_NO = 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeInt( this.isPhoneReg );
    }

    public IsPhoneRegResult() {
    }

    private IsPhoneRegResult( Parcel in ) {
        this.isPhoneReg = in.readInt();
    }

    public static final Parcelable.Creator<IsPhoneRegResult> CREATOR = new Parcelable.Creator<IsPhoneRegResult>() {
        public IsPhoneRegResult createFromParcel( Parcel source ) {
            return new IsPhoneRegResult( source );
        }

        public IsPhoneRegResult[] newArray( int size ) {
            return new IsPhoneRegResult[size];
        }
    };
}
