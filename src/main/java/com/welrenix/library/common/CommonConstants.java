/*
 * Shared constants: the database version, delimiters, intent and parameter keys, role and
 * conversation codes, a default folder and action strings. All of them are compile-time values
 * with no behaviour attached.
 */
package com.welrenix.library.common;

/**
 * 通用数据定义
 */
public class CommonConstants {
    /** 数据库版本 */
    public static final int DB_VERSION = 22;

    /**通用分隔符*/
    public static final String COMMON_DELIMITER = ",";

    /**通用换行符*/
    public static final String COMMON_WRAP = "\n";

    /**问题回复内容*/
    public static final String INTENT_KEY_REPLY = "INTENT_KEY_REPLY";

    /** 用户ID */
    public static final String INTENT_KEY_USERID = "INTENT_KEY_USERID";

    /** 问题ID */
    public static final String INTENT_KEY_QUESTIONID = "INTENT_KEY_QUESTIONID";

    /** 推送参数 */
    public static final String INTENT_KEY_PUSHPARAM = "INTENT_KEY_PUSHPARAM";

    /**推送数据*/
    public static final String PARA_PUSHDATA = "PARA_PUSHDATA";

    /**
     * Plain int codes in an interface, so any int can be passed where a role is expected and
     * nothing checks the range 0 to 2.
     */
    public interface RoleValues {
        int DOCTOR = 0;
        int PATIENT = 1;
        int ASSISTANT = 2;
    }

    /**
     * These values are separate from RoleValues: ASSISTANT is 1 here but 2 there, so the two must
     * not be mixed.
     */
    public interface TalkWith {
        int DoctorPatient = 0;
        int ASSISTANT = 1;
    }

    /**
     * url
     */
    public static final String PARA_URL = "PARA_URL";
    /**
     * title
     */
    public static final String PARA_TITLE = "mTitle";
    /**
     * content
     */
    public static final String PARA_CONTENT = "content";

    /**
     * solution
     */
    public static final String PARA_SOLUTION = "content";

    /** 默认的app文件放置文件夹 */
    public static final String DEFAULT_FOLDER = "/ZiseMedical";

    /**
     * Intent action names; a sender and a receiver match only when they use exactly the same
     * string.
     */
    public static final String RECEIVER_ACTION_DOCTOR_CONVERSATION = "com.welrenix.library.conversation.doctor";
    public static final String RECEIVER_ACTION_ASSISTANT_CONVERSATION = "com.welrenix.library.conversation.assistant";
    public static final String CUSTOM_SERVICE_NUM = "4000000000";
}
