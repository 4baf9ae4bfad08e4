/*
 * Checks core behaviour of the app against the server that JobTestBase starts. Replies must become
 * typed results, and a dead session or a blocked account must be announced by a user-check
 * broadcast that carries the error code. LocalConfig and SkinApplication must keep the logged-in
 * doctor and session and report what is still missing. Each test first logs in through loggedIn,
 * which writes the token, the doctor and the credentials to LocalConfig. Replies are then read
 * through Reply, whose await runs the main looper until either callback has fired.
 */
package com.welrenix.doctor;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.library.entity.Department;
import com.welrenix.library.entity.Doctor;
import com.welrenix.library.entity.Question;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the core rests on: reply parsing, the user-check broadcasts, the stored doctor and session. */
public class CoreRulesTest extends JobTestBase {

    /**
     * Holds the one reply of one request. Success and failure both end up here, so a test reads
     * ErrorCode to tell them apart.
     */
    static class Reply<T> implements HttpSyncHandler.OnResponseListener<T> {
        /**
         * volatile, so a write made on any thread is seen by the polling loop in await.
         */
        volatile boolean done;
        ResponseResult<T> result;

        public void onSuccess(ResponseResult<T> r) { result = r; done = true; }

        public void onFailure(ResponseResult<T> r) { result = r; done = true; }

        /**
         * Fails with waitFor's timeout if neither callback comes in time. result is read only
         * after done, and done is set last in both callbacks.
         */
        ResponseResult<T> await() throws Exception {
            waitFor("reply", () -> done);
            return result;
        }
    }

    /**
     * freshApp sets DoctorRequestHandler's singleton field to null before each test, so no handler
     * bound to an earlier app is carried over.
     */
    private DoctorRequestHandler drh() {
        return DoctorRequestHandler.newInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void parsesObjectListAndQuestionsReplies() throws Exception {
        Doctor me = loggedIn("13800000001");
        Reply<Doctor> doctor = new Reply<>();
        drh().getDoctorInfo(me.DoctorId, doctor);
        assertEquals("张明远", doctor.await().mResultResponse.NickName);

        Reply<ArrayList<Department>> departments = new Reply<>();
        drh().getDepartmentList(me.DoctorId, 1, departments);
        // The expected size comes from the seed, and only departments with ParentId 0 count. For
        // example, a seed with three top-level and five child entries expects a list of 3.
        int parents = 0;
        for (JsonElement d : server.data("departments")) {
            parents += d.getAsJsonObject().get("ParentId").getAsInt() == 0 ? 1 : 0;
        }
        assertEquals(parents, departments.await().mResultResponse.size());

        Reply<ArrayList<Question>> questions = new Reply<>();
        // Feeds a raw body straight into onResponse, with no network involved. It shows that a
        // list under the Questions key ends up in mResultResponse.
        new HttpSyncHandler<ArrayList<Question>>(RuntimeEnvironment.getApplication(), questions,
                new TypeToken<ArrayList<Question>>(){}.getType())
                .onResponse("{\"ErrorCode\":0,\"ErrorMessage\":\"\",\"Questions\":[{\"QuestionId\":7}]}");
        assertEquals(7, questions.await().mResultResponse.get(0).QuestionId);
    }

    @Test
    public void deadSessionAndBlockedAccountAreBroadcast() throws Exception {
        Doctor me = loggedIn("13800000001");
        // Replacing the stored token makes the next call come back as a dead session, which is
        // expected as ErrorCode 1.
        LocalConfig.setUserToken("forgotten");
        Reply<Doctor> dead = new Reply<>();
        drh().getDoctorInfo(me.DoctorId, dead);
        assertEquals(1, dead.await().ErrorCode);
        assertEquals(1, lastUserCheckFail());

        // Sets the _Blocked flag on the first seeded doctor and writes the list back, so the login
        // reply must carry ErrorCode 3.
        JsonArray doctors = server.data("doctors");
        doctors.get(0).getAsJsonObject().addProperty("_Blocked", 1);
        server.set("doctors", doctors);
        Reply<Doctor> blocked = new Reply<>();
        drh().doctorLogin("13800000001", "123456", blocked);
        assertEquals(3, blocked.await().ErrorCode);
        assertEquals(3, lastUserCheckFail());
    }

    /**
     * Returns the error code of the last user-check broadcast sent so far, or 0 when none was
     * sent. Later broadcasts overwrite earlier ones in the loop.
     */
    private static int lastUserCheckFail() {
        int code = 0;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (HttpSyncHandler.USERCHECKFAIL_RECEIVER_ACTION.equals(i.getAction())) {
                code = i.getIntExtra(HttpSyncHandler.EXTRA_ERRORCODE, 0);
            }
        }
        return code;
    }

    @Test
    public void storesDoctorAndSessionAndTellsWhatIsMissing() throws Exception {
        // With nothing stored yet, the app must ask for a login.
        assertTrue(SkinApplication.isNeedToLogin());
        Doctor me = loggedIn("13800000001");
        Doctor stored = LocalConfig.getDoctor();
        assertEquals(me.DoctorId, stored.DoctorId);
        assertEquals(me.SecondDepartmentId, stored.SecondDepartmentId);
        assertEquals(me.AttestationStatus, stored.AttestationStatus);
        // SpecialtyArr must keep its order through the save and load round trip, which is checked
        // by its second entry.
        assertEquals("冠心病", stored.SpecialtyArr.get(1).SpecialtyName);
        assertEquals(me.Token, SkinApplication.getInstance().getSession().mUserToken);
        assertFalse(SkinApplication.isNeedToLogin());
        assertFalse(SkinApplication.isNeedToFillProfileInfo());

        // An empty ProfessionTitle alone is enough to turn isNeedToFillProfileInfo true.
        me.ProfessionTitle = "";
        LocalConfig.saveDoctor(me);
        assertTrue(SkinApplication.isNeedToFillProfileInfo());

        // Clears the session but keeps the saved credentials. The token reads back as an empty
        // string, and the user name is still there.
        LocalConfig.removeAllExceptUserNameAndPswd();
        assertTrue(SkinApplication.isNeedToLogin());
        assertEquals("", LocalConfig.getUserToken());
        assertEquals("13800000001", LocalConfig.getString("user_name", ""));
    }
}
