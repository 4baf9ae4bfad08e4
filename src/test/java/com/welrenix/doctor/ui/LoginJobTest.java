package com.welrenix.doctor.ui;

import com.welrenix.doctor.JobTestBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginJobTest extends JobTestBase {

    @Test
    public void logsInAndOpensMain() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, "13800000001");
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        waitFor("main screen", () -> login.isFinishing());
        assertEquals(MainActivity.class, nextStarted(login));
        assertTrue(LocalConfig.getUserId() > 0);
    }
}
