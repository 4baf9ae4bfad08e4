/*
 * Converts an Intent's extras into a React Native WritableMap so that notification data can travel
 * to JavaScript as an event payload. fromIntent drops one extra and hands the rest to fromBundle,
 * which walks each key, maps the value by its runtime type and recurses into nested Bundles.
 */
package com.pelmelia

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap

class GeTuiArguments {

    companion object {

        fun fromIntent(intent: Intent): WritableMap? {
            // Removes the "profile" extra from the caller's Intent itself, so it is absent from
            // the map and from any later read of that Intent.
            intent.removeExtra("profile")
            val bundle: Bundle? = intent.extras
            // An Intent with no extras yields null, which callers treat as nothing to send.
            return if (bundle != null) fromBundle(bundle) else null;
        }

        fun fromBundle(bundle: Bundle): WritableMap {
            val os = Arguments.createMap()
            for (key in bundle.keySet()) {
                val o = bundle.get(key)
                if (o == null) {
                    os.putNull(key)
                } else if (o.javaClass.isArray) {
                    os.putArray(key, Arguments.fromArray(o))
                } else if (o is String) {
                    os.putString(key, o)
                } else if (o is Number) {
                    // Only Int keeps an integer type; Long, Float, Short and other Numbers become
                    // doubles, so a Long 5 arrives as 5.0.
                    if (o is Int) {
                        os.putInt(key, o as Int)
                    } else {
                        os.putDouble(key, o.toDouble())
                    }
                } else if (o is Boolean) {
                    os.putBoolean(key, o as Boolean)
                } else if (o is Bundle) {
                    os.putMap(key, fromBundle(o as Bundle))
                } else if (o is List<*>) {
                    os.putArray(key, Arguments.fromList(o))
                } else {
                    // Values of any other type are logged and skipped, so the key is missing from
                    // the map rather than null.
                    Log.d(
                        "GeTuiArguments",
                        "not support key=$key value=${o.javaClass.toString()}"
                    )
                }
            }
            return os;
        }

    }
}
