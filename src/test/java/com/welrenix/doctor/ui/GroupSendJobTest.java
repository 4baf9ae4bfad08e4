/*
 * Robolectric tests send group messages two ways: to a group chosen in the composer, and to one
 * patient from a medical record. Robolectric never runs a started service on its own, so each send
 * runs GroupSendService by hand. The test then reads the newest entry of the server's sentNotices.
 * The group test also opens the history and checks that a row leads to that notice's web page.
 */
package com.welrenix.doctor.ui;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrenix.doctor.JobTestBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.entity.PatientInfo;
import com.welrenix.doctor.service.GroupSendService;
import com.welrenix.doctor.view.CustomDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.welrenix.doctor.ui.ConversationJobTest.dialogButton;
import static com.welrenix.doctor.ui.ConversationJobTest.dialogItem;
import static com.welrenix.doctor.ui.PatientsJobTest.dataRows;
import static com.welrenix.doctor.ui.PatientsJobTest.patientsTab;
import static com.welrenix.doctor.ui.PatientsJobTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Group messages — compose, the service that sends them, and the history. */
public class GroupSendJobTest extends JobTestBase {

    /** Runs the service the composer started, as the system would. */
    private static void runStartedService() {
        // The queue of started services is drained until GroupSendService turns up, and any other
        // services are discarded. If none was started, the queue yields null and getComponent()
        // throws. startCommand(0, 1) delivers the Intent with flags 0 and start id 1.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!GroupSendService.class.getName().equals(intent.getComponent().getClassName()));
        Robolectric.buildService(GroupSendService.class, intent).create().startCommand(0, 1);
    }

    private static void send(final GroupSendActivity compose, String content) throws Exception {
        type(compose, R.id.et_content, content);
        // DoctorBaseActivity keeps lastClickTime as a static, so it outlives each activity.
        // Resetting it to 0 stops the double-tap guard from swallowing this click.
        setStatic(DoctorBaseActivity.class, "lastClickTime", 0L);
        click(compose, R.id.btn_send);
        runStartedService();
        waitFor("sent", () -> compose.isFinishing());
        assertEquals("群发成功", lastToast());
    }

    /**
     * Reads the last stored notice. It throws if sentNotices is empty.
     */
    private static JsonObject lastNotice() {
        return server.data("sentNotices").get(server.data("sentNotices").size() - 1).getAsJsonObject();
    }

    @Test
    public void sendsToAGroupAndOpensItFromTheHistory() throws Exception {
        loggedIn("13800000001");
        PatientsOfHeaderViewFragment tab = patientsTab();
        final ListView patients = rows(tab.getView(), R.id.listview);
        waitFor("my patients", () -> dataRows(patients) == 2);
        // The header's right action opens the options popup, and its send-notice entry starts
        // GroupSendActivity.
        tab.commonHeaderView.mActionBarVgRight.performClick();
        tab.mOptionsView.getContentView().findViewById(R.id.tv_sendnotice).performClick();

        final GroupSendActivity compose = Robolectric.buildActivity(GroupSendActivity.class,
                shadowOf(tab.getActivity()).getNextStartedActivity()).setup().get();
        // The groups load asynchronously, so the click is retried until the selection dialog
        // appears. The click guard is reset before every attempt.
        waitFor("groups", () -> {
            setStatic(DoctorBaseActivity.class, "lastClickTime", 0L);
            click(compose, R.id.layout_group);
            return ShadowDialog.getLatestDialog() instanceof CustomDialog;
        });
        // The first group is chosen and confirmed, and its title then shows in the composer.
        dialogItem(0);
        dialogButton("确定");
        assertEquals("高血压随访", ((TextView) compose.findViewById(R.id.tv_group)).getText().toString());
        send(compose, "本周六上午义诊，欢迎前来复查血压。");
        JsonObject notice = lastNotice();
        assertEquals(1, notice.get("Type").getAsInt());
        // A group send is stored as Type 1 with group ids; sending to one patient stores Type 2
        // with the SubUserId.
        assertEquals("3001", notice.get("_GroupIds").getAsString());
        assertEquals("本周六上午义诊，欢迎前来复查血压。", notice.get("_Content").getAsString());

        GroupSendHistoryActivity history = Robolectric.buildActivity(GroupSendHistoryActivity.class).setup().get();
        final ListView sent = rows(history.getWindow().getDecorView(), R.id.listView_question);
        waitFor("history", () -> dataRows(sent) > 0);
        Intent page = null;
        // Not every history row opens a page. Each data row after the headers is clicked until one
        // starts an activity. If none does, page stays null and the assertion below throws.
        for (int i = sent.getHeaderViewsCount(); page == null && i < sent.getCount(); i++) {
            sent.performItemClick(null, i, i);
            page = shadowOf(history).getNextStartedActivity();
        }
        assertEquals(MyWebPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(notice.get("NoticeUrl").getAsString(), page.getStringExtra("PARA_URL"));
    }

    @Test
    public void sendsToOnePatientFromTheRecord() throws Exception {
        loggedIn("13800000001");
        // Only the patient's ids and name are filled in. SubUserId 602 later comes back as the
        // notice's _GroupIds.
        PatientInfo patient = new PatientInfo();
        patient.UserId = 502;
        patient.SubUserId = 602;
        patient.NickName = "王先生";
        MedicalRecordActivity record = Robolectric.buildActivity(MedicalRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MedicalRecordActivity.class).putExtra("PARA_USER_ID", patient)).setup().get();
        setStatic(DoctorBaseActivity.class, "lastClickTime", 0L);
        click(record, R.id.btn_send_post);
        GroupSendActivity compose = Robolectric.buildActivity(GroupSendActivity.class,
                shadowOf(record).getNextStartedActivity()).setup().get();
        send(compose, "请明早空腹复查血脂。");
        JsonObject notice = lastNotice();
        assertEquals(2, notice.get("Type").getAsInt());
        assertEquals("602", notice.get("_GroupIds").getAsString());
    }
}
