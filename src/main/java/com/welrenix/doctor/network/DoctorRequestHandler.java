/*
 * Builds and sends the doctor client's server calls. Each public method turns its arguments, or a
 * param object's toString(), into a JSON text and wraps it with the inherited generateNetAction
 * under a fixed action name. It then hands the request to a new HttpSyncHandler together with the
 * caller's listener and one of three result readers: a result class, a Gson TypeToken for lists,
 * or a custom ResultJsonParser. Callers get the shared instance through newInstance, whose
 * constructor sets the static HttpSyncHandler.isEncryptEnable flag process-wide. Many methods read
 * the logged-in doctor's id, department or token from LocalConfig instead of taking them as
 * arguments, and free text passes through jsonEscape before it lands inside a quoted JSON field.
 */
package com.welrenix.doctor.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.welrenix.doctor.common.Constants;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.AddNumParam;
import com.welrenix.doctor.entity.AddNumSettingData;
import com.welrenix.doctor.entity.AddNumUnReadMsgResult;
import com.welrenix.doctor.entity.AuthResult;
import com.welrenix.doctor.entity.BankCard;
import com.welrenix.doctor.entity.BannerResult;
import com.welrenix.doctor.entity.ClaimDuduQuestionResult;
import com.welrenix.doctor.entity.ClinicRequestInfo;
import com.welrenix.doctor.entity.DiagnosisList;
import com.welrenix.doctor.entity.DoctorActivity;
import com.welrenix.doctor.entity.DuduOrder;
import com.welrenix.doctor.entity.Evaluate;
import com.welrenix.doctor.entity.FlashActivity;
import com.welrenix.doctor.entity.GetClinicRequestDetailInfoParam;
import com.welrenix.doctor.entity.GetClinicRequestInfoParam;
import com.welrenix.doctor.entity.GetDimensionalResult;
import com.welrenix.doctor.entity.GetGroupListResult;
import com.welrenix.doctor.entity.GetMedicalHistoryResult;
import com.welrenix.doctor.entity.GetPatientInfoParam;
import com.welrenix.doctor.entity.GetPatientResult;
import com.welrenix.doctor.entity.GetQuestionListResult;
import com.welrenix.doctor.entity.GetQuestionParam;
import com.welrenix.doctor.entity.GroupParam;
import com.welrenix.doctor.entity.InfoList;
import com.welrenix.doctor.entity.InitInfo;
import com.welrenix.doctor.entity.InsureParam;
import com.welrenix.doctor.entity.InviteInfoResult;
import com.welrenix.doctor.entity.InvitedRequestInfo;
import com.welrenix.doctor.entity.IsPhoneRegResult;
import com.welrenix.doctor.entity.MedicalInfo;
import com.welrenix.doctor.entity.MedicalRecord;
import com.welrenix.doctor.entity.ModifyGroupResult;
import com.welrenix.doctor.entity.Notice;
import com.welrenix.doctor.entity.NullResult;
import com.welrenix.doctor.entity.NumBookInfo;
import com.welrenix.doctor.entity.PatientInfo;
import com.welrenix.doctor.entity.RegisterParam;
import com.welrenix.doctor.entity.RejectParam;
import com.welrenix.doctor.entity.SearchPatientResult;
import com.welrenix.doctor.entity.SendNoticeParam;
import com.welrenix.doctor.entity.SetOfflineTimeParam;
import com.welrenix.doctor.entity.SetOfflineTimeParamV2;
import com.welrenix.doctor.entity.SignedInfo;
import com.welrenix.doctor.entity.StatusResult;
import com.welrenix.doctor.entity.Template;
import com.welrenix.doctor.entity.UnReadMessage;
import com.welrenix.doctor.entity.UpdateDiagnosisResult;
import com.welrenix.doctor.entity.UpdateDoctorInfoParam;
import com.welrenix.doctor.entity.UpdateDoctorParam;
import com.welrenix.doctor.entity.UpdateDrugResult;
import com.welrenix.doctor.entity.UpdateExamResult;
import com.welrenix.doctor.entity.UpdateLocationParam;
import com.welrenix.doctor.entity.UpdateStatusParam;
import com.welrenix.doctor.entity.UpdateTreatmentResult;
import com.welrenix.doctor.entity.UploadAuthParam;
import com.welrenix.doctor.entity.WebUrlResult;
import com.welrenix.doctor.entity.WorkbenchInfo;
import com.welrenix.library.entity.AccountParam;
import com.welrenix.library.entity.Department;
import com.welrenix.library.entity.Doctor;
import com.welrenix.library.entity.Group;
import com.welrenix.library.entity.Header;
import com.welrenix.library.entity.Hospital;
import com.welrenix.library.entity.NumApply;
import com.welrenix.library.entity.NumApplyV2;
import com.welrenix.library.entity.PriceItem;
import com.welrenix.library.entity.Question;
import com.welrenix.library.entity.Reply;
import com.welrenix.library.entity.RequestMultipartParam;
import com.welrenix.library.entity.RequestParam;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.ResultCommon;
import com.welrenix.library.entity.ResultJsonParser;
import com.welrenix.library.entity.ResultParam;
import com.welrenix.library.entity.RewardDetail;
import com.welrenix.library.entity.SpecialtyResult;
import com.welrenix.library.entity.VersionUpdateResult;
import com.welrenix.library.network.BaseRequestHandler;
import com.welrenix.library.network.CommonRequestHandler;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.DeviceUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits mContext, mGson, generateNetAction and getHeader from BaseRequestHandler, and uses all
 * of them throughout. It overrides only getClientType and getToken; every other member here is a
 * request builder or a helper for one.
 */
public final class DoctorRequestHandler extends BaseRequestHandler
{

    /**
     * Page length sent as Length by getSearchMyUsersListDoc and getClinicRequestInfoByType.
     * Changing it changes how many rows those two requests ask for. getDoctorRewardList uses its
     * own literal 20, so this value does not reach that method.
     */
    public static final int PAGESIZE = 20;
    /**
     * Holds the instance that newInstance hands out. It is built from an application context only,
     * so keeping it in a static field does not pin any Activity in memory.
     */
    private static DoctorRequestHandler singleton;

    public static DoctorRequestHandler newInstance(Context context)
    {
        // The argument is switched to the application context before anything else, so even a call
        // made with an Activity stores a context that lives as long as the process.
        context = context.getApplicationContext();
        // Only the first call builds the handler. Every later call returns the stored object and
        // ignores the context it was given.
        if(singleton == null){
            synchronized(CommonRequestHandler.class){
                singleton = new DoctorRequestHandler(context);
            }
        }
        return singleton;
    }

    private DoctorRequestHandler(Context context)
    {
        // The context goes to the base class first, because the inherited request helpers read
        // mContext.
        super(context);
        try{
            // Sets a static flag, so the choice applies to every HttpSyncHandler in the process,
            // not just the ones this class creates. The flag is true when the installed version
            // code is greater than 16 and false otherwise.
            HttpSyncHandler.isEncryptEnable = DeviceUtils.getVersionCode(context) > 16;
        }catch(PackageManager.NameNotFoundException e){
            // If the package lookup fails, the flag keeps whatever value it already had and only
            // the stack trace is printed. Construction still completes.
            e.printStackTrace();
        }
    }
    
    /**
     * Supplies the base class with the fixed client label doctor.
     */
    @Override
    public String getClientType()
    {
        return "doctor";
    }
    
    /**
     * Reads the token from LocalConfig on every call rather than caching it, so a token stored
     * after login is seen by the next request. getDoctorInfo also places this same stored token
     * inside its JSON body.
     */
    @Override
    public String getToken()
    {
        String token = LocalConfig.getUserToken();
        return token;
    }

    /**
     * Prepares text to sit between quotes in a hand-built JSON string. JSONObject.quote escapes
     * quotes, backslashes and control characters and wraps the result in quotes, and the substring
     * then strips those outer quotes. For example, the input He said "hi" becomes He said \"hi\",
     * and a newline becomes a backslash followed by n. A null input returns null, and
     * String.format then prints the four letters null between the quotes, so the server receives
     * the string "null" rather than a JSON null.
     */
    private static String jsonEscape(String value)
    {
        if(value == null){
            return null;
        }
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Older login that also sends PushToken. All three values are escaped, and the reply is parsed
     * into a Doctor.
     */
    @Deprecated
    public void doctorLogin(String name, String pwd, String token, HttpSyncHandler.OnResponseListener<Doctor> onResponseListener)
    {
        String param = String.format("{\"UserName\":\"%s\",\"Password\":\"%s\", \"PushToken\":\"%s\"}",
                jsonEscape(name), jsonEscape(pwd), jsonEscape(token));
        RequestParam requestParam = generateNetAction("doctorLogin", param);
        HttpSyncHandler<Doctor> handler = new HttpSyncHandler<Doctor>(mContext, onResponseListener, Doctor.class);
        handler.sendRequest(requestParam);
    }
    
    public void doctorLogin(String name, String pswd, HttpSyncHandler.OnResponseListener<Doctor> onResponseListener)
    {
        // Sends only the escaped UserName and Password to the doctorLogin action and parses the
        // reply into a Doctor. A push token can be sent afterwards with updatePushToken.
        String param = String.format("{\"UserName\":\"%s\",\"Password\":\"%s\"}",
                jsonEscape(name), jsonEscape(pswd));

        RequestParam requestParam = generateNetAction("doctorLogin", param);
        HttpSyncHandler<Doctor> handler = new HttpSyncHandler<Doctor>(mContext, onResponseListener, Doctor.class);
        handler.sendRequest(requestParam);
    }

    @Deprecated
    public void doctorRegister(RegisterParam doc, HttpSyncHandler.OnResponseListener<ResultParam> onResponseListener)
    {
        // The body is whatever RegisterParam.toString() produces, so that method alone decides the
        // JSON this older registration sends.
        RequestParam requestParam = generateNetAction("doctorRegister", doc.toString());
        HttpSyncHandler<ResultParam> handler = new HttpSyncHandler<ResultParam>(mContext, onResponseListener, ResultParam.class);
        handler.sendRequest(requestParam);
    }
    
    public void doctorRegister(String name ,String smsCode , String pswd, HttpSyncHandler.OnResponseListener<ResultParam> onResponseListener)
    {
        // The JSON field order (name, password, SMS code) differs from the parameter order (name,
        // code, password). All three values are escaped.
        String param = String.format("{\"UserName\":\"%s\",\"Password\":\"%s\", \"SmsCode\":\"%s\"}",jsonEscape(name),jsonEscape(pswd),jsonEscape(smsCode));
        RequestParam requestParam = generateNetAction("doctorRegister", param);
        HttpSyncHandler<ResultParam> handler = new HttpSyncHandler<ResultParam>(mContext, onResponseListener, ResultParam.class);
        handler.sendRequest(requestParam);
    }

    public void doctorLogout(int doctorId, HttpSyncHandler.OnResponseListener<ResultParam> onResponseListener)
    {
        // DoctorId is written with %d, so it arrives as a bare JSON number, for example
        // {"DoctorId":42}.
        RequestParam requestParam = generateNetAction("doctorLogout", String.format("{\"DoctorId\":%d}", doctorId));
        HttpSyncHandler<ResultParam> handler = new HttpSyncHandler<ResultParam>(mContext, onResponseListener, ResultParam.class);
        handler.sendRequest(requestParam);
    }

    public void getDoctorInitInfo(HttpSyncHandler.OnResponseListener<ArrayList<InitInfo>> onResponseListener)
    {
        // Sends an empty JSON object. The TypeToken carries the element type so Gson can build an
        // ArrayList of InitInfo; a plain ArrayList.class would lose that type to erasure.
        RequestParam requestParam = generateNetAction("getDoctorInitInfo", "{}");
        HttpSyncHandler<ArrayList<InitInfo>> handler = new HttpSyncHandler<ArrayList<InitInfo>>(mContext, onResponseListener, new TypeToken<ArrayList<InitInfo>>(){}.getType());
        handler.sendRequest(requestParam);
    }

    public void getDoctorDetail(int doctorId, int userId, HttpSyncHandler.OnResponseListener<Doctor> onResponseListener)
    {
        // Built by string concatenation instead of String.format, with both ids as bare numbers.
        // The action sent is getDoctorShow, not a name matching this method.
        String param = "{\"DoctorId\":" +doctorId +",\"UserId\":" +userId +"}";
        RequestParam requestParam = generateNetAction("getDoctorShow", param);
        HttpSyncHandler<Doctor> handler = new HttpSyncHandler<Doctor>(mContext, onResponseListener, Doctor.class);
        handler.sendRequest(requestParam);
    }

    /**
     * 更新个推cid
     * @param UserId
     * @param pushToken
     */
    public void updatePushToken(int UserId, String pushToken, HttpSyncHandler.OnResponseListener<Doctor> listener){
        // Puts the same id into both DoctorId and RegId, adds the push token, and reuses
        // doctorUpdate. The reply is therefore parsed as a Doctor, like any other profile update.
        UpdateDoctorParam param = new UpdateDoctorParam();
        param.DoctorId = UserId;
        param.RegId = UserId;
        param.PushToken = pushToken;
        doctorUpdate(param, listener);
    }

    public void getDoctorQuestionList(GetQuestionParam param, HttpSyncHandler.OnResponseListener<GetQuestionListResult> onResponseListener)
    {
        // Filters and paging come entirely from GetQuestionParam.toString(); this method adds
        // nothing to the body.
        RequestParam requestParam = generateNetAction("getDoctorQuestionList", param.toString());
        HttpSyncHandler<GetQuestionListResult> handler = new HttpSyncHandler<GetQuestionListResult>(mContext, onResponseListener, GetQuestionListResult.class);
        handler.sendRequest(requestParam);
    }

    public void claimQuestion(int doctorId, int questionId, HttpSyncHandler.OnResponseListener<Integer> onResponseListener)
    {
        // %s on an int prints the same digits as %d, so both ids arrive as bare numbers.
        // generateIntegerParser pulls ResultResponse.Result out as the Integer payload. If that
        // object lacks Result, the parser throws JSONException.
        RequestParam requestParam = generateNetAction("claimQuestion", String.format("{\"DoctorId\":%s, \"QuestionId\":%s}", doctorId, questionId));
        HttpSyncHandler<Integer> handler = new HttpSyncHandler<Integer>(mContext, onResponseListener, generateIntegerParser("Result"));
        handler.sendRequest(requestParam);
    }

    public void claimSpecialQuestion(int doctorId, int questionId, int userId, HttpSyncHandler.OnResponseListener<Integer> onResponseListener)
    {
        // Same as claimQuestion with an extra UserId and the claimSpecialQuestion action. The
        // Integer payload again comes from ResultResponse.Result.
        RequestParam requestParam = generateNetAction("claimSpecialQuestion", String.format("{\"DoctorId\":%s, \"QuestionId\":%s, \"UserId\":%s}", doctorId, questionId, userId));
        HttpSyncHandler<Integer> handler = new HttpSyncHandler<Integer>(mContext, onResponseListener, generateIntegerParser("Result"));
        handler.sendRequest(requestParam);
    }

    public void updateQuestionStatus(UpdateStatusParam param, HttpSyncHandler.OnResponseListener<ResultParam> onResponseListener) {
        // The body is UpdateStatusParam.toString(), and the reply is read as a ResultParam.
        RequestParam requestParam = generateNetAction("updateQuestionStatus", param.toString());
        HttpSyncHandler<ResultParam> handler = new HttpSyncHandler<ResultParam>(mContext, onResponseListener, ResultParam.class);
        handler.sendRequest(requestParam);
    }

    public void reportQuestion(int questionId, int doctorId,
                               HttpSyncHandler.OnResponseListener<ResultParam> onResponseListener) {
        // The parameters come as questionId then doctorId, but the JSON lists DoctorId first.
        // Swapping the two at a call site still compiles, because both are int.
        RequestParam requestParam = generateNetAction("reportQuestion", String.format("{\"DoctorId\":%s, \"QuestionId\":%s}", doctorId, questionId));
        HttpSyncHandler<ResultParam> handler = new HttpSyncHandler<ResultParam>(mContext, onResponseListener, ResultParam.class);
        handler.sendRequest(requestParam);
    }

    public void getTemplateList(int doctorID, int type, int depId, HttpSyncHandler.OnResponseListener<ArrayList<Template>> onResponseListener)
    {
        // All three ids go in as bare numbers, and the reply list is built through a TypeToken.
        RequestParam requestParam = generateNetAction("getTemplateList", String.format("{\"DoctorId\":%s, \"Type\":%s, \"DepartmentId\":%s}", doctorID, type, depId));
        HttpSyncHandler<ArrayList<Template>> handler = new HttpSyncHandler<ArrayList<Template>>(mContext, onResponseListener, new TypeToken<ArrayList<Template>>(){}.getType());
        handler.sendRequest(requestParam);
    }

    public void submitTemplate(Template temp, HttpSyncHandler.OnResponseListener<Template> onResponseListener)
    {
        // Creates a template from Template.toString(). updateTemplate sends the same body to the
        // updateTemplate action, and both parse the reply back into a Template.
        RequestParam requestParam = generateNetAction("submitTemplate", temp.toString());
        HttpSyncHandler<Template> handler = new HttpSyncHandler<Template>(mContext, onResponseListener, Template.class);
        handler.sendRequest(requestParam);
    }

    public void updateTemplate(Template temp, HttpSyncHandler.OnResponseListener<Template> onResponseListener)
    {
        RequestParam requestParam = generateNetAction("updateTemplate", temp.toString());
        HttpSyncHandler<Template> handler = new HttpSyncHandler<Template>(mContext, onResponseListener, Template.class);
        handler.sendRequest(requestParam);
    }

    public void deleteTemplate(int doctorID, int templateId, HttpSyncHandler.OnResponseListener<ResultParam> onResponseListener)
    {
        // Sends nothing unless doctorID is positive and templateId is zero or more. On any other
        // input the listener is never called. For example, (5, 0) is sent, while (0, 7) or (5, -1)
        // is dropped without a callback.
        if(doctorID > 0 && templateId >= 0){
            RequestParam requestParam = generateNetAction("deleteTemplate", String.format("{\"DoctorId\":%s, \"TemplateId\":%s}", doctorID, templateId));
            HttpSyncHandler<ResultParam> handler = new HttpSyncHandler<ResultParam>(mContext, onResponseListener, ResultParam.class);
            handler.sendRequest(requestParam);
        }
    }

    public void getDoctorAccount(int doctorID, int month, int year,
                                 HttpSyncHandler.OnResponseListener<AccountParam> onResponseListener)
    {
        // Month and year are passed through exactly as given; nothing here checks their range.
        RequestParam requestParam = generateNetAction("getDoctorAccount", String.format("{\"DoctorId\":%s, \"Month\":%s, \"Year\":%s}", doctorID, month, year));
        HttpSyncHandler<AccountParam> handler = new HttpSyncHandler<AccountParam>(mContext, onResponseListener, AccountParam.class);
        handler.sendRequest(requestParam);
    }

    public void getUnreadQuantity(int userId,
                                  HttpSyncHandler.OnResponseListener<UnReadMessage> onResponseListener) {
        // ApplicantId is the user id given, while DepartmentId is whatever LocalConfig holds at
        // call time.
        RequestParam requestParam = generateNetAction("getUnreadQuantity",
                String.format("{\"ApplicantId\":%d,\"DepartmentId\":%d}", userId, LocalConfig.getDepId()).toString());
        HttpSyncHandler<UnReadMessage> handler = new HttpSyncHandler<UnReadMessage>(mContext, onResponseListener, UnReadMessage.class);
        handler.sendRequest(requestParam);
    }

    public void getDoctorInfo(int userId, HttpSyncHandler.OnResponseListener<Doctor> onResponseListener) {

        // Uses userId for both UserId and DoctorId, and puts the token LocalConfig currently holds
        // into the body as Token.
        String param = String.format("{\"UserId\":%d,\"DoctorId\":%d,\"Token\":\"%s\"}", userId, userId, LocalConfig.getUserToken());
        RequestParam requestParam = generateNetAction("getDoctorInfo", param);
        HttpSyncHandler<Doctor> handler = new HttpSyncHandler<Doctor>(mContext, onResponseListener, Doctor.class);
        handler.sendRequest(requestParam);
    }

    public void getQuestionsInfo(int questionId, HttpSyncHandler.OnResponseListener<Question> listener){
        // Convenience overload: the doctor id is taken from LocalConfig.getUserId() at call time.
        getQuestionsInfo(questionId, LocalConfig.getUserId(), listener);
    }
    public void getQuestionsInfo(int questionId, int docId, HttpSyncHandler.OnResponseListener<Question> onResponseListener) {

        // QuestionId is written inside quotes, so it arrives as a JSON string, while DoctorId
        // stays a bare number.
        RequestParam requestParam = generateNetAction("getQuestionInfo", String.format("{\"QuestionId\":\"%s\", \"DoctorId\":%s}", questionId, docId));
        HttpSyncHandler<Question> handler = new HttpSyncHandler<Question>(mContext, onResponseListener, Question.class);
        handler.sendRequest(requestParam);
    }

    public void updateDrugsInfo(long updateTime, int depId,
                                HttpSyncHandler.OnResponseListener<UpdateDrugResult> onResponseListener) {

        // Incremental sync body. The long updateTime is placed inside quotes, so 1500 becomes
        // "UpdateTime":"1500", and the department is a bare number. updateDiagnosisInfo,
        // updateExamination and updateOfflineTreatment build the identical body and differ only in
        // action name and result class.
        String param = String.format("{\"UpdateTime\":\"%s\", \"DepartmentId\":%s}", updateTime, depId);
        RequestParam requestParam = generateNetAction("updateDrugsInfo", param);
        HttpSyncHandler<UpdateDrugResult> handler = new HttpSyncHandler<UpdateDrugResult>(mContext, onResponseListener, UpdateDrugResult.class);
        handler.sendRequest(requestParam);
    }

    public void updateDiagnosisInfo(long updateTime, int depId,
                                    HttpSyncHandler.OnResponseListener<UpdateDiagnosisResult> onResponseListener) {

        // Same body as updateDrugsInfo, with the reply parsed into an UpdateDiagnosisResult.
        String param = String.format("{\"UpdateTime\":\"%s\", \"DepartmentId\":%s}", updateTime, depId);
        RequestParam requestParam = generateNetAction("updateDiagnosisInfo", param);
        HttpSyncHandler<UpdateDiagnosisResult> handler = new HttpSyncHandler<UpdateDiagnosisResult>(mContext, onResponseListener, UpdateDiagnosisResult.class);
        handler.sendRequest(requestParam);
    }

    public void updateExamination(long updateTime, int depId,
                                  HttpSyncHandler.OnResponseListener<UpdateExamResult> onResponseListener)
    {

        // Same body as updateDrugsInfo, with the reply parsed into an UpdateExamResult.
        String param = String.format("{\"UpdateTime\":\"%s\", \"DepartmentId\":%s}", updateTime, depId);
        RequestParam requestParam = generateNetAction("updateExamination", param);
        HttpSyncHandler<UpdateExamResult> handler = new HttpSyncHandler<UpdateExamResult>(mContext, onResponseListener, UpdateExamResult.class);
        handler.sendRequest(requestParam);
    }

    public void updateOfflineTreatment(long updateTime, int depId,
                                       HttpSyncHandler.OnResponseListener<UpdateTreatmentResult> onResponseListener) {

        // Same body as updateDrugsInfo, with the reply parsed into an UpdateTreatmentResult.
        String param = String.format("{\"UpdateTime\":\"%s\", \"DepartmentId\":%s}", updateTime, depId);
        RequestParam requestParam = generateNetAction("updateOfflineTreatment", param);
        HttpSyncHandler<UpdateTreatmentResult> handler = new HttpSyncHandler<UpdateTreatmentResult>(mContext, onResponseListener, UpdateTreatmentResult.class);
        handler.sendRequest(requestParam);
    }

    /**
     * Builds a parser that keeps the standard reply envelope but replaces its payload with one int
     * read from ResultResponse. For example, with paraName Quantity and the reply
     * {"ErrorCode":0,"ResultResponse":{"Quantity":4}}, mResultResponse becomes 4. paraName is
     * captured per call, so each request chooses its own field.
     */
    private ResultJsonParser<Integer> generateIntegerParser(final String paraName)
    {
        return new ResultJsonParser<Integer>()
        {
            @Override
            public ResponseResult<Integer> parse(String json)
                    throws JSONException
            {
                // Gson fills the envelope fields such as ErrorCode into a raw ResponseResult. The
                // payload is then set by hand, because a raw class gives Gson no element type to
                // work with.
                ResponseResult<Integer> rp = mGson.fromJson(json, ResponseResult.class);
                // The substring test is only a cheap pre-check: it also matches when the word
                // appears anywhere else in the text, so optJSONObject must still confirm that an
                // object is present. When ResultResponse is missing, null or not an object, the
                // payload stays as Gson left it. getInt throws JSONException when paraName is
                // absent or cannot be converted to an int, and that exception leaves parse.
                if(json.contains("ResultResponse")){
                    JSONObject response = new JSONObject(json).optJSONObject("ResultResponse");
                    if(response != null)
                        rp.mResultResponse = response.getInt(paraName);
                }
                return rp;
            }
        };
    }

    private ResultJsonParser<String> generateStringParser(final String paraName)
    {
        return new ResultJsonParser<String>()
        {
            @Override
            public ResponseResult<String> parse(String json)
                    throws JSONException
            {
                ResponseResult<String> rp = mGson.fromJson(json, ResponseResult.class);
                if(json.contains("ResultResponse")){
                    JSONObject response = new JSONObject(json).optJSONObject("ResultResponse");
                    if(response != null)
                        rp.mResultResponse = response.getString(paraName);
                }
                return rp;
            }
        };
    }

    public void checkSign(int doctorId, HttpSyncHandler.OnResponseListener<Integer> onResponseListener)
    {

        // UserId carries the doctor id as a bare number, and the Integer payload comes from
        // ResultResponse.Result.
        RequestParam requestParam = generateNetAction("checkSign", String.format("{\"UserId\":%s}", doctorId));
        HttpSyncHandler<Integer> handler = new HttpSyncHandler<Integer>(mContext, onResponseListener, generateIntegerParser("Result"));
        handler.sendRequest(requestParam);
    }

    public void submitSign(int userId, HttpSyncHandler.OnResponseListener<String> onResponseListener)
    {

        // Unlike checkSign, UserId is placed inside quotes here, so it arrives as a JSON string.
        // The reply is parsed as a plain String.
        String param = String.format("{\"UserId\":\"%s\"}", userId);
        RequestParam requestParam = generateNetAction("submitSign", param);
        HttpSyncHandler<String> handler = new HttpSyncHandler<String>(mContext, onResponseListener, String.class);
        handler.sendRequest(requestParam);
    }

    public void getSignQuantity(int userId, HttpSyncHandler.OnResponseListener<Integer> onResponseListener) {

        String param = String.format("{\"UserId\":\"%s\"}", userId);
        RequestParam requestParam = generateNetAction("getSignQuantity", param);
        // The Integer payload comes from ResultResponse.Quantity.
        HttpSyncHandler<Integer> handler = new HttpSyncHandler<Integer>(mContext, onResponseListener, generateIntegerParser("Quantity"));
        handler.sendRequest(requestParam);
    }

    public void doctorUpdate(UpdateDoctorParam param, HttpSyncHandler.OnResponseListener<Doctor> listener){

        // Shared with updatePushToken. Only what UpdateDoctorParam.toString() writes reaches the
        // server, and the reply is parsed as the updated Doctor.
        RequestParam requestParam = generateNetAction("doctorUpdate", param.toString());
        HttpSyncHandler<Doctor> handler = new HttpSyncHandler<>(mContext, listener, Doctor.class);
        handler.sendRequest(requestParam);
    }

    public void getContentList(int type, int doctorId, int depId, int classId,String level,
                               HttpSyncHandler.OnResponseListener<ArrayList<InfoList>> onResponseListener) {
        // Every value is placed inside quotes, so numbers arrive as JSON strings; for example,
        // classId 3 becomes "ClassId":"3". No paging fields are sent.
        String param = String.format("{\"Type\":\"%s\", \"DoctorId\":\"%d\", \"DepartmentId\":\"%s\", \"ClassId\":\"%s\",\"DoctorLevel\":\"%s\"}",
                type, doctorId, depId, classId,level);
        RequestParam requestParam = generateNetAction("getListByDoctor", param);
        HttpSyncHandler<ArrayList<InfoList>> handler = new HttpSyncHandler<>(mContext, onResponseListener, new TypeToken<ArrayList<InfoList>>(){}.getType());
        handler.sendRequest(requestParam);
    }

    public void getContentListV2(int type, int doctorId, int depId, int classId,String level,int pageSize, int start,
                               HttpSyncHandler.OnResponseListener<ArrayList<InfoList>> onResponseListener) {
        // Same action and fields as getContentList, plus Length taken from pageSize and Start
        // taken from start. The trailing format arguments must stay in the same order as these two
        // placeholders.
        String param = String.format("{\"Type\":\"%s\", \"DoctorId\":\"%d\", \"DepartmentId\":\"%s\", \"ClassId\":\"%s\",\"DoctorLevel\":\"%s\",\"Length\":\"%s\",\"Start\":\"%s\"}",
                type, doctorId, depId, classId,level,pageSize, start);
        RequestParam requestParam = generateNetAction("getListByDoctor", param);
        HttpSyncHandler<ArrayList<InfoList>> handler = new HttpSyncHandler<>(mContext, onResponseListener, new TypeToken<ArrayList<InfoList>>(){}.getType());
        handler.sendRequest(requestParam);
    }

    public void TTT(int type, int doctorId, int depId, int classId,String level,int pageSize, int start,
                               HttpSyncHandler.OnResponseListener<ArrayList<DiagnosisList>> onResponseListener) {
        // Sends exactly the body and action that getContentListV2 sends, but has the reply list
        // parsed into DiagnosisList elements instead of InfoList.
        String param = String.format("{\"Type\":\"%s\", \"DoctorId\":\"%d\", \"DepartmentId\":\"%s\", \"ClassId\":\"%s\",\"DoctorLevel\":\"%s\",\"Length\":\"%s\",\"Start\":\"%s\"}",
                type, doctorId, depId, classId,level,pageSize, start);
        RequestParam requestParam = generateNetAction("getListByDoctor", param);
        HttpSyncHandler<ArrayList<DiagnosisList>> handler = new HttpSyncHandler<>(mContext, onResponseListener, new TypeToken<ArrayList<DiagnosisList>>(){}.getType());
        handler.sendRequest(requestParam);
    }

    public void getEvaluateList(int docId, int start, int length, int type,
                                HttpSyncHandler.OnResponseListener<ArrayList<Evaluate>> onResponseListener)
    {
        // Paging here uses StartPage and PageSize, not the Start and Length used by most other
        // lists. All three values are quoted.
        String param = String.format("{\"DoctorId\":\"%s\", \"StartPage\":\"%s\", \"PageSize\":\"%s\"}",
                docId, start, length);
        RequestParam requestParam;
        // Only type 1 selects getEffectAppraise. Every other value, including 0, 2 or a negative
        // number, selects getTrustAppraise.
        if(type == 1) {
            requestParam = generateNetAction("getEffectAppraise", param);
        }else {
            requestParam = generateNetAction("getTrustAppraise", param);
        }
        HttpSyncHandler<ArrayList<Evaluate>> handler = new HttpSyncHandler<ArrayList<Evaluate>>(mContext, onResponseListener, new TypeToken<ArrayList<Evaluate>>(){}.getType());
        handler.sendRequest(requestParam);
    }

    public void getTrustEvaluate(int docId, int qId, HttpSyncHandler.OnResponseListener<Evaluate> onResponseListener) {
        // Fetches the one trust evaluation tied to a question. Both ids are quoted, and the reply
        // is a single Evaluate.
        String param = String.format("{\"DoctorId\":\"%s\", \"QuestionId\":\"%s\"}",
                docId, qId);
        RequestParam requestParam = generateNetAction("getDoctorTrustByQuestionId", param);
        HttpSyncHandler<Evaluate> handler = new HttpSyncHandler<Evaluate>(mContext, onResponseListener, Evaluate.class);
        handler.sendRequest(requestParam);
    }

    public void submitOfflineMobile(int docId, String userNo,
                                    HttpSyncHandler.OnResponseListener<ResultParam> onResponseListener)
    {
        // The escaped userNo is sent as UserName and the doctor id as a quoted DoctorId.
        String param = String.format("{\"UserName\":\"%s\", \"DoctorId\":\"%s\"}", jsonEscape(userNo), docId);
        RequestParam requestParam = generateNetAction("submitOfflineMobile", param);
        HttpSyncHandler<ResultParam> handler = new HttpSyncHandler<ResultParam>(mContext, onResponseListener, ResultParam.class);
        handler.sendRequest(requestParam);
    }

    public void getOfflineNum(int docId, HttpSyncHandler.OnResponseListener<Integer> onResponseListener) {

        String param = String.format("{\"DoctorId\":\"%s\"}", docId);
        RequestParam requestParam = generateNetAction("getOfflineNum", param);
        // The Integer payload comes from ResultResponse.Num.
        HttpSyncHandler<Integer> handler = new HttpSyncHandler<Integer>(mContext, onResponseListener, generateIntegerParser("Num"));
        handler.sendRequest(requestParam);
    }

    public void getDepartmentList(int docId,
                                  HttpSyncHandler.OnResponseListener<ArrayList<Department>> onResponseListener)
    {

        // Overload without Type. The overload below adds Type as a quoted number and otherwise
        // sends the same action.
        String param = String.format("{\"DoctorId\":\"%s\"}", docId);
        RequestParam requestParam = generateNetAction("getDepartmentList", param);
        HttpSyncHandler<ArrayList<Department>> handler = new HttpSyncHandler<ArrayList<Department>>(mContext, onResponseListener, new TypeToken<ArrayList<Department>>(){}.getType());
        handler.sendRequest(requestParam);
    }

    public void getDepartmentList(int docId, int type,
                                  HttpSyncHandler.OnResponseListener<ArrayList<Department>> onResponseListener)
    {
        // Type is formatted with %d inside quotes, so it arrives as a JSON string.
        String param = String.format("{\"DoctorId\":\"%s\", \"Type\":\"%d\"}", docId, type);
        RequestParam requestParam = generateNetAction("getDepartmentList", param);
        HttpSyncHandler<ArrayList<Department>> handler = new HttpSyncHandler<ArrayList<Department>>(mContext, onResponseListener, new TypeToken<ArrayList<Department>>(){}.getType());
        handler.sendRequest(requestParam);
    }

    public void modifyPasswordForDoctor(int docId, String oldPwd, String newPwd, HttpSyncHandler.OnResponseListener<ResultParam> onResponseListener) {
        // Both passwords are escaped, so a quote or backslash inside them keeps the JSON well
        // formed. The old password goes as Password and the new one as NewPassword.
        String param = String.format("{\"DoctorId\":\"%s\", \"Password\":\"%s\", \"NewPassword\":\"%s\"}",
                docId, jsonEscape(oldPwd), jsonEscape(newPwd));
        RequestParam requestParam = generateNetAction("modifyPasswordForDoctor", param);
        HttpSyncHandler<ResultParam> handler = new HttpSyncHandler<ResultParam>(mContext, onResponseListener, ResultParam.class);
        handler.sendRequest(requestParam);
    }

    public void resetPasswordForDoctor(String phone, String sms, String newPwd, HttpSyncHandler.OnResponseListener<ResultParam> onResponseListener) {
        // Reset by SMS code for a user who is not logged in: no doctor id is sent, only the
        // escaped phone, code and new password.
        String param = String.format("{\"UserName\":\"%s\", \"SmsCode\":\"%s\", \"NewPassword\":\"%s\"}",
                jsonEscape(phone), jsonEscape(sms), jsonEscape(newPwd));
        RequestParam requestParam = generateNetAction("resetPasswordForDoctor", param);
        HttpSyncHandler<ResultParam> handler = new HttpSyncHandler<ResultParam>(mContext, onResponseListener, ResultParam.class);
        handler.sendRequest(requestParam);
    }

    public void getSmsCode(String userName, int type,HttpSyncHandler.OnResponseListener<ResultParam> onResponseListener)
    {
        // A null userName sends nothing, and the listener is never called. The name is inserted
        // without quotes or escaping, so it must already be a valid JSON value, such as a
        // digits-only phone number. type is a bare number.
        if(userName != null){
            String param = String.format("{\"UserName\":%s,\"Type\":%d}", userName, type);
            RequestParam requestParam = generateNetAction("getSmsCode", param);
            HttpSyncHandler<ResultParam> handler = new HttpSyncHandler<ResultParam>(mContext, onResponseListener, ResultParam.class);
            handler.sendRequest(requestParam);
        }
    }

    public void getDoctorPrice( int docId, HttpSyncHandler.OnResponseListener<PriceItem> onResponseListener) {

        // The doctor id is quoted, and the reply is read as a PriceItem.
        String param = String.format("{\"DoctorId\":\"%s\"}", docId);
        RequestParam requestParam = generateNetAction("getDoctorPrice", param);
        HttpSyncHandler<PriceItem> handler = new HttpSyncHandler<PriceItem>(mContext, onResponseListener, PriceItem.class);
        handler.sendRequest(requestParam);
    }

    public void rejectPayQuestion(RejectParam param,
                                  HttpSyncHandler.OnResponseListener<ResultParam> onResponseListener)
    {
        // A null param sends nothing and leaves the listener uncalled; otherwise the body is
        // RejectParam.toString().
        if(param != null){
            RequestParam requestParam = generateNetAction("rejectPayQuestion", param.toString());
            HttpSyncHandler<ResultParam> handler = new HttpSyncHandler<ResultParam>(mContext, onResponseListener, ResultParam.class);
            handler.sendRequest(requestParam);
        }
    }

    public void submitFeedback(String content, int SubmitterId, int role, HttpSyncHandler.OnResponseListener<String> onResponseListener)
    {

        // Content is escaped, while SubmitterId and SubmitterRole are bare numbers. The reply is
        // kept as a String.
        String param = String.format("{\"Content\":\"%s\",\"SubmitterId\":%d, \"SubmitterRole\":%d}", jsonEscape(content), SubmitterId, role);
        RequestParam requestParam = generateNetAction("submitFeedback", param);
        HttpSyncHandler<String> handler = new HttpSyncHandler<String>(mContext, onResponseListener, String.class);
        handler.sendRequest(requestParam);
    }

    public void getDoctorDimensional(int docId, HttpSyncHandler.OnResponseListener<GetDimensionalResult> onResponseListener) {

        // Type is fixed to weixin in the body; callers cannot pick another value through this
        // method.
        String param = String.format("{\"DoctorId\":\"%s\", \"Type\":\"weixin\"}", docId);
        RequestParam requestParam = generateNetAction("getDoctorDimensional", param);
        HttpSyncHandler<GetDimensionalResult> handler = new HttpSyncHandler<GetDimensionalResult>(mContext, onResponseListener, GetDimensionalResult.class);
        handler.sendRequest(requestParam);
    }

    public void applyCloseQuestion(int docId, int questionId, HttpSyncHandler.OnResponseListener<Reply> onResponseListener)
    {

        // The reply is parsed into a Reply object rather than a status.
        String param = String.format("{\"DoctorId\":\"%s\", \"QuestionId\":\"%d\"}", docId, questionId);
        RequestParam requestParam = generateNetAction("applyCloseQuestion", param);
        HttpSyncHandler<Reply> handler = new HttpSyncHandler<Reply>(mContext, onResponseListener, Reply.class);
        handler.sendRequest(requestParam);
    }

    public void checkDoctorRegisterInfo(String phone, String code,
                                        HttpSyncHandler.OnResponseListener<String> onResponseListener)
    {
        // Checks a phone and SMS code pair, with both values escaped.
        // checkSmsCodeOfDoctorRegisterStep sends the same action.
        String param = String.format("{\"UserName\":\"%s\", \"SmsCode\":\"%s\"}", jsonEscape(phone), jsonEscape(code));
        RequestParam requestParam = generateNetAction("checkDoctorRegisterInfo", param);
        HttpSyncHandler<String> handler = new HttpSyncHandler<String>(mContext, onResponseListener, String.class);
        handler.sendRequest(requestParam);
    }

    public void ignoreQuestion(int docId, int questionId,
                               HttpSyncHandler.OnResponseListener<String> onResponseListener) {

        String param = String.format("{\"DoctorId\":\"%s\", \"QuestionId\":\"%d\"}", docId, questionId);
        RequestParam requestParam = generateNetAction("ignoreQuestion", param);
        // Uses the two-argument HttpSyncHandler constructor, so no result class or parser is given
        // for this reply.
        HttpSyncHandler<String> handler = new HttpSyncHandler<String>(mContext, onResponseListener);
        handler.sendRequest(requestParam);
    }

    public void referQuestionDept(int questionId, int oldDepartment, int newDepartment, int doctorId,
								  HttpSyncHandler.OnResponseListener<ResultParam> onResponseListener)
    {

        // oldDepartment fills DepartmentId and newDepartment fills ReferDepartmentId. The format
        // arguments run doctorId, questionId, old, new, which differs from the parameter order.
        RequestParam requestParam = generateNetAction("referQuestionDept", String.format("{\"DoctorId\":%s, \"QuestionId\":%s, \"DepartmentId\":%s, \"ReferDepartmentId\":%s}", doctorId, questionId, oldDepartment, newDepartment));
        HttpSyncHandler<ResultParam> handler = new HttpSyncHandler<ResultParam>(mContext, onResponseListener, ResultParam.class);
        handler.sendRequest(requestParam);
    }

    public void searchMyPatients(GetPatientInfoParam param, HttpSyncHandler.OnResponseListener<GetPatientResult> onResponseListener)
    {

        // The body is GetPatientInfoParam.toString(), and the reply is a GetPatientResult.
        RequestParam requestParam = generateNetAction("searchMyPatients", param.toString());
        HttpSyncHandler<GetPatientResult> handler = new HttpSyncHandler<GetPatientResult>(mContext, onResponseListener, GetPatientResult.class);
        handler.sendRequest(requestParam);
    }

    public void getQuestionsBySubUserId(int docId, int userId, int subUserId,
                                        HttpSyncHandler.OnResponseListener<ArrayList<MedicalRecord>> onResponseListener)
    {

        // The doctor id is quoted with %s, while the user and sub-user ids use %d inside quotes;
        // all three arrive as JSON strings.
        String param = String.format("{\"DoctorId\":\"%s\", \"UserId\":\"%d\", \"SubUserId\":\"%d\"}",
                docId, userId, subUserId);
        RequestParam requestParam = generateNetAction("getQuestionsBySubUserId", param);
        // The reply list of MedicalRecord is built through a TypeToken so that the element type
        // survives.
        HttpSyncHandler<ArrayList<MedicalRecord>> handler = new HttpSyncHandler<ArrayList<MedicalRecord>>(mContext, onResponseListener, new TypeToken<ArrayList<MedicalRecord>>(){}.getType());
        handler.sendRequest(requestParam);
    }

    public void getTimeLineByQuestionId(int questionId, int userId, int docId, int subUserId,
                                        HttpSyncHandler.OnResponseListener<MedicalInfo> onResponseListener)
    {

        // All four ids are quoted, and the reply is a single MedicalInfo.
        String param = String.format("{\"QuestionId\":\"%s\", \"UserId\":\"%d\", \"DoctorId\":\"%d\", \"SubUserId\":\"%d\"}",
                questionId, userId, docId, subUserId);
        RequestParam requestParam = generateNetAction("getTimeLineByQuestionId", param);
        HttpSyncHandler<MedicalInfo> handler = new HttpSyncHandler<MedicalInfo>(mContext, onResponseListener, MedicalInfo.class);
        handler.sendRequest(requestParam);
    }

    public void submitTrustAppeal(int docId, int questionId, String content, HttpSyncHandler.OnResponseListener<ResultParam> onResponseListener)
    {

        // The appeal text is escaped and sent as AppealReason, with both ids quoted.
        String param = String.format("{\"DoctorId\":\"%s\", \"QuestionId\":\"%d\", \"AppealReason\":\"%s\"}",
                docId, questionId, jsonEscape(content));
        RequestParam requestParam = generateNetAction("submitTrustAppeal", param);
        HttpSyncHandler<ResultParam> handler = new HttpSyncHandler<ResultParam>(mContext, onResponseListener, ResultParam.class);
        handler.sendRequest(requestParam);
    }

    public void setDcotorPrice(int price, int mType, int docId, HttpSyncHandler.OnResponseListener<ResultParam> onResponseListener)
    {

        // Doctor id, price and type are all quoted. The five-argument overload below adds one more
        // field.
        String param = String.format("{\"DoctorId\":\"%s\", \"Price\":\"%d\", \"Type\":\"%d\"}",
                docId, price, mType);
        RequestParam requestParam = generateNetAction("setDcotorPrice", param);
        HttpSyncHandler<ResultParam> handler = new HttpSyncHandler<ResultParam>(mContext, onResponseListener, ResultParam.class);
        handler.sendRequest(requestParam);
    }

    public void setDcotorPrice(int price, int mType, int docId,int status, HttpSyncHandler.OnResponseListener<ResultParam> onResponseListener)
    {
        // Same body as the four-argument overload plus status, sent as AuthFirstReQuestionFree.
        String param = String.format("{\"DoctorId\":\"%s\", \"Price\":\"%d\", \"Type\":\"%d\", \"AuthFirstReQuestionFree\":\"%d\"}",
                docId, price, mType,status);
        RequestParam requestParam = generateNetAction("setDcotorPrice", param);
        HttpSyncHandler<ResultParam> handler = new HttpSyncHandler<ResultParam>(mContext, onResponseListener, ResultParam.class);
        handler.sendRequest(requestParam);
    }

    public void setDoctorBankInfo(BankCard card, HttpSyncHandler.OnResponseListener<ResultParam> onResponseListener)
    {

        // The body is BankCard.toString(). getDoctorBankInfo reads the card back into a BankCard,
        // and removeDoctorBank deletes it.
        RequestParam requestParam = generateNetAction("setDoctorBankInfo", card.toString());
        HttpSyncHandler<ResultParam> handler = new HttpSyncHandler<ResultParam>(mContext, onResponseListener, ResultParam.class);
        handler.sendRequest(requestParam);
    }

    public void getDoctorBankInfo(int docId, HttpSyncHandler.OnResponseListener<BankCard> onResponseListener)
    {

        RequestParam requestParam = generateNetAction("getDoctorBankInfo", String.format("{\"DoctorId\":\"%s\"}", docId));
        HttpSyncHandler<BankCard> handler = new HttpSyncHandler<BankCard>(mContext, onResponseListener, BankCard.class);
        handler.sendRequest(requestParam);
    }

    public void getDoctorSpecialtyList(int docId, int depId, HttpSyncHandler.OnResponseListener<ArrayList<SpecialtyResult>> onResponseListener)
    {

        // Both ids are quoted, and the reply list of SpecialtyResult is built through a TypeToken.
        RequestParam requestParam = generateNetAction("getDoctorSpecialtyList", String.format("{\"DoctorId\":\"%s\", \"DepartmentId\":\"%s\"}", docId, depId));
        HttpSyncHandler<ArrayList<SpecialtyResult>> handler = new HttpSyncHandler<ArrayList<SpecialtyResult>>(mContext, onResponseListener, new TypeToken<ArrayList<SpecialtyResult>>(){}.getType());
        handler.sendRequest(requestParam);
    }

    public void setDoctorSubjoinInfo(UpdateDoctorInfoParam param, HttpSyncHandler.OnResponseListener<Doctor> listener)
    {
        // A null param sends nothing and leaves the listener uncalled. Otherwise the reply is
        // parsed as the updated Doctor.
        if(param != null){
            RequestParam requestParam = generateNetAction("setDoctorSubjoinInfo", param.toString());
            HttpSyncHandler<Doctor> handler = new HttpSyncHandler<Doctor>(mContext, listener, Doctor.class);
            handler.sendRequest(requestParam);
        }
    }

    /**
     * 获取约号请求
     * @param doctorID 当前登录的doctorID
     * @param startPage
     * @param pageSize
     * @param onResponseListener
     */
    @Deprecated
    public void getApplyAddRegByDoctor(int doctorID, int startPage, int pageSize,
                                       HttpSyncHandler.OnResponseListener<ArrayList<NumApply>> onResponseListener) {
        // DoctorId is a bare number, while Start and Length are quoted. getDoctorApplyList sends
        // the same body to a different action.
        RequestParam requestParam = generateNetAction("getApplyAddRegByDoctor",
                String.format("{\"DoctorId\":%d,\"Start\":\"%d\", \"Length\":\"%d\"}", doctorID, startPage, pageSize));
        HttpSyncHandler<ArrayList<NumApply>> handler= new HttpSyncHandler<ArrayList<NumApply>>(
                mContext, onResponseListener, new TypeToken<ArrayList<NumApply>>(){}.getType());
        handler.sendRequest(requestParam);
    }
    /**
     * 获取医生约号详情接口
     * @param doctorID 当前登录的doctorID
     * @param startPage
     * @param pageSize
     * @param onResponseListener
     */
    public void getDoctorApplyList(int doctorID, int startPage, int pageSize,
                                      HttpSyncHandler.OnResponseListener<ArrayList<NumApplyV2>> onResponseListener){
        // Same body as getApplyAddRegByDoctor, sent to getDoctorApplicantSubscribeList, with the
        // reply parsed into NumApplyV2 elements.
        RequestParam requestParam = generateNetAction("getDoctorApplicantSubscribeList",
                String.format("{\"DoctorId\":%d,\"Start\":\"%d\", \"Length\":\"%d\"}", doctorID, startPage, pageSize));
        HttpSyncHandler<ArrayList<NumApplyV2>> handler= new HttpSyncHandler<ArrayList<NumApplyV2>>(mContext, onResponseListener,
                new TypeToken<ArrayList<NumApplyV2>>(){}.getType());
        handler.sendRequest(requestParam);
    }
    /**
     * 获取约号申请记录
     * @param date 为空时不按日期筛选
     * @param doctorID 当前登录的doctorID
     * @param startPage
     * @param pageSize
     * @param onResponseListener
     */
    @Deprecated
    public void getAddRegByDoctor(String date, int doctorID, int startPage, int pageSize,
                                  HttpSyncHandler.OnResponseListener<ArrayList<NumApply>> onResponseListener){
        String paramStr = null;
        // TextUtils.isEmpty is true for both null and zero-length text, and either case leaves
        // BookDate out, so no date filter is sent. Any other text goes into a quoted BookDate.
        if(TextUtils.isEmpty(date)){
            paramStr = String.format("{\"DoctorId\":%d,\"Start\":\"%d\", \"Length\":\"%d\"}", doctorID, startPage, pageSize);
        }else{
            paramStr = String.format("{\"DoctorId\":%d,\"Start\":\"%d\", \"Length\":\"%d\", \"BookDate\":\"%s\"}",
                    doctorID, startPage, pageSize, date);
        }
        RequestParam requestParam = generateNetAction("getAddRegByDoctor", paramStr);
        HttpSyncHandler<ArrayList<NumApply>> handler= new HttpSyncHandler<ArrayList<NumApply>>(mContext, onResponseListener, new TypeToken<ArrayList<NumApply>>(){}.getType());
        handler.sendRequest(requestParam);
    }

    /**
     * 获取约号记录
     * @param doctorId 当前登录的doctorID
     * @param startPage
     * @param pageSize
     * @param onResponseListener
     */
    public void getDoctorAcceptList(int doctorId, int startPage, int pageSize,
                                            HttpSyncHandler.OnResponseListener<ArrayList<NumApplyV2>> onResponseListener ){
        // Uses the getDoctorSubscribeList action, the same one that getDoctorSubscribeList(int,
        // ...) calls without paging.
        String paramStr = String.format("{\"DoctorId\":%d,\"Start\":\"%d\", \"Length\":\"%d\"}", doctorId, startPage, pageSize);
        RequestParam requestParam = generateNetAction("getDoctorSubscribeList", paramStr);
        HttpSyncHandler<ArrayList<NumApplyV2>> handler= new HttpSyncHandler<ArrayList<NumApplyV2>>(mContext, onResponseListener,  new TypeToken<ArrayList<NumApplyV2>>(){}.getType());
        handler.sendRequest(requestParam);
    }

    /**
     * 拒绝约号
     * @param doctorID
     * @param AddRegId
     * @param RefuseReason
     * @param onResponseListener
     */
    public void refuseAddRegByDoctor(int doctorID, int AddRegId,
                                     String RefuseReason, HttpSyncHandler.OnResponseListener onResponseListener){
        // The refusal reason is escaped. The handler is built without a result class, just as in
        // agreeAddRegByDoctor.
        RequestParam requestParam = generateNetAction("refuseAddRegByDoctor",
                String.format("{\"DoctorId\":%d,\"AddRegId\":%d,\"RefuseReason\":\"%s\"}",
                        doctorID, AddRegId, jsonEscape(RefuseReason)));
        HttpSyncHandler handler= new HttpSyncHandler(mContext, onResponseListener);
        handler.sendRequest(requestParam);
    }
    /**
     * 拒绝约号V2版本
     * @param doctorID
     * @param DoctorSubscribeId
     * @param RefuseReason
     * @param onResponseListener
     */
    public void refuseAddRegByDoctorV2(int doctorID, int DoctorSubscribeId,
                                     String RefuseReason, HttpSyncHandler.OnResponseListener<StatusResult> onResponseListener){
        // The V2 refusal targets setFailDoctorSubscribe, escapes the reason, and parses a
        // StatusResult.
        RequestParam requestParam = generateNetAction("setFailDoctorSubscribe",
                String.format("{\"DoctorId\":%d,\"DoctorSubscribeId\":%d,\"RefuseReason\":\"%s\"}",
                        doctorID, DoctorSubscribeId, jsonEscape(RefuseReason)));
        HttpSyncHandler<StatusResult> handler= new HttpSyncHandler<StatusResult>(mContext, onResponseListener,StatusResult.class);
        handler.sendRequest(requestParam);
    }

    /**
     * 同意约号
     * @param doctorId
     * @param DoctorSubscribeId
     * @param onResponseListener
     */
    public void acceptAddRegByDoctor(int doctorId, int DoctorSubscribeId, HttpSyncHandler.OnResponseListener<StatusResult> onResponseListener){
        RequestParam requestParam = generateNetAction("setPassDoctorSubscribe",
                String.format("{\"DoctorId\":%d,\"DoctorSubscribeId\":%d,\"RefuseReason\":\"%s\"}",
                        doctorId, DoctorSubscribeId, onResponseListener));
        HttpSyncHandler<StatusResult> handler= new HttpSyncHandler<StatusResult>(mContext, onResponseListener,StatusResult.class);
        handler.sendRequest(requestParam);
    }


    public void getAddRegQuantityByDoctor(int doctorID, HttpSyncHandler.OnResponseListener<NumBookInfo> onResponseListener){
        // The doctor id is a bare number, and the reply is a NumBookInfo.
        RequestParam requestParam = generateNetAction("getAddRegQuantityByDoctor",
                String.format("{\"DoctorId\":%d}", doctorID));
        HttpSyncHandler<NumBookInfo> handler= new HttpSyncHandler<NumBookInfo>(mContext, onResponseListener, NumBookInfo.class);
        handler.sendRequest(requestParam);
    }

    public void agreeAddRegByDoctor(AddNumParam addNumParam, HttpSyncHandler.OnResponseListener onResponseListener){
        // The body is AddNumParam.toString(). submitAddRegByDoctor sends the same param type to
        // submitAddRegByDoctor.
        RequestParam requestParam = generateNetAction("agreeAddRegByDoctor",addNumParam.toString());
        HttpSyncHandler handler = new HttpSyncHandler(mContext, onResponseListener);
        handler.sendRequest(requestParam);
    }

    public void getDoctorSubscribeCount(int doctorId, HttpSyncHandler.OnResponseListener<AddNumUnReadMsgResult> onResponseListener){
        // The doctor id is a bare number, and the reply counts are read into an
        // AddNumUnReadMsgResult.
        RequestParam requestParam = generateNetAction("getDoctorSubscribeCount",
                String.format("{\"DoctorId\":%d}", doctorId));
        HttpSyncHandler<AddNumUnReadMsgResult> handler= new HttpSyncHandler<AddNumUnReadMsgResult>(mContext, onResponseListener, AddNumUnReadMsgResult.class);
        handler.sendRequest(requestParam);
    }

    /**
     * 申请约号
     * @param addNumParam
     * @param onResponseListener
     */
    public void submitAddRegByDoctor(AddNumParam addNumParam, HttpSyncHandler.OnResponseListener onResponseListener){
        // The body is AddNumParam.toString(), and the handler is built without a result class.
        RequestParam requestParam = generateNetAction("submitAddRegByDoctor",addNumParam.toString());
        HttpSyncHandler handler = new HttpSyncHandler(mContext, onResponseListener);
        handler.sendRequest(requestParam);
    }
    public void getApplyAddRegQtyByDoctor(int docId, HttpSyncHandler.OnResponseListener<Integer> onResponseListener) {
        RequestParam requestParam = generateNetAction("getApplyAddRegQtyByDoctor",
                String.format("{\"DoctorId\":%d}", docId));
        // The Integer payload comes from ResultResponse.Quantity.
        HttpSyncHandler<Integer> handler= new HttpSyncHandler<Integer>(mContext, onResponseListener, generateIntegerParser("Quantity"));
        handler.sendRequest(requestParam);
    }
    public void getUnreadEvaluate(int docId, HttpSyncHandler.OnResponseListener<Integer> onResponseListener) {
        // The action name differs from the method name. The count comes from
        // ResultResponse.TrustAppraiseCount.
        RequestParam requestParam = generateNetAction("getDoctorNoReadTrustappraiseDoc",
                String.format("{\"DoctorId\":%d}", docId));
        HttpSyncHandler<Integer> handler= new HttpSyncHandler<Integer>(mContext, onResponseListener, generateIntegerParser("TrustAppraiseCount"));
        handler.sendRequest(requestParam);
    }

    /**
     * 请求邀请信息
     * @param docId 从doctor中获取
     * @param onResponseListener
     */
    public void getInviteInfo(int docId, HttpSyncHandler.OnResponseListener<InviteInfoResult> onResponseListener) {
        // The doctor id is a bare number, and the reply is an InviteInfoResult.
        RequestParam requestParam = generateNetAction("getInviteInfo",
                String.format("{\"DoctorId\":%d}", docId));
        HttpSyncHandler<InviteInfoResult> handler= new HttpSyncHandler<InviteInfoResult>(mContext, onResponseListener, InviteInfoResult.class);
        handler.sendRequest(requestParam);
    }
    /**
     * 获取活动
     * @param doctorID 当前登录的doctorID
     * @param startPage
     * @param pageSize
     * @param onResponseListener
     */
    public void getDoctorActivity(int doctorID, int startPage, int pageSize,
                                                  HttpSyncHandler.OnResponseListener<ArrayList<DoctorActivity>> onResponseListener) {
        // Paged form. The overload below sends DoctorActivityId instead of Start and Length to the
        // same action, and both parse a list.
        RequestParam requestParam = generateNetAction("getDoctorActivity",
                String.format("{\"DoctorId\":%d,\"Start\":\"%d\", \"Length\":\"%d\"}", doctorID, startPage, pageSize));
        HttpSyncHandler<ArrayList<DoctorActivity>> handler= new HttpSyncHandler<ArrayList<DoctorActivity>>(
                mContext, onResponseListener, new TypeToken<ArrayList<DoctorActivity>>(){}.getType());
        handler.sendRequest(requestParam);
    }
    /**
     * 获取活动id
     * @param doctorID 当前登录的doctorID
     * @param activityId 活动id
     * @param onResponseListener
     */
    public void getDoctorActivity(int doctorID, int activityId,
                                  HttpSyncHandler.OnResponseListener<ArrayList<DoctorActivity>> onResponseListener) {
        // Filters by one activity id, quoted, yet the reply is still parsed as a list of
        // DoctorActivity.
        RequestParam requestParam = generateNetAction("getDoctorActivity",
                String.format("{\"DoctorId\":%d,\"DoctorActivityId\":\"%d\"}", doctorID, activityId));
        HttpSyncHandler<ArrayList<DoctorActivity>> handler= new HttpSyncHandler<ArrayList<DoctorActivity>>(
                mContext, onResponseListener, new TypeToken<ArrayList<DoctorActivity>>(){}.getType());
        handler.sendRequest(requestParam);
    }
    public void submitDocActShare(int doctorID, int activityId,
                                  HttpSyncHandler.OnResponseListener<Boolean> onResponseListener) {
        RequestParam requestParam = generateNetAction("submitDocActShare",
                String.format("{\"DoctorId\":%d,\"DoctorActivityId\":\"%d\"}", doctorID, activityId));
        HttpSyncHandler<Boolean> handler = new HttpSyncHandler<Boolean>(mContext, onResponseListener, new ResultJsonParser<Boolean>() {
            @Override
            public ResponseResult<Boolean> parse(String json) throws JSONException {
                // Success is read from the envelope alone: the payload becomes true exactly when
                // ErrorCode is 0, and ResultResponse is never looked at.
                ResponseResult<Boolean> rp = mGson.fromJson(json, ResponseResult.class);
                rp.mResultResponse = rp.ErrorCode == 0;
                return rp;
            }
        });
        handler.sendRequest(requestParam);
    }
    /**
     * 创建新的分组
     * @param param 组名称，权限，组内患者列表
     */
    public void createNewGroup(GroupParam param, HttpSyncHandler.OnResponseListener<Group> onResponseListener){
        // A null param sends nothing and leaves the listener uncalled. Otherwise the created group
        // comes back as a Group.
        if(param != null){
            RequestParam requestParam = generateNetAction("addUserGroupDoc", param.toString());
            HttpSyncHandler<Group> handler = new HttpSyncHandler<Group>(mContext, onResponseListener, Group.class);
            handler.sendRequest(requestParam);
        }
    }
    /**
     * 编辑分组信息
     * @param param 分组id、组名称，权限、组内患者列表
     * @param onResponseListener
     */
    public void editGroupProfile(GroupParam param, HttpSyncHandler.OnResponseListener<Group> onResponseListener){
        // Same null guard and Group result as createNewGroup, sent to the setUserGroupDoc action.
        if(param != null){
            RequestParam requestParam = generateNetAction("setUserGroupDoc", param.toString());
            HttpSyncHandler<Group> handler = new HttpSyncHandler<Group>(mContext, onResponseListener, Group.class);
            handler.sendRequest(requestParam);
        }
    }
    /**
     * 编辑分组，删除分组
     * @param doctorID
     * @param type
     * @param groupId
     * @param onResponseListener
     */
    public void deleteGroup(int doctorID, int type, int groupId,HttpSyncHandler.OnResponseListener<Integer> onResponseListener){
        // The format arguments follow the placeholder order doctorID, groupId, type, not the
        // parameter order. The Integer payload is ResultResponse.GroupId.
        RequestParam requestParam = generateNetAction("delUserGroupDoc",
                String.format("{\"DoctorId\":%d,\"GroupId\":\"%d\",\"Type\":\"%d\"}",
                        doctorID, groupId, type));
        HttpSyncHandler<Integer> handler = new HttpSyncHandler<Integer>(mContext, onResponseListener, generateIntegerParser("GroupId"));
        handler.sendRequest(requestParam);
    }
    /**
     * 获取医生的分组列表
     * @param doctorID
     * @param type 默认为0
     * @param start
     * @param length
     * @param onResponseListener
     */
    public void getGroupList(int doctorID, int type, int start, int length, HttpSyncHandler.OnResponseListener<GetGroupListResult> onResponseListener){
        // Type, Start and Length are quoted numbers, while DoctorId is bare.
        RequestParam requestParam = generateNetAction("getUserGroupListDoc", String.format("{\"DoctorId\":%d,\"Type\":\"%d\",\"Start\":\"%d\",\"Length\":\"%d\"}", doctorID, type, start, length));
        HttpSyncHandler<GetGroupListResult> handler = new HttpSyncHandler<GetGroupListResult>(mContext, onResponseListener, GetGroupListResult.class);
        handler.sendRequest(requestParam);
    }
    public void getGroupList(int doctorID, int start, int length, HttpSyncHandler.OnResponseListener<GetGroupListResult> onResponseListener){
        // Overload that fixes Type to 0.
        getGroupList(doctorID, 0, start, length, onResponseListener);
    }
    /**
     * 获取分组接口
     * @param doctorID
     * @param groupId
     * @param type
     * @param start
     * @param length
     * @param onResponseListener
     */
    public void getGroupUserList(int doctorID, int groupId, int type, int start, int length, HttpSyncHandler.OnResponseListener<GetPatientResult> onResponseListener){
        // The arguments are reordered to match the placeholders, with type placed before groupId.
        // All values except DoctorId are quoted.
        RequestParam requestParam = generateNetAction("getUserGroupUserListDoc", String.format("{\"DoctorId\":%d,\"Type\":\"%d\",\"GroupId\":\"%d\",\"Start\":\"%d\",\"Length\":\"%d\"}", doctorID,  type,  groupId,  start,  length));
        HttpSyncHandler<GetPatientResult> handler = new HttpSyncHandler<GetPatientResult>(mContext, onResponseListener, GetPatientResult.class);
        handler.sendRequest(requestParam);
    }
    /**
     * 将单个用户参加进去
     * @param doctorID
     * @param userId
     * @param groupList 用"[]"将组id包含起来的字符串
     * @param onResponseListener
     */
    public void addUserToGroup(int doctorID, int userId, String groupList, HttpSyncHandler.OnResponseListener<String> onResponseListener){
        // groupList is inserted raw, so it must already be a JSON array. For example, "[3,7]"
        // yields "GroupIdList":[3,7]. userId is sent as a quoted SubUserId.
        RequestParam requestParam = generateNetAction("addUserToHandGroupDoc", String.format("{\"DoctorId\":%d,\"SubUserId\":\"%d\",\"GroupIdList\":%s}", doctorID,  userId,  groupList));
        HttpSyncHandler<String> handler = new HttpSyncHandler<String>(mContext, onResponseListener, String.class);
        handler.sendRequest(requestParam);
    }
    /**
     * 在组内移动患者，将患者的所在组修改
     * @param doctorID
     * @param userId
     * @param oldList 原组列表，用"[]"将组id包含，同GroupIdList
     * @param newList 新组列表，用"[]"将组id包含
     * @param onResponseListener
     */
    public void modifyUserGroup(int doctorID, int userId, String oldList, String newList, HttpSyncHandler.OnResponseListener<ModifyGroupResult> onResponseListener){
        // Both lists are inserted raw as JSON arrays. For example, oldList "[3]" and newList "[7]"
        // produce "OldGroupId":[3],"GroupIdList":[7] in a single request.
        RequestParam requestParam = generateNetAction("setUserToHandGroupDoc", String.format("{\"DoctorId\":%d,\"SubUserId\":\"%d\",\"OldGroupId\":%s,\"GroupIdList\":%s}", doctorID,  userId,  oldList,  newList));
        HttpSyncHandler<ModifyGroupResult> handler = new HttpSyncHandler<ModifyGroupResult>(mContext, onResponseListener, ModifyGroupResult.class);
        handler.sendRequest(requestParam);
    }
    /**
     * 开放对话接口
     * @param doctorID
     * @param userId
     * @param questionId
     * @param onResponseListener
     */
    public void openQuestionByDoctor(int doctorID, int userId, int questionId, HttpSyncHandler.OnResponseListener onResponseListener){
        // Open and close differ only in their action names. Both quote the user and question ids
        // and build the handler without a result class.
        RequestParam requestParam = generateNetAction("openQuestionByDoctor", String.format("{\"DoctorId\":%d,\"UserId\":\"%d\",\"QuestionId\":\"%d\"}", doctorID,  userId,  questionId));
        HttpSyncHandler handler = new HttpSyncHandler(mContext, onResponseListener);
        handler.sendRequest(requestParam);
    }
    /**
     * 关闭对话接口
     * @param doctorID
     * @param userId
     * @param questionId
     * @param onResponseListener
     */
    public void closeQuestionByDoctor(int doctorID, int userId, int questionId, HttpSyncHandler.OnResponseListener onResponseListener){
        RequestParam requestParam = generateNetAction("closeQuestionByDoctor", String.format("{\"DoctorId\":%d,\"UserId\":\"%d\",\"QuestionId\":\"%d\"}", doctorID,  userId,  questionId));
        HttpSyncHandler handler = new HttpSyncHandler(mContext, onResponseListener);
        handler.sendRequest(requestParam);
    }

    public void submitNotice(SendNoticeParam qParam, HttpSyncHandler.OnResponseListener listener)
    {
        // Goes out as a multipart form to Constants.MULTIPART_UPLOAD_ADDRESS rather than through
        // generateNetAction. For that reason the values from getHeader are copied into the text
        // fields below.
        RequestMultipartParam requestMultipartParam = new RequestMultipartParam(
                "addDoctorSendNoticeToUserOrGroupDoc", Constants.MULTIPART_UPLOAD_ADDRESS);
        // mTextMap is the map that getTextParam returned, so the header entries below are put into
        // that same map.
        requestMultipartParam.mTextMap = qParam.getTextParam();
        requestMultipartParam.mImgsPath = qParam.Images;

        Header header = getHeader();
        // A null header is skipped. Entries with an empty key or value are dropped, and a header
        // key equal to a parameter name replaces that parameter's value, because Map.put
        // overwrites.
        if(header != null){
            Iterator<Map.Entry<String, String>> iter = header.getHeaders().entrySet().iterator();
            while(iter.hasNext()){
                Map.Entry<String, String> entry = iter.next();
                String key = entry.getKey();
                String val = entry.getValue();
                if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)){
                    requestMultipartParam.mTextMap.put(key, val);
                }
            }
        }

        // Sent with sendBlockRequest, and its return value is not kept here.
        HttpSyncHandler handler = new HttpSyncHandler(mContext, listener);
        handler.sendBlockRequest(requestMultipartParam);
    }

    public void getDoctorHistroyNotice(int doctorID, int startPage, int pageSize, HttpSyncHandler.OnResponseListener<ArrayList<Notice>> onResponseListener){
        // DoctorId is bare, while Start and Length are quoted. The reply list of Notice is built
        // through a TypeToken.
        RequestParam requestParam = generateNetAction("getDoctorHistroyNotice",
                String.format("{\"DoctorId\":%d,\"Start\":\"%d\", \"Length\":\"%d\"}", doctorID, startPage, pageSize));
        HttpSyncHandler<ArrayList<Notice>> handler= new HttpSyncHandler<ArrayList<Notice>>(mContext, onResponseListener, new TypeToken<ArrayList<Notice>>(){}.getType());
        handler.sendRequest(requestParam);
    }

    public void getPatientSubsidy(int doctorID, HttpSyncHandler.OnResponseListener<ResultParam> onResponseListener){
        // The doctor id is a bare number, and the reply is a ResultParam.
        RequestParam requestParam = generateNetAction("getPatientSubsidy",
                String.format("{\"DoctorId\":%d}", doctorID));
        HttpSyncHandler<ResultParam> handler= new HttpSyncHandler<ResultParam>(mContext, onResponseListener, ResultParam.class);
        handler.sendRequest(requestParam);
    }
    public void getAuthStatus(int doctorID, HttpSyncHandler.OnResponseListener<AuthResult> onResponseListener)
    {
        // Sends the getAttestationImagesDoc action and reads the reply as an AuthResult.
        RequestParam requestParam = generateNetAction("getAttestationImagesDoc",
                String.format("{\"DoctorId\":%d}", doctorID));
        HttpSyncHandler<AuthResult> handler= new HttpSyncHandler<AuthResult>(mContext, onResponseListener, AuthResult.class);
        handler.sendRequest(requestParam);
    }

    public void getHospitalList(String province, String city, String distrivt, HttpSyncHandler.OnResponseListener<ArrayList<Hospital>> onResponseListener)
    {
        // All three place names are escaped. A null one is sent as the text null, because
        // jsonEscape returns null.
        RequestParam requestParam = generateNetAction("getRegHospitals",
                String.format("{\"Province\":\"%s\",\"City\":\"%s\",\"District\":\"%s\"}", jsonEscape(province), jsonEscape(city), jsonEscape(distrivt)));
        HttpSyncHandler<ArrayList<Hospital>> handler= new HttpSyncHandler<ArrayList<Hospital>>(mContext, onResponseListener,
                new TypeToken<ArrayList<Hospital>>(){}.getType());
        handler.sendRequest(requestParam);
    }

    public void setAuthAttestationStatus(int doctorId, HttpSyncHandler.OnResponseListener<AuthResult> onResponseListener)
    {
        // Sends the setAttestationStatus action with the doctor id as a bare number, and reads the
        // reply as an AuthResult.
        RequestParam requestParam = generateNetAction("setAttestationStatus", String.format("{\"DoctorId\":%d}", doctorId));
        HttpSyncHandler<AuthResult> handler= new HttpSyncHandler<AuthResult>(mContext, onResponseListener, AuthResult.class);
        handler.sendRequest(requestParam);
    }

    public ResponseResult sendAuthPhoto(UploadAuthParam param)
    {
        // Multipart upload like submitNotice, but null is passed as the listener and the
        // ResponseResult from sendBlockRequest is returned, so callers must read the return value.
        RequestMultipartParam requestMultipartParam = new RequestMultipartParam(
                "setAttestationImagesDoc", Constants.MULTIPART_UPLOAD_ADDRESS);
        requestMultipartParam.mTextMap = param.getTextParam();
        requestMultipartParam.mImgsPath = param.Images;

        // Header copying works as in submitNotice: empty keys or values are dropped, and matching
        // parameter names are overwritten.
        Header header = getHeader();
        if(header != null){
            Iterator<Map.Entry<String, String>> iter = header.getHeaders().entrySet().iterator();
            while(iter.hasNext()){
                Map.Entry<String, String> entry = iter.next();
                String key = entry.getKey();
                String val = entry.getValue();
                if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)){
                    requestMultipartParam.mTextMap.put(key, val);
                }
            }
        }

        // UploadImg is added last and only when it is non-empty, so it replaces any header entry
        // of the same name.
        if(!TextUtils.isEmpty(param.UploadImg)){
            requestMultipartParam.mTextMap.put("UploadImg", param.UploadImg);
        }

        HttpSyncHandler handler = new HttpSyncHandler(mContext, null);
        return handler.sendBlockRequest(requestMultipartParam);
    }

    public void setDoctorOrUserAddress(UpdateLocationParam updateLocationParam,
                                       HttpSyncHandler.OnResponseListener onResponseListener) {
        // The body is UpdateLocationParam.toString(). It is sent with sendBlockRequest, and the
        // return value is not kept.
        RequestParam requestParam = generateNetAction("setDoctorOrUserAddress", updateLocationParam.toString());
        HttpSyncHandler loadDataHandler = new HttpSyncHandler(mContext, onResponseListener);
        loadDataHandler.sendBlockRequest(requestParam);
    }

    /**
     * 获取会销活动
     * @param doctorID
     * @param level
     * @param onResponseListener
     */
    public void getDoctorUserCenterActivityDoc(int doctorID, String level, HttpSyncHandler.OnResponseListener<DoctorActivity> onResponseListener)
    {
        // level is inserted without quotes, so it must already be a valid JSON value, such as a
        // number.
        RequestParam requestParam = generateNetAction("getDoctorUserCenterActivityDoc",
                String.format("{\"DoctorId\":%d,\"DoctorLevel\":%s}",doctorID, level));
        HttpSyncHandler<DoctorActivity> handler= new HttpSyncHandler<DoctorActivity>(mContext, onResponseListener,
                DoctorActivity.class);
        handler.sendRequest(requestParam);
    }

    public void getSignPromptInfo(int doctorID, HttpSyncHandler.OnResponseListener<SignedInfo> onResponseListener)
    {
        // The doctor id is a bare number, and the reply is a SignedInfo.
        RequestParam requestParam = generateNetAction("getSignPromptInfo",
                String.format("{\"DoctorId\":%d}",doctorID));
        HttpSyncHandler<SignedInfo> handler= new HttpSyncHandler<SignedInfo>(mContext, onResponseListener,
                SignedInfo.class);
        handler.sendRequest(requestParam);
    }

    /**
     * 获取当前APP版本号
     * @param onResponseListener
     */
    public void getVersionsUpdate(HttpSyncHandler.OnResponseListener<VersionUpdateResult> onResponseListener)
    {
        RequestParam requestParam = generateNetAction("getVersionsUpdate","");
        HttpSyncHandler<VersionUpdateResult> handler= new HttpSyncHandler<VersionUpdateResult>(mContext,
                onResponseListener, VersionUpdateResult.class);
        handler.sendRequest(requestParam);
    }

    /**
     * 修改患者备注
     * @param userId
     * @param subUserId
     * @param remark
     * @param onResponseListener
     */
    public void modifyUserRemark(int userId, int subUserId, String remark,
                             HttpSyncHandler.OnResponseListener<ResultParam> onResponseListener)
    {
        // DoctorId comes from LocalConfig.getUserId(), while the userId argument is the patient
        // and goes into UserId. The remark is escaped, so a newline becomes a backslash followed
        // by n.
        String param = String.format("{\"DoctorId\":%d,\"UserId\":\"%s\",\"SubUserId\":\"%s\",\"SubComment\":\"%s\"}",
                LocalConfig.getUserId(), userId, subUserId, jsonEscape(remark));
        RequestParam requestParam = generateNetAction("setSubUserSubCommentDoc", param);
        HttpSyncHandler<ResultParam> handler = new HttpSyncHandler<ResultParam>(mContext, onResponseListener, ResultParam.class);
        handler.sendRequest(requestParam);
    }

    /**
     * 获取患者单次问答详情
     * @param userId
     * @param subUserId
     * @param qId
     * @param onResponseListener
     */
    public void getPatientInfo(int userId, int subUserId, int qId,
                               HttpSyncHandler.OnResponseListener<PatientInfo> onResponseListener)
    {
        // The doctor id again comes from LocalConfig. The user, sub-user and question ids are
        // quoted.
        String param = String.format("{\"DoctorId\":%d,\"UserId\":\"%s\",\"SubUserId\":\"%s\",\"QuestionId\":\"%s\"}",
                LocalConfig.getUserId(), userId, subUserId, qId);
        RequestParam requestParam = generateNetAction("getUserInfoDoc", param);
        HttpSyncHandler<PatientInfo> handler = new HttpSyncHandler<PatientInfo>(mContext, onResponseListener, PatientInfo.class);
        handler.sendRequest(requestParam);
    }

    /**
     * 申请免费拨打电话
     * @param doctorID
     * @param userId
     * @param from
     * @param to
     * @param onResponseListener
     */
    public void applyFreeDial(int doctorID, int userId, String from, String to,
                              final HttpSyncHandler.OnResponseListener<Boolean> onResponseListener)
    {
        // from and to are escaped. The listener receives true exactly when ErrorCode is 0, the
        // same rule submitDocActShare uses.
        RequestParam requestParam = generateNetAction("applyFreeDial",
                String.format("{\"DoctorId\":%d,\"UserId\":%d,\"From\":\"%s\",\"To\":\"%s\"}", doctorID, userId, jsonEscape(from), jsonEscape(to)));
        HttpSyncHandler<Boolean> handler = new HttpSyncHandler<Boolean>(mContext, onResponseListener, new ResultJsonParser<Boolean>(){
            @Override
            public ResponseResult<Boolean> parse(String json) throws JSONException
            {
                ResponseResult<Boolean> rp = mGson.fromJson(json, ResponseResult.class);
                boolean isSuccess = rp.ErrorCode == 0;
                rp.mResultResponse = isSuccess;
                return rp;
            }
        });
        handler.sendRequest(requestParam);
    }

    public void getFlashingActivityDoc(int doctorID, String doctorLevel,
                                                 HttpSyncHandler.OnResponseListener<FlashActivity> onResponseListener){
        RequestParam requestParam = generateNetAction("getFlashingActivityDoc");
        HttpSyncHandler<FlashActivity> handler = new HttpSyncHandler<FlashActivity>(mContext,
                onResponseListener, FlashActivity.class);
        handler.sendRequest(requestParam);
    }

    /**
     * 获取新口查询
     * @param docId
     * @param start
     * @param length
     * @param onResponseListener
     */
    public void getNewUserList(int docId, int start, int length,
                               HttpSyncHandler.OnResponseListener<ArrayList<PatientInfo>> onResponseListener)
    {
        // Paging uses StartPage and PageSize, as in getEvaluateList, with all three values quoted.
        String param = String.format("{\"DoctorId\":\"%s\", \"StartPage\":\"%s\", \"PageSize\":\"%s\"}",
                docId, start, length);
        RequestParam requestParam = generateNetAction("getOrganiseNewUserListDoc", param);
        HttpSyncHandler<ArrayList<PatientInfo>> handler = new HttpSyncHandler<ArrayList<PatientInfo>>(mContext, onResponseListener, new TypeToken<ArrayList<PatientInfo>>(){}.getType());
        handler.sendRequest(requestParam);
    }

    /**
     * 搜索患者
     * @param docId
     * @param start
     * @param keyword
     * @param onResponseListener
     */
    public void getSearchMyUsersListDoc(int docId, int start, String keyword,
                                        HttpSyncHandler.OnResponseListener<SearchPatientResult> onResponseListener)
    {
        // Length is always PAGESIZE, which is 20; only start and the escaped keyword vary between
        // calls.
        String param = String.format("{\"DoctorId\":\"%s\", \"Start\":\"%s\", \"Length\":\"%s\", \"KeyWord\":\"%s\"}",
                docId, start, PAGESIZE, jsonEscape(keyword));
        RequestParam requestParam = generateNetAction("getSearchMyUsersListDoc", param);
        HttpSyncHandler<SearchPatientResult> handler = new HttpSyncHandler<SearchPatientResult>(mContext, onResponseListener, SearchPatientResult.class);
        handler.sendRequest(requestParam);
    }

    /**
     * 获取极速约号医生设置详情
     * @param doctorID
     * @param onResponseListener
     */
    public void getDoctorOfflineTime(int doctorID,
                                           HttpSyncHandler.OnResponseListener<AddNumSettingData> onResponseListener){
        // The doctor id is quoted, and the settings come back as AddNumSettingData.
        String param = String.format("{\"DoctorId\":\"%d\"}", doctorID);
        RequestParam requestParam = generateNetAction("getDoctorOfflineTime", param);
        HttpSyncHandler<AddNumSettingData> handler = new HttpSyncHandler<AddNumSettingData>(
                mContext, onResponseListener, AddNumSettingData.class);
        handler.sendRequest(requestParam);
    }

    public void getDoctorSubscribeList(int doctorID,
                                       HttpSyncHandler.OnResponseListener<String> onResponseListener){
        // Same action as getDoctorAcceptList but without Start and Length, and the reply is kept
        // as a String.
        String param = String.format("{\"DoctorId\":\"%d\"}", doctorID);
        RequestParam requestParam = generateNetAction("getDoctorSubscribeList", param);
        HttpSyncHandler<String> handler = new HttpSyncHandler<String>(
                mContext, onResponseListener, String.class);
        handler.sendRequest(requestParam);
    }
    /**
     * 设置极速约号
     * @param setOfflineTimeParam
     * @param onResponseListener
     */
    @Deprecated
    public void setDoctorOfflineTime(SetOfflineTimeParam setOfflineTimeParam,
                                     HttpSyncHandler.OnResponseListener onResponseListener){
        // The body is SetOfflineTimeParam.toString(). The V2 method below uses
        // setDoctorOfflineTimePrice instead and parses a StatusResult.
        RequestParam requestParam = generateNetAction("setDoctorOfflineTime", setOfflineTimeParam.toString());
        HttpSyncHandler handler = new HttpSyncHandler(mContext, onResponseListener);
        handler.sendRequest(requestParam);
    }

    public void setDoctorOfflineTimeV2(SetOfflineTimeParamV2 paramV2,
                                       HttpSyncHandler.OnResponseListener<StatusResult> onResponseListener){
        // The body is SetOfflineTimeParamV2.toString(), and the reply is read as a StatusResult.
        RequestParam requestParam = generateNetAction("setDoctorOfflineTimePrice", paramV2.toString());
        HttpSyncHandler<StatusResult> handler = new HttpSyncHandler<StatusResult>(mContext, onResponseListener,StatusResult.class);
        handler.sendRequest(requestParam);
    }

    /**
     * 获取病_历卡
     * @param userId
     * @param subUserId
     * @param start
     * @param length
     * @param onResponseListener
     */
    public void getUserMedicalHistoryList(int userId, int subUserId, int start, int length,
                                          HttpSyncHandler.OnResponseListener<GetMedicalHistoryResult> onResponseListener)
    {
        // The doctor id comes from LocalConfig, and all five values are quoted.
        String param = String.format("{\"DoctorId\":\"%s\", \"UserId\":\"%s\", \"SubUserId\":\"%s\", \"Start\":\"%s\", \"Length\":\"%s\"}",
                LocalConfig.getUserId(), userId, subUserId, start, length);
        RequestParam requestParam = generateNetAction("getUserMedicalHistoryList", param);
        HttpSyncHandler<GetMedicalHistoryResult> handler = new HttpSyncHandler<GetMedicalHistoryResult>(mContext, onResponseListener, GetMedicalHistoryResult.class);
        handler.sendRequest(requestParam);
    }

    //工作站人群，优质服务提醒
    public void getWorkBenchNotice(int doctorID , int DepartmentId,
                                     HttpSyncHandler.OnResponseListener<WorkbenchInfo> onResponseListener){
        // Both ids use %d inside quotes, so they arrive as JSON strings.
        String param = String.format("{\"DoctorId\":\"%d\",\"DepartmentId\":\"%d\"}", doctorID,DepartmentId);
        RequestParam requestParam = generateNetAction("getWorkBenchNotice", param);
        HttpSyncHandler<WorkbenchInfo> handler = new HttpSyncHandler<WorkbenchInfo>(mContext, onResponseListener, WorkbenchInfo.class);
        handler.sendRequest(requestParam);
    }

    public void getDoctorRewardList(int docId, int start,
                                    HttpSyncHandler.OnResponseListener<ArrayList<RewardDetail>> onResponseListener)
    {
        // Length is the literal 20, not PAGESIZE, so changing PAGESIZE leaves this request
        // unchanged.
        String param = String.format("{\"DoctorId\":\"%s\", \"Start\":\"%s\", \"Length\":\"%s\"}",
                docId, start, 20);
        RequestParam requestParam = generateNetAction("getDoctorRewardList", param);
        HttpSyncHandler<ArrayList<RewardDetail>> handler = new HttpSyncHandler<ArrayList<RewardDetail>>(mContext, onResponseListener, new TypeToken<ArrayList<RewardDetail>>(){}.getType());
        handler.sendRequest(requestParam);
    }

    /**
     * 查询手机号码是否已经被注册
     * @param phone
     * @param onResponseListener
     */
    public void checkDoctorPhoneRegistered(String phone, HttpSyncHandler.OnResponseListener<IsPhoneRegResult> onResponseListener)
    {
        // Sends the ckMobileNumberIsReg action with the escaped phone, and reads the answer into
        // an IsPhoneRegResult.
        String param = String.format("{\"UserName\":\"%s\"}", jsonEscape(phone));
        RequestParam requestParam = generateNetAction("ckMobileNumberIsReg", param);
        HttpSyncHandler<IsPhoneRegResult> handler = new HttpSyncHandler<IsPhoneRegResult>(mContext, onResponseListener, IsPhoneRegResult.class);
        handler.sendRequest(requestParam);
    }
    /**
     * 验证验证码是否正确
     *
     */
    public void checkSmsCode(int clientType,String smsCode, String phone, HttpSyncHandler.OnResponseListener<IsPhoneRegResult> onResponseListener){
        // String.valueOf turns clientType into text, so 1 is sent as "IsDoctor":"1". The code and
        // the phone are escaped.
        String param = String.format("{\"IsDoctor\":\"%s\",\"SmsCode\":\"%s\",\"UserName\":\"%s\"}", String.valueOf(clientType), jsonEscape(smsCode), jsonEscape(phone));
        RequestParam requestParam= generateNetAction("checkSmsCode", param);
        HttpSyncHandler<IsPhoneRegResult> httpSynchandler = new HttpSyncHandler<IsPhoneRegResult>(mContext, onResponseListener, IsPhoneRegResult.class);
        httpSynchandler.sendRequest(requestParam);
    }
    public void checkSmsCodeOfDoctorRegisterStep(String phone,String smsCode,HttpSyncHandler.OnResponseListener<ResultCommon> onResponseListener){
        // Same action as checkDoctorRegisterInfo, with SmsCode written before UserName.
        String param = String.format("{\"SmsCode\":\"%s\",\"UserName\":\"%s\"}",jsonEscape(smsCode),jsonEscape(phone));
        RequestParam requestParam= generateNetAction("checkDoctorRegisterInfo", param);
        HttpSyncHandler<ResultCommon> httpSynchandler = new HttpSyncHandler<>(mContext, onResponseListener, (Type) IsPhoneRegResult.class);
        httpSynchandler.sendRequest(requestParam);
    }
    /**
     * 医院二级查询
     * @param getClinicRequestInfoParam
     * @param onResponseListener
     */
    public void getOrganizationDemandDoc(GetClinicRequestInfoParam getClinicRequestInfoParam, HttpSyncHandler.OnResponseListener<ArrayList<ClinicRequestInfo>> onResponseListener){
        // The body is GetClinicRequestInfoParam.toString(), and the reply list is built through a
        // TypeToken.
        RequestParam requestParam = generateNetAction("getOrganizationDemandDoc", getClinicRequestInfoParam.toString());
        HttpSyncHandler<ArrayList<ClinicRequestInfo>> handler = new HttpSyncHandler<ArrayList<ClinicRequestInfo>>(mContext,
                onResponseListener, new TypeToken<ArrayList<ClinicRequestInfo>>(){}.getType());
        handler.sendRequest(requestParam);
    }

    /**
     * 获取我的评议院信息
     * @param doctorId
     * @param start
     * @param onResponseListener
     */
    public void getMyClinicRequestList(int doctorId, int start, HttpSyncHandler.OnResponseListener<ArrayList<InvitedRequestInfo>> onResponseListener ){
        // Delegates with the Type string "0,1". The history method below passes "2,3". Both
        // strings go into the body unchanged.
        getClinicRequestInfoByType(doctorId, "0,1", start, onResponseListener);
    }
    public void getMyClinicRequestListHistory(int doctorId, int start, HttpSyncHandler.OnResponseListener<ArrayList<InvitedRequestInfo>> onResponseListener ){
        getClinicRequestInfoByType(doctorId, "2,3", start, onResponseListener);
    }
    public void getClinicRequestInfoByType(int doctorId, String type, int start, HttpSyncHandler.OnResponseListener<ArrayList<InvitedRequestInfo>> onResponseListener){
        // Type is a quoted comma list and Start a quoted number, while Length is always PAGESIZE.
        // For example, start 40 produces "Start":"40", "Length":"20".
        String param = String.format("{\"DoctorId\":%d,\"Type\":\"%s\", \"Start\":\"%d\", \"Length\":\"%d\"}",
                doctorId, type, start, PAGESIZE);
        RequestParam requestParam = generateNetAction("getDoctorOrganizationDemandListDoc", param);
        HttpSyncHandler<ArrayList<InvitedRequestInfo>> handler = new HttpSyncHandler<ArrayList<InvitedRequestInfo>>(mContext,
                onResponseListener, new TypeToken<ArrayList<InvitedRequestInfo>>(){}.getType());
        handler.sendRequest(requestParam);
    }

    /**
     * 获取评议院信息
     * @param getClinicRequestInfoParam
     * @param onResponseListener
     */
    public void getOrganizationInfoDoc(GetClinicRequestDetailInfoParam getClinicRequestInfoParam, HttpSyncHandler.OnResponseListener<ClinicRequestInfo> onResponseListener){
        // The body is GetClinicRequestDetailInfoParam.toString(), and the reply is a single
        // ClinicRequestInfo.
        RequestParam requestParam = generateNetAction("getOrganizationInfoDoc", getClinicRequestInfoParam.toString());
        HttpSyncHandler<ClinicRequestInfo> handler = new HttpSyncHandler<ClinicRequestInfo>(mContext,
                onResponseListener, ClinicRequestInfo.class);
        handler.sendRequest(requestParam);
    }

    /**
     * 报名参加评议院活动
     * @param insureParam
     * @param onResponseListener
     */
    public void addDoctorOrganizationDemandDoc(InsureParam insureParam, HttpSyncHandler.OnResponseListener<Boolean> onResponseListener){
        RequestParam requestParam = generateNetAction("addDoctorOrganizationDemandDoc", insureParam.toString());
        HttpSyncHandler<Boolean> handler = new HttpSyncHandler<Boolean>(mContext, onResponseListener, new ResultJsonParser<Boolean>(){
            @Override
            public ResponseResult<Boolean> parse(String json) throws JSONException
            {
                // The envelope is read by Gson first, then the same text is parsed again with
                // JSONObject to decide the payload. A malformed reply makes the JSONObject
                // constructor throw JSONException.
                ResponseResult<Boolean> rp = mGson.fromJson(json, ResponseResult.class);
                JSONObject jsonObject = new JSONObject(json);
                boolean isSuccess = false;
                // Success requires ResultResponse to be an object whose RespondId is 1. optInt
                // yields 0 for a missing or non-numeric RespondId, so those cases give false, as
                // does a missing ResultResponse.
                if(jsonObject.optJSONObject("ResultResponse") != null){
                    if(jsonObject.getJSONObject("ResultResponse").optInt("RespondId") == 1){
                        isSuccess = true;
                    }else {
                        isSuccess = false;
                    }
                }
                rp.mResultResponse = isSuccess;
                return rp;
            }
        });
        handler.sendRequest(requestParam);
    }

    /**
     * 医生接受评议院邀请
     * @param DoctorId
     * @param OrgDemandId
     * @param DepartmentId
     * @param onResponseListener
     */
    public void setDoctorOrganizationDemandDoc(int DoctorId, int OrgDemandId, int DepartmentId,
                                               HttpSyncHandler.OnResponseListener<Boolean> onResponseListener)
    {
        String param = String.format("{\"DoctorId\":%d,\"OrgDemandId\":%d,\"DepartmentId\":%d}",
                DoctorId, OrgDemandId, DepartmentId);
        RequestParam requestParam = generateNetAction("setDoctorOrganizationDemandDoc", param);
        HttpSyncHandler<Boolean> handler = new HttpSyncHandler<Boolean>(mContext, onResponseListener,
                new ResultJsonParser<Boolean>() {
            @Override
            public ResponseResult<Boolean> parse(String json) throws JSONException {
                // The payload is true when ResultResponse.OrgDemandId is greater than 0. A missing
                // object or field gives false, because optInt returns 0. This JSONObject parse
                // runs before Gson, so a malformed reply throws here first.
                JSONObject jsonObject = new JSONObject(json).optJSONObject("ResultResponse");
                boolean isSuccess = false;
                if(jsonObject != null){
                    if(jsonObject.optInt("OrgDemandId") > 0){
                        isSuccess = true;
                    }else {
                        isSuccess = false;
                    }
                }
                ResponseResult<Boolean> rp = mGson.fromJson(json, ResponseResult.class);
                rp.mResultResponse = isSuccess;
                return rp;
            }
        });
        handler.sendRequest(requestParam);
    }

    public void getSpeechSoundCode(String phone, HttpSyncHandler.OnResponseListener<NullResult> onResponseListener) {
        // Uses the requestVoifyPhoneCode action, the same one requestVoifyPhoneCode below sends,
        // but reads the reply as a NullResult.
        String param = String.format("{\"MobileNumber\":\"%s\"}", jsonEscape(phone));
        RequestParam requestParam = generateNetAction("requestVoifyPhoneCode", param);
        HttpSyncHandler<NullResult> handler = new HttpSyncHandler<NullResult>(mContext, onResponseListener, NullResult.class);
        handler.sendRequest(requestParam);
    }

    /**
     * 注册获取验证码
     * @param mobile
     * @param onResponseListener
     */
    public void requestVoifyPhoneCode(String mobile, HttpSyncHandler.OnResponseListener<ResultParam> onResponseListener){
        // Same body and action as getSpeechSoundCode, with the reply read as a ResultParam.
        String param = String.format("{\"MobileNumber\":\"%s\"}", jsonEscape(mobile));
        RequestParam requestParam = generateNetAction("requestVoifyPhoneCode", param);
        HttpSyncHandler<ResultParam> handler = new HttpSyncHandler<ResultParam>(mContext, onResponseListener, ResultParam.class);
        handler.sendRequest(requestParam);
    }

    /**
     * 删除银行卡
     * @param docId
     * @param onResponseListener
     */
    public void removeDoctorBank(int docId, HttpSyncHandler.OnResponseListener<ResultParam> onResponseListener){
        // The doctor id is quoted, and the reply is a ResultParam.
        String param = String.format("{\"DoctorId\":\"%s\"}", docId);
        RequestParam requestParam = generateNetAction("removeDoctorBank", param);
        HttpSyncHandler<ResultParam> handler = new HttpSyncHandler<ResultParam>(mContext, onResponseListener, ResultParam.class);
        handler.sendRequest(requestParam);
    }

    //doctor 添加医师资质(姓名和身份证号码)（doctor）
    public void  addDoctorInsure(String nickName,String idNo, HttpSyncHandler.OnResponseListener<ResultParam> onResponseListener){
        // DoctorId comes from LocalConfig. The name and the identification number are escaped.
        String param = String.format("{\"DoctorId\":\"%s\", \"NickName\":\"%s\", \"IdentificationId\":\"%s\"}",
                LocalConfig.getUserId(),jsonEscape(nickName),jsonEscape(idNo));
        RequestParam requestParam = generateNetAction("addDoctorInsure", param);
        HttpSyncHandler<ResultParam> handler = new HttpSyncHandler<ResultParam>(mContext, onResponseListener, ResultParam.class);
        handler.sendRequest(requestParam);
    }

    //获取工作站闪屏的接口
    public void getWorkBenchBannerForDoc(int docId,
                                    HttpSyncHandler.OnResponseListener<ArrayList<BannerResult>> onResponseListener){
        // The action is getBannerListForDoc, and the reply list of BannerResult is built through a
        // TypeToken.
        String param = String.format("{\"DoctorId\":\"%s\"}", docId);
        RequestParam requestParam = generateNetAction("getBannerListForDoc", param);
        HttpSyncHandler<ArrayList<BannerResult>> handler = new HttpSyncHandler<ArrayList<BannerResult>>(mContext,
                onResponseListener, new TypeToken<ArrayList<BannerResult>>(){}.getType());
        handler.sendRequest(requestParam);
    }
    public void getDuDuQuestionInfo(int questionId, HttpSyncHandler.OnResponseListener<DuduOrder> onResponseListener){
        // The doctor id comes from LocalConfig, and both ids are quoted.
        String param = String.format("{\"DoctorId\":\"%s\", \"QuestionId\":\"%s\"}",
                LocalConfig.getUserId(), questionId);
        RequestParam requestParam = generateNetAction("getDuDuQuestionInfo", param);
        HttpSyncHandler<DuduOrder> handler = new HttpSyncHandler<>(mContext, onResponseListener, DuduOrder.class);
        handler.sendRequest(requestParam);
    }
    /**
     * 获取对话详情
     * @param questionId
     * @param onResponseListener
     */
    public void getDuDuQuestion(int questionId, HttpSyncHandler.OnResponseListener<DuduOrder> onResponseListener){
        // Reads the department from LocalConfig.getDoctor(), so a stored Doctor is needed; a null
        // there throws NullPointerException before any request is built. The action sent is
        // getDuDuQuestionNew.
        String param = String.format("{\"DoctorId\":\"%d\", \"QuestionId\":\"%d\", \"DepartmentId\":\"%d\"}",
                LocalConfig.getUserId(), questionId, LocalConfig.getDoctor().DepartmentId);
        RequestParam requestParam = generateNetAction("getDuDuQuestionNew", param);
        HttpSyncHandler<DuduOrder> handler = new HttpSyncHandler<>(mContext, onResponseListener, DuduOrder.class);
        handler.sendRequest(requestParam);
    }

    public void claimDuDuQuestion(int questionId, HttpSyncHandler.OnResponseListener<ClaimDuduQuestionResult> onResponseListener)
    {
        // The doctor id comes from LocalConfig, and both ids are quoted. The reply is a
        // ClaimDuduQuestionResult.
        String param = String.format("{\"DoctorId\":\"%s\", \"QuestionId\":\"%s\"}",
                LocalConfig.getUserId(),questionId);
        RequestParam requestParam = generateNetAction("claimDuDuQuestion", param);
        HttpSyncHandler<ClaimDuduQuestionResult> handler = new HttpSyncHandler<>(mContext, onResponseListener, ClaimDuduQuestionResult.class);
        handler.sendRequest(requestParam);
    }

    /** 再次呼叫患者 */
    public void getAgainCallUserDuDu(int userId, int questionId, HttpSyncHandler.OnResponseListener<ClaimDuduQuestionResult> onResponseListener){
        // Sends the callUserForDoctor action, with the doctor id taken from LocalConfig.
        final String param = String.format("{\"DoctorId\":\"%s\", \"QuestionId\":\"%s\", \"UserId\":\"%s\"}",
                LocalConfig.getUserId(), questionId, userId);
        RequestParam requestParam = generateNetAction("callUserForDoctor", param);
        HttpSyncHandler<ClaimDuduQuestionResult> handler = new HttpSyncHandler<ClaimDuduQuestionResult>(mContext, onResponseListener, ClaimDuduQuestionResult.class);
        handler.sendRequest(requestParam);
    }

    /**
     * 扫描二维码(关闭对话)
     * @param userId
     * @param questionId
     * @param onResponseListener
     */
    public void closeDuduQuestion(int userId, int questionId, HttpSyncHandler.OnResponseListener<ClaimDuduQuestionResult> onResponseListener){
        // Sends the closeQuestionForDoctor action. The doctor id comes from LocalConfig and the
        // other two ids are quoted.
        final String param = String.format("{\"DoctorId\":\"%s\", \"QuestionId\":\"%s\", \"UserId\":\"%s\"}",
                LocalConfig.getUserId(), questionId,userId);
        RequestParam requestParam = generateNetAction("closeQuestionForDoctor", param);
        HttpSyncHandler<ClaimDuduQuestionResult> handler = new HttpSyncHandler<ClaimDuduQuestionResult>(mContext, onResponseListener, ClaimDuduQuestionResult.class);
        handler.sendRequest(requestParam);
    }

    /**
     * 扫描二维码(结算订单)
     * @param questionId
     * @param onResponseListener
     */
    public void settlementDuduQuestion(int questionId, HttpSyncHandler.OnResponseListener<ClaimDuduQuestionResult> onResponseListener){
        // Sends the settlementQuestionForDoctor action with the doctor id from LocalConfig.
        final String param = String.format("{\"DoctorId\":\"%s\", \"QuestionId\":\"%s\"}",
                LocalConfig.getUserId(), questionId);
        RequestParam requestParam = generateNetAction("settlementQuestionForDoctor", param);
        HttpSyncHandler<ClaimDuduQuestionResult> handler = new HttpSyncHandler<ClaimDuduQuestionResult>(mContext, onResponseListener, ClaimDuduQuestionResult.class);
        handler.sendRequest(requestParam);
    }


    /**
     * 填写诊断后，提交用户结果
     * @param questionId
     * @param userId
     * @param summary
     * @param onResponseListener
     */
    public void commitDuduQuestionSummary(int questionId, int userId, String summary, final HttpSyncHandler.OnResponseListener<ClaimDuduQuestionResult> onResponseListener){
        // DoctorId and DepartmentId both come from the stored Doctor object rather than
        // LocalConfig.getUserId(). The summary is escaped so that quotes and newlines in it keep
        // the JSON valid.
        String param = String.format("{\"DoctorId\":\"%s\", " +
                        "\"QuestionId\":\"%s\", " +
                        "\"UserId\":\"%s\", " +
                        "\"DepartmentId\":\"%s\", " +
                        "\"Content\":\"%s\"}",
                LocalConfig.getDoctor().DoctorId, questionId, userId, LocalConfig.getDoctor().DepartmentId, jsonEscape(summary));

        RequestParam requestParam = generateNetAction("addDiagnoseContentForDoctor", param);
        HttpSyncHandler<ClaimDuduQuestionResult> handler = new HttpSyncHandler<>(mContext, onResponseListener, ClaimDuduQuestionResult.class);
                handler.sendRequest(requestParam);
    }

    /** 获取兑吧登录地址 */
    public void getDuiBaLoginUrl(HttpSyncHandler.OnResponseListener<WebUrlResult> onResponseListener){

        // The only field sent is the doctor id from LocalConfig, and the reply is a WebUrlResult.
        String param = String.format("{\"DoctorId\":\"%s\"}",
                LocalConfig.getUserId());
        RequestParam requestParam = generateNetAction("getDuiBaLoginUrl", param);
        HttpSyncHandler<WebUrlResult> handler = new HttpSyncHandler<>(mContext, onResponseListener, WebUrlResult.class);
        handler.sendRequest(requestParam);
    }

    public void addDoctorSubscribe(int questionId, int userId, int type, final HttpSyncHandler.OnResponseListener<StatusResult> onResponseListener)
    {
        // DoctorId comes from the stored Doctor object. The question id, user id and type are
        // quoted numbers, and the reply is a StatusResult.
        String param = String.format("{\"DoctorId\":\"%s\", " +
                        "\"QuestionId\":\"%s\", " +
                        "\"UserId\":\"%s\", " +
                        "\"Type\":\"%s\"}",
                LocalConfig.getDoctor().DoctorId, questionId, userId, type);

        RequestParam requestParam = generateNetAction("addDoctorSubscribe", param);
        HttpSyncHandler<StatusResult> handler = new HttpSyncHandler<>(mContext, onResponseListener, StatusResult.class);
        handler.sendRequest(requestParam);
    }
}
