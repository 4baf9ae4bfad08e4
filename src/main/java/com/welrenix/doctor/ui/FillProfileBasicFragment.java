/*
 * Collects the doctor's name, hospital, department and professional title for step 1 of the
 * profile flow, then submits them and moves on to step 2. init merges a locally stored draft with
 * the current Doctor into mParam, fills UiHolder for the layout, and records a hash of the merged
 * values. ClickEvent methods open picker screens, each with a numeric tag. Their results come back
 * through EventBus events or onActivityResult and are written into both UiHolder and mParam.
 * toNext validates the fields; it skips the network call when the hash is unchanged, and otherwise
 * posts the update, clears the draft and saves the returned Doctor.
 */
package com.welrenix.doctor.ui;

import android.content.Intent;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.welrenix.doctor.R;
import com.welrenix.doctor.SkinApplication;
import com.welrenix.doctor.adapter.BaseAdapter3;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.databinding.FillProfileBasicBinding;
import com.welrenix.doctor.entity.UpdateDoctorParam;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.utils.IntentUtils;
import com.welrenix.doctor.view.FillProfileAndAuthStep;
import com.welrenix.library.entity.Department;
import com.welrenix.library.entity.Doctor;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.provider.DepartmentDataHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 上传姓名  医院 部门 职称
 */
public class FillProfileBasicFragment extends FillProfileAndAuthBaseFragment {

    /**
     * One request code is shared by every picker started here; onActivityResult never checks it
     * and dispatches on the type of the returned parcelable instead.
     */
    public static final int REQUEST_CODE = 22;
    private FillProfileBasicBinding binding;
    /**
     * UiHolder holds only the strings the layout displays, while mParam holds the values sent to
     * the server; the event handlers update both together.
     */
    private UiHolder uiHolder = new UiHolder();
    private ClickEvent clickEvent = new ClickEvent();
    private DepartmentDataHelper mDepartmentHelper;
    /**
     * Built in init from the stored draft plus the Doctor; init replaces a null draft with a new
     * instance, so after init it is not null.
     */
    private UpdateDoctorParam mParam = null;
    /**
     * Hash of mParam.toStringNative() taken on first creation and compared in updateInfo; on a
     * restore it is not recomputed and keeps the field's value, 0 for a new instance, so the next
     * commit is normally sent.
     */
    int preCode = 0;//未修改信息时不用再次提交

    public FillProfileBasicFragment() {
    }

    /**
     * Packs the flag into the arguments bundle; onActivityCreated in this class turns the options
     * menu off whatever the flag says.
     */
    public static FillProfileBasicFragment newInstance(boolean hasOptionsMenu) {
        Bundle args = new Bundle();
        args.putBoolean("param_has_options_menu", hasOptionsMenu);
        FillProfileBasicFragment fragment = new FillProfileBasicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration is paired with the unregister in onDestroy; the onEventMainThread handlers
        // below are the subscribers.
        EventBus.getDefault().register(this);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_fill_profile_basic, container, false);
        binding.setEvent(clickEvent);
        binding.setUiHolder(uiHolder);

        View view = binding.getRoot();
        FillProfileAndAuthStep fillProfileAndAuthStep = (FillProfileAndAuthStep) view.findViewById(R.id.fillProfileAndAuthStep);
        // Marks step 1 as current in the step header of this layout.
        headStepTo(1, fillProfileAndAuthStep);
        init(savedInstanceState);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setMenuVisibility(false);
        setHasOptionsMenu(false);
    }

    private void init(Bundle savedInstanceState) {
        mDepartmentHelper = new DepartmentDataHelper(getActivity(), "doctor");
        //取出上次填写的信息
        mParam = getProfileEmpInfo();
        // Gson yields null for some inputs such as the text "null", so a fresh empty parameter
        // object is used in that case.
        mParam = (mParam == null ? new UpdateDoctorParam() : mParam);
        //获取Doctor
        Doctor doctor = getDoctor();
        // Values from the draft win; the Doctor only fills fields that are empty in the draft,
        // except DoctorId, which is always taken from the Doctor.
        if(doctor != null){
            mParam.DoctorId = doctor.DoctorId;
            if(TextUtils.isEmpty(mParam.NickName)) mParam.NickName = doctor.NickName;
            if(TextUtils.isEmpty(mParam.HospitalName)) mParam.HospitalName = doctor.HospitalName;
            // The three department fields are copied as a group only when the draft's DepartmentId
            // is negative; any id of 0 or above keeps the draft's department unchanged.
            if(mParam.DepartmentId < 0){
                mParam.DepartmentName = doctor.DepartmentName;
                mParam.DepartmentId = doctor.DepartmentId;
                mParam.SecondDepartmentId = doctor.SecondDepartmentId;
            }
            if(TextUtils.isEmpty(mParam.ProfessionTitle)) mParam.ProfessionTitle = doctor.ProfessionTitle;
        }
        initData(mParam);
        // The baseline hash is taken only on a fresh creation, so a commit right after a restore
        // is compared against the old preCode value rather than the restored data.
        if(savedInstanceState == null){
            Logger.e("DEBUG", "null: " + mParam.toStringNative());
            this.preCode = mParam.toStringNative().hashCode();
        }
    }

    //初始化页面
    private void initData(UpdateDoctorParam mParam) {
        if(mParam != null){
            // Nulls become empty strings so the bound views never receive null.
            uiHolder.setName(TextUtils.isEmpty(mParam.NickName) ? "" : mParam.NickName);
            uiHolder.setHospital(TextUtils.isEmpty(mParam.HospitalName) ? "" : mParam.HospitalName);
            uiHolder.setDepartment(TextUtils.isEmpty(mParam.DepartmentName) ? "" :mParam.DepartmentName);
            uiHolder.setProfessional(TextUtils.isEmpty(mParam.ProfessionTitle) ? "" : mParam.ProfessionTitle);
        }
    }

    //验证
    private boolean validateForCommit(){
        // NickName is checked twice so a name made only of spaces is rejected: "  " passes
        // isEmpty, but its trimmed form "" does not; the other fields are not trimmed.
        return mParam != null &&
                !TextUtils.isEmpty(mParam.NickName) &&
                !TextUtils.isEmpty(mParam.NickName.trim()) &&
                !TextUtils.isEmpty(mParam.HospitalName) &&
                !TextUtils.isEmpty(mParam.DepartmentName) &&
                !TextUtils.isEmpty(mParam.ProfessionTitle);
    }

    private void saveProfileEmpInfo(){
        // The same key is read by getProfileEmpInfo and removed after a successful update, so a
        // draft lasts only until the server accepts it.
        LocalConfig.putString("Doctor_Profile_Info", mParam.toStringNative());
    }
    //得到上一次填写的信息
    private UpdateDoctorParam getProfileEmpInfo(){
        // With nothing stored, the default "{}" parses to an UpdateDoctorParam with its default
        // field values.
        String json = LocalConfig.getString("Doctor_Profile_Info", "{}");
        Logger.e("DEBUG", json);
        return new Gson().fromJson(json, UpdateDoctorParam.class);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The draft that init restores is read from LocalConfig, which the next line writes, and
        // not from this bundle entry.
        outState.putString("param", mParam.toStringNative());
        saveProfileEmpInfo();
    }

    private void updateInfo(){
        if(!validateForCommit()){
            showToast(R.string.toast_validate_failure);
        }else{
            // An equal hash means the fields match what init loaded, e.g. opening the screen and
            // pressing next without edits goes to step 2 with no request.
            int curCode = mParam.toStringNative().hashCode();
            Logger.e("GGGGG", this.preCode + " \n" + curCode);
            if(this.preCode == curCode){
                clickStepTo(2);
            }else {
                showLoadingDialog();
                // On success the stored draft is removed so the next init starts from the saved
                // Doctor; a non-zero ErrorCode or a missing Doctor is handed to ResultHandler and
                // the user stays on this step.
                DoctorRequestHandler.newInstance(getActivity()).doctorUpdate(mParam, new HttpSyncHandler.OnResponseListener<Doctor>() {
                    @Override
                    public void onSuccess(ResponseResult<Doctor> result) {
                        dismissDialog();
                        Doctor doctor = result == null ? null : result.mResultResponse;
                        if (result.ErrorCode == 0 && doctor != null) {
                            LocalConfig.remove("Doctor_Profile_Info");
                            LocalConfig.saveDoctor(doctor);
                            clickStepTo(2);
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
        }
    }

    /**
     * Loads the department list, caches it through SkinApplication.saveDepartment, then opens the
     * same department picker with tag 12 as toModifyDepartment does.
     */
    @Deprecated
    private void getDepartmentList(){
        showLoadingDialog();
        DoctorRequestHandler.newInstance(getActivity()).getDepartmentList(0, 2, new HttpSyncHandler.OnResponseListener<ArrayList<Department>>() {
            @Override
            public void onSuccess(ResponseResult<ArrayList<Department>> result) {
                dismissDialog();
                ArrayList<Department> list = result == null ? null : result.mResultResponse;
                if (result.ErrorCode == 0 && list != null) {
                    SkinApplication.saveDepartment(list);
                    Intent intent = IntentUtils.getIntent(getActivity(), SingleFragmentActivity.class);
                    intent.putExtra("class_fragment", DepartmentListFragment.class.getName());
                    Bundle args = new Bundle();
                    args.putString("param_title", "科室");
                    args.putInt("tag", 12);
                    intent.putExtra("arguments_to_fragment", args);
                    startActivityForResult(intent, REQUEST_CODE);
                } else {
                    ResultHandler.handleCodeError(getActivity(), result);
                }
            }
            @Override
            public void onFailure(ResponseResult<ArrayList<Department>> errorResult) {
                dismissDialog();
                ResultHandler.handleErrorMsg(errorResult);
            }
        });
    }

    //医生姓名修改事件
    public void onEventMainThread(SingleLineTextFragment.EventInputInfo event) {
        // Tag 10 is the one toModifyName sends; an event with any other tag leaves the name
        // unchanged.
        if(event.tag == 10){
            uiHolder.setName(event.data);
            mParam.NickName = event.data;
        }
    }

    //医院/科室/职称 选择事件
    public void onEventMainThread(SearchListFragment.EventSearchInfo event) {
        // Tags 11, 12 and 13 match the hospital, department and title launchers, and the tag
        // decides which type entry.dataT is cast to.
        BaseAdapter3.Entry entry = (BaseAdapter3.Entry) event.data;
        String showName = entry.showName;
        if (event.tag == 11) {
            uiHolder.setHospital(showName);
            // For the hospital only the display name is kept; no hospital id is stored.
            mParam.HospitalName = uiHolder.Hospital;
        } else if (event.tag == 12) {
            uiHolder.setDepartment(showName);
            Department department = (Department)entry.dataT;
            mParam.DepartmentName = department.DepartmentName;
            // The picked entry is a second-level department: its ParentId becomes DepartmentId and
            // its own id becomes SecondDepartmentId, e.g. DepartmentId 57 with ParentId 4 gives
            // DepartmentId 4 and SecondDepartmentId 57.
            mParam.DepartmentId = department.ParentId;
            mParam.SecondDepartmentId = department.DepartmentId;
        } else if (event.tag == 13) {
            uiHolder.setProfessional(showName);
            ProfessionalListFragment.Professional professional = (ProfessionalListFragment.Professional) entry.dataT;
            mParam.ProfessionTitle = professional.ProfessionTitle;
            mParam.ProfessionTitleId = professional.ProfessionTitleId;
        }
    }

    //活动返回数据接收
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; a returned "extra" parcelable of either event type is routed
        // through the same handlers as the EventBus events, and anything else goes to the
        // superclass.
        if (resultCode == -1 && data != null){
            Parcelable parcelable = data.getParcelableExtra("extra");
            if(parcelable != null && parcelable instanceof SearchListFragment.EventSearchInfo){
                onEventMainThread((SearchListFragment.EventSearchInfo) parcelable);
            }else if(parcelable != null && parcelable instanceof SingleLineTextFragment.EventInputInfo){
                onEventMainThread((SingleLineTextFragment.EventInputInfo) parcelable);
            }else{
                super.onActivityResult(requestCode, resultCode, data);
            }
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onPrePressBack(String acTitle) {
        return super.onPrePressBack(acTitle);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregisters the subscription made in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * uiHolder
     */
    public class UiHolder extends BaseObservable {
        /**
         * Public fields let the layout read the values, but only the setters notify the binding;
         * writing a field directly does not refresh the view.
         */
        @Bindable public String Name;
        @Bindable public String Hospital;
        @Bindable public String Department;
        @Bindable public String Professional;
        public void setName(String name) {
            this.Name = name;
            notifyPropertyChanged(6);
        }
        public void setHospital(String hospital) {
            this.Hospital = hospital;
            notifyPropertyChanged(3);
        }
        public void setDepartment(String department) {
            this.Department = department;
            notifyPropertyChanged(1);
        }
        public void setProfessional(String professional) {
            this.Professional = professional;
            notifyPropertyChanged(7);
        }
    }

    /**
     * click event
     */
    public class ClickEvent {
        /**
         * Each launcher opens SingleFragmentActivity hosting the named fragment class, passes its
         * arguments under "arguments_to_fragment", and sends the tag that tells the result
         * handlers which field to update.
         */
        public void toModifyName(View v){
            Intent intent = IntentUtils.getIntent(getActivity(), SingleFragmentActivity.class);
            intent.putExtra("class_fragment", SingleLineTextOfNameFragment.class.getName());
            Bundle args = new Bundle();
            //title -> 姓名
            args.putString("param_title", "姓名");
            //hint -> 最多可输入5个字
            args.putString("hint", "最多可输入5个字");
            //内容
            args.putString("text", TextUtils.isEmpty(uiHolder.Name) ? "" : uiHolder.Name);
            //识别码
            args.putInt("tag", 10);
            intent.putExtra("arguments_to_fragment", args);
            startActivityForResult(intent, REQUEST_CODE);
        }
        public void toModifyHospital(View v){
            Intent intent = IntentUtils.getIntent(getActivity(), SingleFragmentActivity.class);
            intent.putExtra("class_fragment", HospitalListFragment.class.getName());
            Bundle args = new Bundle();
            //title -> 医院
            args.putString("param_title", "医院");
            //识别码
            args.putInt("tag", 11);
            intent.putExtra("arguments_to_fragment", args);
            startActivityForResult(intent, REQUEST_CODE);
        }
        public void toModifyDepartment(View v){
            Intent intent = IntentUtils.getIntent(getActivity(), SingleFragmentActivity.class);
            intent.putExtra("class_fragment", DepartmentListFragment.class.getName());
            Bundle args = new Bundle();
            //title -> 科室
            args.putString("param_title", "科室");
            //识别码
            args.putInt("tag", 12);
            intent.putExtra("arguments_to_fragment", args);
            startActivityForResult(intent, REQUEST_CODE);
        }
        public void toModifyProfessional(View v){
            Intent intent = IntentUtils.getIntent(getActivity(), SingleFragmentActivity.class);
            intent.putExtra("class_fragment", ProfessionalListFragment.class.getName());
            Bundle args = new Bundle();
            //title -> 职称
            args.putString("param_title", "职称");
            //识别码
            args.putInt("tag", 13);
            intent.putExtra("arguments_to_fragment", args);
            startActivityForResult(intent, REQUEST_CODE);
        }
        /**
         * Bound to the next button; it validates and submits through updateInfo.
         */
        public void toNext(View v){
            updateInfo();
        }
    }
}
