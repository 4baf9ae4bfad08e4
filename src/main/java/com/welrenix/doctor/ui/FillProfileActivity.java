/*
 * Collects a doctor's hospital, department and professional title, checks them and submits them as
 * a profile update, then moves on to the next screen. On creation it starts two background loads
 * that refresh local stores. One fetches the city and district list, which is parsed on a worker
 * thread and reports back to the main thread through mHandler. The other fetches the department
 * list. The three fields open pickers on click or focus: the hospital comes back as an EventBus
 * event or an activity result, and dialogs set the department and title ids. Register runs
 * checkData, which builds mParam, then sendMessage posts it with this activity as the response
 * listener.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.orhanobut.logger.Logger;
import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.database.AddressRecord;
import com.welrenix.doctor.entity.UpdateDoctorParam;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.utils.IntentUtils;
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
import com.welrenix.library.util.DialogUtils;
import com.welrenix.library.util.InputMethodUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public class FillProfileActivity extends DoctorBaseActivity implements View.OnFocusChangeListener, View.OnClickListener,HttpSyncHandler.OnResponseListener<Doctor>
{
    /**
     * Set from a picker event or an activity result; checkData rebuilds it from the field's text
     * with id 0 before copying it into mParam.
     */
    private Hospital mHospital;
    /**
     * Request body built by checkData only when every field passes; attemptRegister sends it.
     */
    private UpdateDoctorParam mParam;

    private View mLoginResultView;

    private EditText mDepartmentView;
    private EditText mHospitalView;
    private EditText mTitleView;

    /**
     * -1 means no selection. checkData rejects mDepartmentId or mTitleId below 0, but
     * mSecondDepartmentId is sent as it stands.
     */
    private int mSecondDepartmentId = -1;
    private int mDepartmentId = -1;
    /**
     * Index into the professionTitle string array; the title text itself is what goes into
     * ProfessionTitle.
     */
    private int mTitleId = -1;
    /**
     * The picker dialog shown most recently, kept so it can be closed before submitting and after
     * a successful update.
     */
    private Dialog mDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_profile);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives hospital
        // selections only while the activity exists.
        EventBus.getDefault().register(this);
        mHospitalView = (EditText)findViewById(R.id.et_hospital); 
        mDepartmentView = (EditText)findViewById(R.id.et_department);
        mTitleView = (EditText)findViewById(R.id.et_title);
        mLoginResultView = findViewById(R.id.layout_result);
        findViewById(R.id.btn_register).setOnClickListener(this);
        
        // Each field gets both listeners. Gaining focus opens the picker on the first tap, and a
        // click opens it again when the field already has focus.
        mDepartmentView.setOnFocusChangeListener(this);
        mHospitalView.setOnFocusChangeListener(this);
        mTitleView.setOnFocusChangeListener(this);
        mDepartmentView.setOnClickListener(this);
        mHospitalView.setOnClickListener(this);
        mTitleView.setOnClickListener(this);
        
        // Both loads start at once and run independently, each showing its own progress indicator.
        getAddressList();
        getDepartmentList();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
    @Override
    protected boolean isShowBackButton() {
        return false;
    }
    
    /**
     * Fetches the city list with Volley and shows a progress dialog. A response goes to
     * saveAddressList; a network error posts message 1, so the handler reports failure and closes
     * the dialog.
     */
    public void getAddressList() {
        //请求医院地址数据
        RequestQueue mRequestQueue = VolleyHelper.getRequestQueue();
        String REQUEST_URL = "http://api.example/api/http/city_info.php";
        JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(REQUEST_URL,
                null,
                new Response.Listener<JSONObject>() 
                {
                    @Override
                    public void onResponse(JSONObject response) {
                        saveAddressList(response);
                    }
                }, 
                new Response.ErrorListener() 
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("Error Response : " + error.toString());
                        mHandler.sendEmptyMessage(1);
                    }
        });
        // Volley delivers its callbacks later on the main thread, so showing the dialog after
        // queueing cannot race with the response.
        mRequestQueue.add(mJsonObjectRequest);
        showProgressDialog();
    }

    /**
     * Bound to the main thread's looper because the field is initialized while the activity is
     * constructed. what 0 means the address list was stored and what 1 means fetching failed or
     * the response had no cities; both close the progress dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dismissProgressDialog();
                    break;
                case 1:
                    DialogUtils.showErrorMsg(FillProfileActivity.this,"获取城市列表失败");
                    dismissProgressDialog();
                    break;
                default:
                    break;

            }
        }
    };
    /**
     * Parses on a new thread so the database writes stay off the UI thread. cities is an array of
     * one-key province objects, each mapping to an array of one-key city objects whose value is an
     * array of district names. For example {"cities":[{"P":[{"C":["D1","D2"]}]}]} stores
     * Address(P,C,D1) and Address(P,C,D2).
     */
    private void saveAddressList(final JSONObject response) {
        new Thread(new Runnable() {
            public void run() {
                if(!response.has("cities")) {
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                } else {
                    AddressRecord mRecord = new AddressRecord(FillProfileActivity.this);
                    // Cleared once before any province is inserted, so the stored list is replaced
                    // rather than appended to.
                    mRecord.clearAllData();
                    JSONArray list = response.optJSONArray("cities");
                    for(int i = 0 ;i<list.length();i++) {
                        JSONObject province = list.optJSONObject(i);
                        // Only the first key is read, so each province object is expected to hold
                        // a single entry; the same holds for city objects.
                        String provinceName = province.keys().next();
                        JSONArray cityList = province.optJSONArray(provinceName);
                        ArrayList<Address> addrList = new ArrayList<Address>();
                        for(int  j = 0 ;j<cityList.length();j++) {
                            JSONObject city = cityList.optJSONObject(j);
                            String cityName = city.keys().next();
                            JSONArray districtList = city.optJSONArray(cityName);
                            for(int k = 0 ;k<districtList.length();k++) {
                                String district = districtList.optString(k);
                                addrList.add(new Address(provinceName,cityName,district));
                            }
                        }
                        // Rows are inserted as one batch per province.
                        mRecord.insertAddressList(addrList);
                        Logger.e("DEBUG","address: "+addrList.size());
                    }
                    // Signals success so the handler closes the progress dialog.
                    Message msg = new Message();
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Loads departments through DoctorRequestHandler. On ErrorCode 0 it replaces the local
     * "doctor" department store and records the refresh time under department_update_time;
     * otherwise the error goes to ResultHandler. Both callbacks hide the loading dialog.
     */
    private void getDepartmentList() {//获取科室
        showLoadingDialog(true);
        // This local variable shadows the message Handler field inside this method.
        final DoctorRequestHandler mHandler = DoctorRequestHandler.newInstance(this);
        mHandler.getDepartmentList(0, 2, new HttpSyncHandler.OnResponseListener<ArrayList<Department>>() {
            @Override
            public void onSuccess(ResponseResult<ArrayList<Department>> result) {
                showLoadingDialog(false);
                if (result.ErrorCode != 0) {
                    ResultHandler.handleCodeError(FillProfileActivity.this, result);
                } else {
                    DepartmentDataHelper data = new DepartmentDataHelper(FillProfileActivity.this, "doctor");
                    data.clear();
                    data.insert(result.mResultResponse);
                    LocalConfig.putLong("department_update_time", System.currentTimeMillis());
                }
            }

            @Override
            public void onFailure(ResponseResult<ArrayList<Department>> errorResult) {
                showLoadingDialog(false);
                ResultHandler.handleErrorMsg(errorResult);
            }
        });
    }

    /**
     * Department picker in which confirming requires a second-level choice. With one, both ids are
     * stored and the field shows "A - B". Without one, an error is shown and mDepartmentId is
     * reset to -1, so checkData blocks registration until a full pair is picked.
     */
    private void showDepartmentWindow() {
        final DepartmentInfoView view = (DepartmentInfoView) getLayoutInflater().inflate(R.layout.view_choose_department, null);
        final CustomDialog.Builder dialog = new CustomDialog.Builder(this);
        dialog.setTitle(R.string.title_list_department).
                setContentView(view).
                setNegativeButton(R.string.btn_cancel,null);
        dialog.setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                Department one = view.getSelectedDepartment(0);
                Department two = view.getSelectedDepartment(1);
                if (two != null) {
                    mSecondDepartmentId = two.DepartmentId;
                    mDepartmentId = one.DepartmentId;
                    mDepartmentView.setText(one.DepartmentName + " - " + two.DepartmentName);
                } else {
                    DialogUtils.showErrorMsg(FillProfileActivity.this, R.string.error_subdepartment_required);
                    mDepartmentId = -1;
                }
            }
        });
        dialog.create().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
                view.stop();
            }
        });
        // Kept in mDialog so attemptRegister and onSuccess can close it if it is still showing.
        mDialog = dialog.create();
        mDialog.show();
    }

    /**
     * Title picker over the professionTitle array. If the field's current text exactly matches an
     * entry, that entry is preselected; for example, text equal to list[2] selects row 2.
     */
    private void showTitleWindow() {
        final String[] list = this.getResources().getStringArray(R.array.professionTitle);
        final SingleListView view = new SingleListView(this,list);
        String title = mTitleView.getText().toString().trim();
        if (!TextUtils.isEmpty(title))
        {
            int len = list.length;
            for (int i = 0;i<len;i++)
            {
                if (list[i].equals(title))
                {
                    view.setSelectedItem(i);
                    break;
                }
            }
        }
        mDialog = new CustomDialog.Builder(this).
                setTitle(R.string.title_list_title).
                setContentView(view).
                setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // A position below 0 means nothing was chosen, so the field is cleared and
                        // mTitleId reset, and checkData will reject it.
                        int selected = view.getSelectedPosition();
                        if (selected >= 0) {
                            mTitleView.setText(list[selected]);
                            mTitleId = selected;
                        }else {
                            mTitleView.setText("");
                            mTitleId = -1;
                        }
                        dialog.dismiss();
                    }
                }).create();
        mDialog.show();
    }

    /**
     * Checks hospital, department and title in that order. It returns the view of the first
     * missing one after showing that field's error, or null once mParam is built; callers treat
     * null as valid.
     */
    private View checkData()
    {
        View focusView = null;

        String mHospitalName = mHospitalView.getText().toString().trim();
        if (TextUtils.isEmpty(mHospitalName))
        {
            DialogUtils.showErrorMsg(this, R.string.error_hospital_required);
            focusView = mHospitalView;
            return focusView;
        }
        else
        {
            // A typed or picked name becomes a Hospital with id 0.
            mHospital = new Hospital(0, mHospitalName);
        }

        if (mDepartmentId < 0) {
            DialogUtils.showErrorMsg(FillProfileActivity.this,R.string.error_department_required);
            focusView = mDepartmentView;
            return focusView;
        }

        if (mTitleId < 0) {
            DialogUtils.showErrorMsg(FillProfileActivity.this,R.string.error_title_required);
            focusView = mTitleView;
            return focusView;
        }

        mParam = new UpdateDoctorParam();
        // DoctorId is read from the user id stored in LocalConfig.
        mParam.DoctorId = LocalConfig.getUserId();
        mParam.HospitalId = mHospital.HospitalId;
        mParam.HospitalName = mHospital.HospitalName;
        mParam.DepartmentId = mDepartmentId;
        mParam.SecondDepartmentId = mSecondDepartmentId;
        mParam.ProfessionTitle = mTitleView.getText().toString().trim();

        return focusView;
    }

    /**
     * Submits only when checkData returns null, and closes any open picker dialog first.
     */
    public void attemptRegister() {
        View focusView = checkData();
        if(focusView == null) {
            if (mDialog != null && mDialog.isShowing())
                mDialog.dismiss();
            sendMessage(mParam);
        }
    }

    /**
     * The progress dialog shown here is closed by this activity's onSuccess or onFailure.
     */
    public void sendMessage(UpdateDoctorParam mParam) {
        showProgressDialog();
        DoctorRequestHandler.newInstance(this).doctorUpdate(mParam, this);
    }

    private void toLoginActivity() {
        // Sets RESULT_OK for the caller before opening LoginActivity.
        setResult(Activity.RESULT_OK);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_done:
                toLoginActivity();
                break;
            case R.id.et_hospital:
                chooseHospital();
                break;
            case R.id.et_department:
                showDepartmentWindow();
                break;
            case R.id.et_title:
                showTitleWindow();
                break;
            case R.id.btn_register:
                // Hides the soft keyboard, then checks the fields and submits.
                InputMethodUtils.hide(getApplicationContext(), mHospitalView);
                attemptRegister();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 carries the chosen Hospital as the "data" parcelable; other codes and
        // non-OK results are ignored.
        switch (requestCode)
        {
            case 0:
                if (resultCode == Activity.RESULT_OK)
                {
                    mHospital = data.getParcelableExtra("data");
                    mHospitalView.setText(mHospital.HospitalName);
                }
                break;
        }
    }

    @Override
    public void onSuccess(ResponseResult<Doctor> result) {
        dismissProgressDialog();
        if (result.ErrorCode != 0) {
            ResultHandler.handleCodeError(this, result);
        } else {
            if (mDialog != null && mDialog.isShowing())
                mDialog.dismiss();
            DialogUtils.showErrorMsg(this, result.ErrorMessage);
            LocalConfig.saveDoctor(result.mResultResponse);
            boolean isInit = LocalConfig.getBool("isInitProfile",false);
            if(!isInit) {
                Intent intent = new Intent(this,UserInfoActivity.class);
                intent.putExtra("isInit",1);
                startActivity(intent);
            } else {
                IntentUtils.toOtherActivity(this,MainActivity.class);
            }
            finish();
        }
    }

    @Override
    public void onFailure(ResponseResult<Doctor> errorResult) {
        dismissProgressDialog();
        ResultHandler.handleErrorMsg(errorResult);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Only gaining focus opens a picker; losing focus does nothing.
        if (b)
        {
            switch (view.getId())
            {
                case R.id.et_hospital:
                    chooseHospital();
                    break;
                case R.id.et_department:
                    showDepartmentWindow();
                    break;
                case R.id.et_title:
                    showTitleWindow();
                    break;
            }
        }
    }


    /**
     * Opens AddressListActivity without waiting for a result; the pick comes back through
     * onEventMainThread.
     */
    private void chooseHospital()
    {
        IntentUtils.toOtherActivity(this,AddressListActivity.class);
    }

    /**
     * EventBus calls this on the main thread; the event's id and name replace mHospital and the
     * field text.
     */
    public void onEventMainThread(ChooseHospitalActivity.HospitalSelectedEvent event) {
        mHospital = new Hospital(event.HospitalId, event.HospitalName);
        mHospitalView.setText(mHospital.HospitalName);
    }

}
