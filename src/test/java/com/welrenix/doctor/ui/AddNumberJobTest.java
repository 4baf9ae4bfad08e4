/*
 * Robolectric job tests for the workbench tab and the add-number flow, run as a logged-in doctor
 * against the server data reached through JobTestBase. Each test builds real activities, finds
 * views by visible text or id, and clicks them. It then checks the next started intent, the last
 * toast and the server's subscriptions records. Asynchronous replies are awaited with waitFor, and
 * posted work is drained by idling the main looper before visibility is read. Small helpers unwrap
 * a RefreshListView to its inner ListView, count data rows without headers and footers, and force
 * a layout so row views exist.
 */
package com.welrenix.doctor.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrenix.doctor.JobTestBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.library.view.RefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The workbench tab, add-number applications (accept, refuse) and offering a slot. */
public class AddNumberJobTest extends JobTestBase {

    /** The first visible view showing exactly this text, or null. */
    static View viewWithText(View view, String text) {
        // Depth-first search: a TextView matches only if it is shown and its whole text equals the
        // target, and the first match in child order wins.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Null covers both a leaf that is not a match and a group where no child matched; tap
        // dereferences the result, so a missing label ends the test with a NullPointerException.
        return null;
    }

    /**
     * Linear scan of the server's subscriptions by DoctorSubscribeId; it returns null when no
     * record has the id, so the callers' get calls would then throw.
     */
    private static JsonObject subscription(int id) {
        for (com.google.gson.JsonElement e : server.data("subscriptions")) {
            if (e.getAsJsonObject().get("DoctorSubscribeId").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so each tap sees only
     * what its own click started, and it sees null if the click started nothing.
     */
    private static Intent tap(View root, String text) {
        viewWithText(root, text).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void workbenchOpensItsJobsAndClearsTheAddNumberBadge() throws Exception {
        // The stored count of one unhandled add-number is set before the activity starts, so the
        // badge starts out visible.
        loggedIn("13800000001");
        LocalConfig.putInt("unhandled_register", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.generateIntent(RuntimeEnvironment.getApplication(), MainActivity.Tab.TAB_WORKBENCH)).setup().get();
        // Finds the workbench fragment by type among the support fragments; if several matched,
        // the last one wins.
        WorkbenchV2Fragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkbenchV2Fragment) tab = (WorkbenchV2Fragment) f;
        }
        View root = tab.getView();
        View badge = root.findViewById(R.id.vFlagAddNum);
        assertEquals(View.VISIBLE, badge.getVisibility());

        // The five checks are independent because each tap takes its own intent; the last two open
        // the same settings screen and differ only in ARU_TABINDEX, where -1 would mean the extra
        // is missing.
        assertEquals(AddUserActivity.class.getName(), tap(root, "添加患者").getComponent().getClassName());
        assertEquals(MyNumsActivity.class.getName(), tap(root, "加号管理").getComponent().getClassName());
        assertEquals(ClinicRequestListActivity.class.getName(), tap(root, "诊所邀请").getComponent().getClassName());
        assertEquals(ServiceSettingActivity.TAB_ADDNUM, tap(root, "出诊时间").getIntExtra("ARU_TABINDEX", -1));
        assertEquals(ServiceSettingActivity.TAB_SPECIALQUESTION, tap(root, "咨询设置").getIntExtra("ARU_TABINDEX", -1));

        // Leaving the add-number list clears the badge; a new add-number push sets it again.
        MyNumsActivity nums = Robolectric.buildActivity(MyNumsActivity.class).setup().get();
        // Going back from the add-number list resets the badge; the looper must be idled before
        // the checks so that the posted work has run.
        nums.mImgBack.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, badge.getVisibility());
        // The counter is stored as 0 rather than removed; a removed key would read as the -1
        // default.
        assertEquals(0, LocalConfig.getInt("unhandled_register", -1));
        // An UnreadMessageEvent with true for UNREAD_ADD_NUM on the default EventBus turns the
        // badge back on once it is delivered by the idle.
        EventBus.getDefault().post(new WorkbenchV2Fragment.UnreadMessageEvent(true, WorkbenchFragment.UNREAD_ADD_NUM));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    private static ListView list(Fragment f) {
        return ((RefreshListView) f.getView().findViewById(R.id.listview)).getActualListView();
    }

    private static int rows(ListView list) {
        // Data rows are the adapter count minus headers and footers, so 4 items with one header
        // and one footer give 2. The value is -1 while no adapter is set, so waits on a count keep
        // polling until the first load binds one.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row view of the given data row (laid out by the list). */
    private static View row(ListView list, int index) {
        // Measuring and laying out at a fixed 480 by 2000 size creates the row child views that
        // getChildAt reads.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // ListView children cover only the visible rows, so the first visible position is
        // subtracted; with one header, first visible 0 and index 1, child 2 is returned.
        return list.getChildAt(list.getHeaderViewsCount() + index - list.getFirstVisiblePosition());
    }

    /** The number on the "accepted" tab (the second tab of the strip). */
    private static String acceptedBadge(MyNumsActivity nums) {
        // The tab_container holds one child per tab, and index 1 is the accepted tab.
        ViewGroup tabs = (ViewGroup) nums.mTabs.findViewById(R.id.tab_container);
        TextView number = (TextView) tabs.getChildAt(1).findViewById(R.id.tv_number);
        // A hidden number reads as the empty string, so waits comparing against "1" or "2" keep
        // polling until the count is shown.
        return number.isShown() ? number.getText().toString() : "";
    }

    @Test
    public void acceptsAndRefusesApplications() throws Exception {
        loggedIn("13800000001");
        // Both tabs' fragments sit in this activity's fragment manager and are found by type, not
        // by tag.
        final MyNumsActivity nums = Robolectric.buildActivity(MyNumsActivity.class).setup().get();
        NumApplyFragment apply = null;
        NumAcceptFragment accepted = null;
        for (Fragment f : nums.getSupportFragmentManager().getFragments()) {
            if (f instanceof NumApplyFragment) apply = (NumApplyFragment) f;
            if (f instanceof NumAcceptFragment) accepted = (NumAcceptFragment) f;
        }
        final ListView applyList = list(apply), acceptedList = list(accepted);
        // The starting data holds two pending applications and one accepted one, and the accepted
        // tab's count then reads 1.
        waitFor("both tabs", () -> rows(applyList) == 2 && rows(acceptedList) == 1);
        waitFor("accepted count", () -> "1".equals(acceptedBadge(nums)));

        // Newest first: 6102 (later date) then 6101.
        row(applyList, 1).findViewById(R.id.btn_accept).performClick();
        // Row 1 is 6101 under the newest-first order. Because accepting is asynchronous, the row
        // must move across tabs before the record is read; the accepted count refreshes separately
        // and has its own wait.
        waitFor("accepted", () -> rows(applyList) == 1 && rows(acceptedList) == 2);
        assertEquals(2, subscription(6101).get("AuditStatus").getAsInt());
        assertEquals("已接受预约", lastToast());
        waitFor("count refreshed", () -> "2".equals(acceptedBadge(nums)));

        // Declining starts RefuseReasonActivity instead of calling the server. That activity is
        // then built from the very intent, so it carries the row's extras.
        row(applyList, 0).findViewById(R.id.btn_decline).performClick();
        Intent refuse = shadowOf(nums).getNextStartedActivity();
        assertEquals(RefuseReasonActivity.class.getName(), refuse.getComponent().getClassName());
        final RefuseReasonActivity reason = Robolectric.buildActivity(RefuseReasonActivity.class, refuse).setup().get();
        reason.mRgReson.check(R.id.rb_reason_other);
        type(reason, R.id.et_input, "近期停诊");
        // Saving goes through the options menu with a fake item; rb_reason_other together with the
        // typed text becomes _RefuseReason.
        reason.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        // The activity finishing marks the server's reply, after which the record holds
        // AuditStatus 3 and the reason.
        waitFor("refused", () -> reason.isFinishing());
        assertEquals(3, subscription(6102).get("AuditStatus").getAsInt());
        assertEquals("近期停诊", subscription(6102).get("_RefuseReason").getAsString());
        waitFor("apply list emptied", () -> rows(applyList) == 0);
    }

    @Test
    public void refusalNeedsAReason() throws Exception {
        loggedIn("13800000001");
        // Built directly with numItemId 6101, so the refusal never passes through the lists.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefuseReasonActivity.class).putExtra("numItemId", 6101);
        RefuseReasonActivity reason = Robolectric.buildActivity(RefuseReasonActivity.class, intent).setup().get();
        // Saving before any reason is chosen gives the error_refusereason_required toast.
        reason.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertEquals(reason.getString(R.string.error_refusereason_required), lastToast());
        reason.mRgReson.check(R.id.rb_reason_other);
        // Text made only of spaces counts as no reason and gets its own toast.
        type(reason, R.id.et_input, "  ");
        reason.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertEquals("请填写回绝理由", lastToast());
        // The sleep and idle give any request a save might have sent time to answer. Only then do
        // the unchanged AuditStatus 1 and the still-open activity show that nothing was submitted.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, subscription(6101).get("AuditStatus").getAsInt());
        assertTrue(!reason.isFinishing());
    }

    /** Sets every day's slot of one period (Morning, Middle, Night) of the doctor's week to the address. */
    private static void weekly(String period, String address) {
        // Rewrites the first doctor's _Week as seven day objects with Morning, Middle and Night
        // keys. Only the chosen period carries the address and the others are empty strings, and
        // the array is written back with server.set.
        com.google.gson.JsonArray doctors = server.data("doctors");
        com.google.gson.JsonArray week = new com.google.gson.JsonArray();
        for (int i = 0; i < 7; i++) {
            JsonObject day = new JsonObject();
            for (String p : new String[]{"Morning", "Middle", "Night"}) day.addProperty(p, p.equals(period) ? address : "");
            week.add(day);
        }
        doctors.get(0).getAsJsonObject().add("_Week", week);
        server.set("doctors", doctors);
    }

    /** Opens the slot grid and returns today's page once the counts are bound to it. */
    private static ScheduleFragment todayPage(final NumSetTimeActivity activity) throws Exception {
        // Waits for both the day adapter's book counts and the fragment FragmentPagerAdapter tags
        // as page 0 of the viewpager. The idle afterwards lets that page bind the counts.
        waitFor("today's page", () -> activity.mDayAdapter.mBookInfo != null && activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":0") != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (ScheduleFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
    }

    private static AddNumDialogFragment dialogOf(ScheduleFragment page) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Idling first commits the pending child fragment transaction that shows the dialog, so
        // the lookup can find it.
        return (AddNumDialogFragment) page.getChildFragmentManager().findFragmentByTag("");
    }

    @Test
    public void slotGridFromTheConversationOffersTheWeeklyAddress() throws Exception {
        loggedIn("13800000001");
        weekly("Morning", "东院门诊楼3层");
        // Conversation 7001 opens through ConversationJobTest.open; the more panel and then the
        // add-number reply start NumSetTimeActivity, which is built from that intent.
        ConversationActivity conversation = ConversationJobTest.open(7001);
        click(conversation, R.id.btn_more);
        click(conversation, R.id.tv_reply_addnum);
        final NumSetTimeActivity activity = Robolectric.buildActivity(NumSetTimeActivity.class,
                shadowOf(conversation).getNextStartedActivity()).setup().get();
        ScheduleFragment page = todayPage(activity);
        // every day the grid shows has its counts
        assertEquals(NumSetTimeActivity.DayAdapter.MAX_DAY_COUNT, activity.mDayAdapter.mBookMap.size());

        // Done with no period checked is refused with a toast and opens no dialog.
        page.mBtnDone.performClick();
        assertEquals("请选择时间", lastToast());
        // Today has 5 morning slots left: the count opens the day's accepted list.
        page.mTvBookCount.performClick();
        // The count click starts NumAcceptActivity with mDate equal to the page's date string.
        Intent accepted = shadowOf(activity).getNextStartedActivity();
        assertEquals(NumAcceptActivity.class.getName(), accepted.getComponent().getClassName());
        assertEquals(page.mDateStr, accepted.getStringExtra("mDate"));

        // Checking morning and pressing done opens the dialog, prefilled with the address that
        // weekly put in every Morning slot.
        page.mRbCheckMorning.performClick();
        page.mBtnDone.performClick();
        AddNumDialogFragment dialog = dialogOf(page);
        assertEquals("东院门诊楼3层", dialog.mTvAddress.getText().toString());
        dialog.mBtnSubmit.performClick();
        // Submitting finishes the activity once the server answers. The new record is then the
        // subscription for question 7001 with AuditStatus 0, and the loop keeps the last such
        // match.
        waitFor("slot offered", () -> activity.isFinishing());
        assertEquals("加号已发送给患者", lastToast());
        JsonObject offered = null;
        for (com.google.gson.JsonElement e : server.data("subscriptions")) {
            if (e.getAsJsonObject().get("QuestionId").getAsInt() == 7001 && e.getAsJsonObject().get("AuditStatus").getAsInt() == 0) {
                offered = e.getAsJsonObject();
            }
        }
        assertEquals("东院门诊楼3层", offered.get("SubscribeAddress").getAsString());
        // The test expects SubscribeTime 1 for the morning choice. SubscribeDate is in seconds, so
        // it is multiplied by 1000 and formatted as yyyy-MM-dd in the default time zone to match
        // the page date.
        assertEquals(1, offered.get("SubscribeTime").getAsInt());
        assertEquals(page.mDateStr, new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(offered.get("SubscribeDate").getAsLong() * 1000)));
    }
}
