package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Adapter;
import android.widget.CursorAdapter;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;
import com.welrenix.doctor.JobTestBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.adapter.BaseAdapter3;
import com.welrenix.doctor.database.DBManager;
import com.welrenix.doctor.databinding.FillProfileBasicBinding;
import com.welrenix.doctor.databinding.FillProfileHeadAndAuthBinding;
import com.welrenix.doctor.databinding.FillProfileIntroBinding;
import com.welrenix.doctor.service.SendAuthFileService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9, J5: filling the profile in four steps for the doctor whose profile is incomplete. */
public class FillProfileJobTest extends JobTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The gallery: answers the picked image's MediaStore row with the file the test wrote. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void located() {
        System.setProperty(LocationClient.PROP_CITY, "上海市");
        Robolectric.setupContentProvider(Gallery.class, "media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The launch screen copies the bundled databases under the app's data directory, which a device has.
        new File("/data/data/" + RuntimeEnvironment.getApplication().getPackageName()).mkdirs();
        new DBManager(RuntimeEnvironment.getApplication()).initDatabase();
    }

    @After
    public void unlocated() {
        System.clearProperty(LocationClient.PROP_CITY);
    }

    @Test
    public void fillsTheFourStepsAndOpensMain() throws Exception {
        loggedIn("13800000002");
        final FillProfileAndAuthActivity a = start().get();

        FillProfileBasicBinding basic = binding(a);
        row(basic.tvName);
        SingleFragmentActivity picker = picker(a);
        type(picker, R.id.et, "李华");
        shadowOf(picker).clickMenuItem(R.id.action_save);
        handBack(a, picker);
        row(basic.tvHospital);
        assertEquals(Arrays.asList("复旦大学附属华山医院", "上海交通大学医学院附属瑞金医院"), choose(a, "复旦大学附属华山医院"));
        row(basic.tvDepartment);
        choose(a, "呼吸内科");
        row(basic.tvProfesstional);
        choose(a, "主治医师");
        assertEquals("李华", basic.tvName.getText().toString());
        basic.btnNext.performClick();
        waitForStep(a, 2);
        JsonObject d = server.doctorByPhone("13800000002");
        assertEquals("李华", d.get("NickName").getAsString());
        assertEquals("复旦大学附属华山医院", d.get("HospitalName").getAsString());
        assertEquals(1, d.get("DepartmentId").getAsInt());
        assertEquals(103, d.get("SecondDepartmentId").getAsInt());
        assertEquals("主治医师", d.get("ProfessionTitle").getAsString());

        FillProfileIntroBinding intro = binding(a);
        intro.etIntro.setText("从事呼吸内科十年");
        intro.etSkill.setText("哮喘，慢阻肺");
        intro.btnNext.performClick();
        waitForStep(a, 3);
        d = server.doctorByPhone("13800000002");
        assertEquals("从事呼吸内科十年", d.get("Brief").getAsString());
        assertEquals(2, d.getAsJsonArray("SpecialtyArr").size());
        assertEquals("慢阻肺", d.getAsJsonArray("SpecialtyArr").get(1).getAsJsonObject().get("SpecialtyName").getAsString());

        FillProfileHeadAndAuthBinding head = binding(a);
        ((View) head.ivImageSmall.getParent()).performClick();
        gallery(a, picture());
        head.btnNext.performClick();
        waitForStep(a, 4);
        assertTrue(server.doctorByPhone("13800000002").get("Head").getAsString().endsWith(".jpg"));

        final FillProfileHeadAndAuthBinding auth = binding(a);
        waitFor("certification status", () -> !isLoading(a));
        ((View) auth.ivImageSmall.getParent()).performClick();
        gallery(a, picture());
        auth.btnNext.performClick();
        runService();
        waitFor("main screen", () -> a.isFinishing());
        assertEquals(MainActivity.class, nextStarted(a));
        assertEquals(a.getString(R.string.tip_auth_success), lastToast());
        d = server.doctorByPhone("13800000002");
        assertEquals(1, d.get("AttestationStatus").getAsInt());
        assertEquals(1, d.getAsJsonArray("_AttestationImages").size());
    }

    @Test
    public void refusesAMissingFieldAndAMissingImage() throws Exception {
        loggedIn("13800000002");
        FillProfileAndAuthActivity a = start().get();
        FillProfileBasicBinding basic = binding(a);
        row(basic.tvName);
        SingleFragmentActivity picker = picker(a);
        type(picker, R.id.et, " ");
        shadowOf(picker).clickMenuItem(R.id.action_save);
        assertEquals("请输入姓名", lastToast());
        assertFalse(picker.isFinishing());
        type(picker, R.id.et, "李华");
        shadowOf(picker).clickMenuItem(R.id.action_save);
        handBack(a, picker);
        basic.btnNext.performClick();
        assertEquals(a.getString(R.string.toast_validate_failure), lastToast());
        assertEquals("", server.doctorByPhone("13800000002").get("NickName").getAsString());

        // The basic information is on the server: step 1 goes on without a request.
        completeBasicInfo();
        a = start().get();
        ((FillProfileBasicBinding) binding(a)).btnNext.performClick();
        waitForStep(a, 2);
        FillProfileIntroBinding intro = binding(a);
        intro.etIntro.setText("从事呼吸内科十年");
        intro.btnNext.performClick();
        assertEquals(a.getString(R.string.toast_validate_failure), lastToast());
        assertFalse(server.doctorByPhone("13800000002").has("Brief"));
        intro.etSkill.setText("哮喘");
        intro.btnNext.performClick();
        waitForStep(a, 3);

        FillProfileHeadAndAuthBinding head = binding(a);
        head.btnNext.performClick();
        assertEquals(a.getString(R.string.toast_validate_failure), lastToast());
        assertEquals(3, mgr(a).step);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        ((View) head.ivImageSmall.getParent()).performClick();
        assertEquals(a.getString(R.string.error_no_media), lastToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ((View) head.ivImageSmall.getParent()).performClick();
        gallery(a, picture());
        head.btnNext.performClick();
        waitForStep(a, 4);

        ((FillProfileHeadAndAuthBinding) binding(a)).btnNext.performClick();
        assertEquals(a.getString(R.string.toast_validate_failure), lastToast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void skipBackAndDraftsAsTheCodeSays() throws Exception {
        loggedIn("13800000002");
        completeBasicInfo();
        ActivityController<FillProfileAndAuthActivity> c = start();
        FillProfileAndAuthActivity a = c.get();
        shadowOf(a).clickMenuItem(R.id.action_skip);
        assertEquals(1, mgr(a).step);
        ((FillProfileBasicBinding) binding(a)).btnNext.performClick();
        waitForStep(a, 2);
        a.onBackPressed();
        waitForStep(a, 1);
        ((FillProfileBasicBinding) binding(a)).btnNext.performClick();
        waitForStep(a, 2);
        FillProfileIntroBinding intro = binding(a);
        intro.etIntro.setText("未提交的简介");
        intro.etSkill.setText("哮喘");

        // Leaving the screen keeps the draft; the flow starts again at step 1.
        c.pause().saveInstanceState(new Bundle()).stop().destroy();
        a = start().get();
        ((FillProfileBasicBinding) binding(a)).btnNext.performClick();
        waitForStep(a, 2);
        assertEquals("未提交的简介", ((FillProfileIntroBinding) binding(a)).etIntro.getText().toString());

        shadowOf(a).clickMenuItem(R.id.action_skip);
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class, nextStarted(a));
        assertFalse(server.doctorByPhone("13800000002").has("Brief"));

        a = start().get();
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    // ---- helpers ----

    /** The server gets the basic information (as step 1 would send it) and the app the updated doctor. */
    private void completeBasicInfo() {
        JsonObject body = new JsonObject();
        body.addProperty("NickName", "李华");
        body.addProperty("HospitalName", "复旦大学附属华山医院");
        body.addProperty("DepartmentId", 1);
        body.addProperty("SecondDepartmentId", 103);
        body.addProperty("ProfessionTitle", "主治医师");
        server.call("doctorUpdate", com.welrenix.doctor.common.LocalConfig.getUserToken(), body);
        loggedIn("13800000002");
    }

    private ActivityController<FillProfileAndAuthActivity> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FillProfileAndAuthActivity.class)
                .putExtra("class_fragment", FillProfileMgrFragment.class.getName());
        ActivityController<FillProfileAndAuthActivity> c = Robolectric.buildActivity(FillProfileAndAuthActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static FillProfileMgrFragment mgr(Activity a) {
        return (FillProfileMgrFragment) ((SingleFragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.layout_data);
    }

    private static Fragment step(Activity a) {
        return mgr(a).getChildFragmentManager().findFragmentByTag("child_fragment");
    }

    private static void waitForStep(final Activity a, final int n) throws Exception {
        waitFor("step " + n, () -> mgr(a).step == n && step(a) != null && step(a).isResumed() && !isLoading(a));
    }

    private static boolean isLoading(Activity a) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /** The data binding of the step shown now. */
    @SuppressWarnings("unchecked")
    private static <T> T binding(Activity a) throws Exception {
        Fragment f = step(a);
        for (Class<?> c = f.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("binding");
                field.setAccessible(true);
                return (T) field.get(f);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new AssertionError("no binding in " + f);
    }

    /** Taps the row that holds this text. */
    private static void row(View text) {
        ((View) text.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The picker the screen started for a result, running. */
    private static SingleFragmentActivity picker(Activity host) {
        Intent intent = shadowOf(host).peekNextStartedActivityForResult().intent;
        SingleFragmentActivity p = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return p;
    }

    /** Hands the picker's result back to the screen that started it. */
    private static void handBack(Activity host, Activity picker) {
        assertTrue(picker.isFinishing());
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the entry with this name in the list picker the screen opened; returns the names it listed. */
    private static List<String> choose(Activity host, String name) {
        SingleFragmentActivity p = picker(host);
        ListView list = (ListView) p.findViewById(R.id.listView);
        Adapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter instanceof CursorAdapter) {
                Cursor cursor = ((CursorAdapter) adapter).getCursor();
                cursor.moveToPosition(i);
                names.add(cursor.getString(cursor.getColumnIndex("HospitalName")));
            } else {
                names.add(((BaseAdapter3.Entry) adapter.getItem(i)).showName);
            }
        }
        int position = names.indexOf(name);
        list.performItemClick(null, position, adapter.getItemId(position));
        handBack(host, p);
        return names;
    }

    /** A picture as a camera would leave it. */
    private File picture() throws Exception {
        File file = tmp.newFile();
        BufferedImage img = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 640; x++) {
            for (int y = 0; y < 480; y++) {
                img.setRGB(x, y, x * 0x100 + y);
            }
        }
        ImageIO.write(img, "jpg", file);
        return file;
    }

    /** Answers the gallery pick the screen started with this file. */
    static void gallery(Activity host, File file) {
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        Gallery.path = file.getPath();
        shadowOf(host).receiveResult(request, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the upload service the screen started, as the system would. */
    private static void runService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SendAuthFileService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(SendAuthFileService.class, intent).create().startCommand(0, 1);
    }
}
