/*
 * Walks the app screen by screen in one loop. Each pass builds and sets up the activity named by
 * the last in-app intent, idles so it can load, prints its texts, logs in once if asked, and then
 * waits for the next in-app start, which becomes the next pass. Only one activity is resumed at a
 * time: the previous one is paused and stopped before the next is built, and destroyed only if it
 * was finishing. The server runs for the whole class, and its address reaches the app through a
 * system property.
 */
package com.welrenix.doctor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its host would, under Robolectric, against the stand-in server: the host creates
 * SkinApplication, starts the launcher activity (SplashActivity), and then builds and resumes each
 * activity the app starts, stopping the one it leaves. For each screen it prints the class and the
 * texts on screen; it saves a PNG of the last screen as target/app-host-last-screen.png.
 * On the login screen it types host.phone and host.password, when given, and presses the login
 * button, as a person would. The run ends when no new screen starts within host.settle ms.
 * Run: mvn -o -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 *          -Dhost.phone=13800000001 -Dhost.password=123456
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {
    /**
     * Shared by the single test; started before it and stopped after it.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The port comes from host.port and defaults to 0; the seed file comes from host.seed and
        // defaults to the file under stubs/server.
        server = StandInServer.start(Integer.getInteger("host.port", 0),
                System.getProperty("host.seed", "stubs/server/seed.json"));
        // NetConfig reads this when the application starts.
        System.setProperty("welrenix.server", server.baseUrl());
        System.out.println("stand-in server: " + server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // Without host.phone, the login screen is only shown, not filled in; the password defaults
        // to empty.
        String phone = System.getProperty("host.phone");
        String password = System.getProperty("host.password", "");
        // Quiet period in milliseconds, 6000 by default: the walk ends when no in-app activity
        // starts within it.
        long settle = Long.getLong("host.settle", 6000L);

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> screen = null;
        boolean typed = false;
        while (intent != null) {
            if (screen != null) {
                // The screen left behind: finished ones are destroyed, the others only stopped.
                boolean finishing = screen.get().isFinishing();
                screen.pause().stop();
                if (finishing) {
                    screen.destroy();
                }
            }
            // The class comes from the intent's component; setup runs the activity up to resumed
            // and visible, with the intent as its own.
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup();
            // Gives the screen time to load, for example to finish calls to the server, before its
            // texts are read.
            idle(1500);
            show(screen.get());
            // Typing happens only once per run and only on the screen whose simple name is
            // LoginActivity; typed stays true even if that screen comes back.
            if (!typed && phone != null && screen.get().getClass().getSimpleName().equals("LoginActivity")) {
                typed = true;
                ((TextView) screen.get().findViewById(R.id.et_username)).setText(phone);
                ((TextView) screen.get().findViewById(R.id.et_password)).setText(password);
                System.out.println("  typed " + phone + " and the password, pressed "
                        + ((TextView) screen.get().findViewById(R.id.btn_login)).getText());
                // performClick runs the button's listener as a tap would, and the start that
                // follows is picked up by nextScreen.
                screen.get().findViewById(R.id.btn_login).performClick();
            }
            intent = nextScreen(app, settle);
        }
        // The last screen shown is the one after which nothing new started within the quiet
        // period.
        save(screen.get(), new File("target/app-host-last-screen.png"));
    }

    /** Lets the main looper and the app's threads run for the given time. */
    private static void idle(long millis) throws InterruptedException {
        // Idles in 20ms steps, so work that background threads post to the main looper runs within
        // the window.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The next activity of this app that is started within the time, or null. */
    private static Intent nextScreen(Application app, long millis) throws InterruptedException {
        // Polls every 20ms; the first in-app start ends the wait early, and starts outside the
        // package are printed and skipped.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started;
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                // An intent without a component counts as outside the app.
                if (started.getComponent() != null && app.getPackageName().equals(started.getComponent().getPackageName())) {
                    return started;
                }
                System.out.println("  started outside the app: " + started);
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void show(Activity activity) {
        System.out.println("screen: " + activity.getClass().getName());
        System.out.println("  texts: " + texts(activity.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is printed, and only when it is showing and belongs to this
        // activity.
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            System.out.println("  dialog: " + texts(dialog.getWindow().getDecorView()));
        }
    }

    /** The texts of the text views on screen (an empty field shows its hint in brackets). */
    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        collect(root, texts, new Rect());
        return texts;
    }

    private static void collect(View view, List<String> texts, Rect rect) {
        // Views that are hidden or entirely off screen are skipped together with their subtrees;
        // the rect is reused for every call.
        if (!view.isShown() || !view.getGlobalVisibleRect(rect)) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                texts.add(text.getText().toString());
            } else if (text.getHint() != null && text.getHint().length() > 0) {
                texts.add("[" + text.getHint() + "]");
            }
        }
        // Children are visited depth first in child order; edit fields and buttons are TextViews
        // too, so they are listed.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, rect);
            }
        }
    }

    /** Draws the screen's window into a bitmap and writes it as a PNG. */
    private static void save(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Sized to the laid-out decor view: 360dp at xhdpi gives 720px of width.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Creates target when it is missing.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Quality is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // Closed even when compression throws.
            out.close();
        }
        System.out.println("last screen: " + activity.getClass().getName() + " -> " + file.getPath()
                + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
