package com.welrenix.doctor.entity;

/**
 * 医生工作台信息返回结构体
 */
public class WorkbenchInfo {
    /**
     * 通知类型
     */
    public String NoticeType;
    /**
     * 通知内容
     */
    public String Msg;
    /**
     * 跳转的url
     */
    public String Url;
}
