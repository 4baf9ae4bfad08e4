/*
 * Verification step of the profile flow, with the header set to step 4. It asks the server for
 * images already uploaded, then on commit either confirms that upload or sends the image chosen
 * locally. The upload runs in SendAuthFileService, and its outcome returns as a SendAuthFileEvent
 * on the main thread. Both success paths show a toast, call removeLocalThing and move the parent
 * FillProfileMgrFragment to step 5. hasAuthImage, set by getAuthInfo, decides which commit path
 * sendAuthFile takes.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrenix.doctor.R;
import com.welrenix.doctor.entity.AuthResult;
import com.welrenix.doctor.entity.UploadAuthParam;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.service.SendAuthFileService;
import com.welrenix.doctor.view.FillProfileAndAuthStep;
import com.welrenix.library.entity.Doctor;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class FillProfileAuthFragment extends FillProfileHeadAndAuthBaseFragment{

    /**
     * showMenu is stored under PARAM_HAS_OPTIONS_MENU and read by the base class's
     * onActivityCreated to show or hide the skip menu.
     */
    public static FillProfileAuthFragment newInstance(boolean showMenu){
        Bundle bundle = new Bundle();
        bundle.putBoolean(PARAM_HAS_OPTIONS_MENU, showMenu);
        FillProfileAuthFragment fragment = new FillProfileAuthFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * True once the server reports at least one attestation image; it lets commit go ahead without
     * a new local image.
     */
    private boolean hasAuthImage = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered before the view is built and unregistered in onDestroy, so upload events
        // arrive while the fragment exists.
        EventBus.getDefault().register(this);
        View root = super.onCreateView(inflater, container, savedInstanceState);
        uiHolder.setCommitBtnText(getString(R.string.btn_done));
        uiHolder.setHeadFlag1(getString(R.string.text_auth_1));
        uiHolder.setHeadFlag2(getString(R.string.text_auth_2));
        uiHolder.setHeadIndi(getString(R.string.text_auth_demo));
        headStepTo(4,
                (FillProfileAndAuthStep)root.findViewById(R.id.fillProfileAndAuthStep));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        // An image path already chosen is applied again before the server is queried.
        if(!TextUtils.isEmpty(imgPath)){
            onImageResult(imgPath);
        }
        getAuthInfo();
    }

    private void getAuthInfo(){
        showLoadingDialog();
        DoctorRequestHandler.newInstance(getActivity()).getAuthStatus(getDoctor().DoctorId,
                new HttpSyncHandler.OnResponseListener<AuthResult>() {
            @Override
            public void onSuccess(ResponseResult<AuthResult> result) {
                dismissDialog();
                AuthResult authResult = result == null ? null : result.mResultResponse;
                ArrayList<String> images = authResult == null ? null : authResult.AttestationImages;
                // With a local image already chosen, the server result only sets hasAuthImage; it
                // neither replaces the preview nor passes errors to ResultHandler.
                if(!TextUtils.isEmpty(imgPath)){
                    if(images != null && !images.isEmpty()) {
                        hasAuthImage = true;
                    }
                } else if(result.ErrorCode != 0 || authResult == null) {
                    ResultHandler.handleCodeError(getActivity(), result);
                } else {
                    if(images != null && !images.isEmpty()) {
                        hasAuthImage = true;
                        // Only the first server image is shown in the small preview.
                        ImageLoader.getInstance().displayImage(images.get(0),
                                binding.ivImageSmall);
                    }
                }
            }

            @Override
            public void onFailure(ResponseResult<AuthResult> errorResult) {
                dismissDialog();
                ResultHandler.handleErrorMsg(errorResult);
            }
        });
    }

    private boolean validateForCommit(){
        boolean result = false;
        if(validateImagePath()){
            Doctor doctor = getDoctor();
            uploadAuthParam = new UploadAuthParam(doctor.DoctorId);
            uploadAuthParam.DoctorId = doctor.DoctorId;
            uploadAuthParam.Images = new String[]{ imgPath };
            result = true;
        }
        return result;
    }

    private UploadAuthParam uploadAuthParam = null;

    /**
     * Three outcomes. With neither a server image nor a local path, it calls validateImagePath and
     * returns if that fails. With a server image but no local path, it only confirms the status.
     * Otherwise it uploads imgPath through the service.
     */
    private void sendAuthFile(){
        if(!hasAuthImage && TextUtils.isEmpty(imgPath) && !validateImagePath()){
            return;
        }

        if(hasAuthImage && TextUtils.isEmpty(imgPath)){
            showLoadingDialog();
            // Confirms the existing upload without resending a file; on ErrorCode 0 this path
            // moves to step 5 itself.
            DoctorRequestHandler.newInstance(getActivity()).setAuthAttestationStatus(getDoctor().DoctorId,
                    new HttpSyncHandler.OnResponseListener<AuthResult>() {
                @Override
                public void onSuccess(ResponseResult<AuthResult> result) {
                    dismissDialog();
                    if(result != null && result.ErrorCode == 0){
                        showToast(R.string.tip_auth_success);
                        removeLocalThing();
                        ((FillProfileMgrFragment)getParentFragment()).toStep(5);
                    } else {
                        ResultHandler.handleCodeError(getActivity(), result);
                    }
                }

                @Override
                public void onFailure(ResponseResult<AuthResult> errorResult) {
                    dismissDialog();
                    ResultHandler.handleErrorMsg(errorResult);
                }
            });
            return;
        }

        // The loading dialog stays up until onEventMainThread receives the service's result.
        showLoadingDialog();
        Doctor doctor = getDoctor();
        uploadAuthParam = new UploadAuthParam(doctor.DoctorId);
        uploadAuthParam.DoctorId = doctor.DoctorId;
        uploadAuthParam.Images = new String[]{ imgPath };
        SendAuthFileService.startService(getActivity(), uploadAuthParam);
    }


    public void onEventMainThread(SendAuthFileService.SendAuthFileEvent e){
        dismissDialog();
        // A nonzero mErrorCode shows mErrorMsg and stays on this step; zero ends verification the
        // same way as the status path.
        if(e.mErrorCode != 0){
            showToast(e.mErrorMsg);
        } else {
            showToast(R.string.tip_auth_success);
            removeLocalThing();
            ((FillProfileMgrFragment)getParentFragment()).toStep(5);
        }
    }

    @Override
    protected void toNext() {
        sendAuthFile();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
