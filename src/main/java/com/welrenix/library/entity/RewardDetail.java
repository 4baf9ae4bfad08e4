/*
 * Plain holder for one reward record: type, amount and creation time.
 */
package com.welrenix.library.entity;

/**
 * 医生打赏明细
 *
 */
public class RewardDetail {
    /**
     * 打赏类型
     */
    public int Type;
    /**
     * 当前累计赏金金额
     */
    public int Reward;
    public String CreateTime;
}
