package com.welrenix.library.entity;

import java.util.ArrayList;

/**
 * 医生账户（某月收入）
 */
public class AccountParam {
    /** 当月总收入，单位：分 */
    public int Reward;
    /** 各类收入明细 */
    public ArrayList<RewardItem> RewardList;
}
