package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.welrenix.doctor.R;
import com.welrenix.doctor.adapter.BaseAdapter;
import com.welrenix.doctor.adapter.EvaluateListV2Adapter;

/**
 * 全部评价 (医生名片"更多评价", 宿主 SingleFragmentActivity, 参数 must_key_type_data)
 */
public class EvaluateV2ListFragment extends EvaluateListBaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() == null || TextUtils.isEmpty(getArguments().getString(PARAM_TITLE))) {
            getActivity().setTitle(R.string.title_evaluate);
        }
    }

    @Override
    protected BaseAdapter getAdapter() {
        return new EvaluateListV2Adapter(getActivity(), null);
    }
}
