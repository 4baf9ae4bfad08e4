/*
 * Holds the fields of a reply submission so it can be passed between Android components as a
 * Parcelable, and builds the JSON request body for it in toString. writeToParcel and the Parcel
 * constructor must read and write the same fields in the same order. toString adds fixed client OS
 * and client type values, and writes optional image and voice parts as JSON null when they are
 * empty.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

public class SubmitReplyParam implements Parcelable {
  public String Content;
  public int DoctorId;
  public int DepartmentId;
  public String Token;
  public int SubmitterId;
  public int QuestionId;
  public String ImgInfo;
  public String ImgTag;
  public int UserType;
  public int Type;
  public int ToRole;
  public String VoiceInfo;

  public SubmitReplyParam() {
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Parcel data is positional, so this write order must match the read order in the Parcel
    // constructor exactly, field for field.
    dest.writeString(this.Content);
    dest.writeInt(this.DoctorId);
    dest.writeInt(this.DepartmentId);
    dest.writeString(this.Token);
    dest.writeInt(this.SubmitterId);
    dest.writeInt(this.QuestionId);
    dest.writeString(this.ImgInfo);
    dest.writeString(this.ImgTag);
    dest.writeInt(this.UserType);
    dest.writeInt(this.Type);
    dest.writeInt(this.ToRole);
    dest.writeString(this.VoiceInfo);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Reads back in the same order writeToParcel writes. A new field must be added at the same
   * position in both methods, or every later field is read as the wrong value.
   */
  public SubmitReplyParam(Parcel in) {
    this.Content = in.readString();
    this.DoctorId = in.readInt();
    this.DepartmentId = in.readInt();
    this.Token = in.readString();
    this.SubmitterId = in.readInt();
    this.QuestionId = in.readInt();
    this.ImgInfo = in.readString();
    this.ImgTag = in.readString();
    this.UserType = in.readInt();
    this.Type = in.readInt();
    this.ToRole = in.readInt();
    this.VoiceInfo = in.readString();
  }

  /**
   * The Android framework uses this creator to rebuild instances, and arrays of them, from a
   * Parcel.
   */
  public static final Parcelable.Creator<SubmitReplyParam> CREATOR = new Parcelable.Creator<SubmitReplyParam>() {
    public SubmitReplyParam createFromParcel(Parcel source) {
      return new SubmitReplyParam(source);
    }

    public SubmitReplyParam[] newArray(int size) {
      return new SubmitReplyParam[size];
    }
  };

  @Override
  public String toString() {
    // tempImgInfo stays null when ImgInfo is empty, so the body carries a JSON literal null. Tags
    // are added only when ImgTag is also non-empty: ImgInfo "a.jpg" with ImgTag "" gives
    // {"imageInfo":["a.jpg"]}.
    String tempImgInfo = null;
    if (!TextUtils.isEmpty(ImgInfo)) {
      if (!TextUtils.isEmpty(ImgTag)) {
        tempImgInfo = String.format("{\"imageInfo\":[\"%s\"],\"tags\":[\"%s\"]}", ImgInfo, ImgTag);
      } else {
        tempImgInfo = String.format("{\"imageInfo\":[\"%s\"]}", ImgInfo);
      }
    }
    String tempVoiceInfo = null;
    if (!TextUtils.isEmpty(VoiceInfo)) {
      // Non-empty VoiceInfo becomes a quoted JSON string; empty or null VoiceInfo becomes a JSON
      // literal null.
      tempVoiceInfo = String.format("\"%s\"", VoiceInfo);
    }

    String clientOs = "android";
    String clientType = "doctor";
    // The numeric fields are sent as JSON strings, so DoctorId 12 becomes "DoctorId":"12". Content
    // goes through JSONObject.quote, which escapes it and turns null into "".
    return "{\"DoctorId\":\"" + DoctorId + "\", \"DepartmentId\":\"" + DepartmentId + "\", \"ClientOS\":\""
        + clientOs + "\", \"ClientType\":\"" + clientType + "\", \"SubmitterId\":\"" + SubmitterId
        + "\", \"QuestionId\":\"" + QuestionId + "\", \"Type\":\"" + Type + "\", \"UserType\":\"" + UserType
        + "\", \"ToRole\":\"" + ToRole + "\", \"ImgInfo\":" + tempImgInfo + ", \"VoiceInfo\":" + tempVoiceInfo
        + ", \"Content\":" + JSONObject.quote(Content) + "}";
  }
}
