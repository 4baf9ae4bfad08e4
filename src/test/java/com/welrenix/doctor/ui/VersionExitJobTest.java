/*
 * Checks the main screen's version check and its back-to-exit behaviour under Robolectric. Each
 * test logs in, sets the test server's version entry and builds MainActivity. It then finds the
 * update dialog among the shown dialogs by its title text, walking the view tree with texts and
 * clickText. A cancellable update ends in an install intent for the downloaded package, while a
 * compulsory one has no cancel button and is shown again after a failed download. back turns
 * System.exit into a returned status, so the exit code can be asserted without ending the test
 * JVM.
 */
package com.welrenix.doctor.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.welrenix.doctor.JobTestBase;
import com.welrenix.doctor.utils.VersionUpdateUtils;
import com.welrenix.doctor.view.CustomDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VersionExitJobTest extends JobTestBase {

    @Before
    public void newChecker() throws Exception {
        // The checker is a singleton bound to the first MainActivity of a process; each test is a new start.
        loggedIn("13800000001");
    }

    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        // IsCompulsory 0 gives a dialog that may be cancelled, and the URL points at the download
        // path of the test server.
        version(0, server.baseUrl() + "download/doctor.apk");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = updateDialog();
        assertTrue(shadowOf(dialog).isCancelable());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("1. 新增问诊模板"));
        clickText(dialog.getWindow().getDecorView(), "确定");
        final Intent[] install = new Intent[1];
        // The install intent only turns up after the download, so the test polls for it; the
        // one-element array lets the lambda hand the intent out.
        waitFor("install", () -> (install[0] = shadowOf(main).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The intent's data path is read as a local file, and its content must equal the text the
        // download URL is expected to serve.
        assertEquals("stand-in apk", new String(Files.readAllBytes(new File(install[0].getData().getPath()).toPath()), "UTF-8"));
    }

    @Test
    public void compulsoryUpdateCannotBeCancelledAndComesBackAfterAFailedDownload() throws Exception {
        // Nothing is expected to accept a connection on port 1 of the loopback address, so the
        // download fails.
        version(1, "http://127.0.0.1:1/doctor.apk");
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = updateDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(texts(dialog.getWindow().getDecorView()).contains("取消"));
        clickText(dialog.getWindow().getDecorView(), "确定");
        waitFor("download fails", () -> "下载失败，请稍后重试".equals(lastToast()));
        Dialog again = ShadowDialog.getLatestDialog();
        // After the failure, a new CustomDialog, not the first one, must be showing.
        assertTrue(again instanceof CustomDialog && again != dialog && again.isShowing());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        // The version entry carries only ClientVersion 1.0, unlike the 1.1 offered in the update
        // tests.
        server.set("version", JsonParser.parseString("{\"ClientVersion\":\"1.0\"}"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(back(main));
        assertEquals("再按一次退出程序", lastToast());
        // Waiting 2.1 s goes past the two-second window, so the next press again counts as a first
        // press.
        Thread.sleep(2100);
        assertNull("a press after 2 s only warns again", back(main));
        assertFalse(main.isFinishing());
        // This press comes within two seconds of the one before, so the app calls System.exit(0),
        // which back returns as 0.
        assertEquals(Integer.valueOf(0), back(main));
        assertTrue(main.isFinishing());
    }

    /** Presses back; returns the status the app asked to exit with, or null. */
    private static Integer back(MainActivity main) {
        SecurityManager previous = System.getSecurityManager();
        // The replacement manager only turns an exit call into a SecurityException that carries
        // the status. Its empty checkPermission allows everything else the key press does.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int code) {
                throw new SecurityException(String.valueOf(code));
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            return null;
        } catch (SecurityException e) {
            // The message is the status text set by checkExit, so "0" gives 0.
            return Integer.valueOf(e.getMessage());
        } finally {
            // Restored in finally, so that later code and the next test run under the earlier
            // manager even when the press throws.
            System.setSecurityManager(previous);
        }
    }

    /**
     * Builds the version entry, so that compulsory 1 gives "IsCompulsory":1. The url is pasted in
     * unescaped, so it must hold no quote marks.
     */
    private static void version(int compulsory, String url) {
        server.set("version", JsonParser.parseString("{\"ClientVersion\":\"1.1\",\"Description\":\"1. 新增问诊模板\","
                + "\"IsCompulsory\":" + compulsory + ",\"Url\":\"" + url + "\"}"));
    }

    private static Dialog updateDialog() throws Exception {
        // Polls until the newest dialog is a showing CustomDialog whose text includes the 1.1
        // title; checking the type first keeps other dialogs from matching.
        waitFor("update dialog", () -> ShadowDialog.getLatestDialog() instanceof CustomDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本 1.1"));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Collects text depth-first in tree order, one TextView per line, so contains can match the
     * text of any single view in the tree.
     */
    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static boolean clickText(View view, String text) {
        // The whole text must match exactly. After the click, the main looper is idled so that
        // work posted by the click runs before the caller goes on.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Stops at the first match in depth-first order, so only one view is clicked.
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
