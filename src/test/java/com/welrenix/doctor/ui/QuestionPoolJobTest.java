/*
 * Checks the consultation tab against the test server. It covers the doctor's own questions and
 * the closed list, the pool of open questions with claiming, reporting and referral, and paid
 * questions that can be accepted or declined with a reason. Each test changes server rows with
 * change, logs in, builds the main screen or the pay page, and waits until the lists show the
 * expected question ids before acting. Results are read from the server's questions data, the
 * started intents and the last toast. Helpers search fragment trees and dialog view trees
 * depth-first, and render adapter rows past the list's header views.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welrenix.doctor.JobTestBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.library.entity.PushData;
import com.welrenix.library.entity.Question;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The consultation tab, the question pool, the claim page and paid questions. */
public class QuestionPoolJobTest extends JobTestBase {

    @Test
    public void tabShowsMyQuestionsAndClosedListWithoutClaimRight() throws Exception {
        // With AuthClaim set to 0 the tab holds FollowQuestionFragment, which lists the doctor's
        // own question 7001 instead of the pool.
        change("doctors", "DoctorId", 1, "AuthClaim", 0);
        loggedIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(child(main, FollowQuestionFragment.class));
        assertOpensConversation(main, list(main, "[7001]"), 7001);

        click(main, R.id.btn_done_questions);
        Intent closed = shadowOf(main).getNextStartedActivity();
        // The closed list is expected to be started with view_type 4 and to show only question
        // 7002.
        assertEquals(4, closed.getIntExtra("view_type", 0));
        QuestionListActivity done = Robolectric.buildActivity(QuestionListActivity.class, closed).setup().get();
        assertOpensConversation(done, list(done, "[7002]"), 7002);
    }

    @Test
    public void poolListsPinnedFirstAndClaimOpensConversation() throws Exception {
        MainActivity main = pool();
        // With the claim right the main screen holds ClinicOutFragment, and poolList fixes the
        // order 7003, 7004, 9102, so row 1 is 7004.
        assertNotNull(child(main, ClinicOutFragment.class));
        ListView pool = poolList(main);
        row(pool, 1).findViewById(R.id.btn_positive).performClick();
        // The claim completes asynchronously; peek waits for the start without taking the intent
        // that is read below.
        waitFor("conversation", () -> shadowOf(main).peekNextStartedActivity() != null);
        // The claim assigns 7004 to doctor 1 on the server, and the conversation receives the
        // claimed question with Status 1.
        assertEquals(1, question(7004).get("DoctorId").getAsInt());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), intent.getComponent().getClassName());
        Question claimed = intent.getParcelableExtra("question");
        assertEquals(7004, claimed.QuestionId);
        assertEquals(1, claimed.Status);

        // Row 2, question 9102, opens the phone consultation page rather than a conversation, with
        // the id under mQuestionId; the position passed includes the header count.
        pool.performItemClick(row(pool, 2), 2 + pool.getHeaderViewsCount(), 0);
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DuduDoctorPhoneActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(9102, intent.getIntExtra("mQuestionId", 0));
    }

    @Test
    public void claimRefusalsShowTheirMessages() throws Exception {
        MainActivity main = pool();
        ListView pool = poolList(main);
        // Each refusal comes from one server change and is identified only by its toast; here 7003
        // is assigned to doctor 2 before it is claimed.
        change("questions", "QuestionId", 7003, "DoctorId", 2);
        change("questions", "QuestionId", 7003, "ClaimTime", 1797070000);
        claimShows(pool, 0, "该问题已被其他医生领取");
        change("questions", "QuestionId", 7004, "IsClosed", 1);
        claimShows(pool, 1, "该问题已被患者关闭");
        change("doctors", "DoctorId", 1, "AttestationStatus", 2);
        // Row 0 is tried again after the doctor's AttestationStatus changes, and this time the
        // daily-limit message is expected.
        claimShows(pool, 0, "您今日领取的问题已达上限");
        // No refusal may start a conversation.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void reportAfterConfirming() throws Exception {
        ListView pool = poolList(pool());
        row(pool, 0).findViewById(R.id.btn_report).performClick();
        // Cancelling the first confirmation leaves the question as it was; after confirming, 7003
        // is marked reported and leaves the pool.
        clickInDialog("取消");
        row(pool, 0).findViewById(R.id.btn_report).performClick();
        clickInDialog("确定");
        waitFor("reported", () -> question(7003).get("IsReported").getAsInt() == 1 && "[7004, 9102]".equals(ids(pool)));
    }

    @Test
    public void referNeedsAnotherDepartment() throws Exception {
        ListView pool = poolList(pool());
        row(pool, 1).findViewById(R.id.btn_referral).performClick();
        waitForDepartments();
        // Confirming before any department is picked is refused with a toast.
        clickInDialog("确定");
        assertEquals("请选择科室", lastToast());
        // the own department is left out of the list, so it can only be picked if it changes while the list is open
        LocalConfig.setDepId(2);
        pickDepartment("外科");
        assertEquals("不能转给本科室", lastToast());
        LocalConfig.setDepId(1);
        pickDepartment("外科");
        // After the referral to department 2, question 7004 leaves this department's pool.
        waitFor("referred", () -> question(7004).get("DepartmentId").getAsInt() == 2 && "[7003, 9102]".equals(ids(pool)));
    }

    @Test
    public void paidQuestionAccepted() throws Exception {
        loggedIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A push with IsRepetition 1 opens the conversation directly; with 0 it opens the pay page
        // for the question.
        main.toPayQuestionPage(push("{\"QuestionId\":7001,\"IsRepetition\":1}"));
        assertEquals(ConversationActivity.class, nextStarted(main));
        main.toPayQuestionPage(push("{\"QuestionId\":7006,\"IsRepetition\":0}"));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PayQuestionActivity.class.getName(), intent.getComponent().getClassName());

        PayQuestionActivity pay = Robolectric.buildActivity(PayQuestionActivity.class, intent).setup().get();
        waitFor("question", () -> loaded(pay));
        click(pay, R.id.btn_positive);
        waitFor("accepted", () -> pay.isFinishing());
        // Accepting sets the question's ClaimTime on the server and opens its conversation.
        assertTrue(question(7006).get("ClaimTime").getAsLong() > 0);
        intent = shadowOf(pay).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(7006, ((Question) intent.getParcelableExtra("question")).QuestionId);
    }

    @Test
    public void paidQuestionDeclinedWithReason() throws Exception {
        loggedIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayQuestionActivity.class).putExtra("question_id", 7006);
        PayQuestionActivity pay = Robolectric.buildActivity(PayQuestionActivity.class, intent).setup().get();
        waitFor("question", () -> loaded(pay));
        click(pay, R.id.btn_negative);
        click(pay, R.id.btn_done);
        assertEquals("请选择拒绝理由", lastToast());
        // Without a reason nothing is sent, and the status stays 0.
        assertEquals(0, question(7006).get("Status").getAsInt());

        ((ListView) pay.findViewById(R.id.lv_reason)).performItemClick(null, 1, 1);
        click(pay, R.id.btn_done);
        waitFor("declined", () -> pay.isFinishing());
        assertEquals("已拒绝该问题", lastToast());
        assertEquals(7, question(7006).get("Status").getAsInt());
        assertEquals("不属于本人擅长领域", question(7006).get("RejectReason").getAsString());
    }

    // ---- helpers ----

    /** The page shows its buttons at once; they act once the question has come. */
    private static boolean loaded(PayQuestionActivity pay) throws Exception {
        // Reads the private mQuestion field by reflection; it stays null until the page's request
        // returns.
        java.lang.reflect.Field question = PayQuestionActivity.class.getDeclaredField("mQuestion");
        question.setAccessible(true);
        return question.get(pay) != null;
    }

    /**
     * Linear search over the server's questions data; it returns null when no row has the id.
     */
    private static JsonObject question(int id) {
        for (JsonElement e : server.data("questions")) {
            if (e.getAsJsonObject().get("QuestionId").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * Builds a PayQuestion push that carries the raw JSON text as Data.
     */
    private static PushData push(String data) {
        PushData push = new PushData();
        push.Type = "PayQuestion";
        push.Data = data;
        return push;
    }

    /** The main screen with tab 0's pool sub-tab chosen. */
    private MainActivity pool() {
        loggedIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // rb_new_question switches the tab to the pool sub-tab.
        click(main, R.id.rb_new_question);
        return main;
    }

    private static <T extends Fragment> T child(MainActivity main, Class<T> type) {
        return find(main.getSupportFragmentManager().getFragments(), type);
    }

    /**
     * Depth-first over the fragments and each one's child fragments, returning the first instance
     * of type; a null list counts as empty, and null entries are neither matched nor descended
     * into.
     */
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments == null ? java.util.Collections.<Fragment>emptyList() : fragments) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = f == null ? null : find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /**
     * Finds the ListView inside listView_question and waits until its ids, formatted as ids does,
     * equal the expected text, for example "[7001]".
     */
    private ListView list(Activity activity, String ids) throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.listView_question).findViewById(android.R.id.list);
        waitFor("list " + ids, () -> ids.equals(ids(list)));
        return list;
    }

    private ListView poolList(MainActivity main) throws Exception {
        ListView pool = (ListView) child(main, NewQuestionListFragment.class).getView().findViewById(android.R.id.list);
        // The pool must show exactly these three ids in this order before any test acts, so row
        // indices 0, 1 and 2 stand for 7003, 7004 and 9102.
        waitFor("pool", () -> ids(pool).equals("[7003, 7004, 9102]"));
        return pool;
    }

    /**
     * Formats the adapter's Question items as "[a, b]" and skips any other items; a separator is
     * added only after the first id, so three questions give "[7003, 7004, 9102]" and none give
     * "[]".
     */
    private static String ids(ListView list) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Question) sb.append(sb.length() > 1 ? ", " : "").append(((Question) item).QuestionId);
        }
        return sb.append("]").toString();
    }

    /**
     * Adds the header count to the data index and renders a fresh view for it, with no recycled
     * view.
     */
    private static View row(ListView list, int index) {
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    private static void assertOpensConversation(Activity host, ListView list, int id) {
        // Taps data row 0, whose position equals the header count; the started intent must carry
        // that question's id as question_id.
        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getIntExtra("question_id", 0));
    }

    private void claimShows(ListView pool, int index, String message) throws Exception {
        row(pool, index).findViewById(R.id.btn_positive).performClick();
        // Claims run asynchronously, so the test waits until the expected message is the last
        // toast.
        waitFor(message, () -> message.equals(lastToast()));
    }

    private static View inDialog(Predicate<View> test) {
        // Searches the whole window of the latest dialog, depth-first from its decor view.
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), test);
    }

    /**
     * Returns view itself when it matches, otherwise the first matching descendant in child order,
     * or null; for a view that is not a ViewGroup the loop ends at once.
     */
    private static View find(View view, Predicate<View> test) {
        if (test.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) return found;
        }
        return null;
    }

    private void waitForDepartments() throws Exception {
        // The department list appears after loading, so the wait lasts until the latest dialog is
        // showing and holds a ListView.
        waitFor("departments", () -> ShadowDialog.getLatestDialog().isShowing() && inDialog(v -> v instanceof ListView) != null);
    }

    /**
     * Clicks every item equal to name, where only a String item can be equal, and then confirms;
     * when nothing matches, only the confirm button is clicked.
     */
    private static void pickDepartment(String name) {
        ListView departments = (ListView) inDialog(v -> v instanceof ListView);
        for (int i = 0; i < departments.getAdapter().getCount(); i++) {
            if (name.equals(departments.getAdapter().getItem(i))) departments.performItemClick(null, i, i);
        }
        clickInDialog("确定");
    }

    private static void clickInDialog(String text) {
        // Matches a TextView with exactly this text that is not directly inside a ListView, so
        // dialog buttons are found rather than list rows with the same text. If no view matches,
        // performClick is called on null and throws NullPointerException. Idling the main looper
        // afterwards runs the click's posted work before the caller checks the results.
        inDialog(v -> v instanceof TextView && !(v.getParent() instanceof ListView)
                && text.equals(((TextView) v).getText().toString())).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
