package com.welrenix.doctor;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.igexin.sdk.PushManager;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.ui.DoctorBaseActivity;
import com.welrenix.doctor.utils.IntentUtils;
import com.welrenix.doctor.utils.VersionUpdateUtils;
import com.welrenix.library.entity.Doctor;
import com.welrenix.library.network.VolleyHelper;
import com.welrenix.library.provider.DBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs a job through the app's own screens against the stand-in server. One server serves the whole test run
 * (the app keeps its base URL in static fields); each test starts from the seed again and from a new app, so the
 * static singletons of the app are pointed at the new one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = StandInServer.start(0, "stubs/server/seed.json");
            System.setProperty("welrenix.server", server.baseUrl());
        }
    }

    @Before
    public void freshApp() throws Exception {
        server.reset();
        Application app = RuntimeEnvironment.getApplication();
        setStatic(SkinApplication.class, "mInstance", app);
        setStatic(LocalConfig.class, "context", app);
        setStatic(DoctorRequestHandler.class, "singleton", null);
        setStatic(VolleyHelper.class, "mRequestQueue", null);
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(LocalBroadcastManager.class, "mInstance", null);
        setStatic(PushManager.class, "sInstance", null);
        setStatic(DBHelper.class, "singleton", null);
        setStatic(VersionUpdateUtils.class, "mSingleton", null);
        setStatic(IntentUtils.class, "sReloginDialog", null);
        setStatic(DoctorBaseActivity.class, "lastClickTime", 0L); // a tap of an earlier test is no double tap
    }

    /** Requests of this test still under way are dropped, so their replies reach no later test. */
    @After
    public void dropPendingRequests() throws Exception {
        Field field = VolleyHelper.class.getDeclaredField("mRequestQueue");
        field.setAccessible(true);
        RequestQueue queue = (RequestQueue) field.get(null);
        if (queue != null) {
            queue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            queue.stop();
        }
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Logs the doctor in at the stand-in and stores the session as LoginActivity does. */
    protected Doctor loggedIn(String phone) {
        Doctor doctor = new com.google.gson.Gson().fromJson(server.call("doctorLogin", "",
                com.google.gson.JsonParser.parseString("{\"UserName\":\"" + phone + "\",\"Password\":\"123456\"}")
                        .getAsJsonObject()).get("ResultResponse"), Doctor.class);
        LocalConfig.setUserToken(doctor.Token);
        LocalConfig.saveDoctor(doctor);
        LocalConfig.saveUserNameAndPswd(phone, "123456");
        return doctor;
    }

    /** Changes one field of one stored record, as the server's other users would. */
    protected static void change(String collection, String key, int id, String field, long value) {
        com.google.gson.JsonArray all = server.data(collection);
        for (com.google.gson.JsonElement e : all) {
            if (e.getAsJsonObject().get(key).getAsInt() == id) e.getAsJsonObject().addProperty(field, value);
        }
        server.set(collection, all);
    }

    /** Runs the main looper (and lets the network threads work) until the condition holds. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        Throwable last = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.call()) {
                    return;
                }
            } catch (Exception | AssertionError notYet) { // e.g. the view it looks at is not there yet
                last = notYet;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what, last);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The activity the given one started last, or null. */
    protected static Class<?> nextStarted(Activity activity) throws ClassNotFoundException {
        android.content.Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null
                : Class.forName(intent.getComponent().getClassName());
    }
}
