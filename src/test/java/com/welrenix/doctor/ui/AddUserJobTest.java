/*
 * Robolectric job tests for adding a patient, reached from the doctor card web page through its
 * page_action link. openFromWebPage checks that the web page activity handles that link itself and
 * builds AddUserActivity from the intent it starts. Each test then drives that screen as a
 * logged-in doctor and reads results from toasts and from the server's patients, found by _Mobile.
 */
package com.welrenix.doctor.ui;

import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welrenix.doctor.JobTestBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a patient — the doctor's QR code shared, and adding by mobile number. */
public class AddUserJobTest extends JobTestBase {

    /**
     * Returns the first patient whose _Mobile equals the number, or null; a patient without
     * _Mobile would make it throw.
     */
    private static JsonObject patientWithMobile(String mobile) {
        for (JsonElement p : server.data("patients")) {
            if (mobile.equals(p.getAsJsonObject().get("_Mobile").getAsString())) return p.getAsJsonObject();
        }
        return null;
    }

    private AddUserActivity openFromWebPage() throws Exception {
        MyWebPageActivity page = Robolectric.buildActivity(MyWebPageActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MyWebPageActivity.class).putExtra("PARA_URL", server.baseUrl() + "web/doctor/card.html?DoctorId=1")).setup().get();
        // True means the activity took the link instead of loading it, and the intent it started
        // is the add-user screen.
        assertTrue(page.shouldOverrideUrlLoading(null, "page_action://gotoBind"));
        return Robolectric.buildActivity(AddUserActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
    }

    @Test
    public void sharesTheDoctorsQrCode() throws Exception {
        loggedIn("13800000001");
        final AddUserActivity add = openFromWebPage();
        // Sharing waits for the QR code from the server.
        waitFor("share sheet", () -> {
            shadowOf(add).clickMenuItem(R.id.action_share);
            Dialog sheet = ShadowDialog.getLatestDialog();
            return sheet != null && sheet.isShowing() && sheet.findViewById(R.id.tv_wechat_friend) != null;
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wechat_friend).performClick();
        // The friend entry starts a system chooser wrapping the share intent, and that intent's
        // EXTRA_TEXT must contain the share URL followed by doctor id 1.
        Intent chooser = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(Constants.SHARE_DOCTOR_URL + "1"));
    }

    @Test
    public void addsAPatientByMobileAndRefusesAMalformedOne() throws Exception {
        loggedIn("13800000001");
        final AddUserActivity add = openFromWebPage();
        // Seven digits leave add disabled. The eleven-digit number starting 129 is accepted by the
        // field, but the click refuses it with a toast and adds nothing on the server.
        type(add, R.id.et_phone_number, "1390000");
        assertFalse(add.findViewById(R.id.btn_add).isEnabled());

        type(add, R.id.et_phone_number, "12900000099");
        click(add, R.id.btn_add);
        assertEquals(add.getString(R.string.error_invalid_phoneno1), lastToast());
        assertNull(patientWithMobile("12900000099"));

        type(add, R.id.et_phone_number, "13900000099");
        assertTrue(add.findViewById(R.id.btn_add).isEnabled());
        click(add, R.id.btn_add);
        // Success shows only as a toast; afterwards the new patient lists doctor 1 first in
        // _OfflineDoctors, and the field is emptied for the next number.
        waitFor("patient added", () -> add.getString(R.string.progress_add_user_success).equals(lastToast()));
        assertEquals(1, patientWithMobile("13900000099").getAsJsonArray("_OfflineDoctors").get(0).getAsInt());
        assertEquals("", ((android.widget.TextView) add.findViewById(R.id.et_phone_number)).getText().toString());
    }
}
