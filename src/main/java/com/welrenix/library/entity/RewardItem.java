package com.welrenix.library.entity;

/**
 * 打赏项的格式 如下
 *
 *医生被产生赏金的次数 int
 Cnt
 医生被产生赏金的金额 int
 Rewards
 赏金来源 int
 Type
 */
public class RewardItem {
    /**
     * 赏金产生的累计次数
     */
    public int Cnt = 0;
    /**
     * 医生被产生赏金的金额
     */
    public int Rewards;
    /**
     * 赏金来源
     */
    public int Type;
}
