/*
 * Shows the hospitals for an address passed in the "data" extra and lets the doctor either tap one
 * or type a new name. onCreate starts the request, onSuccess stores the returned list and builds
 * the ListView from its names, and onItemClick or the add button hands the chosen hospital to
 * sendSelectedHospital. That method posts a HospitalSelectedEvent on the default EventBus and
 * closes the page, so the result goes to bus subscribers and not through setResult. The text
 * watcher only shows or hides the clear button.
 */
package com.welrenix.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.library.entity.Address;
import com.welrenix.library.entity.Hospital;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.InputMethodUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 选择医院页面
 *
 */
public class ChooseHospitalActivity extends DoctorBaseActivity
        implements AdapterView.OnItemClickListener, View.OnClickListener, TextWatcher
        , HttpSyncHandler.OnResponseListener<ArrayList<Hospital>> {

    /**
     * Filled only in onSuccess; adapter rows are built from it in the same order, so a row
     * position is also an index into this list.
     */
    private ArrayList<Hospital> mList;
    private ArrayAdapter<String> mAdapter;
    private ListView mListView;
    private EditText mInputView;
    private View mClearView;
    /**
     * Read from the "data" extra; getHospitalList dereferences its fields, so the extra must be
     * present.
     */
    private Address mAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_list);

        findViewById(R.id.btn_add).setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.listView_template);
        mInputView = (EditText) findViewById(R.id.et_input_extra);
        mInputView.addTextChangedListener(this);
        mClearView = findViewById(R.id.iv_search_clear1);
        // Starts hidden because the input starts empty; afterTextChanged keeps it in step with the
        // text from then on.
        mClearView.setVisibility(View.GONE);
        mClearView.setOnClickListener(this);
        Intent intent = getIntent();
        mAddress = intent.getParcelableExtra("data");
        // No adapter or item listener exists until onSuccess runs, so rows cannot be tapped before
        // data arrives.
        getHospitalList();
    }

    private void getHospitalList() {
        showLoadingDialog(true);
        DoctorRequestHandler.newInstance(this)
                .getHospitalList(mAddress.Province, mAddress.City, mAddress.District, this);
    }

    /**
     * 获取标题数据
     */
    private ArrayList<String> getTitleList() {
        ArrayList<String> list = new ArrayList<>();

        // A null list, either before a response or from a null payload, gives an empty title list
        // instead of failing.
        int len = mList == null ? 0 : mList.size();
        for (int i = 0; i < len; i++) {
            Hospital hospital = mList.get(i);
            list.add(hospital.HospitalName);
        }

        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        sendSelectedHospital(mList.get(position));
    }

    private void sendSelectedHospital(Hospital hospital) {
        // Any subscriber on the default bus receives the id and name; the page finishes right
        // after posting.
        EventBus.getDefault().post(new HospitalSelectedEvent(hospital.HospitalId, hospital.HospitalName));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                InputMethodUtils.hide(ChooseHospitalActivity.this, mInputView);
                String name = mInputView.getText().toString().trim();
                // Input is trimmed first, so blank or whitespace-only text does nothing and the
                // page stays open.
                if (!TextUtils.isEmpty(name)) {
                    // A typed hospital has no server id and is sent with id 0.
                    Hospital hospital = new Hospital(0, name);
                    sendSelectedHospital(hospital);
                }
                break;
            case R.id.iv_search_clear1:
                // Setting empty text fires afterTextChanged, which hides the clear button again.
                mInputView.setText("");
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        InputMethodUtils.hide(ChooseHospitalActivity.this, mInputView);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String name = s.toString();
        if (TextUtils.isEmpty(name)) {
            mClearView.setVisibility(View.GONE);
        } else {
            mClearView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(ResponseResult<ArrayList<Hospital>> result) {
        showLoadingDialog(false);
        // On a nonzero ErrorCode the list and adapter are left untouched.
        if (result.ErrorCode != 0) {
            ResultHandler.handleCodeError(this, result);
            showLoadingDialog(false);
            return;
        }
        mList = result.mResultResponse;

        // A new adapter is built on every successful response, replacing any earlier one.
        mAdapter = new ArrayAdapter<String>(this, R.layout.item_single_select, getTitleList());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onFailure(ResponseResult<ArrayList<Hospital>> errorResult) {
        showLoadingDialog(false);
        ResultHandler.handleErrorMsg(errorResult);
    }

    public static class HospitalSelectedEvent {
        public int HospitalId;
        public String HospitalName;

        public HospitalSelectedEvent(int hospitalId, String hospitalName) {
            HospitalId = hospitalId;
            HospitalName = hospitalName;
        }
    }
}
