/*
 * Robolectric tests drive a doctor's trust evaluations through the UI and then check the records
 * held by the JobTestBase server. The first test walks one path from start to end: the evaluation
 * list, then the detail screen with its conversation, then an appeal. Each screen is built from
 * the Intent that the screen before it started. The second test checks that an appeal made only of
 * whitespace is refused and leaves the stored evaluation unchanged. Both tests read server records
 * back through evaluationOf.
 */
package com.welrenix.doctor.ui;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welrenix.doctor.JobTestBase;
import com.welrenix.doctor.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EvaluateJobTest extends JobTestBase {

    @Test
    public void listsViewsAndAppealsAnEvaluation() throws Exception {
        loggedIn("13800000001");
        EvaluateActivity list = Robolectric.buildActivity(EvaluateActivity.class).setup().get();
        final ListView rows = IncomeJobTest.listIn(list.findViewById(R.id.realtabcontent));
        // The rows load asynchronously, so the test polls. Header and footer views are subtracted
        // so that the count means data rows only: exactly three evaluations.
        waitFor("trust evaluations", () -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 3);
        int first = rows.getHeaderViewsCount();
        // Data rows start after the header views, so index getHeaderViewsCount() is the first
        // evaluation. The test expects that row to be question 7001.
        rows.performItemClick(rows.getAdapter().getView(first, null, rows), first, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ViewEvaluateActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(7001, open.getIntExtra("question_id", 0));

        // Building from the captured Intent carries the question_id extra into
        // ViewEvaluateActivity, just as a real launch would.
        final ViewEvaluateActivity view = Robolectric.buildActivity(ViewEvaluateActivity.class, open).setup().get();
        waitFor("the evaluation", () -> "回复有点慢，不过建议很专业。".equals(BankCardJobTest.text(view, R.id.tv_comment)));
        // The conversation fragment attaches after setup, so its ListView is only looked up once
        // the fragment exists.
        waitFor("the conversation", () -> view.getSupportFragmentManager().findFragmentById(R.id.listView_message) != null);
        final ListView messages = IncomeJobTest.listIn(view.findViewById(R.id.listView_message));
        waitFor("its messages", () -> messages.getAdapter() != null && messages.getAdapter().getCount() > 0);
        assertTrue(view.findViewById(R.id.tv_appeal).isEnabled());
        click(view, R.id.tv_appeal);
        Intent appeal = shadowOf(view).getNextStartedActivity();
        assertEquals(AppealActivity.class.getName(), appeal.getComponent().getClassName());
        assertNotNull(appeal.getParcelableExtra("question"));

        final AppealActivity appealing = Robolectric.buildActivity(AppealActivity.class, appeal).setup().get();
        type(appealing, R.id.et_content, "患者描述与实际不符");
        click(appealing, R.id.btn_done);
        waitFor("appeal done", () -> appealing.findViewById(R.id.tv_result).isShown());
        JsonObject evaluation = evaluationOf(7001);
        assertEquals(1, evaluation.get("IsAppealed").getAsInt());
        assertEquals("患者描述与实际不符", evaluation.get("AppealReason").getAsString());
    }

    @Test
    public void refusesBlankAppeal() throws Exception {
        loggedIn("13800000001");
        Intent intent = new Intent().putExtra("question_id", 7002);
        AppealActivity appealing = Robolectric.buildActivity(AppealActivity.class, intent).setup().get();
        type(appealing, R.id.et_content, "   ");
        assertFalse(appealing.findViewById(R.id.btn_done).isEnabled());
        click(appealing, R.id.btn_done);
        // The sleep and the main-looper idle let any delayed or posted work run. Only after that
        // is the server checked for an appeal that must not exist.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, evaluationOf(7002).get("IsAppealed").getAsInt());
        assertTrue(appealing.findViewById(R.id.et_content).isShown());
    }

    /**
     * Scans the server's evaluations in order and returns the first one with a matching
     * QuestionId, or null. A missing id therefore fails at the caller's get().
     */
    private static JsonObject evaluationOf(int questionId) {
        for (JsonElement e : server.data("evaluations")) {
            if (e.getAsJsonObject().get("QuestionId").getAsInt() == questionId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
