/*
 * Backs a ListView with one list, which subclasses fill through the BaseAdapter2 modes and draw in
 * getBaseConvertView. The list given to the constructor is kept by reference. clearData,
 * addDataOnly and addDataAfterClean therefore change the caller's list as well, and getRealData
 * returns that same list. All rows share one view type and use their position as id.
 */
package com.welrenix.doctor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a plain list of rows. Subclasses only build the row view in
 * getBaseConvertView; counting, item lookup and the add/clear modes of BaseAdapter2 work on the
 * list given to the constructor (a null list starts empty).
 */
public abstract class BaseAdapter<RD> extends BaseAdapter2<RD> {

    /**
     * Built once from the constructor's context so subclasses can inflate rows with it.
     */
    protected LayoutInflater layoutInflater;

    protected Resources resources;

    protected List<RD> data;

    public BaseAdapter(Context context, List<RD> data) {
        this.layoutInflater = LayoutInflater.from(context);
        this.resources = context.getResources();
        // A non-null list is used as it is and is not copied, so later changes by the caller show
        // up in the adapter.
        this.data = data == null ? new ArrayList<RD>() : data;
    }

    @Override
    public void clearData() {
        data.clear();
    }

    @Override
    public void addDataOnly(List<RD> addData) {
        if (addData != null) {
            data.addAll(addData);
        }
    }

    /**
     * Replaces the rows with newData. Passing the adapter's own list keeps the rows as they are.
     */
    @Override
    public void addDataAfterClean(List<RD> newData) {
        if (newData == data) {
            return;
        }
        // The list is cleared before copying, so passing the same contents twice leaves one set of
        // rows, not two.
        data.clear();
        if (newData != null) {
            data.addAll(newData);
        }
    }

    @Override
    public List<RD> getRealData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public RD getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes when rows are inserted before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row goes through getBaseConvertView, and the recycled convertView is passed on
        // unchanged so subclasses can reuse it.
        return getBaseConvertView(position, convertView, parent);
    }

    public abstract View getBaseConvertView(int position, View convertView, ViewGroup parent);
}
