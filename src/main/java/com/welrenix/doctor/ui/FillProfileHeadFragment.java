/*
 * Step 3 of the profile flow: uploads the doctor's head photo. On start it previews a newly picked
 * image, if imgPath holds one, or else loads the existing head URL through ImageLoader, preferring
 * TempHead over Head. toNext goes straight to step 4 when a head already exists and nothing new
 * was picked. Otherwise it compresses the picked file to 300 by 300, sends only DoctorId and Head
 * through doctorUpdate, and on success clears the stored path, saves the returned Doctor and moves
 * to step 4.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.UpdateDoctorParam;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.view.FillProfileAndAuthStep;
import com.welrenix.library.entity.Doctor;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.ImageUtils;

/**
 * 上传头像
 */
public class FillProfileHeadFragment extends FillProfileHeadAndAuthBaseFragment {

    /**
     * Reused for each submit; only DoctorId and Head are set here, in validateForCommit.
     */
    private UpdateDoctorParam updateDoctorParam = new UpdateDoctorParam();

    public static FillProfileHeadFragment newInstance(boolean hasOptionsMenu) {
        Bundle args = new Bundle();
        args.putBoolean("param_has_options_menu", hasOptionsMenu);
        FillProfileHeadFragment fragment = new FillProfileHeadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        FillProfileAndAuthStep fillProfileAndAuthStep = (FillProfileAndAuthStep) view.findViewById(R.id.fillProfileAndAuthStep);
        // Marks step 3 as current and sets the two head-specific hint texts.
        headStepTo(3, fillProfileAndAuthStep);
        uiHolder.setHeadFlag1(getString(R.string.text_head_1));
        uiHolder.setHeadFlag2(getString(R.string.text_head_2));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super.onActivityCreated so imgPath already holds any path restored from
        // LocalConfig.
        init();
    }

    private void init(){
        // Hides the example-photo area, which this step does not use.
        binding.vgImageDemo.setVisibility(View.GONE);
        String path = hasHead();
        // A picked image takes priority over the head already on the server.
        if(!TextUtils.isEmpty(imgPath)){//自已择存进来的图片
            onImageResult(imgPath);
            //如果有头像显示头像
        }else if(!TextUtils.isEmpty(path)){
            ImageLoader.getInstance().displayImage(path, binding.ivImageSmall);
        }
    }

    private String hasHead(){
        Doctor doctor = getDoctor();
        // TempHead wins when it is not empty, e.g. an empty TempHead with Head "a.jpg" gives
        // "a.jpg".
        return !TextUtils.isEmpty(doctor.TempHead) ? doctor.TempHead : doctor.Head;
    }

    @Override
    protected void toNext() {
        updateInfo();
    }

    @Override
    protected void onImageResult(String imagePath) {
        super.onImageResult(imagePath);
    }

    private boolean validateForCommit(){
        if(!validateImagePath()){
            return false;
        }else{
            updateDoctorParam.DoctorId = getDoctor().DoctorId;
            // The upload copy is compressed to 300 by 300 at quality 80, separately from the 400
            // by 400 preview.
            updateDoctorParam.Head = ImageUtils.compressBitmap(imgPath, 300, 300, 80);
            return true;
        }
    }

    private void updateInfo(){
        String ori = hasHead();
        // Three cases: an existing head with nothing picked skips ahead; no head and nothing
        // picked fails validateImagePath with a toast; a picked image is uploaded.
        if( !TextUtils.isEmpty(ori) &&  TextUtils.isEmpty(imgPath)){
            clickStepTo(4);
        }else if(validateForCommit()){
            showLoadingDialog();
            DoctorRequestHandler.newInstance(getActivity()).doctorUpdate(updateDoctorParam, new HttpSyncHandler.OnResponseListener<Doctor>() {
                @Override
                public void onSuccess(ResponseResult<Doctor> result) {
                    dismissDialog();
                    Doctor doctor = result == null ? null : result.mResultResponse;
                    if (result.ErrorCode == 0 && doctor != null) {
                        // Clears the persisted image path so the next visit does not preview the
                        // uploaded image again.
                        removeLocalThing();
                        LocalConfig.saveDoctor(doctor);
                        clickStepTo(4);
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
