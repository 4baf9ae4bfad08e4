/*
 * Groups a patient's basic info, group lists, comment and past question records into one response.
 */
package com.welrenix.doctor.entity;

import com.welrenix.library.entity.Group;

import java.util.ArrayList;

public class GetMedicalHistoryResult {
	public ArrayList<Group> HandGroupList;
	public String SubComment;
	public ArrayList<MedicalRecord> QuestionList;
	public PatientBasicInfo PatientInfo;

}
