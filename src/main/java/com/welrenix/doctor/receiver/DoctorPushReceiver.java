package com.welrenix.doctor.receiver;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.welrenix.doctor.common.Constants;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.common.ShareConfig;
import com.welrenix.doctor.common.UnreadRefreshEvent;
import com.welrenix.doctor.database.NoticeRecord;
import com.welrenix.doctor.entity.DoctorActivity;
import com.welrenix.doctor.entity.PushSystemMsg;
import com.welrenix.doctor.service.RegisterPushService;
import com.welrenix.doctor.service.SendAuthFileService;
import com.welrenix.doctor.ui.BonusStoreActivity;
import com.welrenix.doctor.ui.ConversationActivity;
import com.welrenix.doctor.ui.DoctorActivityShareActivity;
import com.welrenix.doctor.ui.DuduPhoneFragment;
import com.welrenix.doctor.ui.EvaluateActivity;
import com.welrenix.doctor.ui.InfoCenterActivity;
import com.welrenix.doctor.ui.InvitedRequestHistoryListActivity;
import com.welrenix.doctor.ui.InvitedRequestListActivity;
import com.welrenix.doctor.ui.LoginActivity;
import com.welrenix.doctor.ui.MainActivity;
import com.welrenix.doctor.ui.MyNumsActivity;
import com.welrenix.doctor.ui.MyWebPageActivity;
import com.welrenix.doctor.ui.NoticeListActivity;
import com.welrenix.doctor.ui.PatientManageActivity;
import com.welrenix.doctor.ui.QuestionListFragment;
import com.welrenix.doctor.ui.RankingActivity;
import com.welrenix.doctor.ui.UserCenterFragment;
import com.welrenix.doctor.ui.ViewEvaluateActivity;
import com.welrenix.doctor.ui.WorkbenchFragment;
import com.welrenix.doctor.ui.WorkbenchV2Fragment;
import com.welrenix.doctor.utils.IntentUtils;
import com.welrenix.library.common.PushTypeEnum;
import com.welrenix.library.entity.PushData;
import com.welrenix.library.entity.Reply;
import com.welrenix.library.pushservice.BasePushReceiver;
import com.welrenix.library.util.AsyncTaskUtils;
import com.welrenix.library.util.NotificationUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: 个推消息广播接收者
 */

public class DoctorPushReceiver extends BasePushReceiver{

    @Override
    protected void registerClientID(String clientId) {
        Logger.e("GetuiSdkDemo", "registerClientID(" + clientId + ")");
        int userId = LocalConfig.getUserId();
        // A user id of 0 or less means no one is logged in, and then the client id is not
        // registered.
        boolean isLogin = userId > 0;
        if (isLogin) {
            RegisterPushService.register(mContext, userId, clientId);
        }
    }


    @Override
    protected void handlePushData(Context context, PushData pushData) {
        PushTypeEnum pushType = pushData.getPushType();
        if (pushType == PushTypeEnum.CONVERSATION) {
            handleConversationPush(pushData);
        } else if (pushType == PushTypeEnum.PAYQUESTION || pushType == PushTypeEnum.NEWQUESTION) {
            // The unread and reload events go out at once. The notification waits for the
            // foreground check in handlerNewQuestionPush.
            EventBus.getDefault().post(new MainActivity.QuestionUnreadEvent(true));
            EventBus.getDefault().post(new DuduPhoneFragment.LoadNewQuestionEvent());
            EventBus.getDefault().post(new UnreadRefreshEvent(true, 0));
            handlerNewQuestionPush(pushData);
        } else if (pushType == PushTypeEnum.TRUST) {
            handleTrustPush(pushData);
        } else if (pushType == PushTypeEnum.LOGOUT) {//注销
            // The logout event is posted before the notification is shown.
            EventBus.getDefault().post(new MainActivity.LogoutEvent());
            handlePushMessage(pushData);
        } else if (pushType == PushTypeEnum.CUSTOMERSERVICE) {
            handleFeedbackPush(pushData);
        } else if (pushType == PushTypeEnum.PATIENTBIND){//患者绑定通知
            NotificationUtils.showNofication(mContext, getCustomNotifyId(pushData, "UserId"), pushData.Title,
                    pushData.Description, generateIntent(mContext, pushData));
        } else if (pushType == PushTypeEnum.AttestationStatus) {
            handleAuthResultPush(pushData);
        } else if (pushType == PushTypeEnum.ADDNUM) {
            handleAddNumPush(pushData);
        }else if(pushType == PushTypeEnum.DOCTORRANKING){//排行榜信息
            handleDoctorRankingPush(pushData);
        }else if(pushType == PushTypeEnum.DOCTORACTIVITY){//活动推广信息
            handleDoctorActivitPush(pushData);
        }else if(pushType == PushTypeEnum.NEW_MSG){
            handleNewSystemMessage(pushData);
        }else if(pushType == PushTypeEnum.DOCTORNOWZIMI ||
                pushType == PushTypeEnum.REMINDREGISTER){
            handleDoctorZiMi(pushData);
        }  else if (pushData.getPushType() == PushTypeEnum.MESSAGE) {
            NotificationUtils.showNofication(mContext, getCustomNotifyId(pushData, "MessageId"), pushData.Title,
                    pushData.Description, generateIntent(mContext, pushData));
        }   else if (pushData.getPushType() == PushTypeEnum.ORGANIZATIONDEMAND) {
            NotificationUtils.showNofication(mContext, getCustomNotifyId(pushData, "OrganiztionId"), pushData.Title,
                    pushData.Description, generateIntent(mContext, pushData));
            EventBus.getDefault().post(new InvitedRequestListActivity.OnInvitedEvent());
        } else if (pushData.getPushType() == PushTypeEnum.DUDU_QUESTION_CALL_OVER) {
            EventBus.getDefault().post(new DuduPhoneFragment.LoadNewQuestionEvent());
        } else if(pushData.getPushType() == PushTypeEnum.QUESTIONSTATUS) {
            handleQuestionStatusPush(pushData);
            try {
                JSONObject jsonObject = new JSONObject(pushData.Data);
                int status = jsonObject.optInt("Status");
                // A status of 1 produces no notification. If Data does not parse, nothing is shown
                // at all.
                if (status != 1) {
                    handlePushMessage(pushData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            handlePushMessage(pushData);
        }
    }

    /**
     * The status is written to LocalConfig before the events are posted, so a subscriber that
     * reads "doc_AuthStatus" while handling them sees the new value. If Data does not parse,
     * nothing is stored, posted or shown.
     */
    private void handleAuthResultPush(PushData pushData) {
        try {
            JSONObject data = new JSONObject(pushData.Data);
            int status = data.optInt("AttestationStatus");
            int doctorId =data.optInt("DoctorId");
            LocalConfig.putInt("doc_AuthStatus", status);
            EventBus.getDefault().post(new SendAuthFileService.AuthStatusChangedEvent(doctorId, status));
            EventBus.getDefault().post(new SendAuthFileService.SendAuthFileEvent(0, status, pushData.Title));
            handlePushMessage(pushData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handlePushMessage(PushData pushData){
        int notifyId = pushData.getNotifyId();
        NotificationUtils.showNofication(mContext, notifyId, pushData.Title,
                pushData.Description, generateIntent(mContext, pushData));
    }

    private void handleConversationPush(PushData pushData) {
        Reply reply = pushData.reply;
        EventBus.getDefault().post(new UnreadRefreshEvent(true, 0));
        EventBus.getDefault().post(new QuestionListFragment.UnreadMessageEvent(2, reply.QuestionId, reply.CreateTime));
        // A reply to the question currently open is delivered by broadcast with no notification.
        // Any other reply gets a notification whose id is the QuestionId, so later replies to the
        // same question replace the earlier one.
        if (mQuestionId == reply.QuestionId) {
            sendPushDataBroadcast(mContext, pushData);
        } else {
            NotificationUtils.showNofication(mContext.getApplicationContext(), reply.QuestionId, pushData.Title,
                    pushData.Description, getConversationIntent(pushData));
        }
    }

    private void handleQuestionStatusPush(PushData pushData) {
        try {
            JSONObject data = new JSONObject(pushData.Data);
            int questionId = data.optInt("QuestionId");
            int status = data.optInt("Status");
            EventBus.getDefault().post(new ConversationActivity.QuestionStatusChangedEvent(questionId, status));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handlerNewQuestionPush(final PushData pushData) {
        AsyncTaskUtils.executeAsyncTask(new AsyncTask<Void, Object, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // The process check runs off the main thread. onPostExecute then runs on the main
                // thread, where events are posted and notifications shown.
                return isAppOnForeground(mContext);
            }

            @Override
            protected void onPostExecute(Boolean isForeground) {
                super.onPostExecute(isForeground);
                // The doctor check runs only while the app is in the foreground. When DoctorId
                // names another doctor, the return also skips the IsOpenNQPush notification below,
                // so nothing is shown. A DoctorId of 0 means any doctor.
                if (isForeground) {
                    try {
                        JSONObject jsonObject = new JSONObject(pushData.Data);
                        int questionId = jsonObject.optInt("QuestionId");
                        int doctorId = jsonObject.optInt("DoctorId");
                        if (doctorId != 0 && doctorId != LocalConfig.getUserId()) {
                            return;
                        }
                        EventBus.getDefault().post(new QuestionListFragment.UnreadMessageEvent(1, questionId, System.currentTimeMillis() / 1000 + ""));
                    } catch (JSONException e) {
                        // A parse failure in the foreground shows a notification here. If
                        // IsOpenNQPush is 1, a second one with a different id follows.
                        e.printStackTrace();
                        NotificationUtils.showNofication(mContext, pushData.getNotifyId(), pushData.Title,
                                pushData.Description, generateIntent(mContext, pushData));
                    }
                }

                if (LocalConfig.getDoctor().IsOpenNQPush == 1) {
                    int notifyId = getCustomNotifyId(pushData, "QuestionId");
                    NotificationUtils.showNofication(mContext, notifyId, pushData.Title,
                            pushData.Description, generateIntent(mContext, pushData));
                }
            }

            /**
             * 判断app是否处于前台
             */
            private boolean isAppOnForeground(Context context) {
                ActivityManager activityManager = (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
                // getRunningAppProcesses can return null, which is treated as the app being in the
                // background.
                if (appProcesses == null) {
                    return false;
                }
                String packageName = context.getPackageName();
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    // Only a foreground process whose name equals the package name counts, so
                    // other processes of the app are ignored.
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && appProcess.processName.equals(packageName)) {
                        return true;
                    }
                }
                return false;
            }


        }, new Void[0]);
    }

    /**
     * 评价信息
     */
    private void handleTrustPush(final PushData pushData) {
        // These unread counters grow by one per push and start at 0 when unset.
        LocalConfig.putInt("unread_evaluate", LocalConfig.getInt("unread_evaluate", 0) + 1);
        NotificationUtils.showNofication(mContext, getCustomNotifyId(pushData, "TAId"),
                pushData.Title, pushData.Description, generateIntent(mContext, pushData));
    }

    /**
     * 客服回复信息
     */
    private void handleFeedbackPush(final PushData pushData) {
        LocalConfig.putInt("unread_feedback", LocalConfig.getInt("unread_feedback", 0) + 1);
        handlePushMessage(pushData);
    }

    private void handleNewSystemMessage(PushData pushData) {
        PushSystemMsg msg = new Gson().fromJson(pushData.Data, PushSystemMsg.class);
        // A positive InfoListId is used as the id, so repeated pushes for the same item replace
        // one notification. Otherwise the push's own id is used.
        int notifyId = msg.InfoListId > 0 ? msg.InfoListId : pushData.getNotifyId();
        NotificationUtils.showNofication(mContext, notifyId, pushData.Title,
                pushData.Description, generateIntent(mContext, pushData));
        NoticeRecord record = new NoticeRecord(mContext);
        // The record is stored before the unread events are posted, so the notice list sees it
        // when it refreshes.
        record.insertRecord(msg);
        EventBus.getDefault().post(new UserCenterFragment.UnreadMessageEvent(true, 2));
        EventBus.getDefault().post(new UnreadRefreshEvent(true, 3, 2));
    }

    private void handleAddNumPush(PushData pushData) {
        // Both workbench fragments are notified, since either one may be showing the unread badge.
        LocalConfig.putInt("unhandled_register", LocalConfig.getInt("unhandled_register", 0) + 1);
        EventBus.getDefault().post(new WorkbenchFragment.UnreadMessageEvent(true, 0));
        EventBus.getDefault().post(new WorkbenchV2Fragment.UnreadMessageEvent(true, 0));
        Intent it = new Intent(mContext, MyNumsActivity.class);
        NotificationUtils.showNofication(mContext.getApplicationContext(), getCustomNotifyId(pushData, "AddRegId"),
                pushData.Title, pushData.Description, it);
    }

    /**
     * 获取定制的通知Id
     */
    public int getCustomNotifyId(PushData pushData, String notifyIdKey){
        // If Data contains the key, the id is the key's value plus the current time. The compound
        // assignment narrows the long sum to int, so the id wraps and can come out negative. The
        // check below replaces any id of zero or less. For example, with no key in Data the id is
        // pushData.getNotifyId().
        int notifyId = 0;
        // This is a substring test on the raw text, so the key also counts as present when it
        // appears inside a value. A parse failure leaves the id at 0, which falls through to the
        // time-based id.
        if(pushData.Data.contains(notifyIdKey)){
            try {
                JSONObject jsonObject = new JSONObject(pushData.Data);
                notifyId = jsonObject.optInt(notifyIdKey);
                notifyId += System.currentTimeMillis();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            notifyId = pushData.getNotifyId();
        }

        if(notifyId <= 0){
            notifyId = (int)System.currentTimeMillis();
        }
        return notifyId;
    }

    /**
     * 处理专家排行信息
     * @param pushData 服务器推送的数据
     */
    private void handleDoctorRankingPush(PushData pushData){
        JSONObject jsonObject;
        try{
            // The parse only checks that Data is valid JSON. Malformed Data means no notification
            // is shown.
            jsonObject    = new JSONObject(pushData.Data);
            Intent it     = RankingActivity.getIntent(mContext, LocalConfig.getUserId());
            NotificationUtils.showNofication(mContext.getApplicationContext(), pushData.getNotifyId(),
                pushData.Title, pushData.Description, it);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    private void handleDoctorZiMi(PushData pushData){
        JSONObject jsonObject;
        Intent intent;
        try {
            jsonObject = new JSONObject(pushData.Data);
            int doctorId = jsonObject.optInt("DoctorId");
            // The notification is shown only when the push is addressed to the logged-in doctor.
            if(doctorId == LocalConfig.getUserId()){
                intent =   new Intent(mContext, BonusStoreActivity.class);
                NotificationUtils.showNofication(mContext.getApplicationContext(), pushData.getNotifyId(), pushData.Title,
                        pushData.Description, intent);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    private void handleDoctorActivitPush(PushData pushData){
        try{
            JSONObject data = new JSONObject(pushData.Data);
            String url = data.optString("Url");
            String title = data.optString("Title");
            String shareContent = data.optString("ShareContent");
            String shareIcon = data.optString("ShareIcon");
            int activityId = data.optInt("DoctorActivityId");
            Intent startIntent;
            // This is a flag set to 1, not a counter.
            LocalConfig.putInt("unread_activity", 1);
            int notifyId = (int) System.currentTimeMillis();
            // When there is no activity id, the activity is built from the pushed fields and the
            // notification gets a time-based id. A real id is reused as the notification id, so
            // pushes for the same activity replace each other.
            if(activityId == 0){
                DoctorActivity doctorActivity = new DoctorActivity();
                doctorActivity.ActivityTitle = title;
                doctorActivity.ShareContent = shareContent;
                doctorActivity.DoctorActivityId = activityId;
                doctorActivity.Url = url;
                doctorActivity.ShareIcon = shareIcon;
                startIntent = DoctorActivityShareActivity.generateIntent(mContext, doctorActivity);
            }else{
                startIntent = DoctorActivityShareActivity.generateIntent(mContext, activityId);
                notifyId = activityId;
            }
            NotificationUtils.showNofication(mContext.getApplicationContext(), notifyId, pushData.Title,
                    pushData.Description, startIntent);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    protected void handlerConversation(PushData pushData) {
        super.handlerConversation(pushData);
        Reply reply = pushData.reply;
        // The unread events are posted only for questions that are not on screen. This runs after
        // the base class has handled the push.
        if (mQuestionId != reply.QuestionId) {
            EventBus.getDefault().post(new UnreadRefreshEvent(true, 0));
            EventBus.getDefault().post(new QuestionListFragment.UnreadMessageEvent(2, reply.QuestionId, reply.CreateTime));
        }
    }

    @Override
    protected Intent getConversationIntent(PushData pushData) {
        Intent intent = new Intent(mContext, MainActivity.class);

        // A user who is logged out is sent to login, and the push data still travels along as an
        // extra.
        if (LocalConfig.getUserId() <= 0) {
            intent = new Intent(mContext, LoginActivity.class);
        }

        intent.putExtra("PARA_PUSHDATA", pushData);
        return intent;
    }

    /**
     * 根据推送数据生成跳转后的Intent
     */
    private Intent generateIntent(Context context, PushData pushData) {
        Intent intent;
        if (pushData.getPushType() == PushTypeEnum.APPEAL_RESULT) {
            intent = IntentUtils.getQuestionListIntent(context, ViewEvaluateActivity.class);
        } else if (pushData.getPushType() == PushTypeEnum.ADDNUM) {
            intent = new Intent(context, MyNumsActivity.class);
        } else if (pushData.getPushType() == PushTypeEnum.AttestationStatus){
            intent = MainActivity.generateIntent(context, 3);
        } else if(pushData.getPushType() == PushTypeEnum.NEWQUESTION){
            intent = MainActivity.generateIntent(context, 0, 1);
        } else if(pushData.getPushType() == PushTypeEnum.DOCTORACTIVITY){
            intent = MyWebPageActivity.generarteIntent(mContext, pushData.Title, pushData.Data);
        }else if(pushData.getPushType() == PushTypeEnum.CUSTOMERSERVICE) {
            intent = MainActivity.generateIntent(context, 3, 0);
        }else if(pushData.getPushType() == PushTypeEnum.MESSAGE){
            int messageId = 0;
            try{
                JSONObject jsonObject = new JSONObject(pushData.Data);
                messageId = jsonObject.optInt("MessageId");
            }catch (JSONException e){
                e.printStackTrace();
            }
            // If Data does not parse, messageId stays 0 and the URL ends in 0.
            String url = Constants.NEWS_DETAIL_URL + messageId;
            url = ShareConfig.appendDoctorIdForActivity(url, true);
            intent = InfoCenterActivity.generarteIntent(mContext, pushData.Title,  url);
        }else if(pushData.getPushType() == PushTypeEnum.DOCTORRANKING){//跳至排行
            intent = RankingActivity.getIntent(mContext, LocalConfig.getUserId());
        }else if(pushData.getPushType() == PushTypeEnum.TRUST){
            intent = new Intent(context, EvaluateActivity.class);
        }else if(pushData.getPushType() == PushTypeEnum.PATIENTBIND){
            intent = new Intent(context, PatientManageActivity.class);
        }else if (pushData.getPushType() == PushTypeEnum.ORGANIZATIONDEMAND) {
            int status = 0;
            try {
                JSONObject jsonObject = new JSONObject(pushData.Data);
                status = jsonObject.optInt("Status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A status of 0 opens the history list. Any other value opens the pending list.
            if (status == 0) {
                intent = new Intent(mContext, InvitedRequestHistoryListActivity.class);
            } else {
                intent = new Intent(mContext, InvitedRequestListActivity.class);
            }
        } else if (pushData.getPushType() == PushTypeEnum.NEW_MSG) {
            intent = IntentUtils.getQuestionListIntent(context, NoticeListActivity.class);
        } else {
            intent = IntentUtils.getQuestionListIntent(context, MainActivity.class);
        }

        // The intent is started from a notification and not from an activity, so it needs a new
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PARA_PUSHDATA", pushData);

        // Every intent built here also sends the push-data broadcast. Each notification created
        // through this method therefore broadcasts as a side effect, even before it is tapped.
        sendPushDataBroadcast(context, pushData);
        return intent;
    }
}
