/*
 * Extends Android's CountDownTimer with an isEnd flag that starts() clears and that onFinish or
 * cancels() sets again.
 */
package com.welrenix.doctor.utils;

import android.support.annotation.CallSuper;

/**
 * 倒计时定时器
 */
public abstract class CountDownTimer extends android.os.CountDownTimer {
    public boolean isEnd = true;
    public CountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);

    }

    public void starts(){
        isEnd = false;
        start();
    }
    /**
     * Overrides must call super so that isEnd is set when the countdown ends.
     */
    @CallSuper
    @Override
    public void onFinish() {
        isEnd = true;
    }

    public void cancels() {
        isEnd = true;
        cancel();
    }
}
