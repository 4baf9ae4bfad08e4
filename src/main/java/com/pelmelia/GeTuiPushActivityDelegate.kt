/*
 * Extends React Native's activity delegate to forward the extras of the Intent that created or
 * re-targeted the activity to JavaScript as a NOTIFICATION_INTENT event. Both onCreate and
 * onNewIntent call handleIntent after the superclass, and handleIntent either emits at once or
 * waits for the React context.
 */
package com.pelmelia

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactContext

class GeTuiPushActivityDelegate(
    private val activity: ReactActivity,
    mainComponentName: String?
) : ReactActivityDelegate(activity, mainComponentName) {

    private val mActivity: Activity

    init {
        mActivity = activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = mActivity.getIntent()
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent): Boolean {
        val onNewIntent: Boolean = super.onNewIntent(intent)
        handleIntent(intent)
        // Returns the superclass result unchanged so default intent handling is not altered.
        return onNewIntent
    }

    // Sends the notification intent now, or once the React context is ready
    private fun handleIntent(intent: Intent) {
        // Any intent whose extras are non-null is forwarded, whether or not it came from a
        // notification; an empty extras bundle still sends an empty map.
        val map = GeTuiArguments.fromIntent(intent) ?: return
        if (reactInstanceManager.currentReactContext != null) {
            GeTuiPushModule.sendEvent(GeTuiPushModule.NOTIFICATION_INTENT, map)
        } else {
            // The listener emits once the context is initialized and then unregisters itself, so
            // the same map is not sent again on later context creations.
            reactInstanceManager.addReactInstanceEventListener(object :
                ReactInstanceManager.ReactInstanceEventListener {

                override fun onReactContextInitialized(context: ReactContext) {
                    GeTuiPushModule.sendEvent(GeTuiPushModule.NOTIFICATION_INTENT, map)
                    reactInstanceManager.removeReactInstanceEventListener(this)
                }
            })
        }
    }
}
