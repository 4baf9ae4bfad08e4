/*
 * Checks the push module's switch and constants under Robolectric: status resolves "1" after
 * turnOnPush and "2" after turnOffPush, and getConstants maps each event key to the same key
 * prefixed with GT/. A module is built before each test, and status is read through a promise that
 * stores what it is resolved with.
 */
package com.pelmelia;

import android.app.Application;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeTuiPushModuleTest {

    private GeTuiPushModule module;

    @Before
    public void setUp() {
        module = new GeTuiPushModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void statusIsOneWhenPushIsOnAndTwoWhenOff() {
        module.turnOnPush();
        assertEquals("1", status());
        module.turnOffPush();
        assertEquals("2", status());
        // Switching on again shows that the status follows the latest call, not the first one.
        module.turnOnPush();
        assertEquals("1", status());
    }

    @Test
    public void constantsNameTheEvents() {
        Map<String, Object> expected = new HashMap<String, Object>();
        expected.put("CLIENT_ID", "GT/CLIENT_ID");
        expected.put("NOTIFICATION_ARRIVED", "GT/NOTIFICATION_ARRIVED");
        expected.put("NOTIFICATION_CLICKED", "GT/NOTIFICATION_CLICKED");
        expected.put("NOTIFICATION_INTENT", "GT/NOTIFICATION_INTENT");
        expected.put("TRANSMISSION_RECEIVE", "GT/TRANSMISSION_RECEIVE");
        expected.put("ERROR", "GT/ERROR");
        assertEquals(expected, module.getConstants());
    }

    private Object status() {
        final Object[] resolved = new Object[1];
        module.status(new PromiseImpl(new Callback() {
            @Override
            public void invoke(Object... args) {
                resolved[0] = args[0];
            }
        }, null));
        // Read right after the call, so this only sees a value when status resolves before
        // returning.
        return resolved[0];
    }
}
