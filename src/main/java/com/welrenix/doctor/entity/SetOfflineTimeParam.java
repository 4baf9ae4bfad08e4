/*
 * Carries an address, a doctor id, a week and a time as a Parcelable, and toString renders the
 * same four fields as a JSON string.
 */
package com.welrenix.doctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class SetOfflineTimeParam implements Parcelable {
    public String Address;
    public int DoctorId;
    public int Week;
    public int Time;

    public SetOfflineTimeParam() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must stay in step with the Parcel constructor below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Address);
        dest.writeInt(this.DoctorId);
        dest.writeInt(this.Week);
        dest.writeInt(this.Time);
    }

    private SetOfflineTimeParam(Parcel in) {
        this.Address = in.readString();
        this.DoctorId = in.readInt();
        this.Week = in.readInt();
        this.Time = in.readInt();
    }

    public static final Parcelable.Creator<SetOfflineTimeParam> CREATOR = new Parcelable.Creator<SetOfflineTimeParam>() {
        @Override
        public SetOfflineTimeParam createFromParcel(Parcel source) {
            return new SetOfflineTimeParam(source);
        }

        @Override
        public SetOfflineTimeParam[] newArray(int size) {
            return new SetOfflineTimeParam[size];
        }
    };

    /**
     * On a JSONException, the keys put before the failure are still returned as JSON, rather than
     * falling back to Object.toString; a null Address is simply left out.
     */
    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Address", Address);
            jsonObject.put("DoctorId", DoctorId);
            jsonObject.put("Week", Week);
            jsonObject.put("Time", Time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
