/*
 * Binds the seven view fields of ScheduleFragment to views found in its layout through
 * ButterKnife's Finder, and later sets the same fields back to null. inject must run once the
 * layout exists, because every lookup is a required one. reset undoes exactly what inject
 * assigned.
 */
package com.welrenix.doctor.ui;

import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class ScheduleFragment$$ViewInjector
{
  /**
   * Each lookup passes a description of the field, so a layout missing one of these ids is
   * reported by field name. The result is cast to the field's widget type, so an id that belongs
   * to a different kind of widget fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final ScheduleFragment target, Object source)
  {
    target.mRbTime = ((RadioGroup)finder.findRequiredView(source, R.id.rb_time, "field 'mRbTime'"));
    target.mTvBookCount = ((TextView)finder.findRequiredView(source, R.id.tv_book_count, "field 'mTvBookCount'"));
    target.mRbCheckMorning = ((RadioButton)finder.findRequiredView(source, R.id.rb_morning, "field 'mRbCheckMorning'"));
    target.mRbCheckAfternoon = ((RadioButton)finder.findRequiredView(source, R.id.rb_afternoon, "field 'mRbCheckAfternoon'"));
    target.mRbCheckEvening = ((RadioButton)finder.findRequiredView(source, R.id.rb_evening, "field 'mRbCheckEvening'"));
    target.mBtnDone = ((Button)finder.findRequiredView(source, R.id.btn_done, "field 'mBtnDone'"));
    target.mTvNumTimeTip = ((TextView)finder.findRequiredView(source, R.id.tv_num_time_tip, "field 'mTvNumTimeTip'"));
  }

  /**
   * Nulls exactly the fields inject assigned, which drops the fragment's references to the old
   * view tree.
   */
  public static void reset(ScheduleFragment target)
  {
    target.mRbTime = null;
    target.mTvBookCount = null;
    target.mRbCheckMorning = null;
    target.mRbCheckAfternoon = null;
    target.mRbCheckEvening = null;
    target.mBtnDone = null;
    target.mTvNumTimeTip = null;
  }
}
