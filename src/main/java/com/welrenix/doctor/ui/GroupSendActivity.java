/*
 * Collects a trimmed text and up to nine local image paths, turns the chosen recipients into a
 * SendNoticeParam and hands it to GroupSendService, then waits for the GroupSendEvent that
 * EventBus delivers to onEventMainThread. With a patient extra the recipient is fixed. Without
 * one, onCreate requests the group list, and the group dialog fills mSelectedGroups, which
 * showRecipients displays and send turns into Type 1 or Type 0. Camera and gallery results reach
 * mImages through onActivityResult, and showImages rebuilds the image strip after every change.
 * mImgPath and mImages survive recreation through the saved-instance bundle.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.GetGroupListResult;
import com.welrenix.doctor.entity.PatientInfo;
import com.welrenix.doctor.entity.SendNoticeParam;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.service.GroupSendService;
import com.welrenix.doctor.view.CustomDialog;
import com.welrenix.library.entity.Group;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.CameraUtils;
import com.welrenix.library.util.ImageUtils;
import com.welrenix.library.util.InputMethodUtils;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 群发消息：把文字和图片发给全部患者、选中的分组，或（从病历打开时）单个患者。
 * 发送交给 GroupSendService，结果由它的 GroupSendEvent 带回。
 * SendNoticeParam.Type：0 全部患者（SendTo "0"），1 分组（SendTo 为分组 id，逗号分隔），
 * 2 单个患者（SendTo 为 SubUserId）。
 */
public class GroupSendActivity extends DoctorBaseActivity implements View.OnClickListener,
        HttpSyncHandler.OnResponseListener<GetGroupListResult> {
    /**
     * Intent extra key shared by intent2Here and onCreate.
     */
    private static final String PARA_PATIENT = "PARA_PATIENT";
    /**
     * Image cap: showImages drops the add tile at this count, and onActivityResult ignores further
     * results once it is reached.
     */
    private static final int MAX_IMAGES = 9;
    /**
     * Request codes that onActivityResult uses to tell a camera capture apart from a gallery pick.
     */
    private static final int GOTO_IMAGE_CAPTURE = 1;
    private static final int GOTO_PHOTO_GALLERY = 2;

    private PatientInfo mPatient;
    private TextView mGroupView;
    private EditText mContentView;
    private LinearLayout mImgLayout;
    /**
     * The doctor's groups, loaded once; null until they arrive.
     */
    private ArrayList<Group> mGroups;
    /**
     * Chosen groups; empty means all patients.
     */
    private ArrayList<Group> mSelectedGroups = new ArrayList<>();
    /**
     * Image file paths in display order. Position i is the i-th thumbnail, so a delete mark
     * removes exactly that entry. The list is saved across recreation and sent as param.Images.
     */
    private ArrayList<String> mImages = new ArrayList<>();
    /**
     * Target file of a camera capture in progress.
     */
    private String mImgPath;
    /**
     * Thumbnail decode size in pixels, read from dimension resources in onCreate.
     */
    private int mImgWidth;
    private int mImgHeight;

    /**
     * Opens the composer for one patient.
     */
    public static void intent2Here(Activity activity, PatientInfo patient) {
        Intent intent = new Intent(activity, GroupSendActivity.class);
        // onCreate reads this back with getParcelableExtra, so the patient must travel as a
        // Parcelable.
        intent.putExtra(PARA_PATIENT, patient);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_send);
        setTitle(R.string.title_group_send);

        mGroupView = (TextView) findViewById(R.id.tv_group);
        mContentView = (EditText) findViewById(R.id.et_content);
        mImgLayout = (LinearLayout) findViewById(R.id.vg_img);
        findViewById(R.id.btn_send).setOnClickListener(this);
        // These must be set before showImages runs below, because it passes them to
        // ImageUtils.getBitmapFromPath.
        mImgWidth = getResources().getDimensionPixelOffset(R.dimen.group_send_photo_width);
        mImgHeight = getResources().getDimensionPixelOffset(R.dimen.group_send_photo_height);

        // If the activity is recreated while the camera is open, this restores the capture target
        // path that onActivityResult later reads, along with the images already attached.
        if (savedInstanceState != null) {
            mImgPath = savedInstanceState.getString("mImgPath");
            ArrayList<String> images = savedInstanceState.getStringArrayList("mImages");
            // A missing list keeps the empty list created at field initialisation, so mImages is
            // never null.
            if (images != null) {
                mImages = images;
            }
        }

        // This is null when the activity is started without the extra, which selects group mode.
        mPatient = getIntent().getParcelableExtra(PARA_PATIENT);
        if (mPatient != null) {
            // One patient: the recipient is fixed.
            mGroupView.setText(mPatient.getNickName());
            findViewById(R.id.iv_arrow).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layout_group).setOnClickListener(this);
            // Only group mode wires the recipient row and fetches groups. The reply lands in
            // onSuccess, and until then the dialog shows the no-group toast.
            DoctorRequestHandler.newInstance(this).getGroupList(LocalConfig.getUserId(), 0, 0, 40, this);
        }
        // Draws any restored thumbnails plus the add tile, or only the add tile on a fresh start.
        showImages();

        // Subscribes onEventMainThread to the service's result. This pairs with the unregister
        // call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same keys that onCreate reads back.
        outState.putString("mImgPath", mImgPath);
        outState.putStringArrayList("mImages", mImages);
    }

    @Override
    protected void onPause() {
        super.onPause();
        InputMethodUtils.hide(this, mContentView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, a late GroupSendEvent no longer reaches this activity, and the pending
        // group-list request whose listener is this activity is cancelled.
        EventBus.getDefault().unregister(this);
        DoctorRequestHandler.newInstance(this).cancelRequest(this);
    }

    @Override
    public void onClick(View v) {
        // Two quick taps on send would otherwise start the service twice for one message.
        if (isFastDoubleClick())
            return;
        switch (v.getId()) {
            case R.id.layout_group:
                showGroupsDialog();
                break;
            case R.id.btn_send:
                send();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(ResponseResult<GetGroupListResult> result) {
        // On an error code, mGroups stays null, so the recipient row keeps showing the no-group
        // toast.
        if (result.ErrorCode != 0) {
            ResultHandler.handleCodeError(this, result);
        } else {
            // Success always makes mGroups non-null, even when the reply has no list. An empty
            // list and null are both refused by showGroupsDialog.
            mGroups = new ArrayList<>();
            if (result.mResultResponse != null && result.mResultResponse.GroupList != null) {
                mGroups.addAll(result.mResultResponse.GroupList);
            }
        }
    }

    @Override
    public void onFailure(ResponseResult<GetGroupListResult> errorResult) {
        ResultHandler.handleErrorMsg(errorResult);
    }

    /**
     * Several groups can be checked; the all-patients button clears the choice.
     */
    private void showGroupsDialog() {
        // This covers both cases: the list has not arrived yet, or the doctor has no groups.
        if (mGroups == null || mGroups.isEmpty()) {
            showToast(R.string.error_no_manual_group);
            return;
        }
        String[] names = new String[mGroups.size()];
        final ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        for (int i = 0; i < mGroups.size(); i++) {
            Group group = mGroups.get(i);
            // A group titled A with CountUser 12 is labelled "A（12人）".
            names[i] = group.GroupTitle + "（" + group.CountUser + "人）";
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < mGroups.size(); i++) {
            // Pre-checks the groups already chosen. contains compares with Group.equals, and the
            // stored entries are objects taken from mGroups.
            listView.setItemChecked(i, mSelectedGroups.contains(mGroups.get(i)));
        }
        new CustomDialog.Builder(this)
                .setTitle(R.string.title_choose_patient_group)
                .setContentView(listView)
                .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The selection is rebuilt from the checked rows, so unchecked groups drop
                        // out. Confirming with nothing checked leaves it empty, which means all
                        // patients, the same as the negative button.
                        mSelectedGroups.clear();
                        for (int i = 0; i < mGroups.size(); i++) {
                            if (listView.isItemChecked(i)) {
                                mSelectedGroups.add(mGroups.get(i));
                            }
                        }
                        showRecipients();
                    }
                })
                .setNegativeButton(R.string.text_all_patients, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mSelectedGroups.clear();
                        showRecipients();
                    }
                })
                .show();
    }

    /**
     * The recipient row shows the all-patients text for an empty selection, otherwise the chosen
     * titles joined by commas.
     */
    private void showRecipients() {
        if (mSelectedGroups.isEmpty()) {
            mGroupView.setText(R.string.text_all_patients);
        } else {
            mGroupView.setText(joinGroups(0));
        }
    }

    /**
     * Joins a field of the chosen groups with commas: 0 titles, 1 ids, 2 member counts.
     */
    private String joinGroups(int field) {
        // A comma goes before every value except the first, so groups titled A and B give "A,B".
        StringBuilder sb = new StringBuilder();
        for (Group group : mSelectedGroups) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            if (field == 0) {
                sb.append(group.GroupTitle);
            } else if (field == 1) {
                sb.append(group.GroupId);
            } else {
                // Any field value other than 0 or 1 falls through to member counts.
                sb.append(group.CountUser);
            }
        }
        return sb.toString();
    }

    private void send() {
        InputMethodUtils.hide(this, mContentView);
        String content = mContentView.getText().toString().trim();
        // Whitespace-only input trims to empty, shows a toast and sends nothing.
        if (TextUtils.isEmpty(content)) {
            showToast("请输入群发内容");
            return;
        }
        SendNoticeParam param = new SendNoticeParam();
        param.DoctorId = LocalConfig.getUserId();
        param.Content = content;
        // Patient mode takes priority over everything else. In that mode mSelectedGroups stays
        // empty because the recipient row has no click listener.
        if (mPatient != null) {
            param.Type = 2;
            param.SendTo = String.valueOf(mPatient.SubUserId);
            param.GroupNames = mPatient.getNickName();
            param.GroupMemberNums = "1";
        } else if (mSelectedGroups.isEmpty()) {
            param.Type = 0;
            param.SendTo = "0";
            param.GroupNames = getString(R.string.text_all_patients);
            param.GroupMemberNums = "";
        } else {
            // The ids, titles and counts are joined from the same list in the same order, so
            // position k of each string belongs to one group. Groups with ids 3 and 7 give SendTo
            // "3,7".
            param.Type = 1;
            param.SendTo = joinGroups(1);
            param.GroupNames = joinGroups(0);
            param.GroupMemberNums = joinGroups(2);
        }
        // With no images attached, param.Images is left as SendNoticeParam initialises it.
        if (!mImages.isEmpty()) {
            param.Images = mImages.toArray(new String[mImages.size()]);
        }
        // The loading dialog stays up until onEventMainThread dismisses it.
        showLoadingDialog();
        GroupSendService.startService(this, param);
    }

    /**
     * The service's result: success closes the composer, anything else keeps it for another try.
     */
    public void onEventMainThread(GroupSendService.GroupSendEvent event) {
        dismissDialog();
        if (event.mErrorCode == 0) {
            // On success a non-empty server message replaces the default success text. finish then
            // closes the composer.
            showToast(TextUtils.isEmpty(event.mErrorMsg) ? "发送成功" : event.mErrorMsg);
            finish();
        } else {
            showToast(TextUtils.isEmpty(event.mErrorMsg) ? getString(R.string.error_handle) : event.mErrorMsg);
        }
    }

    /**
     * Thumbnails with a delete mark, then the add tile while there is room.
     */
    private void showImages() {
        // The strip is rebuilt from scratch, so the views always match mImages.
        mImgLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < mImages.size(); i++) {
            // The position is copied into a final local so each delete listener removes its own
            // entry. The rebuild that follows renumbers the remaining items.
            final int index = i;
            View item = inflater.inflate(R.layout.item_illness_photo, mImgLayout, false);
            ImageView photo = (ImageView) item.findViewById(R.id.img_photo);
            // Each file is decoded at thumbnail size rather than at full resolution.
            Bitmap bitmap = ImageUtils.getBitmapFromPath(mImages.get(i), mImgWidth, mImgHeight);
            photo.setImageBitmap(bitmap);
            View del = item.findViewById(R.id.img_del);
            del.setVisibility(View.VISIBLE);
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mImages.remove(index);
                    showImages();
                }
            });
            mImgLayout.addView(item);
        }
        // The add tile appears only below the cap, so with nine images there is no way to add
        // more.
        if (mImages.size() < MAX_IMAGES) {
            View item = inflater.inflate(R.layout.item_illness_photo, mImgLayout, false);
            ImageView add = (ImageView) item.findViewById(R.id.img_photo);
            add.setImageResource(R.drawable.ic_add_photo_v2);
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPictureDialog();
                }
            });
            mImgLayout.addView(item);
        }
    }

    private void showPictureDialog() {
        String[] items = {getString(R.string.popup_option_capture), getString(R.string.popup_option_gallery)};
        new CustomDialog.Builder(this).setTitle(R.string.popup_title_picture)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == 0) {
                            // The capture target path is kept here because onActivityResult finds
                            // the photo by this path.
                            mImgPath = CameraUtils.openCameraGetImage(GroupSendActivity.this, GOTO_IMAGE_CAPTURE);
                        } else {
                            // The gallery returns a Uri in the result intent, which
                            // getChoosedImgFromGallery turns into a file path.
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, GOTO_PHOTO_GALLERY);
                        }
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick leaves mImages unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        if (requestCode == GOTO_IMAGE_CAPTURE) {
            path = mImgPath;
        } else if (requestCode == GOTO_PHOTO_GALLERY && data != null) {
            path = getChoosedImgFromGallery(data.getData());
        }
        // A gallery result with no data intent, or a Uri with no readable path, ends here with a
        // toast.
        if (TextUtils.isEmpty(path)) {
            showToast(R.string.error_no_media);
            return;
        }
        // Once nine images are attached, further results are dropped silently.
        if (mImages.size() < MAX_IMAGES) {
            mImages.add(path);
            showImages();
        }
    }

    /**
     * The file path of a picked picture, or null.
     */
    private String getChoosedImgFromGallery(Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already carries the path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other Uris are queried for the DATA column, and the first row's value is returned.
        String[] column = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, column, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        } finally {
            // The cursor is closed on every exit path, including the early null return.
            if (cursor != null) cursor.close();
        }
    }
}
