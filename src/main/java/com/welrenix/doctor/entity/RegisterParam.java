/*
 * Collects registration fields so they can move between components as a Parcelable and be sent as
 * a JSON string from toString. The public constructor fills ChannelId from the application
 * context, while the Parcel constructor restores it from the parcel instead. The parcel and the
 * JSON cover different fields: Head is parceled but never put into the JSON.
 */
package com.welrenix.doctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.doctor.SkinApplication;
import com.welrenix.library.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterParam implements Parcelable {
    public String UserName;
    public String NickName;
    public String SmsCode;
    public String Email;
    public String Password;
    public String ChannelId;
    public String HospitalName;
    public String ProfessionTitle;
    public String Referrals;
    public String Head;
    public int DepartmentId;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor's read order, because parcel values are
     * positional.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.UserName);
        dest.writeString(this.NickName);
        dest.writeString(this.SmsCode);
        dest.writeString(this.Email);
        dest.writeString(this.Password);
        dest.writeString(this.HospitalName);
        dest.writeString(this.ProfessionTitle);
        dest.writeString(this.Referrals);
        dest.writeString(this.Head);
        dest.writeString(this.ChannelId);
        dest.writeInt(DepartmentId);
    }

    public RegisterParam() {
        // SkinApplication.getInstance() must be available whenever this constructor runs.
        ChannelId = CommonUtils.getChannelId(SkinApplication.getInstance().getApplicationContext());
    }

    private RegisterParam(Parcel in) {
        this.UserName = in.readString();
        this.NickName = in.readString();
        this.SmsCode = in.readString();
        this.Email = in.readString();
        this.Password = in.readString();
        this.HospitalName = in.readString();
        this.ProfessionTitle = in.readString();
        this.Referrals = in.readString();
        this.Head = in.readString();
        this.ChannelId = in.readString();
        DepartmentId = in.readInt();
    }

    public static Creator<RegisterParam> CREATOR = new Creator<RegisterParam>() {
        @Override
        public RegisterParam createFromParcel(Parcel source) {
            return new RegisterParam(source);
        }

        @Override
        public RegisterParam[] newArray(int size) {
            return new RegisterParam[size];
        }
    };

    /**
     * If generateParam throws a JSONException, this falls back to Object.toString, so callers get
     * a class-and-hash string instead of JSON.
     */
    @Override
    public String toString() {
        String result;
        try {
            JSONObject jsonObject = generateParam();
            result = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            result = super.toString();
        }
        return result;
    }

    /**
     * A null string field is left out of the object, because JSONObject.put with a null value
     * removes that key; DepartmentId is always written, and it is 0 when unset.
     */
    private JSONObject generateParam() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("UserName", UserName);
        jsonObject.put("NickName", NickName);
        jsonObject.put("SmsCode", SmsCode);
        jsonObject.put("Email", Email);
        jsonObject.put("Password", Password);
        jsonObject.put("HospitalName", HospitalName);
        jsonObject.put("ProfessionTitle", ProfessionTitle);
        jsonObject.put("ChannelId", ChannelId);
        jsonObject.put("Referrals", Referrals);
        jsonObject.put("DepartmentId", DepartmentId);
        return jsonObject;
    }
}
