/*
 * Shows a clinic's address, qualification line, description and price, and sizes a money bar from
 * the price and the read count. Views come from ButterKnife injection in onFinishInflate. bindData
 * stores the record and onResume stores the width; each then calls bindProgressBar, which draws
 * only once both are present, so either call order works.
 */
package com.welrenix.doctor.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.entity.ClinicRequestInfo;

/**
 * 机构信息页面
 */
public class ClinicDetailView extends LinearLayout {
    @InjectView(R.id.tv_clinic_address)
    TextView mTvClinicAddress;
    @InjectView(R.id.vg_ll_h)
    View mVgLlH;
    @InjectView(R.id.tv_price)
    TextView mTvPrice;
    @InjectView(R.id.tv_price_hour)
    TextView mTvPriceHour;
    @InjectView(R.id.pb_money)
    View mPbMoney;
    @InjectView(R.id.tv_money)
    TextView mTvMoney;
    @InjectView(R.id.tv_zizhi)
    TextView mTvZizhi;
    @InjectView(R.id.vg_des_other)
    View mVgDesOther;
    @InjectView(R.id.tv_des_other)
    TextView mTvDesOther;
    @InjectView(R.id.vg_condition)
    View mVgCondition;
    /**
     * Available width in pixels from onResume; it stays zero until then, which keeps the bar
     * undrawn.
     */
    private int width;
    ClinicRequestInfo clinicRequestInfo;

    public ClinicDetailView(Context context) {
        super(context);
    }

    public ClinicDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
    }

    public void bindData(ClinicRequestInfo clinicRequestInfo, boolean isShowAllInfo) {
        mVgCondition.setVisibility(VISIBLE);
        mVgLlH.setVisibility(VISIBLE);

        this.clinicRequestInfo = clinicRequestInfo;

        // 地址
        mTvClinicAddress.setText(clinicRequestInfo.Address);
        // 资质
        String zizhi = "";
        // Department, hospital level and title are each added only when non-blank after trimming,
        // joined by "、". The title gains "以上" unless it already ends with it.
        if (!TextUtils.isEmpty(clinicRequestInfo.DepartmentName == null ? "" : clinicRequestInfo.DepartmentName.trim())) {
            zizhi += clinicRequestInfo.DepartmentName.trim();
        }

        if (!TextUtils.isEmpty(clinicRequestInfo.OrgHospitalLevel == null ? "" : clinicRequestInfo.OrgHospitalLevel.trim())) {
            if (!TextUtils.isEmpty(zizhi)) {
                zizhi += "、";
            }
            zizhi += clinicRequestInfo.OrgHospitalLevel.trim();
        }

        if (!TextUtils.isEmpty(clinicRequestInfo.OrgProfessionTitle == null ? "" : clinicRequestInfo.OrgProfessionTitle.trim())) {
            if (!TextUtils.isEmpty(zizhi)) {
                zizhi += "、";
            }
            String temp = clinicRequestInfo.OrgProfessionTitle.trim();
            zizhi += temp;
            if (!temp.endsWith("以上")) {
                zizhi += "以上";
            }
        }

        mTvZizhi.setText(zizhi);
        // 说明
        if (TextUtils.isEmpty(clinicRequestInfo.OrgBrief)) {
            mVgDesOther.setVisibility(GONE);
        } else {
            mVgDesOther.setVisibility(VISIBLE);
            mTvDesOther.setText(clinicRequestInfo.OrgBrief);
        }
        // The price is OrgPayMoney * 4 / 100 as a float, e.g. 250 gives "￥10.0".
        mTvPrice.setText("￥" + clinicRequestInfo.OrgPayMoney * 4 / 100f);

        bindProgressBar();
    }

    public void onResume(int w) {
        width = w;
        bindProgressBar();
    }

    private void bindProgressBar() {
        if (width > 0 && clinicRequestInfo != null) {
            int scan = clinicRequestInfo.ReadNum;
            // Replaces the read count with its digit count plus one, e.g. 123 becomes 4.
            scan = ("" + scan).length() + 1;
            float pro = clinicRequestInfo.OrgPayMoney * 4 / 100f * scan;

            // The bar length is pro / 100 of a tenth of the width, clamped to 50..width. For
            // example, width 1000, price 10 and scan 4 give pro 40, co 100 and len 40, which is
            // raised to 50.
            int co = width / 10;
            float cc = pro / 100f;
            float len = cc * co;
            if (len < 50) {
                len = 50;
            } else if (len > width) {
                len = width;
            }
            Log.e("DEBUG", "w: " + width + " , scan: " + scan + " , pro: " + pro + " , co: " + co + " , cc: " + cc + " , len: " + len);
            // The cast requires the bar's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPbMoney.getLayoutParams();
            lp.width = (int) len;
            mPbMoney.setLayoutParams(lp);

            mTvMoney.setText(getContext().getString(R.string.other_unit_2f, pro));
        }
    }
}
