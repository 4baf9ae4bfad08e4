/*
 * Shows a score as five heart icons taken from the inflated layout: setData gives the first value
 * hearts ic_like and the rest ic_unlike, and a negative value counts as 0. For example, a value of
 * 3 fills hearts 0 to 2 and empties hearts 3 and 4.
 */
package com.welrenix.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrenix.doctor.R;

public class EvaluateImageView extends LinearLayout {
    private ImageView[] mIconView = new ImageView[5];
    public EvaluateImageView(Context context) {
        super(context);
    }

    public EvaluateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EvaluateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mIconView[0] = (ImageView) findViewById(R.id.iv_heart0);
        mIconView[1] = (ImageView) findViewById(R.id.iv_heart1);
        mIconView[2] = (ImageView) findViewById(R.id.iv_heart2);
        mIconView[3] = (ImageView) findViewById(R.id.iv_heart3);
        mIconView[4] = (ImageView) findViewById(R.id.iv_heart4);
    }

    public void setData(int value) {
        if (value < 0) {
            value = 0;
        }
        // Clearing from value upward and then filling below it sets each icon exactly once for
        // values 0 to 5.
        for (int i = value; i < 5; i++) {
            mIconView[i].setImageResource(R.drawable.ic_unlike);
        }
        for (int i = 0; i < value; i++) {
            mIconView[i].setImageResource(R.drawable.ic_like);
        }
    }
}
