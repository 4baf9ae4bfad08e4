/*
 * Pairs a local photo path with the tag chosen for it, keeping the tag code and its display text
 * side by side. It travels as a Parcelable: writeToParcel writes path, code and text, and the
 * Parcel constructor reads the three strings back in that order. Instances come only from the
 * three-value constructor or from a Parcel.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 已选好标签的本地照片
 */
public class PhotoTagItem implements Parcelable {
    /** 本地照片路径 */
    public String PhotoPath;
    /** 标签代码 */
    public String TagCode;
    /** 标签文字 */
    public String TagText;

    public PhotoTagItem(String photoPath, String tagCode, String tagText) {
        PhotoPath = photoPath;
        TagCode = tagCode;
        TagText = tagText;
    }

    protected PhotoTagItem(Parcel in) {
        PhotoPath = in.readString();
        TagCode = in.readString();
        TagText = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(PhotoPath);
        dest.writeString(TagCode);
        dest.writeString(TagText);
    }

    public static final Parcelable.Creator<PhotoTagItem> CREATOR = new Parcelable.Creator<PhotoTagItem>() {
        public PhotoTagItem createFromParcel(Parcel source) {
            return new PhotoTagItem(source);
        }

        public PhotoTagItem[] newArray(int size) {
            return new PhotoTagItem[size];
        }
    };
}
