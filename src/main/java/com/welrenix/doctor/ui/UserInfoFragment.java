package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.databinding.UserInfoBinding;
import com.welrenix.doctor.entity.UpdateDoctorInfoParam;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.utils.IntentUtils;
import com.welrenix.library.entity.Doctor;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.ImageUtils;

/**
 * 个人资料 (我 tab 点击头部, 已认证或审核中时打开, 宿主 SingleFragmentActivity)
 * 显示头像 姓名 医院 科室 职称 简介擅长; 可修改头像和简介擅长
 */
public class UserInfoFragment extends BaseFragment {

    private static final int REQCODE_PHOTO_GALLERY = 0;

    private UserInfoBinding binding;
    private UiHolder uiHolder = new UiHolder();
    private ClickEvent clickEvent = new ClickEvent();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_user_info, container, false);
        binding.setEvent(clickEvent);
        binding.setUiHolder(uiHolder);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // UserCenterFragment opens this page without a title argument.
        if (getArguments() == null || TextUtils.isEmpty(getArguments().getString(PARAM_TITLE))) {
            getActivity().setTitle(R.string.title_user_info);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so an intro saved in UserInfoForIntroFragment shows on return.
        bindDoctor(getDoctor());
    }

    private void bindDoctor(Doctor doctor) {
        if (doctor == null) {
            return;
        }
        uiHolder.setName(TextUtils.isEmpty(doctor.NickName) ? "" : doctor.NickName);
        uiHolder.setHospital(TextUtils.isEmpty(doctor.HospitalName) ? "" : doctor.HospitalName);
        uiHolder.setDepartment(TextUtils.isEmpty(doctor.DepartmentName) ? "" : doctor.DepartmentName);
        uiHolder.setProfessional(TextUtils.isEmpty(doctor.ProfessionTitle) ? "" : doctor.ProfessionTitle);
        String brief = TextUtils.isEmpty(doctor.Brief) ? "" : doctor.Brief;
        uiHolder.setIntroAndSkill(getString(R.string.text_intro_doctor, brief) + "\n擅长：" + doctor.getSpecialtyStr());
        showHeadImage(doctor);
    }

    /**
     * TempHead (a new head waiting for review) wins over Head, as on the Me tab.
     */
    private void showHeadImage(Doctor doctor) {
        AsyncImageLoader.load(TextUtils.isEmpty(doctor.TempHead) ? doctor.Head : doctor.TempHead,
                binding.ivUserHead, R.drawable.ic_default_doctor);
    }

    //相册选头像
    private void toChangeHeadImage() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQCODE_PHOTO_GALLERY);
        } else {
            showToast(R.string.error_no_media);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQCODE_PHOTO_GALLERY && data != null) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                cursor = getActivity().getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String imgPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    if (!TextUtils.isEmpty(imgPath)) {
                        uploadHeadImage(imgPath);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Sends the picked image as TempHead (400x400, quality 80), the way the Me tab did.
     */
    private void uploadHeadImage(String imgPath) {
        UpdateDoctorInfoParam param = new UpdateDoctorInfoParam();
        param.DoctorId = LocalConfig.getUserId();
        param.DepartmentId = LocalConfig.getDepId();
        param.TempHead = ImageUtils.compressBitmap(imgPath, 400, 400, 80);
        showLoadingDialog();
        getDoctorRequestHandler().setDoctorSubjoinInfo(param, new HttpSyncHandler.OnResponseListener<Doctor>() {
            @Override
            public void onSuccess(ResponseResult<Doctor> result) {
                dismissDialog();
                Doctor doctor = result == null ? null : result.mResultResponse;
                if (result != null && result.ErrorCode == 0 && doctor != null) {
                    LocalConfig.saveDoctor(doctor);
                    if (binding != null) {
                        bindDoctor(getDoctor());
                    }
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * uiHolder
     */
    public class UiHolder extends BaseObservable {
        @Bindable public String Name;
        @Bindable public String Hospital;
        @Bindable public String Department;
        @Bindable public String Professional;
        @Bindable public String IntroAndSkill;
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
        public void setIntroAndSkill(String introAndSkill) {
            this.IntroAndSkill = introAndSkill;
            notifyPropertyChanged(5);
        }
    }

    /**
     * click event
     */
    public class ClickEvent {
        //修改头像
        public void toModifyHeadImage(View v) {
            toChangeHeadImage();
        }
        //修改简介和擅长
        public void toModifyIntroAndSkill(View v) {
            Intent intent = IntentUtils.getIntent(getActivity(), SingleFragmentActivity.class);
            intent.putExtra("class_fragment", UserInfoForIntroFragment.class.getName());
            Bundle args = new Bundle();
            args.putString("param_title", "简介与擅长");
            intent.putExtra("arguments_to_fragment", args);
            startActivity(intent);
        }
    }
}
