/*
 * Drives the doctor's conversation screen under Robolectric against the test server and checks
 * each job from both sides: the collections the server stores and the rows the list adapter
 * builds. Each test logs in, prepares the databases as a first launch would, opens a question, and
 * then acts through clicks, typed text, dialogs and delivered activity results. The static helpers
 * find the conversation fragment's ListView, rebuild its reply rows, walk view trees for texts,
 * types or exact labels, and tap into the latest dialog. Tests change server records directly,
 * such as a question's IsClosed flag, to make sends fail or succeed.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrenix.doctor.JobTestBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.database.DBManager;
import com.welrenix.doctor.view.reply.DoctorReplyTextView;
import com.welrenix.doctor.view.reply.PatientReplyImgView;
import com.welrenix.doctor.view.reply.PatientReplyTextView;
import com.welrenix.library.view.reply.ReplySendStateView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Answering a patient in the conversation. */
public class ConversationJobTest extends JobTestBase {
    /** Directories the test made (the app's data directory and its database folder), removed afterwards. */
    private static List<File> sCreated = new ArrayList<File>();

    /** The databases as the app's first launch leaves them (SplashActivity runs DBManager's copy). */
    static void firstLaunchDatabases() throws Exception {
        // The manager is built on the test application, and its private dbPath is read by
        // reflection, so the test works out the same folder the app would use.
        DBManager manager = new DBManager(RuntimeEnvironment.getApplication());
        java.lang.reflect.Field path = DBManager.class.getDeclaredField("dbPath");
        path.setAccessible(true);
        File dbDir = new File((String) path.get(manager));
        // Only a folder missing before this call is recorded, so cleanup removes nothing that
        // existed before the test.
        if (!dbDir.exists()) {
            sCreated.add(dbDir);
        }
        // the installed app's data directory exists before its first launch
        if (dbDir.getParentFile().mkdirs()) {
            sCreated.add(dbDir.getParentFile());
        }
        // The copy runs after the parent directory exists, as it would on a real first launch.
        manager.initDatabase();
    }

    @After
    public void removeCreatedDirs() {
        // The database folder is recorded before its parent, but the deletion is recursive, so the
        // order of the list does not matter.
        for (File dir : sCreated) {
            delete(dir);
        }
        // The list is static and is shared by every test of the class, so it is emptied here to
        // keep one test from deleting another test's folders.
        sCreated.clear();
    }

    private static void delete(File file) {
        // Children go first because File.delete removes a directory only when it is empty. For a
        // plain file, the empty array skips the loop. The results of delete are ignored.
        for (File child : file.isDirectory() ? file.listFiles() : new File[0]) {
            delete(child);
        }
        file.delete();
    }

    static ConversationActivity open(int questionId) throws Exception {
        // The controller is dropped, so callers using this form cannot pause or destroy the
        // activity later.
        return openController(questionId).get();
    }

    static ActivityController<ConversationActivity> openController(int questionId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class);
        intent.putExtra("question_id", questionId);
        // setup() runs the whole start-up sequence, from creation to resume and visible, before
        // the wait begins.
        final ActivityController<ConversationActivity> controller = Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        // Before the fragment is attached, list() returns null and rows() would throw. The null
        // check and waitFor's catch both count that case as "not yet".
        waitFor("the conversation", () -> list(controller.get()) != null && rows(controller.get()).size() > 0);
        return controller;
    }

    static ListView list(Activity activity) {
        android.support.v4.app.Fragment fragment = ((android.support.v4.app.FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG");
        // The fragment's root view is cast straight to ListView, so the fragment's whole view must
        // be the list itself.
        return fragment == null ? null : (ListView) fragment.getView();
    }

    /** The reply rows of the conversation list, as its adapter builds them (header and footer left out). */
    static List<View> rows(Activity activity) {
        ListView list = list(activity);
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<View>();
        // Headers and footers are skipped by index. For example, with 1 header, 3 replies and 1
        // footer, the adapter count is 5, and i runs from 1 to 3, giving three rows. A null
        // convertView makes the adapter build a new view each call, so the rows reflect the
        // current data and are not the views on screen.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    static View last(List<View> rows) {
        // An empty list throws here. Inside waitFor, that counts as a condition that does not hold
        // yet.
        return rows.get(rows.size() - 1);
    }

    /** All texts shown in a view tree, joined. */
    static String texts(View view) {
        if (view instanceof TextView) {
            // A TextView, EditTexts included, ends the recursion even when it is hidden. Only a
            // visible group is walked into, so a gone group contributes "". For example, a group
            // with the texts "a" and "b" gives "a|b|".
            return ((TextView) view).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The first view of the tree (depth first) that matches. */
    static View find(View view, java.util.function.Predicate<View> match) {
        // The search is pre-order: the root is tested first, then each child's subtree in child
        // order. It returns null when nothing matches.
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Class<T> type) {
        // The cast holds because only a view that passes type.isInstance can be returned.
        return (T) find(view, type::isInstance);
    }

    static View findText(View view, String text) {
        // Only the whole text counts, so a TextView that just contains the text is not found.
        return find(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** Taps the item or button of the dialog shown last. */
    static void dialogItem(int position) {
        ListView items = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // The click uses the first ListView in the latest dialog, with a null view and the
        // position used as the id. The idle then runs the handlers the click posted.
        items.performItemClick(null, position, position);
        idle();
    }

    static void dialogButton(String text) {
        // A label that no view shows makes findText return null, and the click then throws a
        // NullPointerException.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        idle();
    }

    static void dialogInput(String text) {
        // Only the first EditText of the dialog is filled, and no idle follows, because setting
        // text posts no work the test waits on.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.EditText.class).setText(text);
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static List<JsonObject> replies(int questionId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : server.data("replies")) {
            // The order of the server's array is kept. Index 3 is therefore the first reply added
            // after the three seeded ones of question 7001.
            if (e.getAsJsonObject().get("QuestionId").getAsInt() == questionId) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    static void send(Activity activity) throws Exception {
        // Resetting lastClickTime keeps the app's double-tap guard from dropping a send that
        // closely follows an earlier tap in the same test.
        setStatic(DoctorBaseActivity.class, "lastClickTime", 0L);
        click(activity, R.id.btn_send);
    }

    /** The question is closed or open again at the stand-in. */
    private static void closed(int questionId, int isClosed) {
        com.google.gson.JsonArray questions = server.data("questions");
        for (JsonElement e : questions) {
            // Every matching question is updated, and the array is written back with set so the
            // server sees the change.
            if (e.getAsJsonObject().get("QuestionId").getAsInt() == questionId) e.getAsJsonObject().addProperty("IsClosed", isClosed);
        }
        server.set("questions", questions);
    }

    @Test
    public void listsRepliesSendsTextAndKeepsDraft() throws Exception {
        loggedIn("13800000001");
        // The conversation needs the databases a first launch leaves behind, so they are prepared
        // before the screen opens.
        firstLaunchDatabases();
        ActivityController<ConversationActivity> controller = openController(7001);
        final ConversationActivity activity = controller.get();
        // The seeded question 7001 has three replies: a patient text, a doctor text and a patient
        // image, in that order.
        waitFor("the seeded replies", () -> rows(activity).size() == 3);
        List<View> rows = rows(activity);
        assertTrue(rows.get(0) instanceof PatientReplyTextView);
        assertTrue(rows.get(1) instanceof DoctorReplyTextView);
        assertTrue(rows.get(2) instanceof PatientReplyImgView);

        type(activity, R.id.et_content, "每天早晚各测一次血压");
        send(activity);
        waitFor("the reply at the stand-in", () -> replies(7001).size() == 4);
        assertEquals("每天早晚各测一次血压", replies(7001).get(3).get("Content").getAsString());
        // A successful send leaves the input empty, so the later draft check starts from a cleared
        // field.
        assertEquals("", ((TextView) activity.findViewById(R.id.et_content)).getText().toString());
        waitFor("the reply in the list", () -> rows(activity).size() == 4);
        assertTrue(texts(last(rows(activity))).contains("每天早晚各测一次血压"));

        // an unsent text stays with its question
        type(activity, R.id.et_content, "明天再");
        // Destroying the screen and opening a new one for the same question shows that the draft
        // outlives the activity.
        controller.pause().stop().destroy();
        ConversationActivity again = open(7001);
        assertEquals("明天再", ((TextView) again.findViewById(R.id.et_content)).getText().toString());
    }

    /** Taps the retry button of the given row and confirms. */
    private static void retry(View row) {
        // The second child of the send-state view is the retry control. Its tap opens a
        // confirmation dialog, and the test accepts it with that label.
        find(row, ReplySendStateView.class).getChildAt(1).performClick();
        dialogButton("确定");
    }

    @Test
    public void failedReplyIsSentAgainOnRetry() throws Exception {
        loggedIn("13800000001");
        firstLaunchDatabases();
        final ConversationActivity activity = open(7001);
        // The question is closed only after the screen has loaded, so the send itself is what the
        // test expects to fail.
        closed(7001, 1);
        type(activity, R.id.et_content, "请按时服药");
        send(activity);
        waitFor("the failure", () -> "发送失败，点击重发按钮可重新发送".equals(lastToast()));
        waitFor("the retry button", () -> find(last(rows(activity)), ReplySendStateView.class).getChildAt(1).getVisibility() == View.VISIBLE);
        // The failed reply did not reach the server, which still holds only the three seeded
        // replies.
        assertEquals(3, replies(7001).size());

        // Reopening the question before the retry lets the second attempt go through.
        closed(7001, 0);
        retry(last(rows(activity)));
        waitFor("the reply at the stand-in", () -> replies(7001).size() == 4);
        // A reply shown as sent has no send-state view, so finding none on the last row marks
        // success.
        waitFor("the reply shown as sent", () -> rows(activity).size() == 4
                && find(last(rows(activity)), ReplySendStateView.class) == null);
    }

    @Test
    public void failedRepliesAreSentAgainAfterTheScreenIsReopened() throws Exception {
        loggedIn("13800000001");
        firstLaunchDatabases();
        ActivityController<ConversationActivity> controller = openController(7001);
        final ConversationActivity activity = controller.get();
        closed(7001, 1);
        // A quote and a newline test that the text survives the failed send and the reopened
        // screen unchanged.
        String text = "他说\"头晕\"\n越来越重";
        type(activity, R.id.et_content, text);
        send(activity);
        File image = galleryImage();
        click(activity, R.id.btn_more);
        click(activity, R.id.tv_reply_image);
        // Item 1 of the image dialog starts the gallery pick, as sendsImageFromGallery checks with
        // ACTION_PICK.
        dialogItem(1);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(image)));
        // Five rows are the three seeded replies plus the failed text and the failed image.
        waitFor("both failed", () -> rows(activity).size() == 5
                && find(last(rows(activity)), ReplySendStateView.class).getChildAt(1).getVisibility() == View.VISIBLE);
        controller.pause().stop().destroy();

        closed(7001, 0);
        // The new activity must list both failed replies, even though the first one was destroyed.
        final ConversationActivity again = open(7001);
        waitFor("the failed replies", () -> rows(again).size() == 5);
        // The text at row 3 is retried before the image, so the server stores it at index 3 and
        // the image at index 4.
        retry(rows(again).get(3));
        waitFor("the text at the stand-in", () -> replies(7001).size() == 4);
        assertEquals(text, replies(7001).get(3).get("Content").getAsString());
        retry(last(rows(again)));
        waitFor("the image at the stand-in", () -> replies(7001).size() == 5);
        // ImgInfo holds a URL, which the test downloads to check the stored upload.
        java.io.InputStream in = new java.net.URL(replies(7001).get(4).get("ImgInfo").getAsString()).openStream();
        byte[] jpeg = in.readAllBytes();
        in.close();
        // A JPEG starts with the bytes FF D8. Masking with 0xff turns the signed byte into 0 to
        // 255, so byte -1 compares as 255, which equals 0xFF.
        assertTrue(jpeg.length > 2 && (jpeg[0] & 0xff) == 0xFF && (jpeg[1] & 0xff) == 0xD8);
    }

    @Test
    public void longPressCopiesOrSavesTemplateThatThePickerInserts() throws Exception {
        loggedIn("13800000001");
        firstLaunchDatabases();
        final ConversationActivity activity = open(7001);
        // Row 1 is the seeded doctor reply, and its exact text is used to find the TextView.
        TextView content = (TextView) findText(rows(activity).get(1), "您好，请连续记录一周早晚血压，同时注意低盐饮食。目前的药先不要自行停用。");

        content.performLongClick();
        // In the long-press menu, item 0 copies the text and item 1 saves it as a template.
        dialogItem(0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(content.getText().toString(), clipboard.getText().toString());

        content.performLongClick();
        dialogItem(1);
        // Confirming with no name shows the null-name error and saves nothing.
        dialogButton("确定");
        assertEquals(activity.getString(R.string.error_template_null_name), lastToast());
        // The baseline is taken after the refused attempt, so it counts the seeded templates only.
        int templates = server.data("templates").size();

        content.performLongClick();
        dialogItem(1);
        dialogInput("血压记录");
        dialogButton("确定");
        waitFor("the template saved", () -> activity.getString(R.string.progress_save_template_success).equals(lastToast()));
        assertEquals(templates + 1, server.data("templates").size());

        // the same text again is refused
        content.performLongClick();
        dialogItem(1);
        dialogInput("另一个名称");
        dialogButton("确定");
        assertEquals(activity.getString(R.string.error_template_exist), lastToast());
        // The same content under a new name is refused, and the count stays one above the
        // baseline.
        assertEquals(templates + 1, server.data("templates").size());

        click(activity, R.id.btn_more);
        click(activity, R.id.tv_reply_template);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // The picker is built from the intent the conversation started. The test expects exactly
        // one template listed.
        TemplateListActivity picker = Robolectric.buildActivity(TemplateListActivity.class, pick).setup().get();
        ListView templateList = (ListView) picker.findViewById(R.id.listView_template);
        assertEquals(1, templateList.getCount());
        templateList.performItemClick(null, 0, 0);
        // The done action finishes the picker, and its result intent is handed back to the
        // conversation by hand. The input then holds the template text.
        shadowOf(picker).clickMenuItem(R.id.action_done);
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(content.getText().toString(), ((TextView) activity.findViewById(R.id.et_content)).getText().toString());
    }

    @Test
    public void sendsVoiceReplyAndRefusesTooShortOne() throws Exception {
        loggedIn("13800000001");
        firstLaunchDatabases();
        final ConversationActivity activity = open(7001);
        click(activity, R.id.btn_voice);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_record).getVisibility());

        click(activity, R.id.iv_recording_bg);
        // A second tap right after the first stops the recording at once, so the clip is refused
        // as too short and the done button stays hidden.
        click(activity, R.id.iv_recording_bg);
        assertEquals(activity.getString(R.string.error_too_short_time), lastToast());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_done).getVisibility());

        click(activity, R.id.iv_recording_bg);
        Thread.sleep(1100); // the recorder times the clip by the wall clock
        RecordFragment recorder = (RecordFragment) activity.getSupportFragmentManager().findFragmentByTag("RECORD_TAG");
        // what the microphone wrote
        java.nio.file.Files.write(new File(recorder.getRecordFileName()).toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2});
        click(activity, R.id.iv_recording_bg);
        click(activity, R.id.tv_done);
        waitFor("the voice reply at the stand-in", () -> replies(7001).size() == 4);
        JsonObject voice = replies(7001).get(3);
        // A clip a little over one second long is stored with Content "1".
        assertEquals("1", voice.get("Content").getAsString());
        assertTrue(voice.get("VoiceInfo").getAsString().length() > 0);
        waitFor("the voice reply in the list", () -> rows(activity).size() == 4
                && last(rows(activity)) instanceof com.welrenix.doctor.view.reply.DoctorReplyVoiceView);
    }

    /** A photo in the gallery, with external storage mounted. */
    private static File galleryImage() throws Exception {
        // The external storage is marked as mounted so that the image path the app takes is open
        // to the test.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.jpg");
        // A small 40 by 30 bitmap is written as a quality-90 JPEG into the app's cache directory.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.FileOutputStream out = new java.io.FileOutputStream(image);
        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return image;
    }

    @Test
    public void sendsImageFromGallery() throws Exception {
        loggedIn("13800000001");
        firstLaunchDatabases();
        final ConversationActivity activity = open(7001);
        File image = galleryImage();

        click(activity, R.id.btn_more);
        click(activity, R.id.tv_reply_image);
        dialogItem(1);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked file's URI is delivered as the gallery's result, which is how the app gets
        // the image.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(image)));
        waitFor("the image at the stand-in", () -> replies(7001).size() == 4);
        assertTrue(replies(7001).get(3).get("ImgInfo").getAsString().length() > 0);
        waitFor("the image in the list", () -> rows(activity).size() == 4
                && last(rows(activity)) instanceof com.welrenix.doctor.view.reply.DoctorReplyImgView);
    }

    @Test
    public void offersAddNumberCallsPatientAndAsksToClose() throws Exception {
        loggedIn("13800000001");
        firstLaunchDatabases();
        ActivityController<ConversationActivity> controller = openController(7001);
        final ConversationActivity activity = controller.get();

        click(activity, R.id.btn_more);
        click(activity, R.id.tv_reply_addnum);
        Intent addNum = shadowOf(activity).getNextStartedActivity();
        // The add-number screen receives the whole question under the mQuestion extra.
        assertEquals(7001, ((com.welrenix.library.entity.Question) addNum.getParcelableExtra("mQuestion")).QuestionId);
        final NumSetTimeActivity slots = Robolectric.buildActivity(NumSetTimeActivity.class, addNum).setup().get();
        // This is the tag format FragmentPagerAdapter gives its pages: the view id and the page
        // position. Position 0 is the first page.
        final String today = "android:switcher:" + R.id.viewpager + ":0";
        waitFor("today's slots", () -> slots.mDayAdapter.mBookInfo != null
                && slots.getSupportFragmentManager().findFragmentByTag(today) != null);
        idle();
        ScheduleFragment page = (ScheduleFragment) slots.getSupportFragmentManager().findFragmentByTag(today);
        page.mRbCheckEvening.performClick();
        page.mBtnDone.performClick();
        idle();
        // The offer dialog is looked up under an empty tag in the page's child fragment manager.
        AddNumDialogFragment offer = (AddNumDialogFragment) page.getChildFragmentManager().findFragmentByTag("");
        offer.mEtAddress.setText("西院夜间门诊");
        offer.mBtnSubmit.performClick();
        // The slots screen finishing is the sign that the offer was accepted.
        waitFor("the offer sent", () -> slots.isFinishing());
        // back in the conversation, the offer is one of its replies
        controller.pause().stop().restart().start().resume();
        waitFor("the add-number reply", () -> last(rows(activity)) instanceof com.welrenix.doctor.view.reply.DoctorReplyAddNumView);

        click(activity, R.id.btn_more);
        click(activity, R.id.tv_reply_phone);
        dialogButton("确定");
        Intent preview = shadowOf(activity).getNextStartedActivity();
        // The call preview is opened with the patient's phone number, which the test also expects
        // as the To field of the server's first call.
        assertEquals("13900000011", preview.getStringExtra("mUserPhone"));
        PhonePreviewActivity phone = Robolectric.buildActivity(PhonePreviewActivity.class, preview).setup().get();
        click(phone, R.id.btn_call);
        waitFor("the call set up", () -> phone.findViewById(R.id.tv_tel).getVisibility() == View.VISIBLE);
        assertEquals("13900000011", server.data("calls").get(0).getAsJsonObject().get("To").getAsString());

        click(activity, R.id.btn_more);
        click(activity, R.id.tv_reply_close);
        dialogButton("确定");
        // The close request shows its reminder as the last row of the conversation.
        waitFor("the close reminder", () -> texts(last(rows(activity))).contains("医生已申请结束本次咨询"));
    }

    @Test
    public void closedQuestionIsReadOnlyAndItsHeaderOpensTheRecord() throws Exception {
        loggedIn("13800000001");
        firstLaunchDatabases();
        ConversationActivity open = open(7001);
        ConversationFragment fragment = (ConversationFragment) open.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG");
        fragment.mConverationHeadView.findViewById(R.id.img_patient_head).performClick();
        // Question 7001 has no medical record, so tapping the head only shows a toast.
        assertEquals("患者暂未生成病例", lastToast());

        ConversationActivity closed = open(7002);
        // Question 7002 is closed, so the input group is hidden and the status tip explains why.
        assertEquals(View.GONE, closed.findViewById(R.id.vg_input).getVisibility());
        assertEquals("该咨询已结束，不能再回复", ((TextView) closed.findViewById(R.id.tv_status_tip)).getText().toString());
        fragment = (ConversationFragment) closed.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG");
        fragment.mConverationHeadView.findViewById(R.id.img_patient_head).performClick();
        Intent record = shadowOf(closed).getNextStartedActivity();
        assertEquals(MedicalRecordActivity.class.getName(), record.getComponent().getClassName());
        // For the closed question, the head opens the medical record of patient 602.
        assertEquals(602, ((com.welrenix.doctor.entity.PatientInfo) record.getParcelableExtra("PARA_USER_ID")).SubUserId);
    }

    @Test
    public void showsAnotherDoctorsConversationReadOnly() throws Exception {
        loggedIn("13800000001");
        // 李秀兰 consulted another doctor before
        com.google.gson.JsonArray questions = server.data("questions");
        // A closed question answered by doctor 2 is added, with a single reply from that doctor.
        questions.add(JsonParser.parseString("{\"QuestionId\":7100,\"UserId\":501,\"SubUserId\":601,\"DoctorId\":2,\"DepartmentId\":1,"
                + "\"Status\":4,\"IsClosed\":1,\"NickName\":\"李女士\",\"Description\":\"头痛三天\",\"CreateTime\":\"1790000000\",\"ClaimTime\":1790000100}"));
        server.set("questions", questions);
        com.google.gson.JsonArray replies = server.data("replies");
        replies.add(JsonParser.parseString("{\"ReplyId\":9100,\"QuestionId\":7100,\"SubmitterId\":2,\"SubmitterRole\":0,\"DoctorId\":2,"
                + "\"Content\":\"建议先测量血压\",\"Type\":0,\"CreateTime\":\"2026-10-01 09:00:00\"}"));
        server.set("replies", replies);
        // Only the DoctorId and NickName of the other doctor are set before it is passed as an
        // extra.
        com.welrenix.library.entity.Doctor other = new com.welrenix.library.entity.Doctor();
        other.DoctorId = 2;
        other.NickName = "王医生";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewConversationActivity.class)
                .putExtra("question_id", 7100).putExtra("doctor", other);
        final ViewConversationActivity activity = Robolectric.buildActivity(ViewConversationActivity.class, intent).setup().get();
        waitFor("the conversation", () -> list(activity) != null && rows(activity).size() == 1);
        assertTrue(rows(activity).get(0) instanceof DoctorReplyTextView);
        assertTrue(texts(rows(activity).get(0)).contains("建议先测量血压"));
        // texts walks the list's attached children, header included, so the question's description
        // is found there.
        assertTrue(texts(list(activity)).contains("头痛三天"));
        // The read-only screen has no input group at all, so findViewById returns null.
        assertNull(activity.findViewById(R.id.vg_input));
    }
}
