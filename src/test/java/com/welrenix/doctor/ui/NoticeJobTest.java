/*
 * Checks the notice list and the in-app web pages. NoticeListActivity is checked for how it
 * reconciles locally stored read marks with the server's notices and for how a tapped notice opens
 * a page with its HTML content. The web pages are checked for how their WebView client handles
 * special links. Read marks are written with NoticeRecord before the list opens. Link handling is
 * tested by calling the client's shouldOverrideUrlLoading directly on the WebView found in the
 * activity's view tree, and the result is read from Robolectric's record of started activities and
 * from the activity's finishing state.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.welrenix.doctor.JobTestBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.adapter.NoticeListAdapter;
import com.welrenix.doctor.database.NoticeRecord;
import com.welrenix.doctor.entity.InfoList;
import com.welrenix.doctor.entity.PushSystemMsg;
import com.welrenix.library.view.RefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NoticeJobTest extends JobTestBase {

    @Test
    public void noticeListDropsMarksAndOpensTheNotice() throws Exception {
        loggedIn("13800000001");
        NoticeRecord record = new NoticeRecord(org.robolectric.RuntimeEnvironment.getApplication());
        mark(record, 301);
        mark(record, 999);
        NoticeListActivity activity = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        final ListView list = ((RefreshListView) activity.findViewById(R.id.listView_question)).getActualListView();
        // The count includes the pull header, so more than 3 entries means the server's notices
        // have been merged into the list.
        waitFor("notices", () -> list.getAdapter().getCount() > 3);
        // Notice 999 does not exist on the server, so its local mark is removed, while the mark
        // for 301 stays.
        assertFalse("gone from the server, so its mark goes", record.getItemIsRead(999));
        assertTrue(record.getItemIsRead(301));

        // The list wraps the notice adapter to add header views, so the wrapped adapter is used to
        // inspect items by their own index.
        NoticeListAdapter adapter = (NoticeListAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        int position = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i).object;
            if (item instanceof InfoList && ((InfoList) item).InfoListId == 301) {
                // The adapter index is shifted by the header count to get the ListView position.
                // If 301 is missing, position stays -1, and if it appears twice, the last match is
                // used.
                position = i + list.getHeaderViewsCount();
            }
        }
        list.performItemClick(null, position, position);
        assertFalse(record.getItemIsRead(301));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyWebPageActivity.class.getName(), page.getComponent().getClassName());
        // The notice's HTML is passed as the content extra, and the page screen loads it as data
        // rather than from a URL.
        assertEquals("<p>春节期间平台正常提供在线问诊服务，请各位医生合理安排时间。</p>", page.getStringExtra("content"));
        WebView web = webView(Robolectric.buildActivity(MyWebPageActivity.class, page).setup().get());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("春节期间"));
    }

    @Test
    public void pageActionsAndInfoCenterBack() throws Exception {
        loggedIn("13800000001");
        Intent intent = MyWebPageActivity.generarteIntent(org.robolectric.RuntimeEnvironment.getApplication(), "活动", server.baseUrl() + "web/activity/201.html");
        for (String action : new String[]{"page_action://gotoAuth", "page_action://gotoInfo"}) {
            // gotoAuth and gotoInfo both finish the page, so each one gets a freshly built page.
            // Both lead to the main screen's tab index 3.
            MyWebPageActivity page = Robolectric.buildActivity(MyWebPageActivity.class, intent).setup().get();
            assertTrue(pageLoads(page, action));
            Intent main = shadowOf(page).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertEquals(3, main.getIntExtra("tab_index", 0));
            assertTrue(page.isFinishing());
        }
        MyWebPageActivity page = Robolectric.buildActivity(MyWebPageActivity.class, intent).setup().get();
        assertTrue(pageLoads(page, "page_action://gotoBind"));
        assertEquals(AddUserActivity.class, nextStarted(page));
        // A tel link is handed to a view intent that carries the same URI.
        assertTrue(pageLoads(page, "tel:4000000000"));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        // An ordinary server page returns false, so the WebView loads it itself and the page stays
        // open. Only the close action finishes the page.
        assertFalse(pageLoads(page, server.baseUrl() + "web/activity/202.html"));
        assertFalse(page.isFinishing());
        assertTrue(pageLoads(page, "page_action://close"));
        assertTrue(page.isFinishing());

        ActivityController<InfoCenterActivity> info = Robolectric.buildActivity(InfoCenterActivity.class,
                InfoCenterActivity.generarteIntent(org.robolectric.RuntimeEnvironment.getApplication(), "消息", server.baseUrl() + "web/news/1.html")).setup();
        assertEquals(server.baseUrl() + "web/news/1.html", shadowOf(webView(info.get())).getLastLoadedUrl());
        // The back button lives in the custom action-bar view, not in the content. Pressing it
        // returns to tab 3 of the main screen and finishes the info center.
        info.get().getSupportActionBar().getCustomView().findViewById(R.id.img_actionbar_back).performClick();
        Intent main = shadowOf(info.get()).getNextStartedActivity();
        assertEquals(3, main.getIntExtra("tab_index", 0));
        assertTrue(info.get().isFinishing());
    }

    private static void mark(NoticeRecord record, int infoListId) {
        PushSystemMsg msg = new PushSystemMsg();
        // ClassId 28 is the class this test stores for a notice's read mark. Combined with
        // InfoListId, it is what getItemIsRead is later queried by.
        msg.ClassId = 28;
        msg.InfoListId = infoListId;
        record.insertRecord(msg);
    }

    /** Navigation inside the page, as the WebView hands it to its client. */
    private static boolean pageLoads(Activity page, String url) {
        WebView web = webView(page);
        // A true result means the app handled the link itself, and false means the WebView goes on
        // to load it.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    private static WebView webView(Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    /**
     * Searches depth-first in child order and returns the first WebView found, or null when the
     * tree has none.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
