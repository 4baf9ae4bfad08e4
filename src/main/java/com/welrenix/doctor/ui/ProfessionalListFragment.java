/*
 * Builds the search list's entries from a JSON array of professional titles read from a raw
 * resource and parsed with Gson. Each parsed Professional becomes one entry that uses its title
 * for the first two constructor arguments and carries the object itself.
 */
package com.welrenix.doctor.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrenix.doctor.R;
import com.welrenix.doctor.adapter.BaseAdapter3;
import com.welrenix.doctor.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 职称列表
 */
public class ProfessionalListFragment extends SearchListFragment {
    @Override
    protected List configDataSource() {
        List<BaseAdapter3.Entry> data = new ArrayList<BaseAdapter3.Entry>();
        Gson gson = new Gson();
        String depertmentJson = FileUtils.readRawFile(getResources(), R.raw.professional);
        ArrayList<Professional> depertments = gson.fromJson(depertmentJson, new TypeToken<ArrayList<Professional>>(){}.getType());
        // Gson returns null for empty JSON input, so both null and an empty array yield an empty
        // entry list.
        if(depertments == null || depertments.isEmpty()){
            return data;
        }
        for(Professional dept : depertments){
            BaseAdapter3.Entry<String, Professional> entry =
                    new BaseAdapter3.Entry<String, Professional>(dept.ProfessionTitle, dept.ProfessionTitle, dept);
            data.add(entry);
        }
        return data;
    }

    /**
     * Parcelable holder of a title id and title name. writeToParcel and the Parcel constructor
     * must keep the same field order, id then title.
     */
    static class Professional implements Parcelable {
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.ProfessionTitleId);
            dest.writeString(this.ProfessionTitle);
        }

        public Professional() {
        }

        protected Professional(Parcel in) {
            this.ProfessionTitleId = in.readInt();
            this.ProfessionTitle = in.readString();
        }

        public int ProfessionTitleId;
        public String ProfessionTitle;

        /**
         * Lets Android rebuild Professional objects, and arrays of them, from a Parcel.
         */
        public static final Creator<Professional> CREATOR = new Creator<Professional>() {
            public Professional createFromParcel(Parcel source) {
                return new Professional(source);
            }

            public Professional[] newArray(int size) {
                return new Professional[size];
            }
        };
    }
}
