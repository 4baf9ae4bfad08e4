/*
 * Builds the workbench tab from a data-binding layout whose buttons call the ClickEvent methods,
 * each opening another screen. The add-number flag is set from the stored count when the view is
 * made and on every resume, and bus events change it in between. The fragment stays registered on
 * the EventBus from its first view until onDestroy, so events that come while it has no view are
 * skipped through the null binding.
 */
package com.welrenix.doctor.ui;

import android.content.Intent;
import android.databinding.BaseObservable;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.doctor.R;
import com.welrenix.doctor.databinding.WorkbenchBinding;
import com.welrenix.doctor.utils.IntentUtils;

import de.greenrobot.event.EventBus;

/**
 * 工作台 (MainActivity 第3个tab)
 * 添加患者, 加号申请(带提醒标记), 出诊时间, 诊所邀请, 咨询设置
 */
public class WorkbenchV2Fragment extends WorkbenchFragment {

    private WorkbenchBinding binding;
    /**
     * Both holders are made once per fragment and bound again to each new binding.
     */
    private UiHolder uiHolder = new UiHolder();
    private ClickEvent clickEvent = new ClickEvent();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pager may rebuild this view on the same instance; register only once (unregister in onDestroy).
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_workbench_v2, container, false);
        binding.setEvent(clickEvent);
        binding.setUiHolder(uiHolder);
        // The flag starts from the stored count instead of waiting for the next event.
        showAddNumTips(hasAddNumTips());
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The count may have changed while another screen was on top, so it is read again here.
        showAddNumTips(hasAddNumTips());
    }

    @Override
    protected void showAddNumTips(boolean isShow) {
        // Events can arrive while the pager has no view for this tab.
        if (binding != null) {
            binding.vFlagAddNum.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding makes showAddNumTips skip events while the tab has no view and
        // drops the reference to the old views.
        binding = null;
    }

    @Override
    public void onDestroy() {
        // Pairs with the single registration in onCreateView, so a destroyed fragment no longer
        // receives reminder events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 加号推送
     */
    public static class UnreadMessageEvent extends WorkbenchFragment.UnreadMessageEvent {
        public UnreadMessageEvent(boolean isAdd, int type) {
            super(isAdd, type);
        }
    }

    /**
     * 关闭加号提醒
     */
    public static class CloseAddNumTipsEvent extends WorkbenchFragment.CloseAddNumTipsEvent {
    }

    /**
     * uiHolder
     */
    public class UiHolder extends BaseObservable {
    }

    /**
     * click event
     */
    public class ClickEvent {
        //添加患者
        public void toAddPatient(View v) {
            Intent intent = IntentUtils.getIntent(getActivity(), AddUserActivity.class);
            // Asks AddUserActivity to show its card button.
            intent.putExtra(AddUserActivity.PARAM_SHOW_CARD_BTN, true);
            startActivity(intent);
        }
        //加号申请
        public void toAddNums(View v) {
            toOtherActivity(MyNumsActivity.class);
        }
        //出诊时间
        public void toAddNumsForDiagnosisTime(View v) {
            ServiceSettingActivity.intent2Here(getActivity(), ServiceSettingActivity.TAB_ADDNUM);
        }
        //诊所邀请
        public void toClinicForOuter(View v) {
            toOtherActivity(ClinicRequestListActivity.class);
        }
        //咨询设置
        public void toConsultSetting(View v) {
            ServiceSettingActivity.intent2Here(getActivity(), ServiceSettingActivity.TAB_SPECIALQUESTION);
        }
    }
}
