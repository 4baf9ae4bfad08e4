package com.welrenix.doctor.ui;

/**
 * 完善资料类
 */
public class FillProfileAndAuthActivity extends SingleFragmentActivity 
{

}
