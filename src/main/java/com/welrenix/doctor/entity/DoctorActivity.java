/*
 * Describes a doctor-facing activity with a title, content, banner and share fields, plus a start
 * day and an end day held as Unix seconds, and can be sent through a Parcel. getCreateDate and
 * isDue scale those seconds to milliseconds before formatting or comparing.
 */
package com.welrenix.doctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DoctorActivity implements Parcelable {
	// 活动内容
	public String ActivityContent;
	// 活动id
	public int DoctorActivityId;
	// 开始日期
	public long  StartDay;
	// 结束日期
	public long EndDay;
	// 标题
	public String ActivityTitle;
	// 广告图片
	public String BannerUrl;
	// 活动详情链接
	public String Url;
	public String ShareContent;
	// 分享图标
	public String ShareIcon;
	// 个人图标
	public String InUserCenterIcon;
	// 是否置顶
	public int IsTop;

	public String getCreateDate() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// StartDay is in seconds, so it is scaled to milliseconds; for example, 86400 becomes
		// 86400000, which formats as 1970-01-02 when the default time zone is UTC. A new formatter
		// is made on each call, so no SimpleDateFormat instance is shared between threads.
		return simpleDateFormat.format(new Date(StartDay * 1000));
	}

	/**
	 * 是否过期
     */
	public boolean isDue() {
		// True once the current time is strictly past EndDay scaled to milliseconds, so an EndDay
		// of 0 counts as already due.
		return (System.currentTimeMillis() - EndDay * 1000) > 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the fields in a fixed order that the Parcel constructor must read back the same
		// way; StartDay and EndDay go as longs.
		dest.writeString(this.ActivityContent);
		dest.writeInt(this.DoctorActivityId);
		dest.writeLong(this.StartDay);
		dest.writeLong(this.EndDay);
		dest.writeString(this.ActivityTitle);
		dest.writeString(this.BannerUrl);
		dest.writeString(this.Url);
		dest.writeString(this.ShareContent);
		dest.writeString(this.ShareIcon);
		dest.writeString(this.InUserCenterIcon);
		dest.writeInt(this.IsTop);
	}

	public DoctorActivity() {
	}

	private DoctorActivity(Parcel in) {
		this.ActivityContent = in.readString();
		this.DoctorActivityId = in.readInt();
		this.StartDay = in.readLong();
		this.EndDay = in.readLong();
		this.ActivityTitle = in.readString();
		this.BannerUrl = in.readString();
		this.Url = in.readString();
		this.ShareContent = in.readString();
		this.ShareIcon = in.readString();
		this.InUserCenterIcon = in.readString();
		this.IsTop = in.readInt();
	}

	/**
	 * Used by Parcel readers to rebuild single activities and to allocate arrays of them.
	 */
	public static final Creator<DoctorActivity> CREATOR = new Creator<DoctorActivity>() {
		@Override
		public DoctorActivity createFromParcel(Parcel source) {
			return new DoctorActivity(source);
		}

		@Override
		public DoctorActivity[] newArray(int size) {
			return new DoctorActivity[size];
		}
	};
}
