/*
 * Drives the push module from a JVM test the way an app would. It builds the module through its
 * package and calls the methods in sequence on that one instance, so each printed status follows
 * the switch made just before it. Every value a method resolves is printed under its label through
 * a promise made by printing.
 */
package com.pelmelia;

import android.app.Application;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Example host for the GeTui React Native module: does what a React Native host does (makes the
 * ReactApplicationContext, takes the module from GeTuiPushPackage) and calls the module's methods
 * against the GeTui stand-in, printing what each one resolves.
 * Run: mvn -o -q test -Dtest=GeTuiExampleHost
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeTuiExampleHost {

    @Test
    public void example() {
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        List<NativeModule> modules = new GeTuiPushPackage().createNativeModules(reactContext);
        // The cast assumes that the package's first module is the push module.
        GeTuiPushModule push = (GeTuiPushModule) modules.get(0);
        System.out.println("module: " + push.getName());

        push.initPush();
        push.turnOffPush();
        push.status(printing("status after turnOffPush"));
        push.turnOnPush();
        push.status(printing("status after turnOnPush"));
        push.clientId(printing("clientId"));
        push.version(printing("version"));
    }

    /** A promise that prints the value it is resolved with (the module's methods only resolve). */
    private static Promise printing(final String label) {
        Callback print = new Callback() {
            @Override
            public void invoke(Object... args) {
                // Only the first argument is printed, which is where a resolve puts its value.
                System.out.println(label + ": " + args[0]);
            }
        };
        // The same callback serves resolve and reject, so a rejection is printed under the same
        // label.
        return new PromiseImpl(print, print);
    }
}
