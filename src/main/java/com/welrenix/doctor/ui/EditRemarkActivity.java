/*
 * Lets the doctor edit or clear the address text of a SetOfflineTimeParam that arrives in the
 * launching intent, then saves it to the server. onCreate fills the hospital label from the
 * logged-in doctor and the edit box from the parameter. Both the save menu action and the
 * confirmed delete button set Address and then call saveOfflineTime, which sends the request with
 * this activity as the response listener. On success the screen closes and an event is posted; a
 * positive error code is routed to onFailure.
 */
package com.welrenix.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.SetOfflineTimeParam;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.utils.DialogUtils;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.NetWorkUtils;

import de.greenrobot.event.EventBus;

/**
 * 备注或删除
 */
public class EditRemarkActivity extends DoctorBaseActivity implements HttpSyncHandler.OnResponseListener{
    /**
     * Extra key shared by intent2Here, which writes the parameter, and onCreate, which reads it
     * back.
     */
    private static final String EXTRA_SETOFFLINETIMEPARAM = "EXTRA_SETOFFLINETIMEPARAM";
    @InjectView(R.id.tv_hospital)
    TextView mTvHospital;
    @InjectView(R.id.et_hospital_num)
    EditText mEtHospitalNum;
    @InjectView(R.id.btn_del)
    Button mBtnDel;

    /**
     * Parameter being edited. Only its Address is changed here before the whole object is sent in
     * the save request.
     */
    private SetOfflineTimeParam mSetOfflineTimeParam;

    /**
     * Callers must pass a non-null parameter, because onCreate reads its Address without a null
     * check.
     */
    public static void intent2Here(Context context, SetOfflineTimeParam setOfflineTimeParam) {
        Intent intent = new Intent(context, EditRemarkActivity.class);
        intent.putExtra(EXTRA_SETOFFLINETIMEPARAM, setOfflineTimeParam);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_remark);
        ButterKnife.inject(this);

        mSetOfflineTimeParam = getIntent().getParcelableExtra(EXTRA_SETOFFLINETIMEPARAM);
        String hospitalNumName = LocalConfig.getDoctor().HospitalName;
        mTvHospital.setText(hospitalNumName);
        // Delete is offered only when an address already exists; for example, an Address of ""
        // hides the button.
        mBtnDel.setVisibility(!TextUtils.isEmpty(mSetOfflineTimeParam.Address) ? View.VISIBLE : View.GONE);
        mBtnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isNetworkConnected()){
                    DialogUtils.showConfirmDialog(EditRemarkActivity.this, getString(R.string.tip_confirm_del_remark), new DialogUtils.OnConfirmListener() {
                        @Override
                        public void onConfirmClick(int DialogId, int Position) {
                            // Deleting is done by saving an empty Address through the same request
                            // the save action uses.
                            mSetOfflineTimeParam.Address = "";
                            saveOfflineTime();
                        }
                    });
                }
            }
        });
        // An address equal to the hospital name is the default written by the save action when the
        // box was blank, so it is left out of the box. Custom text is shown, with the cursor
        // placed at its end.
        if(!hospitalNumName.equals(mSetOfflineTimeParam.Address)){
            mEtHospitalNum.setText(mSetOfflineTimeParam.Address);
            mEtHospitalNum.setSelection(mEtHospitalNum.getText().length());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit_remark, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.action_save){
            // A blank box falls back to the hospital label. For example, empty input with hospital
            // "X" saves Address "X", which onCreate later treats as no custom remark.
            String hospitalNo = mEtHospitalNum.getText().toString().trim();
            String hospital = mTvHospital.getText().toString();
            String address = TextUtils.isEmpty(hospitalNo) ? hospital : hospitalNo;
            mSetOfflineTimeParam.Address = address;
            saveOfflineTime();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * When there is no connection this returns without sending and without showing the loading
     * dialog.
     */
    private void saveOfflineTime(){
        if(NetWorkUtils.isNetworkConnected(this)){
            showLoadingDialog(true);
            DoctorRequestHandler.newInstance(this).setDoctorOfflineTime(mSetOfflineTimeParam, this);
        }
    }

    @Override
    public void onSuccess(ResponseResult result) {
        // The server signals rejection with ErrorCode > 0 inside a successful response, so that
        // case reuses the failure handling.
        if (result.ErrorCode > 0) {
            onFailure(result);
        } else {
            showToast(result.ErrorMessage);
            showLoadingDialog(false);
            finish();
            // The event is posted for listeners in ServiceSettingAddNumFragment, so they learn
            // that the offline time was saved.
            EventBus.getDefault().post(new ServiceSettingAddNumFragment.SetAddNumTimeSuccessEvent());
        }
    }

    @Override
    public void onFailure(ResponseResult errorResult) {
        showLoadingDialog(false);
        // A positive code carries a server message to show; any other failure gets the generic
        // error string.
        if(errorResult.ErrorCode > 0){
            showToast(errorResult.ErrorMessage);
        }else {
            showToast(R.string.error_handle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests registered with this activity as listener, so that no reply is
        // delivered after destruction.
        DoctorRequestHandler.newInstance(this).cancelRequest(this);
    }


}
