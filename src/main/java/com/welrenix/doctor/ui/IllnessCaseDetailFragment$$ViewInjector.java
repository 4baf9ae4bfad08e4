/*
 * Binds the six views that IllnessCaseDetailFragment marks with @InjectView. inject looks up each
 * id in source through ButterKnife's Finder, which requires the view to exist, and casts it into
 * the matching field. reset sets each of those fields back to null, so the fragment drops its view
 * references.
 */
package com.welrenix.doctor.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class IllnessCaseDetailFragment$$ViewInjector {
  /**
   * The description string names the field in the error raised when a view is missing.
   */
  public static void inject(ButterKnife.Finder finder, final com.welrenix.doctor.ui.IllnessCaseDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
    target.mListview = (com.welrenix.library.view.RefreshListView) view;
    view = finder.findRequiredView(source, R.id.tv_to_phone, "field 'mTvToPhone'");
    target.mTvToPhone = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_to_diagnosis, "field 'mTvToDiagnosis'");
    target.mTvToDiagnosis = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_to_more, "field 'mTvToMore'");
    target.mTvToMore = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.vg_to_more, "field 'mVgToMore'");
    target.mVgToMore = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.vg_operation, "field 'mVgOperation'");
    target.mVgOperation = (android.widget.LinearLayout) view;
  }

  public static void reset(com.welrenix.doctor.ui.IllnessCaseDetailFragment target) {
    target.mListview = null;
    target.mTvToPhone = null;
    target.mTvToDiagnosis = null;
    target.mTvToMore = null;
    target.mVgToMore = null;
    target.mVgOperation = null;
  }
}
