/*
 * Carries the two IDs that pick one prescription, both between Android components as a Parcelable
 * and to the server as JSON text through toString.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 加载处方的参数
 */
public class PrescriptionParam implements Parcelable {
    public int PrescriptionId;
    public int QuestionId;

    public PrescriptionParam(int prescriptionId, int questionId) {
        PrescriptionId = prescriptionId;
        QuestionId = questionId;
    }

    /**
     * Reads the two ints in the same order writeToParcel writes them; swapping either side would
     * exchange the IDs.
     */
    protected PrescriptionParam(Parcel in) {
        PrescriptionId = in.readInt();
        QuestionId = in.readInt();
    }

    @Override
    public String toString() {
        // CommonRequestHandler.getPrescription sends this string as the request body; e.g. IDs 5
        // and 7 give {"PrescriptionId":5,"QuestionId":7}.
        return String.format("{\"PrescriptionId\":%d,\"QuestionId\":%d}", PrescriptionId, QuestionId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(PrescriptionId);
        dest.writeInt(QuestionId);
    }

    public static final Parcelable.Creator<PrescriptionParam> CREATOR = new Parcelable.Creator<PrescriptionParam>() {
        public PrescriptionParam createFromParcel(Parcel source) {
            return new PrescriptionParam(source);
        }

        public PrescriptionParam[] newArray(int size) {
            return new PrescriptionParam[size];
        }
    };
}
