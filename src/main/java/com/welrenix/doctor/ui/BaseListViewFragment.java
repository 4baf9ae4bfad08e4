/*
 * The only view is built in code rather than from a layout. initView runs before that view is
 * returned, and bindData runs once the activity exists. Subclasses can therefore set up the list
 * before any data is loaded into it.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.welrenix.library.view.RefreshListView;

/**
 * 整页只有一个可下拉刷新列表的 Fragment 基类。
 * 子类在 initView 中设置列表（先调 super），在 bindData 中开始加载数据；点击行回调 onItemClick。
 */
public class BaseListViewFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    protected RefreshListView mListview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list fills its parent and is the fragment's whole view.
        mListview = new RefreshListView(getActivity());
        mListview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        initView();
        return mListview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindData();
    }

    /**
     * 列表刚建好时调用一次。基类只设置行点击，子类可以另设监听替换它。
     */
    protected void initView() {
        mListview.setOnItemClickListener(this);
        // The list starts in its loading state, and the subclass changes that when its data
        // arrives.
        mListview.showLoadingStatus();
    }

    /**
     * Activity 建好后调用，子类在此加载数据。
     */
    protected void bindData() {
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
