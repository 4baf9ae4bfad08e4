/*
 * The view moves through three states: idle, loading while a server voice downloads, and playing.
 * startPlay chooses between playing a local path, playing a cached copy and starting DownloadTask.
 * play hands the file to the shared VoiceFileUtils player and records this view in sPlayingView.
 * Through sPlayingView, a view that starts playing resets the previous view's icon; the completion
 * callback and stopPlay clear it only while it still points here. showState is the one place that
 * sets mState and the icon.
 */
package com.welrenix.library.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrenix.library.R;
import com.welrenix.library.util.HttpUtils;
import com.welrenix.library.util.StringUtils;
import com.welrenix.library.util.UIUtils;
import com.welrenix.library.util.VoiceFileUtils;

import java.io.File;

/**
 * Play button for a voice message: a play/pause icon and the length in seconds. A tap plays the
 * voice, a second tap stops it. A voice on the server is downloaded into the voice cache first.
 * Playback goes through VoiceFileUtils, so only one voice plays at a time and screens stop it with
 * VoiceFileUtils.release(). The children are made here, so layouts only place the view.
 */
public class VoicePlayView extends LinearLayout implements View.OnClickListener {

	/**
	 * mState holds one of these; any value other than STATE_IDLE counts as running, and a tap then
	 * stops instead of playing.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_LOADING = 1;
	private static final int STATE_PLAYING = 2;

	/**
	 * The view whose voice plays now, so it can show "stopped" when another one starts.
	 */
	private static VoicePlayView sPlayingView;

	protected ImageView mImgPlay;

	protected TextView mTvLength;

	private String mVoiceUrl;

	private int mState = STATE_IDLE;

	public VoicePlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		mImgPlay = new ImageView(context);
		mImgPlay.setImageResource(R.drawable.btn_play_normal);
		mImgPlay.setContentDescription("播放语音");
		addView(mImgPlay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		mTvLength = new TextView(context);
		mTvLength.setTextColor(getResources().getColor(R.color.secondary_text));
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = UIUtils.dip2Px(context, 6);
		addView(mTvLength, lp);

		// The whole view takes the tap, not only the icon.
		setOnClickListener(this);
	}

	/**
	 * voiceUrl is a server address or a local file path; seconds is shown as the length (0 hides
	 * it). A row rebound to another voice stops the voice it was playing.
	 */
	public void bindData(String voiceUrl, int seconds) {
		// Only a change of voice stops playback; binding the same address again, as when a list
		// row is rebound to the same item, keeps it playing.
		if (mVoiceUrl != null && !mVoiceUrl.equals(voiceUrl) && mState != STATE_IDLE) {
			stopPlay();
		}
		mVoiceUrl = voiceUrl;
		if (seconds > 0) {
			mTvLength.setText(seconds + "\"");
			mTvLength.setVisibility(View.VISIBLE);
		} else {
			mTvLength.setVisibility(View.GONE);
		}
		// Applies the current state again, so a newly made view's icon matches mState.
		showState(mState);
	}

	@Override
	public void onClick(View v) {
		performPlayClick();
	}

	/**
	 * Same as tapping the view: plays the voice, or stops it when it is playing or downloading.
	 */
	public void performPlayClick() {
		if (mState != STATE_IDLE) {
			stopPlay();
		} else {
			startPlay();
		}
	}

	/**
	 * True while the voice is downloading or playing.
	 */
	public boolean isRunning() {
		return mState != STATE_IDLE;
	}

	public void stopPlay() {
		// Only a playing view uses the shared player. While loading there is nothing to release,
		// and the download's onPostExecute sees that the state is no longer loading and does not
		// play.
		if (mState == STATE_PLAYING) {
			VoiceFileUtils.release();
		}
		if (sPlayingView == this) {
			sPlayingView = null;
		}
		showState(STATE_IDLE);
	}

	private void startPlay() {
		if (TextUtils.isEmpty(mVoiceUrl)) {
			return;
		}
		if (StringUtils.isUrl(mVoiceUrl)) {
			// The cache path depends only on the address, so a voice downloaded once is played
			// from disk the next time.
			String savePath = new VoiceFileUtils(getContext()).isLocalExists(mVoiceUrl);
			if (new File(savePath).exists()) {
				play(savePath);
			} else {
				showState(STATE_LOADING);
				new DownloadTask(mVoiceUrl, savePath).execute();
			}
		} else {
			// Anything that is not an http or https address is taken to be a local path.
			play(mVoiceUrl);
		}
	}

	private void play(String localPath) {
		// A missing local file resets the view to idle with a toast, and the path never reaches
		// the player.
		if (!new File(localPath).exists()) {
			showState(STATE_IDLE);
			UIUtils.showToast(getContext(), R.string.error_read_file_failed);
			return;
		}
		if (sPlayingView != null && sPlayingView != this) {
			// The other view's voice is stopped when VoiceFileUtils.play releases the shared
			// player; here only its icon goes back to idle.
			sPlayingView.showState(STATE_IDLE);
		}
		sPlayingView = this;
		showState(STATE_PLAYING);
		VoiceFileUtils.play(localPath, new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Checked so that a late completion does not reset this view after another view
				// has taken over sPlayingView.
				if (sPlayingView == VoicePlayView.this) {
					sPlayingView = null;
					showState(STATE_IDLE);
				}
			}
		});
	}

	private void showState(int state) {
		mState = state;
		mImgPlay.setImageResource(state == STATE_IDLE ? R.drawable.btn_play_normal : R.drawable.btn_pause_normal);
		// A half-faded icon tells the download is still running.
		mImgPlay.setAlpha(state == STATE_LOADING ? 0.5f : 1f);
	}

	@Override
	protected void onDetachedFromWindow() {
		// A voice must not go on playing from a view that left the screen.
		if (mState != STATE_IDLE) {
			stopPlay();
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Downloads the voice, then plays it if the view still waits for that same voice.
	 */
	private class DownloadTask extends AsyncTask<Void, Void, Boolean> {
		private String url;
		private String savePath;

		DownloadTask(String url, String savePath) {
			this.url = url;
			this.savePath = savePath;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Runs off the main thread; onPostExecute then runs on the main thread.
			return HttpUtils.httpDownload(url, savePath);
		}

		@Override
		protected void onPostExecute(Boolean saved) {
			// Ignored when the user stopped the download, or the view was bound to another voice,
			// while it ran.
			if (mState != STATE_LOADING || !url.equals(mVoiceUrl)) {
				return;
			}
			if (saved) {
				play(savePath);
			} else {
				showState(STATE_IDLE);
				UIUtils.showToast(getContext(), R.string.error_download_failed);
			}
		}
	}
}
