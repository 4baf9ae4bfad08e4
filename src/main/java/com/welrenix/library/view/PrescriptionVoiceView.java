/*
 * Voice button that binds a voice with length 0, then reuses the length text as a fixed label.
 */
package com.welrenix.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The doctor's voice note on a prescription: a VoicePlayView with a label instead of the length,
 * which the prescription does not carry.
 */
public class PrescriptionVoiceView extends VoicePlayView {

	public PrescriptionVoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * voiceInfo is the voice's server address or local file path.
	 */
	public void setData(String voiceInfo) {
		bindData(voiceInfo, 0);
		// Must follow bindData, which hides mTvLength when seconds is 0.
		mTvLength.setText("语音医嘱");
		mTvLength.setVisibility(View.VISIBLE);
	}
}
