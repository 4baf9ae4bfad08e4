// Stand-in for the app's server (a stand-in, not the real service): account, profile and
// certification, prices, questions and replies, patients and groups actions.
package standin;

import static standin.Store.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class DoctorActions extends ActionBase {

    DoctorActions(Store st, StandInServer srv) {
        super(st, srv);
        // A. account
        open("doctorLogin", this::login);
        open("doctorRegister", this::register);
        on("doctorLogout", r -> {
            st.sessions.values().removeIf(id -> id == r.myId());
            return result(1);
        });
        open("getSmsCode", r -> sendCode(r.s("UserName"), r.i("Type"), false));
        open("requestVoifyPhoneCode", r -> sendCode(r.s("MobileNumber"), 0, true));
        open("ckMobileNumberIsReg", r -> result(byPhone(r.s("UserName")) == null ? 0 : 1));
        open("checkSmsCode", r -> {
            checkCode(r.s("UserName"), 4, r.s("SmsCode"), false);
            return result(1);
        });
        open("checkDoctorRegisterInfo", r -> {
            if (byPhone(r.s("UserName")) != null) throw fail("该手机号已注册，请直接登录");
            checkCode(r.s("UserName"), 3, r.s("SmsCode"), false);
            return say("验证码正确", null);
        });
        on("modifyPasswordForDoctor", r -> {
            if (!s(r.me, "_Password").equals(r.s("Password"))) throw fail("原密码错误");
            r.me.addProperty("_Password", newPassword(r.s("NewPassword")));
            return say("密码修改成功", result(1));
        });
        open("resetPasswordForDoctor", r -> {
            JsonObject d = byPhone(r.s("UserName"));
            if (d == null) throw fail("该手机号未注册");
            String pswd = newPassword(r.s("NewPassword"));
            checkCode(r.s("UserName"), 4, r.s("SmsCode"), true);
            d.addProperty("_Password", pswd);
            return say("密码已重置，请用新密码登录", result(1));
        });
        // B. profile and certification
        on("getDoctorInfo", r -> doctorView(r.me));
        on("getDoctorShow", r -> {
            JsonObject d = st.doctor(r.i("DoctorId") > 0 ? r.i("DoctorId") : r.myId());
            if (d == null) throw fail("医生不存在");
            return doctorView(d);
        });
        on("doctorUpdate", this::doctorUpdate);
        on("setDoctorSubjoinInfo", this::subjoinInfo);
        on("getDoctorSpecialtyList", r -> page(st.where("specialties", x -> sameDept(i(x, "DepartmentId"), r.i("DepartmentId"))), 0, 0));
        open("getDepartmentList", r -> page(st.where("departments", x -> r.i("Type") != 1 || i(x, "ParentId") == 0), 0, 0));
        open("getRegHospitals", r -> page(st.where("hospitals", h -> (r.s("Province").isEmpty() || r.s("Province").equals(s(h, "Province")))
                && (r.s("City").isEmpty() || r.s("City").equals(s(h, "City")))
                && (r.s("District").isEmpty() || r.s("District").equals(s(h, "District")))), 0, 0));
        on("getAttestationImagesDoc", r -> auth(r.me));
        on("setAttestationStatus", r -> {
            if (arr(r.me, "_AttestationImages").size() == 0) throw fail("请先上传认证照片");
            r.me.addProperty("AttestationStatus", 1);
            return say("已提交审核", auth(r.me));
        });
        on("setAttestationImagesDoc", r -> {
            JsonArray imgs = arr(r.me, "_AttestationImages");
            String old = r.s("UploadImg");
            for (int n = imgs.size() - 1; n >= 0; n--) if (!old.isEmpty() && old.equals(imgs.get(n).getAsString())) imgs.remove(n);
            for (StandInServer.Upload u : r.files) if (u.data.length > 0) imgs.add(base() + st.putFile("jpg", u.data));
            if (imgs.size() == 0) throw fail("请选择认证照片");
            r.me.add("_AttestationImages", imgs);
            r.me.addProperty("AttestationStatus", 1);
            return say("认证资料已上传，请等待审核", auth(r.me));
        });
        // C. prices
        on("getDoctorPrice", r -> o("SpecialPrice", i(r.me, "SpecialPrice"), "RepetitionPrice", i(r.me, "RepetitionPrice"),
                "AddRegisterPrice", i(r.me, "AddRegisterPrice"), "Price", i(r.me, "Price"), "IsPayQuestion", i(r.me, "IsPayQuestion"),
                "IsAcceptSpecial", i(r.me, "IsAcceptSpecial")));
        on("setDcotorPrice", r -> {
            String[] keys = {null, "SpecialPrice", "RepetitionPrice", "AddRegisterPrice"};
            if (r.i("Type") < 1 || r.i("Type") > 3) throw fail("价格类型不正确");
            if (r.i("Price") < 0) throw fail("价格不能为负数");
            r.me.addProperty(keys[r.i("Type")], r.i("Price"));
            return say("价格设置成功", result(1));
        });
        // D. questions
        on("getDoctorQuestionList", this::questionList);
        on("getQuestionInfo", r -> outObj(question(r.i("QuestionId"))));
        on("claimQuestion", this::claim);
        on("claimSpecialQuestion", this::claim);
        on("rejectPayQuestion", r -> {
            JsonObject q = mine(r, question(r.i("QuestionId")));
            if (l(q, "ClaimTime") > 0) throw fail("该咨询已接受，不能拒绝");
            q.addProperty("Status", 7);
            q.addProperty("IsClosed", 1);
            q.addProperty("RejectReason", r.s("RejectReason"));
            return say("已拒绝该咨询", result(1));
        });
        on("ignoreQuestion", r -> {
            question(r.i("QuestionId"));
            JsonArray ignored = arr(r.me, "_Ignored");
            ignored.add(r.i("QuestionId"));
            r.me.add("_Ignored", ignored);
            return say("已忽略", null);
        });
        on("reportQuestion", r -> {
            JsonObject q = question(r.i("QuestionId"));
            q.addProperty("IsReported", 1);
            q.addProperty("_ReportedBy", r.myId());
            return say("举报成功，感谢您的反馈", result(1));
        });
        on("referQuestionDept", r -> {
            JsonObject q = question(r.i("QuestionId"));
            int dep = r.i("ReferDepartmentId");
            if (st.byId("departments", "DepartmentId", dep) == null) throw fail("请选择转诊科室");
            if (dep == i(q, "DepartmentId")) throw fail("不能转到原科室");
            q.addProperty("DepartmentId", dep);
            q.addProperty("DepartmentName", deptName(dep));
            return say("已转至" + deptName(dep), result(1));
        });
        on("applyCloseQuestion", r -> {
            JsonObject q = mine(r, question(r.i("QuestionId")));
            return outObj(addReply(q, r.me, o("IsApplyClose", 1, "Type", 8, "Content", "医生已申请结束本次咨询，如无其他问题可结束咨询")));
        });
        // replies and prescriptions (sent by the app's CommonRequestHandler)
        on("submitReply", this::submitReply);
        on("getReplyList", r -> {
            question(r.i("QuestionId"));
            boolean assistant = r.i("ToRole") == 2;
            List<JsonObject> rs = st.where("replies", x -> i(x, "QuestionId") == r.i("QuestionId") && i(x, "ReplyId") > r.i("LastReplyId")
                    && (i(x, "ToRole") == 2 || i(x, "SubmitterRole") == 2) == assistant);
            rs.sort((a, b) -> Integer.compare(i(a, "ReplyId"), i(b, "ReplyId")));
            return page(rs, r.i("Start"), r.i("Length"));
        });
        on("submitPrescription", this::submitPrescription);
        on("getPrescription", r -> {
            JsonObject p = st.byId("prescriptions", "PrescriptionId", r.i("PrescriptionId"));
            if (p == null) throw fail("处方不存在");
            return outObj(p);
        });
        // E. patients and groups
        on("searchMyPatients", r -> {
            List<JsonObject> ps = new ArrayList<>();
            for (JsonObject pv : myPatients(r.myId()))
                if (matches(pv, r.i("Source"), r.i("SubGender"), r.i("AskTime"), r.s("Age"), r.s("DiagnosisIdList"))) ps.add(pv);
            return o("PatientsList", page(ps, r.i("Start"), r.i("Length")), "OfflineQty", offlineCount(r.myId()));
        });
        on("getSearchMyUsersListDoc", r -> {
            String k = r.s("KeyWord");
            List<JsonObject> ps = new ArrayList<>();
            for (JsonObject pv : myPatients(r.myId())) {
                JsonObject p = patient(i(pv, "SubUserId"));
                if ((s(pv, "NickName") + "|" + s(pv, "SubNickName") + "|" + s(pv, "SubComment") + "|" + s(p, "_Mobile")).contains(k)) ps.add(pv);
            }
            return o("Count", ps.size(), "Data", page(ps, r.i("Start"), r.i("Length")));
        });
        on("getOrganiseNewUserListDoc", r -> page(myPatients(r.myId()), r.i("StartPage"), r.i("PageSize")));
        on("getUserMedicalHistoryList", r -> {
            int sub = r.i("SubUserId");
            JsonObject p = patient(sub);
            if (p == null) throw fail("患者不存在");
            List<JsonObject> recs = new ArrayList<>();
            for (JsonObject q : newestFirst(st.where("questions", q -> i(q, "SubUserId") == sub && (i(q, "DoctorId") == r.myId() || l(q, "ClaimTime") > 0)), "CreateTime"))
                recs.add(record(q));
            return o("HandGroupList", page(manualGroupsOf(r.myId(), sub), 0, 0), "SubComment", s(st.obj("remarks"), r.myId() + ":" + sub),
                    "QuestionList", page(recs, r.i("Start"), r.i("Length")), "PatientInfo", o("PatientMobile", s(p, "_Mobile")));
        });
        on("getQuestionsBySubUserId", r -> {
            List<JsonObject> recs = new ArrayList<>();
            for (JsonObject q : newestFirst(st.where("questions", q -> i(q, "SubUserId") == r.i("SubUserId") && l(q, "ClaimTime") > 0), "CreateTime"))
                recs.add(record(q));
            return page(recs, 0, 0);
        });
        on("setSubUserSubCommentDoc", r -> {
            if (patient(r.i("SubUserId")) == null) throw fail("患者不存在");
            st.obj("remarks").addProperty(r.myId() + ":" + r.i("SubUserId"), r.s("SubComment"));
            return say("备注已保存", result(1));
        });
        on("submitOfflineMobile", this::addOfflinePatient);
        on("applyFreeDial", r -> {
            if (r.s("To").isEmpty()) throw fail("该患者未留手机号，无法回拨");
            if (r.s("From").isEmpty()) throw fail("请先完善您的手机号");
            st.list("calls").add(o("DoctorId", r.myId(), "UserId", r.i("UserId"), "From", r.s("From"), "To", r.s("To"), "CreateTime", now()));
            return say("回拨请求已提交，请留意来电", null);
        });
        on("addUserGroupDoc", r -> saveGroup(r, null));
        on("setUserGroupDoc", r -> saveGroup(r, myGroup(r, r.i("GroupId"))));
        on("delUserGroupDoc", r -> {
            JsonObject g = myGroup(r, r.i("GroupId"));
            st.list("groups").remove(g);
            return say("分组已删除", o("GroupId", i(g, "GroupId")));
        });
        on("getUserGroupListDoc", r -> {
            List<JsonObject> gs = new ArrayList<>();
            for (JsonObject g : st.where("groups", g -> i(g, "DoctorId") == r.myId() && (r.i("Type") == 0 || i(g, "Type") == r.i("Type"))))
                gs.add(groupView(g));
            return o("GroupList", page(gs, r.i("Start"), r.i("Length")));
        });
        on("getUserGroupUserListDoc", r -> o("PatientsList", page(groupMembers(myGroup(r, r.i("GroupId"))), r.i("Start"), r.i("Length")),
                "OfflineQty", offlineCount(r.myId())));
        on("setUserToHandGroupDoc", r -> {
            int sub = r.i("SubUserId");
            JsonArray added = new JsonArray(), removed = new JsonArray(), now = new JsonArray();
            for (int gid : ints(r.b, "OldGroupId")) if (member(myGroup(r, gid), sub, false)) removed.add(gid);
            for (int gid : ints(r.b, "GroupIdList")) if (member(myGroup(r, gid), sub, true)) added.add(gid);
            for (JsonObject g : manualGroupsOf(r.myId(), sub)) now.add(i(g, "GroupId"));
            return say("分组已修改", o("SuccessAddGroupId", added, "SuccessDelGroupId", removed, "GroupIdList", now));
        });
    }

    // ---- A. account ----

    JsonObject byPhone(String phone) {
        return st.first("doctors", d -> s(d, "UserName").equals(phone));
    }

    void checkCode(String phone, int type, String code, boolean consume) {
        if (code.isEmpty()) throw fail("请输入验证码");
        if (!st.checkCode(phone, type, code, consume)) throw fail("验证码错误或已过期");
    }

    static String newPassword(String p) {
        if (p.length() < 4 || p.length() > 20) throw fail("密码长度应为4-20位");
        return p;
    }

    private Object sendCode(String phone, int type, boolean voice) {
        if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号码");
        if (voice) {
            String c = st.code(phone, 3);
            st.codes.put(phone + ":4", c);
            System.out.println("[stand-in server] voice code for " + phone + ": " + c);
            return say("语音验证码已发送，请注意接听来电", result(1));
        }
        if (type != 3 && type != 4) throw fail("验证码类型不正确");
        String c = st.code(phone, type);
        System.out.println("[stand-in server] SMS code for " + phone + " (type " + type + "): " + c);
        return say("验证码已发送", result(1));
    }

    private Object login(Req r) {
        JsonObject d = byPhone(r.s("UserName"));
        if (d == null || !s(d, "_Password").equals(r.s("Password"))) throw fail("用户名或密码错误");
        if (i(d, "_Blocked") == 1) throw new Fail(3, "账号已被停用，请联系客服");
        String token = UUID.randomUUID().toString().replace("-", "");
        st.sessions.put(token, i(d, "DoctorId"));
        if (!r.s("PushToken").isEmpty()) d.addProperty("PushToken", r.s("PushToken"));
        JsonObject v = doctorView(d);
        v.addProperty("Token", token);
        return v;
    }

    private Object register(Req r) {
        String phone = r.s("UserName");
        if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号码");
        if (byPhone(phone) != null) throw fail("该手机号已注册，请直接登录");
        String pswd = newPassword(r.s("Password"));
        checkCode(phone, 3, r.s("SmsCode"), true);
        JsonObject d = o("DoctorId", st.newId(), "UserName", phone, "_Password", pswd, "NickName", r.s("NickName"),
                "HospitalName", r.s("HospitalName"), "ProfessionTitle", r.s("ProfessionTitle"), "DepartmentId", r.i("DepartmentId"),
                "SecondDepartmentId", -1, "Head", "", "TempHead", "", "CreateTime", fmt(now()), "AttestationStatus", 0,
                "DoctorLevel", "1", "SpecialtyArr", new JsonArray(), "IsOpenNQPush", 1);
        st.list("doctors").add(d);
        return say("注册成功", result(1));
    }

    // ---- B. profile ----

    private Object doctorUpdate(Req r) {
        JsonObject me = r.me;
        for (String k : new String[]{"IsOpenNQPush", "IsAcceptSpecial", "IsAddRegister"}) if (r.has(k)) me.addProperty(k, r.i(k));
        for (String k : new String[]{"PushToken", "NickName", "ProfessionTitle", "HospitalName"}) if (r.has(k)) me.addProperty(k, r.s(k));
        if (r.i("DepartmentId") > 0) me.addProperty("DepartmentId", r.i("DepartmentId"));
        if (r.i("SecondDepartmentId") > 0) me.addProperty("SecondDepartmentId", r.i("SecondDepartmentId"));
        if (r.has("HospitalId") && r.i("HospitalId") >= 0) {
            me.addProperty("_HospitalId", r.i("HospitalId"));
            JsonObject h = st.byId("hospitals", "HospitalId", r.i("HospitalId"));
            if (h != null && !r.has("HospitalName")) me.addProperty("HospitalName", s(h, "HospitalName"));
            if (h != null) me.addProperty("HospitalLevel", s(h, "HospitalLevel"));
        }
        if (r.has("Head")) me.addProperty("Head", saveBase64(r.s("Head"), "jpg"));
        return say("资料已保存", doctorView(me));
    }

    private Object subjoinInfo(Req r) {
        JsonObject me = r.me;
        if (r.i("DepartmentId") > 0) me.addProperty("DepartmentId", r.i("DepartmentId"));
        if (r.i("SecondDepartmentId") > 0) me.addProperty("SecondDepartmentId", r.i("SecondDepartmentId"));
        if (r.has("Brief")) me.addProperty("Brief", r.s("Brief"));
        if (r.has("ProfessionTitle")) me.addProperty("ProfessionTitle", r.s("ProfessionTitle"));
        if (r.i("WorkingTime") > 0) me.addProperty("WorkingTime", r.i("WorkingTime"));
        if (r.has("TempHead")) me.addProperty("TempHead", saveBase64(r.s("TempHead"), "jpg"));
        if (r.has("DoctorDescriptionVoice")) {
            me.addProperty("DoctorDescriptionVoice", saveBase64(r.s("DoctorDescriptionVoice"), "amr"));
            me.addProperty("DoctorDesVoiceLength", r.i("DoctorDesVoiceLength"));
        }
        JsonArray sp = arr(me, "SpecialtyArr");
        for (JsonElement del : arr(r.b, "DelSpecialty"))
            for (int n = sp.size() - 1; n >= 0; n--)
                if (i(sp.get(n).getAsJsonObject(), "SpecialtyId") == i(del.getAsJsonObject(), "SpecialtyId")) sp.remove(n);
        for (JsonElement add : arr(r.b, "Specialty")) {
            JsonObject a = add.getAsJsonObject();
            int id = i(a, "SpecialtyId");
            boolean present = false;
            for (JsonElement e : sp) present |= id > 0 && i(e.getAsJsonObject(), "SpecialtyId") == id;
            if (present) continue;
            if (sp.size() >= 5) throw fail("擅长最多填写5项");
            sp.add(o("SpecialtyId", id > 0 ? id : st.newId(), "SpecialtyName", s(a, "SpecialtyName"), "EffectValue", 0));
        }
        me.add("SpecialtyArr", sp);
        return say("资料已保存", doctorView(me));
    }

    JsonObject auth(JsonObject d) {
        return o("AttestationStatus", i(d, "AttestationStatus"), "AttestationFailMessage", s(d, "_AttestationFailMessage"),
                "AttestationImages", arr(d, "_AttestationImages").deepCopy());
    }

    // ---- D. questions ----

    JsonObject mine(Req r, JsonObject q) {
        if (i(q, "DoctorId") != r.myId()) throw fail("这不是您的咨询");
        return q;
    }

    private Object questionList(Req r) {
        String status = r.s("Status");
        int dep = r.i("DepartmentId");
        List<Integer> ignored = ints(r.me, "_Ignored");
        List<JsonObject> qs = newestFirst(st.where("questions", q -> {
            boolean pool = "0".equals(status);
            if (pool && (i(q, "DoctorId") != 0 || i(q, "Status") != 0 || i(q, "IsReported") == 1 || ignored.contains(i(q, "QuestionId"))
                    || (dep > 0 && !sameDept(i(q, "DepartmentId"), dep)))) return false;
            if (!pool && (i(q, "DoctorId") != r.myId() || l(q, "ClaimTime") == 0
                    || (!status.isEmpty() && !("," + status.replace(" ", "") + ",").contains("," + i(q, "Status") + ",")))) return false;
            if (r.has("IsClosed") && i(q, "IsClosed") != r.i("IsClosed")) return false;
            return !r.has("HavePrescribed") || i(q, "HavePrescribed") == r.i("HavePrescribed");
        }), "CreateTime");
        List<JsonObject> top = new ArrayList<>(), rest = new ArrayList<>();
        for (JsonObject q : qs) (i(q, "_Top") == 1 ? top : rest).add(q);
        return o("Questions", page(rest, r.i("Start"), r.i("Length")), "TopList", r.i("Start") == 0 ? page(top, 0, 0) : new JsonArray(),
                "ReturnCount", qs.size());
    }

    private Object claim(Req r) {
        JsonObject q = st.byId("questions", "QuestionId", r.i("QuestionId"));
        int result;
        if (q == null || i(q, "IsClosed") == 1 || i(q, "IsReported") == 1 || i(q, "Status") == 7) result = 3;
        else if (i(r.me, "AttestationStatus") != 3) result = 4;
        else if (l(q, "ClaimTime") > 0) result = i(q, "DoctorId") == r.myId() ? 1 : 2;
        else if (i(q, "DoctorId") != 0 && i(q, "DoctorId") != r.myId()) result = 2;
        else {
            q.addProperty("DoctorId", r.myId());
            q.addProperty("ClaimTime", now());
            q.addProperty("Status", 1);
            q.addProperty("UpdateTime", String.valueOf(now()));
            result = 1;
        }
        return say(result == 1 ? "认领成功" : "认领失败", o("Result", result));
    }

    private Object submitReply(Req r) {
        JsonObject q = question(r.i("QuestionId"));
        if (i(q, "DoctorId") != r.myId()) throw fail("这不是您的咨询");
        if (i(q, "IsReported") == 1) throw new Fail(5030, "该咨询已被举报");
        if (i(q, "Status") == 7) throw new Fail(5040, "该咨询已被拒绝");
        if (i(q, "IsClosed") == 1) throw new Fail(5020, "该咨询已关闭");
        JsonObject fields = o("Type", r.i("Type"), "Content", r.s("Content"), "ToRole", r.i("ToRole"));
        JsonObject img = r.b.has("ImgInfo") && r.b.get("ImgInfo").isJsonObject() ? r.b.getAsJsonObject("ImgInfo") : null;
        if (img != null) {
            JsonArray urls = arr(img, "imageInfo"), tags = arr(img, "tags");
            if (urls.size() > 0) fields.addProperty("ImgInfo", saveBase64(urls.get(0).getAsString(), "jpg"));
            if (tags.size() > 0) fields.addProperty("ImgTag", tags.get(0).getAsString());
        } else if (r.has("ImgInfo")) fields.addProperty("ImgInfo", saveBase64(r.s("ImgInfo"), "jpg"));
        if (r.has("VoiceInfo")) fields.addProperty("VoiceInfo", saveBase64(r.s("VoiceInfo"), "amr"));
        if (s(fields, "Content").isEmpty() && s(fields, "ImgInfo").isEmpty() && s(fields, "VoiceInfo").isEmpty()) throw fail("回复内容不能为空");
        if (i(q, "Status") <= 1) q.addProperty("Status", 2);
        q.addProperty("IsReplied", 1);
        return say("发送成功", outObj(addReply(q, r.me, fields)));
    }

    private Object submitPrescription(Req r) {
        JsonObject q = question(r.i("QuestionId"));
        if (i(q, "DoctorId") != r.myId()) throw fail("这不是您的咨询");
        if (i(q, "IsClosed") == 1) throw new Fail(5020, "该咨询已关闭");
        if (r.s("Diagnosis").isEmpty()) throw fail("请填写诊断");
        JsonObject p = r.b.deepCopy();
        p.addProperty("PrescriptionId", st.newId());
        p.addProperty("VoiceInfo", saveBase64(r.s("VoiceInfo"), "amr"));
        p.addProperty("NickName", s(q, "NickName"));
        p.addProperty("Head", s(q, "UserHead"));
        p.addProperty("CreateTime", fmt(now()));
        st.list("prescriptions").add(p);
        q.addProperty("HavePrescribed", 1);
        q.addProperty("PrescriptionId", i(p, "PrescriptionId"));
        q.addProperty("Diagnosis", r.s("Diagnosis"));
        if (i(q, "Status") <= 1) q.addProperty("Status", 2);
        return say("处方已发送", outObj(addReply(q, r.me, o("Type", 5, "IsPrescription", 1, "Content", String.valueOf(i(p, "PrescriptionId")), "PrescriptionInfo", p.deepCopy()))));
    }

    // ---- E. patients and groups ----

    JsonObject record(JsonObject q) {
        JsonObject d = st.doctor(i(q, "DoctorId"));
        return o("QuestionId", i(q, "QuestionId"), "DoctorId", i(q, "DoctorId"), "LastPreId", i(q, "PrescriptionId"), "Source", i(q, "Source"),
                "DepartmentId", i(q, "DepartmentId"), "CreateTime", s(q, "CreateTime"), "DoctorName", s(d, "NickName"), "DoctorHead", s(d, "Head"),
                "DepartmentName", deptName(i(q, "DepartmentId")), "Diagnosis", s(q, "Diagnosis"), "RepetitionTime", s(q, "RepetitionTime"));
    }

    int offlineCount(int doctorId) {
        return st.where("patients", p -> ints(p, "_OfflineDoctors").contains(doctorId)).size();
    }

    private Object addOfflinePatient(Req r) {
        String phone = r.s("UserName");
        if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号码");
        JsonObject p = st.first("patients", x -> s(x, "_Mobile").equals(phone));
        if (p == null) {
            p = o("UserId", st.newId(), "SubUserId", st.newId(), "NickName", phone.substring(0, 3) + "****" + phone.substring(7),
                    "SubNickName", "", "SubGender", 0, "SubAge", "", "UserHead", "", "CreateTime", fmt(now()), "_Mobile", phone, "_AddTime", now());
            st.list("patients").add(p);
        }
        JsonArray docs = arr(p, "_OfflineDoctors");
        if (ints(p, "_OfflineDoctors").contains(r.myId())) throw fail("该患者已在您的患者列表中");
        docs.add(r.myId());
        p.add("_OfflineDoctors", docs);
        return say("添加成功", result(1));
    }

    JsonObject myGroup(Req r, int id) {
        JsonObject g = st.first("groups", x -> i(x, "GroupId") == id && i(x, "DoctorId") == r.myId());
        if (g == null) throw fail("分组不存在");
        return g;
    }

    /** Adds or removes a sub-user in a manual group; true if it changed. */
    boolean member(JsonObject g, int sub, boolean add) {
        JsonArray m = arr(g, "_Members");
        boolean in = ints(g, "_Members").contains(sub);
        if (add && !in) m.add(sub);
        if (!add && in) for (int n = m.size() - 1; n >= 0; n--) if (m.get(n).getAsInt() == sub) m.remove(n);
        g.add("_Members", m);
        return add != in;
    }

    private Object saveGroup(Req r, JsonObject g) {
        String title = r.s("GroupTitle");
        if (title.isEmpty()) throw fail("请输入分组名称");
        int id = g == null ? 0 : i(g, "GroupId");
        if (st.first("groups", x -> i(x, "DoctorId") == r.myId() && s(x, "GroupTitle").equals(title) && i(x, "GroupId") != id) != null)
            throw fail("分组名称已存在");
        if (g == null) {
            g = o("GroupId", st.newId(), "DoctorId", r.myId(), "Type", r.i("Type") == 2 ? 2 : 1, "_Members", new JsonArray());
            st.list("groups").add(g);
        }
        g.addProperty("GroupTitle", title);
        if (i(g, "Type") != 2) {
            g.addProperty("Source", r.i("Source"));
            g.addProperty("Gender", r.i("Gender"));
            g.addProperty("AskTime", r.i("AskTime"));
            g.addProperty("Age", r.s("Age"));
            g.addProperty("DiagnosisIdList", r.s("DiagnosisIdList"));
        }
        return say(id == 0 ? "分组已创建" : "分组已保存", groupView(g));
    }
}
