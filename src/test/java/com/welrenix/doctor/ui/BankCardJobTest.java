/*
 * Robolectric job tests for binding a bank card across two screens, viewing the bound card masked,
 * and removing it. The first screen takes the card number, grouped as typed, and starts the second
 * with the digits in data and the bank name in PARA_TYPE. The second adds branch and ID details
 * and, after a confirm dialog, binds the card and opens the card view. Checks read the server's
 * doctor record and LocalConfig's IsBindBank, which must change together. Helpers type key by key,
 * read a TextView, and click a dialog view by its label.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welrenix.doctor.JobTestBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BankCardJobTest extends JobTestBase {
    /**
     * A card number the first screen accepts and names a bank for; the refused number in the other
     * test differs only in its last digit.
     */
    private static final String CARD = "6222021234567890128";
    private static final String ID_NO = "110101197901011233";

    @Test
    public void bindsShowsMaskedAndRemovesCard() throws Exception {
        loggedIn("13800000001");
        BankCardActivity number = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        // The 19 digits show as groups of 4, 4, 4, 4 and 3, while the started intent carries them
        // without spaces.
        typeKeys(number, R.id.et_card_number, CARD);
        assertEquals("6222 0212 3456 7890 128", text(number, R.id.et_card_number));
        click(number, R.id.btn_done);
        Intent next = shadowOf(number).getNextStartedActivity();
        assertEquals(BankCardActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals(CARD, next.getStringExtra("data"));
        assertEquals("中国工商银行", next.getStringExtra("PARA_TYPE"));

        final BankCardActivity1 info = Robolectric.buildActivity(BankCardActivity1.class, next).setup().get();
        assertEquals("中国工商银行", text(info, R.id.et_bank_name));
        type(info, R.id.et_branch_addr, "北京市东城区");
        type(info, R.id.et_bank_branch, "东单支行");
        type(info, R.id.et_id_no, ID_NO);
        click(info, R.id.btn_done);
        // The confirm dialog has to be accepted before the bind is sent; on the reply the activity
        // finishes and starts MyBankCardActivity.
        clickText(ShadowDialog.getLatestDialog(), "确定");
        waitFor("bind reply", () -> info.isFinishing());
        assertEquals(MyBankCardActivity.class, nextStarted(info));
        assertEquals(CARD, server.doctorByPhone("13800000001").getAsJsonObject("_Bank").get("BankNumber").getAsString());
        assertEquals(1, LocalConfig.getDoctor().IsBindBank);

        final MyBankCardActivity mine = Robolectric.buildActivity(MyBankCardActivity.class).setup().get();
        // Only the trailing digits are shown, with a fixed mask for the rest; trim allows for
        // padding around them.
        waitFor("card shown", () -> text(mine, R.id.tv_card_number).trim().equals("128"));
        assertEquals("**** **** **** ****", text(mine, R.id.tv_invisible_number));
        assertEquals("中国工商银行", text(mine, R.id.tv_bank_name));
        // The more menu opens a popup list whose item 0 removes the card. Afterwards the server
        // record loses _Bank and IsBindBank returns to 0.
        shadowOf(mine).clickMenuItem(R.id.action_more);
        ((ListView) IncomeJobTest.popup(mine).getContentView()).performItemClick(null, 0, 0);
        waitFor("card removed", () -> mine.isFinishing());
        assertFalse(server.doctorByPhone("13800000001").has("_Bank"));
        assertEquals(0, LocalConfig.getDoctor().IsBindBank);
    }

    @Test
    public void refusesBadCardNumberAndIdNumber() throws Exception {
        loggedIn("13800000001");
        BankCardActivity number = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        // Refused at the first screen with a toast, and no second screen is started.
        typeKeys(number, R.id.et_card_number, "6222021234567890123");
        click(number, R.id.btn_done);
        assertEquals("请填写银行卡号", lastToast());
        assertNull(shadowOf(number).getNextStartedActivity());

        Intent intent = new Intent().putExtra("data", CARD).putExtra("PARA_TYPE", "中国工商银行");
        BankCardActivity1 info = Robolectric.buildActivity(BankCardActivity1.class, intent).setup().get();
        type(info, R.id.et_branch_addr, "北京市东城区");
        type(info, R.id.et_bank_branch, "东单支行");
        // The ID number differs from ID_NO only in its last digit. It is refused before any
        // confirm dialog, and focus moves to the ID field.
        type(info, R.id.et_id_no, "110101197901011234");
        click(info, R.id.btn_done);
        assertEquals("请填写身份证号", lastToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(info.findViewById(R.id.et_id_no).hasFocus());
    }

    /** Types the text one key at a time, as the card number field regroups it while it grows. */
    private static void typeKeys(Activity activity, int id, String text) {
        // Each character is inserted at the current selection end, so when regrouping moves the
        // cursor the later keys still land after it.
        EditText field = (EditText) activity.findViewById(id);
        field.requestFocus();
        for (char c : text.toCharArray()) {
            field.getText().insert(field.getSelectionEnd(), String.valueOf(c));
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void clickText(Dialog dialog, String label) {
        // Searches under the dialog's decor view; idling after the click runs whatever the click
        // posted.
        View view = withText(dialog.getWindow().getDecorView(), label);
        view.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    private static View withText(View view, String label) {
        // Unlike AddNumberJobTest.viewWithText, visibility is not checked here, so a hidden view
        // with the label can match first.
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
