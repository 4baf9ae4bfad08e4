/*
 * Fills one clinic list row from a ClinicRequestInfo: name, address, department, title, hospital
 * level, brief, a distance label and a price label. Views are injected in onFinishInflate, so
 * bindData works only after inflation. The distance and price texts are SpannableStrings whose
 * leading part is set to the time_text_size dimension.
 */
package com.welrenix.doctor.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.entity.ClinicRequestInfo;

public class ClinicRequestItemView extends LinearLayout {
    @InjectView(R.id.tv_clinic)
    TextView mTvClinic;
    @InjectView(R.id.tv_distance)
    TextView mTvDistance;
    @InjectView(R.id.tv_clinic_address)
    TextView mTvClinicAddress;
    @InjectView(R.id.tv_dept)
    TextView mTvDept;
    @InjectView(R.id.tv_doctor_level)
    TextView mTvDoctorLevel;
    @InjectView(R.id.tv_hospital_level)
    TextView mTvHospitalLevel;
    @InjectView(R.id.tv_info)
    TextView mTvInfo;
    @InjectView(R.id.tv_price)
    TextView mTvPrice;
    @InjectView(R.id.tv_price_hour)
    TextView mTvPriceHour;

    public ClinicRequestItemView(Context context) {
        super(context);
    }

    public ClinicRequestItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
    }

    public void bindData(ClinicRequestInfo clinicRequestInfo, boolean isShowAllInfo) {
        // 机构名称
        mTvClinic.setText(clinicRequestInfo.OrganiztionName);
        // 机构地址
        mTvClinicAddress.setText(clinicRequestInfo.Address);
        // 科室
        mTvDept.setText(clinicRequestInfo.DepartmentName);
        // 与我距离
        SpannableString spannableString = getDistanceText(clinicRequestInfo);
        mTvDistance.setText(spannableString);
        // 职称
        mTvDoctorLevel.setText(clinicRequestInfo.OrgProfessionTitle);
        // 医院级别
        mTvHospitalLevel.setText(clinicRequestInfo.OrgHospitalLevel);
        // 简介
        mTvInfo.setText(clinicRequestInfo.OrgBrief);
        // Passing true lets the brief wrap; passing false leaves the line mode as it already is.
        if (isShowAllInfo) {
            mTvInfo.setSingleLine(false);
        }
        // 价格
        mTvPrice.setText(getPriceText(clinicRequestInfo));
    }

    private SpannableString getPriceText(ClinicRequestInfo clinicRequestInfo) {
        // Uses the same price rule as the detail view, e.g. OrgPayMoney 250 gives "￥10.0元". The
        // span resizes only the first character, the currency sign.
        String priceStr = "￥" + clinicRequestInfo.OrgPayMoney * 4 / 100f + "元";
        SpannableString spannableString = new SpannableString(priceStr);
        spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.time_text_size)),
                0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private SpannableString getDistanceText(ClinicRequestInfo clinicRequestInfo) {
        String distance;
        // Only distances strictly above 1000 switch to km, so exactly 1000 shows as "1000m".
        if (clinicRequestInfo.Distance > 1000) {
            distance = (clinicRequestInfo.Distance / 1000) + "km";
        } else {
            distance = clinicRequestInfo.Distance + "m";
        }
        String distanceStr = "距离我" + distance;
        SpannableString spannableString = new SpannableString(distanceStr);
        // The prefix "距离我" is three characters long, so end is 3 and only the prefix is resized.
        int end = distanceStr.indexOf(distance);
        spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.time_text_size)),
                0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
