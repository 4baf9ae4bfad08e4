/*
 * Holds the thumbnail address, original address and tag of one case image, and carries them as a
 * Parcelable. writeToParcel writes thumbnail, original and tag, and the Parcel constructor reads
 * them back in the same order; any of the three may be null.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 病例图片
 */
public class ImageInfo implements Parcelable {
    /** 缩略图地址 */
    public String thumbnail_pic;
    /** 原图地址 */
    public String original_pic;
    /** 图片标签 */
    public String image_tag;

    public ImageInfo() {
    }

    protected ImageInfo(Parcel in) {
        thumbnail_pic = in.readString();
        original_pic = in.readString();
        image_tag = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumbnail_pic);
        dest.writeString(original_pic);
        dest.writeString(image_tag);
    }

    public static final Parcelable.Creator<ImageInfo> CREATOR = new Parcelable.Creator<ImageInfo>() {
        public ImageInfo createFromParcel(Parcel source) {
            return new ImageInfo(source);
        }

        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };
}
