/*
 * Binds and clears the summary fragment's step view. inject looks up the required view by id and
 * stores it in the target's field, and reset sets that field back to null.
 */
package com.welrenix.doctor.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;
import com.welrenix.doctor.view.DuduSummaryStepView;

public class DuduPhoneSummaryBaseFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, DuduPhoneSummaryBaseFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.duduSummaryStepView, "field 'duduSummaryStepView'");
    target.duduSummaryStepView = (DuduSummaryStepView) view;
  }

  public static void reset(DuduPhoneSummaryBaseFragment target) {
    target.duduSummaryStepView = null;
  }
}
