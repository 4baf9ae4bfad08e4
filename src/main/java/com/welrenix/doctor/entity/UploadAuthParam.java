/*
 * Carries a doctor ID and image data for uploading verification material, and builds the signed
 * text fields for that upload. getTextParam puts DoctorId and a timeout from SignUtils into a map,
 * then signs that map and adds the result under Sign. As a Parcelable, the object writes DoctorId,
 * UploadImg and Images in the order the parcel constructor reads them back.
 */
package com.welrenix.doctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.doctor.utils.SignUtils;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 上传认证资料的提交参数结构体
 */
public class UploadAuthParam implements Parcelable {
    public int DoctorId;
    public String[] Images;
    public String UploadImg;

    public UploadAuthParam(int doctorId) {
        DoctorId = doctorId;
    }

    public HashMap<String, String> getTextParam() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("DoctorId", String.valueOf(DoctorId));
        try {
            // The signature covers a map that already holds DoctorId and TimeOut but not Sign
            // itself. If either SignUtils call throws, the map comes back without Sign.
            long timeOut = SignUtils.getTimeout();
            map.put("TimeOut", timeOut + "");
            String sign = SignUtils.generateSign(map, timeOut);
            map.put("Sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(DoctorId);
        dest.writeString(UploadImg);
        // Uses writeStringArray here to pair with createStringArray in the parcel constructor, so
        // the array round-trips, null included.
        dest.writeStringArray(Images);
    }

    private UploadAuthParam(Parcel source) {
        this.DoctorId = source.readInt();
        this.UploadImg = source.readString();
        this.Images = source.createStringArray();
    }

    public static final Parcelable.Creator<UploadAuthParam> CREATOR =
            new Parcelable.Creator<UploadAuthParam>() {

                @Override
                public UploadAuthParam createFromParcel(
                        Parcel source) {
                    return new UploadAuthParam(source);
                }

                @Override
                public UploadAuthParam[] newArray(int size) {
                    return new UploadAuthParam[size];
                }
            };
}
