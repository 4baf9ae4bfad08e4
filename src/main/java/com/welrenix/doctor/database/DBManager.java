/*
 * Sets up and refreshes the app's bundled SQLite files. getLocalDatabase copies five raw resources
 * into the database folder under the data directory, overwriting whatever is there. updateDatabase
 * then asks the server for changes to drugs, diagnoses, examinations and treatments. Each update
 * sends the last stored time in seconds and the department id from LocalConfig, hands a result
 * with ErrorCode 0 to the matching record class, and only then stores the current time. A failed
 * or rejected request therefore leaves the time unchanged, and the next call asks again from the
 * same point.
 */
package com.welrenix.doctor.database;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.Template;
import com.welrenix.doctor.entity.UpdateDiagnosisResult;
import com.welrenix.doctor.entity.UpdateDrugResult;
import com.welrenix.doctor.entity.UpdateExamResult;
import com.welrenix.doctor.entity.UpdateTreatmentResult;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBManager {
	private static final String TAG = DBManager.class.getSimpleName();
	private Context context;
	private String dbPath;
	private final int BUFFER_SIZE = 400000;
	private DoctorRequestHandler mHandler;
	/**
	 * mLen is the expected number of template uploads and mUploadLen counts the successful ones;
	 * submitData compares the two to decide when precaution.db is removed.
	 */
	private int mLen = 0;
	private int mUploadLen = 0;
	
	public DBManager(Context con) {
		context = con;
		// "<the app's data directory>/database". DepartmentRecordV2 opens hospital.db from this same path.
		dbPath = context.getApplicationInfo().dataDir + "/database";
		mHandler = DoctorRequestHandler.newInstance(context);
	}
	
	public void initDatabase() {
		getLocalDatabase();
	}
	
	/**更新数据库**/
	public void updateDatabase() {
		updateDrugsInfo();
		updateDiagnosisInfo();
		updateExaminationInfo();
		updateOfflineTreatment();
	}
	
	public void getLocalDatabase() {
		// mkdir creates only the final folder, which is enough here because the app's data
		// directory already exists.
		File dir = new File(dbPath);
		if (!dir.exists())
			dir.mkdir();

		// Each copy replaces the existing file, so rows changed locally in these databases are
		// lost whenever this runs.
		copyFile(R.raw.medicine, dbPath + "/medicine.db");
		copyFile(R.raw.diagnosis, dbPath + "/diagnosis.db");
		copyFile(R.raw.examination, dbPath + "/examination.db");
		copyFile(R.raw.treatment, dbPath + "/treatment.db");
		copyFile(R.raw.hospital, dbPath + "/hospital.db");
	}
	
	//删除数据库
	private void removeDatabase(String dbfile) {
		File file = new File(dbfile);
		if (file.exists()) {
			file.delete();
		}
	}
	
	private void copyFile(int resId, String dbfile) {
		try {
			File file = new File(dbfile);
			if (file.exists())
				file.delete();

			InputStream is = context.getResources().openRawResource(resId);
			FileOutputStream fos = new FileOutputStream(dbfile);
			byte[] buffer = new byte[BUFFER_SIZE];
			int count = 0;
			// read returns -1 at the end of the stream, which ends the loop; a 1,000,000-byte
			// resource takes at least three reads, for example 400000, 400000 and 200000 bytes.
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
			fos.close();
			is.close();
			return;
		} catch (FileNotFoundException e) {
			Log.e(TAG, "File not found");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(TAG, "IO exception");
			e.printStackTrace();
		} catch (Exception e) {
			Log.e(TAG, "Other exception");
			e.printStackTrace();
		}
	}
	
	private void submitData(DoctorRequestHandler handler, Template temp) {
		handler.submitTemplate(temp, new HttpSyncHandler.OnResponseListener<Template>() {

			@Override
			public void onSuccess(ResponseResult<Template> result) {
				// Only ErrorCode 0 stores the returned template; other codes also arrive in
				// onSuccess but change nothing.
				if (result.ErrorCode == 0) {
					TemplateRecord tR = new TemplateRecord(context);
					tR.insertTemplate(result.mResultResponse);
					mUploadLen++;
					// When the successful uploads reach mLen, the local precaution.db file is
					// deleted.
					if (mUploadLen >= mLen) {
						File file = new File(dbPath + "/precaution.db");
						file.delete();
					}
				}
			}

			@Override
			public void onFailure(ResponseResult<Template> res) {
				ResultHandler.handleErrorMsg(res);
			}

		});
		
	}
	
	/**更新药品信息**/
	public void updateDrugsInfo() {
		// If drug_update_time was never stored, the current time is sent, so the first request
		// covers only changes from now on; for example 1,000,500 ms divided by 1000 gives 1000
		// seconds.
		mHandler.updateDrugsInfo(LocalConfig.getLong("drug_update_time", System.currentTimeMillis() / 1000), LocalConfig.getDepId(), new HttpSyncHandler.OnResponseListener<UpdateDrugResult>() {
			@Override
			public void onSuccess(ResponseResult<UpdateDrugResult> result) {
				if (result.ErrorCode == 0) {
					MedicineRecord iM = new MedicineRecord(context);
					iM.handleUpdateDrug(result.mResultResponse);
					long time = System.currentTimeMillis()/1000;
					// Stored in seconds, the same unit the next call reads back and sends.
					LocalConfig.putLong("drug_update_time", time);
				}
			}

			@Override
			public void onFailure(ResponseResult<UpdateDrugResult> errorResult) {
				
			}
		});
	}
	
	/**更新疾病信息**/
    private void updateDiagnosisInfo() {
    	// Follows the same steps as updateDrugsInfo, using the diagnosis_update_time key and
    	// DiagnosisRecord.
    	mHandler.updateDiagnosisInfo(LocalConfig.getLong("diagnosis_update_time", System.currentTimeMillis() / 1000), LocalConfig.getDepId(), new HttpSyncHandler.OnResponseListener<UpdateDiagnosisResult>() {
			
			@Override
			public void onSuccess(ResponseResult<UpdateDiagnosisResult> result) {
				if (result.ErrorCode == 0) {
					DiagnosisRecord iM = new DiagnosisRecord(context);
					iM.handleUpdateDiagnosis(result.mResultResponse);
					long time = System.currentTimeMillis()/1000;
					LocalConfig.putLong("diagnosis_update_time", time);
				}
			}

			@Override
			public void onFailure(ResponseResult<UpdateDiagnosisResult> errorResult) {
				
			}
		});
	}
    
    /**更新检查列表**/
    private void updateExaminationInfo() {
    	// Follows the same steps as updateDrugsInfo, using the exam_update_time key and
    	// ExaminationRecord.
    	mHandler.updateExamination(LocalConfig.getLong("exam_update_time", System.currentTimeMillis() / 1000), LocalConfig.getDepId(), new HttpSyncHandler.OnResponseListener<UpdateExamResult>() {
			@Override
			public void onSuccess(ResponseResult<UpdateExamResult> result) {
				if (result.ErrorCode == 0) {
					ExaminationRecord examR = new ExaminationRecord(context);
					examR.handleUpdateExam(result.mResultResponse);
					LocalConfig.putLong("exam_update_time", System.currentTimeMillis()/1000);
				}
			}

			@Override
			public void onFailure(ResponseResult<UpdateExamResult> errorResult) {
				
			}
		});
    }
    
    /**更新处方**/
    private void updateOfflineTreatment() {
    	// Follows the same steps as updateDrugsInfo, using the treatment_update_time key and
    	// OfflineRecord.
    	mHandler.updateOfflineTreatment(LocalConfig.getLong("treatment_update_time", System.currentTimeMillis() / 1000), LocalConfig.getDepId(), new HttpSyncHandler.OnResponseListener<UpdateTreatmentResult>() {
			@Override
			public void onSuccess(ResponseResult<UpdateTreatmentResult> result) {
				if (result.ErrorCode == 0) {
					OfflineRecord offR = new OfflineRecord(context);
					offR.handleUpdateTreatment(result.mResultResponse);
					long time = System.currentTimeMillis()/1000;
					LocalConfig.putLong("treatment_update_time", time);
				}
			}

			@Override
			public void onFailure(ResponseResult<UpdateTreatmentResult> errorResult) {
				
			}
		});
    }
}
