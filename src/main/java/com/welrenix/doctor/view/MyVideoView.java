/*
 * Runs a two-state cycle kept in mPlaying: when idle, mImgPlay shows over an invisible VideoView;
 * when playing, the button is hidden, the VideoView shown and mUrl streamed. Only the play button
 * reaches start, and every start loads the address anew, because stop calls stopPlayback, which
 * releases the player, so playback always begins from the start. Every exit, whether tap,
 * completion, error, init or an outside stop(), goes through stop, so the listener gets exactly
 * one onStop for each onStart.
 */
package com.welrenix.doctor.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.welrenix.doctor.R;
import com.welrenix.library.util.UIUtils;

/**
 * Video with a play button over it. init only remembers the address; the video loads when the
 * play button is tapped. A tap on the playing video, the end of the video or stop() stops it and
 * brings the play button back. The listener hears each start and stop, so the page can hide what
 * lies over the video while it plays. The children are made here, so the layout only places it.
 */
public class MyVideoView extends FrameLayout {

    /**
     * onStart fires when playback is requested, not at the first frame; onStop fires after the
     * player is released and the play button is back.
     */
    public interface OnVideoViewListener {
        void onStart();

        void onStop();
    }

    private VideoView mVideoView;

    private ImageView mImgPlay;

    private String mUrl;

    /**
     * True from start until stop; it makes repeated taps or calls to either method do nothing.
     */
    private boolean mPlaying;

    private OnVideoViewListener mOnVideoViewListener;

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        mVideoView.setVisibility(View.INVISIBLE);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mImgPlay = new ImageView(context);
        mImgPlay.setImageResource(R.drawable.btn_play_normal);
        mImgPlay.setContentDescription("播放视频");
        // Added after the video so it is drawn on top of it; both are centered in the frame.
        addView(mImgPlay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mImgPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });
        // A tap stops rather than pauses, so playing again starts from the beginning.
        mVideoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
            }
        });
        // Completion goes back to the idle state, so the play button returns at the end of the
        // video.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and does not also call the completion listener.
                stop();
                UIUtils.showToast(getContext(), "视频无法播放");
                return true;
            }
        });
    }

    /**
     * Sets the video's address. A video that plays is stopped first.
     */
    public void init(String url) {
        // Stopping first means a playing old video ends and the listener hears onStop before the
        // address changes.
        stop();
        mUrl = url;
        // An empty address hides the play button, so no tap can reach start.
        mImgPlay.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
    }

    public void setOnVideoViewListener(OnVideoViewListener listener) {
        mOnVideoViewListener = listener;
    }

    private void start() {
        if (mPlaying || TextUtils.isEmpty(mUrl)) {
            return;
        }
        mPlaying = true;
        mImgPlay.setVisibility(View.GONE);
        mVideoView.setVisibility(View.VISIBLE);
        mVideoView.setVideoURI(Uri.parse(mUrl));
        // Calling start before the player is prepared is allowed; VideoView begins playing once
        // preparation finishes.
        mVideoView.start();
        if (mOnVideoViewListener != null) {
            mOnVideoViewListener.onStart();
        }
    }

    /**
     * Stops the video if it plays. Safe to call at any time, also before init.
     */
    public void stop() {
        // When idle nothing happens and no onStop is sent, which keeps onStart and onStop paired.
        if (!mPlaying) {
            return;
        }
        mPlaying = false;
        mVideoView.stopPlayback();
        mVideoView.setVisibility(View.INVISIBLE);
        mImgPlay.setVisibility(View.VISIBLE);
        if (mOnVideoViewListener != null) {
            mOnVideoViewListener.onStop();
        }
    }
}
