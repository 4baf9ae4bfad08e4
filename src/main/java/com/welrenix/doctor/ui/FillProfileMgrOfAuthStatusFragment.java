/*
 * Reuses the profile step flow for redoing a rejected authentication. Once the steps are set up,
 * it shows a dialog with the rejection reason from the PARAM_AUTH_MSG argument.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.welrenix.doctor.R;
import com.welrenix.doctor.utils.DialogUtils;

/**
 * 认证未通过时重填资料，并提示失败原因
 */
public class FillProfileMgrOfAuthStatusFragment extends FillProfileMgrFragment {
    public static final String PARAM_AUTH_MSG = "param_auth_msg";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        String authMsg = (args == null)? null: args.getString(PARAM_AUTH_MSG);
        // A missing or empty reason is logged and replaced with a built-in default message.
        if(TextUtils.isEmpty(authMsg)){
            Logger.e("DEBUG", "must `PARAM_AUTH_MSG` paramter.");
            authMsg = "您上传的医生资格证无法核实，请核对后重新提交审核";
        }
        DialogUtils.showCustomDialogOfPositiveBtn(getActivity(), getString(R.string.tip_auth_failed_1), authMsg, getString(R.string.btn_confirm), true, null);
    }
}
