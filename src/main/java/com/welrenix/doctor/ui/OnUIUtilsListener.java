/*
 * Common screen operations: the request handler, the network check, the current doctor,
 * navigation, toasts, the loading dialog and the double-tap guard. Code calls them through this
 * interface instead of a concrete activity.
 */
package com.welrenix.doctor.ui;

import android.app.Dialog;

import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.library.entity.Doctor;

/**
 * 界面通用操作。DoctorBaseActivity 实现，BaseFragment 转给所在的 Activity。
 */
public interface OnUIUtilsListener {
    DoctorRequestHandler getDoctorRequestHandler();

    boolean isNetworkConnected();

    Doctor getDoctor();

    void toOtherActivity(Class<?> cls);

    void toOtherActivity(Class<?> cls, int requestCode);

    void showToast(int resId);

    void showToast(String text);

    Dialog showLoadingDialog();

    void dismissDialog();

    /** 两次点击间隔太短时返回 true */
    boolean isFastDoubleClick();
}
