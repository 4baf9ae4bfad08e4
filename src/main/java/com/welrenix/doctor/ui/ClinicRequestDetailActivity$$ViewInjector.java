/*
 * Binds the thirteen annotated view fields of ClinicRequestDetailActivity to views from its
 * inflated layout, and clears them again. inject looks up each id through the ButterKnife finder,
 * casts the result to the field's declared type and stores it on the target. reset sets the same
 * fields back to null. inject must run after the layout is set. In this code that happens when the
 * activity's onCreate calls ButterKnife.inject right after setContentView.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;
import com.welrenix.doctor.view.ClinicDetailView;
import com.welrenix.library.view.LoadStatusView;

public class ClinicRequestDetailActivity$$ViewInjector
{
    /**
     * Each lookup uses findRequiredView, so every one of these ids must exist in the source
     * layout. The quoted string names the field that the finder can report when a lookup fails.
     * The casts assume the layout declares each view with the matching widget class.
     */
    public static void inject(ButterKnife.Finder finder, final ClinicRequestDetailActivity target, Object source)
    {
        View view;
        view=finder.findRequiredView(source, R.id.vg_vg, "field 'mVgVg'");
        target.mVgVg=view;
        view=finder.findRequiredView(source, R.id.view_loadstatus, "field 'mViewLoadstatus'");
        target.mViewLoadstatus=(LoadStatusView) view;
        view=finder.findRequiredView(source, R.id.vg_clinic_brief, "field 'mVgClinicBrief'");
        target.mVgClinicBrief=view;
        view=finder.findRequiredView(source, R.id.tv_clinic_brief, "field 'mTvClinicBrief'");
        target.mTvClinicBrief=(TextView) view;
        view=finder.findRequiredView(source, R.id.btn_intro_col, "field 'mBtnIntroCol'");
        target.mBtnIntroCol=(ImageView) view;
        view=finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm'");
        target.mBtnConfirm=(Button) view;
        view=finder.findRequiredView(source, R.id.tv_clinic_name, "field 'mTvClinicName'");
        target.mTvClinicName=(TextView) view;
        view=finder.findRequiredView(source, R.id.iv_clinic_img, "field 'mIvClinicImg'");
        target.mIvClinicImg=(ImageView) view;
        view=finder.findRequiredView(source, R.id.tv_img_count, "field 'mTvImgCount'");
        target.mTvImgCount=(TextView) view;
        view=finder.findRequiredView(source, R.id.vg_img, "field 'mVgImg'");
        target.mVgImg=(FrameLayout) view;
        view=finder.findRequiredView(source, R.id.iv_clinic_bg, "field 'mIvClinicBg'");
        target.mIvClinicBg=(ImageView) view;
        view=finder.findRequiredView(source, R.id.iv_failure, "field 'mIvFailure'");
        target.mIvFailure=(ImageView) view;
        view=finder.findRequiredView(source, R.id.view_clinic_item, "field 'mClinicRequestItem'");
        target.mClinicRequestItem=(ClinicDetailView) view;
    }

    /**
     * Nulls exactly the fields that inject assigns, so the target no longer holds references to
     * the layout's views.
     */
    public static void reset(ClinicRequestDetailActivity target)
    {
        target.mVgVg=null;
        target.mViewLoadstatus=null;
        target.mVgClinicBrief=null;
        target.mTvClinicBrief=null;
        target.mBtnIntroCol=null;
        target.mBtnConfirm=null;
        target.mTvClinicName=null;
        target.mIvClinicImg=null;
        target.mTvImgCount=null;
        target.mVgImg=null;
        target.mIvClinicBg=null;
        target.mIvFailure=null;
        target.mClinicRequestItem=null;
    }
}
