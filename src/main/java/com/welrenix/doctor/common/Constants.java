package com.welrenix.doctor.common;

import com.welrenix.library.network.NetConfig;

/**
 * Addresses and keys of the doctor app. The server and web page addresses are built from
 * NetConfig when this class is first used, so they follow NetConfig's build type as it stands then.
 */
public class Constants {
    /** App key of the MeChat feedback service. A placeholder, like ShareConfig's hash key. */
    public static final String FEEDBACK_APPKEY = "YOUR_MECHAT_APPKEY";

    /**
     * Multipart uploads (notices, certification images) go to the same service address as the
     * JSON actions; the action name travels as one of the parts.
     */
    public static final String MULTIPART_UPLOAD_ADDRESS = NetConfig.APP_SERVER_ADDRESS;

    /** The news list page (opened from the user centre). */
    public static final String NEWS_CENTER_URL = NetConfig.WEBPAGE_BASE_URL + "web/doctor/news/index.html";

    /** One news item; the MessageId is appended. */
    public static final String NEWS_DETAIL_URL = NetConfig.WEBPAGE_BASE_URL + "web/doctor/news/detail.html?MessageId=";

    /** The doctor's card page that patients open to add the doctor; the DoctorId is appended. */
    public static final String SHARE_DOCTOR_URL = NetConfig.WEBPAGE_BASE_URL + "web/doctor/card/index.html?DoctorId=";
}
