package com.welrenix.doctor.entity;

/**
 * 首次复诊问题
 */
public class FirstDiagnosisDetail {

}
