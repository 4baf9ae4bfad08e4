/*
 * Guide screen shown once for group editing; a tap anywhere on the root view closes it. Whether it
 * has been shown is tracked by a LocalPublicConfig entry keyed by this class name.
 */
package com.welrenix.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalPublicConfig;

public class AutoGroupEditGuideActivity extends BaseGuideActivity {
    public static void intent2Here(Context context) {
        Intent intent = new Intent(context, AutoGroupEditGuideActivity.class);
        context.startActivity(intent);
    }
    /**
     * Checks and marks in one call. The first call finds the empty default, stores the class name
     * and returns false; later calls find the stored name and return true. Merely querying it
     * therefore marks the guide as shown.
     */
    public static boolean isShowed() {
        String info = "";
        String className = AutoGroupEditGuideActivity.class.getName();
        if ("".equals(LocalPublicConfig.getString(className, info))) {
            LocalPublicConfig.putString(className, className);
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autogroupedit_guide);
        findViewById(R.id.view_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoGroupEditGuideActivity.this.finish();
            }
        });
    }
}
