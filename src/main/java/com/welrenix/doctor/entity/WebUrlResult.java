/*
 * Gson response model in which the JSON key Url fills DuiBaUrl, and ZiMiUrl maps to a field of the
 * same name.
 */
package com.welrenix.doctor.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WebUrlResult {
    @SerializedName("Url")
    @Expose
    public String DuiBaUrl;
    @SerializedName("ZiMiUrl")
    @Expose
    public String ZiMiUrl;
}
