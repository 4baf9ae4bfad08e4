/*
 * Robolectric tests cover patient groups. The tab's menu label switches between creating a group
 * and the group list, depending on whether the server holds any groups. The tests create and
 * rename a manual group, create a rule group through the diagnosis picker, and check the picker's
 * limit of ten. They also filter patients by source. The small helpers build activities and follow
 * the Intents each screen starts, and every result is checked against the server's groups data.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welrenix.doctor.JobTestBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.database.DBManager;
import com.welrenix.doctor.entity.MultiSelectObject;
import com.welrenix.doctor.entity.PatientInfo;
import com.welrenix.library.entity.Group;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static com.welrenix.doctor.ui.PatientsJobTest.dataRows;
import static com.welrenix.doctor.ui.PatientsJobTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Groups — from the tab's menu, manual and rule groups, the diagnosis picker and the patient filter. */
public class GroupsJobTest extends JobTestBase {


    /**
     * Returns the first server group whose GroupTitle equals title, or null.
     */
    private static JsonObject group(String title) {
        for (JsonElement g : server.data("groups")) {
            if (title.equals(g.getAsJsonObject().get("GroupTitle").getAsString())) return g.getAsJsonObject();
        }
        return null;
    }

    /**
     * setup() takes the activity to the resumed, visible state. A null Intent leaves Robolectric
     * to supply a default one.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Pops started Intents until one targets the given class. Intents skipped on the way are
     * consumed and lost. It throws an AssertionError when none matches.
     */
    private static Intent started(Activity activity, Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(type.getName())) return intent;
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /**
     * getChildAt indexes the visible children. The view passed in matches position only while the
     * grid shows its first item at child 0.
     */
    private static void pick(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void tabMenuOpensCreateOrTheGroupList() throws Exception {
        JsonArray seedGroups = server.data("groups");
        server.set("groups", new JsonArray());
        loggedIn("13800000001");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.generateIntent(RuntimeEnvironment.getApplication(), MainActivity.Tab.TAB_PATIENT)).setup();
        PatientsOfHeaderViewFragment tab = null;
        // The fragment is found by type, and if more than one matches, the last one wins.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof PatientsOfHeaderViewFragment) tab = (PatientsOfHeaderViewFragment) f;
        }
        final ListView patients = rows(tab.getView(), R.id.listview);
        waitFor("my patients", () -> dataRows(patients) == 2);
        final View more = tab.commonHeaderView.mActionBarVgRight;
        more.performClick();
        final TextView groups = (TextView) tab.mOptionsView.getContentView().findViewById(R.id.tv_grouplist);
        assertEquals(tab.getString(R.string.popup_option_create_group), groups.getText().toString());
        groups.performClick();
        assertEquals(CreateGroupActivity.class, nextStarted(main.get()));

        server.set("groups", seedGroups);
        // Pausing and resuming makes the tab fetch the groups again, now that the seed is back.
        main.pause().resume();
        final String list = tab.getString(R.string.popup_option_group_list);
        // The menu is reopened until its label reads as the group list, because the refetch is
        // asynchronous.
        waitFor("group list label", () -> {
            more.performClick();
            return list.equals(groups.getText().toString());
        });
        groups.performClick();
        assertEquals(GroupListActivity.class, nextStarted(main.get()));
    }

    @Test
    public void createsAManualGroupThenRenamesAndListsIt() throws Exception {
        loggedIn("13800000001");
        CreateGroupActivity create = open(CreateGroupActivity.class, null);
        click(create, R.id.vg_manual_group);
        Intent request = started(create, ManualGroupEditActivity.class);
        final ManualGroupEditActivity manual = open(ManualGroupEditActivity.class, request);
        // A name that is only a space is refused with a toast, and the server still holds just the
        // two seeded groups.
        type(manual, R.id.et_name, " ");
        click(manual, R.id.btn_done);
        assertEquals(manual.getString(R.string.error_name_required), lastToast());
        assertEquals(2, server.data("groups").size());

        type(manual, R.id.et_name, "糖尿病随访");
        click(manual, R.id.btn_done);
        waitFor("group created", () -> manual.isFinishing());
        // A manual group is saved as Type 2; the rule group below is Type 1.
        assertEquals(2, group("糖尿病随访").get("Type").getAsInt());
        // Delivering the result to CreateGroupActivity makes it start GroupListActivity, which the
        // next line picks up.
        shadowOf(create).receiveResult(request, Activity.RESULT_OK, shadowOf(manual).getResultIntent());
        final GroupListActivity groupList = open(GroupListActivity.class, started(create, GroupListActivity.class));
        final ListView list = rows(groupList.getWindow().getDecorView(), R.id.listView_question);
        // Three rows: the two seeded groups plus the new one.
        waitFor("groups", () -> dataRows(list) == 3);

        // Long press on 高血压随访 → edit → rename.
        int first = list.getHeaderViewsCount();
        // The listener is called directly, with a null view, for the first data row.
        list.getOnItemLongClickListener().onItemLongClick(list, null, first, first);
        ListView items = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The first entry of the long-press dialog starts ManualGroupEditActivity for the chosen
        // group.
        items.performItemClick(null, 0, 0);
        final ManualGroupEditActivity rename = open(ManualGroupEditActivity.class, started(groupList, ManualGroupEditActivity.class));
        type(rename, R.id.et_name, "高血压长期随访");
        click(rename, R.id.btn_done);
        waitFor("group renamed", () -> rename.isFinishing());
        // GroupId 3001 is unchanged, so the rename updated the existing group rather than adding a
        // new one.
        assertEquals(3001, group("高血压长期随访").get("GroupId").getAsInt());

        list.performItemClick(null, first, first);
        PatientListActivity members = open(PatientListActivity.class, started(groupList, PatientListActivity.class));
        final ListView memberRows = rows(members.getWindow().getDecorView(), R.id.listView_question);
        waitFor("members", () -> dataRows(memberRows) == 1);
    }

    /**
     * A depth-first search returns the first ListView in the view tree, or null if there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void createsARuleGroupWithADiagnosis() throws Exception {
        loggedIn("13800000001");
        // The app's local database is initialised before the diagnosis picker opens.
        new DBManager(RuntimeEnvironment.getApplication()).initDatabase();
        final AutoGroupEditActivity auto = open(AutoGroupEditActivity.class, null);
        click(auto, R.id.et_diagnosis);
        Intent request = started(auto, SelectDiagnosisActivity.class);
        SelectDiagnosisActivity select = open(SelectDiagnosisActivity.class, request);
        // The first common item becomes the first diagnosis, 原发性高血压, in the expected text.
        pick((GridView) select.findViewById(R.id.et_common_item), 0);
        // a seeded patient's diagnosis is found by the search
        EditText search = (EditText) select.findViewById(R.id.et_search_keywords);
        search.setText("冠状");
        // The IME search action runs the search, as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = (ListView) select.findViewById(R.id.listview_result);
        results.performItemClick(null, 0, 0);
        shadowOf(select).clickMenuItem(R.id.action_done);
        shadowOf(auto).receiveResult(request, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        // The field joins diagnoses with ';', while the saved DiagnosisIdList below joins the same
        // names with '@'.
        assertEquals("原发性高血压;冠状动脉粥样硬化性心脏病", ((EditText) auto.findViewById(R.id.et_diagnosis)).getText().toString());

        type(auto, R.id.et_name, "高血压复诊");
        click(auto, R.id.btn_done);
        waitFor("rule group created", () -> auto.isFinishing());
        JsonObject saved = group("高血压复诊");
        assertEquals(1, saved.get("Type").getAsInt());
        // 来源 and 性别 left at 不限
        assertEquals(-1, saved.get("Source").getAsInt());
        assertEquals(-1, saved.get("Gender").getAsInt());
        assertEquals("原发性高血压@冠状动脉粥样硬化性心脏病", saved.get("DiagnosisIdList").getAsString());
    }

    @Test
    public void diagnosisPickerKeepsAtMostTen() throws Exception {
        loggedIn("13800000001");
        new DBManager(RuntimeEnvironment.getApplication()).initDatabase();
        ArrayList<MultiSelectObject> ten = new ArrayList<>();
        // Ten diagnoses, ids 100 to 109, are passed in already selected. That fills the picker to
        // its limit.
        for (int i = 0; i < 10; i++) ten.add(new MultiSelectObject(100 + i, "诊断" + i));
        SelectDiagnosisActivity select = open(SelectDiagnosisActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectDiagnosisActivity.class).putExtra("content", ten));
        // Picking an eleventh diagnosis shows the limit toast, and the result still holds only
        // ten.
        pick((GridView) select.findViewById(R.id.et_common_item), 0);
        assertEquals("诊断最多添加10项", lastToast());
        shadowOf(select).clickMenuItem(R.id.action_done);
        assertEquals(10, shadowOf(select).getResultIntent().getParcelableArrayListExtra("data").size());
    }

    @Test
    public void filterListsTheMatchingPatients() throws Exception {
        loggedIn("13800000001");
        CreateGroupActivity create = open(CreateGroupActivity.class, null);
        click(create, R.id.vg_filter_patient);
        Intent filterIntent = started(create, FilterPatientActivity.class);
        FilterPatientActivity filter = open(FilterPatientActivity.class, filterIntent);
        click(filter, R.id.btn_done);
        final ListView all = rows(open(PatientListActivity.class, started(filter, PatientListActivity.class))
                .getWindow().getDecorView(), R.id.listView_question);
        // With no filter chosen, both seeded patients are listed.
        waitFor("all patients while 来源 and 性别 show 不限", () -> dataRows(all) == 2);

        JsonObject mobile = new JsonObject();
        mobile.addProperty("UserName", "13900000013");
        // A patient is added through submitOfflineMobile. This leaves source 1 with exactly one
        // match, the patient whose SubUserId is 603.
        server.call("submitOfflineMobile", LocalConfig.getUserToken(), mobile);
        // Reusing the first Intent gives a fresh filter screen.
        filter = open(FilterPatientActivity.class, filterIntent);
        // Grid index 1 sets Source to 1. It is passed to PatientListActivity and also saved as the
        // last filter options in LocalConfig.
        pick((GridView) filter.findViewById(R.id.gridview_source), 1);
        click(filter, R.id.btn_done);
        Intent result = started(filter, PatientListActivity.class);
        assertEquals(1, ((Group) result.getParcelableExtra("data")).Source);
        assertEquals(1, LocalConfig.getLastFilterOptions().Source);
        PatientListActivity list = open(PatientListActivity.class, result);
        final ListView patients = rows(list.getWindow().getDecorView(), R.id.listView_question);
        waitFor("patients added offline", () -> dataRows(patients) == 1);
        patients.performItemClick(null, patients.getHeaderViewsCount(), 0);
        Intent record = started(list, MedicalRecordActivity.class);
        assertEquals(603, ((PatientInfo) record.getParcelableExtra("PARA_USER_ID")).SubUserId);
    }
}
