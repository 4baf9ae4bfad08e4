package com.welrenix.doctor.entity;

/**
 * Pairs a coded disease (ICD10, SearchCode) with the name the user typed.
 */
public class Diagnosis {
	//数据库id
	public int DiagnosisId;
	//疾病类型
	public String DiseaseType;
	//ICD10编码
	public String ICD10;
	//疾病编码
	public String SearchCode;
	//疾病名称
	public String DiseaseName;
	//用户输入的疾病名称
	public String UserDiseaseName;
	//疾病所属科室id
	public int DepartmentId;
}
