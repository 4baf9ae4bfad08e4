/*
 * Passes the ObservableList straight to BaseAdapter, which keeps it by reference, so changes made
 * through the adapter reach the list's observers.
 */
package com.welrenix.doctor.adapter.base;

import android.content.Context;
import android.databinding.ObservableList;

import com.welrenix.doctor.adapter.BaseAdapter;

/**
 * BaseAdapter over an ObservableList, so the same list can also be handed to a data binding.
 */
public abstract class BaseObserableAdapter<T> extends BaseAdapter<T> {

    public BaseObserableAdapter(Context context, ObservableList<T> data) {
        super(context, data);
    }
}
