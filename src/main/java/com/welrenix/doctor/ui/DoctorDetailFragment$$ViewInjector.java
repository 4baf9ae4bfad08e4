/*
 * Binds DoctorDetailFragment's view fields to views found in a given source, and clears them
 * again. ButterKnife.inject in the fragment's onCreateView leads to inject, with the inflated
 * layout as source, and ButterKnife.reset in onDestroyView leads to reset. Each lookup goes
 * through the Finder. Each result is cast to the field's declared type and written straight onto
 * the fragment, so those fields must be visible within the package. Neither method keeps state of
 * its own, and both cover the same twenty-three fields.
 */
package com.welrenix.doctor.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;
import com.welrenix.doctor.view.MyVideoView;
import com.welrenix.library.view.NotifyingScrollView;

import de.hdodenhof.circleimageview.CircleImageView;

public class DoctorDetailFragment$$ViewInjector {
  /**
   * Every view here is required: findRequiredView fails with an error carrying the quoted field
   * description when the id is absent from the source. A layout missing any one of these ids
   * therefore stops injection at that lookup, leaving earlier fields set and later ones untouched.
   * A view of the wrong class fails at its cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final com.welrenix.doctor.ui.DoctorDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_bg, "field 'mImgBg'");
    target.mImgBg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_head, "field 'mImgHead'");
    target.mImgHead = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.tv_doctor_name_title, "field 'mTvDoctorNameTitle'");
    target.mTvDoctorNameTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_hospital_department, "field 'mTvHospitalDepartment'");
    target.mTvHospitalDepartment = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_doctor_basicinfo, "field 'mViewDoctorBasicinfo'");
    target.mViewDoctorBasicinfo = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.vg_video, "field 'mVgVideo'");
    target.mVgVideo = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.img_head_indi, "field 'mImgHeadIndi'");
    target.mImgHeadIndi = (ImageView) view;
    // The view under videoViewCustom must be a MyVideoView; any other class throws
    // ClassCastException at this cast.
    view = finder.findRequiredView(source, R.id.videoViewCustom, "field 'mVideoViewCustom'");
    target.mVideoViewCustom = (MyVideoView) view;
    view = finder.findRequiredView(source, R.id.btn_to_more_envaluate, "field 'mBtnToMoreEnvaluate'");
    target.mBtnToMoreEnvaluate = (Button) view;
    view = finder.findRequiredView(source, R.id.tv_hospital_name, "field 'mTvHospitalName'");
    target.mTvHospitalName = (TextView) view;
    view = finder.findRequiredView(source, R.id.verticalScrollView, "field 'mVerticalScrollView'");
    target.mVerticalScrollView = (NotifyingScrollView) view;
    view = finder.findRequiredView(source, R.id.vg_clinic_date, "field 'mVgClinicDate'");
    target.mVgClinicDate = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.vg_envaluate_doc, "field 'mVgEnvaluateDoc'");
    target.mVgEnvaluateDoc = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.vg_head, "field 'mVgHead'");
    target.mVgHead = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.tv_shanchang, "field 'mTvShanchang'");
    target.mTvShanchang = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_brief_doctor, "field 'mTvBriefDoctor'");
    target.mTvBriefDoctor = (TextView) view;
    view = finder.findRequiredView(source, R.id.vg_info, "field 'mVgInfo'");
    target.mVgInfo = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.recyclerView_clinic_date, "field 'mRecyclerViewClinicDate'");
    target.mRecyclerViewClinicDate = (RecyclerView) view;
    // vg_comments only has to be some ViewGroup, since the fragment does nothing with it but add
    // comment rows.
    view = finder.findRequiredView(source, R.id.vg_comments, "field 'mVgComments'");
    target.mVgComments = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.btn_intro_col, "field 'mBtnIntroCol'");
    target.mBtnIntroCol = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_treatment_count, "field 'mTvTreatmentCount'");
    target.mTvTreatmentCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_trust_value, "field 'mTvTrustValue'");
    target.mTvTrustValue = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_envaluate, "field 'mTvEnvaluate'");
    target.mTvEnvaluate = (TextView) view;
  }

  /**
   * Nulls every field that inject sets, so the fragment drops its view references once its view is
   * destroyed. It does no lookups, so it works even when the view hierarchy is already gone.
   */
  public static void reset(com.welrenix.doctor.ui.DoctorDetailFragment target) {
    target.mImgBg = null;
    target.mImgHead = null;
    target.mTvDoctorNameTitle = null;
    target.mTvHospitalDepartment = null;
    target.mViewDoctorBasicinfo = null;
    target.mVgVideo = null;
    target.mImgHeadIndi = null;
    target.mVideoViewCustom = null;
    target.mBtnToMoreEnvaluate = null;
    target.mTvHospitalName = null;
    target.mVerticalScrollView = null;
    target.mVgClinicDate = null;
    target.mVgEnvaluateDoc = null;
    target.mVgHead = null;
    target.mTvShanchang = null;
    target.mTvBriefDoctor = null;
    target.mVgInfo = null;
    target.mRecyclerViewClinicDate = null;
    target.mVgComments = null;
    target.mBtnIntroCol = null;
    target.mTvTreatmentCount = null;
    target.mTvTrustValue = null;
    target.mTvEnvaluate = null;
  }
}
