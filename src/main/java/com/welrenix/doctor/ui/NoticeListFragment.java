/*
 * Concrete notice list that picks its adapter by view_type and opens a tapped notice in
 * MyWebPageActivity. Type 28, the default, uses NoticeListAdapter, whose items are nodes wrapping
 * objects; any other type uses NoticeListOtherAdapter with InfoList items. A click first removes
 * that notice from the base class's NoticeRecord. It then chooses what to open: the video URL for
 * list type 26, otherwise the link, or the inline content when the link is empty.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.welrenix.doctor.adapter.BaseAdapter2;
import com.welrenix.doctor.adapter.NoticeListAdapter;
import com.welrenix.doctor.adapter.NoticeListOtherAdapter;
import com.welrenix.doctor.entity.InfoList;

import java.util.ArrayList;

public class NoticeListFragment extends NoticeListBaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Stores view_type and RES_ID as arguments; the base fragment reads both in onCreateView.
     */
    public static NoticeListFragment newInstance(int type, int resId) {
        NoticeListFragment fragment = new NoticeListFragment();
        Bundle args = new Bundle();
        args.putInt("view_type", type);
        args.putInt("RES_ID", resId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The click listener is set after the base class has created the list and sent the first
        // request.
        mNoticeListView.setOnItemClickListener(this);
    }

    @Override
    protected BaseAdapter2 getAdapter() {
        // The base onCreateView calls this method, and the null check returns an adapter already
        // built instead of replacing its data.
        if (mListAdapter == null) {
            int type = getArguments().getInt("view_type", 28);
            if (28 == type) {
                mListAdapter = new NoticeListAdapter(getActivity(), new ArrayList<>());
            } else {
                mListAdapter = new NoticeListOtherAdapter(getActivity(), new ArrayList<>(), 0);
            }
        }
        return mListAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        InfoList mInfoList = null;
        int type = getArguments().getInt("view_type", 28);
        if (28 == type) {
            // Click positions count list header rows, so subtracting listViewHeaderCount gives the
            // adapter index. A node whose object is not an InfoList is ignored.
            NoticeListAdapter.Node node = ((NoticeListAdapter) mListAdapter).getItem(arg2 - listViewHeaderCount);
            if (node.object instanceof InfoList) {
                mInfoList = (InfoList) node.object;
            } else
                return;
        } else {
            mInfoList = ((NoticeListOtherAdapter) mListAdapter).getItem(arg2 - listViewHeaderCount);
        }
        String mTitle = "通知详情";
        mRecord.removeRecord(mInfoList.InfoListId);
        if (mListType == 26) {
            MyWebPageActivity.intent2Here(getActivity(), mTitle, mInfoList.VideoUrl);
        } else {
            if (TextUtils.isEmpty(mInfoList.Link)) {
                // With an empty link, an empty URL is passed along with the content, so
                // MyWebPageActivity loads that content inline.
                MyWebPageActivity.intent2Here(getActivity(), mTitle, "", mInfoList.Content);
            } else {
                MyWebPageActivity.intent2Here(getActivity(), mTitle, mInfoList.Link);
            }
        }
    }
}
