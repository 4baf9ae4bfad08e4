/*
 * Drives the points-mall and doctor-activity web screens in Robolectric and checks the intents
 * they start and the records the test server keeps. The first test goes from a Me-tab row of the
 * main screen to the mall, then from the mall's auth callback to the upload screen. The second
 * opens an activity page, shares it, and goes back to the activity list. Both rely on the
 * logged-in state, the click and wait helpers and the server set up by JobTestBase.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.welrenix.doctor.JobTestBase;
import com.welrenix.doctor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PointsMallJobTest extends JobTestBase {

    @Test
    public void meRowOpensTheMallAndItsAuthActionOpensUpload() throws Exception {
        loggedIn("13800000001");
        final Activity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.generateIntent(RuntimeEnvironment.getApplication(), 3)).setup().get();
        click(main, R.id.view_duiba_zimi);
        // A one-element array lets the polling lambda store the intent it finds, because a lambda
        // can only capture effectively final locals.
        final Intent[] mall = new Intent[1];
        waitFor("the points mall", () -> (mall[0] = started(main, BonusStoreActivity.class)) != null);
        assertEquals(server.baseUrl() + "web/duiba/index.html?DoctorId=1", mall[0].getStringExtra("Url"));

        BonusStoreActivity store = Robolectric.buildActivity(BonusStoreActivity.class, mall[0]).setup().get();
        // Calls the page's client callback directly with the callback's name and an empty JSON
        // payload, as the page's script would.
        store.onClientCallback("function_gotoAuth", "{}");
        Intent upload = shadowOf(store).getNextStartedActivity();
        assertEquals(UploadAuthInfoActivity.class.getName(), upload.getComponent().getClassName());
        UploadAuthInfoActivity auth = Robolectric.buildActivity(UploadAuthInfoActivity.class, upload).setup().get();
        assertTrue(auth.findViewById(R.id.img_auth).isShown());
    }

    @Test
    public void activityPageSharesAndGoesBackToTheActivityList() throws Exception {
        loggedIn("13800000001");
        ActivityController<DoctorActivityShareActivity> controller = Robolectric.buildActivity(
                DoctorActivityShareActivity.class, DoctorActivityShareActivity.generateIntent(
                        RuntimeEnvironment.getApplication(), 201)).setup();
        final DoctorActivityShareActivity page = controller.get();
        waitFor("the activity page", () -> page.getSupportFragmentManager().findFragmentByTag("WebPageFragment") != null);
        assertEquals("邀请同行医生，赢取积分好礼", page.getTitleView().getText().toString());

        page.onClientCallback("function_share_timeline", "{\"Url\":\"" + server.baseUrl() + "web/activity/201.html\",\"Type\":1}");
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(page).getNextStartedActivity().getAction());
        // Takes the page through leaving for the chooser and coming back, before waiting for the
        // server to count exactly one share.
        controller.pause().stop().restart().start().resume();
        waitFor("the share recorded", () -> shares(201) == 1);

        click(page, R.id.img_actionbar_back);
        assertEquals(DoctorActivityActivity.class, nextStarted(page));
    }

    /**
     * Drains the activity's queue of started intents until one targets the given class, and
     * returns it or null. Non-matching intents are consumed along the way, so a later nextStarted
     * call will not see them.
     */
    static Intent started(Activity activity, Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Finds the server's activity record with this DoctorActivityId and returns its _Shares count,
     * or 0 if the key is absent. It returns -1 when no record has the id, so a missing activity
     * never matches the expected count of 1.
     */
    private static int shares(int activityId) {
        for (JsonElement e : server.data("activities")) {
            if (e.getAsJsonObject().get("DoctorActivityId").getAsInt() == activityId) {
                return e.getAsJsonObject().has("_Shares") ? e.getAsJsonObject().get("_Shares").getAsInt() : 0;
            }
        }
        return -1;
    }
}
