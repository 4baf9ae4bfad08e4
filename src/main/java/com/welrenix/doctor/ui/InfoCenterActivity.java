/*
 * Web page activity whose back press goes to MainActivity instead of the previous screen; its
 * static helpers build or start the launch.
 */
package com.welrenix.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class InfoCenterActivity extends MyWebPageActivity
{
    public static void intent2Here(Context context, int titleResId, String url) {
        // Delegates to the inherited four-argument overload, passing an empty string as the last
        // argument.
        intent2Here(context, titleResId, url, "");
    }

    public static Intent generarteIntent(Context context, String mTitle, String url) {
        Intent intent = new Intent(context, InfoCenterActivity.class);
        intent.putExtra("PARA_URL", url);
        intent.putExtra("mTitle", mTitle);
        return intent;
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
    }

    @Override
    protected boolean onPrePressBackBtn() {
        // Opens MainActivity with 3 and finishes this page, so it leaves the back stack.
        MainActivity.intent2Here(this, 3);
        finish();
        return true;
    }
}
