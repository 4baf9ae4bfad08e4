/*
 * Covers the patients tab of the main screen: listing the doctor's patients, opening a record, the
 * empty state with its blocked notice action, and the keyword search. patientsTab builds
 * MainActivity on the patient tab and picks the tab fragment from its fragment manager. rows,
 * dataRows and shows are static helpers that read RefreshListView contents and visible text.
 * MedicalRecordJobTest also uses them, so changing their behaviour affects both classes.
 */
package com.welrenix.doctor.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welrenix.doctor.JobTestBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.entity.PatientInfo;
import com.welrenix.library.view.RefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The patients tab lists, searches and opens a patient's record. */
public class PatientsJobTest extends JobTestBase {

    static PatientsOfHeaderViewFragment patientsTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.generateIntent(RuntimeEnvironment.getApplication(), MainActivity.Tab.TAB_PATIENT)).setup().get();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only fragments already attached after setup are searched. If the patient tab's
            // fragment is missing, an AssertionError is thrown instead of returning null.
            if (f instanceof PatientsOfHeaderViewFragment) return (PatientsOfHeaderViewFragment) f;
        }
        throw new AssertionError("no patients tab");
    }

    /** The real list inside a RefreshListView; its rows follow the pull header. */
    static ListView rows(View root, int id) {
        // The id must name a RefreshListView, or the cast throws. The ListView it returns counts
        // the pull header in its positions.
        return ((RefreshListView) root.findViewById(id)).getActualListView();
    }

    static int dataRows(ListView list) {
        // Headers and footers are subtracted from the adapter count, so 4 items with one header
        // and one footer give 2. It returns -1 when no adapter is set, so waits for counts of 0 or
        // more stay false until one is attached.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static boolean shows(View view, String text) {
        // isShown requires the view and all of its ancestors to be visible, so hidden text does
        // not count. The text must match exactly.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void listsMyPatientsAndOpensARecord() throws Exception {
        loggedIn("13800000001");
        PatientsOfHeaderViewFragment tab = patientsTab();
        final ListView list = rows(tab.getView(), R.id.listview);
        // The first test doctor has exactly two patients on the test server, and the first data
        // row sits just after the header.
        waitFor("my patients", () -> dataRows(list) == 2);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent next = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(MedicalRecordActivity.class.getName(), next.getComponent().getClassName());
        // The first patient row is sub-user 601, and it reaches the record screen as a parcelable
        // extra.
        assertEquals(601, ((PatientInfo) next.getParcelableExtra("PARA_USER_ID")).SubUserId);
    }

    @Test
    public void withoutPatientsTheTipShowsAndNoNoticeCanBeSent() throws Exception {
        loggedIn("13800000002");
        final PatientsOfHeaderViewFragment tab = patientsTab();
        waitFor("empty tip", () -> shows(tab.getView(), tab.getString(R.string.tip_empty_mypatient)));
        // The send-notice action lives in an options popup that the header's right button opens,
        // so the button is clicked first.
        tab.commonHeaderView.mActionBarVgRight.performClick();
        tab.mOptionsView.getContentView().findViewById(R.id.tv_sendnotice).performClick();
        assertEquals("您当前暂无患者", lastToast());
        // With no patients, only a toast appears and no compose screen is started.
        assertNull(shadowOf(tab.getActivity()).getNextStartedActivity());
    }

    @Test
    public void searchRefusesABlankKeywordAndListsMatches() throws Exception {
        loggedIn("13800000001");
        PatientsOfHeaderViewFragment tab = patientsTab();
        EditText search = (EditText) tab.getView().findViewById(R.id.et_search);
        search.setText("  ");
        // Pressing Enter starts the search. A keyword of spaces is refused with a toast and no
        // activity starts.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(tab.getString(R.string.error_required_searchkeyword), lastToast());
        assertNull(shadowOf(tab.getActivity()).getNextStartedActivity());

        search.setText("王");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Intent next = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals("王", next.getStringExtra("mKeyword"));
        SearchPatientListActivity result = Robolectric.buildActivity(SearchPatientListActivity.class, next).setup().get();
        final ListView list = rows(result.findViewById(android.R.id.content), R.id.listview);
        waitFor("search result", () -> dataRows(list) == 1);
        // The single match may be shown by nickname or by real name, so either text counts.
        assertTrue(shows(list, "王先生") || shows(list, "王建国"));
    }
}
