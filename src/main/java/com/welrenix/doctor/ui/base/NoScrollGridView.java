/*
 * Adds only the constructor that takes layout attributes, so the grid can be declared in XML;
 * every other behavior is inherited unchanged from InsideGridView.
 */
package com.welrenix.doctor.ui.base;

import android.content.Context;
import android.util.AttributeSet;

import com.welrenix.library.view.InsideGridView;

/**
 * Grid inside a list row or scrolling page: as tall as all its rows, never scrolling by itself.
 */
public class NoScrollGridView extends InsideGridView {

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
