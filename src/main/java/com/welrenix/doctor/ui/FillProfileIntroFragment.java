/*
 * Lets a doctor edit a brief introduction and a list of specialties, then uploads them as the
 * second step of the profile flow. Field values start from drafts kept in LocalConfig and fall
 * back to the stored doctor's brief and specialty text. validateForCommit both checks the input
 * and fills the shared updateDoctorInfoParam. A hash of that object's string form, taken at load
 * time, lets the next button skip the network call when nothing changed. A successful upload
 * clears the drafts, saves the returned doctor and moves on to step 3.
 */
package com.welrenix.doctor.ui;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.databinding.FillProfileIntroBinding;
import com.welrenix.doctor.entity.UpdateDoctorInfoParam;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.view.FillProfileAndAuthStep;
import com.welrenix.library.entity.Doctor;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.SpecialtyResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.InputMethodUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 填写用户完善资料 --> 简介专长
 */
public class FillProfileIntroFragment extends FillProfileAndAuthBaseFragment {
    protected FillProfileIntroBinding binding;
    protected FillProfileAndAuthStep fillProfileAndAuthStep;
    protected UiHolder uiHolder = new UiHolder();
    protected ClickEvent clickEvent = new ClickEvent();
    /**
     * Hash of updateDoctorInfoParam.toString() taken at the end of init; updateIntroAndSkillInfo
     * compares against it to tell whether the user changed anything.
     */
    int preCode = 0;

    /**
     * Shared request object: validateForCommit overwrites its fields, and updateIntroAndSkillInfo
     * sends it as it stands.
     */
    private UpdateDoctorInfoParam updateDoctorInfoParam = new UpdateDoctorInfoParam();

    /**
     * @param hasOptionsMenu 是否显示菜单
     */
    public static FillProfileIntroFragment newInstance(boolean hasOptionsMenu) {
        Bundle args = new Bundle();
        // The key matches FillProfileMgrFragment.PARAM_HAS_OPTIONS_MENU.
        args.putBoolean("param_has_options_menu", hasOptionsMenu);
        FillProfileIntroFragment fragment = new FillProfileIntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_fill_profile_intro, container, false);
        binding.setEvent(clickEvent);
        binding.setUiHolder(uiHolder);
        View view = binding.getRoot();
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These drafts are written by onSaveInstanceState and take priority over the doctor's
        // stored values, so unsent edits survive the fragment being recreated.
        String intro = LocalConfig.getString("fill_profile_intro", null);
        String skill = LocalConfig.getString("fill_profile_skill", null);
        fillProfileAndAuthStep = (FillProfileAndAuthStep) getView().findViewById(R.id.fillProfileAndAuthStep);
        // Marks this screen as step 2 in the step header.
        headStepTo(2, fillProfileAndAuthStep);
        init(intro, skill);
    }

    private void init(String intro, String skill) {
        Doctor doctor = getDoctor();
        // The draft comes first, then the doctor's Brief; if both are empty, Intro is left unset.
        if(!TextUtils.isEmpty(intro)){
            uiHolder.setIntro(intro);
        }else if (!TextUtils.isEmpty(doctor.Brief)) {
            uiHolder.setIntro(doctor.Brief);
        }

        if(!TextUtils.isEmpty(skill)){
            uiHolder.setSkill(skill);
        }else {
            String spec = doctor.getSpecialtyStr();
            if(!TextUtils.isEmpty(spec)){
                uiHolder.setSkill(spec);
            }
        }

        // Runs on the loaded values only to fill updateDoctorInfoParam, so preCode hashes the
        // starting state rather than an unfilled object.
        validateForCommit(uiHolder.Intro, uiHolder.Skill);
        preCode = updateDoctorInfoParam.toString().hashCode();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a 100 ms delay, puts the cursor at the end of each non-empty field; the removal
        // and detachment check skips the work if the fragment is leaving by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isRemoving() || isDetached()) {
                    return;
                }
                if (!TextUtils.isEmpty(binding.etIntro.getText())) {
                    Selection.setSelection(binding.etIntro.getText(), binding.etIntro.getText().length());
                }
                if (!TextUtils.isEmpty(binding.etSkill.getText())) {
                    Selection.setSelection(binding.etSkill.getText(), binding.etSkill.getText().length());
                }
            }
        }, 100);
    }

    /**
     * Copies DoctorId and the intro into the request object and returns true only when both intro
     * and skill are non-empty. The skill text is split on the full-width comma, and each part
     * becomes a SpecialtyResult with id -1, so "A，B" gives two entries and "A" gives one. The
     * doctor's current SpecialtyArr goes into DelSpecialty next to the new list. When the intro is
     * empty, the specialty fields keep what they held.
     */
    private boolean validateForCommit(String intro, String skill) {
        boolean valid = false;
        Doctor doctor = getDoctor();
        updateDoctorInfoParam.DoctorId = doctor.DoctorId;
        updateDoctorInfoParam.Brief = intro;
        if (!TextUtils.isEmpty(updateDoctorInfoParam.Brief)) {
            ArrayList<SpecialtyResult> addedResultList = new ArrayList<>();
            if (!TextUtils.isEmpty(skill)) {
                String separator = "，";
                if (skill.contains(separator)) {
                    List<String> data = Arrays.asList(skill.split(separator));
                    SpecialtyResult specialtyResult;
                    for (String specialty : data) {
                        specialtyResult = new SpecialtyResult(specialty, -1);
                        addedResultList.add(specialtyResult);
                    }
                } else {
                    SpecialtyResult specialtyResult = new SpecialtyResult(skill, -1);
                    // 添加
                    addedResultList.add(specialtyResult);
                }
                updateDoctorInfoParam.Specialty = addedResultList;
                updateDoctorInfoParam.DelSpecialty = doctor.SpecialtyArr;
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Validates the text currently in the two edit fields, not the values in uiHolder.
     */
    private boolean validateForCommit() {
        return validateForCommit(binding.etIntro.getText().toString(), binding.etSkill.getText().toString());
    }

    protected void updateIntroAndSkillInfo() {
        //隐藏软键盘
        InputMethodUtils.hide(getActivity(), binding.etIntro);
        InputMethodUtils.hide(getActivity(), binding.etSkill);
        // Must run before the hash below, because it rewrites updateDoctorInfoParam from the
        // current fields.
        if (!validateForCommit()) {
            showToast(R.string.toast_validate_failure);
            return;
        }
        int curCode =  updateDoctorInfoParam.toString().hashCode();
        if(preCode == curCode){
            // 如果没变化，直接下一步
            shouldOperateOnNotChanged();
            return;
        }

        showLoadingDialog();
        DoctorRequestHandler.newInstance(getActivity()).setDoctorSubjoinInfo(updateDoctorInfoParam, new HttpSyncHandler.OnResponseListener<Doctor>() {
            @Override
            public void onSuccess(ResponseResult<Doctor> result) {
                dismissDialog();
                // Success needs a non-null result, ErrorCode 0 and a returned doctor; anything
                // else goes to ResultHandler as a code error.
                Doctor doctor = (result == null) ? null : result.mResultResponse;
                if (result != null && result.ErrorCode == 0 && doctor != null) {
                    // Drafts are dropped only after the server accepted the edit, so a failed
                    // upload leaves them for the next visit.
                    LocalConfig.remove("fill_profile_intro");
                    LocalConfig.remove("fill_profile_skill");

                    LocalConfig.saveDoctor(doctor);
                    shouldOperateOnUpdateSuccess();
                } else {
                    ResultHandler.handleCodeError(getActivity(), result);
                }
            }

            @Override
            public void onFailure(ResponseResult<Doctor> errorResult) {
                dismissDialog();
                ResultHandler.handleErrorMsg(errorResult);
            }
        });
    }

    /**
     * 更新成功后的操作
     */
    protected void shouldOperateOnUpdateSuccess() {
        // Calls clickStepTo with 3, the step after this screen's step 2.
        clickStepTo(3);
    }

    /**
     * 没有变化时的操作
     */
    protected void shouldOperateOnNotChanged() {
        // Treats an unchanged profile like a successful update, so the flow still advances.
        shouldOperateOnUpdateSuccess();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the live field text as drafts that onActivityCreated reads back.
        LocalConfig.putString("fill_profile_intro", binding.etIntro.getText().toString());
        LocalConfig.putString("fill_profile_skill", binding.etSkill.getText().toString());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class ClickEvent {
        /**
         * Bound through binding.setEvent, so the layout's next action lands here.
         */
        public void toNext(View v) {
            updateIntroAndSkillInfo();
        }
    }

    /**
     * Observable holder bound to the layout; the setters fire notifyPropertyChanged, so values set
     * from code reach the bound views.
     */
    public class UiHolder extends BaseObservable {
        @Bindable
        public String Intro;
        @Bindable
        public String Skill;

        public void setIntro(String intro) {
            Intro = intro;
            notifyPropertyChanged(4);
        }

        public void setSkill(String skill) {
            Skill = skill;
            notifyPropertyChanged(8);
        }
    }
}
