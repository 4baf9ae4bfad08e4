/*
 * Fetches the next page of the doctor's group list from the server and appends it to the local
 * GroupRecord table. loadData starts the service. onHandleIntent counts the rows already stored,
 * uses that count as the server start index, and then getGroupList requests up to 30 groups from
 * there for the user in LocalConfig. Only a successful, non-empty list is inserted, so repeated
 * calls page forward: with 30 rows stored, the next request starts at index 30.
 */
package com.welrenix.doctor.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.database.GroupRecord;
import com.welrenix.doctor.entity.GetGroupListResult;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;

public class UpdateGroupService extends IntentService {
    private GroupRecord mRecord;
    private int mType;
    //服务器分页参数
    private int mStartIndex;

    public UpdateGroupService() {
        super("UpdateTemplateService");
    }

    public static void loadData(Context context, int type) {
        Intent intent = new Intent(context, UpdateGroupService.class);
        intent.putExtra("PARA_TYPE", type);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mType = intent.getIntExtra("PARA_TYPE",0);
        mRecord = new GroupRecord(getBaseContext());
        // query(null, null) is used only to count all stored rows, and the cursor is closed right
        // after the count is read.
        Cursor cur = mRecord.query(null, null);
        mStartIndex = cur.getCount();
        cur.close();
        getGroupList();
    }

    public void getGroupList(){
        // Arguments are the user id, a fixed 0, the start offset taken from the local row count
        // and a page size of 30.
        DoctorRequestHandler.newInstance(this).getGroupList(LocalConfig.getUserId(), 0, mStartIndex, 30, new HttpSyncHandler.OnResponseListener<GetGroupListResult>() {
            @Override
            public void onSuccess(ResponseResult<GetGroupListResult> result) {
                // An error code, a null body, a null list or an empty list leaves the table
                // untouched, and failures are ignored as well.
                if(result.ErrorCode == 0
                        && result.mResultResponse != null
                        && result.mResultResponse.GroupList != null
                        && result.mResultResponse.GroupList.size()>0){
                    mRecord.insertRecordList(result.mResultResponse.GroupList);
                }
            }

            @Override
            public void onFailure(ResponseResult<GetGroupListResult> errorResult) {

            }
        });
    }
}
