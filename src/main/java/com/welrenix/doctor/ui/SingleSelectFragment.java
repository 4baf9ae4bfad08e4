/*
 * Displays a single-choice list of titles taken from MultiSelectObject items and reports a tapped
 * item to the host activity. setData copies the titles into mTitleList, the list that backs the
 * ArrayAdapter, then refreshes the adapter and the empty view if they exist. onAttach requires the
 * host to implement OnSelectedListener. A positive RES_ID argument adds an icon to each row.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.OnSelectedListener;
import com.welrenix.doctor.entity.MultiSelectObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选列表
 */
@Deprecated
public class SingleSelectFragment extends Fragment implements AdapterView.OnItemClickListener{
    private ListView mListview;
    /**
     * Indexes line up with mTitleList, so a clicked row position maps straight back to its item
     * here.
     */
    private List<MultiSelectObject> mList;
    private SingleStringAdapter mAdapter;
    private View mEmptyView;
    private OnSelectedListener mFragmentCallBack;
    private List<String> mTitleList;

    /**
     *
     * @param res 大于0时列表项显示图标
     */
    public static SingleSelectFragment newInstance(int res) {
        SingleSelectFragment fragment = new SingleSelectFragment();
        Bundle args = new Bundle();
        args.putInt("RES_ID",res);
        fragment.setArguments(args);
        return fragment;
    }
    public SingleSelectFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.activity_list_footer, null);
        mListview = (ListView) rootView.findViewById(R.id.listview_template);
        mEmptyView = rootView.findViewById(R.id.tv_empty);
        mAdapter = new SingleStringAdapter(getActivity(),R.layout.item_single_select,mTitleList);
        // Defaults to 0 when the argument is absent, which means no icon.
        mAdapter.setIcon(getArguments().getInt("RES_ID",0));
        mListview.setAdapter(mAdapter);
        mListview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListview.setOnItemClickListener(this);
        // The empty view shows when there is no data list or it has zero items.
        if (mList == null || mList.size() < 1) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing here makes a host without OnSelectedListener crash at attach time instead of at
        // the first click.
        if (!(activity instanceof OnSelectedListener)) {
            throw new IllegalStateException("TitlesListFragment所在的Activity必须实现TitlesListFragmentCallBack接口");
        }
        mFragmentCallBack = (OnSelectedListener) activity;
    }

    /**
     * 设置数据列表源
     * @param tempList
     */
    public void setData(List<MultiSelectObject> tempList) {
        mList = tempList;
        getTitleList();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mEmptyView != null) {
            if (mList == null || mList.size() < 1) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears and refills the same list object instead of creating a new one, so an adapter already
     * holding it sees the new titles after notifyDataSetChanged.
     */
    private void getTitleList() {
        if (mTitleList == null) {
            mTitleList = new ArrayList<>();
        }
        mTitleList.clear();
        // A null data list gives length 0 and leaves the title list empty.
        int len = (mList == null ? 0 : mList.size());
        for (int i=0; i<len; i++) {
            mTitleList.add(mList.get(i).title);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In single-choice mode this check replaces any earlier one, so isItemChecked then reports
        // true; tapping row 2 sends mList.get(2) with true.
        mListview.setItemChecked(position, true);
        MultiSelectObject obj = mList.get(position);
        mFragmentCallBack.OnItemSelected1(obj,mListview.isItemChecked(position));
    }

    /**
     * The icon is set only when a row is first inflated; recycled rows keep it, so setIcon must
     * run before rows are drawn, as onCreateView does.
     */
    private class SingleStringAdapter extends ArrayAdapter<String> {
        private int mIconId = 0;
        public SingleStringAdapter(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
        }
        public void setIcon(int res) {
            mIconId = res;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_single_select,null);
                view = (TextView) convertView;
                if (mIconId > 0) {
                    view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_item_search, 0, 0, 0);
                }
            } else {
                view = (TextView) convertView;
            }
            view.setText(getItem(position));
            return convertView;
        }
    }
}
