package com.welrenix.doctor.entity;

/**
 * 没有返回值的假实体类，用作接口转类型
 *
 */
public class NullResult {

}
