package com.welrenix.library.entity;

/**
 * 医生的服务价格，单位：分
 */
public class PriceItem {
    /** 特需咨询单价 */
    public float SpecialPrice;
}
