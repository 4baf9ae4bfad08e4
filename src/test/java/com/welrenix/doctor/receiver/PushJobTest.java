/*
 * Drives the app's push handling. The push helper wraps a type and a data object in a full
 * payload, delivers it, runs the main looper, and returns the tap intent of the notification
 * shown, or null if none was shown. Tests then check which screen that intent opens and its
 * extras, the unread counters in LocalConfig, and the EventBus events this test collects through
 * its own onEvent subscription. Further cases cover push registration after a login, a reply
 * routed to an open conversation instead of a notification, and the dialog raised by the logout
 * push.
 */
package com.welrenix.doctor.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.PushStandIn;
import com.welrenix.doctor.JobTestBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.common.UnreadRefreshEvent;
import com.welrenix.doctor.database.NoticeRecord;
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
import com.welrenix.doctor.ui.NoticeListActivity;
import com.welrenix.doctor.ui.PatientManageActivity;
import com.welrenix.doctor.ui.QuestionListFragment;
import com.welrenix.doctor.ui.RankingActivity;
import com.welrenix.doctor.ui.UserCenterFragment;
import com.welrenix.doctor.ui.ViewEvaluateActivity;
import com.welrenix.doctor.ui.WorkbenchV2Fragment;
import com.welrenix.library.entity.PushData;
import com.welrenix.library.pushservice.BasePushReceiver;
import com.welrenix.library.pushservice.PushDataReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushJobTest extends JobTestBase {
    /**
     * Holds every event posted on the default bus since the last push call. push clears it, so
     * posted only sees the events of the latest message.
     */
    private final List<Object> events = new ArrayList<Object>();
    private Application app;
    private NotificationManager notifications;

    @Before
    public void pushClient() throws Exception {
        // In-app broadcasts go to this test's screens only, not to those of earlier tests.
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // JUnit runs JobTestBase's freshApp before this method, so getDefault here builds the bus
        // that this test's app will post on.
        EventBus.getDefault().register(this);
    }

    @After
    public void noBasePushState() {
        // mQuestionId is static and the reply test sets it. Resetting it keeps a later test from
        // routing replies to a conversation that is no longer open.
        BasePushReceiver.mQuestionId = 0;
    }

    /**
     * Because the parameter type is Object, EventBus hands every posted event to this method, and
     * each one is recorded.
     */
    public void onEvent(Object event) {
        events.add(event);
    }

    @Test
    public void clientIdReachesTheServerAfterLogin() throws Exception {
        // Initialising the push client with nobody logged in must not start RegisterPushService.
        PushManager.getInstance().initialize(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("nobody logged in: nothing registered", startedService(RegisterPushService.class));

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, "13800000001");
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        waitFor("logged in", () -> login.isFinishing());
        // Robolectric only records started services, so the registration service queued after the
        // login is run by hand here.
        Intent register = startedService(RegisterPushService.class);
        Robolectric.buildService(RegisterPushService.class, register).create().startCommand(0, 1);
        final String clientId = PushManager.getInstance().getClientid(app);
        // waitFor covers the network round trip. The client id must then be both in LocalConfig
        // and in the server's record for the doctor.
        waitFor("push token stored", () -> clientId.equals(LocalConfig.getPushToken()));
        assertEquals(clientId, server.doctorByPhone("13800000001").get("PushToken").getAsString());
    }

    @Test
    public void countersRecordsAndTheirScreens() throws Exception {
        loggedIn("13800000001");
        PushManager.getInstance().initialize(app);

        // target maps each tap intent to the class it opens. Each counter below is expected to go
        // from 0 to 1 after one message.
        assertEquals(EvaluateActivity.class, target(push("Trust", "{\"TAId\":7}")));
        assertEquals(1, LocalConfig.getInt("unread_evaluate", 0));

        Intent feedback = push("CustomerService", "{}");
        assertEquals(MainActivity.class, target(feedback));
        // Feedback opens MainActivity with tab_index 3 and tabindex_next_jump 0.
        assertEquals(3, feedback.getIntExtra("tab_index", -1));
        assertEquals(0, feedback.getIntExtra("tabindex_next_jump", -1));
        assertEquals(1, LocalConfig.getInt("unread_feedback", 0));

        assertEquals(MyNumsActivity.class, target(push("AddNum", "{\"AddRegId\":9}")));
        assertEquals(1, LocalConfig.getInt("unhandled_register", 0));
        assertTrue(posted(WorkbenchV2Fragment.UnreadMessageEvent.class));

        // The notice's InfoListId, 302, must be marked as read in NoticeRecord.
        assertEquals(NoticeListActivity.class, target(push("NEW_MSG", "{\"ClassId\":28,\"InfoListId\":302,\"Type\":0}")));
        assertTrue(new NoticeRecord(app).getItemIsRead(302));
        assertTrue(posted(UserCenterFragment.UnreadMessageEvent.class));

        // The attestation status 2 from the payload must be stored as doc_AuthStatus, and the
        // notification must open tab 3.
        Intent auth = push("AttestationStatus", "{\"AttestationStatus\":2,\"DoctorId\":1}");
        assertEquals(3, auth.getIntExtra("tab_index", -1));
        assertEquals(2, LocalConfig.getInt("doc_AuthStatus", 0));
        assertTrue(posted(SendAuthFileService.AuthStatusChangedEvent.class));

        Intent activity = push("DoctorActivity", "{\"DoctorActivityId\":201}");
        assertEquals(DoctorActivityShareActivity.class, target(activity));
        assertEquals(1, LocalConfig.getInt("unread_activity", 0));
    }

    @Test
    public void screensTheOtherTypesOpen() throws Exception {
        loggedIn("13800000001");
        PushManager.getInstance().initialize(app);

        Intent message = push("MESSAGE", "{\"MessageId\":12}");
        assertEquals(InfoCenterActivity.class, target(message));
        // The detail URL is built from the server's base URL and the MessageId. startsWith allows
        // more query parameters after it.
        assertTrue(message.getStringExtra("PARA_URL").startsWith(server.baseUrl() + "web/doctor/news/detail.html?MessageId=12"));
        // OrganizationDemand picks its screen by Status: 0 opens the history list, and 1 opens the
        // pending list and posts OnInvitedEvent.
        assertEquals(InvitedRequestHistoryListActivity.class, target(push("OrganizationDemand", "{\"OrganiztionId\":3,\"Status\":0}")));
        assertEquals(InvitedRequestListActivity.class, target(push("OrganizationDemand", "{\"OrganiztionId\":3,\"Status\":1}")));
        assertTrue(posted(InvitedRequestListActivity.OnInvitedEvent.class));
        assertEquals(RankingActivity.class, target(push("DoctorRanking", "{}")));
        assertEquals(PatientManageActivity.class, target(push("PatientBind", "{\"UserId\":5}")));
        assertEquals(ViewEvaluateActivity.class, target(push("APPEAL_RESULT", "{}")));
        assertEquals(BonusStoreActivity.class, target(push("DoctorNowZiMi", "{\"DoctorId\":1}")));
        // The reminder names DoctorId 2, not the logged-in doctor, so no notification may appear.
        assertNull("another doctor's", push("RemindDoctor", "{\"DoctorId\":2}"));
        // Status 1 shows no notification but tells an open conversation to reload. Status 3,
        // below, shows one that opens MainActivity.
        assertNull(push("QuestionStatus", "{\"QuestionId\":1,\"Status\":1}"));
        assertTrue("an open conversation reloads", posted(ConversationActivity.QuestionStatusChangedEvent.class));
        assertEquals(MainActivity.class, target(push("QuestionStatus", "{\"QuestionId\":1,\"Status\":3}")));
        assertEquals(MainActivity.class, target(push("Effect", "{}")));
        // A finished call posts LoadNewQuestionEvent and shows nothing.
        assertNull(push("DUDU_QUESTION_CALL_OVER", "{}"));
        assertTrue(posted(DuduPhoneFragment.LoadNewQuestionEvent.class));
    }

    @Test
    public void repliesAndNewQuestions() throws Exception {
        loggedIn("13800000001");
        PushManager.getInstance().initialize(app);
        String reply = "{\"QuestionId\":4,\"ReplyId\":70,\"Content\":\"好的\",\"CreateTime\":\"1797300000\"}";

        LocalConfig.putInt("doc_IsOpenNQPush", 0);
        // With new-question notifications switched off (0), the message must still post the list
        // and unread events. Those come after a foreground check, which is why waitFor is used.
        assertNull("notifications of new questions are off", push("NEW_QUESTION", "{\"QuestionId\":8,\"DoctorId\":1}"));
        waitFor("foreground check", () -> posted(QuestionListFragment.UnreadMessageEvent.class));
        assertTrue(posted(MainActivity.QuestionUnreadEvent.class) && posted(DuduPhoneFragment.LoadNewQuestionEvent.class));
        LocalConfig.putInt("doc_IsOpenNQPush", 1);
        // With notifications on, a question for another doctor must produce neither the event nor
        // a notification. The sleep and idle give any late work time to appear before its absence
        // is asserted.
        push("NEW_QUESTION", "{\"QuestionId\":8,\"DoctorId\":2}");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("another doctor's question", posted(QuestionListFragment.UnreadMessageEvent.class));
        assertEquals(0, notifications.getActiveNotifications().length);
        push("NEW_QUESTION", "{\"QuestionId\":8,\"DoctorId\":1}");
        waitFor("notification", () -> notifications.getActiveNotifications().length == 1);
        Intent question = shadowOf(notifications.getActiveNotifications()[0].getNotification().contentIntent).getSavedIntent();
        // The question notification must open tab 0 with tabindex_next_jump 1.
        assertEquals(0, question.getIntExtra("tab_index", -1));
        assertEquals(1, question.getIntExtra("tabindex_next_jump", -1));

        final List<PushData> onScreen = new ArrayList<PushData>();
        // The registered listener takes the place of an open conversation. With mQuestionId equal
        // to the reply's QuestionId, 4, the reply must go to the listener and show no
        // notification.
        BasePushReceiver.registerPushDataReceiver(app, new PushDataReceiver.OnPushDataListener() {
            @Override
            public void onPushDataReceived(PushData pushData) {
                onScreen.add(pushData);
            }
        });
        BasePushReceiver.mQuestionId = 4;
        assertNull("the open conversation gets it", push("Medical", reply));
        assertEquals(70, onScreen.get(0).reply.ReplyId);
        // Reset at once, so the following Medical pushes are not taken by the listener.
        BasePushReceiver.mQuestionId = 0;

        // A user id of -1 counts as logged out, so the reply's notification must lead to
        // LoginActivity instead.
        LocalConfig.setUserId(-1);
        assertEquals(LoginActivity.class, target(push("Medical", reply)));
        loggedIn("13800000001");
        Intent tap = push("Medical", reply);
        assertEquals(MainActivity.class, target(tap));
        // The reply notification must be posted under the question's id, 4.
        assertNotNull(notificationWithId(4));
        assertTrue(posted(QuestionListFragment.UnreadMessageEvent.class) && posted(UnreadRefreshEvent.class));
        // Starting MainActivity with the tap intent must pass the user on to ConversationActivity
        // for question 4.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        Intent conversation = shadowOf(main).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), conversation.getComponent().getClassName());
        assertEquals(4, conversation.getIntExtra("question_id", 0));
    }

    @Test
    public void logoutPushAsksToLogInAgain() throws Exception {
        loggedIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The logout notification opens MainActivity. The running activity must show a dialog that
        // cannot be cancelled, and its login button must clear the user id, start LoginActivity
        // and finish the activity.
        assertEquals(MainActivity.class, target(push("LogOut", "{}")));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        clickText(dialog.getWindow().getDecorView(), "登录");
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(LocalConfig.getUserId() <= 0);
        assertTrue(main.isFinishing());
    }

    /** Sends the payload as the push server would; returns the tap intent of the notification it shows, or null. */
    private Intent push(String type, String data) {
        // Notifications and events are cleared first, so the returned intent and posted refer to
        // this payload only. The delivery must return non-null.
        notifications.cancelAll();
        events.clear();
        assertNotNull(PushStandIn.deliverPayload("{\"Type\":\"" + type + "\",\"Title\":\"标题\",\"Description\":\"内容\",\"Data\":" + data + "}"));
        shadowOf(Looper.getMainLooper()).idle();
        android.service.notification.StatusBarNotification[] shown = notifications.getActiveNotifications();
        // When several notifications are shown, the last one in the array is taken.
        return shown.length == 0 ? null : shadowOf(shown[shown.length - 1].getNotification().contentIntent).getSavedIntent();
    }

    private Notification notificationWithId(int id) {
        // Looks up an active notification by id alone and returns null when none has that id.
        return shadowOf(notifications).getNotification(id);
    }

    private static Class<?> target(Intent intent) throws ClassNotFoundException {
        // Throws NullPointerException on a null intent. Tests that expect no notification
        // therefore call assertNull on push instead.
        return Class.forName(intent.getComponent().getClassName());
    }

    private boolean posted(Class<?> type) {
        for (Object event : events) {
            if (type.isInstance(event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Consumes the started-service queue up to and including the match. Services started before
     * the match are dropped, and null means no service of that type is left.
     */
    private Intent startedService(Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Searches the view tree depth-first for the first TextView, buttons included, whose text
     * equals the given one. It clicks that view, runs the looper and stops.
     */
    private static boolean clickText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            view.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
