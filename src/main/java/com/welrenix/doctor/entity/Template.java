/*
 * Holds a template that moves as a Parcelable and is sent as a JSON string from toString. Both the
 * JSON and the parcel carry all six fields, though in different orders, so only writeToParcel and
 * the Parcel constructor need to match each other.
 */
package com.welrenix.doctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.doctor.common.LocalConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class Template implements Parcelable {
    public int TemplateId;
    public int DoctorId;
    public int Type;
    public int DepartmentId;
    public String Title;
    public String Content;

    /**
     * Takes DepartmentId from LocalConfig.getDepId() at construction time; use the six-argument
     * form to set it explicitly.
     */
    public Template(int TemplateId,int DoctorId,int Type,String Title,String Content) {
        this.TemplateId = TemplateId;
        this.DoctorId = DoctorId;
        this.Type = Type;
        this.Title = Title;
        this.Content = Content;
        this.DepartmentId = LocalConfig.getDepId();
    }

    public Template(int TemplateId, int DoctorId, int Type, String Title, String Content, int depId) {
        this.TemplateId = TemplateId;
        this.DoctorId = DoctorId;
        this.Type = Type;
        this.Title = Title;
        this.Content = Content;
        this.DepartmentId = depId;
    }

    /**
     * Returns Object.toString if generateParam throws a JSONException; a null Title or Content is
     * left out of the JSON.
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

    private JSONObject generateParam() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("TemplateId", TemplateId);
        jsonObject.put("DoctorId", DoctorId);
        jsonObject.put("Title", Title);
        jsonObject.put("Content", Content);
        jsonObject.put("Type", Type);
        jsonObject.put("DepartmentId", DepartmentId);
        return jsonObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the ints first and then the strings; the Parcel constructor reads them back in this
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(TemplateId);
        dest.writeInt(DoctorId);
        dest.writeInt(Type);
        dest.writeInt(DepartmentId);
        dest.writeString(Title);
        dest.writeString(Content);
    }

    private Template(Parcel in) {
        TemplateId = in.readInt();
        DoctorId = in.readInt();
        Type = in.readInt();
        DepartmentId = in.readInt();
        Title = in.readString();
        Content = in.readString();
    }

    public static Creator<Template> CREATOR = new Creator<Template>() {
        @Override
        public Template createFromParcel(Parcel source) {
            return new Template(source);
        }

        @Override
        public Template[] newArray(int size) {
            return new Template[size];
        }
    };
}
