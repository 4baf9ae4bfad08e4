/*
 * Exercises prescriptions written from a conversation: the editor opened from the reply menu, its
 * four tabs filled, a preview with a voice note, and the results sent back until the server stores
 * the prescription and the conversation shows it. Each activity is built separately with
 * Robolectric. The test links them by hand, building the next screen from each started intent and
 * returning each result intent with receiveResult. Another test checks that a recording from an
 * unsent preview stays with that prescription only. A third checks that the editor refuses to go
 * on without a diagnosis, with a duplicate diagnosis, or with a drug lacking its usage. The list,
 * text and idle helpers come from ConversationJobTest.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrenix.doctor.JobTestBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.view.reply.DoctorReplyPrescriptionView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static com.welrenix.doctor.ui.ConversationJobTest.last;
import static com.welrenix.doctor.ui.ConversationJobTest.rows;
import static com.welrenix.doctor.ui.ConversationJobTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing a prescription in the conversation and viewing the sent one. */
public class PrescriptionJobTest extends JobTestBase {


    /**
     * Uses ConversationJobTest's own cleanup, through a new instance of it, to remove the
     * directories the conversation screens create.
     */
    @After
    public void removeCreatedDirs() {
        new ConversationJobTest().removeCreatedDirs();
    }

    /**
     * Builds and fully sets up the editor from any intent, so a caller can pass the intent that
     * the conversation started.
     */
    static PrescriptionEditActivity edit(Intent intent) {
        return Robolectric.buildActivity(PrescriptionEditActivity.class, intent).setup().get();
    }

    /**
     * Switches tabs by checking the matching radio button, with index 0 diagnosis, 1 examination,
     * 2 medicine and 3 offline; any other index throws ArrayIndexOutOfBoundsException. Idling
     * afterwards lets the fragment change finish before getCurrentFragment is read.
     */
    static PrescriptionEditFragment page(PrescriptionEditActivity edit, int tab) {
        int[] tabs = {R.id.rb_diagnosis, R.id.rb_examination, R.id.rb_medicine, R.id.rb_offline};
        ((android.widget.RadioGroup) edit.findViewById(R.id.rg_tab_btns)).check(tabs[tab]);
        ConversationJobTest.idle();
        return edit.getCurrentFragment();
    }

    /** Taps a common item of the tab shown. */
    static void common(PrescriptionEditFragment page, int position) {
        ((GridView) page.getView().findViewById(R.id.et_common_item)).performItemClick(null, position, position);
        // Idles so the tap's effects reach the page before the caller reads it.
        ConversationJobTest.idle();
    }

    /**
     * Types the keyword and idles so the result list fills, then taps the result at position and
     * idles again.
     */
    static void search(PrescriptionEditActivity edit, String keyword, int position) {
        type(edit, R.id.et_search_keywords, keyword);
        ConversationJobTest.idle();
        ((ListView) edit.findViewById(R.id.listview_result)).performItemClick(null, position, position);
        ConversationJobTest.idle();
    }

    /**
     * Adds an entry by name rather than from the lists: it opens manual entry, types the name and
     * confirms.
     */
    static void manualAdd(PrescriptionEditActivity edit, String name) {
        click(edit, R.id.btn_manual_add);
        type(edit, R.id.et_input_extra, name);
        click(edit, R.id.btn_add);
    }

    /** Writes a prescription from the conversation: 原发性高血压, the most used diagnosis, and 拜阿司匹灵, its usage from the database. */
    private static PrescriptionEditActivity write(ConversationActivity conversation) {
        click(conversation, R.id.btn_more);
        click(conversation, R.id.tv_reply_prescription);
        // The editor is built from the intent the conversation started, so its result can later be
        // routed back to the conversation.
        PrescriptionEditActivity edit = edit(shadowOf(conversation).getNextStartedActivity());
        common(page(edit, 0), 0);
        page(edit, 2);
        search(edit, "阿司匹", 0);
        // Picking a drug from the search opens a dialog; its positive button accepts the drug.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        return edit;
    }

    @Test
    public void writesPrescriptionWithVoiceNoteAndShowsItSent() throws Exception {
        loggedIn("13800000001");
        ConversationJobTest.firstLaunchDatabases();
        final ConversationActivity conversation = ConversationJobTest.open(7001);
        PrescriptionEditActivity edit = write(conversation);
        // Kept so the editor's result can be delivered to the conversation, because receiveResult
        // matches a result to the intent that was started.
        Intent editIntent = edit.getIntent();
        page(edit, 1);
        manualAdd(edit, "心脏彩超");
        common(page(edit, 3), 0);                       // 雾化吸入
        // Done on the editor starts the preview; it does not send anything yet.
        shadowOf(edit).clickMenuItem(R.id.action_done);

        Intent previewIntent = shadowOf(edit).getNextStartedActivity();
        PrescriptionPreviewActivity preview = Robolectric.buildActivity(PrescriptionPreviewActivity.class, previewIntent).setup().get();
        assertTrue(texts(preview.findViewById(R.id.layout_prescription)).contains("原发性高血压"));
        click(preview, R.id.iv_recording_bg);
        // Lets the recording run a little over a second before it is stopped.
        Thread.sleep(1100);
        RecordFragment recorder = (RecordFragment) preview.getSupportFragmentManager().findFragmentById(R.id.layout_record);
        // Writes a few bytes to the file name the recorder reports, so a recording file with
        // content exists there.
        java.nio.file.Files.write(new File(recorder.getRecordFileName()).toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2});
        click(preview, R.id.iv_recording_bg);
        shadowOf(preview).clickMenuItem(R.id.action_done);
        // Done on the preview finishes it with a result; the editor then finishes with its own
        // result, and the conversation receives that and sends it.
        assertTrue(preview.isFinishing());

        shadowOf(edit).receiveResult(previewIntent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        assertTrue(edit.isFinishing());
        shadowOf(conversation).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        // Two stored prescriptions are expected, with the new one last at index 1.
        waitFor("the prescription at the stand-in", () -> server.data("prescriptions").size() == 2);
        JsonObject sent = server.data("prescriptions").get(1).getAsJsonObject();
        // Diagnoses are sent as names each followed by a semicolon, so a single diagnosis gives
        // "原发性高血压;".
        assertEquals("原发性高血压;", sent.get("Diagnosis").getAsString());
        assertEquals("心脏彩超", sent.getAsJsonArray("Examinations").get(0).getAsJsonObject().get("ExamName").getAsString());
        assertEquals("雾化吸入", sent.getAsJsonArray("OfflineTreatment").get(0).getAsJsonObject().get("Name").getAsString());
        // The drug name is checked by containment, so text before or after 阿司匹林 still passes.
        assertTrue(sent.getAsJsonArray("Medications").get(0).getAsJsonObject().get("DrugName").getAsString().contains("阿司匹林"));
        assertTrue(sent.get("VoiceInfo").getAsString().length() > 0);

        waitFor("the prescription in the list", () -> last(rows(conversation)) instanceof DoctorReplyPrescriptionView);
        // The view button of the newest row opens the detail page, and the intent carries the sent
        // prescription's id as PARA_PRESCRIPTION_ID.
        last(rows(conversation)).findViewById(R.id.btn_view).performClick();
        Intent detailIntent = shadowOf(conversation).getNextStartedActivity();
        assertEquals(sent.get("PrescriptionId").getAsInt(), detailIntent.getIntExtra("PARA_PRESCRIPTION_ID", 0));
        final PrescriptionDetailActivity detail = Robolectric.buildActivity(PrescriptionDetailActivity.class, detailIntent).setup().get();
        // The detail page loads through a started service that Robolectric only records, so the
        // test builds PrescriptionService from that intent and runs its start command itself.
        Intent load = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(com.welrenix.library.service.PrescriptionService.class, load).create().startCommand(0, 1);
        waitFor("the prescription shown", () -> ((TextView) detail.findViewById(R.id.tv_diagnosis)).getText().toString().contains("原发性高血压"));
        assertTrue(texts(detail.findViewById(R.id.listview_examine)).contains("心脏彩超"));
    }

    /** Opens the preview, and gives the name of its recording after the user backs out of it. */
    private static String previewAndBack(PrescriptionEditActivity edit, boolean record) throws Exception {
        shadowOf(edit).clickMenuItem(R.id.action_done);
        org.robolectric.android.controller.ActivityController<PrescriptionPreviewActivity> preview =
                Robolectric.buildActivity(PrescriptionPreviewActivity.class, shadowOf(edit).getNextStartedActivity()).setup();
        // The recorder fragment is taken before any recording, so its file name can be read
        // whether or not a clip is made.
        RecordFragment recorder = (RecordFragment) preview.get().getSupportFragmentManager().findFragmentById(R.id.layout_record);
        if (record) {
            click(preview.get(), R.id.iv_recording_bg);
            Thread.sleep(1100);
            java.nio.file.Files.write(new File(recorder.getRecordFileName()).toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2});
            // what the device's player reads of that clip
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorder.getRecordFileName()), new ShadowMediaPlayer.MediaInfo(1000, 0));
            click(preview.get(), R.id.iv_recording_bg);
        }
        // An empty name here means no recording belongs to this prescription.
        String name = recorder.getRecordFileName();
        // Back is sent as a key event, so the page's own back handling runs rather than a plain
        // finish.
        preview.get().onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(preview.get().isFinishing());
        // Drives the rest of the lifecycle so the preview is torn down before another preview
        // opens.
        preview.pause().stop().destroy();
        return name;
    }

    @Test
    public void unsentRecordingStaysWithItsOwnPrescription() throws Exception {
        loggedIn("13800000001");
        ConversationJobTest.firstLaunchDatabases();
        ConversationActivity conversation = ConversationJobTest.open(7001);
        PrescriptionEditActivity edit = write(conversation);
        String recording = previewAndBack(edit, true);
        assertTrue(recording.length() > 0);
        // A second preview of the same editor, opened without recording, still reports the first
        // recording's name.
        assertEquals(recording, previewAndBack(edit, false));

        // that prescription is left unsent; the next one starts without its recording
        assertTrue(android.text.TextUtils.isEmpty(previewAndBack(write(conversation), false)));
    }

    @Test
    public void incompletePrescriptionsAreRefused() throws Exception {
        loggedIn("13800000001");
        ConversationJobTest.firstLaunchDatabases();
        // The editor is opened from a bare intent, not from a conversation, so only its own checks
        // are tested.
        PrescriptionEditActivity edit = edit(new Intent(RuntimeEnvironment.getApplication(), PrescriptionEditActivity.class));
        shadowOf(edit).clickMenuItem(R.id.action_done);
        // With nothing chosen, Done is refused for the missing diagnosis; once a diagnosis is in,
        // it is refused for the missing medicine.
        assertEquals(edit.getString(R.string.error_diagnostic_required), lastToast());

        common(page(edit, 0), 0);
        shadowOf(edit).clickMenuItem(R.id.action_done);
        assertEquals(edit.getString(R.string.error_medicine_required), lastToast());

        // the diagnosis picked again from the history
        click(edit, R.id.et_search_keywords);
        ListView history = (ListView) edit.findViewById(R.id.listview_result);
        // The first history entry is the diagnosis already chosen, so picking it again is refused
        // as a duplicate.
        assertEquals("原发性高血压", ((com.welrenix.doctor.entity.MultiSelectObject) history.getAdapter().getItem(0)).title);
        history.performItemClick(null, 0, 0);
        assertEquals(edit.getString(R.string.error_duplicate_object), lastToast());

        // a drug added by hand has no usage yet
        page(edit, 2);
        manualAdd(edit, "自备降压药");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertEquals(edit.getString(R.string.error_complete_attribute), lastToast());
        // Confirming the hand-added drug without a usage keeps the dialog open and shows a toast.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The refusal starts no preview.
        assertEquals(null, shadowOf(edit).getNextStartedActivity());
    }
}
