/*
 * Checks a server for a newer client version, offers the update in a dialog, downloads the APK on
 * a background thread and passes it to the system installer. checkUpdate sends the request, and
 * the listener compares the installed version name with the returned one before showing the
 * dialog. Confirming the dialog registers a connectivity receiver and starts the download thread.
 * The thread and the receiver report through the handler, where dialogs are dismissed, the
 * receiver is unregistered and the APK is installed or deleted. One shared instance is kept, and
 * its context is replaced on every newInstance call.
 */
package com.welrenix.doctor.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.welrenix.doctor.R;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.view.CustomDialog;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.VersionUpdateResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.DeviceUtils;
import com.welrenix.library.util.DialogUtils;
import com.welrenix.library.util.FileUtils;
import com.welrenix.library.util.NetWorkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新
 *
 */
public class VersionUpdateUtils {
	/* 保存下载更新时的本地路径 */
	private final static String LocalPath = Environment.getExternalStorageDirectory() + "/ZiseMedical/";
	private static final int DOWNLOAD_UPDATE = 1;
	private static final int DOWNLOAD_OVER = 2;
	private static final int DOWNLOAD_INTERRUPTED = 3;
	/**
	 * Full path of the downloaded APK. It starts as the folder and gets a timestamped file name
	 * appended when a download begins.
	 */
	private String mLocalName = LocalPath;
	/**
	 * Set by the download thread and cleared by the connectivity receiver; while it is true the
	 * read loop keeps going.
	 */
	private static boolean mNeedDownload = false;
	private Context mContext;
	private ProgressDialog mProgressDialog;
	private VersionUpdateResult mResponse;

	/**
	 * Created without a Looper argument, so it runs messages on the thread that built this
	 * instance. The download thread posts here, which keeps dialog changes off the worker thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_UPDATE:
				// arg1 carries the percentage computed in the download loop.
				mProgressDialog.setProgress(msg.arg1);
				break;
			case DOWNLOAD_OVER:
				if (null != mProgressDialog) {
					mProgressDialog.dismiss();
				}
                try{
                    // Unregistering a receiver that is no longer registered throws, so the call is
                    // wrapped to let the install still run.
                    mContext.unregisterReceiver(mReceiver);
                }catch (Exception e){
                    e.printStackTrace();
                }
				installApk();
				break;
			case DOWNLOAD_INTERRUPTED:
				if (null != mProgressDialog) {
					mProgressDialog.dismiss();
				}
				// Deletes the partial file so it is not left behind after a failed download.
				FileUtils.deleteFile(mLocalName);
                try {
                    mContext.unregisterReceiver(mReceiver);
                }catch (Exception e){
                    e.printStackTrace();
                }
				DialogUtils.showErrorMsg(mContext, R.string.error_download_failed);
	        	// A compulsory update cannot be skipped, so the update dialog is shown again after
	        	// the failure.
	        	if (mResponse.IsCompulsory == 1){
	        		showUpdateDialog(mResponse);
	        	}
				break;
			}
		}

	};

	private static VersionUpdateUtils mSingleton = null;
    CustomDialog updateDialog;
    /**
     * Set when a check is sent and cleared by either callback or by cancelUpdate; checkUpdate
     * refuses to start a second request while it is true.
     */
    private boolean isCheckUpdateRequest = false;
    /** True while the one retry after a failed check runs; if that retry fails too, no further retry follows. */
    private boolean mRetried = false;

	private VersionUpdateUtils(Context context){
		mContext = context;
	}
	
	/**
	 * The context is replaced on every call, even when the instance already exists, so dialogs and
	 * receivers use the latest caller's context.
	 */
	public static VersionUpdateUtils newInstance(Context context){
		if (null == mSingleton){
			synchronized (VersionUpdateUtils.class){
				mSingleton = new VersionUpdateUtils(context);
			}
		}
		mSingleton.mContext = context;
		return mSingleton;
	}
	
    HttpSyncHandler.OnResponseListener responseListener = new HttpSyncHandler.OnResponseListener<VersionUpdateResult>() {
		@Override
		public void onSuccess(ResponseResult<VersionUpdateResult> result) {
			isCheckUpdateRequest = false;
			// Nothing is shown for an Activity that is already closing.
			if(mContext instanceof Activity){
				Activity activity = (Activity)mContext;
				if(activity.isFinishing()) {
					return;
				}
			}
            // If an update or download dialog is already on screen, this result is dropped.
            if ((updateDialog != null && updateDialog.isShowing())
             || (mProgressDialog != null && mProgressDialog.isShowing())){
                return;
            }
            if (result.ErrorCode != 0){
                // Toggling allows at most one retry: a first failure turns false into true and
                // retries, and a second failure turns true into false and stops. A success resets
                // the flag.
                mRetried = !mRetried;
                if (mRetried) checkUpdate();
                return;
            }
            mRetried = false;
            String versionName = "";
            try {
                versionName = DeviceUtils.getVersionName(mContext);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Only a strictly newer server version opens the dialog, for example installed 1.9
            // against server 1.10.
            if (compareVersion(versionName, result.mResultResponse.ClientVersion) < 0){
                showUpdateDialog(result.mResultResponse);
                mResponse = result.mResultResponse;
            }
		}

		@Override
		public void onFailure(ResponseResult<VersionUpdateResult> errorResult) {
			isCheckUpdateRequest = false;
			if(mContext instanceof Activity){
				Activity activity = (Activity)mContext;
				if(activity.isFinishing()) {
					return;
				}
			}
            if ((updateDialog != null && updateDialog.isShowing())
                    || (mProgressDialog != null && mProgressDialog.isShowing())){
                return;
            }
            // Uses the same one-retry toggle as an error code in onSuccess.
            mRetried = !mRetried;
            if (mRetried) checkUpdate();
		}
	};

	/**
	 * Compares dotted versions part by part as numbers, so 1.10 is newer than 1.9. A part that is not a
	 * number is compared as text.
	 */
	private static int compareVersion(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// Missing parts count as 0, so 1.2 and 1.2.0 compare equal.
			String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
			int c;
			try {
				// For 1.9 against 1.10, the first parts 1 and 1 tie, then 9 against 10 gives a
				// negative result.
				c = Long.valueOf(p.trim()).compareTo(Long.valueOf(q.trim()));
			} catch (NumberFormatException e) {
				c = p.compareTo(q);
			}
			if (c != 0) return c;
		}
		return 0;
	}
	
	/**
	 * Skips the request while one is pending or while either dialog is showing. The method is
	 * synchronized so two callers cannot both pass this check.
	 */
	public synchronized void checkUpdate(){
        if (isCheckUpdateRequest ||
                (updateDialog != null && updateDialog.isShowing()) || (mProgressDialog != null && mProgressDialog.isShowing())) {
            return;
        }
        isCheckUpdateRequest = true;
        DoctorRequestHandler.newInstance(mContext).getVersionsUpdate(responseListener);
	}

    /**
     * Clears the pending flag, closes the update dialog and asks the request handler to drop the
     * pending request for this listener. A download already in progress is not stopped here.
     */
    public void cancelUpdate() {
        isCheckUpdateRequest = false;
        if (updateDialog != null && updateDialog.isShowing()){
            updateDialog.dismiss();
        }
        if (responseListener != null) {
            DoctorRequestHandler.newInstance(mContext).cancelRequest(responseListener);
        }
    }

	private void showUpdateDialog(final VersionUpdateResult response) {
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle(mContext.getString(R.string.title_version_update, response.ClientVersion));
		builder.setMessage(response.Description);
		builder.setPositiveButton(R.string.btn_confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Without a network the click does nothing and the dialog stays open.
						if (NetWorkUtils.isNetworkConnected(mContext)){
				            dialog.dismiss();
							showDownloadDialog();
						}
					}
				});

		// Only optional updates (IsCompulsory 0) get a cancel button; compulsory ones (1) are also
		// made non-cancelable below.
		if (response.IsCompulsory == 0) {
			builder.setNegativeButton(R.string.btn_cancel, null);
		}
		updateDialog = builder.create();
		if (response.IsCompulsory == 1) {
			updateDialog.setCancelable(false);
		}
		if (null != mContext && !((Activity)mContext).isFinishing()){
			updateDialog.show();
		}
	}

	private void showDownloadDialog() {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog
				.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog
				.setMessage(mContext.getString(R.string.title_download_apk));
		// Not cancelable, so the dialog closes only on a completion or interruption message.
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
    	// Registered before the thread starts so that a network loss during the download is
    	// caught. The handler unregisters it on completion or interruption.
    	mContext.registerReceiver(mReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
		downloadApk();
	}

	//创建子线程下载apk
	private Runnable downApkRunnable = new Runnable() {
		@Override
		public void run() {
			// Set here so each new download runs even after an earlier interruption cleared the
			// flag.
			mNeedDownload = true;
			try{
				URL url = new URL(mResponse.Url);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();

				File file = new File(LocalPath);
				if (!file.exists()){
				file.mkdir();
				}
                // A timestamp name gives each download its own file.
                String apkName = ""+System.currentTimeMillis()+".apk";
                mLocalName = mLocalName + apkName;
                File ApkFile = new File(mLocalName);
				FileOutputStream fos = new FileOutputStream(ApkFile);
				int count = 0;
				byte buf[] = new byte[1024];
				int progress;
				do 
				{
					int numread = is.read(buf);
					count += numread;
					// 计算进度条位置
					progress = (int) ((long) count * 100 / length);
					// 更新进度
					Message msg = new Message();
					msg.what = DOWNLOAD_UPDATE;
					msg.arg1 = progress;
					handler.sendMessage(msg);
					// A read of zero or fewer bytes ends the stream, so completion is posted and
					// the loop exits before any write.
					if (numread <= 0) 
					{
						// 下载完成
						handler.sendEmptyMessage(DOWNLOAD_OVER);
						break;
					}
					fos.write(buf, 0, numread);
				} while (mNeedDownload); // 网络断开时停止下载
				fos.close();
				is.close();
			}catch(Exception e){
				// Any failure in connecting, reading or writing is reported as an interruption.
				handler.sendEmptyMessage(DOWNLOAD_INTERRUPTED);
			}
		}
	};

	//监听网络变化，中断apk下载
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
		    if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
		        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
		        // No active network, or one that is not connected, counts as lost. Clearing the
		        // flag stops the read loop after its current chunk.
		        if (activeInfo == null || !activeInfo.isConnected()) {
					mNeedDownload = false;
			    	handler.sendEmptyMessage(DOWNLOAD_INTERRUPTED);
		        }
		    }
		}
	};
	
	// 下载apk
	private void downloadApk() {
		Thread downLoadThread = new Thread(downApkRunnable);
		downLoadThread.start();
	}

	// 安装apk
	private void installApk() {
		File apkfile = new File(mLocalName);
	    if (!apkfile.exists()) {
	        return;
	    }
	    Intent i = new Intent(Intent.ACTION_VIEW);
	    // A file URI with the package archive MIME type asks the system installer to open the APK.
	    i.setDataAndType(Uri.parse("file://" + apkfile.toString()),"application/vnd.android.package-archive");
	    // NEW_TASK lets the activity start from a context that is not an Activity.
	    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    mContext.startActivity(i);
	}

}
