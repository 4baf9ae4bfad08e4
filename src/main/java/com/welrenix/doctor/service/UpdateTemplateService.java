/*
 * Loads message templates of one type from the server into the local TemplateRecord table, but
 * only when none of that type are stored yet. loadData passes the type as an extra. onHandleIntent
 * counts the stored rows for that type and calls getTemplateList only if the count is 0.
 * getTemplateList asks for templates of that type for the user and department in LocalConfig and
 * inserts a successful, non-empty list.
 */
package com.welrenix.doctor.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.database.TemplateRecord;
import com.welrenix.doctor.entity.Template;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;

import java.util.ArrayList;

public class UpdateTemplateService extends IntentService {
    private TemplateRecord mRecord;
    //服务器分页参数
    private int mStartIndex;

    public UpdateTemplateService() {
        super("UpdateTemplateService");
    }

    public static void loadData(Context context, int type) {
        Intent intent = new Intent(context, UpdateTemplateService.class);
        intent.putExtra("PARA_TYPE", type);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int type = intent.getIntExtra("PARA_TYPE",0);
        mRecord = new TemplateRecord(getBaseContext());
        Cursor cur = mRecord.query(type);
        // The stored-row count becomes mStartIndex; with 5 templates already stored nothing is
        // requested, so existing local templates are not refreshed by this path.
        mStartIndex = cur.getCount();
        cur.close();
        if(mStartIndex == 0)
            getTemplateList(type);
    }

    public void getTemplateList(int type){
        DoctorRequestHandler.newInstance(this).getTemplateList(LocalConfig.getUserId(), type, LocalConfig.getDepId(), new HttpSyncHandler.OnResponseListener<ArrayList<Template>>() {
            @Override
            public void onSuccess(ResponseResult<ArrayList<Template>> result) {
                if(result.ErrorCode == 0
                        && result.mResultResponse != null
                        && result.mResultResponse.size()>0){
                    mRecord.insertTemplateList(result.mResultResponse);
                    // Advances mStartIndex by the number inserted, for example from 0 to 12 for
                    // twelve templates; the request itself sends no start index.
                    mStartIndex += result.mResultResponse.size();
                }
            }

            @Override
            public void onFailure(ResponseResult<ArrayList<Template>> errorResult) {

            }
        });
    }
}
