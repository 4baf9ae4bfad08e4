/*
 * Extends BaseAdapter with data hooks; addDataOnly and addDataAfterClean do nothing unless
 * overridden.
 */
package com.welrenix.doctor.adapter;

import java.util.List;

public abstract class BaseAdapter2<T> extends android.widget.BaseAdapter {
    public abstract void clearData();
    public void addDataOnly(List<T> addData){};
    public void addDataAfterClean(List<T> newData){};
    public abstract List<T> getRealData();
}
