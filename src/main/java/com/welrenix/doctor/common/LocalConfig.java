/*
 * Keeps the signed-in doctor's session, profile, bank card, guide flags and recent list filters in
 * one private SharedPreferences file, opened through the application context that is captured when
 * the class loads. The typed put/get helpers each open an editor and apply the change on their
 * own. Higher-level methods such as saveDoctor/getDoctor map entity fields to keys and back, and
 * supply defaults for keys never written. A list is stored as a count key plus indexed keys. The
 * clearing methods read the values they must keep before wiping the file, then write them back.
 */
package com.welrenix.doctor.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.welrenix.doctor.SkinApplication;
import com.welrenix.doctor.entity.BankCard;
import com.welrenix.library.entity.Doctor;
import com.welrenix.library.entity.Group;
import com.welrenix.library.entity.SpecialtyResult;
import com.welrenix.library.util.StringUtils;

import java.util.ArrayList;

public class LocalConfig {
	private static final String SHARED_PREFERENCES_NAME = "fetion_android";

	/**
	 * Each key is the decimal text of its int literal, for example 0x3003 becomes "12291".
	 */
	private static final String CONFIG_USER_NAME = String.valueOf(0x3003);// 用户名
	private static final String CONFIG_USER_PASSWORD = String.valueOf(0x3004);// 密码
	private static final String CONFIG_USER_TOKEN = String.valueOf(0x3006);// 用户token
	private static final String CONFIG_USER_ID = String.valueOf(0x3007);// 用户Id
	private static final String CONFIG_PUSH_TOKEN = String.valueOf(0x3009);// 推送token
	private static final String CONFIG_PUSH_NEWQUESTION_TOPIC = String.valueOf(0x3010);// 推送新问题主题
	private static final String CONFIG_DEPARTMENT_ID = String.valueOf(0x3011);// 科室
	private static final String CONFIG_SPECIAL_LIST = String.valueOf(0x3012);
	private static final String CONFIG_REFERRAL_LIST = String.valueOf(0x3013);// 转诊列表缓存
	
	private static final String Is_Accept_Special = "doc_IsAcceptSpecial";
	private static final String Is_Open_NQPush = "doc_IsOpenNQPush";
	private static final String Special_Price = "doc_SpecialPrice";
	private static final String Add_Num_Price = "doc_AddNumPrice";
	private static final String Temp_Head = "doc_TempHead";
	private static final String Department_Name = "doc_DepartmentName";
	private static final String Second_Department = "doc_SecondDepartment";
	private static final String Department_NameOne = "doc_DepartmentNameOne";
	private static final String Head = "doc_Head";
	private static final String Nick_Name = "doc_NickName";
	private static final String User_Name = "doc_UserName";
	private static final String Specialty_Size = "doc_SpecialtySize";
	private static final String Specialty_Id = "doc_SpecialtyId";
	private static final String Specialty_Name = "doc_SpecialtyName";
	private static final String Identification_Id = "doc_IdentificationId";
	private static final String Bank_Name = "doc_BankName";
	private static final String Branch_Name = "doc_OpeningBankName";
	private static final String Bank_Number = "doc_BankNumber";
	private static final String Bank_Address = "doc_BankAddress";
	private static final String Doctor_Level = "doc_DoctorLevelString";
	private static final String Brief = "doc_Brief";
	private static final String Profession_Title = "doc_ProfessionTitle";
	private static final String Hospital_Name = "doc_HospitalName";
	private static final String Hospital_Level = "doc_HospitalLevel";
	private static final String Repetition_Price = "doc_RepetitionPrice";
	private static final String Working_Time = "doc_WorkingTime";
	private static final String Description_Voice = "doc_DescriptionVoice";
	private static final String Des_Voice_Length = "doc_DesVoiceLength";
	private static final String Is_Add_Register = "doc_IsAddRegister";
	/**
	 * These keys are public so other code can read or write them directly through putInt/getInt.
	 */
	public static final String Add_User_Score = "doc_AddUserScore";
	public static final String Is_Bind_Bank = "doc_IsBindBank";  /*是否绑定银行卡*/
    public static final String Has_Onduty = "doc_HasOnDuty";
    public static final String Auth_Status = "doc_AuthStatus";/*认证状态*/
    public static final String Is_Insure = "doc_IsInsure";/*是否保险*/
    public static final String Is_Clinic_Doc = "doc_IsClinicDoc";/*是诊所*/

	private static final String Auth_Claim = "doc_AuthClaim";// 签约问题的权限
	private static final String Auth_Pay = "doc_AuthPay";// 付费权限
	private static final String Auth_Ranking = "doc_AuthRanking";// 排名权限
	private static final String Auth_Auto_Question = "doc_AuthAutoQuestion";// 自动回复
	public static final String Auth_Out_Call = "doc_AuthOutCall";

	private static final String ISINIT_PROFILE = "isInitProfile";
	private static final String Is_BONUS_RECEIVED = "is_bonus_received";
	private static final String Is_LOCATED = "doc_IsLocated";
	
	private static final String LAST_FILTER_TIME = "doc_LastFilterTime";
	private static final String FILTER_SOURCE = "doc_GroupSource";
	private static final String FILTER_GENDER = "doc_GroupGender";
	private static final String FILTER_AGE = "doc_GroupAge";
	private static final String FILTER_ASKTIME = "doc_GroupAskTime";
	private static final String FILTER_DIAGNOSIS = "doc_GroupDiagnosisList";
	
	/**
	 * This is set during class initialisation, so SkinApplication.getInstance() must already
	 * return an instance the first time any LocalConfig member is used; otherwise the class fails
	 * to initialise.
	 */
	private static Context context = SkinApplication.getInstance().getApplicationContext();  /*得到应用级的context*/
	/**
	 * Every helper goes through here, so all keys in this class share one file that only this app
	 * can open.
	 */
	public static SharedPreferences getPreferences() {  /*打开共享参数文件*/
		return context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * apply() makes the new value visible to the getters at once and writes it to disk in the
	 * background, so each put costs one separate editor and one write.
	 */
	public static void putBool(String key, boolean value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	public static boolean getBool(String key, boolean defValue) {
		return getPreferences().getBoolean(key, defValue);
	}

	public static void putInt(String key, int value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putInt(key, value);
		editor.apply();
	}

	public static int getInt(String key, int defValue) {
		return getPreferences().getInt(key, defValue);
	}

	public static void putString(String key, String value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString(key, value);
		editor.apply();
	}

	public static String getString(String key, String defValue) {
		return getPreferences().getString(key, defValue);
	}

	public static void putLong(String key, long value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putLong(key, value);
		editor.apply();
	}

	public static long getLong(String key, long defValue) {
		return getPreferences().getLong(key, defValue);
	}

	public static void putFloat(String key, float value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putFloat(key, value);
		editor.apply();
	}

	public static float getFloat(String key, float defValue) {
		return getPreferences().getFloat(key, defValue);
	}

	public static String getUserToken() {
		return getString(CONFIG_USER_TOKEN, "");
	}

	public static void setUserToken(String userToken) {
		putString(CONFIG_USER_TOKEN, userToken);
	}

	/**
	 * A result of -1 means no doctor id has been saved yet; getDoctor and getBankCard pass this
	 * value through unchanged.
	 */
	public static int getUserId() {
		return getInt(CONFIG_USER_ID, -1);
	}

	public static void setUserId(int userId) {
		putInt(CONFIG_USER_ID, userId);
	}
	
	public static int getDepId(){
		return getInt(CONFIG_DEPARTMENT_ID,-1);
	}
	
	public static void setDepId(int userId){
		putInt(CONFIG_DEPARTMENT_ID, userId);
	}
	
	/**
	 * Despite the put prefix, this only reads the saved user name and returns "" if there is none.
	 */
	public static String putUserName(){
		return getString(User_Name,"");
	}
	
	public static void setUser_Name(String userName){
		putString(User_Name, userName);
	}
	
	public static void setDoctorLocated(){
		putBool(Is_LOCATED, true);
	}
	
	public static boolean isDoctorLocated()
	{
		return getBool(Is_LOCATED, false);
	}
	
	/**
	 * Stores "userId_epochMillis", for example user 42 saving at 90000000 ms gives "42_90000000".
	 * Each call overwrites the earlier record, so only one user's record is kept.
	 */
	public static void setBonusReceive(int userId) {
		String uidTimeKey = userId + "_" + System.currentTimeMillis();
		LocalConfig.putString(Is_BONUS_RECEIVED, uidTimeKey);
	}
	
	/**
	 * Returns true only if the stored record belongs to this user and was saved on the same day as
	 * now.
	 */
	public static boolean isBonusReceived(int userId) {
		boolean isReceived = false;
		String uId_time = LocalConfig.getString(Is_BONUS_RECEIVED, null);
		if (!TextUtils.isEmpty(uId_time)) {
			String[] strs = uId_time.split("_");
			// If the id part cannot be parsed it becomes 0, so the record matches only userId 0.
			if (userId == StringUtils.tryParseInt(strs[0], 0)) //再判断时间
			{
				// Days come from integer division by 86,400,000 ms, so they follow the UTC day and
				// not the local one. For example, 90,000,000 and 100,000,000 both give day 1
				// (true), while 200,000,000 gives day 2 (false).
				long oldDay = Long.parseLong(strs[1]) / (1000 * 60 * 60 * 24);
				long currentDay = System.currentTimeMillis() / (1000 * 60 * 60 * 24);
				isReceived = (currentDay - oldDay) == 0 ? true : false;
			}
		}
		return isReceived;
	}

	/**
	 * 保存推送的token
	 * 
	 * @param pushToken
	 */
	public static void putPushToken(String pushToken) {
		putString(CONFIG_PUSH_TOKEN, pushToken);
	}

	public static String getPushToken() {
		return getString(CONFIG_PUSH_TOKEN, "");
	}

	/**
	 * 设置指导显示状态
	 * 
	 * @param page
	 * @param value
	 */
	public static void putIsGuide(int page, boolean value) {
		// Each page number gets its own flag, for example page 3 uses key "IsGuide_3".
		String key = "IsGuide_" + page;
		putBool(key, value);
	}

	public static boolean getIsGuide(int page, boolean def) {
		String key = "IsGuide_" + page;
		return getBool(key, def);
	}
	
	/**
	 * Prefers the string level. If it is empty or absent, falls back to the integer stored under
	 * "doc_DoctorLevel", so an int 2 becomes "2", and neither key present gives "0".
	 */
	public static String getDoctorLevel() {
		String doctorLevel = getString(Doctor_Level, "");
		if (TextUtils.isEmpty(doctorLevel)) {
			doctorLevel = String.valueOf(getInt("doc_DoctorLevel", 0));
		} else {
			// Once a string level exists, the integer key is no longer needed for this lookup, so
			// it is dropped.
			LocalConfig.remove("doc_DoctorLevel"); // 旧的int格式的等级
		}
		return doctorLevel;
	}
	
	/**
	 * Writes every profile field under its own key. The token is not part of this and is stored
	 * only through setUserToken.
	 */
	public static void saveDoctor(Doctor doctor) {
		setUserId(doctor.DoctorId);
		setDepId(doctor.DepartmentId);
		putString(Nick_Name,doctor.NickName);
		putString(User_Name,doctor.UserName);
		putString(Head,doctor.Head);
		putString(Temp_Head,doctor.TempHead);
		putString(Brief,doctor.Brief);
		putString(Profession_Title,doctor.ProfessionTitle);
		putString(Hospital_Name,doctor.HospitalName);
		putString(Hospital_Level,doctor.HospitalLevel);
		putString(Department_NameOne,doctor.DepartmentNameOne);
		putString(Department_Name,doctor.DepartmentName);
		putString(Description_Voice,doctor.DoctorDescriptionVoice);
		putInt(Des_Voice_Length,doctor.DoctorDesVoiceLength);
		putInt(Is_Accept_Special,doctor.IsAcceptSpecial);
		putInt(Is_Open_NQPush,doctor.IsOpenNQPush);
		putInt(Is_Add_Register,doctor.IsAddRegister);
		putInt(Add_Num_Price,doctor.AddRegisterPrice);
		putInt(Special_Price,doctor.SpecialPrice);
		putInt(Repetition_Price,doctor.RepetitionPrice);
		putInt(Working_Time,doctor.WorkingTime);
		putInt(Auth_Claim, doctor.AuthClaim);
		putInt(Auth_Pay, doctor.AuthPay);
		putInt(Auth_Ranking, doctor.AuthRanking);
		putInt(Auth_Auto_Question, doctor.AuthAutoQuestion);
		putInt(Auth_Out_Call, doctor.AuthOutCall);
		putInt(Second_Department, doctor.SecondDepartmentId);
		putInt(Auth_Status, doctor.AttestationStatus);
		putInt(Add_User_Score, doctor.AddUserScore);
		putString(Doctor_Level, doctor.DoctorLevel);
		putInt(Has_Onduty, doctor.HasOnDuty);
		putInt(Is_Bind_Bank, doctor.IsBindBank);
		putInt(Is_Clinic_Doc, doctor.IsClinicDoc);
		putInt(Is_Insure, doctor.IsInsure);
        // A null list is saved as size 0. Indexed entries left over from a longer earlier list
        // stay in the file, but getDoctor ignores them because it reads only up to the saved size.
        int size = doctor.SpecialtyArr == null ? 0 : doctor.SpecialtyArr.size();
		putInt(Specialty_Size,size);
        for (int i = 0; i < size; i++)
        {
        	putString(Specialty_Name+i,doctor.SpecialtyArr.get(i).SpecialtyName);
        	putInt(Specialty_Id+i,doctor.SpecialtyArr.get(i).SpecialtyId);
        }
	}

	/**
	 * Rebuilds a Doctor from the stored keys. Unset keys take these defaults: ids -1, strings "",
	 * flags 0, DoctorLevel "1", AuthClaim 1.
	 */
	public static Doctor getDoctor() {
		Doctor doctor = new Doctor();
		doctor.DoctorId = getUserId();
		doctor.Token = getUserToken();
		doctor.DepartmentId = getDepId();
		
		doctor.Head = getString(Head, "");
		doctor.NickName = getString(Nick_Name, "");
		doctor.UserName = getString(User_Name, "");
		doctor.TempHead = getString(Temp_Head, "");
		doctor.Brief = getString(Brief, "");
		doctor.ProfessionTitle = getString(Profession_Title, "");
		doctor.HospitalName = getString(Hospital_Name,"");
		doctor.HospitalLevel = getString(Hospital_Level, "");
		doctor.DepartmentNameOne = getString(Department_NameOne, "");
		doctor.DepartmentName = getString(Department_Name, "");
		doctor.DoctorDescriptionVoice = getString(Description_Voice, "");
		doctor.DoctorDesVoiceLength = getInt(Des_Voice_Length, 0);
		doctor.IsAcceptSpecial = getInt(Is_Accept_Special, 0);
		doctor.IsOpenNQPush = getInt(Is_Open_NQPush, 0);
		doctor.IsAddRegister = getInt(Is_Add_Register, 0);
		doctor.SpecialPrice = getInt(Special_Price, 0);
		doctor.AddRegisterPrice = getInt(Add_Num_Price, 0);
		doctor.RepetitionPrice = getInt(Repetition_Price, 0);
		doctor.DoctorLevel = getString(Doctor_Level, "1");
		doctor.WorkingTime = getInt(Working_Time, 0);
		doctor.AuthClaim = getInt(Auth_Claim, 1);
		doctor.AuthPay = getInt(Auth_Pay, 0);
		doctor.AuthRanking  = getInt(Auth_Ranking, 0);
		doctor.AuthAutoQuestion = getInt(Auth_Auto_Question, 0);/*自动回复*/
		doctor.AuthOutCall = getInt(Auth_Out_Call, 0);
		doctor.SecondDepartmentId = getInt(Second_Department, -1);
		
		doctor.AttestationStatus = getInt(Auth_Status, 0);
		doctor.AddUserScore = getInt(Add_User_Score, 0);
		doctor.HasOnDuty = getInt(Has_Onduty, 0);
		doctor.IsBindBank = getInt(Is_Bind_Bank, 0);
		doctor.IsClinicDoc = getInt(Is_Clinic_Doc, 0);
		doctor.IsInsure = getInt(Is_Insure, 0);
		// When the size is 0, SpecialtyArr is left as the Doctor constructor set it. Otherwise
		// entries 0 to size-1 are read back in saved order.
		int size = getInt(Specialty_Size,0);
		if (size > 0) {
			doctor.SpecialtyArr = new ArrayList<>();
			SpecialtyResult specialty;
			for (int i = 0; i < size; i++) {
				specialty = new SpecialtyResult();
				specialty.SpecialtyName = getString(Specialty_Name + i, "");
				specialty.SpecialtyId = getInt(Specialty_Id + i, 0);
                doctor.SpecialtyArr.add(specialty);
			}
		}

		return doctor;
	}
	
	/**
	 * A null card removes all five card keys, so getBankCard then returns "" for each of them.
	 */
	public static void setBankCard(BankCard bankCard) {
		if (bankCard == null) {
			remove(Identification_Id);
			remove(Bank_Name);
			remove(Branch_Name);
			remove(Bank_Number);
			remove(Bank_Address);
		} else {
			putString(Identification_Id, bankCard.IdentificationId);
			putString(Bank_Name, bankCard.BankName);
			putString(Branch_Name, bankCard.OpeningBankName);
			putString(Bank_Number, bankCard.BankNumber);
			putString(Bank_Address, bankCard.BankAddress);
		}
	}
	
	public static BankCard getBankCard() {
		BankCard bankCard = new BankCard();
		// The card's DoctorId is never stored; it is always taken from the saved user id.
		bankCard.DoctorId = getUserId();
		bankCard.IdentificationId = getString(Identification_Id, "");
		bankCard.BankName = getString(Bank_Name, "");
		bankCard.OpeningBankName = getString(Branch_Name, "");
		bankCard.BankNumber = getString(Bank_Number, "");
		bankCard.BankAddress = getString(Bank_Address, "");
		
		return bankCard;
	}
	
	/**
	 * commit() writes synchronously and returns whether it succeeded, so values re-put right after
	 * a call see an empty file.
	 */
	public static boolean removeAll() {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.clear();
		return editor.commit();
	}

	/**
	 * "user_name"/"password" are separate keys from User_Name, which saveDoctor writes; only these
	 * two literal keys survive the wipe.
	 */
	public static void removeAllExceptUserNameAndPswd() {
		String user_name = getString("user_name", "");
		String password = getString("password", "");
		removeAll();
		putString("user_name", user_name);
		putString("password", password);
	}

	public static void saveUserNameAndPswd(String name, String pswd) {
		putString("user_name", name);
		putString("password", pswd);
	}

	public static void remove(String key) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.remove(key);
		editor.apply();
	}

	/**
	 * The editor always applies clear() before the puts it holds, so the kept flag survives even
	 * though it is added after clear. Saved login name and password are not kept.
	 */
	public static void removeUserInfo() {
		boolean isInitProfile = getBool(ISINIT_PROFILE, false); // 保存是否完善信息的属性
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.clear();
		editor.putBoolean(ISINIT_PROFILE, isInitProfile);
		editor.apply();
	}

	/**
	 * Same as removeAllExceptUserNameAndPswd, but the profile-initialised flag is carried over as
	 * well.
	 */
	public static void removeUserInfoExceptUserNameAndPswd() {
		String user_name = getString("user_name", "");
		String password = getString("password", "");
		boolean isInitProfile = getBool(ISINIT_PROFILE, false);
		removeAll();
		putString("user_name", user_name);
		putString("password", password);
		putBool(ISINIT_PROFILE, isInitProfile);
	}
	
	/**
	 * Returns null if no filter was saved or if it is older than 360,000 ms (six minutes). A
	 * missing timestamp reads as 0 and so always counts as expired. Expired filters are also
	 * deleted.
	 */
	public static Group getLastFilterOptions() {
		Group group = null;
		long lastTime = LocalConfig.getLong(LAST_FILTER_TIME, 0);
		long nowTime = System.currentTimeMillis();
		// 筛选条件保存6分钟
		if (nowTime - lastTime > 360000L) {
			removeFilterOptions();
		} else {
			// For example, options saved at time T and read at T+300,000 ms are rebuilt here; read
			// at T+400,000 ms they are not.
			group = new Group();
			group.Source = getInt(FILTER_SOURCE, -1);
			group.Gender = getInt(FILTER_GENDER, -1);
			group.AskTime = getInt(FILTER_ASKTIME, 0);
			group.Age = getString(FILTER_AGE, "0");
			group.DiagnosisIdList = getString(FILTER_DIAGNOSIS, "");
		}
		return group;
	}
	
	/**
	 * A null argument is ignored. Otherwise the old keys are cleared and the current time is
	 * stamped, which starts a new six-minute window.
	 */
	public static void setLastFilterOptions(Group options) {
		if (options != null) {
			removeFilterOptions();
			LocalConfig.putLong(LAST_FILTER_TIME, System.currentTimeMillis());
			LocalConfig.putInt(FILTER_SOURCE, options.Source);
			LocalConfig.putInt(FILTER_GENDER, options.Gender);
			LocalConfig.putInt(FILTER_ASKTIME, options.AskTime);
			LocalConfig.putString(FILTER_AGE, options.Age);
			LocalConfig.putString(FILTER_DIAGNOSIS, options.DiagnosisIdList);
		}
	}
	
	public static void removeFilterOptions() {
		remove(LAST_FILTER_TIME);
		remove(FILTER_SOURCE);
		remove(FILTER_GENDER);
		remove(FILTER_ASKTIME);
		remove(FILTER_AGE);
		remove(FILTER_DIAGNOSIS);
		
	}
}
