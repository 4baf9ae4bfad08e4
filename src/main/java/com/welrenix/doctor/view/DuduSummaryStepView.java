/*
 * A two-step indicator whose views come from the inflated layout. init, run from onFinishInflate,
 * builds one ViewHolder per step, binding step 1 to vg_q_indi and textViewStep1, and step 2 to
 * vg_s_indi and textViewStep2. stepTo selects the matching holder and deselects the other, while
 * setStepStatus changes only the matching one. A tap on either indicator reports its step constant
 * to the OnStepClickListener, if one is set.
 */
package com.welrenix.doctor.view;

import android.content.Context;
import android.support.annotation.IntDef;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrenix.doctor.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DuduSummaryStepView extends LinearLayout {
    /**
     * Stays null until inflation finishes. stepTo checks for this; setStepStatus does not, so call
     * it only after inflation.
     */
    ViewHolder[] viewHolders = null;
    private OnStepClickListener listener;
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    public DuduSummaryStepView(Context context) {
        super(context);
    }

    public DuduSummaryStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void init() {
        viewHolders = new ViewHolder[2];
        viewHolders[0] = new ViewHolder(Step.step_1);
        viewHolders[1] = new ViewHolder(Step.step_2);
    }

    public void stepTo(@StepWhere int step) {
        if (viewHolders != null) {
            for (ViewHolder holder : viewHolders) {
                if (holder.step == step) {
                    holder.setSelected(true);
                } else {
                    holder.setSelected(false);
                }
            }
        }
    }
    public void setStepStatus(@StepWhere int step, boolean selectedStatus) {
        for (ViewHolder holder : viewHolders) {
            if (holder.step == step) {
                holder.setSelected(selectedStatus);
            }
        }
    }

    public void setOnStepClickListener(OnStepClickListener listener) {
        this.listener = listener;
    }

    /**
     * Lint limits callers to 1 or 2. The SOURCE retention means nothing is checked at run time.
     */
    @IntDef({Step.step_1, Step.step_2})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StepWhere{
    }

    public interface Step{
        int step_1 = 1;
        int step_2 = 2;
    }
    public interface OnStepClickListener{
        void onStepClick(@StepWhere int step);
    }

    class ViewHolder {

        public View vgStepIndi;
        public int step;
        public TextView stepTextView;

        public ViewHolder(final int step) {
            this.step = step;
            // Maps the tapped view's id back to a step rather than using the captured step value.
            OnClickListener clickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (listener != null) {
                        if (id == R.id.vg_q_indi) {
                            listener.onStepClick(Step.step_1);
                        } else if (id == R.id.vg_s_indi) {
                            listener.onStepClick(Step.step_2);
                        }
                    }
                }
            };
            if (Step.step_1 == step) {
                vgStepIndi = findViewById(R.id.vg_q_indi);
                stepTextView = (TextView) findViewById(R.id.textViewStep1);
            } else if (Step.step_2 == step) {
                vgStepIndi = findViewById(R.id.vg_s_indi);
                stepTextView = (TextView) findViewById(R.id.textViewStep2);
            }
            vgStepIndi.setOnClickListener(clickListener);
        }
        /**
         * Both the container and its text get the selected state, so selector backgrounds and
         * colour lists switch together.
         */
        public void setSelected(boolean selected) {
            vgStepIndi.setSelected(selected);
            stepTextView.setSelected(selected);
        }
    }
}
