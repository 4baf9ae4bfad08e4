package com.welrenix.library.entity;

import java.io.Serializable;

/**
 * 科室
 */
public class Department implements Serializable {
    /** 科室ID */
    public int DepartmentId;
    /** 科室名称 */
    public String DepartmentName;
    /** 上级科室ID，一级科室为0 */
    public int ParentId;
}
