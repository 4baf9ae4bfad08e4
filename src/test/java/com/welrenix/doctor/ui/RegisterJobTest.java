/*
 * Tests registration under Robolectric, first starting from the login screen: request an SMS code,
 * wait out the resend countdown, ask for a voice code, try a wrong and then the right code, set a
 * password that must pass the 4 to 20 length rule, and return to login. Returning sends the new
 * account on to profile filling. A second test shows that an already registered phone offers login
 * instead of sending a code. The dialog helpers find a view by its shown text, because the app's
 * dialog buttons carry no ids; SessionLostJobTest reuses clickText and find.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welrenix.doctor.JobTestBase;
import com.welrenix.doctor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class RegisterJobTest extends JobTestBase {
    /**
     * Used only by the first test; the second test uses a phone the server already knows.
     */
    private static final String PHONE = "13900000009";


    @Test
    public void registersWithCodeThenLogsInToFillProfile() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_register_account);
        // The register screen is built from login's own intent, so its result can later be fed
        // back to login.
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        final RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();

        type(reg, R.id.et_phone_no, PHONE);
        click(reg, R.id.btn_resend);
        // The code is read from the server once it has been issued.
        waitFor("SMS code", () -> server.code(PHONE, 3) != null);
        // Idling applies the state the code response posted, so the countdown checks below see it.
        shadowOf(Looper.getMainLooper()).idle();
        View resend = reg.findViewById(R.id.btn_resend);
        View voice = reg.findViewById(R.id.tv_ss_code);
        assertFalse("counting down", resend.isEnabled());
        assertEquals(View.GONE, voice.getVisibility());
        // Moving the looper clock 60 seconds runs the whole countdown, after which resend is
        // enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(resend.isEnabled());
        Thread.sleep(800); // the double-tap guard reads the wall clock, which idleFor does not move
        voice.performClick();
        waitFor("voice code", () -> "语音验证码已发送，请注意接听来电".equals(lastToast()));

        String code = server.code(PHONE, 3);
        // Picks a code guaranteed to differ from the real one.
        type(reg, R.id.et_sms_code, code.equals("000000") ? "000001" : "000000");
        click(reg, R.id.btn_register);
        waitFor("wrong code refused", () -> "验证码错误或已过期".equals(lastToast()));
        type(reg, R.id.et_sms_code, code);
        click(reg, R.id.btn_register);
        // btn_confirm exists only once the password step is shown.
        waitFor("set password step", () -> reg.findViewById(R.id.btn_confirm) != null);

        EditText pswd = (EditText) reg.findViewById(R.id.et_password);
        pswd.setText("abc");
        click(reg, R.id.btn_confirm);
        // A three-letter password must be refused on the field itself, with the error text filled
        // with the bounds 4 and 20.
        assertEquals(reg.getString(R.string.error_invalid_password_new, 4, 20), String.valueOf(pswd.getError()));
        pswd.setText("abc123");
        click(reg, R.id.btn_confirm);
        waitFor("registered", () -> reg.isFinishing());
        // The server stores the chosen password under _Password.
        assertEquals("abc123", server.doctorByPhone(PHONE).get("_Password").getAsString());

        // Hands the register screen's result to login as if returning from it; login must then
        // open FillProfileAndAuthActivity.
        shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK, shadowOf(reg).getResultIntent());
        waitFor("fill profile", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(FillProfileAndAuthActivity.class, nextStarted(login));
    }

    @Test
    public void registeredPhoneOffersLogin() throws Exception {
        final RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.et_phone_no, "13800000001");
        click(reg, R.id.btn_resend);
        waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Pressing login in the already-registered dialog finishes the register screen at once,
        // with the phone under user_name in its result.
        clickText(ShadowDialog.getLatestDialog(), reg.getString(R.string.btn_login));
        assertTrue(reg.isFinishing());
        assertEquals("13800000001", shadowOf(reg).getResultIntent().getStringExtra("user_name"));
        // Refusing the known phone happens before any code is issued.
        assertNull("no code sent", server.lastCode("13800000001"));
    }

    /** Clicks the view of the dialog that shows the given text (CustomDialog's buttons have no ids). */
    static void clickText(Dialog dialog, String text) {
        // viewWithText fails the test when the text is absent, so this never clicks null.
        viewWithText(dialog, text).performClick();
        // Idle runs what the click posted before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the dialog that shows the given text; fails when there is none. */
    static View viewWithText(Dialog dialog, String text) {
        View found = find(dialog.getWindow().getDecorView(), text);
        if (found == null) {
            fail("no \"" + text + "\" in the dialog");
        }
        return found;
    }

    static View find(View view, String text) {
        // contentEquals compares with any CharSequence, so styled text matches as well; the search
        // is depth-first and returns the first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
