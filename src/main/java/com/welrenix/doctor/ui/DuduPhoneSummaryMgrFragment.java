/*
 * Hosts a two-step summary flow for a DuduOrder. onCreateView checks the order in the arguments,
 * builds both step fragments and shows step 1 in the layout_data container. Each step gets a
 * view-created listener that refills its edit box from the shared Summary, and a commit listener
 * that copies the edit text back into it, so text survives switching between the steps.
 * change2Fragment swaps the visible step: step 1 calls it with 2, and step 2 reads both stored
 * texts to send them.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.doctor.R;
import com.welrenix.doctor.entity.DuduOrder;

public class DuduPhoneSummaryMgrFragment extends BaseFragment {
    public static final String PARAM_DUDU = "param_dudu";
    private DuduOrder duduOrder;
    /**
     * Created once in initFragment and reused on every switch, so both must exist before
     * change2Fragment runs.
     */
    DuduPhoneSummaryStep1Fragment step1Fragment = null;
    DuduPhoneSummaryStep2Fragment step2Fragment = null;
    /**
     * Public so that step 2 can read both texts through getParentFragment().
     */
    public Summary summary = new Summary();

    public DuduPhoneSummaryMgrFragment newInstance(DuduOrder duduOrder) {
        DuduPhoneSummaryMgrFragment fragment = new DuduPhoneSummaryMgrFragment();
        Bundle args = new Bundle();
        args.putParcelable(PARAM_DUDU, duduOrder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_fragment, container, false);
        Bundle arg = getArguments();
        // A missing bundle or order ends in the exception below; otherwise the same order is
        // passed to both steps.
        duduOrder = arg == null ? null : (DuduOrder) arg.get(PARAM_DUDU);
        if (duduOrder == null) {
            throw new RuntimeException("need DuduOrder");
        }

        DoctorBaseActivity activity = (DoctorBaseActivity) getActivity();
        activity.setBackIconVisible(View.GONE);
        activity.setTitle("咨询总结");
        initFragment(duduOrder);
        change2Fragment(1);
        return view;
    }

    /**
     * The listeners capture this fragment's Summary, so both steps write to and read from one
     * shared holder.
     */
    private void initFragment(final DuduOrder duduOrder) {
        step1Fragment = DuduPhoneSummaryStep1Fragment.newInstance(duduOrder);
        step2Fragment = DuduPhoneSummaryStep2Fragment.newInstance(duduOrder);
        step1Fragment.setOnCreateViewListener(new DuduPhoneSummaryBaseFragment.OnCreateViewListener() {
            @Override
            public void canSetData(View rootView, DuduPhoneSummaryBaseFragment fragment) {
                // Only non-empty saved text overwrites the field, so on a first visit the field
                // stays empty and shows its hint.
                if (!TextUtils.isEmpty(summary.summary1)) {
                    fragment.binding.etCommit.setText(summary.summary1);
                }
            }
        });

        step1Fragment.setOnCommitBtnListener(new DuduPhoneSummaryBaseFragment.OnCommitBtnListener() {
            @Override
            public void commitBtnClicked(View v, View rootView, DuduPhoneSummaryBaseFragment fragment) {
                // Saves the raw, untrimmed text for step 2 to combine.
                summary.summary1 = fragment.binding.etCommit.getText().toString();
            }
        });

        step2Fragment.setOnCreateViewListener(new DuduPhoneSummaryBaseFragment.OnCreateViewListener() {
            @Override
            public void canSetData(View rootView, DuduPhoneSummaryBaseFragment fragment) {
                if (!TextUtils.isEmpty(summary.summary2)) {
                    fragment.binding.etCommit.setText(summary.summary2);
                }
            }
        });

        step2Fragment.setOnCommitBtnListener(new DuduPhoneSummaryBaseFragment.OnCommitBtnListener() {
            @Override
            public void commitBtnClicked(View v, View rootView, DuduPhoneSummaryBaseFragment fragment) {
                summary.summary2 = fragment.binding.etCommit.getText().toString();
            }
        });
    }

    /**
     * Any step other than 1 shows step 2; for example, change2Fragment(0) selects step2Fragment.
     * replace removes the current child without a back stack, so its view is rebuilt on return and
     * the view-created listener refills it.
     */
    public void change2Fragment(int step) {
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.layout_data, step == 1 ? step1Fragment : step2Fragment)
                .commit();
    }

    /**
     * Holds each step's last committed text; both fields stay null until that step's button is
     * pressed.
     */
    class Summary {
        public String summary1;
        public String summary2;
    }
}
