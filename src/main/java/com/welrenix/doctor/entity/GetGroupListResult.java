/*
 * Response wrapper carrying the GroupList of Group entries.
 */
package com.welrenix.doctor.entity;

import com.welrenix.library.entity.Group;

import java.util.ArrayList;

public class GetGroupListResult {
    public ArrayList<Group> GroupList;
}
