/*
 * Collects a doctor's profile (nickname, hospital, department, professional title and head photo)
 * and submits it as an UpdateDoctorParam. Each edit or picker result calls checkField, which
 * enables the submit button only when nickname, hospital text and a department id of at least 0
 * are all present. On submit, toRequest runs checkData to build mParam and save it as a draft,
 * then checkDataAndRequest either logs in first (sendFakeLoginRequest) or goes straight to
 * updateDoctorInfo, whose response comes back to this fragment's own onSuccess or onFailure. A
 * hospital can be typed with suggestions from the local HospitalRecord table. It can also be
 * picked from a right-side drawer that walks province, city and district from an address tree
 * downloaded and stored by getAddressList and saveAddressList, then lists hospitals fetched for
 * that district. Location events from EventBus only update the status text in the action-bar menu.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.welrenix.doctor.R;
import com.welrenix.doctor.SkinApplication;
import com.welrenix.doctor.adapter.AddressEtcObservableAdapter;
import com.welrenix.doctor.adapter.AddressEtcObservableAdapter.AddressType;
import com.welrenix.doctor.adapter.AddressEtcObservableAdapter.Data;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.common.UmengEventHandler;
import com.welrenix.doctor.database.AddressRecord;
import com.welrenix.doctor.database.HospitalRecord;
import com.welrenix.doctor.databinding.FillProfileAddressEtcMenueBinding;
import com.welrenix.doctor.databinding.ItemAddressBinding;
import com.welrenix.doctor.entity.RegisterParam;
import com.welrenix.doctor.entity.UpdateDoctorParam;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.utils.BaseDialog;
import com.welrenix.doctor.view.CustomDialog;
import com.welrenix.doctor.view.DepartmentInfoView;
import com.welrenix.doctor.view.SingleListView;
import com.welrenix.library.entity.Address;
import com.welrenix.library.entity.Department;
import com.welrenix.library.entity.Doctor;
import com.welrenix.library.entity.Hospital;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.network.VolleyHelper;
import com.welrenix.library.provider.DepartmentDataHelper;
import com.welrenix.library.pushservice.PushUtils;
import com.welrenix.library.util.CameraUtils;
import com.welrenix.library.util.DialogUtils;
import com.welrenix.library.util.ImageUtils;
import com.welrenix.library.util.InputMethodUtils;
import com.welrenix.library.util.LocalPhotoLoader;
import com.welrenix.library.util.UIUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Because the fragment is itself the Doctor response listener, updateDoctorInfo passes `this` and
 * the update result arrives in onSuccess or onFailure below; the back-press callback returns the
 * registered user name to the calling activity.
 */
@Deprecated
public class FillProfileFragment extends BaseFragment implements View.OnFocusChangeListener, View.OnClickListener
        , HttpSyncHandler.OnResponseListener<Doctor>, SingleFragmentActivity.IOnBackPressedCallBack {
    private EditText mNickNameView;
    private Hospital mHospital;
    private TextView mDepartmentView;
    private TextView mTitleView;
    private ImageView mIvHeadView;
    private Button mBtnFill;
    private AutoCompleteTextView mActvHospital;
    private ArrayAdapter<String> mAdapter1;
    /**
     * Argument key for a RegisterParam Parcelable; sendFakeLoginRequest reads its credentials and
     * onBackPressed reads its user name.
     */
    public static final String KEY_TO_LOGIN_PARAM = "key_to_login_param";
    private String mDepartmentName;
    /**
     * -1 means nothing chosen; showDepartmentWindow sets it from the second-level department when
     * one is picked.
     */
    private int mSecondDepartmentId = -1;
    /**
     * Any value below 0 counts as no department, so checkField keeps the submit button disabled
     * and checkData(true) refuses to build the request.
     */
    private int mDepartmentId = -1;
    /**
     * Holds the position of the chosen entry in the professionTitle string array, or -1 when none
     * is chosen.
     */
    private int mTitleId = -1;
    private DepartmentDataHelper mDepartmentHelper;

    /**
     * Set in each onResume; sendUmentEvent reports the milliseconds between this and a successful
     * update.
     */
    long start= 0;
    private Dialog mDialog;
    private String mTitle;//职称
    /**
     * Head image string restored from a draft or saved state; checkData sends it only when no new
     * photo path is set.
     */
    private String mHead;
    /**
     * Doctor whose DoctorId and PushToken updateDoctorInfo copies into mParam; set after the login
     * in sendFakeLoginRequest or from LocalConfig in checkDataAndRequest.
     */
    Doctor doctor = null;
    private View mRootView;
    private View mVgLocation;
    private DrawerLayout drawerLayout;
    ItemAddressBinding itemAddressEtcListHeaderBinding;
    private AddressEtcObservableAdapter adapter;
    /**
     * The province, city and district picked so far in the address drawer; getHospital receives
     * all three once a district is clicked.
     */
    String province;
    String city;
    String district;

    /**
     * Both parameters go unused and no arguments are attached, so a caller that needs
     * KEY_TO_LOGIN_PARAM must call setArguments itself.
     */
    public static FillProfileFragment newInstance(String param1, String param2) {
        FillProfileFragment fragment = new FillProfileFragment();

        return fragment;
    }

    public FillProfileFragment() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment layout is returned here, but views are looked up only in onActivityCreated,
        // once getView() returns it.
        View view = inflater.inflate(R.layout.fragment_fill_profile, container, false);

        ((SkinApplication)getActivity().getApplication()).startLocation();
        // The cast requires the host to be a DoctorBaseActivity; the location menu is placed
        // centred in its action-bar right slot and that slot is made visible.
        FrameLayout frameLayout = ((DoctorBaseActivity) getActivity()).getActionBarVgRight();
        fillProfileAddressEtcMenueBinding = DataBindingUtil.inflate(inflater, R.layout.view_fillprofile_address_menu, container, false);
        View menu = fillProfileAddressEtcMenueBinding.getRoot();
        fillProfileAddressEtcMenueBinding.setStatusMsg(getString(R.string.tip_locaton_ing));
        mVgLocation = menu.findViewById(R.id.vg_location);
        mVgLocation.setOnClickListener(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        frameLayout.addView(menu, layoutParams);
        frameLayout.setVisibility(View.VISIBLE);
        // The address tree is downloaded again on every view creation, and a loading dialog stays
        // up until it is stored or the request fails.
        getAddressList();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so hospital and location events are
        // delivered only between these two calls.
        EventBus.getDefault().register(this);

        getActivity().setTitle(R.string.titile_fill_profile_new);

        mRootView = getView();

        // Must run before the location menu can be tapped, because the vg_location branch of
        // onClick uses the drawerLayout and adapter set up there.
        initAddressEtcList();

        mIvHeadView = (ImageView) mRootView.findViewById(R.id.iv_user_head);
        mActvHospital = (AutoCompleteTextView) mRootView.findViewById(R.id.actv_hospital);
        mActvHospital.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        initHosipitalView();
        // Set after initHosipitalView, so this listener takes the place of the trimming one
        // installed there; a tap on the hospital field goes to onClick's actv_hospital branch,
        // which opens the address drawer.
        mActvHospital.setOnClickListener(this);
        mDepartmentView = (TextView) mRootView.findViewById(R.id.et_department);
        mTitleView = (TextView) mRootView.findViewById(R.id.et_title);
        mNickNameView = (EditText) mRootView.findViewById(R.id.et_name);
        // Every edit to the nickname re-evaluates whether the submit button may be enabled.
        mNickNameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkField();
            }
        });

        mBtnFill = (Button) mRootView.findViewById(R.id.btn_register);
        mBtnFill.setOnClickListener(this);
        mDepartmentView.setOnClickListener(this);
        mTitleView.setOnClickListener(this);
        mIvHeadView.setOnClickListener(this);
        mDepartmentHelper = new DepartmentDataHelper(getActivity(), "doctor");

        // Values are applied in layers: first the locally saved draft, then any saved instance
        // state, then the stored doctor's name, hospital and title. When the instance state holds
        // no "param" string, the early return skips the doctor fill and the final checkField.
        initData(getProfileEmpInfo());
        // Passing false refreshes the local department table without opening the picker.
        getDepartmentList(false);
        if (savedInstanceState != null) {

            String json = savedInstanceState.getString("param");
            if (TextUtils.isEmpty(json)) return;
            initData(new Gson().fromJson(json, UpdateDoctorParam.class));
            // Restoring the path lets checkData still compress a photo taken before the fragment
            // was recreated.
            mImgPath = savedInstanceState.getString("img_path");
        }
        Doctor doctor = getDoctor();
        if (doctor != null) {
            mNickNameView.setText(TextUtils.isEmpty(doctor.NickName) ? "" : doctor.NickName);
            mActvHospital.setText(TextUtils.isEmpty(doctor.HospitalName) ? "" : doctor.HospitalName);
            // A negative DepartmentId on the stored doctor leaves the department chosen by the
            // draft or saved state in place.
            if (doctor.DepartmentId >= 0) {
                mDepartmentView.setText(TextUtils.isEmpty(doctor.DepartmentName) ? "" : doctor.DepartmentName);
                mDepartmentId = doctor.DepartmentId;
            }
            mTitleView.setText(TextUtils.isEmpty(doctor.ProfessionTitle) ? "" : doctor.ProfessionTitle);
        }
        checkField();
    }

    /**
     * Copies a saved parameter object into both the views and the fields that checkData reads
     * back. A null argument changes nothing. A non-empty Head string is decoded to a bitmap for
     * display and also kept in mHead, so an unchanged photo is sent again.
     */
    private void initData(UpdateDoctorParam mParam) {
        if (mParam == null) return;
        mNickNameView.setText(TextUtils.isEmpty(mParam.NickName) ? "" : mParam.NickName);
        mActvHospital.setText(TextUtils.isEmpty(mParam.HospitalName) ? "" : mParam.HospitalName);
        mDepartmentView.setText(TextUtils.isEmpty(mParam.DepartmentName) ? "" : mParam.DepartmentName);
        mTitleView.setText(TextUtils.isEmpty(mParam.ProfessionTitle) ? "" : mParam.ProfessionTitle);
        mDepartmentId = mParam.DepartmentId;
        mTitleId = mParam.ProfessionTitleId;
        if (!TextUtils.isEmpty(mParam.Head)) {
            mIvHeadView.setImageBitmap(ImageUtils.string2Bitmap(mParam.Head));
        }

        mDepartmentId = mParam.DepartmentId;
        mDepartmentName = mParam.DepartmentName;
        mSecondDepartmentId = mParam.SecondDepartmentId;
        mTitleId = mParam.ProfessionTitleId;
        mTitle = mParam.ProfessionTitle;
        mHead = mParam.Head;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.e("======>onSaveInstanceState()");
        checkData(false);
        outState.putString("param", mParam.toStringNative());
        outState.putString("img_path", mImgPath);
    }


    private void initHosipitalView() {
        // The adapter starts with no cursor; suggestions exist only after the filter has run a
        // query.
        mActvHospital.setAdapter(new SimpleCursorAdapter(getActivity(), R.layout.item_hospital_choose, null, new String[]{"HospitalName"}, new int[]{R.id.tv_hospital}, 0) {
            int lastCount = 0;
            float itemHeight = 0;
            int lineSpacing = 0;

            {
                // itemHeight is the dimension in pixels and lineSpacing is 2dp converted to
                // pixels; for example, 40px rows with 4px spacing cap the drop-down at 5 × 44 =
                // 220px.
                itemHeight = FillProfileFragment.this.getResources().getDimension(R.dimen.height_item_hospital_choose);
                lineSpacing = UIUtils.dip2Px(FillProfileFragment.this.getActivity(), 2);
            }

            @Override
            public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
                Cursor cursor;
                // An empty constraint falls back to the base CursorAdapter query, which returns
                // the current cursor because no filter query provider is set; other input queries
                // up to 50 hospitals matching the trimmed text.
                if (TextUtils.isEmpty(constraint)) {
                    cursor = super.runQueryOnBackgroundThread(constraint);
                } else {
                    Logger.i("CursorAdapter: runQueryOnBackgroundThread() -> " + constraint.toString());
                    HospitalRecord hospitalRecord = new HospitalRecord(getActivity());
                    cursor = hospitalRecord.getHospitalCursor(constraint.toString().trim(), 50);
                }
                return cursor;
            }

            /**
             * Limits the drop-down to five rows when there are more results,
             * otherwise lets it wrap its content.
             */
            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                super.bindView(view, context, cursor);
                // bindView runs for each visible row, so the height is changed only when the
                // result count differs from the last one seen. For example, counts of 8 then 8
                // leave the height alone, while 8 then 3 switches it back to wrap content.
                int size = getCount();
                if (size > 5) {
                    if (lastCount != size)
                        mActvHospital.setDropDownHeight((int) (5 * (itemHeight + lineSpacing)));
                } else {
                    if (lastCount != size)
                        mActvHospital.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                lastCount = size;
            }
        });
        mActvHospital.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SimpleCursorAdapter adapter = (SimpleCursorAdapter) parent.getAdapter();
                // The item is the adapter's cursor, which is moved to the clicked position before
                // the HospitalName column is read.
                Cursor cursor = (Cursor) adapter.getItem(position);
                cursor.moveToPosition(position);
                String hosipatalName = cursor.getString(cursor.getColumnIndex("HospitalName"));
                mActvHospital.setText(hosipatalName);
                Spannable s = mActvHospital.getText();
                // Moves the caret to the end of the inserted name, then re-checks the required
                // fields because the hospital text has changed.
                Selection.setSelection(s, s.length());
                checkField();
            }
        });
        mActvHospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Spannable editable = mActvHospital.getText();
                String t = editable.toString().trim();
                if (!TextUtils.isEmpty(t)) {
                    mActvHospital.setText(t);
                    editable = mActvHospital.getText();
                    Selection.setSelection(editable, editable.length());
                }
            }
        });
        mActvHospital.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit to the hospital text, including picks from the drop-down,
                // re-evaluates the submit button.
                checkField();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        start = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A successful response replaces the whole local department table (clear, then insert) and
     * records the refresh time under "department_update_time". isShowDialog is true only when the
     * department click found the table empty, so the picker opens once the data is there.
     */
    private void getDepartmentList(final boolean isShowDialog) {
        showLoadingDialog();
        DoctorRequestHandler.newInstance(getActivity()).getDepartmentList(0, 2, new HttpSyncHandler.OnResponseListener<ArrayList<Department>>() {
            @Override
            public void onSuccess(ResponseResult<ArrayList<Department>> result) {
                dismissDialog();
                if (result.ErrorCode != 0) {
                    ResultHandler.handleCodeError(getActivity(), result);
                }else {
                    mDepartmentHelper.clear();
                    mDepartmentHelper.insert(result.mResultResponse);
                    LocalConfig.putLong("department_update_time", System.currentTimeMillis());
                    if (isShowDialog) {
                        showDepartmentWindow();
                    }
                }
            }

            @Override
            public void onFailure(ResponseResult<ArrayList<Department>> errorResult) {
                dismissDialog();
                ResultHandler.handleErrorMsg(errorResult);
            }
        });
    }

    private void showDepartmentWindow() {
        // The dialog offers two department levels; index 0 is the top-level department and index 1
        // the sub-department.
        final DepartmentInfoView view = (DepartmentInfoView) LayoutInflater.from(getActivity()).inflate(R.layout.view_choose_department, null);
        CustomDialog.Builder dialog = new CustomDialog.Builder(getActivity());
        dialog.setTitle(R.string.title_list_department).setContentView(view)
                .setNegativeButton(R.string.btn_cancel, null);
        dialog.setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                Department d1 = view.getSelectedDepartment(0);
                Department d2 = view.getSelectedDepartment(1);

                // A sub-department is required. Without one, the department id goes back to -1,
                // the button stays disabled and an error message is shown. With one, both names
                // are joined with " - ", e.g. "A - B".
                if (d2 != null) {
                    mSecondDepartmentId = d2.DepartmentId;
                    mDepartmentId = d1.DepartmentId;
                    mDepartmentName = d1.DepartmentName + " - " + d2.DepartmentName;
                    mDepartmentView.setText(mDepartmentName);
                } else {
                    DialogUtils.showErrorMsg(getActivity(), R.string.error_subdepartment_required);
                    mDepartmentId = -1;
                    mDepartmentName = "";
                }
            }
        });
        dialog.create().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                checkField();
                dialogInterface.dismiss();
                view.stop();
            }
        });
        mDialog = dialog.create();
        mDialog.show();
    }

    /**
     * Preselects the list entry whose text equals the current title field, so reopening the dialog
     * shows the earlier choice.
     */
    private void showTitleWindow() {
        final String[] list = getResources().getStringArray(R.array.professionTitle);
        final SingleListView view = new SingleListView(getActivity(), list);
        String title = mTitleView.getText().toString().trim();
        if (!TextUtils.isEmpty(title)) {
            int len = list.length;
            for (int i = 0; i < len; i++) {
                if (list[i].equals(title)) {
                    view.setSelectedItem(i);
                    break;
                }
            }
        }
        mDialog = new CustomDialog.Builder(getActivity()).setTitle(R.string.title_list_title).setContentView(view).setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // The selected position doubles as the title id; for example, picking the third
                // entry stores mTitleId = 2. With no selection the title is cleared and the id
                // becomes -1.
                int selected = view.getSelectedPosition();
                if (selected >= 0) {
                    mTitle = list[selected];
                    mTitleView.setText(mTitle);
                    mTitleId = selected;
                } else {
                    mTitle = "";
                    mTitleView.setText(mTitle);
                    mTitleId = -1;
                }
                dialog.dismiss();
                checkField();
            }
        }).create();
        mDialog.show();
    }

    /**
     * Built by checkData and read by onSaveInstanceState, saveProfileEmpInfo and updateDoctorInfo;
     * updateDoctorInfo requires it to have been built already.
     */
    private UpdateDoctorParam mParam;

    /**
     * File path of the captured or picked photo; empty while no new photo has been chosen.
     */
    private String mImgPath = "";

    /**
     * Returns mNickNameView when a required field is missing, using the same rules as checkField,
     * and returns null once mParam is built. Only the checked path saves the draft. The hospital
     * always gets id 0, with only the typed name. A new photo is compressed with
     * ImageUtils.compressBitmap (300, 300, 80), otherwise the earlier head string is reused,
     * otherwise Head is left unset.
     */
    private View checkData(boolean isCheck) {
        String nickName;
        if (isCheck) {
            nickName = mNickNameView.getText().toString().trim();
            String mHospitalName = mActvHospital.getText().toString().trim();
            if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(mHospitalName) || mDepartmentId < 0) return mNickNameView;
            mHospital = new Hospital(0, mHospitalName);
        } else {
            nickName = mNickNameView.getText().toString().trim();
            String mHospitalName = mActvHospital.getText().toString().trim();
            mHospital = new Hospital(0, TextUtils.isEmpty(mHospitalName) ? "" : mHospitalName);
        }

        mParam = new UpdateDoctorParam();
        mParam.NickName = nickName;
        mParam.DoctorId = LocalConfig.getUserId();
        mParam.HospitalId = mHospital.HospitalId;
        mParam.HospitalName = mHospital.HospitalName;
        mParam.DepartmentId = mDepartmentId;
        mParam.DepartmentName = mDepartmentName;
        mParam.SecondDepartmentId = mSecondDepartmentId;
        mParam.ProfessionTitle = mTitleView.getText().toString().trim();
        mParam.ProfessionTitleId = mTitleId;
        if (!TextUtils.isEmpty(mImgPath)) {
            mParam.Head = ImageUtils.compressBitmap(mImgPath, 300, 300, 80);
            Logger.w("Head-Length: " + mParam.Head.length() + "Byte , " + mParam.Head.length() / 1024 + "KB");
        } else if (!TextUtils.isEmpty(mHead)) {
            mParam.Head = mHead;
            Logger.w("Head-Length: " + mParam.Head.length() + "Byte , " + mParam.Head.length() / 1024 + "KB");
        }
        if (isCheck) saveProfileEmpInfo();
        return null;
    }

    /**
     * Title and photo are optional; only nickname, hospital text and a department id of at least 0
     * decide whether the button is enabled and clickable.
     */
    private void checkField() {
        String nickName = mNickNameView.getText().toString().trim();
        String hosipitalName = mActvHospital.getText().toString().trim();
        if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(hosipitalName) || mDepartmentId < 0) {
            mBtnFill.setEnabled(false);
            mBtnFill.setClickable(false);
        } else {
            mBtnFill.setEnabled(true);
            mBtnFill.setClickable(true);
        }
    }

    private void saveProfileEmpInfo() {
        // The draft is stored as a single JSON string under "Doctor_Profile_Info" and read back by
        // getProfileEmpInfo.
        LocalConfig.putString("Doctor_Profile_Info", mParam.toStringNative());
    }

    private UpdateDoctorParam getProfileEmpInfo() {
        // With no saved draft the default "{}" still gives a parameter object, so initData runs
        // with that object's default field values.
        String json = LocalConfig.getString("Doctor_Profile_Info", "{}");
        return new Gson().fromJson(json, UpdateDoctorParam.class);
    }

    /**
     * Logs in with the credentials passed in the arguments and keeps the loading dialog from
     * checkDataAndRequest open through the update. On success it clears the session, stores the
     * token and the doctor, then starts the update. A nonzero error code or a failure closes the
     * dialog and stops here.
     */
    private void sendFakeLoginRequest() {
        RegisterParam registerParam = getArguments().getParcelable(KEY_TO_LOGIN_PARAM);
        DoctorRequestHandler.newInstance(getActivity()).doctorLogin(registerParam.UserName, registerParam.Password, new HttpSyncHandler.OnResponseListener<Doctor>() {
            @Override
            public void onSuccess(ResponseResult<Doctor> result) {
                if (result.ErrorCode != 0) {
                    dismissDialog();
                    ResultHandler.handleErrorMsg(new ResponseResult<Doctor>());
                    return;
                } else {
                    doctor = result.mResultResponse;
                    SkinApplication.getInstance().clearSession();
                    LocalConfig.setUserToken(result.mResultResponse.Token);
                    LocalConfig.saveDoctor(result.mResultResponse);
                    //先注册推送，再操作。
                    PushUtils.registerPush(getActivity());
                    updateDoctorInfo();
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
     * The user counts as logged in only if LocalConfig holds a doctor with DoctorId above 0. The
     * loading dialog shown here is closed by the login or update callbacks.
     */
    public void checkDataAndRequest() {
        getDoctor();
        Doctor doctor = LocalConfig.getDoctor();
        boolean isLoginStatus;
        if (doctor != null && doctor.DoctorId > 0) {
            isLoginStatus = true;
        } else isLoginStatus = false;
        showLoadingDialog();
        if (!isLoginStatus) {
            sendFakeLoginRequest();
        } else {
            this.doctor = doctor;
            updateDoctorInfo();
        }
    }

    /**
     * Does nothing when checkData finds a required field missing; otherwise it closes any open
     * picker dialog before sending.
     */
    public void toRequest() {
        View focusView = checkData(true);
        if (focusView == null) {
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
            checkDataAndRequest();
        }
    }

    /**
     * Requires both mParam and doctor to be set; the server response goes to this fragment's
     * onSuccess or onFailure.
     */
    private void updateDoctorInfo() {
        mParam.DoctorId = doctor.DoctorId;
        mParam.PushToken = doctor.PushToken;
        DoctorRequestHandler.newInstance(getActivity()).doctorUpdate(mParam, this);
    }


    private void toLoginActivity() {
        getActivity().setResult(Activity.RESULT_OK);
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // The department branch downloads the list first when the local table is empty. The
        // hospital field hides the keyboard and forwards to the location menu. The location menu
        // toggles the drawer: it closes the drawer if open, otherwise it starts a new walk at the
        // province list.
        switch (view.getId()) {
            case R.id.btn_done:
                toLoginActivity();
                break;
            case R.id.et_department:
                if (mDepartmentHelper.getDepartmentCount() <= 0) {
                    getDepartmentList(true);
                } else {
                    showDepartmentWindow();
                }
                break;
            case R.id.et_title:
                showTitleWindow();
                break;
            case R.id.btn_register:
                InputMethodUtils.hide(getActivity().getApplicationContext(), mActvHospital);
                toRequest();
                break;
            case R.id.iv_user_head:
                showCaptureDialog();
                break;
            case R.id.actv_hospital:
                InputMethodUtils.hide(getActivity(), mNickNameView);
                mVgLocation.performClick();
                break;
            case R.id.vg_location:
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                    return;
                }
                AddressType next = AddressType.PROVINCE;
                showAddressEtcList(next, "", next.des);
                break;
        }
    }

    /**
     * The duration is the time since the last onResume, cast to int; for example, 95 000 ms gives
     * 95000. It reads the doctor id from LocalConfig, which the login path and the update success
     * have saved by this point.
     */
    private void sendUmentEvent() {
        long end = System.currentTimeMillis();
        InputMethodUtils.hide(getActivity().getApplicationContext(), mNickNameView);
        HashMap<String, String> map = new HashMap<>();
        map.put("doctor_id", "" + LocalConfig.getDoctor().DoctorId);
        UmengEventHandler.submitEventValue(getActivity().getApplicationContext(), "dr_re002", map,(int) (end - start));
    }

    /**
     * On success it closes any picker, records the timing event, shows the server's message,
     * stores the returned doctor, sets "isInitProfile" to true and shows the completion dialog.
     */
    @Override
    public void onSuccess(ResponseResult<Doctor> result) {
        dismissDialog();
        if (result.ErrorCode != 0) {
            ResultHandler.handleCodeError(getActivity(), result);
        } else {
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
            sendUmentEvent();
            DialogUtils.showErrorMsg(getActivity(), result.ErrorMessage);
            LocalConfig.saveDoctor(result.mResultResponse);

            LocalConfig.putBool("isInitProfile", true);
            alertProfileOkDialog();

        }
    }

    @Override
    public void onFailure(ResponseResult<Doctor> errorResult) {
        dismissDialog();
        ResultHandler.handleErrorMsg(errorResult);
    }

    /**
     * Hides the action bar and the form content and swallows the back key, so btn_ok is the only
     * way forward.
     */
    private void alertProfileOkDialog() {
        ActionBar actionBar = ((DoctorBaseActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) actionBar.hide();
        mRootView.findViewById(R.id.vg_con).setVisibility(View.INVISIBLE);

        final BaseDialog baseDialog = new BaseDialog(getActivity()) {
            @Override
            public int setContentView() {
                return R.layout.dialog_profile_ok;
            }

            @Override
            public List<Integer> setGoneViewList() {
                return null;
            }
        };
        baseDialog.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    return true;
                }
                return false;
            }
        });
        baseDialog.layoutView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMainPage(baseDialog);
            }
        });

    }

    /**
     * Opens MainActivity, closes the dialog, posts LoginActivity.FinishActivity on EventBus for
     * any subscriber, and then finishes the host activity.
     */
    private void toMainPage(BaseDialog bd) {
        toOtherActivity(MainActivity.class);
        if (bd != null) {
            bd.dialog.dismiss();
        }
        EventBus.getDefault().post(new LoginActivity.FinishActivity());
        getActivity().finish();
    }

    @Override
    public void onFocusChange(View view, boolean isFocus) {
        if (isFocus) {
            switch (view.getId()) {
                case R.id.actv_hospital:
                    mActvHospital.requestFocus();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * EventBus callback
     *
     * @param event
     */
    public void onEventMainThread(ChooseHospitalActivity.HospitalSelectedEvent event) {
        // Keeps the id and name from a hospital picked on another screen.
        mHospital = new Hospital(event.HospitalId, event.HospitalName);
    }

    /**
     * The storage check covers both buttons: btn_camera has no break and falls into the
     * btn_gallery case, where the id is tested again. iv_close only dismisses the dialog. The
     * camera path is stored before capture and the image is shown in onActivityResult.
     */
    private void showCaptureDialog() {
        final BaseDialog baseDialog = new BaseDialog(getActivity()) {
            @Override
            public int setContentView() {
                return R.layout.dialog_headerimg_choose;
            }

            @Override
            public List<Integer> setGoneViewList() {
                return null;
            }
        };
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseDialog.dialog.dismiss();
                switch (v.getId()) {
                    case R.id.btn_camera:

                    case R.id.btn_gallery:
                        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            showToast(R.string.error_no_media);
                            return;
                        }
                        if (v.getId() == R.id.btn_camera) {
                            mImgPath = CameraUtils.openCamera(FillProfileFragment.this, REQCODE_IMAGE_CAPTURE);
                        } else if (v.getId() == R.id.btn_gallery) {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, REQCODE_PHOTO_GALLERY);
                        }
                        break;
                }
            }
        };
        baseDialog.layoutView.findViewById(R.id.iv_close).setOnClickListener(clickListener);
        baseDialog.layoutView.findViewById(R.id.btn_camera).setOnClickListener(clickListener);
        baseDialog.layoutView.findViewById(R.id.btn_gallery).setOnClickListener(clickListener);
    }

    /**
     * The two request codes (10 and 11) let onActivityResult tell a camera capture from a gallery
     * pick.
     */
    private static final int REQCODE_IMAGE_CAPTURE = 10;
    private static final int REQCODE_PHOTO_GALLERY = REQCODE_IMAGE_CAPTURE + 1;
    private LocalPhotoLoader.OnLoadPhotoListener mListener = new LocalPhotoLoader.OnLoadPhotoListener() {
        @Override
        public void onLoadBegin() {
        }

        @Override
        public void onLoadComplete() {
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. A gallery Uri is resolved to a file path through the DATA
        // column, with the cursor closed in finally. A capture reads the photo's rotation degree
        // so the preview is shown upright.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQCODE_PHOTO_GALLERY) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                Cursor c = null;
                try {
                    c = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    if (c != null && c.moveToFirst()) {
                        int columnIndex = c.getColumnIndexOrThrow(filePathColumn[0]);
                        mImgPath = c.getString(columnIndex);
                        LocalPhotoLoader.getInstance().loadImage(mIvHeadView, mImgPath, mListener);
                    }
                } finally {
                    if (c != null) c.close();
                }
            } else if (requestCode == REQCODE_IMAGE_CAPTURE && !TextUtils.isEmpty(mImgPath)) {
                int degree = ImageUtils.readPictureDegree(mImgPath);
                LocalPhotoLoader.getInstance().loadImage(mIvHeadView, mImgPath, degree, null, mListener);
            } else super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.e("======>onDetach()");
    }

    /**
     * When registration parameters are present, the user name is saved and returned with
     * RESULT_OK, so the caller can use it.
     */
    @Override
    public void onBackPressed( String acTitle) {
        Bundle bn =getArguments();
        if (bn != null) {
            RegisterParam registerParam = bn.getParcelable(KEY_TO_LOGIN_PARAM);
            if (registerParam != null) {
                LocalConfig.putString("user_name", registerParam.UserName);
                Intent mIntent = new Intent();
                mIntent.putExtra("user_name", registerParam.UserName);
                getActivity().setResult(Activity.RESULT_OK, mIntent);
            }
        }
    }
    /**
     * Fetches the full address tree each time the view is created. The loading dialog shown here
     * is dismissed in saveAddressList once storing ends, or at once when the request fails.
     */
    private void getAddressList() {
        RequestQueue mRequestQueue = VolleyHelper.getRequestQueue();
        JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest("http://api.doctor-portal.example/api/http/city_info.php", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.e("DEBUG", "address: onResponse->toSave()");
                        // Parsing and storing happen on a background task in saveAddressList,
                        // which also closes the loading dialog.
                        saveAddressList(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("DEBUG", "address: ->onErrorResponse()");
                dismissDialog();
            }
        });
        mRequestQueue.add(mJsonObjectRequest);
        showLoadingDialog();
    }

    /**
     * Expects {"cities":[{province:[{city:[district,...]}]}]}, where each province and city object
     * has a single key. For example, {"cities":[{"A":[{"B":["C","D"]}]}]} stores the rows (A,B,C)
     * and (A,B,D). The table is cleared first and each province is inserted in one batch. A
     * response with no "cities" key returns 1 and leaves the table untouched. The dialog is closed
     * in either case.
     */
    private void saveAddressList(final JSONObject response) {
        new AsyncTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {

                if (!response.has("cities")) return 1;
                AddressRecord mRecord = new AddressRecord(getActivity());
                mRecord.clearAllData();
                JSONArray list = response.optJSONArray("cities");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject province = list.optJSONObject(i);
                    String provinceName = province.keys().next();
                    JSONArray cityList = province.optJSONArray(provinceName);
                    ArrayList<Address> addrList = new ArrayList<Address>();

                    int cityCount = cityList.length();
                    for (int j = 0; j < cityCount; j++) {
                        JSONObject city = cityList.optJSONObject(j);
                        String cityName = city.keys().next();

                        JSONArray districtList = city.optJSONArray(cityName);

                        int districtCount = districtList.length();
                        for (int k = 0; k < districtCount; k++) {
                            String district = districtList.optString(k);
                            addrList.add(new Address(provinceName, cityName, district));
                        }
                    }
                    mRecord.insertAddressList(addrList);
                    Logger.e("DEBUG", "address: " + addrList.size());
                }

                return 0;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                dismissDialog();
                if (result == 0) {

                }
            }
        }.execute();
    }
    /**
     * The header row is not selectable and shows the current level's title. Click positions are
     * offset by the header count before the adapter is indexed. A province or city click stores
     * the name and lists the next level keyed by that name. A district click starts the hospital
     * request. A hospital click fills the field, closes the drawer and re-checks the form.
     */
    private void initAddressEtcList() {
        drawerLayout = (DrawerLayout) getView().findViewById(R.id.drawerLayout);
        ListView listView = (ListView) getView().findViewById(R.id.listview);
        adapter = new AddressEtcObservableAdapter(
                getActivity(), new ObservableArrayList<Data>());

        itemAddressEtcListHeaderBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.item_address_list_new,
                listView, false);
        itemAddressEtcListHeaderBinding.setIsHeaderView(true);

        itemAddressEtcListHeaderBinding.tvShow.setTextColor(getResources().getColor(R.color.privacy_text));

        listView.addHeaderView(itemAddressEtcListHeaderBinding.getRoot(), null, false);
        listView.setAdapter(adapter);
        final int headerCount = listView.getHeaderViewsCount();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                AddressEtcObservableAdapter.Data e = adapter.getItem(position - headerCount);
                if (e.type == AddressType.PROVINCE) {
                    province = e.data;
                } else if(e.type == AddressType.CITY) {
                    city = e.data;
                } else if(e.type == AddressType.DISTRICT) {
                    district = e.data;
                    // After starting the request the code still goes on to showAddressEtcList for
                    // the type after DISTRICT; the fetched hospitals are shown again from
                    // getHospital's callback once they arrive.
                    getHospital(province, city, district);
                } else if (e.type == AddressType.HOSPITAL) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                    mActvHospital.setText(e.data);
                    checkField();
                    return;
                }
                AddressType next = AddressType.get(e.type.order + 1);
                showAddressEtcList(next,
                        TextUtils.isEmpty(e.data)?"" : e.data,
                        next.des);
            }
        });
    }

    /**
     * Filled by getHospital and read by the HOSPITAL case of showAddressEtcList.
     */
    List<Hospital> hospitalsList = new ArrayList<>();
    private void getHospital(String province, String city, String district) {
        showLoadingDialog();
        DoctorRequestHandler.newInstance(getActivity()).getHospitalList(
                province, city, district,
                new HttpSyncHandler.OnResponseListener<ArrayList<Hospital>>() {
                    @Override
                    public void onSuccess(ResponseResult<ArrayList<Hospital>> result) {
                        dismissDialog();
                        // The hospital list opens only when the error code is 0 and the list is
                        // non-empty; an empty list goes to the error handler like an error code
                        // does.
                        hospitalsList =  result == null?null
                                :result.mResultResponse;
                        if (result.ErrorCode == 0 && hospitalsList != null && !hospitalsList.isEmpty()) {
                            AddressType next = AddressType.HOSPITAL;
                            showAddressEtcList(next, "", next.des);
                        }else {
                            ResultHandler.handleCodeError(getActivity(), result);
                        }
                    }

                    @Override
                    public void onFailure(ResponseResult<ArrayList<Hospital>> errorResult) {
                        dismissDialog();
                        ResultHandler.handleErrorMsg(errorResult);
                    }
                });
    }

    /**
     * The key is the parent name: the province for cities and the city for districts. HOSPITAL
     * ignores the key and uses hospitalsList. If the data is null or empty the method returns
     * before touching the adapter or the drawer, so the previous level stays on screen. Null and
     * empty names are skipped, and the adapter's rows are replaced rather than appended.
     */
    private void showAddressEtcList(final AddressType type, String key, String title) {
        ObservableArrayList<Data> list = new ObservableArrayList<>();
        AddressRecord mRecord = new AddressRecord(getActivity());

        List<String> data = new ArrayList<>();

        switch (type) {
            case PROVINCE:
                data = mRecord.getProvinceList();
                break;
            case CITY:
                data = mRecord.getCityList(key);
                break;
            case DISTRICT:
                data = mRecord.getDistrictList(key);
                break;
            case HOSPITAL:
                if (hospitalsList != null) {
                    for (Hospital h : hospitalsList) {
                        data.add(h.HospitalName);
                    }
                }
                break;
        }
        if (data == null || data.isEmpty() ) return;
        for (String s : data) {
            if (s == null  || TextUtils.isEmpty(s) ) continue;
            Data e = new Data(type, s);
            list.add(e);
        }
        itemAddressEtcListHeaderBinding.setShowString(title);
        adapter.addDataAfterClean(list);
        adapter.notifyDataSetChanged();
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    private FillProfileAddressEtcMenueBinding fillProfileAddressEtcMenueBinding;
    /**
     * Latest location result; cityBD becomes the menu's status text.
     */
    String provinceBD;
    String cityBD;
    String districtBD;
    /**
     * True only after an event that carried both a province and a city.
     */
    boolean isGPS = false;
    /**
     * location
     *
     * @param event
     */
    public void onEventMainThread(SkinApplication.OnLocationChangedEvent event) {
        if (event.bdLocation == null || TextUtils.isEmpty(event.bdLocation.getProvince()) || TextUtils.isEmpty(event.bdLocation.getCity())) {
            fillProfileAddressEtcMenueBinding.setStatusMsg(getString(R.string.tip_locaton_no));
            isGPS = false;
            return;
        } else {
            isGPS = true;
            provinceBD = event.bdLocation.getProvince();
            cityBD = event.bdLocation.getCity();
            districtBD = event.bdLocation.getDistrict();
            fillProfileAddressEtcMenueBinding.setStatusMsg(cityBD);
            Logger.e("DEBUG", event.bdLocation.getProvince()
                    + " , " + event.bdLocation.getCity()
                    + " , " + event.bdLocation.getDistrict());
        }
    }


}
