package com.welrenix.doctor.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrenix.doctor.JobTestBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.library.entity.PushData;
import com.welrenix.library.entity.Question;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: the consultation tab, the question pool and paid questions. */
public class QuestionPoolJobTest extends JobTestBase {

    @Test
    public void tabShowsMyQuestionsAndClosedListWithoutClaimRight() throws Exception {
        change("doctors", "DoctorId", 1, "AuthClaim", 0);
        loggedIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView mine = list(main);
        waitFor("my questions", () -> mine.getCount() - mine.getHeaderViewsCount() - mine.getFooterViewsCount() == 1);
        assertNotNull(child(main, FollowQuestionFragment.class));
        assertOpensConversation(main, mine, 7001);

        click(main, R.id.btn_done_questions);
        Intent closed = shadowOf(main).getNextStartedActivity();
        assertEquals(4, closed.getIntExtra("view_type", 0));
        QuestionListActivity done = Robolectric.buildActivity(QuestionListActivity.class, closed).setup().get();
        final ListView closedList = list(done);
        waitFor("closed questions", () -> closedList.getCount() - closedList.getHeaderViewsCount() - closedList.getFooterViewsCount() == 1);
        assertOpensConversation(done, closedList, 7002);
    }

    @Test
    public void poolListsPinnedFirstAndClaimOpensConversation() throws Exception {
        loggedIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(child(main, ClinicOutFragment.class));
        click(main, R.id.rb_new_question);
        final ListView pool = poolList(main);
        assertEquals("[7003, 7004, 9102]", ids(pool));

        row(pool, 1).findViewById(R.id.btn_positive).performClick();
        waitFor("conversation", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(1, question(7004).get("DoctorId").getAsInt());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), intent.getComponent().getClassName());
        Question claimed = intent.getParcelableExtra("question");
        assertEquals(7004, claimed.QuestionId);
        assertEquals(1, claimed.Status);

        // a phone-order row opens the phone consultation screen for that order
        pool.performItemClick(row(pool, 2), 2 + pool.getHeaderViewsCount(), 0);
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DuduDoctorPhoneActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(9102, intent.getIntExtra("mQuestionId", 0));
    }

    @Test
    public void claimRefusalsShowTheirMessages() throws Exception {
        loggedIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.rb_new_question);
        ListView pool = poolList(main);
        change("questions", "QuestionId", 7003, "DoctorId", 2);
        change("questions", "QuestionId", 7003, "ClaimTime", 1797070000);
        claimShows(pool, 0, "该问题已被其他医生领取");
        change("questions", "QuestionId", 7004, "IsClosed", 1);
        claimShows(pool, 1, "该问题已被患者关闭");
        change("doctors", "DoctorId", 1, "AttestationStatus", 2);
        claimShows(pool, 0, "您今日领取的问题已达上限");
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void reportAfterConfirming() throws Exception {
        loggedIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.rb_new_question);
        final ListView pool = poolList(main);
        row(pool, 0).findViewById(R.id.btn_report).performClick();
        clickInDialog("取消");
        row(pool, 0).findViewById(R.id.btn_report).performClick();
        clickInDialog("确定");
        waitFor("reported", () -> question(7003).get("IsReported").getAsInt() == 1);
        waitFor("list without it", () -> "[7004, 9102]".equals(ids(pool)));
    }

    @Test
    public void referNeedsAnotherDepartment() throws Exception {
        loggedIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.rb_new_question);
        final ListView pool = poolList(main);
        row(pool, 1).findViewById(R.id.btn_referral).performClick();
        waitForDepartments();
        clickInDialog("确定");
        assertEquals("请选择科室", lastToast());
        // the own department is left out of the list; it can only come back if it changes while the list is open
        LocalConfig.setDepId(2);
        pickDepartment("外科");
        assertEquals("不能转给本科室", lastToast());
        LocalConfig.setDepId(1);
        pickDepartment("外科");
        waitFor("referred", () -> question(7004).get("DepartmentId").getAsInt() == 2);
        waitFor("list without it", () -> "[7003, 9102]".equals(ids(pool)));
    }

    @Test
    public void claimPageClaimsReportsRefersAndIgnores() throws Exception {
        loggedIn("13800000001");
        final ClaimQuestionActivity page = claimPage(7003, false);
        click(page, R.id.btn_positive);
        waitFor("claimed", () -> page.isFinishing());
        assertEquals(1, question(7003).get("DoctorId").getAsInt());
        assertEquals(ConversationActivity.class, nextStarted(page));

        final ClaimQuestionActivity report = claimPage(7004, false);
        click(report, R.id.btn_negative);
        clickInDialog("确定");
        waitFor("reported", () -> question(7004).get("IsReported").getAsInt() == 1 && report.isFinishing());

        final ClaimQuestionActivity refer = claimPage(9102, false);
        click(refer, R.id.btn_neutral);
        waitForDepartments();
        pickDepartment("儿科");
        waitFor("referred", () -> question(9102).get("DepartmentId").getAsInt() == 3 && refer.isFinishing());

        final ClaimQuestionActivity ignore = claimPage(7006, true);
        assertEquals("忽略", ((TextView) ignore.findViewById(R.id.btn_negative)).getText().toString());
        click(ignore, R.id.btn_negative);
        clickInDialog("确定");
        waitFor("ignored", () -> ignore.isFinishing());
        assertEquals("已忽略", lastToast());
        assertEquals("[7006]", server.doctorByPhone("13800000001").get("_Ignored").toString());
    }

    @Test
    public void paidQuestionAccepted() throws Exception {
        loggedIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.toPayQuestionPage(push("{\"QuestionId\":7001,\"IsRepetition\":1}"));
        assertEquals(ConversationActivity.class, nextStarted(main));
        main.toPayQuestionPage(push("{\"QuestionId\":7006,\"IsRepetition\":0}"));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PayQuestionActivity.class.getName(), intent.getComponent().getClassName());

        final PayQuestionActivity pay = Robolectric.buildActivity(PayQuestionActivity.class, intent).setup().get();
        waitFor("question", () -> pay.findViewById(R.id.btn_positive) != null);
        click(pay, R.id.btn_positive);
        waitFor("accepted", () -> pay.isFinishing());
        assertTrue(question(7006).get("ClaimTime").getAsLong() > 0);
        intent = shadowOf(pay).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(7006, ((Question) intent.getParcelableExtra("question")).QuestionId);
    }

    @Test
    public void paidQuestionDeclinedWithReason() throws Exception {
        loggedIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayQuestionActivity.class).putExtra("question_id", 7006);
        final PayQuestionActivity pay = Robolectric.buildActivity(PayQuestionActivity.class, intent).setup().get();
        waitFor("question", () -> pay.findViewById(R.id.btn_negative) != null);
        click(pay, R.id.btn_negative);
        click(pay, R.id.btn_done);
        assertEquals("请选择拒绝理由", lastToast());
        assertEquals(0, question(7006).get("Status").getAsInt());

        ListView reasons = (ListView) pay.findViewById(R.id.lv_reason);
        reasons.performItemClick(null, 1, 1);
        click(pay, R.id.btn_done);
        waitFor("declined", () -> pay.isFinishing());
        assertEquals("已拒绝该问题", lastToast());
        assertEquals(7, question(7006).get("Status").getAsInt());
        assertEquals("不属于本人擅长领域", question(7006).get("RejectReason").getAsString());
    }

    // ---- helpers ----

    private static JsonObject question(int id) {
        for (com.google.gson.JsonElement e : server.data("questions")) {
            if (e.getAsJsonObject().get("QuestionId").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** Changes one field of one stored record, as the server's other users would. */
    private static void change(String collection, String key, int id, String field, int value) {
        JsonArray all = server.data(collection);
        for (com.google.gson.JsonElement e : all) {
            if (e.getAsJsonObject().get(key).getAsInt() == id) e.getAsJsonObject().addProperty(field, value);
        }
        server.set(collection, all);
    }

    private static PushData push(String data) {
        PushData push = new PushData();
        push.Type = "PayQuestion";
        push.Data = data;
        return push;
    }

    private ClaimQuestionActivity claimPage(int id, boolean allocated) {
        JsonObject body = JsonParser.parseString("{\"QuestionId\":\"" + id + "\",\"DoctorId\":1}").getAsJsonObject();
        Question q = new Gson().fromJson(server.call("getQuestionInfo", LocalConfig.getUserToken(), body).get("ResultResponse"), Question.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClaimQuestionActivity.class)
                .putExtra("question", q).putExtra("ISALLOCATE", allocated);
        return Robolectric.buildActivity(ClaimQuestionActivity.class, intent).setup().get();
    }

    private static <T extends Fragment> T child(MainActivity main, Class<T> type) {
        return find(main.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(java.util.List<Fragment> fragments, Class<T> type) {
        if (fragments == null) return null;
        for (Fragment f : fragments) {
            if (f == null) continue;
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    private static ListView list(android.app.Activity activity) {
        return (ListView) activity.findViewById(R.id.listView_question).findViewById(android.R.id.list);
    }

    private ListView poolList(MainActivity main) throws Exception {
        final ListView pool = (ListView) child(main, NewQuestionListFragment.class).getView().findViewById(android.R.id.list);
        waitFor("pool", () -> ids(pool).equals("[7003, 7004, 9102]"));
        return pool;
    }

    private static String ids(ListView list) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Question) sb.append(sb.length() > 1 ? ", " : "").append(((Question) item).QuestionId);
        }
        return sb.append("]").toString();
    }

    private static View row(ListView list, int index) {
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    private void assertOpensConversation(android.app.Activity host, ListView list, int id) {
        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getIntExtra("question_id", 0));
    }

    private void claimShows(ListView pool, int index, final String message) throws Exception {
        row(pool, index).findViewById(R.id.btn_positive).performClick();
        waitFor(message, () -> message.equals(lastToast()));
    }

    private void waitForDepartments() throws Exception {
        waitFor("departments", () -> ShadowDialog.getLatestDialog().isShowing()
                && findByType(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class) != null);
    }

    private void pickDepartment(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView departments = (ListView) findByType(dialog.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < departments.getAdapter().getCount(); i++) {
            if (name.equals(departments.getAdapter().getItem(i))) departments.performItemClick(null, i, i);
        }
        clickInDialog("确定");
    }

    private static void clickInDialog(String text) {
        View button = findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup && !(view instanceof ListView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View findByType(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByType(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
