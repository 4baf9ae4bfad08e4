/*
 * Splash-screen advertisement model that picks one of two image URLs for the current screen. It
 * can travel between Android components as a Parcelable, writing its four strings and then three
 * ints in one fixed order.
 */
package com.welrenix.doctor.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.library.util.UIUtils;

/**
 * 开屏广告实体类
 */
public class FlashActivity implements Parcelable {

	public String BigImg;//	大图
	public String SmallImg;//	小图
	public String Url;//	广告内容链接
	public String LinkUrl;//	广告跳转链接
	public int ActivityId;//	活动编号
	public int LifeTime;//	淘汰时间
	public int Type;//	广告类型

	/**
	 * 获取合适尺寸的广告图片Url
	 * @return SmallImg or BigImg
	 */
	public String getRightImageUrl(Context context){
		// Compares the first value from UIUtils.getScreenSize with 1000: 1080 picks BigImg, while
		// 1000 or 720 picks SmallImg.
		return UIUtils.getScreenSize(context)[0]>1000? BigImg:SmallImg;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.BigImg);
		dest.writeString(this.SmallImg);
		dest.writeString(this.Url);
		dest.writeString(this.LinkUrl);
		dest.writeInt(this.ActivityId);
		dest.writeInt(this.LifeTime);
		dest.writeInt(this.Type);
	}

	public FlashActivity() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes; changing one side alone corrupts the
	 * rebuilt ad.
	 */
	private FlashActivity(Parcel in) {
		this.BigImg = in.readString();
		this.SmallImg = in.readString();
		this.Url = in.readString();
		this.LinkUrl = in.readString();
		this.ActivityId = in.readInt();
		this.LifeTime = in.readInt();
		this.Type = in.readInt();
	}

	public static final Creator<FlashActivity> CREATOR = new Creator<FlashActivity>() {
		public FlashActivity createFromParcel(Parcel source) {
			return new FlashActivity(source);
		}

		public FlashActivity[] newArray(int size) {
			return new FlashActivity[size];
		}
	};
}
