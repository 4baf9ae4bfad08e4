package com.welrenix.doctor.entity;

public class Examination {

    /**
     * Price is a float, while the ids are ints and the rest is text.
     */
    public int ExamId;//	体检ID
    public int DepartmentId;//	科室ID
    public String ExamName;//	体检名称
    public String Type;//	体检类型
    public float Price;//	价格
    public String Url;//	内容链接

    public String Shortening;//	体检描述
    public String Process;//	检查流程
    public String Item;//	检查项目

}
