package com.welrenix.doctor.common;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.Log;

import ch.boye.httpclientandroidlib.util.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * Plays a local voice file once and runs an optional frame animation alongside it.
 */
public class VoicePlayItem implements MediaPlayer.OnCompletionListener{
    private static final String TAG = VoicePlayItem.class.getSimpleName();
    public String mUrl;
    public int mDuration;
    public AnimationDrawable mAnim;
    private MediaPlayer mPlayer;
    private MediaPlayer.OnCompletionListener mListener;

    public VoicePlayItem(String voiceUrl){
        this.mUrl = voiceUrl;
    }

    public VoicePlayItem(String voiceUrl, AnimationDrawable anim){
        this.mUrl = voiceUrl;
        this.mAnim = anim;
    }

    public void setOnCompleteListener(MediaPlayer.OnCompletionListener listener){
        mListener = listener;
    }

    /**播放声音
     * @return voice duration, 0 if the file does not exist
     */
    public int start(){
        int duration = 0;
        // Only an existing local file path is played. An empty, null or missing path returns 0 and
        // leaves mDuration unchanged.
        if(!TextUtils.isEmpty(mUrl) && new File(mUrl).exists()){
            startPlay(mUrl);
            mDuration = (int) Math.ceil((mPlayer.getDuration() / 1000));
            if(mAnim != null)mAnim.start();
            duration = mDuration;
        }
        return duration;
    }

    /**
     * Returns whole seconds with the fraction dropped (2900 ms gives 2), or 0 when the source
     * cannot be read; the temporary player is released after an IOException too.
     */
    public static int getDuration(String filePath){
        MediaPlayer mp = new MediaPlayer();
        int duration = 0;
        try {
            mp.setDataSource(filePath);
            mp.prepare();
            duration = mp.getDuration() / 1000;
        } catch (IOException e) {
            e.printStackTrace();
        }
        mp.release();
        return duration;
    }

    public void startPlay(String filePath) {
        if(mPlayer == null){
            mPlayer = new MediaPlayer();
        }
        if( mPlayer.isPlaying() ){
            mPlayer.stop();
        }
        try {
            mPlayer.setDataSource(filePath);
            mPlayer.prepare();
            mPlayer.start();
            mPlayer.setLooping(false);
            // A caller-supplied listener replaces onCompletion, so stop() does not run by itself;
            // the caller must call it to release the player and reset the animation.
            if(mListener != null){
                mPlayer.setOnCompletionListener(mListener);
            }else{
                mPlayer.setOnCompletionListener(this);
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, e.getMessage());
        } catch (IllegalStateException e) {
            Log.e(TAG, e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public void stop(){
        if(mAnim != null){
            mAnim.stop();
            // Returns the animation to its first frame so the idle icon shows.
            mAnim.selectDrawable(0);
        }
        if(mPlayer != null){
            mPlayer.stop();
            mPlayer.release();
            // Nulled so isRunning() reports false and the next startPlay creates a fresh player.
            mPlayer = null;
        }
    }

    public boolean isRunning(){
        return mPlayer != null ? mPlayer.isPlaying() : false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stop();
    }
}
