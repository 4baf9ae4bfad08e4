/*
 * Drives the app's start chain under Robolectric: each splash screen is built and, once it
 * finishes, its next started activity is checked. With the test server's flash entry set to JSON
 * null, a fresh install goes to the login screen. After loggedIn, a second splash goes to the main
 * screen.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonNull;
import com.welrenix.doctor.JobTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartChainTest extends JobTestBase {

    @Test
    public void splashOpensLoginForANewInstallAndMainForALoggedInDoctor() throws Exception {
        server.set("flash", JsonNull.INSTANCE);
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Robolectric.buildActivity(LoginActivity.class, login).setup();
        loggedIn("13800000001");
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    private Intent next() throws Exception {
        final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash moves on later rather than during setup, so the test polls until it is
        // finishing before it reads the activity it started.
        waitFor("splash moves on", () -> splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }
}
