package com.welrenix.doctor.common;

/**
 * The (boolean, int) form leaves mSubItem at 0; the (int, int) form sets mIsAdd to true.
 */
public class UnreadRefreshEvent{
    public boolean mIsAdd;
    public int mTabIndex;
    public int mSubItem;

    public UnreadRefreshEvent(boolean isAdd, int tagIndex){
        this(isAdd, tagIndex, 0);
    }

    public UnreadRefreshEvent(int tagIndex, int subItem){
        this(true, tagIndex, subItem);
    }

    public UnreadRefreshEvent(boolean isAdd, int tagIndex, int subItem){
        mIsAdd = isAdd;
        mTabIndex = tagIndex;
        mSubItem = subItem;
    }
}
