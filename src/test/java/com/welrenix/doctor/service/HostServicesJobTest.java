/*
 * Checks services and hooks the app sets up outside its screens. It covers what a MainActivity
 * launch starts (the location upload and the template cache) and how location fixes given through
 * system properties reach the clinic request parameters. It also covers how NTPTimeService takes
 * its clock offset from an HTTP Date header, and how the installed crash handler writes a log and
 * passes the exception on. Services are only recorded when started, so startedServices collects
 * them and run starts them one at a time.
 */
package com.welrenix.doctor.service;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.welrenix.doctor.JobTestBase;
import com.welrenix.doctor.SkinApplication;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.database.TemplateRecord;
import com.welrenix.doctor.entity.GetClinicRequestInfoParam;
import com.welrenix.doctor.exception.SkinCrashHandler;
import com.welrenix.doctor.ui.MainActivity;
import com.welrenix.library.common.AppCrashHandler;
import com.welrenix.library.network.NetConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HostServicesJobTest extends JobTestBase {

    @Test
    public void mainStartUploadsTheLocationAndCachesTemplates() throws Exception {
        loggedIn("13800000001");
        // Launching MainActivity queues the services it starts, and the idle runs any start posted
        // to the looper before the queue is read.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> started = startedServices();
        run(UpdateDoctorLocationService.class, started);
        waitFor("location stored", () -> LocalConfig.isDoctorLocated());
        // The server keeps the uploaded position in _Location as latitude,longitude.
        assertEquals("39.9087,116.3975", server.doctorByPhone("13800000001").get("_Location").getAsString());

        // Two UpdateTemplateService starts are expected. The first is of type 0 and the second
        // carries PARA_TYPE 1, and run takes them in queue order.
        Intent type0 = run(UpdateTemplateService.class, started);
        assertEquals(1, run(UpdateTemplateService.class, started).getIntExtra("PARA_TYPE", 0));
        final TemplateRecord record = new TemplateRecord(RuntimeEnvironment.getApplication());
        waitFor("templates cached", () -> record.getAllData(0).size() == 2);
        // Running the type 0 intent again must leave the count at 2. The sleep and idle give any
        // refetch time to show before the check.
        Robolectric.buildService(UpdateTemplateService.class, type0).create().startCommand(0, 2);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cached: not fetched again", 2, record.getAllData(0).size());
    }

    @Test
    public void applicationFixesFeedTheClinicRequestParameters() throws Exception {
        loggedIn("13800000001");
        // The location fix is given through these system properties, which are cleared in finally
        // so later tests see none.
        System.setProperty(LocationClient.PROP_LATITUDE, "31.2304");
        System.setProperty(LocationClient.PROP_LONGITUDE, "121.4737");
        System.setProperty(LocationClient.PROP_CITY, "上海市");
        try {
            // Five seconds of looper time let the scheduled location updates fire. The clinic
            // parameters must then carry the fix and the stored doctor's DoctorId, 1.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            GetClinicRequestInfoParam param = SkinApplication.getInstance().getGetClinicRequestInfoParam();
            assertEquals(31.2304, param.Latitude, 1e-9);
            assertEquals(121.4737, param.Longitude, 1e-9);
            assertEquals("上海市", param.City);
            assertEquals(1, param.DoctorId);
        } finally {
            System.clearProperty(LocationClient.PROP_LATITUDE);
            System.clearProperty(LocationClient.PROP_LONGITUDE);
            System.clearProperty(LocationClient.PROP_CITY);
        }
    }

    @Test
    public void localTimeFollowsTheServerClock() throws Exception {
        // A one-shot HTTP server on a free port that answers the first request with a Date header
        // 3600000 ms, one hour, ahead of now.
        final ServerSocket clock = new ServerSocket(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Socket s = clock.accept()) {
                    InputStream in = s.getInputStream();
                    // Waits until request bytes arrive and reads up to 4096 of them. The request's
                    // content is ignored, and only the reply matters.
                    while (in.available() == 0) {
                        Thread.sleep(10);
                    }
                    in.read(new byte[4096]);
                    // HTTP dates are written in GMT with English day and month names, hence the
                    // fixed locale and time zone.
                    SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                    http.setTimeZone(TimeZone.getTimeZone("GMT"));
                    OutputStream out = s.getOutputStream();
                    out.write(("HTTP/1.1 200 OK\r\nDate: " + http.format(new Date(System.currentTimeMillis() + 3600000L))
                            + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes("US-ASCII"));
                    out.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        String address = NetConfig.APP_SERVER_ADDRESS;
        // The address is swapped for the local socket and restored in finally, together with a
        // zero sOffset, so no later test runs with the shifted clock.
        NetConfig.APP_SERVER_ADDRESS = "http://127.0.0.1:" + clock.getLocalPort() + "/";
        try {
            NTPTimeService.adjustLocalTime(RuntimeEnvironment.getApplication());
            // Passes once currentTimeMillis is 3600000 ms ahead of the system clock to within 2000
            // ms. For example, 3600400 ms ahead is 400 ms off and passes.
            waitFor("server clock", () -> Math.abs(NTPTimeService.currentTimeMillis() - System.currentTimeMillis() - 3600000L) < 2000);
        } finally {
            NetConfig.APP_SERVER_ADDRESS = address;
            setStatic(NTPTimeService.class, "sOffset", 0L);
            clock.close();
        }
    }

    @Test
    public void uncaughtExceptionIsWrittenToTheCrashLogAndHandedOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the handler SkinApplication installed; the system's handler it hands on to is recorded here
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(installed instanceof SkinCrashHandler);
        // The field holding the handler the exception is passed to is swapped for a recorder,
        // which captures the exception instead of the runner, and is put back in finally.
        java.lang.reflect.Field system = AppCrashHandler.class.getDeclaredField("mDefaultHandler");
        system.setAccessible(true);
        Object before = system.get(installed);
        final List<Throwable> handedOn = new ArrayList<Throwable>();
        system.set(installed, new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handedOn.add(e);
            }
        });
        try {
            // An exception escaping a new thread goes to the default uncaught handler, which is
            // the installed SkinCrashHandler. join waits until that handler has run.
            Thread crashing = new Thread(new Runnable() {
                @Override
                public void run() {
                    throw new IllegalStateException("问诊列表崩溃");
                }
            }, "worker");
            crashing.start();
            crashing.join();
        } finally {
            system.set(installed, before);
        }
        assertEquals("问诊列表崩溃", handedOn.get(0).getMessage());
        // The first file in the crash folder under the app's files directory is read. Its text
        // must name the version, the thread and the exception.
        File[] logs = new File(app.getFilesDir(), AppCrashHandler.CRASH_DIR).listFiles();
        assertNotNull(logs);
        String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
        assertTrue(log, log.contains("version: 1 (release)") && log.contains("thread: worker")
                && log.contains("java.lang.IllegalStateException: 问诊列表崩溃"));
    }

    /**
     * Drains Robolectric's record of started services in order. Once read, the intents are gone
     * from that record, so this is called once per launch.
     */
    private static List<Intent> startedServices() {
        List<Intent> started = new ArrayList<Intent>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            started.add(intent);
        }
        return started;
    }

    /** Runs the first started intent of that service (and drops it from the list), as the system would. */
    private static <T extends Service> Intent run(Class<T> type, List<Intent> started) {
        // The loop returns right after remove, so it never goes on over the changed list. If no
        // queued intent of that type is left, an AssertionError is thrown.
        for (Intent intent : started) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                started.remove(intent);
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
                return intent;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }
}
