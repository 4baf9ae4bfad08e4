/*
 * Holds client-type strings, question error codes, and the base addresses for the API and the web
 * pages. resetUrl computes the addresses from isDebug when the class loads. setBuildType is the
 * way to switch builds, because assigning isDebug directly leaves the addresses unchanged.
 */
package com.welrenix.library.network;

public class NetConfig {
    public static final String CLIENTTYPE_DOCTOR = "doctor";
    public static final String CLIENTTYPE_PATIENT = "user";

    // 问题被关闭
    public static final int ERROR_CODE_QUESTION_CLOSE = 5020;
    public static final int ERROR_CODE_QUESTION_REPORTED = 5030;
    public static final int ERROR_CODE_QUESTION_DELETED = 5050;
    public static final int ERROR_CODE_QUESTION_ISBYDOCTOROPEN = 5051;
    public static final int ERROR_CODE_QUESTION_REFUSED = 5040;
    /**
     * Must end with a slash, because the service path is appended to it directly.
     */
    private static String API_BASE_URL;
    public static String APP_SERVER_ADDRESS;
    public static String WEBPAGE_BASE_URL;
    /**
     * 当前是否测试版
     */
    @Deprecated
    public static boolean isDebug = true;

    static {
        resetUrl();
    }

    private static void resetUrl() {
        API_BASE_URL = isDebug ? "http://203.0.113.10/" : "http://api.careportal.example/";
        APP_SERVER_ADDRESS = API_BASE_URL + "api/http/httpService.php";
        WEBPAGE_BASE_URL = isDebug ? "http://wxapitest.careweb.example/" : "http://wxapi.careweb.example/";
        // 设置 welrenix.server 时（如 http://127.0.0.1:8080/），接口与网页都改走该服务器
        String server = System.getProperty("welrenix.server");
        // The system property overrides both build types and is read again every time resetUrl
        // runs, including after setBuildType.
        if (server != null) {
            API_BASE_URL = server;
            APP_SERVER_ADDRESS = API_BASE_URL + "api/http/httpService.php";
            WEBPAGE_BASE_URL = server;
        }
    }

    public static void setBuildType(boolean b) {
        isDebug = b;
        resetUrl();
    }
}
