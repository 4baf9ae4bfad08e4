/*
 * Wraps a single integer result code. Gson fills it from the JSON key "Result" through the Expose
 * and SerializedName annotations, and it travels through a Parcel as one int. The value starts at
 * 0 until Gson or the Parcel constructor overwrites it.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 返回结果
 */
public class ResultCommon implements Parcelable{
	/** 正常是返回0，有些异常出现小于0数量，目前有-1, -2, -xx */
	@Expose
	@SerializedName("Result")
	public int Result = 0;
	
    @Override
    public int describeContents() {
        return 0;
    }
    
    public static final Creator<ResultCommon> CREATOR = new Creator<ResultCommon>() {
        @Override
        public ResultCommon createFromParcel(Parcel source) {
        	ResultCommon reply = new ResultCommon(source);
            return reply;
        }

        @Override
        public ResultCommon[] newArray(int size) {
            return new ResultCommon[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(Result);
    }

    /**
     * Reads back the single int that writeToParcel wrote.
     */
    private ResultCommon(Parcel in) {

    	this.Result = in.readInt();
    }

    public ResultCommon(){
    }
}
