/*
 * Exposes the push SDK to JavaScript as the native module "GeTuiPush" and carries native events
 * back to it. The constructor stores its context in a companion field that sendEvent reads. As a
 * result, the static sendEvent used by the intent service and the activity delegate works only
 * after a module instance exists, and it targets whichever instance was built last. The React
 * methods call into the PushManager singleton, and the promise-based ones resolve with the SDK's
 * answer directly.
 */
package com.pelmelia

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.igexin.sdk.PushManager
import java.util.HashMap

class GeTuiPushModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    companion object {
        /**
         * Overwritten by each constructor; reading it before any module is created throws because
         * it is lateinit.
         */
        lateinit var mRAContext: ReactApplicationContext

        /**
         * Each event name doubles as the "type" field of the emitted envelope and is exported
         * through getConstants.
         */
        const val CLIENT_ID = "GT/CLIENT_ID"
        const val NOTIFICATION_ARRIVED = "GT/NOTIFICATION_ARRIVED"
        const val NOTIFICATION_CLICKED = "GT/NOTIFICATION_CLICKED"
        const val NOTIFICATION_INTENT = "GT/NOTIFICATION_INTENT"
        const val TRANSMISSION_RECEIVE = "GT/TRANSMISSION_RECEIVE"
        const val ERROR = "GT/ERROR"


        fun sendEvent(eventType: String, data: WritableMap?) {
            // Wraps the data in an envelope: sendEvent(CLIENT_ID, m) emits "GT/CLIENT_ID" with
            // {type: "GT/CLIENT_ID", platform: "android", data: m}.
            val os = Arguments.createMap()
            os.putString("type", eventType)
            os.putString("platform", "android")
            os.putMap("data", data)
            mRAContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit(eventType, os)
        }
    }

    init {
        mRAContext = reactContext
    }

    override fun getName(): String = "GeTuiPush"

    /**
     * The keys mirror the constant names, so JavaScript can subscribe without hard-coding the
     * event strings.
     */
    override fun getConstants(): Map<String, Any>? {
        val constants: MutableMap<String, Any> = HashMap()
        constants["CLIENT_ID"] = CLIENT_ID
        constants["NOTIFICATION_ARRIVED"] = NOTIFICATION_ARRIVED
        constants["NOTIFICATION_CLICKED"] = NOTIFICATION_CLICKED
        constants["NOTIFICATION_INTENT"] = NOTIFICATION_INTENT
        constants["TRANSMISSION_RECEIVE"] = TRANSMISSION_RECEIVE
        constants["ERROR"] = ERROR
        return constants
    }

    /**
     * 初始化push推送
     * - android
     */
    @ReactMethod
    fun initPush() {
        // Initialization passes the application context, while the other calls pass the React
        // context itself.
        PushManager.getInstance().initialize(mRAContext.applicationContext)
    }

    /**
     * 开启推送
     */
    @ReactMethod
    fun turnOnPush() {
        PushManager.getInstance().turnOnPush(mRAContext)
    }

    /**
     * 关闭推送
     */
    @ReactMethod
    fun turnOffPush() {
        PushManager.getInstance().turnOffPush(mRAContext)
    }

    /**
     * android-> 获取cid
     */
    @ReactMethod
    fun clientId(promise: Promise) {
        promise.resolve(PushManager.getInstance().getClientid(mRAContext))
    }

    /**
     * 获取推送是否开启：开启返回 1，否则返回 2
     */
    @ReactMethod
    fun status(promise: Promise) {
        promise.resolve(if (PushManager.getInstance().isPushTurnedOn(mRAContext)) "1" else "2")
    }

    /**
     * Android，获取当前sdk的版本号
     */
    @ReactMethod
    fun version(promise: Promise) {
        promise.resolve(PushManager.getInstance().getVersion(mRAContext))
    }

    /**
     * android-> 设置角标
     */
    @ReactMethod
    fun setBadge(value: Int) {
        PushManager.getInstance().setHwBadgeNum(mRAContext, value)
    }

    /**
     * Returning true lets this module replace another native module already registered under the
     * same name.
     */
    override fun canOverrideExistingModule(): Boolean = true

}
