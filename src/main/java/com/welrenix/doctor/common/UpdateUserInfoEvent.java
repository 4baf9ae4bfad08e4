package com.welrenix.doctor.common;

import com.welrenix.library.entity.Group;

import java.util.ArrayList;

public class UpdateUserInfoEvent {
    public int mUserId;

    //update type
    public int mType;

    public ArrayList<Group> mGroupList;
    public String mRemark;
    /**
     * Each constructor fills only one payload and leaves the other null, so readers choose
     * mGroupList or mRemark by mType.
     */
    public UpdateUserInfoEvent(int userId, int type, ArrayList<Group> groupList){
        mType = type;
        mUserId = userId;
        this.mGroupList = groupList;
    }

    public UpdateUserInfoEvent(int userId, int type, String remark){
        mType = type;
        mUserId = userId;
        this.mRemark = remark;
    }
}
