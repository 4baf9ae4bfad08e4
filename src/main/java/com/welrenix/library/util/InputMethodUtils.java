/*
 * Opens, closes and queries the soft keyboard for an EditText through the InputMethodManager
 * obtained from a Context. Each method does nothing, or returns false, when the Context or the
 * field is null. showForFragment focuses the field at once and defers opening the keyboard by 200
 * ms on the field's message queue. When the delay ends it checks that the fragment still has an
 * activity.
 */
package com.welrenix.library.util;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard for an EditText.
 */
public class InputMethodUtils {
    /** Delay before showForFragment opens the keyboard, so the fragment's view is attached. */
    private static final long FRAGMENT_SHOW_DELAY = 200;

    public static void hide(Context context, EditText editText) {
        InputMethodManager imm = getManager(context);
        if (imm != null && editText != null) {
            // Flag 0 does not limit hiding to keyboards shown implicitly, so a keyboard the user
            // opened closes too.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the field and opens the keyboard for it.
     */
    public static void show(Context context, EditText editText) {
        InputMethodManager imm = getManager(context);
        if (imm != null && editText != null) {
            // Focus comes first because showSoftInput acts on the view that is the input method's
            // current target.
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Whether the keyboard is currently serving this field.
     */
    public static boolean isShow(Context context, EditText editText) {
        InputMethodManager imm = getManager(context);
        // isActive reports whether the field is the input method's current target, and that can be
        // true while the keyboard itself is hidden.
        return imm != null && editText != null && imm.isActive(editText);
    }

    /**
     * For a fragment that has just been created: the keyboard opens a moment later, once the
     * field is in the window. Nothing happens if the fragment has left its activity by then.
     */
    public static void showForFragment(final Fragment fragment, final EditText editText) {
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment itself is not null-checked; only its activity is, at the time the
                // delay ends.
                if (fragment.getActivity() != null) {
                    show(fragment.getActivity(), editText);
                }
            }
        }, FRAGMENT_SHOW_DELAY);
    }

    private static InputMethodManager getManager(Context context) {
        if (context == null) {
            return null;
        }
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
