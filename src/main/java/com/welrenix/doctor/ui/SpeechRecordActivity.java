/*
 * Records or replaces a doctor's spoken self-description and uploads it. onCreate takes the
 * existing voice reference from the doctor. A remote URL is first resolved to a local cache path
 * and, if that file is missing, downloaded by FileDownloadTask before the RecordFragment is shown.
 * The fragment reports its state through updateRecordStatus and the completion callbacks. mFlag
 * decides whether back and save return the recorded path or ask before discarding it. The complete
 * menu item encodes the file and sends it with the doctor ids, and a successful response stores
 * the returned doctor and finishes.
 */
package com.welrenix.doctor.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.UpdateDoctorInfoParam;
import com.welrenix.doctor.view.CustomDialog;
import com.welrenix.library.entity.Doctor;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.HttpUtils;
import com.welrenix.library.util.StringUtils;
import com.welrenix.library.util.VoiceFileUtils;

import java.io.File;

public class SpeechRecordActivity extends BaseUserInfoChildActivity implements View.OnClickListener,RecordFragment.FragmentCallBack,HttpSyncHandler.OnResponseListener<Doctor>{
	private TextView mCountView;
	/**
	 * Recording state reported by the fragment. 1 is the initial value, and while it holds, clicks
	 * are ignored and back asks for confirmation.
	 */
	private int mFlag=1;
	/**
	 * Holds a remote URL, a local file path, or null/empty when there is no recording.
	 */
	private String mAudioPath;//本地路径，Url
	private RecordFragment mRecordFragment;
	private FileDownloadTask mDownloadTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speech_record);
		
		mCountView=(TextView) findViewById(R.id.tv_count_backwards);
		
		mAudioPath=getDoctor().DoctorDescriptionVoice;
		if(StringUtils.isUrl(mAudioPath)){//网络地址：本地没有缓存时先下载
			VoiceFileUtils mVoiceHandler=new VoiceFileUtils(this);
			// The returned cache path is checked on disk; only a missing file triggers a download,
			// and the fragment is shown once that download ends.
			String savePath=mVoiceHandler.isLocalExists(mAudioPath);
			if(!new File(savePath).exists()){
				showLoadingDialog(true);
				mDownloadTask=new FileDownloadTask(savePath);
				mDownloadTask.execute(mAudioPath);
			}else{
				mAudioPath=savePath;
				showRecordView();
			}
		}else{
			showRecordView();
		}
	}
	
	/**
	 * Returns the fragment's current file name as the "data" extra, with an empty string in place
	 * of null so callers always get a string; mRecordFragment must already exist.
	 */
	private void close(){
		Intent intent=new Intent();
		mAudioPath=mRecordFragment.getRecordFileName();
		if(mAudioPath==null){
			mAudioPath="";
		}
		intent.putExtra("data", mAudioPath);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	public void onClick(View v) {
		if(mFlag==1)
			return ;
		switch (v.getId()) {
		case R.id.btn_save:
			close();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Creates the fragment on the first call, passing the path only when one is known, and
	 * reattaches it on later calls; commitAllowingStateLoss lets this run from the download
	 * callback even after state has been saved.
	 */
	private void showRecordView(){
		if(mRecordFragment==null){
			if(TextUtils.isEmpty(mAudioPath)){
				mRecordFragment=RecordFragment.newInstance(1, R.string.btn_press_record2);
			}else{
				mRecordFragment=RecordFragment.newInstance(1, R.string.btn_press_record2,mAudioPath);
			}
			getSupportFragmentManager().beginTransaction().replace(R.id.layout_record, mRecordFragment).commitAllowingStateLoss();
		}else{
			getSupportFragmentManager().beginTransaction().attach(mRecordFragment).commitAllowingStateLoss();
		}
	}
	
	@Override
	protected boolean onPrePressBackBtn() {
		showQuitRecordDialog();
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsumed=true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back goes through the same dialog as the toolbar back, and the menu and app-switch
			// keys are swallowed.
			showQuitRecordDialog();
			break;
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_APP_SWITCH:
			//do nothing
			break;
		default:
			isConsumed=super.onKeyDown(keyCode, event);
			break;
		}
		return isConsumed;//返回true表示不回传进行下面的处理
	}
	
    public void showQuitRecordDialog(){
    	// When mFlag is not 1 the recording is returned at once; otherwise the confirm button
    	// finishes without setting a result.
    	if(mFlag!=1){
    		close();
    	}else{
    		CustomDialog menuDialog=new CustomDialog.Builder(this)
	    	.setMessage(R.string.popup_query_quit_record)
	    	.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					SpeechRecordActivity.this.finish();
				}
			})
			.setNegativeButton(R.string.btn_cancel, null)
			.create();
	    	menuDialog.show();
    	}
	}
	
	////////////////////////////////////////////////////////////////////////////////////
	@Override
	/** 录音完成，content: 文件路径 */
	public void onRecordComplete(long time,String content) {
		// Keeps the newest file path and refreshes the options menu.
		mAudioPath=content;
		supportInvalidateOptionsMenu();//更新菜单
	}

	@Override
	public void onCountBackwards(long time) {
		mCountView.setVisibility(View.VISIBLE);
		mCountView.setText(getString(R.string.tip_count_backwards, time));
	}

	@Override
	public void updateRecordStatus(int flag) {
		mFlag=flag;
		// The countdown text is hidden as soon as the state leaves 1.
		if(mFlag!=1){
			mCountView.setVisibility(View.GONE);
		}
	}
	
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	// Stores the current path under "data" so onRestoreInstanceState can bring it back after
    	// recreation.
    	outState.putString("data", mAudioPath);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	super.onRestoreInstanceState(savedInstanceState);
    	mAudioPath=savedInstanceState.getString("data");
    }
    
    @Override
    protected void onDestroy() {
    	if(mDownloadTask!=null){
    		// Cancelling a running AsyncTask stops its onPostExecute from touching the destroyed
    		// activity.
    		mDownloadTask.cancel(true);
    	}
    	super.onDestroy();
    }
    
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_specialty_edit2, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
            case R.id.action_complete:
            	// Uploading is blocked while a recording is in progress.
            	if(mRecordFragment.isRecording()){
            		showToast("请先结束录音");
            		return true;
            	}
            	
            	mAudioPath=mRecordFragment.getRecordFileName();//取最终路径
            	String destPath=mAudioPath;
            	showLoadingDialog();
                UpdateDoctorInfoParam param=new UpdateDoctorInfoParam();
                param.DoctorId = getDoctor().DoctorId;
                param.DepartmentId = getDoctor().DepartmentId;
                // The file is sent as encoded content rather than a path; if encoding yields an
                // empty value, the length is forced to 0 so no duration is sent without audio.
                param.DoctorDescriptionVoice = StringUtils.encodeFile(destPath);
                param.DoctorDesVoiceLength = mRecordFragment.getRecordVideoLength();
                if(TextUtils.isEmpty(param.DoctorDescriptionVoice)){
                	param.DoctorDesVoiceLength=0;
                }
                getDoctorRequestHandler().setDoctorSubjoinInfo(param, this);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
	}
	
	@Override
	public void onSuccess(ResponseResult<Doctor> result) {
		// Success needs an ErrorCode of zero or below and a non-null doctor; anything else falls
		// into onFailure, which shows the server message.
		if(result.ErrorCode<=0 && result.mResultResponse != null){
			LocalConfig.saveDoctor(result.mResultResponse);
			dismissDialog();
			setResult(RESULT_OK);
			finish();
		}else {
			onFailure(result);
		}
	}

	@Override
	public void onFailure(ResponseResult<Doctor> errorResult) {
		dismissDialog();
		if (errorResult != null) {
			showToast(errorResult.ErrorMessage);
		}
	}
	
	/** 文件下载 */
	private class FileDownloadTask extends AsyncTask<String, Void, String>{
		String savePath;

		public FileDownloadTask(String savePath) {
			this.savePath = savePath;
		}

		@Override
		protected String doInBackground(String... params) {
			String filePath=null;
			String url=params[0];
			
			boolean isSaved=HttpUtils.httpDownload(url, savePath);
			if(isSaved){
				filePath= savePath;
			}
			return filePath;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			showLoadingDialog(false);
			// After a failed download mAudioPath becomes null, so showRecordView starts the
			// fragment with no existing recording.
			mAudioPath=result;//赋值下载之后的地址
			showRecordView();
		}
	}

}
