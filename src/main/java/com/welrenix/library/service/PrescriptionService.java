/*
 * Runs requests on the IntentService worker thread, one after another in arrival order.
 * startLoadPrescription packs the request, client type and result receiver into an intent.
 * onHandleIntent then fetches the prescription synchronously through CommonRequestHandler, stores
 * it with PrescriptionDataHelper, and reports through the receiver.
 */
package com.welrenix.library.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.welrenix.library.entity.PrescriptionData;
import com.welrenix.library.entity.PrescriptionParam;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.CommonRequestHandler;
import com.welrenix.library.provider.MyResultReceiver;
import com.welrenix.library.provider.PrescriptionDataHelper;

/**
 * 后台从服务器取一张处方并写入本地处方表，完成后通过 ResultReceiver 通知：
 * 成功为 RESULT_SUCCESS（Bundle 带 PrescriptionId），失败为 RESULT_FAIL（Bundle 为 null）。
 */
public class PrescriptionService extends IntentService {
    /**
     * Result codes passed to ResultReceiver.send.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL = 1;
    /**
     * Key of the PrescriptionId in the success Bundle, which a caller can pass to
     * PrescriptionDataHelper.getCursorLoader to read the stored row.
     */
    public static final String RESULT_PRESCRIPTION_ID = "PrescriptionId";

    private static final String EXTRA_PARAM = "com.welrenix.library.service.PrescriptionService.PARAM";
    private static final String EXTRA_CLIENTTYPE = "com.welrenix.library.service.PrescriptionService.CLIENTTYPE";
    private static final String EXTRA_RECEIVER = "com.welrenix.library.service.PrescriptionService.RECEIVER";

    public PrescriptionService() {
        super("PrescriptionService");
    }

    /**
     * clientType is handed to both CommonRequestHandler and PrescriptionDataHelper; in the helper
     * only "user" selects the patient table.
     */
    public static void startLoadPrescription(Activity activity, PrescriptionParam param, String clientType,
                                             MyResultReceiver receiver) {
        Intent intent = new Intent(activity, PrescriptionService.class);
        intent.putExtra(EXTRA_PARAM, param);
        intent.putExtra(EXTRA_CLIENTTYPE, clientType);
        intent.putExtra(EXTRA_RECEIVER, receiver);
        activity.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService can deliver a null intent when the service is restarted; there is nothing
        // to do then.
        if (intent == null) {
            return;
        }
        PrescriptionParam param = intent.getParcelableExtra(EXTRA_PARAM);
        String clientType = intent.getStringExtra(EXTRA_CLIENTTYPE);
        ResultReceiver receiver = intent.getParcelableExtra(EXTRA_RECEIVER);
        // Without a request nothing is fetched, and the receiver, if any, is not told.
        if (param == null) {
            return;
        }

        // The call returns its result directly, blocking this worker thread rather than the main
        // thread.
        ResponseResult<PrescriptionData> result = CommonRequestHandler.newInstance(this, clientType).getPrescription(param);
        // A null result, a nonzero ErrorCode and an empty body all count as failure.
        if (result != null && result.ErrorCode == 0 && result.mResultResponse != null) {
            PrescriptionData data = result.mResultResponse;
            // 本地按请求的 PrescriptionId 查询，应答里缺少时用请求的值
            if (data.PrescriptionId == 0) {
                data.PrescriptionId = param.PrescriptionId;
            }
            if (data.QuestionId == 0) {
                data.QuestionId = param.QuestionId;
            }
            // Stored before the receiver hears of success, so the row is already there when the
            // caller queries it.
            new PrescriptionDataHelper(this, clientType).insert(data);
            if (receiver != null) {
                Bundle bundle = new Bundle();
                bundle.putInt(RESULT_PRESCRIPTION_ID, data.PrescriptionId);
                receiver.send(RESULT_SUCCESS, bundle);
            }
        } else if (receiver != null) {
            receiver.send(RESULT_FAIL, null);
        }
    }
}
