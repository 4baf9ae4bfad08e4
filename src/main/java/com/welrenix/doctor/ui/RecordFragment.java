/*
 * Records a voice clip of up to 60 seconds into an .amr file under the Doctor/Audio folder on
 * external storage, then lets the user play it, pause it, keep it or discard it. One integer,
 * mRecordStatus, drives the screen: onClick and switchPlay move it between idle (0), recording
 * (1), playing (2) and recorded/paused (3), and updatePlayView redraws the button, label and
 * volume animation from it and reports it to the host. While recording, mPollTask reposts itself
 * every 250 ms through mHandler to count down the last ten seconds and to stop at the limit. The
 * host activity must implement FragmentCallBack to receive status changes, the countdown and the
 * finished clip.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.VoicePlayItem;
import com.welrenix.library.util.AudioPlayerUtils;
import com.welrenix.library.util.DialogUtils;
import com.welrenix.library.util.RecordUtils;
import com.welrenix.library.util.VoiceFileUtils;

import java.io.File;

public class RecordFragment extends Fragment implements View.OnClickListener, MediaPlayer.OnCompletionListener {
    /**
     * Delay in milliseconds between runs of mPollTask, both when it is first posted and when it
     * reposts itself.
     */
    private static final int POLL_INTERVAL = 250;
    /**
     * Recording limit in seconds, compared against elapsed whole seconds in mPollTask.
     */
    private static final long MAX_LENGTH = 60L;
    /**
     * Absolute folder for clips: onCreateView creates it, and startRecord builds mVoiceName from
     * it while mRecorder gets the matching relative path.
     */
    private final String FilePrefix = Environment.getExternalStorageDirectory() + "/Doctor/Audio";
    private Handler mHandler = new Handler();

    /**
     * Start time of the current recording in milliseconds, also used as the file name stem; done
     * and delete reset it to 0.
     */
    private long mStartTime;
    /**
     * Clip length in whole seconds, set by stop() or read from the file in showRecordResult; shown
     * in the listen label and handed to the host.
     */
    private long mTime = 0;
    /**
     * Full path of the current clip; null or empty when there is none.
     */
    private String mVoiceName;
    /**
     * With 1 only the delete button appears once a clip exists and the host hears of each finished
     * clip at once; any other value shows done and cancel instead.
     */
    private int mType = 0;
    private int mResourceId = 0;
    // 0: idle, 1: recording, 2: playing, 3: recorded / paused
    private int mRecordStatus = 0;
    /**
     * True for 500 ms after a too-short recording, so the delayed hide posted by startRecord
     * leaves the loading view as stopRecord set it.
     */
    private boolean mIsTooShort = false;
    private View mDeleteView;
    private View mCancelView;
    private ImageView mRecordBackground;
    private View mLoadingLayout;
    private View mDoneView;
    private View mVolumeView;
    private TextView mStatusView;

    private Animation mAnimationSet;

    private AudioPlayerUtils mPlayer;
    private RecordUtils mRecorder;
    private Runnable mPollTask = new Runnable() {
        @Override
        public void run() {
            // Check if the recording has been going on for too long. Stop the
            // recording
            // if this is the case.
            long duration = System.currentTimeMillis() - mStartTime;
            // Long division truncates to whole seconds: 50 999 ms gives 50, which is the first
            // value that starts the countdown.
            duration = duration / 1000;
            if (duration < MAX_LENGTH) {
                mHandler.postDelayed(mPollTask, POLL_INTERVAL);
                // From second 50 the host gets the seconds left, 10 down to 1; each value is
                // reported about four times because the task runs every 250 ms.
                if (duration >= 50) {
                    mFragmentCallBack.onCountBackwards(MAX_LENGTH - duration);
                }
            } else {
                // At 60 s the recording stops and the view switches to the recorded state.
                stopRecord();
                updatePlayView();
            }
        }
    };

    /**
     * Builds a fragment with no existing clip; type picks the button layout (see mType) and resId
     * the idle label.
     */
    public static RecordFragment newInstance(int type, int resId) {
        RecordFragment fragment = new RecordFragment();
        Bundle args = new Bundle();
        args.putInt("PARA_TYPE", type);
        args.putInt("RES_ID", resId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as above plus a path to an existing clip, which onResume then shows as a finished
     * recording.
     */
    public static RecordFragment newInstance(int type, int resId, String fileName) {
        RecordFragment fragment = new RecordFragment();
        Bundle args = new Bundle();
        args.putInt("PARA_TYPE", type);
        args.putInt("RES_ID", resId);
        args.putString("data", fileName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the screen on so the display does not sleep during a recording.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        View rootView = inflater.inflate(R.layout.popup_record_window, container, false);
        mLoadingLayout = rootView.findViewById(R.id.pb_loading);
        mDeleteView = rootView.findViewById(R.id.btn_delete);
        mRecordBackground = (ImageView) rootView.findViewById(R.id.iv_recording_bg);
        mStatusView = (TextView) rootView.findViewById(R.id.tv_listen);
        mDoneView = rootView.findViewById(R.id.tv_done);
        mCancelView = rootView.findViewById(R.id.tv_cancel);
        mDoneView.setOnClickListener(this);
        mCancelView.setOnClickListener(this);
        mDeleteView.setOnClickListener(this);
        mRecordBackground.setOnClickListener(this);
        mType = getArguments().getInt("PARA_TYPE", 0);
        mResourceId = getArguments().getInt("RES_ID", 0);
        // Called with an int, so mResourceId is taken as a string resource id.
        mStatusView.setText(mResourceId);
        mVolumeView = rootView.findViewById(R.id.iv_recording_status);
        mAnimationSet = AnimationUtils.loadAnimation(getActivity(), R.anim.recording_anim);
        // Attaches the pulsing animation; updatePlayView starts it only while recording and clears
        // it otherwise.
        mVolumeView.setAnimation(mAnimationSet);

        File filePath = new File(FilePrefix);
        if (!filePath.exists())
            filePath.mkdir();
        // The recorder gets the folder relative to external storage, and start() passes it only
        // the bare file name.
        mRecorder = new RecordUtils("/Doctor/Audio");
        mVoiceName = getArguments().getString("data");
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A preset clip is shown as recorded: showRecordResult reads its length and sets state 3
        // before the view is redrawn.
        if (!TextUtils.isEmpty(mVoiceName)) {
            showRecordResult();
        }
        updatePlayView();
    }

    private FragmentCallBack mFragmentCallBack;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement FragmentCallBack; any other activity fails at attach time.
        if (!(activity instanceof FragmentCallBack)) {
            throw new IllegalStateException("TitlesListFragment所在的Activity必须实现TitlesListFragmentCallBack接口");
        }
        mFragmentCallBack = (FragmentCallBack) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mFragmentCallBack = null;
        releasePlayer();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onPause();
        // Leaving mid-recording clears the name and time before stopping the recorder;
        // releasePlayer then resets the state to idle.
        if (mRecordStatus == 1) {
            mVoiceName = "";
            mTime = 0;
            stopRecord();
        }
        releasePlayer();
    }

    @Override
    public void onClick(View v) {
        //播放，暂停，完成
        if (v.getId() == R.id.iv_recording_bg) {
            // The round record button steps through the state machine in switchPlay.
            switchPlay();
        } else if (v.getId() == R.id.tv_cancel) {
            // Cancel returns to idle but keeps mVoiceName and mTime.
            mRecordStatus = 0;
            releasePlayer();
            updatePlayView();
        } else if (v.getId() == R.id.tv_done) {
            releasePlayer();
            // Done hands the length and path to the host; releasePlayer has already set the state
            // to 0, so the redraw shows idle.
            mFragmentCallBack.onRecordComplete(mTime, mVoiceName);
            mStartTime = 0;
            mVoiceName = null;
            updatePlayView();
        } else if (v.getId() == R.id.btn_delete) {
            // Delete clears the clip name, times and player, returning to idle.
            mRecordStatus = 0;
            mStartTime = 0;
            mVoiceName = null;
            mTime = 0;
            releasePlayer();
            updatePlayView();
        }
    }

    /**
     * Per state: 0 starts recording, 1 stops it, 2 pauses playback, and 3 resumes playback or,
     * with no player yet, creates one on mVoiceName with this fragment as completion listener.
     */
    private void switchPlay() {

        if (mRecordStatus == 0) {
            //开始录音
            mRecordStatus = 1;
            startRecord();
        } else if (mRecordStatus == 1) {
            //正在录音
            //停止
            mRecordStatus = 3;
            stopRecord();
        } else if (mRecordStatus == 2) {
            //正在播放
            //暂停
            mRecordStatus = 3;
            mPlayer.pause();
        } else {
            //开始或继续播放
            mRecordStatus = 2;
            // mPlayer is null after releasePlayer, so after completion, cancel or stop playback
            // restarts from the beginning; otherwise the paused player resumes.
            if (mPlayer == null) {
                mPlayer = new AudioPlayerUtils(this);
                mPlayer.startPlay(mVoiceName);
            } else {
                mPlayer.start();
            }
        }
        updatePlayView();
    }

    public String getRecordFileName() {
        return mVoiceName;
    }

    /**
     * Length in whole seconds, narrowed from long to int.
     */
    public int getRecordVideoLength() {
        return (int) mTime;
    }

    /**
     * isPlaying is passed as true whenever a clip exists (states 2 and 3) and false when idle or
     * recording.
     */
    private void updateViewVisibility(boolean isPlaying) {
        if (mType == 1) {
            mDeleteView.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
        } else {
            mDoneView.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
            mCancelView.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
        }
    }

    public void startRecord() {
        VoiceFileUtils.release();
        // The loading view shows for 200 ms while the recorder starts, then hides unless a
        // too-short stop has already hidden it and shown an error.
        mLoadingLayout.setVisibility(View.VISIBLE);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mIsTooShort) {
                    mLoadingLayout.setVisibility(View.GONE);
                }
            }
        }, 200);
        mStartTime = System.currentTimeMillis();
        // For a start time of 12345 the path is FilePrefix + "/12345.amr".
        mVoiceName = FilePrefix + "/" + mStartTime + ".amr";
        start(mStartTime + ".amr");
    }

    private void start(String name) {
        // On success the poll task is scheduled; if the recorder fails to start, stopRecord runs
        // at once with about 0 s elapsed, so the too-short branch resets to idle.
        if (mRecorder.start(name)) {
            mHandler.postDelayed(mPollTask, POLL_INTERVAL);
        } else {
            stopRecord();
        }
    }

    public void stopRecord() {
        stop();
        // Anything under 1000 ms counts as too short: an error is shown, the state returns to 0
        // and mIsTooShort stays set for 500 ms.
        if (mTime < 1) {
            mIsTooShort = true;
            mLoadingLayout.setVisibility(View.GONE);
            DialogUtils.showErrorMsg(getActivity(), R.string.error_too_short_time);
            mRecordStatus = 0;
            updatePlayView();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIsTooShort = false;
                }
            }, 500);
        } else {
            showRecordResult();
        }
    }

    public void showRecordResult() {
        // mTime is 0 when a preset clip is opened, so its length is read from the file.
        if (mTime == 0) {
            mTime = VoicePlayItem.getDuration(mVoiceName);
        }

        mRecordStatus = 3;
        // With mType 1 the host gets the clip at once, without the done button.
        if (mFragmentCallBack != null && mType == 1) {
            mFragmentCallBack.onRecordComplete(mTime, mVoiceName);
        }
    }

    private void stop() {
        long duration = System.currentTimeMillis() - mStartTime;
        // Elapsed whole seconds, truncated by the long division: 1999 ms gives 1.
        mTime = Math.round(duration / 1000);
        // Removing the poll task stops the countdown and keeps it from calling stopRecord again at
        // the limit.
        mHandler.removeCallbacks(mPollTask);
        if (mRecorder != null)
            mRecorder.stop();
    }

    public void releasePlayer() {
        // Resets the state to idle; callers that want another state set it afterwards, as
        // onCompletion does.
        mRecordStatus = 0;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Maps the state to the button image, label text and button visibility, telling the host
     * before the image changes.
     */
    private void updatePlayView() {
        int imgId = R.drawable.btn_record;
        if (mRecordStatus == 3) {
            imgId = R.drawable.btn_play_normal;
            mStatusView.setText(R.string.btn_listen);
            // For mTime 12 the label reads the listen text followed by 12''.
            mStatusView.append(mTime + "''");
            updateViewVisibility(true);
        } else if (mRecordStatus == 2) {
            imgId = R.drawable.btn_pause_normal;
            updateViewVisibility(true);
        } else if (mRecordStatus == 1) {
            imgId = R.drawable.bg_recording1;
            mStatusView.setText(R.string.btn_press_stop);
            updateViewVisibility(false);
        } else {
            imgId = R.drawable.btn_record;
            mStatusView.setText(mResourceId);
            updateViewVisibility(false);
        }
        if (mFragmentCallBack != null) {
            mFragmentCallBack.updateRecordStatus(mRecordStatus);
        }
        mRecordBackground.setImageResource(imgId);
        // The volume animation runs only while recording.
        if (mRecordStatus == 1) {
            mVolumeView.setVisibility(View.VISIBLE);
            mVolumeView.startAnimation(mAnimationSet);
        } else {
            mVolumeView.clearAnimation();
            mVolumeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // When playback ends the player is dropped, so the next tap creates a fresh one, and the
        // state returns to 3 so the clip can be played again.
        releasePlayer();
        mRecordStatus = 3;
        updatePlayView();
    }

    public boolean isRecording() {
        return mRecordStatus == 1;
    }

    /**
     * updateRecordStatus receives the 0 to 3 states, onRecordComplete the length in seconds and
     * the path, and onCountBackwards the seconds left from 10 down to 1.
     */
    public interface FragmentCallBack {
        void updateRecordStatus(int status);

        void onRecordComplete(long time, String fileName);

        void onCountBackwards(long duration);
    }
}
