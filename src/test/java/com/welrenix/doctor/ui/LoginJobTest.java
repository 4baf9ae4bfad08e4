/*
 * Drives the login screen against the test server through its three outcomes: a complete profile
 * reaches the main screen, an incomplete profile goes to the fill-profile screen, and bad input or
 * a wrong password is refused. Input is typed or prefilled from LocalConfig and the login button
 * is clicked. The test then waits for the screen to finish or for a started activity, and
 * afterwards checks LocalConfig, the server's answer to the stored token, and the services the
 * application asked to start. startedService drains Robolectric's queue of started services, so
 * each call sees only services not already consumed.
 */
package com.welrenix.doctor.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.TextView;

import com.welrenix.doctor.JobTestBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.service.RegisterPushService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginJobTest extends JobTestBase {

    @Test
    public void logsInAndOpensMain() throws Exception {
        LocalConfig.saveUserNameAndPswd("13800000001", "123456");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Credentials saved in LocalConfig before the screen is created must appear in both
        // fields, so the login below uses them without typing.
        assertEquals("13800000001", ((TextView) login.findViewById(R.id.et_username)).getText().toString());
        assertEquals("123456", ((TextView) login.findViewById(R.id.et_password)).getText().toString());
        click(login, R.id.btn_login);
        waitFor("main screen", () -> login.isFinishing());
        // Work posted to the main looper after the screen finishes is run here, so the next
        // activity and the push service start are recorded before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // one main screen: the screens that return to it reach its onNewIntent
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, login.getPackageManager().getActivityInfo(main.getComponent(), 0).launchMode);
        // The stored user id must equal the DoctorId the server keeps for that phone, which ties
        // the local session to the server's record.
        assertEquals(server.doctorByPhone("13800000001").get("DoctorId").getAsInt(), LocalConfig.getUserId());
        // Calling the server with the saved token and getting ErrorCode 0 shows that the token
        // stored at login is accepted by the server.
        assertEquals(0, server.call("getDoctorInfo", LocalConfig.getUserToken(), null).get("ErrorCode").getAsInt());
        assertTrue("push registered for the doctor", startedService(RegisterPushService.class));
    }

    @Test
    public void incompleteProfileGoesToFillProfile() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, "13800000002");
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        // peekNextStartedActivity does not consume the intent, so the getNextStartedActivity call
        // below still returns it.
        waitFor("fill profile", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(FillProfileAndAuthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(FillProfileMgrFragment.class.getName(), next.getStringExtra("class_fragment"));
    }

    @Test
    public void refusesBadInputAndWrongPassword() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty, the phone check runs first and produces the phone error, not the
        // password one.
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.tip_phone_null_error), lastToast());
        type(login, R.id.et_username, "13800000001");
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.error_field_pswd_null), lastToast());
        // A number of the right length that starts with 12 gets the same phone error as an empty
        // field, so the format check shares that message.
        type(login, R.id.et_username, "12800000001");
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.tip_phone_null_error), lastToast());
        type(login, R.id.et_username, "13800000001");
        type(login, R.id.et_password, "654321");
        click(login, R.id.btn_login);
        // Only the wrong password reaches the server, so its refusal toast arrives asynchronously
        // and is waited for, while the earlier checks are read right after the click.
        waitFor("refusal", () -> login.getString(R.string.error_invalid_username_pswd).equals(lastToast()));
        // A refused login leaves no positive user id in LocalConfig.
        assertTrue(LocalConfig.getUserId() <= 0);
    }

    /** Whether the app asked to start the given service (the started services are consumed). */
    static boolean startedService(Class<?> service) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Intents are taken off the queue one by one until it is empty. On a match it returns at
        // once and leaves any later intents queued. Intents without a component are skipped.
        for (Intent i = app.getNextStartedService(); i != null; i = app.getNextStartedService()) {
            if (i.getComponent() != null && service.getName().equals(i.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }
}
