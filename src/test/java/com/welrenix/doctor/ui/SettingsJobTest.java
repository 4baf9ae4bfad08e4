/*
 * Tests the settings area: the about pages and the store rating link, reply templates, and logout.
 * Templates exist both in a local TemplateRecord database and on the server, so tests seed the
 * local record first and then check both sides after adding, editing or deleting. The refusal test
 * covers a blank title, a duplicate, and the default template with TemplateId -1, which can be
 * neither edited nor deleted. Logout must clear the local session, invalidate the token on the
 * server, and open a cleared login screen prefilled with the phone.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welrenix.doctor.JobTestBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.database.TemplateRecord;
import com.welrenix.doctor.entity.Template;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsJobTest extends JobTestBase {

    @Test
    public void aboutPagesAndRate() throws Exception {
        loggedIn("13800000001");
        final AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        click(about, R.id.tv_about_us);
        // A one-element array lets the lambda store the intent it finds, so the wait both polls
        // and captures it.
        final Intent[] page = new Intent[1];
        waitFor("about page", () -> (page[0] = shadowOf(about).getNextStartedActivity()) != null);
        assertEquals(MyWebPageActivity.class.getName(), page[0].getComponent().getClassName());
        assertEquals("关于我们", page[0].getStringExtra("mTitle"));
        assertTrue(page[0].getStringExtra("content").contains("在线问诊、患者管理"));
        click(about, R.id.tv_process);
        Intent process = shadowOf(about).getNextStartedActivity();
        assertEquals(NoticeListActivity.class.getName(), process.getComponent().getClassName());
        // The process page is a notice list chosen by view_type 26.
        assertEquals(26, process.getIntExtra("view_type", 0));

        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.tv_rate);
        // Rating opens the store page for the app's package.
        assertEquals("market://details?id=com.welrenix.doctor", shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void templatesAddEditDelete() throws Exception {
        loggedIn("13800000001");
        TemplateRecord record = new TemplateRecord(RuntimeEnvironment.getApplication());
        // Seeded locally before the screens open, so the list starts with exactly one row.
        record.insertTemplate(new Template(5001, 1, 0, "测量血压提醒", "请连续一周早晚各测一次血压并记录，复诊时带上记录。"));
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.tv_add_reply_template);
        final TemplateListActivity list = Robolectric.buildActivity(TemplateListActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.listView_template);
        assertEquals(1, rows.getAdapter().getCount());

        click(list, R.id.tv_add_new);
        Intent add = shadowOf(list).getNextStartedActivity();
        // Saving a new template stores it on the server under the id returned in the result.
        Template added = save(add, "饮食提醒", "少盐少油，戒烟限酒。");
        assertEquals("少盐少油，戒烟限酒。", template(added.TemplateId).get("Content").getAsString());
        // The list adds the row only when the edit screen's result is delivered to it.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("data", added));
        assertEquals(2, rows.getAdapter().getCount());

        shadowOf(rows).performItemClick(0);
        Intent edit = shadowOf(list).getNextStartedActivity();
        save(edit, "测量血压提醒", "每天早晚各测一次血压。");
        assertEquals("每天早晚各测一次血压。", template(5001).get("Content").getAsString());
        // An edit updates the server record and the local database alike.
        assertTrue(record.isTemplateExist("每天早晚各测一次血压。"));

        shadowOf(list).clickMenuItem(R.id.action_done);
        // The done action is pressed and the looper idled so that row 0 shows a usable delete
        // button.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        rows.getChildAt(0).findViewById(R.id.btn_del_temp).performClick();
        waitFor("deleted", () -> rows.getAdapter().getCount() == 1);
        assertFalse(record.isTemplateExist("每天早晚各测一次血压。"));
        // Deleting removes the template locally and on the server.
        assertNull(template(5001));
    }

    @Test
    public void templateRefusals() throws Exception {
        loggedIn("13800000001");
        TemplateRecord record = new TemplateRecord(RuntimeEnvironment.getApplication());
        // TemplateId -1 marks the default template used by the refusals below.
        record.insertTemplate(new Template(-1, 1, 0, "默认模板", "请按时服药。"));
        record.insertTemplate(new Template(5001, 1, 0, "测量血压提醒", "请连续一周早晚各测一次血压并记录，复诊时带上记录。"));
        // The server count is kept to prove later that the default template was not deleted.
        int stored = server.data("templates").size();

        TemplateEditActivity blank = Robolectric.buildActivity(TemplateEditActivity.class).setup().get();
        // A title of spaces only counts as empty.
        type(blank, R.id.et_title, "  ");
        type(blank, R.id.et_content, "内容");
        shadowOf(blank).clickMenuItem(R.id.action_done);
        assertEquals("模板名称不能为空", lastToast());

        TemplateEditActivity twice = Robolectric.buildActivity(TemplateEditActivity.class).setup().get();
        type(twice, R.id.et_title, "测量血压提醒");
        type(twice, R.id.et_content, "请连续一周早晚各测一次血压并记录，复诊时带上记录。");
        shadowOf(twice).clickMenuItem(R.id.action_done);
        // An identical title and content already in the local record is refused as existing.
        assertEquals("模板已存在", lastToast());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateEditActivity.class)
                .putExtra("content", new Template(-1, 1, 0, "默认模板", "请按时服药。"));
        TemplateEditActivity fixed = Robolectric.buildActivity(TemplateEditActivity.class, intent).setup().get();
        EditText title = (EditText) fixed.findViewById(R.id.et_title);
        assertFalse(title.isFocusable());
        // The title field accepts no edits, even appended text.
        title.append("改");
        assertEquals("默认模板", title.getText().toString());
        shadowOf(fixed).clickMenuItem(R.id.action_done);
        // Done on the default template only shows the refusal and closes the screen.
        assertEquals("默认模板不能修改或删除", lastToast());
        assertTrue(fixed.isFinishing());

        TemplateListActivity list = Robolectric.buildActivity(TemplateListActivity.class).setup().get();
        shadowOf(list).clickMenuItem(R.id.action_done);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Clears earlier toasts so the check below reads the one this delete shows.
        org.robolectric.shadows.ShadowToast.reset();
        ((ListView) list.findViewById(R.id.listView_template)).getChildAt(0).findViewById(R.id.btn_del_temp).performClick();
        assertEquals("默认模板不能修改或删除", lastToast());
        // The pause gives a delete request, had one been sent, time to reach the server.
        Thread.sleep(300);
        assertEquals(stored, server.data("templates").size());
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() throws Exception {
        String token = loggedIn("13800000001").Token;
        final SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.btn_logout);
        waitFor("login screen", () -> settings.isFinishing());
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // CLEAR_TASK makes the login screen the only one left.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(LocalConfig.getUserId() <= 0);
        assertEquals("", LocalConfig.getUserToken());
        // The old token is refused by the server with ErrorCode 1.
        assertEquals(1, server.call("getDoctorInfo", token, null).get("ErrorCode").getAsInt());
        Activity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // The login screen is expected to show the phone of the account that logged out.
        assertEquals("13800000001", ((EditText) screen.findViewById(R.id.et_username)).getText().toString());
    }

    /** Fills the edit screen, presses done and waits for the saved template it hands back. */
    private Template save(Intent intent, String title, String content) throws Exception {
        final TemplateEditActivity edit = Robolectric.buildActivity(TemplateEditActivity.class, intent).setup().get();
        type(edit, R.id.et_title, title);
        type(edit, R.id.et_content, content);
        shadowOf(edit).clickMenuItem(R.id.action_done);
        waitFor("template saved", () -> edit.isFinishing());
        Intent result = shadowOf(edit).getResultIntent();
        // The saved template comes back as the Parcelable under "data" in the result intent.
        return result.getParcelableExtra("data");
    }

    private static JsonObject template(int id) {
        // Linear scan of the server's templates; null when the id is absent, which the delete test
        // relies on.
        for (com.google.gson.JsonElement t : server.data("templates")) {
            if (t.getAsJsonObject().get("TemplateId").getAsInt() == id) {
                return t.getAsJsonObject();
            }
        }
        return null;
    }
}
