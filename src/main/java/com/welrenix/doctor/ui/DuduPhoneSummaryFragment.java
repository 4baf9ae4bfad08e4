/*
 * Shows a one-step summary screen for a DuduOrder. onCreateView reads the order from the
 * arguments, inflates a data-bound layout and fills a row of tappable template phrases from a
 * string array. Typing in the edit box toggles the commit button through UiHolder, and tapping a
 * template replaces the text with that phrase. ClickEvent.toCommit sends the text with the order's
 * QuestionId and UserId. On success an event is posted on the default EventBus and the host
 * activity finishes; otherwise ResultHandler reports the error. The DuduOrder must be in the
 * arguments under PARAM_DUDU before the view is created.
 */
package com.welrenix.doctor.ui;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.databinding.DuduPhoneSummaryBinding;
import com.welrenix.doctor.entity.ClaimDuduQuestionResult;
import com.welrenix.doctor.entity.DuduOrder;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.UIUtils;

import de.greenrobot.event.EventBus;

public class DuduPhoneSummaryFragment extends BaseFragment {
    public static final String PARAM_DUDU = "param_dudu";
    /**
     * Bound into the layout as its event handler and holds no state of its own.
     */
    private ClickEvent clickEvent = new ClickEvent();
    /**
     * Observable state shared by the layout binding, the TextWatcher and the template click
     * listener.
     */
    private UiHolder uiHolder = new UiHolder();
    private DuduPhoneSummaryBinding binding;
    private DuduOrder duduOrder;

    /**
     * Builds a new fragment carrying the order under PARAM_DUDU. It is an instance method, so an
     * existing instance is needed to call it.
     */
    public DuduPhoneSummaryFragment newInstance(DuduOrder duduOrder) {
        DuduPhoneSummaryFragment fragment = new DuduPhoneSummaryFragment();
        Bundle args = new Bundle();
        args.putParcelable(PARAM_DUDU, duduOrder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arg = getArguments();
        // A missing bundle and a missing entry both leave duduOrder null, which ends in the
        // exception below. Because of that check, later requests read QuestionId and UserId
        // without null checks.
        duduOrder = arg == null ? null : (DuduOrder) arg.get(PARAM_DUDU);
        if (duduOrder == null) {
            throw new RuntimeException("need DuduOrder");
        }
        getArguments().get(PARAM_DUDU);

        // The cast expects the host to be a DoctorBaseActivity; any other host throws
        // ClassCastException here.
        DoctorBaseActivity activity = (DoctorBaseActivity) getActivity();
        activity.setBackIconVisible(View.GONE);
        activity.setTitle("咨询总结");

        // The binding must exist before the watcher and template items are attached, since both
        // reach their views through it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dudu_phone_summary, container, false);
        binding.setEvent(clickEvent);
        binding.setUiHolder(uiHolder);

        binding.etCommit.addTextChangedListener(tw);
        initTplItem();
        return binding.getRoot();
    }

    private TextWatcher tw = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only text counts as empty, so "  " keeps the button disabled while " a "
            // enables it.
            uiHolder.setCommitBtnEnabled(!TextUtils.isEmpty(s.toString().trim()));
        }
    };

    /**
     * Shows the loading dialog first, and both callbacks dismiss it before handling the result.
     */
    private void commitRequest() {
        showLoadingDialog();
        DoctorRequestHandler.newInstance(getActivity())
                .commitDuduQuestionSummary(duduOrder.QuestionId, duduOrder.UserId, binding.etCommit.getText().toString().toString(), new HttpSyncHandler.OnResponseListener<ClaimDuduQuestionResult>() {
                    @Override
                    public void onSuccess(ResponseResult<ClaimDuduQuestionResult> responseResult) {
                        dismissDialog();
                        // A null result or any nonzero ErrorCode is handled as an error, even
                        // though the call reached onSuccess.
                        if (responseResult != null && responseResult.ErrorCode == 0) {
                            // Posts the event before finishing, so listeners for
                            // DuduPhoneFragment.DuduPhoneSummaryEvent learn the summary was
                            // committed.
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

    public class ClickEvent {
        public void toCommit(View view) {
            commitRequest();

        }
    }

    /**
     * Builds one TextView per entry of dudu_summary_item, each with a 10dp top margin converted to
     * pixels, and all sharing one click listener.
     */
    private void initTplItem() {
        String[] item = getResources().getStringArray(R.array.dudu_summary_item);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = UIUtils.dip2Px(getActivity(), 10);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv = (TextView) v;
                // Tapping a phrase replaces the whole edit text rather than appending to it, then
                // moves the cursor to the end. setText also fires the TextWatcher, so the button
                // state follows the new text.
                uiHolder.setSummary(tv.getText().toString());
                binding.etCommit.setText(uiHolder.summary);
                binding.etCommit.setSelection(binding.etCommit.getText().length());
            }
        };
        for (String i : item) {
            TextView textView = (TextView) inflater.inflate(R.layout.view_textview_summary, null);
            textView.setText(i);
            // Gives each item an id taken from its hash code at runtime.
            textView.setId(textView.hashCode());
            textView.setOnClickListener(itemClickListener);
            binding.vgItem.addView(textView, lp);
        }
    }

    public class UiHolder extends BaseObservable {
        @Bindable
        public String summary;
        @Bindable
        public boolean commitBtnEnabled = false;

        /**
         * Stores the phrase without notifying the binding; the click listener updates the edit
         * text directly instead.
         */
        private void setSummary(String summary) {
            this.summary = summary;
        }

        public void setCommitBtnEnabled(boolean commitBtnEnabled) {
            this.commitBtnEnabled = commitBtnEnabled;
            notifyPropertyChanged(15);
        }
    }
}
