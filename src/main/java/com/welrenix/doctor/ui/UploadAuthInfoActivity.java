/*
 * Lets the doctor pick one image, from the camera or the gallery, and submit it for attestation.
 * Tapping the image opens a chooser, and onActivityResult turns the result into a file path in
 * mImgPath and shows a scaled preview. The submit item hands that path, plus any earlier uploaded
 * image URL, to SendAuthFileService. The outcome comes back as a SendAuthFileEvent over EventBus
 * on the main thread. A second response listener fetches the last attestation's failure message
 * when the doctor's status is 2, and onDestroy cancels the requests of both listeners.
 */
package com.welrenix.doctor.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.AuthResult;
import com.welrenix.doctor.entity.UploadAuthParam;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.service.SendAuthFileService;
import com.welrenix.doctor.utils.DialogUtils;
import com.welrenix.doctor.view.CustomDialog;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.CameraUtils;
import com.welrenix.library.util.ImageUtils;

import de.greenrobot.event.EventBus;

@Deprecated
public class UploadAuthInfoActivity extends DoctorBaseActivity implements HttpSyncHandler.OnResponseListener<AuthResult> {
    @InjectView(R.id.img_auth)
    ImageView mImgAuth;
    @InjectView(R.id.img_indicate)
    ImageView mImgIndicate;
    @InjectView(R.id.tv_auth_failure_msg)
    TextView mTvAuthFailureMsg;
    /**
     * REQCODE_IMAGE_CAPTURE is 1, the same value passed to CameraUtils.openCameraGetImage, so
     * camera results arrive under it.
     */
    public final int REQCODE_PHOTO_GALLERY = 0, REQCODE_IMAGE_CAPTURE = 1;
    /**
     * Set by showImage. A non-null value makes the back button ask for confirmation first.
     */
    Bitmap bitmap;
    UploadAuthParam mSendParam;
    /**
     * URL of the first existing attestation image. onSuccess fills it and sendAuthFile sends it as
     * UploadImg.
     */
    String oldUploadImg;
    /**
     * mImgPath is the image that submit sends.
     */
    private String mImgPath;
    /**
     * Holds the camera's target path until that capture returns OK.
     */
    private String mCapturePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_auth_info);
        ButterKnife.inject(this);

        mTvAuthFailureMsg.setVisibility(View.GONE);

        // Registration is needed for onEventMainThread. The matching unregister is in finish() and onDestroy().
        EventBus.getDefault().register(this);
        mImgAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showCaptureDialog();
            }
        });
        // Status 2: previous attestation failed, load the failure reason
        if(2 ==  getDoctor().AttestationStatus){
            showLoadingDialog();
            getAuthFailureData();
        }
    }

    /**
     * Uses this activity as the listener, so the response lands in its own onSuccess and
     * onFailure.
     */
    private void getAuthPhotoList(){
        showProgressDialog();
        getDoctorRequestHandler().getAuthStatus(getDoctor().DoctorId, this);
    }

    private void getAuthFailureData(){
        // Routed to authResultOnResponseListener, so this response only shows the failure reason
        // and does not touch the preview.
        DoctorRequestHandler.newInstance(this).getAuthStatus(getDoctor().DoctorId, authResultOnResponseListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_upload_auth_info, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_submit) {
            // Submitting with no chosen image does nothing but still consumes the menu click.
            if (!TextUtils.isEmpty(mImgPath)) {
                sendAuthFile();
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showCaptureDialog(){
        String[] items = {
                getString(R.string.popup_option_capture),
                getString(R.string.popup_option_gallery)
        };

        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(getString(R.string.popup_title_picture));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Both sources need mounted external storage; otherwise only a toast is shown and
                // nothing starts.
                if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                    showToast(R.string.error_no_media);
                }else{
                    if(item == 0){
                        // The capture path is kept aside now. A successful capture result makes it
                        // the chosen image and displays it.
                        mCapturePath = CameraUtils.openCameraGetImage(UploadAuthInfoActivity.this, 1);
                    }else{
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, REQCODE_PHOTO_GALLERY);
                    }
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK){
            if (requestCode == REQCODE_PHOTO_GALLERY) {       // Photo gallery
                // The gallery returns a content URI, and querying its MediaStore DATA column turns
                // it into a file path. The cursor is closed in finally even if the query or the
                // read throws.
                Uri selectedImage = data.getData();
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                Cursor cursor = null;
                try{
                    cursor = getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                        mImgPath = cursor.getString(columnIndex);
                        showImage(mImgPath);
                    }
                }finally{
                    if(cursor != null){
                        cursor.close();
                    }
                }
            } else if(requestCode == REQCODE_IMAGE_CAPTURE && !TextUtils.isEmpty(mCapturePath)){
                mImgPath = mCapturePath;
                showImage(mImgPath);
            }
        }
    }

    private void showImage(String photoPath) {
        // Hides the placeholder indicator and clears the old drawable before decoding the new file
        // at the view's current size.
        mImgIndicate.setVisibility(View.GONE);
        int width = mImgAuth.getWidth();
        int height = mImgAuth.getHeight();
        mImgAuth.setImageDrawable(null);
        Bitmap bitmap = ImageUtils.getBitmapFromPath(photoPath, width, height);
        this.bitmap = bitmap;
        mImgAuth.setImageBitmap(bitmap);
    }

    private void sendAuthFile() {
        // The parameter object is created once with the user id and reused on later submits, with
        // its image fields overwritten each time.
        if (mSendParam == null) {
            mSendParam = new UploadAuthParam(LocalConfig.getUserId());
        }
        // oldUploadImg stays null unless onSuccess loaded an earlier image.
        mSendParam.UploadImg = oldUploadImg;
        mSendParam.Images = new String[] {mImgPath};
        showProgressDialog();
        SendAuthFileService.startService(this, mSendParam);

    }

    /**
     * Runs for each SendAuthFileEvent while registered. The message is shown in every case, and
     * only ErrorCode 0 stores 1 under "doc_AuthStatus" and closes the screen.
     */
    public void onEventMainThread(SendAuthFileService.SendAuthFileEvent event) {
        dismissProgressDialog();
        DialogUtils.showErrorMsg(this, event.mErrorMsg);
        if (event.mErrorCode == 0) {
            LocalConfig.putInt("doc_AuthStatus", 1);
            finish();
        }
    }

    @Override
    public void onSuccess(ResponseResult<AuthResult> result) {
        dismissProgressDialog();
        if (result.ErrorCode != 0) {
            ResultHandler.handleCodeError(this, result);
        } else {
            // Only the first attestation image is used. When it finishes loading, the indicator
            // over it is hidden.
            if(result.mResultResponse != null && result.mResultResponse.AttestationImages.size() > 0){
                oldUploadImg = result.mResultResponse.AttestationImages.get(0);
                AsyncImageLoader.load(oldUploadImg, mImgAuth, new SimpleImageLoadingListener(){
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        mImgIndicate.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    HttpSyncHandler.OnResponseListener<AuthResult> authResultOnResponseListener = new HttpSyncHandler.OnResponseListener<AuthResult>() {
        @Override
        public void onSuccess(ResponseResult<AuthResult> result) {
            dismissDialog();
            // A null result or an empty AttestationFailMessage leaves the message view hidden.
            final AuthResult authResult = result == null ? null : result.mResultResponse;
            if(authResult != null && !TextUtils.isEmpty(authResult.AttestationFailMessage)){
                mTvAuthFailureMsg.setVisibility(View.VISIBLE);
                mTvAuthFailureMsg.setText(getString(R.string.tip_auth_failed, authResult.AttestationFailMessage));

            }
        }

        @Override
        public void onFailure(ResponseResult<AuthResult> errorResult) {
            dismissDialog();
        }
    };

    @Override
    public void onFailure(ResponseResult<AuthResult> errorResult) {
        dismissProgressDialog();
        ResultHandler.handleErrorMsg(errorResult);
    }

    @Override
    public void finish() {
        super.finish();
        // Unregistering here stops events once the screen is closed, before onDestroy runs.
        EventBus.getDefault().unregister(this);
        // The transition override follows super.finish() so it applies to this exit.
        overridePendingTransition(R.anim.stay, R.anim.slide_in_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected boolean onPrePressBackBtn() {
        // Shows the discard confirmation and returns true only when a preview bitmap exists;
        // confirming calls finish().
        if(bitmap != null){
            DialogUtils.showConfirmDialog(this, "放弃提交已上传的材料", new DialogUtils.OnConfirmListener() {
                @Override
                public void onConfirmClick(int code, int type) {
                    finish();
                }
            }, 10);
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // The pending request of each listener is cancelled, so no callback touches the views
        // after destruction.
        DoctorRequestHandler.newInstance(this).cancelRequest(authResultOnResponseListener);
        DoctorRequestHandler.newInstance(this).cancelRequest(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
