/*
 * Adds nothing to BaseAdapter except the type parameter D and the Entry row class. Entry flattens
 * into a parcel as its three fields in a fixed order, and CREATOR reads them back in that same
 * order. likeMatchName and dataT are written with writeValue, so their runtime types must be ones
 * a Parcel can write, or writing throws.
 */
package com.welrenix.doctor.adapter;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * BaseAdapter for pick lists whose rows are Entry objects carrying data of type D.
 */
public abstract class BaseAdapter3<T, D> extends BaseAdapter<T> {

    public BaseAdapter3(Activity activity, List<T> data) {
        super(activity, data);
    }

    /**
     * One row of a pick list: the text shown, the key searched with, and the picked object. It
     * travels in the picker's result, so dataT must be Parcelable or Serializable.
     */
    public static class Entry<K, V> implements Parcelable {
        public String showName;
        public K likeMatchName;
        public V dataT;

        public Entry(String showName, K likeMatchName, V dataT) {
            this.showName = showName;
            this.likeMatchName = likeMatchName;
            this.dataT = dataT;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor reads in this same order: showName, likeMatchName, dataT.
            dest.writeString(showName);
            dest.writeValue(likeMatchName);
            dest.writeValue(dataT);
        }

        @SuppressWarnings("unchecked")
        protected Entry(Parcel in) {
            // Entry's own class loader is used so that app classes held in the two values can be
            // found when they are read back.
            ClassLoader loader = Entry.class.getClassLoader();
            showName = in.readString();
            likeMatchName = (K) in.readValue(loader);
            dataT = (V) in.readValue(loader);
        }

        /**
         * The Creator is raw, so entries read back carry no K and V, and callers cast the fields
         * themselves.
         */
        public static final Creator<Entry> CREATOR = new Creator<Entry>() {
            public Entry createFromParcel(Parcel source) {
                return new Entry(source);
            }

            public Entry[] newArray(int size) {
                return new Entry[size];
            }
        };
    }
}
