/*
 * Shows a prescription preview with a voice recorder under it and a "listen" button that plays a
 * sample audio file, then returns the prescription with its recording name to the caller.
 * PrescriptionFragment renders the prescription and RecordFragment records, and RecordFragment
 * reports back through the FragmentCallBack methods. mFlag holds the last recorder state; while it
 * is 1, clicks and menu actions are ignored and leaving needs confirmation. The recording name
 * survives a stop/resume cycle through the LocalConfig key "local_music": onStop writes it,
 * onResume reads and removes it, and close() removes it before returning the result.
 */
package com.welrenix.doctor.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.common.VoicePlayItem;
import com.welrenix.doctor.view.CustomDialog;
import com.welrenix.library.entity.PrescriptionData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PrescriptionPreviewActivity extends DoctorBaseActivity implements View.OnClickListener,
		RecordFragment.FragmentCallBack {
	/**
	 * Resolved once, when the activity is constructed; the sample audio is copied into this
	 * directory and played from there.
	 */
	private final String PATH = Environment.getExternalStorageDirectory()
			+ "/Doctor";
	private final String DEFAULT_AMR = PATH + "/example.mp3";
	
	/**
	 * Chunk size for the asset copy; each read takes at most this many bytes.
	 */
	private final int BUFFER_SIZE = 400000;
	private PrescriptionData mPrescription;
	private VoicePlayItem mPlayItem;
	/**
	 * Last state received in updateRecordStatus; it starts at 0 and state 1 blocks user actions.
	 */
	private int mFlag = 0;
	
	private TextView mCountView;
	private RecordFragment mRecordFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_prescription_preview);
		findViewById(R.id.tv_listen).setOnClickListener(this);
		mCountView = (TextView) findViewById(R.id.tv_count_backwards);
		
		// The sample is copied only when it is missing, so later launches reuse the file already
		// on storage.
		if( TextUtils.isEmpty(DEFAULT_AMR) || !new File(DEFAULT_AMR).exists() ){
			copyLocalMusicFile();
		}
		// A recreated activity takes the prescription saved by onSaveInstanceState. A first launch
		// needs the "content" extra, or the next lines fail, and that launch forces PrescriptionId
		// to 1.
		if(savedInstanceState != null){
			mPrescription = savedInstanceState.getParcelable("content");
		}
		else{
			mPrescription = getIntent().getParcelableExtra("content");
			mPrescription.PrescriptionId = 1;
		}
		// On recreation the fragment manager restores PrescriptionFragment itself, so adding it
		// again would show two copies.
		if(savedInstanceState == null){
			PrescriptionFragment mFragment = PrescriptionFragment
					.newInstance(mPrescription);
			getSupportFragmentManager().beginTransaction().add(R.id.layout_prescription, mFragment).commit();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Picks up the recording name that onStop stored, then clears it. When nothing was stored,
		// the current value stays.
		mPrescription.VoiceInfo = LocalConfig.getString("local_music", mPrescription.VoiceInfo);
		LocalConfig.remove("local_music");
		
		showRecordView();
	}
	
	/**
	 * Streams the asset "example.mp3" into DEFAULT_AMR in BUFFER_SIZE chunks and creates only the
	 * last directory level if it is missing. An IOException is printed and swallowed, so the file
	 * may be absent or partly written afterwards.
	 */
	public void copyLocalMusicFile(){
		AssetManager assetManager = getAssets();
		InputStream is;
		try {
			is = assetManager.open("example.mp3");
			File f = new File(PATH);
			if(!f.exists()){
				f.mkdir();
			}

			FileOutputStream fos = new FileOutputStream(DEFAULT_AMR);
			byte[] buffer = new byte[BUFFER_SIZE];
			int count;
			while((count = is.read(buffer)) > 0){
				fos.write(buffer, 0, count);
			}
			fos.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.templateedit, menu);
		// Reuses the shared template-edit menu and renames its done item to "send".
		MenuItem item = menu.findItem(R.id.action_done);
		item.setTitle(R.string.btn_send);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		//录音中忽略操作
		if(mFlag == 1){
			return super.onOptionsItemSelected(item);
		}
		if(item.getItemId() == R.id.action_done){
			// The name is read fresh from RecordFragment at send time; an empty name asks whether
			// to send without voice.
			mPrescription.VoiceInfo = mRecordFragment.getRecordFileName();
			if(TextUtils.isEmpty(mPrescription.VoiceInfo)){
				showConfirmDialog();
			}else{
				close();
			}
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Saves the current recording name so onResume can restore it, and stops sample playback
		// once the activity is no longer visible.
		if(!TextUtils.isEmpty(mPrescription.VoiceInfo)){
			LocalConfig.putString("local_music", mPrescription.VoiceInfo);
		}
		if( mPlayItem != null && mPlayItem.isRunning() ){
			mPlayItem.stop();
		}
	}

	
	/**
	 * The positive button sends without a recording through close(); the negative button has no
	 * listener and only dismisses, so the user stays on the screen.
	 */
	public void showConfirmDialog() {
		CustomDialog menuDialog = new CustomDialog.Builder(this)
				.setMessage(R.string.popup_query_novoice)
				.setPositiveButton(R.string.btn_send, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						close();
					}
				})
				.setNegativeButton(R.string.btn_goon_add, null)
				.create();
		menuDialog.show();
	}

	/**
	 * Sends the base activity's back-button hook through the same quit logic as the hardware back
	 * key.
	 */
	@Override
	protected boolean onPrePressBackBtn() {
		showQuitRecordDialog();
		return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu and app-switch keys are consumed and do nothing; back opens the quit flow and
		// reports the key as handled.
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_APP_SWITCH:return true;
			case KeyEvent.KEYCODE_BACK: {
				 showQuitRecordDialog();
				 return true;
				}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void showQuitRecordDialog(){
		//未录音时直接退出，录音中弹窗确认
		if(mFlag != 1){
			// The recording name is refreshed, but finish() runs without setResult, so the caller
			// gets the default cancelled result and no data.
			mPrescription.VoiceInfo = mRecordFragment.getRecordFileName();
			finish();
		}
		else{
			CustomDialog menuDialog = new CustomDialog.Builder(this)
			.setMessage(R.string.popup_query_quit_record)
			.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			})
			.setNegativeButton(R.string.btn_cancel, null)
			.create();
			menuDialog.show();
		}
	}
	
	/**
	 * Clears the stored name so a later instance does not pick up this recording, then returns the
	 * prescription under "data" with RESULT_OK.
	 */
	private void close(){
		LocalConfig.remove("local_music");
		Intent intent = new Intent();
		intent.putExtra("data", mPrescription);
		setResult(RESULT_OK, intent);
		finish();
	}
	@Override
	public void onClick(View v) {
		//录音中忽略点击
		if(mFlag == 1)return;
		switch (v.getId()) {
		case R.id.tv_listen:
			// The first tap creates the player and starts it. Later taps toggle play and stop and
			// also release RecordFragment's player, so the two never play together.
			if( mPlayItem == null ){
				mPlayItem = new VoicePlayItem(DEFAULT_AMR, null);
				mPlayItem.start();
			}
			else{
				if( mPlayItem.isRunning() ){
					mPlayItem.stop();
				}
				else{
					mPlayItem.start();
				}
				if(mRecordFragment != null){
					mRecordFragment.releasePlayer();
				}
			}
			break;
		// Unlike the menu's send action, this path uses the VoiceInfo already held and does not
		// re-read it from RecordFragment.
		case R.id.tv_menu_name:
			if(TextUtils.isEmpty(mPrescription.VoiceInfo)){
				showConfirmDialog();
			}else{
				close();
			}
			break;
		}
	}
	
	/**
	 * Runs from onResume. The fragment is created once per instance, seeded with the known
	 * recording name when there is one; later resumes only re-attach it.
	 */
	private void showRecordView(){
		if(mRecordFragment == null){
			if(TextUtils.isEmpty(mPrescription.VoiceInfo)){
				mRecordFragment = RecordFragment.newInstance(1, R.string.btn_press_record1);
			}
			else{
				mRecordFragment = RecordFragment.newInstance(1, R.string.btn_press_record1, mPrescription.VoiceInfo);
			}
			getSupportFragmentManager().beginTransaction().replace(R.id.layout_record, mRecordFragment).commit();
		}else{
			getSupportFragmentManager().beginTransaction().attach(mRecordFragment).commit();
		}
	}

	@Override
	public void onRecordComplete(long time, String recordFilePath) {
		
	}

	/**
	 * The remaining time from the recorder is formatted into the countdown label, which becomes
	 * visible at the first tick.
	 */
	@Override
	public void onCountBackwards(long time) {
		mCountView.setVisibility(View.VISIBLE);
		mCountView.setText(getString(R.string.tip_count_backwards, time));
	}
	
	/**
	 * The countdown label is hidden for every state other than 1, so it shows only while that
	 * state lasts.
	 */
	@Override
	public void updateRecordStatus(int state) {
		//开始录音且之前处于播放状态时停止播放
		if(mFlag == 0
				&& state == 1 
				&& mPlayItem!=null && mPlayItem.isRunning())
		{
			mPlayItem.stop();
		}
		mFlag = state;
		if(mFlag != 1){
			mCountView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Saves the prescription under the same "content" key that onCreate and onRestoreInstanceState
	 * read back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("content", mPrescription);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mPrescription = savedInstanceState.getParcelable("content");
	}
}
