/*
 * Holds a matched specialty with its name, effect value and id, which travel through a Parcel as a
 * string, a float and an int in that order. Equality compares the id and the name but ignores
 * EffectValue.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 匹配到的专长
 */
public class SpecialtyResult implements Parcelable{
	public String SpecialtyName;
	public float EffectValue; //有效值
	public int SpecialtyId; 

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(SpecialtyName);
		dest.writeFloat(EffectValue);
		dest.writeInt(SpecialtyId);
	}

	public SpecialtyResult(){
	}

	public SpecialtyResult(String SpecialtyName){
		this.SpecialtyName = SpecialtyName;
	}

	public SpecialtyResult(String SpecialtyName, int SpecialtyId){
		this.SpecialtyName = SpecialtyName;
		this.SpecialtyId = SpecialtyId;
	}

	@Override
	public boolean equals(Object o) {
		// Two results are equal when both SpecialtyId and SpecialtyName match, whatever their
		// EffectValue. An argument of any other type goes to Object.equals, which compares
		// identity and so returns false.
		if (o instanceof SpecialtyResult) {
			return  SpecialtyId == ((SpecialtyResult)o).SpecialtyId &&
					SpecialtyName.equals(((SpecialtyResult)o).SpecialtyName);
		}
		return super.equals(o);
	}

	public static Creator<SpecialtyResult> CREATOR = new Creator<SpecialtyResult>() {

		@Override
		public SpecialtyResult createFromParcel(Parcel source) {
			SpecialtyResult specialtyResults = new SpecialtyResult(source);
			return specialtyResults;
		}

		@Override
		public SpecialtyResult[] newArray(int size) {
			return new SpecialtyResult[size];
		}
	};
	/**
	 * Reads the values in writeToParcel's order: name, effect value, id.
	 */
	private SpecialtyResult(Parcel in) {
		this.SpecialtyName = in.readString();
		this.EffectValue = in.readFloat();
		this.SpecialtyId = in.readInt();
	}
}
