/*
 * Bundles base question info, first follow-up diagnosis and later referral records.
 */
package com.welrenix.doctor.entity;

import java.util.ArrayList;

public class MedicalInfo {
	public BaseQuestionInfo BaseInfo;
	public FirstDiagnosisInfo FirstQuestionInfo;
	public ArrayList<ReferralInfo> ReQuestionInfo;
}
