/*
 * Tests the phone consultation page on tab 0 of MainActivity and the summary screens that follow
 * it, against the server's "phoneOrders" data. phonePage logs in if needed, starts MainActivity,
 * reaches the page through nested child fragment managers and stores the activity in main, so it
 * must run before anything reads main. Taps go through tap, which first zeroes
 * DoctorBaseActivity's static lastClickTime. Time moves only through idle(seconds) on the main
 * looper's clock, so each test drives countdowns explicitly. order and change read and rewrite the
 * stored orders, either to check results or to act as the patient or another doctor would.
 */
package com.welrenix.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrenix.doctor.JobTestBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.DuduOrder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone consultation on tab 0 (ClinicOutFragment's DuduPhoneFragment) and its summary. */
public class DuduPhoneJobTest extends JobTestBase {
    /**
     * The two order descriptions tell which order the page shows. ORDER_1 comes first and ORDER_2
     * after a next or a finish.
     */
    private static final String ORDER_1 = "父亲晚上睡觉时憋醒，坐起来才能缓解，想电话咨询一下是不是心脏的问题。";
    private static final String ORDER_2 = "最近经常心慌，晚上睡不好，想咨询一下需要做哪些检查。";

    /**
     * Set by phonePage. Tests read the activities it starts from here.
     */
    private MainActivity main;

    @Test
    public void readsThenClaimsAutoDialsAndRecalls() throws Exception {
        View page = phonePage(ORDER_1);
        assertEquals("15分钟通话时长", text(page, R.id.tv_phone_time));
        TextView call = (TextView) page.findViewById(R.id.btn_call);
        // The call button is disabled at first and enabled after 4 seconds of looper time.
        assertFalse(call.isEnabled());
        idle(4);
        assertTrue(call.isEnabled());
        tap(call);
        waitFor("claimed", () -> tip(page).startsWith("电话即将呼入"));
        // Claiming stores DoctorId 1 and AuditStatus 2 on order 9101, and the page then shows the
        // operation group.
        assertEquals(1, order(9101).get("DoctorId").getAsInt());
        assertEquals(2, order(9101).get("AuditStatus").getAsInt());
        assertEquals(View.VISIBLE, page.findViewById(R.id.vg_operation).getVisibility());

        // the auto-dial countdown calls the patient again, then the call button is locked for a while
        forgetLastClick();
        // 31 seconds later the auto-dial has placed a second call and locked the button. After 11
        // more seconds the button is enabled again, and a tap records a third call.
        idle(31);
        waitFor("auto dial", () -> server.data("calls").size() == 2 && !call.isEnabled());
        idle(11);
        assertTrue(call.isEnabled());
        tap(call);
        waitFor("recall", () -> server.data("calls").size() == 3);
    }

    @Test
    public void endsAfterConfirmingThenSummaryIsSent() throws Exception {
        // The order is claimed on the server before the page opens, so the page starts in the
        // claimed state.
        claimedAtServer(9101);
        View page = phonePage(ORDER_1);
        tap(page.findViewById(R.id.btn_result));
        // Dismissing the first dialog leaves DiagnoseStatus at 0. Confirming the second sets it to
        // 1 and starts the summary screen.
        clickInDialog("暂不结束");
        assertEquals(0, order(9101).get("DiagnoseStatus").getAsInt());
        tap(page.findViewById(R.id.btn_result));
        clickInDialog("结束");
        waitFor("summary page", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(1, order(9101).get("DiagnoseStatus").getAsInt());

        // The summary screen is built from the intent main started.
        final DuduPhoneSummaryActivity summary = Robolectric.buildActivity(DuduPhoneSummaryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        DuduPhoneSummaryBaseFragment step = step(summary);
        step.binding.etCommit.setText("夜间阵发性呼吸困难");
        step.binding.btnCommit.performClick();
        // After step 1 is committed, the step in layout_data must be
        // DuduPhoneSummaryStep2Fragment.
        idle(1);
        step = step(summary);
        assertTrue(step instanceof DuduPhoneSummaryStep2Fragment);
        step.binding.vgItem.getChildAt(0).performClick();
        step.binding.btnCommit.performClick();
        waitFor("summary sent", () -> summary.isFinishing());
        // The stored content joins the step 1 text and the step 2 option with "\r\n", and
        // AuditStatus becomes 3.
        assertEquals("夜间阵发性呼吸困难\r\n建议到医院面诊", order(9101).get("DiagnoseContent").getAsString());
        assertEquals(3, order(9101).get("AuditStatus").getAsInt());
        waitFor("next order", () -> ORDER_2.equals(text(page, R.id.tv_des)));
    }

    @Test
    public void blankSummaryCannotBeSent() throws Exception {
        loggedIn("13800000001");
        // The order is fetched from the server directly and passed through the same extras the app
        // uses, so the summary opens without the phone page.
        DuduOrder order = new Gson().fromJson(server.call("getDuDuQuestionInfo", LocalConfig.getUserToken(),
                body(9101)).get("ResultResponse"), DuduOrder.class);
        Bundle arguments = new Bundle();
        arguments.putParcelable("param_dudu", order);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DuduPhoneSummaryActivity.class)
                .putExtra("class_fragment", DuduPhoneSummaryMgrFragment.class.getName())
                .putExtra("arguments_to_fragment", arguments);
        DuduPhoneSummaryActivity summary = Robolectric.buildActivity(DuduPhoneSummaryActivity.class, intent).setup().get();
        DuduPhoneSummaryBaseFragment step = step(summary);
        assertFalse(step.binding.btnCommit.isEnabled());
        step.binding.etCommit.setText("   ");
        // idle(0) runs the posted work of the text change before the button state is read. Spaces
        // only keep the button disabled.
        idle(0);
        assertFalse(step.binding.btnCommit.isEnabled());
        step.binding.etCommit.setText("胸闷");
        idle(0);
        step.binding.btnCommit.performClick();
        idle(1);
        step = step(summary);
        // Step 2 also keeps the button disabled for text made only of whitespace and a newline.
        step.binding.etCommit.setText(" \n ");
        idle(0);
        assertFalse(step.binding.btnCommit.isEnabled());
    }

    @Test
    public void claimRefusedWhenPatientCancelledOrAnotherDoctorTookIt() throws Exception {
        View page = phonePage(ORDER_1);
        // Setting AuditStatus to 0 before the tap refuses the claim. The call button is hidden and
        // the next-question link shown.
        change(9101, "AuditStatus", 0);
        idle(4);
        tap(page.findViewById(R.id.btn_call));
        waitFor("5555", () -> "患者已取消本次咨询".equals(tip(page)));
        assertEquals(View.GONE, page.findViewById(R.id.btn_call).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_next_question).getVisibility());

        tap(page.findViewById(R.id.tv_next_question));
        waitFor("next order", () -> ORDER_2.equals(text(page, R.id.tv_des)));
        // Giving order 9102 DoctorId 2 refuses its claim the same way, and neither refusal places
        // a call.
        change(9102, "DoctorId", 2);
        idle(4);
        tap(page.findViewById(R.id.btn_call));
        waitFor("6666", () -> "问题已被其他医生认领".equals(tip(page)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_next_question).getVisibility());
        assertEquals(0, server.data("calls").size());
    }

    @Test
    public void nextShowsAnotherOpenOrder() throws Exception {
        View page = phonePage(ORDER_1);
        tap(page.findViewById(R.id.tv_next_question));
        waitFor("next order", () -> ORDER_2.equals(text(page, R.id.tv_des)));
    }

    @Test
    public void freeCloseAfterConfirmingLoadsTheNextOrder() throws Exception {
        claimedAtServer(9101);
        // A claimed order with CallStatus 3 can be closed from btn_cancel. This sets AuditStatus
        // 3, leaves DiagnoseStatus 0 and loads ORDER_2.
        change(9101, "CallStatus", 3);
        View page = phonePage(ORDER_1);
        tap(page.findViewById(R.id.btn_cancel));
        clickInDialog("是");
        waitFor("next order", () -> ORDER_2.equals(text(page, R.id.tv_des)));
        assertEquals(3, order(9101).get("AuditStatus").getAsInt());
        assertEquals(0, order(9101).get("DiagnoseStatus").getAsInt());
    }

    @Test
    public void reminderSwitchFromTheTitleView() throws Exception {
        phonePage(ORDER_1);
        // The switch lives in main's title view. Turning it off asks for confirmation; turning it
        // back on does not.
        final TextView remind = (TextView) main.findViewById(R.id.tv_remind);
        assertEquals("关闭提醒", remind.getText().toString());
        remind.performClick();
        clickInDialog("确定");
        waitFor("reminder off", () -> "开启提醒".equals(remind.getText().toString()));
        // IsOpenNQPush on the doctor record follows the switch: 0 when off, 1 when on.
        assertEquals(0, server.doctorByPhone("13800000001").get("IsOpenNQPush").getAsInt());
        remind.performClick();
        waitFor("reminder on", () -> "关闭提醒".equals(remind.getText().toString()));
        assertEquals(1, server.doctorByPhone("13800000001").get("IsOpenNQPush").getAsInt());
    }

    @Test
    public void orderOpenedByIdIsShownReadOnly() throws Exception {
        // Claim, settlement and diagnose content are all done on the server first, so the page
        // opened by id shows a finished order.
        claimedAtServer(9101);
        server.call("settlementQuestionForDoctor", LocalConfig.getUserToken(), body(9101));
        JsonObject content = body(9101);
        content.addProperty("Content", "建议到医院面诊");
        server.call("addDiagnoseContentForDoctor", LocalConfig.getUserToken(), content);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DuduDoctorPhoneActivity.class).putExtra("mQuestionId", 9101);
        DuduDoctorPhoneActivity activity = Robolectric.buildActivity(DuduDoctorPhoneActivity.class, intent).setup().get();
        // getRootView widens the search to the activity's whole window, so tip and text lookups
        // cover the full page.
        final View page = activity.findViewById(R.id.layout_dudu_phone).getRootView();
        waitFor("order", () -> "咨询结束，费用已计入账单".equals(tip(page)));
        assertEquals(ORDER_1, text(page, R.id.tv_des));
        assertEquals(View.GONE, page.findViewById(R.id.btn_call).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.vg_operation).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_next_question).getVisibility());
    }

    // ---- helpers ----

    /** Logs in, starts the main screen and waits until tab 0's phone consultation shows the given order. */
    private View phonePage(final String description) throws Exception {
        // Logs in only when no token is held, so a login done earlier by claimedAtServer is kept.
        if (LocalConfig.getUserToken() == null || LocalConfig.getUserToken().isEmpty()) {
            loggedIn("13800000001");
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The lookup goes by index: main's first fragment, then that fragment's first child. A
        // change in fragment order breaks it.
        Fragment clinic = main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0);
        final View page = clinic.getChildFragmentManager().findFragmentByTag("DuduPhoneFragment").getView();
        waitFor("order", () -> description.equals(text(page, R.id.tv_des)));
        return page;
    }

    private void claimedAtServer(int id) {
        loggedIn("13800000001");
        // The claim is made for DoctorId 1 through body().
        server.call("claimDuDuQuestion", LocalConfig.getUserToken(), body(id));
    }

    private static JsonObject body(int id) {
        // Every id is sent as a JSON string, with UserId "0".
        return JsonParser.parseString("{\"DoctorId\":\"1\",\"QuestionId\":\"" + id + "\",\"UserId\":\"0\"}").getAsJsonObject();
    }

    /**
     * Returns null when no order has the id, and callers then throw on .get.
     */
    private static JsonObject order(int id) {
        for (JsonElement e : server.data("phoneOrders")) {
            if (e.getAsJsonObject().get("QuestionId").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** Changes the stored order as the patient or another doctor would. */
    private static void change(int id, String field, int value) {
        JsonArray all = server.data("phoneOrders");
        for (JsonElement e : all) {
            // addProperty replaces the field on every order that matches the id.
            if (e.getAsJsonObject().get("QuestionId").getAsInt() == id) e.getAsJsonObject().addProperty(field, value);
        }
        server.set("phoneOrders", all);
    }

    private static DuduPhoneSummaryBaseFragment step(DuduPhoneSummaryActivity activity) {
        // Both the activity and the manager fragment host their content in layout_data, so the
        // current step is the child found there.
        Fragment mgr = activity.getSupportFragmentManager().findFragmentById(R.id.layout_data);
        return (DuduPhoneSummaryBaseFragment) mgr.getChildFragmentManager().findFragmentById(R.id.layout_data);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String tip(View page) {
        return text(page, R.id.tv_status_tip);
    }

    /**
     * The double-click guard compares the wall clock (which idleFor does not move) with its last click kept in a
     * static field, so a test stands for the time a doctor takes between taps.
     */
    private static void forgetLastClick() {
        // Checked reflection exceptions become AssertionError, so tap needs no throws clause.
        try {
            setStatic(DoctorBaseActivity.class, "lastClickTime", 0L);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void tap(View view) {
        forgetLastClick();
        view.performClick();
    }

    private static void idle(int seconds) {
        // idleFor moves the looper clock forward and runs every task that falls due. With 0 it
        // only runs tasks due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void clickInDialog(String text) {
        // Throws NullPointerException if no view in the latest dialog has exactly this text.
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        button.performClick();
        idle(0);
    }

    private static View find(View view, String text) {
        // Pre-order search for the first TextView whose whole text equals text, or null if there
        // is none.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
