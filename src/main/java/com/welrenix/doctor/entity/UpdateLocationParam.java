/*
 * Carries a doctor's ID and a longitude-latitude string, serialises them to a JSON string in
 * toString, and can pass between Android components as a Parcelable. ClientType starts as "doctor"
 * in the public constructor and is replaced only when the object is rebuilt from a parcel.
 */
package com.welrenix.doctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新医生位置的提交参数结构体
 */
public class UpdateLocationParam implements Parcelable {
    public int DoctorId;
    public String ClientType = "doctor";
    public String LongitudeLatitude;

    public UpdateLocationParam(int doctorId, String longitudeLatitude) {
        DoctorId = doctorId;
        LongitudeLatitude = longitudeLatitude;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            // DoctorId and ClientType are written as JSON strings, not numbers. If a put throws,
            // the keys added so far are still returned.
            jsonObject.put("DoctorId", String.valueOf(DoctorId));
            jsonObject.put("LongitudeLatitude", LongitudeLatitude);
            jsonObject.put("ClientType", String.valueOf(ClientType));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order the parcel constructor reads: the int, then ClientType, then
        // LongitudeLatitude. Swapping the two strings on one side would mix them up.
        dest.writeInt(DoctorId);
        dest.writeString(ClientType);
        dest.writeString(LongitudeLatitude);
    }

    private UpdateLocationParam(Parcel source) {
        this.DoctorId = source.readInt();
        this.ClientType = source.readString();
        this.LongitudeLatitude = source.readString();
    }

    public static final Parcelable.Creator<UpdateLocationParam> CREATOR =
            new Parcelable.Creator<UpdateLocationParam>() {

                @Override
                public UpdateLocationParam createFromParcel(
                        Parcel source) {
                    return new UpdateLocationParam(source);
                }

                @Override
                public UpdateLocationParam[] newArray(int size) {
                    return new UpdateLocationParam[size];
                }
            };
}
