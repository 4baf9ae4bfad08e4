/*
 * Plain result of claiming a question: a call identifier, a creation time, and the doctor, order
 * and question ids.
 */
package com.welrenix.doctor.entity;

public class ClaimDuduQuestionResult {
    /**
     * 随机字符串，用于验证和查询通话记录
     */
    public String CallSid;
    /**
     * 通话时间
     */
    public String DateCreated;
    /**
     * 医生ID
     */
    public int DoctorId;
    /**
     * 订单号
     */
    public int FamilyOrderId;
    /**
     * 问题ID
     */
    public int QuestionId;
}
