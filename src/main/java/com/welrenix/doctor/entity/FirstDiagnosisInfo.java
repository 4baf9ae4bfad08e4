/*
 * Holds the diagnosis, its images and the list of follow-up question details returned for a first
 * follow-up visit.
 */
package com.welrenix.doctor.entity;

import com.welrenix.library.entity.ImageInfo;

import java.util.ArrayList;

/**
 * 首次复诊的诊断信息
 */
public class FirstDiagnosisInfo {

    public String Diagnosis;//	诊断
    public String CreateTime;//	创建时间
    public int FormativePrescriptionId;
    public ArrayList<ImageInfo> ImgInfo;//	图像信息
    public ArrayList<ReferralDetail > QuestionDetails;//	复诊问题详情列表

}
