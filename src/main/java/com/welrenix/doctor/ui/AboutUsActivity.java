/*
 * Shows an about-us screen with four rows. One row opens a notice list directly. The other three
 * each fetch one content item from the server and show it in a web page. onClick either starts
 * NoticeListActivity or calls toWebpageActivity, and the reply comes back to this same activity
 * through onSuccess or onFailure, so one listener serves all three content rows.
 */
package com.welrenix.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.InfoList;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.DialogUtils;

import java.util.ArrayList;

/**
 * 关于我们
 */
public class AboutUsActivity extends DoctorBaseActivity implements View.OnClickListener, HttpSyncHandler.OnResponseListener<ArrayList<InfoList>> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        //办理流程
        findViewById(R.id.tv_process).setOnClickListener(this);
        //工作守则
        findViewById(R.id.tv_work_rule).setOnClickListener(this);
        //服务协议
        findViewById(R.id.tv_service_agreement).setOnClickListener(this);
        //关于我们
        findViewById(R.id.tv_about_us).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_about_us:
                // Content rows pass only a numeric id; the title and body shown come from the
                // server reply, not from this screen.
                toWebpageActivity(30);
                break;
            case R.id.tv_process:
                Intent intent = new Intent(this, NoticeListActivity.class);
                // This row makes no content request and hands a view type and a title to the
                // notice list as extras.
                intent.putExtra("view_type", 26);
                intent.putExtra("mTitle", getString(R.string.title_process));
                startActivity(intent);
                break;
            case R.id.tv_work_rule:
                toWebpageActivity(2);
                break;
            case R.id.tv_service_agreement:
                toWebpageActivity(3);
                break;
        }
    }

    private void toWebpageActivity(int titleId) {
        // Sends 0 plus the doctor's id, department and level from LocalConfig; since the listener
        // is this activity, the reply lands in onSuccess or onFailure.
        DoctorRequestHandler.newInstance(this).getContentList(0, LocalConfig.getDoctor().DoctorId, LocalConfig.getDepId(), titleId, LocalConfig.getDoctorLevel(), this);
    }

    @Override
    public void onSuccess(ResponseResult<ArrayList<InfoList>> result) {
        // A nonzero ErrorCode is checked first, then an empty list shows a no-content message;
        // otherwise only the first item is used, its Title and Content opened in MyWebPageActivity
        // with an empty second argument.
        if (result.ErrorCode != 0) {
            ResultHandler.handleCodeError(this, result);
        } else if (result.mResultResponse.size() <= 0) {
            DialogUtils.showErrorMsg(getApplicationContext(), R.string.error_no_content);
        } else {
            InfoList data = result.mResultResponse.get(0);
            MyWebPageActivity.intent2Here(this, data.Title, "", data.Content);
        }
    }

    @Override
    public void onFailure(ResponseResult<ArrayList<InfoList>> errorResult) {
        ResultHandler.handleErrorMsg(errorResult);
    }
}
