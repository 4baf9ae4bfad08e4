package com.welrenix.doctor.ui;

import android.support.v7.app.ActionBarActivity;

/**
 * Base class for guide screens. Finishing closes the screen with no window animation.
 */
public class BaseGuideActivity extends ActionBarActivity {

	@Override
    public void finish() {

        super.finish();

        // override transitions to skip the standard window animations
        overridePendingTransition(0, 0);
    }

}
