/*
 * A plain holder whose four public fields are set by the constructors and read directly by
 * callers. It crosses screens as a parcel. writeToParcel writes id, title, content and type in
 * that order, and the private constructor, reached only through CREATOR, reads them back in the
 * same order. A field added on one side must be added on the other at the same position.
 */
package com.welrenix.doctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choosable item of the multi-select lists (diagnoses, examinations, treatments, drugs,
 * templates, specialties): its id and the title shown, with optional content (e.g. a template's
 * text or a code) and type (the group it is listed under). Passed between screens as a parcel.
 */
public class MultiSelectObject implements Parcelable {
    public int id;
    public String title;
    public String content;
    public String type;

    public MultiSelectObject(int id, String title) {
        // The shorter constructors leave content and type null, and writeString and readString
        // carry those nulls through the parcel.
        this(id, title, null, null);
    }

    public MultiSelectObject(int id, String title, String content) {
        this(id, title, content, null);
    }

    public MultiSelectObject(int id, String title, String content, String type) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in the same order by the private constructor.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.type);
    }

    private MultiSelectObject(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.type = in.readString();
    }

    /**
     * The Parcelable contract needs a public static field named CREATOR to rebuild objects from a
     * parcel.
     */
    public static final Parcelable.Creator<MultiSelectObject> CREATOR = new Parcelable.Creator<MultiSelectObject>() {
        @Override
        public MultiSelectObject createFromParcel(Parcel source) {
            return new MultiSelectObject(source);
        }

        @Override
        public MultiSelectObject[] newArray(int size) {
            return new MultiSelectObject[size];
        }
    };
}
