/*
 * Checks the two ways a session ends while the main screen runs: the server no longer knowing the
 * stored token, and a LogOut push. Either way a relogin dialog must appear, and its login button
 * opens LoginActivity. shownWith searches every shown dialog because the start may show others,
 * and it reuses RegisterJobTest's text search to tell them apart.
 */
package com.welrenix.doctor.ui;

import android.app.Dialog;

import com.igexin.sdk.PushStandIn;
import com.welrenix.doctor.JobTestBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class SessionLostJobTest extends JobTestBase {


    @Test
    public void forgottenTokenAsksToLogInAgain() throws Exception {
        loggedIn("13800000001");
        server.reset(); // the server forgets every session
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls because the dialog appears only after the first authenticated request fails.
        waitFor("relogin dialog", () -> shownWith("登录信息已失效，请重新登录") != null);
        Dialog dialog = shownWith("登录信息已失效，请重新登录");
        RegisterJobTest.clickText(dialog, main.getString(R.string.btn_login));
        assertEquals(LoginActivity.class, nextStarted(main));
        assertTrue(main.isFinishing());
        // Choosing login also finishes the main screen and clears the stored user id.
        assertTrue(LocalConfig.getUserId() <= 0);
    }

    @Test
    public void logoutPushAsksToLogInAgain() throws Exception {
        loggedIn("13800000001");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // deliverPayload must return non-null, and the payload is a LogOut push with an empty Data
        // object.
        assertNotNull(PushStandIn.deliverPayload("{\"Type\":\"LogOut\",\"Title\":\"帐号退出\",\"Description\":\"您的帐号已在其他设备登录\",\"Data\":\"{}\"}"));
        waitFor("relogin dialog", () -> shownWith(main.getString(R.string.error_relogin)) != null);
        Dialog dialog = shownWith(main.getString(R.string.error_relogin));
        RegisterJobTest.clickText(dialog, main.getString(R.string.btn_login));
        assertEquals(LoginActivity.class, nextStarted(main));
    }

    /** The shown dialog with this text (other screens of the start may show theirs too), or null. */
    private static Dialog shownWith(String text) {
        // Only dialogs still showing count, since the shown list also keeps dismissed ones.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && RegisterJobTest.find(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        return null;
    }
}
