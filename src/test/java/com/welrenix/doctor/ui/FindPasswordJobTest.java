/*
 * One Robolectric test walks the whole password reset from the login screen. First an unregistered
 * phone is refused and no code is sent. Then a code goes to a registered phone, a wrong code is
 * rejected and the right one opens step 2. Step 2 checks the password length and matching rules
 * before the server record is updated. Finally the result is handed back to LoginActivity, which
 * moves on to MainActivity.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welrenix.doctor.JobTestBase;
import com.welrenix.doctor.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class FindPasswordJobTest extends JobTestBase {
    private static final String PHONE = "13800000001";


    @Test
    public void resetsPasswordThenLogsInWithIt() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget_pwd);
        Intent toFind = shadowOf(login).getNextStartedActivity();
        final FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, toFind).setup().get();

        type(find, R.id.et_phone_no, "13900000008");
        click(find, R.id.btn_resend);
        // An unregistered number gets only a toast, and the server keeps no code for it.
        waitFor("unregistered refused", () -> find.getString(R.string.tip_registered_not).equals(lastToast()));
        assertNull("no code sent", server.lastCode("13900000008"));

        type(find, R.id.et_phone_no, PHONE);
        Thread.sleep(800); // the double-tap guard reads the wall clock
        click(find, R.id.btn_resend);
        // The test polls until the server holds a code for PHONE, looked up with the second
        // argument 4.
        waitFor("SMS code", () -> server.code(PHONE, 4) != null);
        String code = server.code(PHONE, 4);
        // The wrong code is always different from the real one: 000001 if the real code is 000000,
        // otherwise 000000.
        type(find, R.id.et_sms_code, code.equals("000000") ? "000001" : "000000");
        click(find, R.id.btn_register);
        waitFor("wrong code refused", () -> "验证码错误或已过期".equals(lastToast()));
        type(find, R.id.et_sms_code, code);
        click(find, R.id.btn_register);
        waitFor("step 2", () -> find.findViewById(R.id.btn_done) != null);

        EditText pswd = (EditText) find.findViewById(R.id.et_password);
        EditText repeat = (EditText) find.findViewById(R.id.et_repassword);
        pswd.setText("abc");
        // A three-letter password leaves the done button disabled.
        assertFalse("too short", find.findViewById(R.id.btn_done).isEnabled());
        pswd.setText("abcdef");
        repeat.setText("abcdeg");
        click(find, R.id.btn_done);
        // Mismatched passwords put an error on the repeat field, and nothing is sent.
        assertEquals(find.getString(R.string.error_incorrect_password_new), String.valueOf(repeat.getError()));
        repeat.setText("abcdef");
        click(find, R.id.btn_done);
        waitFor("reset", () -> find.isFinishing());
        assertEquals("abcdef", server.doctorByPhone(PHONE).get("_Password").getAsString());

        // Robolectric does not route a finished activity's result back by itself. So the result is
        // fed into login here, and that makes login finish and start MainActivity.
        shadowOf(login).receiveResult(toFind, Activity.RESULT_OK, shadowOf(find).getResultIntent());
        waitFor("main screen", () -> login.isFinishing());
        assertEquals(MainActivity.class, nextStarted(login));
    }
}
