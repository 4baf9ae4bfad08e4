/*
 * Stand-in for the MeChat feedback SDK's com.mechat.mechatlibrary.callback.OnInitCallback (the SDK is not
 * served on Maven Central). The two results SkinApplication implements.
 */
package com.mechat.mechatlibrary.callback;

public interface OnInitCallback {

    void onSuccess(String response);

    void onFailed(String response);
}
