/*
 * Base for profile steps that pick a photo from the gallery and show it in a small preview;
 * subclasses override toNext and may extend onImageResult. ClickEvent.toChangeHeadImage opens the
 * gallery. onActivityResult then resolves the returned content Uri to a file path through the
 * MediaStore DATA column, stores it in imgPath and calls onImageResult, which shows a compressed
 * preview. imgPath is written to LocalConfig in onSaveInstanceState and read back in
 * onActivityCreated, so a subclass that reads it after super.onActivityCreated sees the restored
 * path; removeLocalThing clears it once a subclass has submitted.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.databinding.FillProfileHeadAndAuthBinding;
import com.welrenix.library.util.ImageUtils;

/**
 * 上传头像和证件照 Base
 */
public class FillProfileHeadAndAuthBaseFragment extends FillProfileAndAuthBaseFragment {

    /**
     * onActivityResult handles only this code when the result is RESULT_OK; other OK results go to
     * super, and results that are not OK are not passed on.
     */
    public static final int REQCODE_PHOTO_GALLERY = 0;
    protected FillProfileHeadAndAuthBinding binding;
    protected ClickEvent clickEvent = new ClickEvent();
    protected UiHolder uiHolder = new UiHolder();

    /**
     * Null or empty means no image has been picked, which validateImagePath rejects.
     */
    protected String imgPath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_fill_profile_head_auth, container, false);
        binding.setEvent(clickEvent);
        binding.setUiHolder(uiHolder);

        uiHolder.setCommitBtnText(getString(R.string.btn_next));
        View view = binding.getRoot();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //取出上次保存的文件路径, 上传头像或图片的时候闪退的话可以
        imgPath = LocalConfig.getString("fill_profile_image", null);
    }

    /**
     * CallSuper makes overrides keep clearing the stored path.
     */
    @CallSuper
    protected void removeLocalThing(){
        LocalConfig.remove("fill_profile_image");
    }

    //切换头像
    private void toChangeHeadImage(){
        // The gallery is opened only when external storage is mounted; otherwise the user gets an
        // error toast.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQCODE_PHOTO_GALLERY);
        } else {
            showToast(R.string.error_no_media);
        }
    }

    //重写：下一页
    protected void toNext(){}

    //导入相册返回数据成功后
    @CallSuper
    protected void onImageResult(String imagePath){
        // Compresses to 400 by 400 at quality 80 into a string that string2Bitmap turns back into
        // a Bitmap; this copy is used only for the preview.
        String head = ImageUtils.compressBitmap(imagePath, 400, 400, 80);
        Bitmap bitmap = ImageUtils.string2Bitmap(head);
        binding.ivImageSmall.setImageBitmap(bitmap);
    }

    protected boolean validateImagePath(){
        if(TextUtils.isEmpty(imgPath)){
            showToast(R.string.toast_validate_failure);
            return false;
        }
        return true;
    }

    public class UiHolder extends BaseObservable {
        @Bindable
        public String headFlag1;
        @Bindable
        public String headFlag2;
        @Bindable public String headIndi;
        @Bindable public String commitBtnText;
        public void setCommitBtnText(String commitBtnText) {
            this.commitBtnText = commitBtnText;
            notifyPropertyChanged(16);
        }
        public void setHeadFlag1(String headFlag1) {
            this.headFlag1 = headFlag1;
            notifyPropertyChanged(21);
        }
        public void setHeadFlag2(String headFlag2) {
            this.headFlag2 = headFlag2;
            notifyPropertyChanged(22);
        }
        public void setHeadIndi(String headIndi) {
            this.headIndi = headIndi;
            notifyPropertyChanged(23);
        }
    }

    public class ClickEvent {
        //切换头像-相册
        public void toChangeHeadImage(View v) {
            FillProfileHeadAndAuthBaseFragment.this.toChangeHeadImage();
        }
        //浏览认证示例的照片
        public void toBrowsePhotos(View view){
            BrowsePhotoActivity.intent2Here(getActivity(), R.drawable.auth_demo);
        }
        public void toNext(View v) {
            FillProfileHeadAndAuthBaseFragment.this.toNext();
        }
    }

    //导入相册返回数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQCODE_PHOTO_GALLERY) {
                Uri selectedImage = data.getData();
                // Asks only for the DATA column; if the cursor is null or empty, imgPath keeps its
                // previous value and no preview is shown.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = null;
                try {
                    cursor = getActivity().getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    if ((cursor != null) && (cursor.moveToFirst())) {
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        imgPath = cursor.getString(columnIndex);
                        onImageResult(imgPath);
                    }
                } finally {
                    // The finally block closes the cursor even when reading the column throws.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }else{
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //存入本地 防止闪退之类
        LocalConfig.putString("fill_profile_image", imgPath);
    }
}
