/*
 * Basic patient info, holding only the patient's mobile number.
 */
package com.welrenix.doctor.entity;

/**
 * 患者基本信息
 */
public class PatientBasicInfo {

    public String PatientMobile;
}
