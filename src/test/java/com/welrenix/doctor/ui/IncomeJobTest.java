/*
 * Drives the monthly bill screen and the bill-flow list against the test server, comparing the
 * screen with totals fetched directly through server.call. The single test steps one month back
 * and forward again, then follows the two links out of the bill page. It then checks the month
 * headers in the flow rows, blocks the account and waits for the refusal toast. The helpers find
 * the first ListView in a view tree, render an adapter row past the header views, and read an
 * activity's popup field by reflection.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welrenix.doctor.JobTestBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.view.MenuPopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IncomeJobTest extends JobTestBase {

    @Test
    public void monthsRulePageAndBillFlow() throws Exception {
        loggedIn("13800000001");
        final BillDetailActivity bill = Robolectric.buildActivity(BillDetailActivity.class).setup().get();
        final TextView total = (TextView) bill.findViewById(R.id.tv_total_income);
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH) + 1;
        // The expected text is the reward divided by 100.0 and turned into a string, so 12345
        // gives "123.45" and 12300 gives "123.0" with its trailing ".0" kept.
        final String thisMonth = String.valueOf(monthTotal(year, month) / 100.0);
        waitFor("this month's total", () -> thisMonth.equals(total.getText().toString()));
        // The current month is the newest one, so moving forward stays disabled until the user has
        // stepped back.
        assertFalse(bill.findViewById(R.id.btn_next_month).isEnabled());

        click(bill, R.id.btn_pre_month);
        // Calendar.add also rolls the year, so in January both the expected total and the title
        // use December of the year before.
        now.add(Calendar.MONTH, -1);
        final String lastMonth = String.valueOf(monthTotal(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1) / 100.0);
        waitFor("last month's total", () -> lastMonth.equals(total.getText().toString()));
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月账单",
                ((TextView) bill.findViewById(R.id.tv_doctor_info)).getText().toString());
        assertTrue(bill.findViewById(R.id.btn_next_month).isEnabled());
        click(bill, R.id.btn_next_month);
        waitFor("this month again", () -> thisMonth.equals(total.getText().toString()));

        click(bill, R.id.tv_doctor_info);
        assertEquals(MyWebPageActivity.class, nextStarted(bill));
        shadowOf(bill).clickMenuItem(R.id.action_more);
        // The overflow item shows a MenuPopupWindow held in the activity's private mOptionsView
        // field, and the first entry of its list leads to the reward detail page.
        ListView items = (ListView) popup(bill).getContentView();
        items.performItemClick(null, 0, 0);
        assertEquals(RewardDetailActivity.class, nextStarted(bill));

        final RewardDetailActivity flow = Robolectric.buildActivity(RewardDetailActivity.class).setup().get();
        final ListView list = listIn(flow.findViewById(R.id.listView_data));
        // Waits for at least two data rows beyond the header views, because rows 0 and 1 are
        // rendered below.
        waitFor("bill flow rows", () -> list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
        // the newest row opens a month header; the row after it, of the same month, has none
        View first = row(list, 0), second = row(list, 1);
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_month).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.tv_month).getVisibility());

        // a refused flow shows the server's reason
        change("doctors", "DoctorId", 1, "_Blocked", 1); // the account blocked: every request is refused
        // A new activity is built instead of reusing flow, so its request goes out after the
        // account change.
        Robolectric.buildActivity(RewardDetailActivity.class).setup();
        waitFor("the refusal", () -> "账号已被停用，请联系客服".equals(lastToast()));
    }

    /**
     * Fetches the account summary of doctor 1 for one month, 1-based because callers add 1 to
     * Calendar.MONTH, and returns ResultResponse.Reward as an int.
     */
    private static int monthTotal(int year, int month) {
        return server.call("getDoctorAccount", tokenOf(), com.google.gson.JsonParser.parseString(
                "{\"DoctorId\":1,\"Month\":" + month + ",\"Year\":" + year + "}").getAsJsonObject())
                .getAsJsonObject("ResultResponse").get("Reward").getAsInt();
    }

    private static String tokenOf() {
        return com.welrenix.doctor.common.LocalConfig.getUserToken();
    }

    /**
     * Offsets the data index past the header views and asks the adapter for a fresh view with no
     * recycled one, so what it shows depends on that position alone.
     */
    private static View row(ListView list, int index) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    /**
     * Searches depth-first and returns the first ListView at or under view, or null when there is
     * none; a null view also gives null because instanceof fails on it.
     */
    static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView list = listIn(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /**
     * getDeclaredField on the runtime class only sees fields declared in that exact class, so a
     * subclass that inherits mOptionsView makes this throw NoSuchFieldException.
     */
    static MenuPopupWindow popup(Object activity) throws Exception {
        Field field = activity.getClass().getDeclaredField("mOptionsView");
        field.setAccessible(true);
        return (MenuPopupWindow) field.get(activity);
    }
}
