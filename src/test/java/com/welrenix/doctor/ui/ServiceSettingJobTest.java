/*
 * Robolectric tests for the service settings screen, run against a fake server whose stored doctor
 * record is read back to confirm each change. Each test logs in as the same doctor, opens the
 * screen on one tab and drives the real views by clicking switches, list rows, grid cells, menu
 * items and dialog buttons. Tab 0 covers turning consulting off and choosing a preset or typed
 * price. Tab 1 covers the weekly add-number schedule: a change saved through the back dialog, a
 * save refused for a blocked account, and an untouched schedule that is never sent. Prices appear
 * as whole yuan on screen and are stored as hundredths, so 50元 is stored as 5000.
 */
package com.welrenix.doctor.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welrenix.doctor.JobTestBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Service settings: consult switch and price (tab 0), weekly add-number schedule (tab 1). */
public class ServiceSettingJobTest extends JobTestBase {

    /**
     * Starts the settings activity through its full lifecycle with the tab index in the
     * "ARU_TABINDEX" extra, so the test begins on the requested tab.
     */
    private static ServiceSettingActivity open(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceSettingActivity.class).putExtra("ARU_TABINDEX", tab);
        return Robolectric.buildActivity(ServiceSettingActivity.class, intent).setup().get();
    }

    /**
     * Depth-first search that returns the first fragment of the given type. It only descends into
     * fragments that are added, so their child managers are usable, and treats a null child list
     * as empty.
     */
    private static <T extends Fragment> T find(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return type.cast(f);
            if (f != null && f.isAdded()) {
                T child = find(f.getChildFragmentManager().getFragments() == null ? new java.util.ArrayList<Fragment>()
                        : f.getChildFragmentManager().getFragments(), type);
                if (child != null) return child;
            }
        }
        return null;
    }

    /**
     * Reads the logged-in doctor's record straight from the fake server, not from the app, so
     * assertions see what was actually saved.
     */
    private static JsonObject me() {
        return server.doctorByPhone("13800000001");
    }

    /** Starts the screen the given activity started last. */
    private static org.robolectric.android.controller.ActivityController<SingleFragmentActivity> next(android.app.Activity from) {
        // Takes the last intent the given activity started, which clears it from the shadow, and
        // builds that screen as a set-up SingleFragmentActivity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup();
    }

    /**
     * A ListView creates its child views only when measured and laid out, so it is given a fixed
     * 480 by 2000 size first. The child index is then shifted by the first visible position.
     */
    private static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void switchesConsultingAndSetsItsPrice() throws Exception {
        loggedIn("13800000001");
        ServiceSettingActivity settings = open(ServiceSettingActivity.TAB_SPECIALQUESTION);
        final ServiceSettingPriceForSpecialFragment consult = find(settings.getSupportFragmentManager().getFragments(),
                ServiceSettingPriceForSpecialFragment.class);
        // The price label fills in asynchronously; "50元" matches the stored value of 5000.
        waitFor("price shown", () -> "50元".equals(consult.mTvSpecialPrice.getText().toString()));

        consult.mSwitchSetting.performClick();
        // Both the server record and the locally cached profile must show consulting as off (0).
        waitFor("consulting off", () -> me().get("IsAcceptSpecial").getAsInt() == 0);
        waitFor("profile kept", () -> LocalConfig.getDoctor().IsAcceptSpecial == 0);

        // A preset price.
        consult.mLayoutSpecialPrice.performClick();
        org.robolectric.android.controller.ActivityController<SingleFragmentActivity> prices = next(settings);
        ListView list = (ListView) prices.get().findViewById(R.id.listView);
        // Row 3 of the preset list is 100元, stored as 10000.
        list.performItemClick(row(list, 3), 3, 3);
        waitFor("preset price saved", () -> me().get("SpecialPrice").getAsInt() == 10000);
        // The price list closes itself once a preset is saved; its lifecycle is then ended before
        // the label on the consult fragment is checked.
        assertTrue(prices.get().isFinishing());
        prices.pause().stop().destroy();
        assertEquals("100元", consult.mTvSpecialPrice.getText().toString());

        // A price of one's own: an empty one is refused.
        consult.mLayoutSpecialPrice.performClick();
        SingleFragmentActivity prices2 = next(settings).get();
        list = (ListView) prices2.findViewById(R.id.listView);
        // Row 4 opens a further screen for typing a price.
        list.performItemClick(row(list, 4), 4, 4);
        final SingleFragmentActivity custom = next(prices2).get();
        shadowOf(custom).clickMenuItem(R.id.action_save);
        // Saving with an empty field shows the hint_null_digit toast and saves nothing.
        assertEquals(custom.getString(R.string.hint_null_digit), lastToast());
        type(custom, R.id.et, "80");
        shadowOf(custom).clickMenuItem(R.id.action_save);
        // Typing 80 stores 80 × 100 = 8000.
        waitFor("own price saved", () -> me().get("SpecialPrice").getAsInt() == 8000);
        assertTrue(custom.isFinishing() && prices2.isFinishing());
    }

    @Test
    public void refusedSwitchGoesBackWithoutSendingAgain() throws Exception {
        loggedIn("13800000001");
        ServiceSettingActivity settings = open(ServiceSettingActivity.TAB_SPECIALQUESTION);
        final ServiceSettingPriceForSpecialFragment consult = find(settings.getSupportFragmentManager().getFragments(),
                ServiceSettingPriceForSpecialFragment.class);
        waitFor("price shown", () -> "50元".equals(consult.mTvSpecialPrice.getText().toString()));
        // Records the switch state so the test can check it returns there after the refusal.
        final boolean before = consult.mSwitchSetting.isChecked();
        change("doctors", "DoctorId", 1, "_Blocked", 1); // the account blocked: every request is refused
        consult.mSwitchSetting.performClick();
        // Sending the update again would show the loading dialog again.
        waitFor("switch back and nothing pending", () -> consult.mSwitchSetting.isChecked() == before
                && !ShadowDialog.getLatestDialog().isShowing());
        // The pause and idle let any delayed retry run, so the assertions below would catch a
        // second request or a reopened dialog.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, consult.mSwitchSetting.isChecked());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The server still has consulting on (1), so the refused update changed nothing.
        assertEquals(1, me().get("IsAcceptSpecial").getAsInt());
    }

    private static ServiceSettingAddNumFragment addNumTab(ServiceSettingActivity settings) throws Exception {
        final ServiceSettingAddNumFragment tab = find(settings.getSupportFragmentManager().getFragments(), ServiceSettingAddNumFragment.class);
        // The adapter is set only once the schedule has loaded, so the grid is not used before
        // then.
        waitFor("schedule loaded", () -> tab.adapter != null);
        return tab;
    }

    @Test
    public void changedScheduleIsSavedOnBack() throws Exception {
        loggedIn("13800000001");
        final ServiceSettingActivity settings = open(ServiceSettingActivity.TAB_ADDNUM);
        ServiceSettingAddNumFragment tab = addNumTab(settings);
        // Tuesday (row 2) morning (column 1).
        GridView grid = tab.mGvDate;
        // With four columns per row, index 2 × 4 + 1 = 9 is row 2, column 1.
        View cell = grid.getAdapter().getView(2 * 4 + 1, null, grid);
        cell.findViewById(R.id.vgItem).performClick();
        // The add-number switch and price go with the schedule; the consult price stays.
        ServiceSettingPriceForAddNumFragment price = find(tab.getChildFragmentManager().getFragments(), ServiceSettingPriceForAddNumFragment.class);
        // Turning the add-number switch off is what later makes IsAddRegister read 0.
        price.mSwitchSetting.performClick();
        price.mLayoutSpecialPrice.performClick();
        ListView list = (ListView) next(settings).get().findViewById(R.id.listView);
        // Row 2 of the preset list is 200元, stored as 20000.
        list.performItemClick(row(list, 2), 2, 2);
        assertEquals("200元", price.mTvSpecialPrice.getText().toString());

        // Back with unsaved changes opens a dialog, and its save button sends the changes and then
        // closes the screen.
        settings.mImgBack.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        AddNumberJobTest.viewWithText(dialog.getWindow().getDecorView(), settings.getString(R.string.btn_dialog_save)).performClick();
        waitFor("schedule saved", () -> settings.isFinishing());
        // Index 1 of the stored "_Week" array is Tuesday. Its morning now holds the hospital name
        // that the clicked cell wrote.
        JsonObject tuesday = me().getAsJsonArray("_Week").get(1).getAsJsonObject();
        assertEquals("北京协和医院", tuesday.get("Morning").getAsString());
        assertEquals(0, me().get("IsAddRegister").getAsInt());
        assertEquals(20000, me().get("AddRegisterPrice").getAsInt());
        // The consult price keeps its starting 50元 (5000), since the schedule save only carries
        // the add-number fields.
        assertEquals(5000, me().get("SpecialPrice").getAsInt());
    }

    @Test
    public void refusedScheduleStillAsksOnBack() throws Exception {
        loggedIn("13800000001");
        final ServiceSettingActivity settings = open(ServiceSettingActivity.TAB_ADDNUM);
        ServiceSettingAddNumFragment tab = addNumTab(settings);
        GridView grid = tab.mGvDate;
        grid.getAdapter().getView(2 * 4 + 1, null, grid).findViewById(R.id.vgItem).performClick();
        change("doctors", "DoctorId", 1, "_Blocked", 1); // the account blocked: every request is refused
        // Saving from the menu while the account is blocked is refused with the server's message,
        // and the screen stays open.
        shadowOf(settings).clickMenuItem(R.id.action_save);
        waitFor("the refusal", () -> "账号已被停用，请联系客服".equals(lastToast()));
        assertFalse(settings.isFinishing());

        // The refused changes still count as unsaved, so back shows the dialog again instead of
        // finishing.
        settings.mImgBack.performClick();
        assertFalse(settings.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unchangedScheduleIsNotSent() throws Exception {
        loggedIn("13800000001");
        ServiceSettingActivity settings = open(ServiceSettingActivity.TAB_ADDNUM);
        addNumTab(settings);
        // Remembers the latest dialog so the test can show that going back without changes opens
        // no new one.
        Dialog before = ShadowDialog.getLatestDialog();
        settings.mImgBack.performClick();
        assertTrue(settings.isFinishing());
        assertEquals(before, ShadowDialog.getLatestDialog());

        settings = open(ServiceSettingActivity.TAB_ADDNUM);
        addNumTab(settings);
        // Saving an untouched schedule only closes the screen; the pause and idle give any stray
        // request time to land before the server is checked.
        shadowOf(settings).clickMenuItem(R.id.action_save);
        assertTrue(settings.isFinishing());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // A save would have replaced the clinic addresses by the hospital name.
        assertEquals("北京协和医院东院门诊楼3层", me().getAsJsonArray("_Week").get(0).getAsJsonObject().get("Morning").getAsString());
    }
}
