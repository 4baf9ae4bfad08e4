/*
 * Adds nothing to PagerTabStripViewBase and only passes its constructor arguments through.
 */
package com.welrenix.doctor.view;

import android.content.Context;
import android.util.AttributeSet;

public class PagerTabStripViewV2 extends PagerTabStripViewBase {

	public PagerTabStripViewV2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
