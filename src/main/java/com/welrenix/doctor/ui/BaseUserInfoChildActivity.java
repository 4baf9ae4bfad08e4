package com.welrenix.doctor.ui;

/**
 * 设置个人资料类基类
 *
 */
public class BaseUserInfoChildActivity extends DoctorBaseActivity {
}
