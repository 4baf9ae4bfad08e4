/*
 * Makes clickable text spans that keep the default link colour but drop the underline.
 */
package com.welrenix.library.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable span drawn in the link colour but without the underline. Subclasses implement
 * onClick.
 */
public abstract class ClickNoUnderlineSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the link colour and turns the underline on, so the underline has to be
        // cleared after this call.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
