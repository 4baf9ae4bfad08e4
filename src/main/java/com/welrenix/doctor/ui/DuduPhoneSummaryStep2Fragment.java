/*
 * Last step of the summary flow. It shows the commit label and the step 2 hint, adds tappable
 * template phrases, and on commit joins the parent's two stored texts and sends them as one
 * summary. The request uses the order's QuestionId and UserId. Success posts the summary event on
 * the default EventBus and finishes the activity, while errors go to ResultHandler. The parent
 * must be a DuduPhoneSummaryMgrFragment holding the step texts.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.entity.ClaimDuduQuestionResult;
import com.welrenix.doctor.entity.DuduOrder;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.UIUtils;

import de.greenrobot.event.EventBus;

public class DuduPhoneSummaryStep2Fragment extends DuduPhoneSummaryBaseFragment{

    public static DuduPhoneSummaryStep2Fragment newInstance(DuduOrder duduOrder) {
        DuduPhoneSummaryStep2Fragment fragment = new DuduPhoneSummaryStep2Fragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("param_dudu", duduOrder);
        // Step number 2 sets this apart from step 1, which passes 1 with the same order.
        bundle.putInt("param_step", 2);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        uiHolder.setCommitBtnText(getString(R.string.btn_summary_commit));
        uiHolder.setEditHint(getString(R.string.hint_summary_step2));
        // Template items are added only on this step; step 1 never builds them.
        initTplItem();
        return view;
    }

    @Override
    protected void onCommitBtnClick(View v) {
        // Base handling runs first; the lines below then read both stored step texts from the
        // parent.
        super.onCommitBtnClick(v);
        DuduPhoneSummaryMgrFragment.Summary summary = ((DuduPhoneSummaryMgrFragment) getParentFragment()).summary;
        // Puts a CRLF between the two parts, so "A" and "B" are sent as "A\r\nB". The appended
        // text is written back into summary1 itself.
        summary.summary1 += "\r\n";
        commitRequest(summary.summary1 + summary.summary2);
    }

    private void commitRequest(String summary) {
        // The dialog is shown before the request, and each callback dismisses it first.
        showLoadingDialog();
        DoctorRequestHandler.newInstance(getActivity())
                .commitDuduQuestionSummary(duduOrder.QuestionId, duduOrder.UserId, summary
                        , new HttpSyncHandler.OnResponseListener<ClaimDuduQuestionResult>() {
                            @Override
                            public void onSuccess(ResponseResult<ClaimDuduQuestionResult> responseResult) {
                                dismissDialog();
                                // Only an ErrorCode of 0 counts as success; a null result or a
                                // nonzero code goes to handleCodeError.
                                if (responseResult != null && responseResult.ErrorCode == 0) {
                                    // The event is posted before finish, so listeners learn that
                                    // the summary was committed.
                                    EventBus.getDefault().post(new DuduPhoneFragment.DuduPhoneSummaryEvent());
                                    getActivity().finish();
                                } else {
                                    ResultHandler.handleCodeError(getActivity(), responseResult);
                                }
                            }

                            @Override
                            public void onFailure(ResponseResult<ClaimDuduQuestionResult> responseResult) {
                                dismissDialog();
                                ResultHandler.handleErrorMsg(responseResult);
                            }
                        });
    }

    /**
     * Makes the quick-item row visible, then fills it with one TextView per dudu_summary_item
     * entry, each with a 10dp top margin.
     */
    private void initTplItem() {
        uiHolder.setQuickItemVisibility(View.VISIBLE);
        String[] item = getResources().getStringArray(R.array.dudu_summary_item);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = UIUtils.dip2Px(getActivity(), 10);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv = (TextView) v;
                // A tap replaces the step 2 text with the phrase and moves the cursor to its end.
                uiHolder.setSummary(tv.getText().toString());
                binding.etCommit.setText(uiHolder.summary);
                binding.etCommit.setSelection(binding.etCommit.getText().length());
            }
        };
        for (String i : item) {
            TextView textView = (TextView) inflater.inflate(R.layout.view_textview_summary, null);
            textView.setText(i);
            // The id comes from the view's hash code, assigned at runtime.
            textView.setId(textView.hashCode());
            textView.setOnClickListener(itemClickListener);
            binding.vgItem.addView(textView, lp);
        }
    }
}
