// Stand-in for the app's server (a stand-in, not the real service): the action dispatcher and the
// helpers shared by the actions (answer envelope, login check, paging, views of stored records).
package standin;

import static standin.Store.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

abstract class ActionBase {
    /** One action: returns the ResultResponse (a JsonElement), an Answer, or null (no ResultResponse). */
    interface Handler {
        Object run(Req r);
    }

    /** A business error: ErrorCode and the text the screen shows. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A success with a message the screen shows (and an optional ResultResponse). */
    static final class Answer {
        final String msg;
        final JsonElement result;

        Answer(String msg, JsonElement result) {
            this.msg = msg;
            this.result = result;
        }
    }

    /** One request: its Body, the logged-in doctor (null for open actions) and uploaded files. */
    static final class Req {
        final String action;
        final JsonObject b;
        final JsonObject me;
        final List<StandInServer.Upload> files;

        Req(String action, JsonObject b, JsonObject me, List<StandInServer.Upload> files) {
            this.action = action;
            this.b = b;
            this.me = me;
            this.files = files;
        }

        int i(String k) {
            return Store.i(b, k);
        }

        long l(String k) {
            return Store.l(b, k);
        }

        double d(String k) {
            return Store.d(b, k);
        }

        String s(String k) {
            return Store.s(b, k).trim();
        }

        boolean has(String k) {
            return Store.has(b, k);
        }

        int myId() {
            return me == null ? i("DoctorId") : Store.i(me, "DoctorId");
        }
    }

    final Store st;
    final StandInServer srv;
    private final Map<String, Handler> table = new HashMap<>();
    private final Set<String> open = new HashSet<>();

    ActionBase(Store st, StandInServer srv) {
        this.st = st;
        this.srv = srv;
    }

    void on(String action, Handler h) {
        table.put(action, h);
    }

    /** An action that needs no login. */
    void open(String action, Handler h) {
        table.put(action, h);
        open.add(action);
    }

    /** Runs one action and builds {ErrorCode, ErrorMessage, ResultResponse}. */
    JsonObject handle(String action, String token, JsonObject body, List<StandInServer.Upload> files) {
        JsonObject answer = new JsonObject();
        Handler h = table.get(action);
        Integer id = token == null ? null : st.sessions.get(token);
        JsonObject me = id == null ? null : st.doctor(id);
        try {
            if (h == null) throw new Fail(404, "不支持的接口：" + action);
            if (me == null && !open.contains(action)) throw new Fail(1, "登录已失效，请重新登录");
            if (me != null && i(me, "_Blocked") == 1) throw new Fail(3, "账号已被停用，请联系客服");
            Object res = h.run(new Req(action, body, me, files));
            answer.addProperty("ErrorCode", 0);
            answer.addProperty("ErrorMessage", res instanceof Answer ? ((Answer) res).msg : "操作成功");
            JsonElement rr = res instanceof Answer ? ((Answer) res).result : (JsonElement) res;
            if (rr != null && !rr.isJsonNull()) answer.add("ResultResponse", rr);
        } catch (Fail f) {
            answer.addProperty("ErrorCode", f.code);
            answer.addProperty("ErrorMessage", f.getMessage());
        }
        System.out.println("[stand-in server] " + action + " -> " + answer.get("ErrorCode") + " " + answer.get("ErrorMessage").getAsString());
        return answer;
    }

    static Answer say(String msg, JsonElement result) {
        return new Answer(msg, result);
    }

    static JsonObject result(int n) {
        return o("Result", n);
    }

    static Fail fail(String msg) {
        return new Fail(2, msg);
    }

    String base() {
        return srv.baseUrl();
    }

    /** A stored image/voice from Base64 text (a URL is kept as it is); "" for empty. */
    String saveBase64(String data, String ext) {
        if (data == null || data.trim().isEmpty() || "null".equals(data)) return "";
        if (data.startsWith("http")) return data;
        String clean = data.replaceAll("^data:[^,]*,", "").replaceAll("\\s", "");
        try {
            return base() + st.putFile(ext, Base64.getMimeDecoder().decode(clean));
        } catch (IllegalArgumentException e) {
            throw fail("文件内容无法识别");
        }
    }

    // ---- lookups ----

    JsonObject question(int id) {
        JsonObject q = st.byId("questions", "QuestionId", id);
        if (q == null) throw new Fail(5050, "该咨询不存在或已被删除");
        return q;
    }

    JsonObject patient(int subUserId) {
        return st.byId("patients", "SubUserId", subUserId);
    }

    String deptName(int id) {
        JsonObject d = st.byId("departments", "DepartmentId", id);
        return d == null ? "" : s(d, "DepartmentName");
    }

    int parentDept(int id) {
        JsonObject d = st.byId("departments", "DepartmentId", id);
        return d == null || i(d, "ParentId") == 0 ? id : i(d, "ParentId");
    }

    boolean sameDept(int a, int b) {
        return a == b || parentDept(a) == b || parentDept(b) == a;
    }

    static List<JsonObject> newestFirst(List<JsonObject> items, String key) {
        items.sort(Comparator.comparingLong((JsonObject o) -> l(o, key)).reversed());
        return items;
    }

    /** Start-of-day epoch seconds for a day offset from today. */
    static long day(int offset) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c.getTimeInMillis() / 1000;
    }

    /** Monday = 0 … Sunday = 6 for an epoch second. */
    static int weekday(long seconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    static final String[] PERIODS = {"Morning", "Middle", "Night"};

    /** The doctor's weekly clinic schedule: 7 × {Morning, Middle, Night} addresses, Monday first. */
    JsonArray week(JsonObject d) {
        JsonArray w = arr(d, "_Week");
        while (w.size() < 7) w.add(o("Morning", "", "Middle", "", "Night", ""));
        d.add("_Week", w);
        return w;
    }

    // ---- views ----

    /** The Doctor as getDoctorInfo/doctorLogin send it, with everything derived from stored data. */
    JsonObject doctorView(JsonObject d) {
        JsonObject v = outObj(d);
        int id = i(d, "DoctorId");
        if (i(d, "DepartmentId") > 0) v.addProperty("DepartmentNameOne", deptName(i(d, "DepartmentId")));
        if (i(d, "SecondDepartmentId") > 0) v.addProperty("DepartmentName", deptName(i(d, "SecondDepartmentId")));
        JsonArray sp = arr(d, "SpecialtyArr");
        List<String> names = new ArrayList<>();
        for (JsonElement e : sp) names.add(s(e.getAsJsonObject(), "SpecialtyName"));
        v.add("SpecialtyArr", sp.deepCopy());
        v.add("SpecialtyEffect", sp.deepCopy());
        v.addProperty("Specialty", String.join("，", names));
        v.addProperty("IsBindBank", has(d, "_Bank") ? 1 : 0);
        v.addProperty("TreatmentCount", i(d, "TreatmentCount") + st.where("questions", q -> i(q, "DoctorId") == id && l(q, "ClaimTime") > 0).size());
        // coming clinic times (7 days) from the weekly schedule
        JsonArray slots = new JsonArray();
        JsonArray w = week(d);
        for (int n = 0; n < 7; n++) {
            long day = day(n);
            JsonObject wd = w.get(weekday(day)).getAsJsonObject();
            for (int p = 0; p < 3; p++)
                if (!s(wd, PERIODS[p]).isEmpty())
                    slots.add(o("Time", day + 3600L * (8 + 5 * p), "TimeType", p + 1, "Address", s(wd, PERIODS[p])));
        }
        v.add("OfflineWeekAllocation", slots);
        List<JsonObject> ev = newestFirst(st.where("evaluations", e -> i(e, "DoctorId") == id), "CreateTime");
        JsonArray appraise = new JsonArray();
        for (JsonObject e : ev.subList(0, Math.min(3, ev.size())))
            appraise.add(o("NickName", s(e, "NickName"), "Content", s(e, "Content"), "TrustValue", i(e, "TrustValue"), "CreateTime", l(e, "CreateTime")));
        v.add("TrustAppraise", appraise);
        v.addProperty("TrustAppraiseCount", ev.size());
        return v;
    }

    /** A patient (sub-user) as this doctor sees it: visits, remark and manual groups. */
    JsonObject patientView(int doctorId, JsonObject p) {
        JsonObject v = outObj(p);
        int sub = i(p, "SubUserId");
        List<JsonObject> qs = newestFirst(st.where("questions", q -> i(q, "SubUserId") == sub && i(q, "DoctorId") == doctorId), "CreateTime");
        v.addProperty("QCnt", qs.size());
        if (!qs.isEmpty()) {
            JsonObject q = qs.get(0);
            v.addProperty("QuestionId", i(q, "QuestionId"));
            v.addProperty("Diagnosis", s(q, "Diagnosis"));
            v.addProperty("LastVisitTime", l(q, "CreateTime"));
            v.addProperty("UpdateTime", l(q, "UpdateTime"));
        } else {
            v.addProperty("LastVisitTime", l(p, "_AddTime"));
            v.addProperty("UpdateTime", l(p, "_AddTime"));
        }
        v.addProperty("Source", ints(p, "_OfflineDoctors").contains(doctorId) ? 1 : 0);
        v.addProperty("SubComment", s(st.obj("remarks"), doctorId + ":" + sub));
        v.add("GroupIdList", page(manualGroupsOf(doctorId, sub), 0, 0));
        return v;
    }

    List<JsonObject> manualGroupsOf(int doctorId, int sub) {
        return st.where("groups", g -> i(g, "DoctorId") == doctorId && i(g, "Type") == 2 && ints(g, "_Members").contains(sub));
    }

    /** The doctor's patients: sub-users with a question claimed by the doctor or added offline. */
    List<JsonObject> myPatients(int doctorId) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject p : st.where("patients", p -> true)) {
            int sub = i(p, "SubUserId");
            if (ints(p, "_OfflineDoctors").contains(doctorId)
                    || st.first("questions", q -> i(q, "SubUserId") == sub && i(q, "DoctorId") == doctorId && l(q, "ClaimTime") > 0) != null)
                r.add(patientView(doctorId, p));
        }
        return newestFirst(r, "LastVisitTime");
    }

    /** Filter of patient lists and rule groups: Source, Gender, AskTime, Age buckets, diagnosis ids. */
    boolean matches(JsonObject pv, int source, int gender, int askTime, String ages, String diagnoses) {
        if (source >= 0 && i(pv, "Source") != source) return false;
        if (gender >= 0 && i(pv, "SubGender") != gender) return false;
        long t = l(pv, "LastVisitTime");
        if (askTime == 1 && (t < day(-1) || t >= day(0))) return false;
        if (askTime >= 2 && askTime <= 4) {
            long from = day(0) + (askTime == 2 ? 0 : askTime == 3 ? 12 : 18) * 3600L;
            long to = day(0) + (askTime == 2 ? 12 : askTime == 3 ? 18 : 24) * 3600L;
            if (t < from || t >= to) return false;
        }
        if (ages != null && !ages.trim().isEmpty() && !"0".equals(ages.trim()) && !"-1".equals(ages.trim())) {
            double age = d(pv, "SubAge");
            String[] range = ages.trim().split("-");
            if (ages.contains(".") || range.length == 2) {
                // the app's range "years.months-years.months"
                if (age < yearsOf(range[0]) || age > yearsOf(range[range.length - 1])) return false;
            } else {
                int bucket = age < 2 ? 1 : age < 6 ? 2 : age < 18 ? 3 : age < 40 ? 4 : 5;
                if (!("," + ages.replace(" ", "") + ",").contains("," + bucket + ",")) return false;
            }
        }
        if (diagnoses != null && !diagnoses.trim().isEmpty()) {
            int sub = i(pv, "SubUserId");
            boolean any = false;
            for (JsonObject q : st.where("questions", q -> i(q, "SubUserId") == sub))
                for (String d : diagnoses.split("[@,;]"))
                    any |= !d.trim().isEmpty() && (d.trim().equals(s(q, "_DiagnosisId")) || d.trim().equals(s(q, "Diagnosis")));
            if (!any) return false;
        }
        return true;
    }

    /** "years.months" as years. */
    static double yearsOf(String ym) {
        String[] p = ym.trim().split("\\.");
        return Double.parseDouble(p[0]) + (p.length > 1 ? Double.parseDouble(p[1]) / 12 : 0);
    }

    /** A group with its member count (manual: its members; rule group: the patients its filter finds). */
    JsonObject groupView(JsonObject g) {
        JsonObject v = outObj(g);
        v.addProperty("CountUser", groupMembers(g).size());
        return v;
    }

    List<JsonObject> groupMembers(JsonObject g) {
        int doctorId = i(g, "DoctorId");
        List<JsonObject> r = new ArrayList<>();
        List<Integer> members = ints(g, "_Members");
        for (JsonObject pv : myPatients(doctorId))
            if (i(g, "Type") == 2 ? members.contains(i(pv, "SubUserId"))
                    : matches(pv, i(g, "Source"), i(g, "Gender"), i(g, "AskTime"), s(g, "Age"), s(g, "DiagnosisIdList")))
                r.add(pv);
        return r;
    }

    /** Appends a reply to its question and returns it. */
    JsonObject addReply(JsonObject q, JsonObject me, JsonObject fields) {
        JsonObject r = o("ReplyId", st.newId(), "QuestionId", i(q, "QuestionId"), "SubmitterId", i(me, "DoctorId"), "SubmitterRole", 0,
                "DoctorId", i(me, "DoctorId"), "Content", "", "ImgInfo", "", "ImgTag", "", "VoiceInfo", "", "Type", 0,
                "IsPrescription", 0, "IsApplyClose", 0, "CreateTime", fmt(now()), "SubmitterName", s(me, "NickName"),
                "SubmitterHead", s(me, "Head"), "SubmitterProfessionTitle", s(me, "ProfessionTitle"), "MsgSource", 0);
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) r.add(e.getKey(), e.getValue());
        st.list("replies").add(r);
        q.addProperty("UpdateTime", String.valueOf(now()));
        q.addProperty("ReplyQuantity", st.where("replies", x -> i(x, "QuestionId") == i(q, "QuestionId")).size());
        return r;
    }
}
