/*
 * Medical record with follow-up data, made Parcelable; the only constructor is the private Parcel
 * one, and CREATOR calls it for the framework.
 */
package com.welrenix.doctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 病历记录, 有复诊记录的那种
 */
public class MedicalRecord implements Parcelable {
	public int QuestionId;
	public int DoctorId;
	public int LastPreId;
	public int Source;
	public int DepartmentId;
	public String CreateTime;
	public String DoctorName;
	public String DoctorHead;
	public String DepartmentName;
	public String Diagnosis;
	public String RepetitionTime;

	private MedicalRecord(Parcel in) {
		QuestionId = in.readInt();
		DoctorId = in.readInt();
		// Parcel order differs from declaration order: Source and DepartmentId come before
		// LastPreId, and writeToParcel must match it exactly.
		Source = in.readInt();
		DepartmentId = in.readInt();
		LastPreId = in.readInt();
		CreateTime = in.readString();
		DoctorName = in.readString();
		DoctorHead = in.readString();
		DepartmentName = in.readString();
		Diagnosis = in.readString();
		RepetitionTime = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Five ints then six strings; changing one side without the other misreads every value
		// after the change.
		dest.writeInt(QuestionId);
		dest.writeInt(DoctorId);
		dest.writeInt(Source);
		dest.writeInt(DepartmentId);
		dest.writeInt(LastPreId);
		dest.writeString(CreateTime);
		dest.writeString(DoctorName);
		dest.writeString(DoctorHead);
		dest.writeString(DepartmentName);
		dest.writeString(Diagnosis);
		dest.writeString(RepetitionTime);
	}

	public static Parcelable.Creator<MedicalRecord> CREATOR = new Parcelable.Creator<MedicalRecord>() {
		public MedicalRecord createFromParcel(Parcel source) {
			return new MedicalRecord(source);
		}

		public MedicalRecord[] newArray(int size) {
			return new MedicalRecord[size];
		}
	};
}
