package com.welrenix.doctor.entity;

//	"OfflineId": 1,//线下医疗项目编号
//	"DepartmentId": 2,     科室ID
//	"Name": "颌面-牙颈部疾病",//医疗项目名称
//	"Type": "前磨牙", //病种
//	"Explain": "颌面-牙颈部疾患主要有龋病,牙颈部楔状缺损,过敏性牙本质,牙本质发育不全病",//项目说明 简介
//	"Url": "KouQiang/OfflineTreatmentDetail/1"//内容链接
public class OfflineTreatment {
    /**
     * The fields match the sample JSON above, where Url is a relative path.
     */
    public int OfflineId;
    public int DepartmentId;
    public String Name;
    public String Type;
    public String Explain;
    public String Url;
}
