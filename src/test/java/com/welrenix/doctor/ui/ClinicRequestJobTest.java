/*
 * Robolectric job tests for clinic outcall requests: the nearby list driven by location readings,
 * the detail screen, accepting with visit insurance, and the doctor's invitations and history.
 * Location comes from the baidu.location system properties; tests set them to move the doctor, and
 * the After method clears them so each test starts at the default position. Helpers reset
 * DoctorBaseActivity's lastClickTime before clicks, build the next activity from the last started
 * intent, and find doctor 1's response to a demand in the server data. Waits poll lists and server
 * data because requests answer asynchronously.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welrenix.doctor.JobTestBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.ClinicRequestInfo;
import com.welrenix.library.entity.Doctor;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Outcall clinic requests: browse near the doctor, detail, accept with visit insurance, my invitations. */
public class ClinicRequestJobTest extends JobTestBase {

    @After
    public void defaultPosition() {
        System.clearProperty("baidu.location.lat");
        System.clearProperty("baidu.location.city");
        System.clearProperty("baidu.location.lng");
    }

    private static ListView rows(BaseListViewFragment fragment) {
        return fragment.mListview.getActualListView();
    }

    /**
     * Counts data rows without headers and footers, returning -1 until an adapter is set, so waits
     * keep polling.
     */
    private static int dataRows(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void clickRow(ListView list, int index) throws Exception {
        // lastClickTime is zeroed through reflection so the click is taken however recently
        // another was made. The position includes headers, while the id is the plain data index.
        setStatic(DoctorBaseActivity.class, "lastClickTime", 0L);
        list.performItemClick(null, list.getHeaderViewsCount() + index, index);
    }

    /** Starts the activity the given one started last. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Takes the intent and fails unless it targets the expected class before the activity is
        // built from it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static JsonObject response(int demandId) {
        for (JsonElement e : server.data("responses")) {
            JsonObject x = e.getAsJsonObject();
            // Only doctor 1's responses count; the result is null while that doctor has not
            // answered the demand.
            if (x.get("OrgDemandId").getAsInt() == demandId && x.get("DoctorId").getAsInt() == 1) return x;
        }
        return null;
    }

    private static ClinicRequestDetailActivity detail(int demandId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClinicRequestDetailActivity.class)
                .putExtra(ClinicRequestDetailActivity.EXTRA_ORGDEMANDID, demandId);
        final ClinicRequestDetailActivity detail = Robolectric.buildActivity(ClinicRequestDetailActivity.class, intent).setup().get();
        // The wait ends either when the confirm button shows or when the activity finishes,
        // because a demand that is no longer open closes the detail instead.
        waitFor("detail", () -> detail.mBtnConfirm.getVisibility() == View.VISIBLE || detail.isFinishing());
        return detail;
    }

    @Test
    public void acceptsARequestWithVisitInsuranceAndFinishesAnOutcall() throws Exception {
        loggedIn("13800000001");
        ClinicRequestListActivity nearby = Robolectric.buildActivity(ClinicRequestListActivity.class).setup().get();
        final ListView list = rows(nearby.mFragment);
        // Three demands lie near the default position. Because they are ordered by distance,
        // 4101's row index is found by scanning the adapter items.
        waitFor("demands near the doctor", () -> dataRows(list) == 3);
        int index = 0;
        while (((ClinicRequestInfo) list.getAdapter().getItem(list.getHeaderViewsCount() + index)).OrgDemandId != 4101) index++;
        clickRow(list, index);
        final ClinicRequestDetailActivity detail = follow(nearby, ClinicRequestDetailActivity.class);
        waitFor("detail", () -> detail.mBtnConfirm.getVisibility() == View.VISIBLE);
        assertEquals("朝阳康宁诊所", detail.mTvClinicName.getText().toString());

        // Its photos, one by one; and the share sheet.
        detail.mVgImg.performClick();
        // The image area opens a photo grid in SingleFragmentActivity, and its first cell opens
        // BrowsePhotoActivity.
        SingleFragmentActivity photos = follow(detail, SingleFragmentActivity.class);
        AdapterView<?> grid = (AdapterView<?>) photos.findViewById(R.id.gridview);
        grid.performItemClick(null, 0, 0);
        assertEquals(BrowsePhotoActivity.class.getName(), shadowOf(photos).getNextStartedActivity().getComponent().getClassName());
        // The share dialog is dismissed so that the later latest-dialog lookup finds the finish
        // confirmation instead.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        setStatic(DoctorBaseActivity.class, "lastClickTime", 0L);
        detail.mBtnConfirm.performClick();
        final InvitedDocInfoActivity info = follow(detail, InvitedDocInfoActivity.class);
        // The phone field starts with the logged-in number, which is enough to continue.
        assertEquals("13800000001", info.mEtPhoneNumber.getText().toString());
        info.mBtnDone.performClick();
        // Not insured yet: the visit insurance comes first.
        Intent insuranceIntent = shadowOf(info).getNextStartedActivity();
        final VisitInsuranceActivity insurance = Robolectric.buildActivity(VisitInsuranceActivity.class, insuranceIntent).setup().get();
        type(insurance, R.id.et_id_number, "110101197901011233");
        insurance.mBtnDone.performClick();
        waitFor("insured", () -> insurance.isFinishing());
        assertEquals(1, server.doctorByPhone("13800000001").get("IsInsure").getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(insurance).getResultCode());
        shadowOf(info).receiveResult(insuranceIntent, Activity.RESULT_OK, null);
        // Acceptance is complete when the server holds a response to 4101 and the info screen has
        // started its next activity; peek leaves that intent for follow to take.
        waitFor("accepted", () -> response(4101) != null && shadowOf(info).peekNextStartedActivity() != null);
        assertEquals("已响应，请等待诊所确认", lastToast());
        InvitedResultActivity result = follow(info, InvitedResultActivity.class);

        // My invitations: the new one waits for the clinic; the confirmed one can be finished.
        result.mImgBack.performClick();
        // Back from the result screen opens the invitations list, whose fragment is reached
        // through its getter.
        final InvitedRequestListActivity mine = follow(result, InvitedRequestListActivity.class);
        final ListView invited = rows(mine.getInvitedRequestListActivityFragment());
        waitFor("my invitations", () -> dataRows(invited) == 2);
        // Laying out at a fixed size creates the row views; the loop keeps the last shown and
        // enabled finish button, which belongs to the confirmed invitation.
        invited.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        invited.layout(0, 0, 480, 2000);
        View finish = null;
        for (int i = 0; i < invited.getChildCount(); i++) {
            View button = invited.getChildAt(i).findViewById(R.id.btn_finish);
            if (button != null && button.isShown() && button.isEnabled()) finish = button;
        }
        finish.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming by the button text moves response 4102 to Status 2, and it drops out of the
        // list.
        AddNumberJobTest.viewWithText(confirm.getWindow().getDecorView(), mine.getString(R.string.btn_confirm)).performClick();
        waitFor("outcall finished", () -> response(4102).get("Status").getAsInt() == 2 && dataRows(invited) == 1);

        // History opens a separate activity whose list fragment is found by tag. Its list view may
        // not exist yet, so the wait checks mListview before counting.
        mine.onOptionsItemSelected(new RoboMenuItem(R.id.action_history));
        final InvitedRequestHistoryListActivity history = follow(mine, InvitedRequestHistoryListActivity.class);
        final InvitedRequestListActivityFragment old = (InvitedRequestListActivityFragment) history.getSupportFragmentManager()
                .findFragmentByTag("InvitedRequestListActivityFragment");
        waitFor("history", () -> old.mListview != null && dataRows(rows(old)) == 1);
    }

    private static boolean shows(BaseListViewFragment fragment, int text) {
        // True when any shown view under the list carries the text of the given string resource.
        return AddNumberJobTest.viewWithText(fragment.mListview, fragment.getString(text)) != null;
    }

    /** Pulls the list down: the pull-down handler the fragment gave the list (the gesture itself is the library's). */
    @SuppressWarnings("unchecked")
    private static void pullDown(BaseListViewFragment fragment) throws Exception {
        // Reads RefreshListView's private mListView and the OnRefreshListener2 held by
        // PullToRefreshBase, then calls the listener's pull-down method with that view.
        java.lang.reflect.Field view = com.welrenix.library.view.RefreshListView.class.getDeclaredField("mListView");
        view.setAccessible(true);
        Object pull = view.get(fragment.mListview);
        java.lang.reflect.Field listener = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        ((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(pull))
                .onPullDownToRefresh((com.handmark.pulltorefresh.library.PullToRefreshBase<ListView>) pull);
    }

    private static int first(ListView list) {
        // The demand id of the first data row, skipping headers.
        return ((ClinicRequestInfo) list.getAdapter().getItem(list.getHeaderViewsCount())).OrgDemandId;
    }

    @Test
    public void listNeedsAFixInTheServedCity() throws Exception {
        loggedIn("13800000001");
        final ClinicRequestListFragment fragment = Robolectric.buildActivity(ClinicRequestListActivity.class).setup().get().mFragment;
        // The fix in 北京市 loads the list, nearest first.
        final ListView list = rows(fragment);
        // At the default position in the served city, demand 4103 is the nearest.
        waitFor("demands", () -> dataRows(list) == 3 && first(list) == 4103);
        // The next fix at the same place keeps the list.
        android.widget.ListAdapter shown = list.getAdapter();
        // Five seconds of main-looper time let the next location reading arrive; the same adapter
        // instance afterwards shows the list was not rebound.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertSame(shown, list.getAdapter());

        // Pulling down locates again: moved next to another clinic.
        System.setProperty("baidu.location.lat", "39.9834");
        System.setProperty("baidu.location.lng", "116.3165");
        pullDown(fragment);
        // The reload the pull sends at once (for the old position) answers before the new fix, as it would on a device.
        Thread.sleep(500);
        // The new coordinates make 4102 the nearest of the same three demands.
        waitFor("nearest is now 4102", () -> dataRows(list) == 3 && first(list) == 4102);

        // The next fix is in a city without the service.
        System.setProperty("baidu.location.city", "上海市");
        System.setProperty("baidu.location.lat", "31.2304");
        System.setProperty("baidu.location.lng", "121.4737");
        // Five more seconds deliver the reading whose city is 上海市, after which the list area shows
        // error_no_service.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        waitFor("not served", () -> shows(fragment, R.string.error_no_service));
    }

    @Test
    public void detailClosesWhenTakenAndAcceptingNeedsCertification() throws Exception {
        loggedIn("13800000001");
        // The third stored demand gets AuditStatus 2 and is written back before its detail opens.
        JsonArray demands = server.data("demands");
        demands.get(2).getAsJsonObject().addProperty("AuditStatus", 2);
        server.set("demands", demands);
        // Waits until the application has built its clinic request parameter, which is set only
        // once a location reading has arrived.
        waitFor("a fix", () -> com.welrenix.doctor.SkinApplication.getInstance().getGetClinicRequestInfoParam() != null);
        ClinicRequestDetailActivity taken = detail(4103);
        assertTrue(taken.isFinishing());
        assertEquals("该出诊需求已失效", lastToast());
        assertEquals(Activity.RESULT_OK, shadowOf(taken).getResultCode());

        // With AttestationStatus 2 saved locally, confirm shows error_not_authorized in a dialog
        // and starts nothing.
        Doctor doctor = LocalConfig.getDoctor();
        doctor.AttestationStatus = 2;
        LocalConfig.saveDoctor(doctor);
        ClinicRequestDetailActivity open = detail(4101);
        setStatic(DoctorBaseActivity.class, "lastClickTime", 0L);
        open.mBtnConfirm.performClick();
        assertNotNull(AddNumberJobTest.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                open.getString(R.string.error_not_authorized)));
        assertEquals(null, shadowOf(open).getNextStartedActivity());
    }

    @Test
    public void acceptingNeedsAPhoneTheAgreementAndAnIdNumber() throws Exception {
        Doctor doctor = loggedIn("13800000001");
        // A demand carrying only the organisation and demand ids is enough to open the info
        // screen.
        ClinicRequestInfo demand = new ClinicRequestInfo();
        demand.OrganiztionId = 41;
        demand.OrgDemandId = 4101;
        InvitedDocInfoActivity info = Robolectric.buildActivity(InvitedDocInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                InvitedDocInfoActivity.class).putExtra("PARA_CLINICREQUESTINFO", demand)).setup().get();
        // Done stays disabled while the agreement is unchecked, and also while the phone number is
        // incomplete.
        info.mCbAgreement.setChecked(false);
        assertFalse(info.mBtnDone.isEnabled());
        info.mCbAgreement.setChecked(true);
        type(info, R.id.et_phone_number, "1380000");
        assertFalse(info.mBtnDone.isEnabled());

        // The ID number is taken from the bound bank card; a wrong one is refused.
        JsonObject card = new JsonObject();
        for (String[] kv : new String[][]{{"DoctorId", "1"}, {"IdentificationId", "110101197901011233"}, {"BankName", "招商银行"},
                {"OpeningBankName", "北京分行"}, {"BankNumber", "6225880112345678"}}) card.addProperty(kv[0], kv[1]);
        // Binds a card straight through the server call and marks IsBindBank locally, so the
        // insurance screen prefills the card's IdentificationId.
        server.call("setDoctorBankInfo", doctor.Token, card);
        doctor.IsBindBank = 1;
        LocalConfig.saveDoctor(doctor);
        final VisitInsuranceActivity insurance = Robolectric.buildActivity(VisitInsuranceActivity.class).setup().get();
        waitFor("prefilled", () -> "110101197901011233".equals(insurance.mEtIdNumber.getText().toString()));
        assertTrue(insurance.mBtnDone.isEnabled());
        // An ID number differing from the prefilled one in its last digit disables done.
        type(insurance, R.id.et_id_number, "110101197901011234");
        assertFalse(insurance.mBtnDone.isEnabled());
    }
}
