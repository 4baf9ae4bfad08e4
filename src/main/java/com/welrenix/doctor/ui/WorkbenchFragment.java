/*
 * Base for workbench tabs that keeps the add-number reminder flag in step with the unhandled count
 * stored in LocalConfig; subclasses decide only how the flag is shown.
 */
package com.welrenix.doctor.ui;

import com.welrenix.doctor.common.LocalConfig;

/**
 * 工作台基类: 加号申请的提醒标记。
 * 加号推送(DoctorPushReceiver)发 UnreadMessageEvent, 离开"我的加号"(MyNumsActivity)发 CloseAddNumTipsEvent。
 * 两个版本的事件都发, WorkbenchV2Fragment 的事件是这里事件的子类, 所以都由这里的方法处理。
 * 未处理的加号数存在 LocalConfig "unhandled_register"。
 */
public abstract class WorkbenchFragment extends BaseFragment {

    public static final int UNREAD_ADD_NUM = 0;

    /**
     * 显示/隐藏加号提醒
     */
    protected abstract void showAddNumTips(boolean isShow);

    /**
     * 是否有未处理的加号申请
     */
    protected boolean hasAddNumTips() {
        return LocalConfig.getInt("unhandled_register", 0) > 0;
    }

    public void onEventMainThread(UnreadMessageEvent event) {
        // Only type UNREAD_ADD_NUM acts, and mIsAdd alone decides show or hide; the stored count
        // is not touched here.
        if (event.mType == UNREAD_ADD_NUM) {
            showAddNumTips(event.mIsAdd);
        }
    }

    public void onEventMainThread(CloseAddNumTipsEvent event) {
        // Zeroing the count keeps later hasAddNumTips checks, such as on resume, from showing the
        // flag again.
        LocalConfig.putInt("unhandled_register", 0);
        showAddNumTips(false);
    }

    public static class UnreadMessageEvent {
        public UnreadMessageEvent(boolean isAdd, int type) {
            mIsAdd = isAdd;
            mType = type;
        }
        public boolean mIsAdd;
        public int mType;
    }

    public static class CloseAddNumTipsEvent {
    }
}
