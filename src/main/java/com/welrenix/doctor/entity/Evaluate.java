/*
 * Patient evaluation of a doctor's answer, made Parcelable so it can be passed between Android
 * components. writeToParcel writes the five ints first, then six strings, then CreateTime as a
 * long. The private Parcel constructor reads them back in that same order, which differs from the
 * field declaration order.
 */
package com.welrenix.doctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Evaluate implements Parcelable {
	public String HeadUrl;
	public String Head;
	public String NickName;
	public int EffectValue;
	public int TrustValue;
	public String Content;
	public int IsAppealed;
	public String AppealReason;
	public long CreateTime;
	public String AppealedMessge;
	public int IsRead;
	public int QuestionId;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Keep this order in step with the private constructor below; the parcel holds no field
		// names, so a swapped line silently shifts values.
		dest.writeInt(this.QuestionId);
		dest.writeInt(this.TrustValue);
		dest.writeInt(this.EffectValue);
		dest.writeInt(this.IsAppealed);
		dest.writeInt(this.IsRead);
		dest.writeString(this.Head);
		dest.writeString(this.NickName);
		dest.writeString(this.Content);
		dest.writeString(this.HeadUrl);
		dest.writeString(this.AppealReason);
		dest.writeString(this.AppealedMessge);
		dest.writeLong(this.CreateTime);
	}

	public Evaluate() {
	}

	private Evaluate(Parcel in) {
		this.QuestionId = in.readInt();
		this.TrustValue = in.readInt();
		this.EffectValue = in.readInt();
		this.IsAppealed = in.readInt();
		this.IsRead = in.readInt();
		this.Head = in.readString();
		this.NickName = in.readString();
		this.Content = in.readString();
		this.HeadUrl = in.readString();
		this.AppealReason = in.readString();
		this.AppealedMessge = in.readString();
		this.CreateTime = in.readLong();
	}

	/**
	 * Framework entry point for unparceling; it calls the private constructor.
	 */
	public static Parcelable.Creator<Evaluate> CREATOR = new Parcelable.Creator<Evaluate>() {
		public Evaluate createFromParcel(Parcel source) {
			return new Evaluate(source);
		}

		public Evaluate[] newArray(int size) {
			return new Evaluate[size];
		}
	};
}
