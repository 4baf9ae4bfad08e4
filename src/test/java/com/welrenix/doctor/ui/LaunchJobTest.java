/*
 * Runs the app's start-up path against the test server: the splash screen, the first-start
 * database copy, the ad screen that follows it, and the catalog updates on later starts. Each test
 * sets up a logged-in doctor and the local config flags. It then builds the activities with
 * Robolectric and hands a condition to waitFor until the asynchronous work is visible in
 * LocalConfig, in database files or rows, or in the activity that is started next. Activities are
 * built in the order the app would start them, each from the intent the previous one recorded.
 */
package com.welrenix.doctor.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.ImageView;

import com.welrenix.doctor.JobTestBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.database.MedicineRecord;
import com.welrenix.doctor.database.OfflineRecord;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchJobTest extends JobTestBase {

    @Test
    public void firstStartCopiesDatabasesAndShowsTheAd() throws Exception {
        loggedIn("13800000001");
        long start = System.currentTimeMillis();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Both conditions are needed: isInit alone can turn true before the splash has moved on,
        // and finishing alone would not prove that the copy completed.
        waitFor("databases copied and splash done", () -> LocalConfig.getBool("isInit", false) && splash.isFinishing());
        // The splash must hold for at least two seconds even when the copy finishes sooner, so
        // elapsed wall-clock time is checked from before the activity was built.
        assertTrue(System.currentTimeMillis() - start >= 2000);
        String dir = RuntimeEnvironment.getApplication().getApplicationInfo().dataDir + "/database/";
        for (String db : new String[]{"medicine", "diagnosis", "examination", "treatment", "hospital"}) {
            // Each of the five catalogs must exist as a non-empty file under the app's data
            // directory; a missing file has length 0, so it fails here with the catalog name as
            // the message.
            assertTrue(db, new File(dir + db + ".db").length() > 0);
        }
        Intent ad = shadowOf(splash).getNextStartedActivity();
        assertEquals(FlashActivityActivity.class.getName(), ad.getComponent().getClassName());

        // The ad screen is built from the intent the splash recorded, so whatever extras the
        // splash put on it reach the ad screen unchanged.
        final FlashActivityActivity flash = Robolectric.buildActivity(FlashActivityActivity.class, ad).setup().get();
        final Button skip = (Button) flash.findViewById(R.id.btn_skip);
        // The skip button's label carries the remaining seconds, so this waits for the countdown
        // to reach 2. The image is checked after that because by then it has been set as a bitmap.
        waitFor("countdown", () -> "跳过  2".equals(skip.getText().toString()));
        assertTrue(((ImageView) flash.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
        waitFor("countdown end", () -> flash.isFinishing());
        assertEquals(MainActivity.class, nextStarted(flash));

        // A second ad screen is built from the same intent, to test a tap on the image before the
        // countdown ends.
        FlashActivityActivity tapped = Robolectric.buildActivity(FlashActivityActivity.class, ad).setup().get();
        click(tapped, R.id.image);
        Intent page = shadowOf(tapped).getNextStartedActivity();
        assertEquals(BonusStoreActivity.class.getName(), page.getComponent().getClassName());
        // The bonus-store page receives the server's activity page address somewhere in its
        // extras, so the bundle's text form is searched rather than a single key.
        assertTrue(page.getExtras().toString().contains(server.baseUrl() + "web/activity/201.html"));
    }

    @Test
    public void laterStartPullsTheCatalogUpdates() throws Exception {
        loggedIn("13800000001");
        // With isInit already true the splash skips the first-start copy. All four update
        // timestamps start at the same baseline, so any later value proves that update ran.
        LocalConfig.putBool("isInit", true);
        for (String key : new String[]{"drug", "diagnosis", "exam", "treatment"}) {
            LocalConfig.putLong(key + "_update_time", 1700000000L);
        }
        // The local databases are created directly, so the updates have tables to write into
        // without the first-start copy.
        new com.welrenix.doctor.database.DBManager(RuntimeEnvironment.getApplication()).initDatabase();
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor("all four updates", () -> LocalConfig.getLong("drug_update_time", 0) > 1700000000L
                && LocalConfig.getLong("diagnosis_update_time", 0) > 1700000000L
                && LocalConfig.getLong("exam_update_time", 0) > 1700000000L
                && LocalConfig.getLong("treatment_update_time", 0) > 1700000000L);
        // Drug 3001 and treatment 2201 come from the update responses, so finding them proves the
        // rows were written and not only that the timestamps moved.
        Cursor drug = new MedicineRecord(RuntimeEnvironment.getApplication()).query("Id=?", new String[]{"3001"});
        assertTrue(drug.moveToFirst());
        assertEquals("阿司匹林肠溶片", drug.getString(drug.getColumnIndex("ProductName")));
        drug.close();
        Cursor treatment = new OfflineRecord(RuntimeEnvironment.getApplication()).query("Id=?", new String[]{"2201"});
        assertTrue(treatment.moveToFirst());
        treatment.close();

        // In 心血管内科, under 内科, the next updates send the 内科 items stored above again: they are updated in place.
        LocalConfig.setDepId(101);
        // Only the exam and treatment timestamps are reset to the baseline, so the wait that
        // follows is satisfied only when both of those updates run again.
        LocalConfig.putLong("exam_update_time", 1700000000L);
        LocalConfig.putLong("treatment_update_time", 1700000000L);
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor("both updates again", () -> LocalConfig.getLong("exam_update_time", 0) > 1700000000L
                && LocalConfig.getLong("treatment_update_time", 0) > 1700000000L);
    }

    @Test
    public void splashLeftAndReopenedStillMovesOn() throws Exception {
        loggedIn("13800000001");
        LocalConfig.putBool("isInit", true);
        final ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // mTimer is a private field, read by reflection; renaming it in SplashActivity makes
        // getDeclaredField throw and fails this test.
        final java.lang.reflect.Field timer = SplashActivity.class.getDeclaredField("mTimer");
        timer.setAccessible(true);
        // A non-null timer means the two-second wait has started, so the pause and stop below
        // interrupt it mid-run.
        waitFor("the two seconds running", () -> timer.get(splash.get()) != null);
        splash.pause().stop();
        // Returning through restart, start and resume must still lead the splash to finish,
        // whether the timer is restarted or left running.
        splash.restart().start().resume();
        waitFor("moved on", () -> splash.get().isFinishing());
    }
}
