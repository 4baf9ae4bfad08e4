package com.welrenix.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.welrenix.doctor.adapter.BaseAdapter;
import com.welrenix.doctor.adapter.EvaluateListAdapter;
import com.welrenix.doctor.entity.Evaluate;

import de.greenrobot.event.EventBus;

/**
 * 评价列表 (EvaluateActivity)
 * type 0 信任评价, 1 疗效评价; 点击一条 → ViewEvaluateActivity
 */
public class EvaluateListFragment extends EvaluateListBaseFragment implements AdapterView.OnItemClickListener {

    public static EvaluateListFragment newInstance(int type) {
        EvaluateListFragment fragment = new EvaluateListFragment();
        Bundle args = new Bundle();
        args.putInt(MUST_KEY_TYPE_DATA, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mListView.setOnItemClickListener(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    protected BaseAdapter getAdapter() {
        return new EvaluateListAdapter(getActivity(), null, getArguments().getInt(MUST_KEY_TYPE_DATA, 0));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the pull-to-refresh header rows.
        int index = position - mListView.getHeaderViewsCount();
        if (index < 0 || index >= mListAdapter.getCount()) {
            return;
        }
        Evaluate evaluate = (Evaluate) mListAdapter.getItem(index);
        Intent intent = new Intent(getActivity(), ViewEvaluateActivity.class);
        intent.putExtra("question_id", evaluate.QuestionId);
        startActivity(intent);
    }

    /**
     * ViewEvaluateActivity has loaded the evaluation of this question: its row is read.
     */
    public void onEventMainThread(UnreadRefreshEvent event) {
        if (mListAdapter == null) {
            return;
        }
        boolean changed = false;
        for (int i = 0; i < mListAdapter.getCount(); i++) {
            Evaluate evaluate = (Evaluate) mListAdapter.getItem(i);
            if (evaluate.QuestionId == event.mQuestionId && evaluate.IsRead == 0) {
                evaluate.IsRead = 1;
                changed = true;
            }
        }
        if (changed) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public static class UnreadRefreshEvent {
        public boolean mIsRead;
        public int mQuestionId;

        public UnreadRefreshEvent(boolean isRead, int questionId) {
            mIsRead = isRead;
            mQuestionId = questionId;
        }
    }
}
