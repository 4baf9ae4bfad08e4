/*
 * Shows a price row and an on/off switch for a service, with the price type taken from the
 * fragment arguments. After the owner calls bindData, initView wires the price row to open a price
 * picker in SingleFragmentActivity and the switch to onSetSettingChecked, which builds an
 * UpdateDoctorParam and passes it to the onSetSettingRequest hook. getDataHolder exposes the live
 * switch state and stored price for the owner to read when saving.
 */
package com.welrenix.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.UpdateDoctorParam;
import com.welrenix.doctor.utils.IntentUtils;

import java.util.ArrayList;

public class ServiceSettingPriceBaseFragment extends BaseFragment {
    @InjectView(R.id.tvSwitchFlag)
    TextView mTvSwitchFlag;
    @InjectView(R.id.tvPriceFlag)
    TextView mTvPriceFlag;
    @InjectView(R.id.layout_special_question)
    RelativeLayout mLayoutSpecialQuestion;
    @InjectView(R.id.switch_setting)
    ToggleButton mSwitchSetting;
    @InjectView(R.id.tv_special_price)
    TextView mTvSpecialPrice;
    @InjectView(R.id.layout_special_price)
    ViewGroup mLayoutSpecialPrice;

    /**
     * One shared instance; every getDataHolder call overwrites and returns it.
     */
    private DataHolder dataHolder = new DataHolder();

    /**
     * 1 selects the consult title, consult price list and IsAcceptSpecial flag; any other value
     * selects the register ones.
     */
    protected int mPriceType = 1;

    /**
     * Raw price as given to bindData, shown divided by 100.
     */
    int mPrice;

    boolean mIsChecked;

    public static ServiceSettingPriceBaseFragment newInstance(int priceFlag) {
        ServiceSettingPriceBaseFragment fragment = new ServiceSettingPriceBaseFragment();
        Bundle args = new Bundle();
        args.putInt("mPriceType", priceFlag);
        fragment.setArguments(args);
        return fragment;
    }

    public ServiceSettingPriceBaseFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_set_price, container, false);
        ButterKnife.inject(this, view);
        return  view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPriceType = getArguments().getInt("mPriceType", 1);
        }
    }

    /**
     * Requires injected views. Integer division sets the shown amount: 250 shows 2, while 99
     * rounds down to 0 and shows the free text. The switch listener is detached first and initView
     * attaches a new one at its end.
     */
    public void bindData(int price, boolean isChecked){
        mPrice = price;
        int displayPrice = price/100;
        mIsChecked = isChecked;
        String tvPriceText;
        if (displayPrice == 0) {
            tvPriceText = getString(R.string.tip_free);
        } else {
            tvPriceText = getString(R.string.text_format_price, displayPrice);
        }
        mTvSpecialPrice.setText(tvPriceText);
        mSwitchSetting.setOnCheckedChangeListener(null);
        initView();
    }

    /**
     * Overrides must call super, since the click and switch listeners are attached only here.
     */
    @CallSuper
    protected void initView() {
        mLayoutSpecialPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = IntentUtils.getIntent(getActivity(), SingleFragmentActivity.class);
                intent.putExtra("class_fragment", PriceListFragment.class.getName());
                Bundle args = new Bundle();
                // The picker receives a title, the current raw price and a fixed list chosen by
                // type.
                String paramTitle = 1 == mPriceType ? getString(R.string.title_consult_setting_price) : getString(R.string.title_register_price_1);
                args.putString("param_title", paramTitle);
                args.putInt("param_price_current", mPrice);
                args.putIntegerArrayList("param_price_list", getPriceList(mPriceType));
                intent.putExtra("arguments_to_fragment", args);
                IntentUtils.toOtherActivity(getActivity(), intent);
            }

            // Type 1 offers 3, 10, 50 and 100; every other type offers 50, 100, 200 and 400.
            private ArrayList<Integer> getPriceList(int type) {
                ArrayList<Integer> priceList = new ArrayList<>();
                if (1 == type) {
                    priceList.add(3);
                    priceList.add(10);
                    priceList.add(50);
                    priceList.add(100);
                } else {
                    priceList.add(50);
                    priceList.add(100);
                    priceList.add(200);
                    priceList.add(400);
                }

                return priceList;
            }
        });

        mSwitchSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onSetSettingChecked(isChecked);
            }
        });
    }

    /**
     * Sets only the flag matching the type, 1 for on and 0 for off, plus the user id.
     */
    @CallSuper
    protected void onSetSettingChecked(boolean isChecked) {
        UpdateDoctorParam param = new UpdateDoctorParam();

        if (mPriceType == 1) {
            param.IsAcceptSpecial = isChecked ? 1 : 0;
        } else {
            param.IsAddRegister = isChecked ? 1 : 0;
        }
        param.DoctorId = LocalConfig.getUserId();
        onSetSettingRequest(param);
    }

    /**
     * Does nothing here, so a toggle sends nothing unless a subclass overrides it.
     */
    protected void onSetSettingRequest(UpdateDoctorParam param) {

    }

    static class DataHolder {
        public int Switch;
        public int price;
    }

    /**
     * Reads the switch's live state, so the views must be injected; price is the raw stored value,
     * not the displayed one.
     */
    public DataHolder getDataHolder() {
        dataHolder.Switch = mSwitchSetting.isChecked()? 1 : 0;
        dataHolder.price = mPrice;
        return dataHolder;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
