package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.doctor.R;

import de.greenrobot.event.EventBus;

/**
 * 加号服务: 开关和加号价格 (ServiceSettingAddNumFragment 的子 Fragment)
 * 这里不单独提交: 开关和价格由 getDataHolder() 交给上层, 随出诊时间一起保存 (setDoctorOfflineTimeV2)
 */
public class ServiceSettingPriceForAddNumFragment extends ServiceSettingPriceBaseFragment {

    public static ServiceSettingPriceForAddNumFragment newInstance(int priceType) {
        ServiceSettingPriceForAddNumFragment fragment = new ServiceSettingPriceForAddNumFragment();
        Bundle args = new Bundle();
        args.putInt("mPriceType", priceType);
        fragment.setArguments(args);
        return fragment;
    }

    public ServiceSettingPriceForAddNumFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    protected void initView() {
        mLayoutSpecialQuestion.setVisibility(View.VISIBLE);
        mTvSwitchFlag.setText(R.string.text_open_add_num);
        mTvPriceFlag.setText(R.string.title_register_price);
        // bindData has removed the toggle listener, so this does not count as a change.
        mSwitchSetting.setChecked(mIsChecked);
        super.initView();
    }

    public void onEventMainThread(PriceListFragment.PriceEvent event) {
        // Both service-setting tabs live in the pager; only the tab on screen opened the price list.
        Fragment parent = getParentFragment();
        if (parent != null && !parent.getUserVisibleHint()) {
            return;
        }
        // Kept in hundredths like bindData; sent with the schedule on save.
        mPrice = event.price * 100;
        String priceStr;
        if (event.price == 0) {
            priceStr = getString(R.string.tip_free);
        } else {
            priceStr = getString(R.string.text_format_price, event.price);
        }
        mTvSpecialPrice.setText(priceStr);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
