/*
 * Gson result holding two counts read from the UnSettledNum and SettledNum JSON keys.
 */
package com.welrenix.doctor.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddNumUnReadMsgResult {
    @SerializedName("UnSettledNum")
    @Expose
    public int UnSettledNum;
    @SerializedName("SettledNum")
    @Expose
    public int SettledNum;
}
