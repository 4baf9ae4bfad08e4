/*
 * Lets a doctor switch one paid service on or off and pick its price. The price type from
 * newInstance decides which flag a switch change sends: type 1 sets IsAcceptSpecial and any other
 * type sets IsAddRegister. The same type goes with each price update. bindData needs the views
 * that onCreateView injects and loads the stored price and switch state. Both kinds of request
 * share mLoadingDialog, which each reply dismisses, and prices travel as the listed number times
 * 100.
 */
package com.welrenix.doctor.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.UpdateDoctorParam;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.utils.DialogUtils;
import com.welrenix.doctor.view.Switch;
import com.welrenix.library.entity.Doctor;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.ResultParam;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.StringUtils;
import com.welrenix.library.util.UIUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServiceSettingPriceFragment extends Fragment implements HttpSyncHandler.OnResponseListener<Doctor> {

    @InjectView(R.id.switch_setting)
    Switch mSwitchSetting;
    @InjectView(R.id.tv_special_price)
    TextView mTvSpecialPrice;
    @InjectView(R.id.layout_special_price)
    ViewGroup mLayoutSpecialPrice;

    /**
     * Last price given to bindData, in server units (the listed number times 100); the set-price
     * failure path shows it again.
     */
    int mPrice;
    /**
     * Wheel position shown as selected when the price dialog opens; set by bindData and by each
     * selection.
     */
    int mPriceItemIndex;
    int[] mPriceArray;
    /**
     * Local copy of the switch state, flipped on each successful update and used to enable or
     * disable the price row.
     */
    boolean mIsChecked;
    Dialog mLoadingDialog;
    /**
     * Read from the arguments in onCreate, falling back to 1 when the key is absent.
     */
    private int mPriceType = 1;

    public static ServiceSettingPriceFragment newInstance(int priceType) {
        ServiceSettingPriceFragment fragment = new ServiceSettingPriceFragment();
        Bundle args = new Bundle();
        args.putInt("mPriceType", priceType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPriceType = getArguments().getInt("mPriceType", 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_set_price, container, false);
        ButterKnife.inject(this, view);
        initViews();

        return view;
    }

    private void initViews() {
        final ArrayList<String> priceList = new ArrayList<String>();
        priceList.add("0元/次");
        priceList.add("3元/次");
        priceList.add("6元/次");
        priceList.add("10元/次");
        priceList.add("20元/次");
        priceList.add("30元/次");
        priceList.add("50元/次");
        priceList.add("100元/次");
        priceList.add("150元/次");
        priceList.add("200元/次");
        // Parallel to priceList: entry i holds the number at the start of label i.
        mPriceArray = new int[priceList.size()];
        Pattern p = Pattern.compile("\\d*");
        Matcher m;
        for ( int i = 0; i < priceList.size(); i++) {
            String str = priceList.get(i);
            m = p.matcher(str);
            // Each label begins with its digits, so the first find returns them; e.g. "150元/次"
            // yields "150" and then 150.
            if (m.find()) {
                String group = m.group(0);
                mPriceArray[i] = StringUtils.tryParseInt(group, 0);
            } else {
                mPriceArray[i] = 0;
            }
        }

        mLayoutSpecialPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPriceDialog(priceList);
            }
        });
        // A click sends the switch's current state, while the switch-change callback sends the
        // inverse of the state it reports. Each send opens the loading dialog through
        // setSettingChecked.
        mSwitchSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSettingChecked(mSwitchSetting.isChecked());
            }
        });
        mSwitchSetting.setOnSwitchChangedListener(new Switch.OnSwitchChangedListener() {
            @Override
            public void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
                setSettingChecked(!isChecked);
            }
        });
        // Until bindData runs, the price row follows the switch's initial state.
        mLayoutSpecialPrice.setEnabled(mSwitchSetting.isChecked());
    }

    private void setSettingChecked(boolean isChecked) {
        mLoadingDialog = UIUtils.showLoadingDialog(getActivity());
        UpdateDoctorParam param = new UpdateDoctorParam();
        // The price type picks which flag is sent, as 1 or 0; only one of the two flags is
        // assigned.
        if (mPriceType == 1) {
            param.IsAcceptSpecial = isChecked ? 1 : 0;
        } else {
            param.IsAddRegister = isChecked ? 1 : 0;
        }
        param.DoctorId = LocalConfig.getUserId();
        DoctorRequestHandler.newInstance(getActivity()).doctorUpdate(param, this);
    }

    private void showPriceDialog(final ArrayList<String> priceList) {
        DialogUtils.showWheelSelectedDialog(getActivity(), "设置价格", priceList, mPriceItemIndex, new DialogUtils.OnWheelSelectedListener() {
            @Override
            public void onWheelSelected(int pos) {
                mPriceItemIndex = pos;
                // Converts to server units; e.g. position 4 (20) sends 2000 while the label shows
                // 20.
                int mPrice = mPriceArray[pos] * 100;

                mTvSpecialPrice.setText(getResources().getString(R.string.text_format_price, mPriceArray[pos]));
                setPrice(mPrice);
            }
        });
    }

    private void setPrice(int price) {
        mLoadingDialog = UIUtils.showLoadingDialog(getActivity());
        DoctorRequestHandler.newInstance(getActivity())
                .setDcotorPrice(price, mPriceType, LocalConfig.getDoctor().DoctorId, mSetPriceListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are reset, then both pending requests are cancelled: the switch update (this)
        // and the price update.
        ButterKnife.reset(this);
        DoctorRequestHandler.newInstance(getActivity()).cancelRequest(this);
        DoctorRequestHandler.newInstance(getActivity()).cancelRequest(mSetPriceListener);
    }

    public void bindData(int price, boolean isChecked) {
        mPrice = price;
        // Integer division drops any remainder, e.g. 1050 shows as 10 and selects index 3.
        int priceText = price / 100;
        mIsChecked = isChecked;
        mPriceItemIndex = getPriceIndex(priceText);
        mTvSpecialPrice.setText(getResources().getString(R.string.text_format_price, priceText));
        mSwitchSetting.setOnCheckedChangeListener(null);
        mSwitchSetting.setChecked(mIsChecked);
        mLayoutSpecialPrice.setEnabled(mIsChecked);
    }

    /**
     * Returns the index of the first entry equal to price, or 0 when none matches; e.g. 25 gives 0
     * and 100 gives 7.
     */
    private int getPriceIndex(int price) {
        int i = -1;
        boolean isExists = false;
        for (int p : mPriceArray) {
            i++;
            if (price == p) {
                isExists = true;
                break;
            }
        }
        if (!isExists){
            i = 0;
        }
        return i;
    }

    @Override
    public void onSuccess(ResponseResult<Doctor> result) {
        mLoadingDialog.dismiss();
        // Only a positive ErrorCode counts as a rejected update and is routed to onFailure.
        if (result.ErrorCode > 0) {
            onFailure(result);
        } else {
            // On success the local state flips, the row is enabled to match, and the returned
            // doctor is stored through LocalConfig.
            mIsChecked = !mIsChecked;
            mLayoutSpecialPrice.setEnabled(mIsChecked);
            LocalConfig.saveDoctor(result.mResultResponse);
        }
    }

    @Override
    public void onFailure(ResponseResult<Doctor> errorResult) {
        mLoadingDialog.dismiss();
        // Reverses the switch's visible state. The server's message is shown for a positive
        // ErrorCode, and a generic one otherwise.
        mSwitchSetting.setChecked(!mSwitchSetting.isChecked());
        if (errorResult.ErrorCode > 0) {
            UIUtils.showToast(getActivity(), errorResult.ErrorMessage);
        } else {
            UIUtils.showToast(getActivity(), R.string.error_handle);
        }
    }

    private HttpSyncHandler.OnResponseListener<ResultParam> mSetPriceListener = new HttpSyncHandler.OnResponseListener<ResultParam>() {
        @Override
        public void onSuccess(ResponseResult<ResultParam> result) {
            // A positive ErrorCode goes to onFailure; otherwise the dialog closes and the server's
            // ErrorMessage is shown as a toast.
            if (result.ErrorCode > 0) {
                onFailure(result);
            } else {
                mLoadingDialog.dismiss();
                UIUtils.showToast(getActivity(), result.ErrorMessage);
            }
        }

        @Override
        public void onFailure(ResponseResult<ResultParam> errorResult) {
            mLoadingDialog.dismiss();
            // With no server message a generic error is shown. With one, the label is also reset
            // to the price from the last bindData.
            if (errorResult.ErrorMessage == null) {
                UIUtils.showToast(getActivity(), R.string.error_handle);
            } else {
                UIUtils.showToast(getActivity(), errorResult.ErrorMessage);
                int price = mPrice / 100;
                mTvSpecialPrice.setText(getResources().getString(R.string.text_format_price, price));
            }
        }
    };
}
