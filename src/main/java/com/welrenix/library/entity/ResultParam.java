package com.welrenix.library.entity;

/**
 * 通用操作结果
 */
public class ResultParam {
    /** 结果，1 表示成功 */
    public int Result;
}
