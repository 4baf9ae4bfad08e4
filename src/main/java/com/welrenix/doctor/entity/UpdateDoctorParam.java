/*
 * Holds the fields of a doctor-profile update and turns them into a JSON request body, leaving out
 * each field that still holds its "do not submit" value. toString builds the body through
 * generateParam, while toStringNative goes through generateParamNative, which starts from the same
 * object and adds DepartmentName and ProfessionTitleId. Integer fields use -1 to mean skip, and
 * string fields are skipped when null or empty. DoctorId is written every time.
 */
package com.welrenix.doctor.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDoctorParam {
    public int DoctorId;//医生ID

    public int RegId = -1;//推送ID，-1：不提交

    public int IsOpenNQPush = -1;//是否开启消息推送，-1：不提交

    public int IsAcceptSpecial = -1;//是否接受专属患者，-1：不提交

    public int IsAddRegister = -1;//是否添加号源，-1：不提交

    public String PushToken;//推送Token

    public int DepartmentId = -1; //科室ID
    public int SecondDepartmentId = -1; //二级科室ID
    public String DepartmentName;
    public int HospitalId = -1;
    public String HospitalName;
    public int ProfessionTitleId = -1; //职称ID
    public String ProfessionTitle;
    public String Head;
    public String NickName;

    public UpdateDoctorParam() {
    }

    @Override
    public String toString() {
        // Starts with Object.toString so that a JSONException still leaves a string to return.
        String result = super.toString();
        try {
            result = generateParam().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public String toStringNative() {

        // Unlike toString, a JSON failure here gives the empty object text {} instead of
        // Object.toString.
        String result = "{}";
        try {
            result = generateParamNative().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


    private JSONObject generateParamNative() throws JSONException {
        JSONObject jsonObject = generateParam();
        if (jsonObject != null) {
            // These two keys are sent only in the native body, and ProfessionTitleId is sent at 0
            // or above.
            if (!TextUtils.isEmpty(DepartmentName))
                jsonObject.put("DepartmentName", DepartmentName);
            if (ProfessionTitleId >= 0)
                jsonObject.put("ProfessionTitleId", ProfessionTitleId);

        }
        return jsonObject;
    }

    private JSONObject generateParam() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("DoctorId", DoctorId);
        if (RegId >= 0) {
            jsonObject.put("RegId", RegId);
        }
        if (IsOpenNQPush >= 0) {
            jsonObject.put("IsOpenNQPush", IsOpenNQPush);
        }
        if (IsAcceptSpecial >= 0) {
            jsonObject.put("IsAcceptSpecial", IsAcceptSpecial);
        }
        if (IsAddRegister >= 0) {
            jsonObject.put("IsAddRegister", IsAddRegister);
        }
        if (!TextUtils.isEmpty(PushToken)) {
            jsonObject.put("PushToken", PushToken);
        }
        // The two department IDs must be above zero, so 0 is skipped just like -1, while
        // HospitalId at 0 is still sent.
        if (DepartmentId > 0) {
            jsonObject.put("DepartmentId", DepartmentId);
        }
        if (SecondDepartmentId > 0) {
            jsonObject.put("SecondDepartmentId", SecondDepartmentId);
        }
        if (HospitalId >= 0) {
            jsonObject.put("HospitalId", HospitalId);
        }
        if (!TextUtils.isEmpty(HospitalName)) {
            jsonObject.put("HospitalName", HospitalName);
        }
        if (!TextUtils.isEmpty(ProfessionTitle)) {
            jsonObject.put("ProfessionTitle", ProfessionTitle);
        }
        if (!TextUtils.isEmpty(Head)) {
            jsonObject.put("Head", Head);
        }
        if (!TextUtils.isEmpty(NickName)) {
            jsonObject.put("NickName", NickName);
        }

        return jsonObject;
    }
}
