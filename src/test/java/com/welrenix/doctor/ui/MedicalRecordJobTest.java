/*
 * Exercises a patient's medical record screen: the consultation history and where each row leads,
 * putting the patient in a manual group, editing the remark, and placing a free call along with
 * the checks that can stop it. record() builds the screen for the fixed test patient and waits
 * until history rows load, and each test works from that instance. Results are checked in
 * Robolectric's record of started activities, in toasts and dialogs, and in the test server's data
 * through member and call. tap clears DoctorBaseActivity's static lastClickTime before each click
 * so that repeated taps within one test are handled the same way.
 */
package com.welrenix.doctor.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrenix.doctor.JobTestBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.PatientInfo;
import com.welrenix.library.entity.Doctor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.welrenix.doctor.ui.PatientsJobTest.dataRows;
import static com.welrenix.doctor.ui.PatientsJobTest.rows;
import static com.welrenix.doctor.ui.PatientsJobTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A patient's record — history, groups, remark and the free call. */
public class MedicalRecordJobTest extends JobTestBase {

    /** Opens 王建国's record (one own consultation with a prescription) and waits for the history. */
    private MedicalRecordActivity record() throws Exception {
        // UserId 502 and SubUserId 602 must match the test server's patient data; the history
        // request and the group and call checks all rely on those ids.
        PatientInfo patient = new PatientInfo();
        patient.UserId = 502;
        patient.SubUserId = 602;
        patient.NickName = "王先生";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedicalRecordActivity.class)
                .putExtra("PARA_USER_ID", patient);
        final MedicalRecordActivity activity = Robolectric.buildActivity(MedicalRecordActivity.class, intent).setup().get();
        // Returning only once the history has data rows means every test starts from a loaded
        // screen. dataRows returns -1 while no adapter is set, which keeps the condition false.
        waitFor("history", () -> dataRows(history(activity)) > 0);
        return activity;
    }

    private static ListView history(MedicalRecordActivity activity) {
        return rows(activity.getWindow().getDecorView(), R.id.listView_question);
    }

    private static void tap(MedicalRecordActivity activity, int id) throws Exception {
        // The static field lives in DoctorBaseActivity and outlasts single clicks, so it is set to
        // 0 before each tap so that every tap sees the same stored time.
        setStatic(DoctorBaseActivity.class, "lastClickTime", 0L);
        click(activity, id);
    }

    private JsonObject call(String action, String body) {
        // The body is parsed as a JSON object and sent with the logged-in doctor's token, so call
        // only works after loggedIn.
        return server.call(action, LocalConfig.getUserToken(), JsonParser.parseString(body).getAsJsonObject());
    }

    private static boolean member(int groupId, int subUserId) {
        for (JsonElement g : server.data("groups")) {
            JsonObject group = g.getAsJsonObject();
            if (group.get("GroupId").getAsInt() == groupId) {
                // The sub-user id is parsed into a JSON number so that contains, which compares
                // elements by equality, matches a numeric entry in _Members. Only the first group
                // with that id is checked, and an unknown group gives false.
                return group.getAsJsonArray("_Members").contains(new JsonParser().parse(String.valueOf(subUserId)));
            }
        }
        return false;
    }

    @Test
    public void historyOpensConversationsAndPrescriptions() throws Exception {
        loggedIn("13800000001");
        // 王建国 also consulted another doctor, earlier.
        JsonArray questions = server.data("questions");
        // The added question belongs to the same patient and sub-user but to DoctorId 2, which
        // makes it a second, foreign row in the history.
        questions.add(JsonParser.parseString("{\"QuestionId\":7100,\"UserId\":502,\"SubUserId\":602,\"DoctorId\":2,"
                + "\"DepartmentId\":1,\"CreateTime\":\"1790000000\",\"ClaimTime\":1790000100,\"Diagnosis\":\"心律失常\"}"));
        server.set("questions", questions);
        MedicalRecordActivity activity = record();
        ListView list = history(activity);
        assertEquals(2, dataRows(list));
        // Item positions in the ListView count the pull header, so the first data row sits at the
        // header count rather than at 0.
        int first = list.getHeaderViewsCount();

        list.performItemClick(null, first, 0);
        Intent own = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), own.getComponent().getClassName());
        // The doctor's own consultation opens the live conversation with question 7002, while the
        // foreign one below opens a read-only view with the other doctor attached.
        assertEquals(7002, own.getIntExtra("question_id", 0));

        list.performItemClick(null, first + 1, 0);
        Intent other = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewConversationActivity.class.getName(), other.getComponent().getClassName());
        assertEquals(7100, other.getIntExtra("question_id", 0));
        assertEquals(2, ((Doctor) other.getParcelableExtra("doctor")).DoctorId);

        // A row is inflated through the list's own adapter, whose positions also count the header.
        // Its prescription link is clicked directly, because the link is a child view and not an
        // item click.
        View row = list.getAdapter().getView(first, null, list);
        // The foreign consultation hides its prescription link, so only the doctor's own row can
        // lead to prescription 8801.
        assertEquals(View.GONE, list.getAdapter().getView(first + 1, null, list).findViewById(R.id.tv_prescription).getVisibility());
        row.findViewById(R.id.tv_prescription).performClick();
        Intent prescription = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrescriptionDetailActivity.class.getName(), prescription.getComponent().getClassName());
        assertEquals(8801, prescription.getIntExtra("PARA_PRESCRIPTION_ID", 0));
    }

    @Test
    public void putsThePatientInAManualGroup() throws Exception {
        loggedIn("13800000001");
        final MedicalRecordActivity activity = record();
        shadowOf(activity).clickMenuItem(R.id.action_done);
        // The chooser is looked up under an empty tag, which is the tag it is shown with, and it
        // appears only once the group list has come back.
        waitFor("group chooser", () -> activity.getSupportFragmentManager().findFragmentByTag("") != null);
        final ChooseGroupFragment chooser = (ChooseGroupFragment) activity.getSupportFragmentManager().findFragmentByTag("");
        View dialog = chooser.getView();
        ListView groups = (ListView) dialog.findViewById(R.id.listview1);
        // The test server has one manual group for this doctor, so the chooser lists exactly one
        // row.
        assertEquals(1, groups.getCount());

        // The patient has no group yet: choosing none is refused.
        dialog.findViewById(R.id.positiveButton).performClick();
        // Confirming with nothing chosen is refused locally: a toast appears and group 3001 on the
        // server still lacks the patient.
        assertEquals(activity.getString(R.string.error_group_required), lastToast());
        assertFalse(member(3001, 602));

        groups.performItemClick(null, 0, 0);
        dialog.findViewById(R.id.positiveButton).performClick();
        waitFor("group saved", () -> activity.getString(R.string.progress_modify_group_success).equals(lastToast()));
        assertTrue(member(3001, 602));
        // After the save succeeds the record screen shows its group list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.list_group).getVisibility());
    }

    @Test
    public void withoutManualGroupsTheChooserIsRefused() throws Exception {
        loggedIn("13800000001");
        // An empty groups array on the server leaves the doctor with no manual group, so the
        // chooser must not open at all.
        server.set("groups", new JsonArray());
        final MedicalRecordActivity activity = record();
        shadowOf(activity).clickMenuItem(R.id.action_done);
        waitFor("no group message", () -> activity.getString(R.string.error_no_manual_group).equals(lastToast()));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(""));
    }

    @Test
    public void savesARemarkOfAtMost200Characters() throws Exception {
        loggedIn("13800000001");
        MedicalRecordActivity activity = record();
        tap(activity, R.id.btn_modify_remark);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        final SingleFragmentOfAdjustResizeActivity edit =
                Robolectric.buildActivity(SingleFragmentOfAdjustResizeActivity.class, intent).setup().get();
        EditText input = (EditText) edit.findViewById(R.id.et_input);

        // Spaces alone count as no remark: saving shows a toast and the editor stays open.
        input.setText("   ");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertEquals("请填写备注", lastToast());
        assertFalse(edit.isFinishing());

        StringBuilder longRemark = new StringBuilder();
        // Twenty-one copies of a 10-character phrase make 210 characters. The field keeps 200, as
        // the length check asserts, and those 200 characters are what the server must store.
        for (int i = 0; i < 21; i++) longRemark.append("高血压三年规律服药.");
        input.setText(longRemark);
        assertEquals(200, input.length());
        shadowOf(edit).clickMenuItem(R.id.action_save);
        waitFor("remark saved", () -> edit.isFinishing());
        assertEquals(longRemark.substring(0, 200), call("getUserMedicalHistoryList",
                "{\"UserId\":502,\"SubUserId\":602}").getAsJsonObject("ResultResponse").get("SubComment").getAsString());
    }

    @Test
    public void freeCallGoesThroughPreviewToTheServer() throws Exception {
        loggedIn("13800000001");
        MedicalRecordActivity activity = record();
        tap(activity, R.id.btn_call);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhonePreviewActivity.class.getName(), intent.getComponent().getClassName());
        final PhonePreviewActivity preview = Robolectric.buildActivity(PhonePreviewActivity.class, intent).setup().get();
        click(preview, R.id.btn_call);
        // The number field becomes visible once the server has accepted the call, so its
        // visibility marks the end of the request.
        waitFor("call placed", () -> preview.findViewById(R.id.tv_tel).getVisibility() == View.VISIBLE);
        JsonObject placed = server.data("calls").get(0).getAsJsonObject();
        assertEquals("13800000001", placed.get("From").getAsString());
        assertEquals("13900000012", placed.get("To").getAsString());
        // The call record pairs the doctor's phone as caller with the patient's phone and user id
        // 502, which were both taken from the test server's data.
        assertEquals(502, placed.get("UserId").getAsInt());
    }

    @Test
    public void callGatesStopBeforeThePreview() throws Exception {
        Doctor doctor = loggedIn("13800000001");
        MedicalRecordActivity activity = record();

        // Each gate is cleared before the next one is set: level 0 trips the level check, then a
        // level of 3 with AttestationStatus 2 trips the authorization check.
        doctor.DoctorLevel = "0";
        LocalConfig.saveDoctor(doctor);
        tap(activity, R.id.btn_call);
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                activity.getString(R.string.tip_doctor_phone_no_level)));

        doctor.DoctorLevel = "3";
        doctor.AttestationStatus = 2;
        LocalConfig.saveDoctor(doctor);
        tap(activity, R.id.btn_call);
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                activity.getString(R.string.error_not_authorized)));

        // With attestation at 3, a blank mobile on every patient trips the last gate. The record
        // is opened again because patient data is loaded when the screen opens.
        doctor.AttestationStatus = 3;
        LocalConfig.saveDoctor(doctor);
        JsonArray patients = server.data("patients");
        for (JsonElement p : patients) p.getAsJsonObject().addProperty("_Mobile", "");
        server.set("patients", patients);
        activity = record();
        tap(activity, R.id.btn_call);
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                activity.getString(R.string.tip_patient_no_phone)));
        // None of the three stops started an activity, so the preview screen was never reached.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
