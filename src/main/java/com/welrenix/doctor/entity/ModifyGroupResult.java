/*
 * Reports which group IDs were added and removed, plus the resulting GroupIdList.
 */
package com.welrenix.doctor.entity;

import java.util.ArrayList;

public class ModifyGroupResult {
    public ArrayList<Integer> SuccessAddGroupId;
    public ArrayList<Integer> SuccessDelGroupId;
    public ArrayList<Integer> GroupIdList;
}
