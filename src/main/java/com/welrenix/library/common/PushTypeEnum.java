package com.welrenix.library.common;

/**
 * Inserting or reordering constants shifts ordinal() for every later constant. name() and
 * valueOf() use the exact case, for example Forums and AttestationStatus.
 */
public enum PushTypeEnum {
    /**
     * 会话信息
     */
    CONVERSATION,
    /**
     * 新问题
     */
    NEWQUESTION,
    /**
     * 问题状态
     */
    QUESTIONSTATUS,
    NEW_MSG,
    /**
     * 论坛通知
     */
    Forums,
    /**
     * 效果
     */
    EFFECT,
    TRUST,
    /**
     * 付咨询费通知
     */
    PAYQUESTION,
    /**
     * 医生离线通知
     */
    OFFLINE,
    OFFLINE_TIMING,
    /**
     * 申诉结果
     */
    APPEAL_RESULT,
    /**
     * 活动
     */
    ACTIVITY,
    ADDNUM,
    /**
     * 医生活动信息
     */
    DOCTORACTIVITY,
    DOCTORNOWZIMI,
    /**
     * 医生排名
     */
    DOCTORRANKING,
    /**
     * 消息中心（医生系统通知）
     */
    USERNOTICE,
    /**
     * 客服
     */
    CUSTOMERSERVICE,
    /**
     * 认证状态
     */
    AttestationStatus,
    MESSAGE,
    //打开APP
    OPENAPP,
    /**
     * 医生注册提醒
     */
    REMINDREGISTER,
    /**
     * 组织需求
     */
    ORGANIZATIONDEMAND,
    /**
     * 嘟嘟问诊回拨结束
     */
    DUDU_QUESTION_CALL_OVER,
    /**
     * 患者绑定
     */
    PATIENTBIND,
    LOGOUT,
    NONE,
}
