/*
 * Robolectric tests cover the feedback screen. It is reached from a row on MainActivity or from a
 * push jump action. A sent message must land in the server's feedback data, and blank input must
 * never be sent. Each test logs in first, and the checks read the server data directly.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.welrenix.doctor.JobTestBase;
import com.welrenix.doctor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedbackJobTest extends JobTestBase {

    @Test
    public void meRowOpensFeedbackWhichIsSent() throws Exception {
        loggedIn("13800000001");
        // MainActivity opens on tab index 3, the tab that holds the view_feedback row.
        final Activity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.generateIntent(RuntimeEnvironment.getApplication(), 3)).setup().get();
        click(main, R.id.view_feedback);
        Intent open = PointsMallJobTest.started(main, FeedbackActivity.class);
        assertNotNull(open);

        final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();
        type(feedback, R.id.et_content, "希望增加夜间模式");
        click(feedback, R.id.btn_done);
        waitFor("feedback sent", () -> feedback.findViewById(R.id.tv_result).isShown());
        JsonArray sent = server.data("feedback");
        // Only the newest entry is checked, so any feedback stored earlier does not affect the
        // result.
        assertEquals("希望增加夜间模式", sent.get(sent.size() - 1).getAsJsonObject().get("Content").getAsString());
        // After the result is shown, a second press of the same button finishes the activity.
        click(feedback, R.id.btn_done);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void customerServicePushOpensFeedback() throws Exception {
        loggedIn("13800000001");
        // With the MEIQIA jump action the FeedbackActivity is started during setup alone, with no
        // click needed.
        Activity main = Robolectric.buildActivity(MainActivity.class, MainActivity.generateIntent(
                RuntimeEnvironment.getApplication(), 3, MainActivity.TabNextJumpAction.MEIQIA)).setup().get();
        assertNotNull(PointsMallJobTest.started(main, FeedbackActivity.class));
    }

    @Test
    public void refusesBlankFeedback() throws Exception {
        loggedIn("13800000001");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Spaces and a newline together still count as blank, so the done button stays disabled.
        type(feedback, R.id.et_content, "  \n ");
        assertFalse(feedback.findViewById(R.id.btn_done).isEnabled());
        click(feedback, R.id.btn_done);
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Zero assumes the server starts each test with no feedback entries.
        assertEquals(0, server.data("feedback").size());
        assertTrue(feedback.findViewById(R.id.et_content).isShown());
    }
}
