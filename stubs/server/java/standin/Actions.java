// Stand-in for the app's server (a stand-in, not the real service): notices and content, add-number
// appointments, phone orders, templates and catalogs, evaluations, rewards, bank card, sign-in,
// activities, web links, clinic outcalls, version, location and the web pages under the base URL.
package standin;

import static standin.Store.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Actions extends DoctorActions {
    static final int SLOTS_PER_PERIOD = 5;
    static final int DUTY_PLACES = 3, DUTY_HOURS_PER_DAY = 4;

    Actions(Store st, StandInServer srv) {
        super(st, srv);
        // F. notices and content
        on("addDoctorSendNoticeToUserOrGroupDoc", this::sendNotice);
        on("getDoctorHistroyNotice", r -> page(newestFirst(st.where("sentNotices", n -> i(n, "_DoctorId") == r.myId()), "CreateTime"),
                r.i("Start"), r.i("Length")));
        open("getListByDoctor", r -> page(newestFirst(st.where("contents", c -> r.i("ClassId") <= 0 || i(c, "ClassId") == r.i("ClassId")), "CreateTime"),
                r.i("Start"), r.has("Length") ? r.i("Length") : 0));
        // G. add-number appointments
        on("getDoctorApplicantSubscribeList", r -> page(subs(r, "1"), r.i("Start"), r.i("Length")));
        on("getDoctorSubscribeList", r -> r.has("Start") ? page(subs(r, "2,4"), r.i("Start"), r.i("Length")) : null);
        on("setPassDoctorSubscribe", r -> {
            JsonObject s = sub(r, r.i("DoctorSubscribeId"));
            if (i(s, "AuditStatus") != 1) throw new Fail(501, "该预约已处理");
            s.addProperty("AuditStatus", 2);
            s.addProperty("SubscribeStatus", 20);
            return say("已接受预约", o("Status", 1));
        });
        on("setFailDoctorSubscribe", r -> {
            JsonObject s = sub(r, r.i("DoctorSubscribeId"));
            if (i(s, "AuditStatus") != 1) throw new Fail(501, "该预约已处理");
            if (r.s("RefuseReason").isEmpty()) throw fail("请填写拒绝理由");
            s.addProperty("AuditStatus", 3);
            s.addProperty("_RefuseReason", r.s("RefuseReason"));
            return say("已拒绝预约", o("Status", 1));
        });
        on("getDoctorSubscribeCount", r -> o("UnSettledNum", subs(r, "1").size(), "SettledNum", subs(r, "2,4").size()));
        on("getDoctorOfflineTime", r -> o("IsAddRegister", i(r.me, "IsAddRegister"), "AddRegisterPrice", i(r.me, "AddRegisterPrice"),
                "OfflineWeekAllocation", week(r.me).deepCopy()));
        on("setDoctorOfflineTimePrice", r -> {
            JsonArray w = arr(r.b, "WeekTime");
            if (w.size() != 7) throw fail("请设置一周七天的出诊时间");
            JsonArray copy = new JsonArray();
            for (JsonElement e : w)
                copy.add(o("Morning", s(e.getAsJsonObject(), "Morning"), "Middle", s(e.getAsJsonObject(), "Middle"), "Night", s(e.getAsJsonObject(), "Night")));
            r.me.add("_Week", copy);
            r.me.addProperty("IsAddRegister", r.i("IsAddRegister"));
            r.me.addProperty("AddRegisterPrice", r.i("AddRegisterPrice"));
            return say("设置已保存", o("Status", 1));
        });
        on("setDoctorOfflineTime", r -> {
            int day = r.i("Week") >= 1 && r.i("Week") <= 7 ? r.i("Week") - 1 : 6;
            if (r.i("Time") < 1 || r.i("Time") > 3) throw fail("时段不正确");
            week(r.me).get(day).getAsJsonObject().addProperty(PERIODS[r.i("Time") - 1], r.s("Address"));
            return say("设置已保存", null);
        });
        on("getAddRegQuantityByDoctor", r -> bookInfo(r.me));
        on("submitAddRegByDoctor", r -> r.i("QuestionId") > 0 ? offerNumber(r) : agreeNumber(r));
        on("agreeAddRegByDoctor", this::agreeNumber);
        on("getAllocation", this::duty);
        on("postAllocation", r -> dutyChange(r, true));
        on("deleteAllocation", r -> dutyChange(r, false));
        // H. phone orders
        on("getDuDuQuestionNew", this::nextPhoneOrder);
        on("getDuDuQuestionInfo", r -> phoneView(phoneOrder(r)));
        on("claimDuDuQuestion", r -> {
            JsonObject q = phoneOrder(r);
            if (i(q, "AuditStatus") == 0) throw new Fail(5555, "患者已取消该咨询");
            if (i(q, "DoctorId") != 0 && i(q, "DoctorId") != r.myId()) throw new Fail(6666, "该咨询已被其他医生接听");
            if (i(q, "AuditStatus") == 3) throw fail("该咨询已结束");
            q.addProperty("DoctorId", r.myId());
            q.addProperty("AuditStatus", 2);
            q.addProperty("ClaimTime", now());
            return say("抢单成功，系统正在为您接通电话", call(r, q));
        });
        on("callUserForDoctor", r -> say("正在为您重新接通电话", call(r, myPhoneOrder(r))));
        on("closeQuestionForDoctor", r -> {
            JsonObject q = myPhoneOrder(r);
            if (i(q, "CallStatus") == 2 && now() - l(q, "_CallAt") < 3) throw fail("通话进行中，暂时不能结束咨询");
            q.addProperty("AuditStatus", 3);
            q.addProperty("CallStatus", 3);
            return say("咨询已结束", callResult(r, q));
        });
        on("settlementQuestionForDoctor", r -> {
            JsonObject q = myPhoneOrder(r);
            if (i(q, "DiagnoseStatus") == 1) throw fail("该咨询已结算");
            q.addProperty("DiagnoseStatus", 1);
            q.addProperty("CallStatus", 3);
            reward(r.myId(), 2, i(q, "DoctorMoney"));
            return say("咨询已结束，费用已计入账单", callResult(r, q));
        });
        on("addDiagnoseContentForDoctor", r -> {
            JsonObject q = myPhoneOrder(r);
            if (r.s("Content").isEmpty()) throw fail("请填写咨询小结");
            q.addProperty("DiagnoseContent", r.s("Content"));
            q.addProperty("AuditStatus", 3);
            return say("小结已提交", callResult(r, q));
        });
        // I. templates and catalogs
        on("getTemplateList", r -> page(st.where("templates", t -> i(t, "DoctorId") == r.myId() && i(t, "Type") == r.i("Type")), 0, 0));
        on("submitTemplate", r -> saveTemplate(r, null));
        on("updateTemplate", r -> saveTemplate(r, myTemplate(r)));
        on("deleteTemplate", r -> {
            st.list("templates").remove(myTemplate(r));
            return say("模板已删除", result(1));
        });
        open("updateDrugsInfo", r -> o("DeleteDrugsIds", new JsonArray(), "Drugs", catalog("drugs", r)));
        open("updateDiagnosisInfo", r -> o("DeleteDiagnosisIds", new JsonArray(), "Diagnosis", catalog("diagnosis", r)));
        open("updateExamination", r -> o("DeleteIds", new JsonArray(), "Examination", catalog("examinations", r)));
        open("updateOfflineTreatment", r -> o("DeleteIds", new JsonArray(), "OfflineTreatment", catalog("treatments", r)));
        // J. evaluations
        on("getEffectAppraise", r -> evaluations(r, "EffectValue"));
        on("getTrustAppraise", r -> evaluations(r, "TrustValue"));
        on("getDoctorTrustByQuestionId", r -> outObj(evaluation(r)));
        on("submitTrustAppeal", r -> {
            JsonObject e = evaluation(r);
            if (i(e, "IsAppealed") == 1) throw fail("该评价已申诉，请勿重复提交");
            if (r.s("AppealReason").isEmpty()) throw fail("请填写申诉理由");
            e.addProperty("IsAppealed", 1);
            e.addProperty("AppealReason", r.s("AppealReason"));
            e.addProperty("AppealedMessge", "申诉已提交，等待审核");
            return say("申诉已提交", result(1));
        });
        // K. rewards, L. bank card, insurance
        on("getDoctorAccount", this::account);
        on("getDoctorRewardList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject x : newestFirst(st.where("rewards", x -> i(x, "DoctorId") == r.myId()), "CreateTime"))
                rows.add(o("Type", i(x, "Type"), "Reward", i(x, "Reward"), "CreateTime", String.valueOf(l(x, "CreateTime"))));
            return page(rows, r.i("Start"), r.i("Length"));
        });
        on("setDoctorBankInfo", r -> {
            for (String k : new String[]{"IdentificationId", "BankName", "OpeningBankName", "BankNumber"})
                if (r.s(k).isEmpty()) throw fail("请填写完整的银行卡信息");
            if (!r.s("BankNumber").matches("\\d{12,19}")) throw fail("银行卡号格式不正确");
            r.me.add("_Bank", o("DoctorId", r.myId(), "IdentificationId", r.s("IdentificationId"), "BankName", r.s("BankName"),
                    "OpeningBankName", r.s("OpeningBankName"), "BankNumber", r.s("BankNumber"), "BankAddress", r.s("BankAddress")));
            return say("银行卡已绑定", result(1));
        });
        on("getDoctorBankInfo", r -> has(r.me, "_Bank") ? r.me.get("_Bank").deepCopy() : o("DoctorId", r.myId()));
        on("removeDoctorBank", r -> {
            if (r.me.remove("_Bank") == null) throw fail("您还没有绑定银行卡");
            return say("银行卡已解除绑定", result(1));
        });
        on("addDoctorInsure", r -> {
            if (r.s("NickName").isEmpty() || !r.s("IdentificationId").matches("\\d{17}[\\dXx]")) throw fail("请填写正确的姓名和身份证号");
            r.me.addProperty("IsInsure", 1);
            r.me.add("_Insure", o("NickName", r.s("NickName"), "IdentificationId", r.s("IdentificationId"), "CreateTime", now()));
            return say("出诊保险已投保", result(1));
        });
        // N. activities and splash
        open("getFlashingActivityDoc", r -> has(st.db, "flash") ? outObj(st.obj("flash")) : null);
        on("getDoctorActivity", r -> r.has("DoctorActivityId")
                ? page(st.where("activities", a -> i(a, "DoctorActivityId") == r.i("DoctorActivityId")), 0, 0)
                : page(newestFirst(st.where("activities", a -> true), "StartDay"), r.i("Start"), r.i("Length")));
        on("submitDocActShare", r -> {
            JsonObject a = st.byId("activities", "DoctorActivityId", r.i("DoctorActivityId"));
            if (a == null) throw fail("活动不存在");
            a.addProperty("_Shares", i(a, "_Shares") + 1);
            return say("分享成功", null);
        });
        // O. web links
        on("getDuiBaLoginUrl", r -> o("Url", base() + "web/duiba/index.html?DoctorId=" + r.myId(), "ZiMiUrl", base() + "web/zimi/index.html?DoctorId=" + r.myId()));
        on("getDoctorDimensional", r -> o("DimensionalInfo", base() + "qr/doctor_" + r.myId() + ".png",
                "CardUrl", base() + "web/doctor/card.html?DoctorId=" + r.myId()));
        on("getInviteInfo", r -> {
            JsonObject v = outObj(st.obj("invite"));
            v.addProperty("RegUrl", base() + "web/doctor/invite.html?DoctorId=" + r.myId());
            v.addProperty("Sms", s(r.me, "NickName") + "医生邀请您加入，注册地址：" + base() + "web/doctor/invite.html?DoctorId=" + r.myId());
            return v;
        });
        // P. clinic outcalls
        on("getOrganizationDemandDoc", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject d : st.where("demands", d -> i(d, "AuditStatus") == 1 && (r.s("City").isEmpty() || r.s("City").equals(s(d, "_City")))))
                list.add(demandView(r, d));
            list.sort((a, b) -> Integer.compare(i(a, "Distance"), i(b, "Distance")));
            return page(list, r.i("Start"), r.i("Length"));
        });
        on("getOrganizationInfoDoc", r -> {
            JsonObject d = demand(r);
            d.addProperty("ReadNum", i(d, "ReadNum") + 1);
            return demandView(r, d);
        });
        on("addDoctorOrganizationDemandDoc", r -> {
            JsonObject d = demand(r);
            if (response(r.myId(), i(d, "OrgDemandId")) != null) throw fail("您已响应过该需求");
            if (i(r.me, "AttestationStatus") != 3) throw fail("认证通过后才能响应出诊需求");
            st.list("responses").add(o("RespondId", st.newId(), "OrgDemandId", i(d, "OrgDemandId"), "DoctorId", r.myId(), "Status", 0,
                    "RespondTime", i(d, "_Hours") + "小时", "RespondDay", nextSession(d), "UpdateTime", now(), "TotalMoney", 0, "IsCanEnd", 0));
            // The app reads RespondId 1 in the answer as "responded" (DoctorRequestHandler.addDoctorOrganizationDemandDoc).
            return say("已响应，请等待诊所确认", o("RespondId", 1));
        });
        on("getDoctorOrganizationDemandListDoc", r -> {
            String set = "," + r.s("Type").replace(" ", "") + ",";
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject x : newestFirst(st.where("responses", x -> i(x, "DoctorId") == r.myId() && set.contains("," + i(x, "Status") + ",")), "UpdateTime")) {
                JsonObject d = st.byId("demands", "OrgDemandId", i(x, "OrgDemandId"));
                JsonObject v = outObj(x);
                for (String k : new String[]{"OrganiztionId", "OrganiztionName", "Address", "IsSpecialCar", "OrgPayMoney", "AuditStatus"}) v.add(k, d.get(k));
                list.add(v);
            }
            return page(list, r.i("Start"), r.i("Length"));
        });
        on("setDoctorOrganizationDemandDoc", r -> {
            JsonObject x = response(r.myId(), r.i("OrgDemandId"));
            if (x == null) throw fail("未找到该出诊记录");
            if (i(x, "Status") != 1) throw fail("诊所确认后才能结束出诊");
            JsonObject d = st.byId("demands", "OrgDemandId", i(x, "OrgDemandId"));
            x.addProperty("Status", 2);
            x.addProperty("IsCanEnd", 0);
            x.addProperty("TotalMoney", i(d, "OrgPayMoney") * i(d, "_Hours"));
            x.addProperty("UpdateTime", now());
            reward(r.myId(), 11, i(d, "OrgPayMoney") * i(d, "_Hours"));
            return say("出诊已完成，费用将计入账单", o("OrgDemandId", i(x, "OrgDemandId")));
        });
        // Q. version, location, misc
        open("getVersionsUpdate", r -> outObj(st.obj("version")));
        on("setDoctorOrUserAddress", r -> {
            String[] ll = r.s("LongitudeLatitude").split(",");
            if (ll.length != 2) throw fail("位置信息不正确");
            boolean same = r.me.has("_Location") && s(r.me, "_Location").equals(r.s("LongitudeLatitude"));
            r.me.addProperty("_Location", r.s("LongitudeLatitude"));
            if (same) throw new Fail(5110, "位置已更新");
            return say("位置已更新", null);
        });
        on("submitFeedback", r -> {
            if (r.s("Content").isEmpty()) throw fail("请填写反馈内容");
            st.list("feedback").add(o("SubmitterId", r.myId(), "Content", r.s("Content"), "CreateTime", now()));
            return say("感谢您的反馈", null);
        });
    }

    // ---- F. notices ----

    private Object sendNotice(Req r) {
        if (r.s("Content").isEmpty()) throw fail("请填写群发内容");
        if (r.s("SendTo").isEmpty()) throw fail("请选择接收的患者分组");
        int count = 0;
        for (String n : r.s("GroupMemberNums").split(",")) count += (int) d(o("n", n.trim()), "n");
        JsonArray images = new JsonArray();
        for (StandInServer.Upload u : r.files) if (u.data.length > 0) images.add(base() + st.putFile("jpg", u.data));
        int id = st.newId();
        String title = r.s("Content").length() > 15 ? r.s("Content").substring(0, 15) + "…" : r.s("Content");
        st.list("sentNotices").add(o("_Id", id, "_DoctorId", r.myId(), "CreateTime", now(), "NoticeTitle", title,
                "NoticeUrl", base() + "web/notice/" + id, "Type", r.i("Type"), "SendTo", count, "SendToName", r.s("GroupNames"),
                "_Content", r.s("Content"), "_Images", images, "_GroupIds", r.s("SendTo")));
        return say("群发成功", result(1));
    }

    // ---- G. add-number ----

    List<JsonObject> subs(Req r, String auditStates) {
        return newestFirst(st.where("subscriptions", s -> i(s, "DoctorId") == r.myId()
                && ("," + auditStates + ",").contains("," + i(s, "AuditStatus") + ",")), "SubscribeDate");
    }

    JsonObject sub(Req r, int id) {
        JsonObject s = st.first("subscriptions", x -> i(x, "DoctorSubscribeId") == id && i(x, "DoctorId") == r.myId());
        if (s == null) throw fail("预约不存在");
        return s;
    }

    JsonObject newSub(JsonObject me, JsonObject q, JsonObject p, long date, int time, String address, int audit) {
        int id = st.newId();
        return o("DoctorSubscribeId", id, "AddRegId", id, "DoctorId", i(me, "DoctorId"), "UserId", i(p, "UserId"), "SubUserId", i(p, "SubUserId"),
                "QuestionId", q == null ? 0 : i(q, "QuestionId"), "PatientName", s(p, "SubNickName").isEmpty() ? s(p, "NickName") : s(p, "SubNickName"),
                "PatientMobile", s(p, "_Mobile"), "NickName", s(p, "NickName"), "SubNickName", s(p, "SubNickName"), "SubAge", s(p, "SubAge"),
                "SubGender", i(p, "SubGender"), "UserHead", s(p, "UserHead"), "Diagnosis", q == null ? "" : s(q, "Diagnosis"),
                "SubscribeDate", date, "SubscribeTime", time, "SubscribeAddress", address, "TimeOutStatus", 0, "AuditStatus", audit,
                "SubscribeStatus", audit == 2 ? 20 : 0, "Money", i(me, "AddRegisterPrice"));
    }

    static long parseDay(String date) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd").parse(date).getTime() / 1000;
        } catch (java.text.ParseException e) {
            throw fail("加号日期不正确");
        }
    }

    /** Slots left for a day and period (1 morning, 2 afternoon, 3 evening) of the weekly schedule. */
    int slotsLeft(JsonObject me, long day, int time) {
        String address = s(week(me).get(weekday(day)).getAsJsonObject(), PERIODS[time - 1]);
        if (address.isEmpty()) return 0;
        return SLOTS_PER_PERIOD - st.where("subscriptions", s -> i(s, "DoctorId") == i(me, "DoctorId") && l(s, "SubscribeDate") == day
                && i(s, "SubscribeTime") == time && i(s, "AuditStatus") != 3).size();
    }

    private Object bookInfo(JsonObject me) {
        String[] days = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
        JsonObject offline = new JsonObject();
        JsonArray w = week(me);
        for (int n = 0; n < 7; n++) {
            JsonObject wd = w.get(n).getAsJsonObject();
            offline.add(days[n], o("Morning", s(wd, "Morning"), "Afternoon", s(wd, "Middle"), "Evening", s(wd, "Night")));
        }
        JsonArray qty = new JsonArray();
        for (int n = 0; n < 28; n++) {
            long day = day(n);
            qty.add(o("BookDate", fmt(day, "yyyy-MM-dd"), "Morning", slotsLeft(me, day, 1), "Afternoon", slotsLeft(me, day, 2), "Evening", slotsLeft(me, day, 3)));
        }
        return o("OfflineTime", offline, "AddRegQty", qty);
    }

    /** The doctor offers a slot inside a conversation. */
    private Object offerNumber(Req r) {
        JsonObject q = mine(r, question(r.i("QuestionId")));
        if (i(q, "IsClosed") == 1) throw new Fail(5020, "该咨询已关闭，无法加号");
        int time = r.i("BookTime");
        if (time < 1 || time > 3) throw fail("请选择加号时段");
        long day = parseDay(r.s("BookDate"));
        if (r.i("IsNewOfflineTime") == 1 && !r.s("BookAddress").isEmpty())
            week(r.me).get(weekday(day)).getAsJsonObject().addProperty(PERIODS[time - 1], r.s("BookAddress"));
        if (s(week(r.me).get(weekday(day)).getAsJsonObject(), PERIODS[time - 1]).isEmpty()) throw fail("该时段没有出诊安排");
        if (slotsLeft(r.me, day, time) <= 0) throw fail("该时段的加号已满");
        JsonObject p = patient(i(q, "SubUserId"));
        JsonObject s = newSub(r.me, q, p, day, time, r.s("BookAddress"), 0);
        s.addProperty("_Description", r.s("BookDescription"));
        st.list("subscriptions").add(s);
        String[] names = {"", "上午", "下午", "晚上"};
        addReply(q, r.me, o("Type", 7, "Content", "已为您加号：" + r.s("BookDate") + " " + names[time] + "，" + r.s("BookAddress")
                + (r.s("BookDescription").isEmpty() ? "" : "。" + r.s("BookDescription")), "AddRegDetals", outObj(s)));
        return say("加号已发送给患者", o("DoctorSubscribeId", i(s, "DoctorSubscribeId")));
    }

    /** Accepting a patient's add-number application (AddRegId) for a date and period. */
    private Object agreeNumber(Req r) {
        JsonObject s = sub(r, r.i("AddRegId"));
        if (i(s, "AuditStatus") != 1) throw new Fail(501, "该预约已处理");
        if (r.has("BookDate")) {
            long day = parseDay(r.s("BookDate"));
            if (slotsLeft(r.me, day, Math.max(1, Math.min(3, r.i("BookTime")))) <= 0) throw fail("该时段的加号已满");
            s.addProperty("SubscribeDate", day);
            s.addProperty("SubscribeTime", r.i("BookTime"));
            s.addProperty("SubscribeAddress", r.s("BookAddress"));
        }
        s.addProperty("AuditStatus", 2);
        s.addProperty("SubscribeStatus", 20);
        return say("加号成功", o("Status", 1));
    }

    /** Phone-duty booking for one day: hourly slots 8–22. */
    private Object duty(Req r) {
        long day = r.l("DayDate");
        List<JsonObject> mine = st.where("duties", x -> l(x, "DayDate") == day && i(x, "DoctorId") == r.myId());
        JsonArray data = new JsonArray();
        for (int h = 8; h < 22; h++) {
            int hour = h;
            int taken = st.where("duties", x -> l(x, "DayDate") == day && i(x, "Time") == hour).size();
            boolean booked = mine.stream().anyMatch(x -> i(x, "Time") == hour);
            data.add(o("Time", h, "TimeEnd", h + 1, "DoctorNum", DUTY_PLACES - taken, "State", booked ? 1 : 0));
        }
        return o("DoctorTimeNum", DUTY_HOURS_PER_DAY - mine.size(), "DayDate", day, "AllocationData", data);
    }

    private Object dutyChange(Req r, boolean add) {
        long day = r.has("DayDateEmp") ? r.l("DayDateEmp") : r.l("DayDate");
        JsonObject x = st.first("duties", d -> l(d, "DayDate") == day && i(d, "Time") == r.i("Time") && i(d, "DoctorId") == r.myId());
        if (!add) {
            if (x == null) throw fail("您没有预约该时段");
            st.list("duties").remove(x);
            return say("已取消值班", new JsonObject());
        }
        if (x != null) throw fail("您已预约该时段");
        JsonObject info = (JsonObject) duty(new Req(r.action, o("DayDate", day), r.me, r.files));
        if (i(info, "DoctorTimeNum") <= 0) throw fail("当天值班时长已满");
        if (i(info.getAsJsonArray("AllocationData").get(Math.max(0, Math.min(13, r.i("Time") - 8))).getAsJsonObject(), "DoctorNum") <= 0)
            throw fail("该时段已没有名额");
        st.list("duties").add(o("DayDate", day, "Time", r.i("Time"), "TimeEnd", r.i("TimeEnd"), "DoctorId", r.myId()));
        return say("值班预约成功", new JsonObject());
    }

    // ---- H. phone orders ----

    JsonObject phoneOrder(Req r) {
        JsonObject q = st.byId("phoneOrders", "QuestionId", r.i("QuestionId"));
        if (q == null) throw fail("该电话咨询不存在");
        return q;
    }

    JsonObject myPhoneOrder(Req r) {
        JsonObject q = phoneOrder(r);
        if (i(q, "DoctorId") != r.myId()) throw fail("这不是您接听的咨询");
        return q;
    }

    /** The order as sent: a call in progress is over 3 seconds after it was placed. */
    JsonObject phoneView(JsonObject q) {
        if (i(q, "CallStatus") == 2 && now() - l(q, "_CallAt") >= 3) q.addProperty("CallStatus", 3);
        JsonObject v = outObj(q);
        v.addProperty("NextQuestion", st.where("phoneOrders", x -> i(x, "AuditStatus") == 1 && i(x, "DoctorId") == 0
                && i(x, "QuestionId") != i(q, "QuestionId")).size() > 0 ? 1 : 0);
        return v;
    }

    private Object nextPhoneOrder(Req r) {
        JsonObject held = st.first("phoneOrders", x -> i(x, "DoctorId") == r.myId() && i(x, "AuditStatus") == 2 && i(x, "DiagnoseStatus") == 0);
        if (held != null) return phoneView(held);
        int dep = r.i("DepartmentId");
        List<JsonObject> open = st.where("phoneOrders", x -> i(x, "AuditStatus") == 1 && i(x, "DoctorId") == 0
                && (dep <= 0 || sameDept(i(x, "DepartmentId"), dep)));
        if (open.isEmpty()) return say("暂时没有新的电话咨询", null);
        JsonObject next = open.get(0);
        for (JsonObject x : open) if (i(x, "QuestionId") > r.i("QuestionId")) {
            next = x;
            break;
        }
        return phoneView(next);
    }

    JsonObject callResult(Req r, JsonObject q) {
        return o("CallSid", "CA" + i(q, "QuestionId") + "x" + l(q, "_CallAt"), "DateCreated", fmt(l(q, "_CallAt")), "DoctorId", r.myId(),
                "FamilyOrderId", i(q, "QuestionId"), "QuestionId", i(q, "QuestionId"));
    }

    JsonObject call(Req r, JsonObject q) {
        q.addProperty("CallStatus", 2);
        q.addProperty("_CallAt", now());
        st.list("calls").add(o("DoctorId", r.myId(), "UserId", i(q, "UserId"), "QuestionId", i(q, "QuestionId"), "CreateTime", now()));
        return callResult(r, q);
    }

    // ---- I. templates and catalogs ----

    JsonObject myTemplate(Req r) {
        JsonObject t = st.first("templates", x -> i(x, "TemplateId") == r.i("TemplateId") && i(x, "DoctorId") == r.myId());
        if (t == null) throw fail("模板不存在");
        return t;
    }

    private Object saveTemplate(Req r, JsonObject t) {
        if (r.s("Title").isEmpty()) throw fail("请输入模板名称");
        if (r.s("Content").isEmpty()) throw fail("模板内容不能为空");
        if (t == null) {
            t = o("TemplateId", st.newId(), "DoctorId", r.myId(), "Type", r.i("Type"), "DepartmentId", r.i("DepartmentId"));
            st.list("templates").add(t);
        }
        t.addProperty("Title", r.s("Title"));
        t.addProperty("Content", r.s("Content"));
        return say("模板已保存", outObj(t));
    }

    JsonArray catalog(String name, Req r) {
        return page(st.where(name, x -> l(x, "_UpdateTime") > r.l("UpdateTime")
                && (r.i("DepartmentId") <= 0 || i(x, "DepartmentId") == 0 || sameDept(i(x, "DepartmentId"), r.i("DepartmentId")))), 0, 0);
    }

    // ---- J. evaluations ----

    private Object evaluations(Req r, String valueKey) {
        List<JsonObject> list = newestFirst(st.where("evaluations", e -> i(e, "DoctorId") == r.myId() && d(e, valueKey) > 0), "CreateTime");
        JsonArray pageOut = page(list, r.i("StartPage"), r.i("PageSize"));
        for (JsonObject e : list) e.addProperty("IsRead", 1);
        return pageOut;
    }

    JsonObject evaluation(Req r) {
        JsonObject e = st.first("evaluations", x -> i(x, "DoctorId") == r.myId() && i(x, "QuestionId") == r.i("QuestionId"));
        if (e == null) throw fail("该咨询暂无评价");
        return e;
    }

    // ---- K. rewards ----

    void reward(int doctorId, int type, int cents) {
        st.list("rewards").add(o("DoctorId", doctorId, "Type", type, "Reward", cents, "CreateTime", now()));
    }

    private Object account(Req r) {
        Map<Integer, JsonObject> byType = new LinkedHashMap<>();
        int total = 0;
        for (JsonObject x : st.where("rewards", x -> i(x, "DoctorId") == r.myId())) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(l(x, "CreateTime") * 1000);
            if (c.get(Calendar.YEAR) != r.i("Year") || c.get(Calendar.MONTH) + 1 != r.i("Month")) continue;
            JsonObject item = byType.computeIfAbsent(i(x, "Type"), t -> o("Type", t, "Cnt", 0, "Rewards", 0));
            item.addProperty("Cnt", i(item, "Cnt") + 1);
            item.addProperty("Rewards", i(item, "Rewards") + i(x, "Reward"));
            int type = i(x, "Type");
            total += type == 9 ? 0 : type == 18 ? -i(x, "Reward") : i(x, "Reward");
        }
        return o("Reward", total, "RewardList", Store.toArray(new ArrayList<>(byType.values())));
    }

    // ---- P. outcalls ----

    JsonObject demand(Req r) {
        JsonObject d = st.byId("demands", "OrgDemandId", r.i("OrgDemandId"));
        if (d == null || i(d, "AuditStatus") != 1) throw new Fail(50100, "该出诊需求已失效");
        return d;
    }

    JsonObject response(int doctorId, int demandId) {
        return st.first("responses", x -> i(x, "DoctorId") == doctorId && i(x, "OrgDemandId") == demandId);
    }

    /** The start of the demand's next session from tomorrow on: a day of its _Weekdays (1 Monday … 7 Sunday) at its _StartHour. */
    long nextSession(JsonObject d) {
        for (int n = 1; ; n++) {
            if (ints(d, "_Weekdays").contains(weekday(day(n)) + 1)) return day(n) + 3600L * i(d, "_StartHour");
        }
    }

    JsonObject demandView(Req r, JsonObject d) {
        JsonObject v = outObj(d);
        double lat1 = Math.toRadians(r.d("Latitude")), lat2 = Math.toRadians(d(d, "Latitude"));
        double dLng = Math.toRadians(d(d, "Longitude") - r.d("Longitude"));
        double meters = 6371000 * Math.acos(Math.min(1, Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLng)));
        v.addProperty("Distance", r.has("Latitude") && r.d("Latitude") != 0 ? (int) meters : 0);
        v.addProperty("IsResponse", response(r.myId(), i(d, "OrgDemandId")) == null ? 0 : 1);
        return v;
    }

    // ---- web pages under the base URL ----

    String webPage(String path, String query) {
        String title = "页面", body = "";
        if (path.startsWith("/web/notice/")) {
            JsonObject n = st.first("sentNotices", x -> ("/web/notice/" + i(x, "_Id")).equals(path));
            if (n != null) {
                title = s(n, "NoticeTitle");
                body = "<p>" + esc(s(n, "_Content")) + "</p>";
                for (JsonElement img : arr(n, "_Images")) body += "<p><img src=\"" + img.getAsString() + "\" width=\"100%\"></p>";
                body += "<p>发送给：" + esc(s(n, "SendToName")) + "</p>";
            }
        } else if (path.contains("/outcall/")) title = "出诊需求详情";
        else if (path.contains("/duiba/")) title = "积分商城";
        else if (path.contains("/zimi/")) title = "健康商城";
        else if (path.contains("card")) title = "医生名片";
        else if (path.contains("invite")) title = "邀请注册";
        else if (path.contains("/news/")) title = "资讯中心";
        else if (path.contains("/share/")) title = "医生主页";
        else if (path.contains("/activity/")) title = "活动详情";
        if (body.isEmpty()) body = "<p>" + title + "（本地替身服务器页面）</p>" + (query == null ? "" : "<p>" + esc(query) + "</p>");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
