/*
 * Base screen for a two-step call summary. It inflates a data-bound layout, requires a DuduOrder
 * in its arguments and drives a step indicator from the PARAM_STEP argument. The layout's state
 * lives in UiHolder, whose setters push changes to the binding, and the text watcher enables
 * commit only for non-blank input. A commit click hides the keyboard and hands the button, root
 * view and fragment to an OnCommitBtnListener. The create-view listener must be set before
 * onCreateView to take effect, and a null listener is skipped.
 */
package com.welrenix.doctor.ui;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.databinding.DuduPhoneSummaryBaseBinding;
import com.welrenix.doctor.entity.DuduOrder;
import com.welrenix.doctor.view.DuduSummaryStepView;
import com.welrenix.library.util.InputMethodUtils;

public class DuduPhoneSummaryBaseFragment extends BaseFragment {
    public static final String PARAM_STEP = "param_step";
    public static final String PARAM_DUDU = "param_dudu";
    @InjectView(R.id.duduSummaryStepView)
    protected DuduSummaryStepView duduSummaryStepView;
    protected UiHolder uiHolder = new UiHolder();
    protected DuduPhoneSummaryBaseBinding binding;

    protected DuduOrder duduOrder;
    private ClickEvent clickEvent = new ClickEvent();

    protected OnCreateViewListener listener;
    private OnCommitBtnListener commitBtnListener;

    public DuduPhoneSummaryBaseFragment() {
    }

    public void setOnCreateViewListener(OnCreateViewListener listener) {
        this.listener = listener;
    }

    public void setOnCommitBtnListener(OnCommitBtnListener listener) {
        this.commitBtnListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dudu_phone_summary_step, container, false);
        binding.setUiHolder(uiHolder);
        binding.setEvent(clickEvent);

        Bundle arg = getArguments();
        // A missing arguments bundle or order fails fast here, so arg is known to be non-null for
        // the PARAM_STEP read below.
        duduOrder = arg == null ? null : (DuduOrder) arg.get(PARAM_DUDU);
        if (duduOrder == null) {
            throw new RuntimeException("need DuduOrder");
        }

        binding.etCommit.addTextChangedListener(tw);
        View view = binding.getRoot();
        // Injection must come before the step-listener and stepTo calls below, because both use
        // duduSummaryStepView.
        ButterKnife.inject(this, view);
        // The listener receives the root after binding and injection, but before the first step is
        // shown.
        if (listener != null) {
            listener.canSetData(view, this);
        }
        duduSummaryStepView.setOnStepClickListener(onStepClickListener);

        // Defaults to step 1 when PARAM_STEP is absent.
        int step = arg.getInt(PARAM_STEP, 1);
        stepTo(step);

        // 弹出软键盘
        binding.etCommit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Waits for the first layout pass that gives the field a size, then focuses it and
                // opens the keyboard. It then removes itself so this happens only once. The
                // removal method was renamed in API 16, hence the version check.
                if (binding.etCommit.getWidth() > 0 || binding.etCommit.getHeight() > 0) {
                    binding.etCommit.setFocusable(true);
                    binding.etCommit.requestFocus();
                    InputMethodUtils.show(getActivity().getApplicationContext(), binding.etCommit);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        binding.etCommit.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    else binding.etCommit.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        return view;
    }

    /**
     * Steps 1 and 2 swap which arrow is visible. Any other value leaves the arrows as they are and
     * is only forwarded to the step view. Reaching step 2 also marks step 1's status true. Nothing
     * happens until injection has set the step view.
     */
    public void stepTo(int step) {
        if (duduSummaryStepView != null) {
            if (1 == step) {
                uiHolder.setStep1ArrowVisibility(View.VISIBLE);
                uiHolder.setStep2ArrowVisibility(View.INVISIBLE);
            } else if (2 == step) {
                uiHolder.setStep2ArrowVisibility(View.VISIBLE);
                uiHolder.setStep1ArrowVisibility(View.INVISIBLE);
            }
            duduSummaryStepView.stepTo(step);

            if (2 == step) {
                duduSummaryStepView.setStepStatus(1, true);
            }
        }
    }

    private DuduSummaryStepView.OnStepClickListener onStepClickListener = new DuduSummaryStepView.OnStepClickListener() {
        @Override
        public void onStepClick(int step) {
            Bundle arg = getArguments();
            // Clicks on the step this fragment was opened at, and on step 2, are ignored. Any
            // other step asks the parent, which must be a DuduPhoneSummaryMgrFragment, to switch.
            // With PARAM_STEP 2, tapping step 1 calls change2Fragment(1).
            int start = arg.getInt(PARAM_STEP, 1);
            if (start != step) {
                if (step != 2) {
                    DuduPhoneSummaryMgrFragment fragment = (DuduPhoneSummaryMgrFragment) getParentFragment();
                    fragment.change2Fragment(step);
                }
            }
        }
    };

    protected void onCommitBtnClick(View view) {
        if (commitBtnListener != null) {
            commitBtnListener.commitBtnClicked(view, binding.getRoot(), this);
        }
    }

    @Override
    public void onDestroyView() {
        // Closes the keyboard, if it is open, before the view is torn down.
        if (InputMethodUtils.isShow(getActivity().getApplicationContext(), binding.etCommit))
            InputMethodUtils.hide(getActivity().getApplicationContext(), binding.etCommit);
        super.onDestroyView();
    }

    interface OnCreateViewListener {
        void canSetData(View view,DuduPhoneSummaryBaseFragment fragment);
    }

    interface OnCommitBtnListener {
        void commitBtnClicked(View btn,View root,DuduPhoneSummaryBaseFragment fragment);
    }

    /**
     * Bindable state for the layout. Each setter except setSummary stores its value and notifies
     * the binding of that property, so the bound view refreshes.
     */
    public class UiHolder extends BaseObservable {
        @Bindable
        public String summary;
        @Bindable
        public boolean commitBtnEnabled = false;
        @Bindable
        public String commitBtnText;
        @Bindable
        public int quickItemVisibility = android.view.View.GONE;
        @Bindable
        public String editHint;
        @Bindable
        public int step1ArrowVisibility = View.VISIBLE;
        @Bindable
        public int step2ArrowVisibility = View.INVISIBLE;

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setCommitBtnEnabled(boolean enabled) {
            this.commitBtnEnabled = enabled;
            notifyPropertyChanged(15);
        }

        public void setQuickItemVisibility(int quickItemVisibility) {
            this.quickItemVisibility = quickItemVisibility;
            notifyPropertyChanged(32);
        }

        public void setEditHint(String editHint) {
            this.editHint = editHint;
            notifyPropertyChanged(18);
        }

        public void setCommitBtnText(String commitBtnText) {
            this.commitBtnText = commitBtnText;
            notifyPropertyChanged(16);
        }

        public void setStep1ArrowVisibility(int step1ArrowVisibility) {
            this.step1ArrowVisibility = step1ArrowVisibility;
            notifyPropertyChanged(36);
        }

        public void setStep2ArrowVisibility(int step2ArrowVisibility) {
            this.step2ArrowVisibility = step2ArrowVisibility;
            notifyPropertyChanged(37);
        }
    }

    public class ClickEvent {
        public ClickEvent() {
        }

        public void toCommit(View btn) {
            // The keyboard is closed before the commit handler runs.
            if (InputMethodUtils.isShow(getActivity().getApplicationContext(), binding.etCommit))
                InputMethodUtils.hide(getActivity().getApplicationContext(), binding.etCommit);

            onCommitBtnClick(btn);
        }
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
            // Trimming keeps whitespace-only input from enabling commit: "  " trims to empty, so
            // the button stays disabled.
            uiHolder.setCommitBtnEnabled(!TextUtils.isEmpty(s.toString().trim()));
        }
    };

}
