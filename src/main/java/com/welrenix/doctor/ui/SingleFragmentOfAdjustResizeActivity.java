/*
 * Subclass of SingleFragmentActivity that adds no members or behavior of its own.
 */
package com.welrenix.doctor.ui;

public class SingleFragmentOfAdjustResizeActivity extends SingleFragmentActivity {
}
