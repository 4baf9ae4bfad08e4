/*
 * Tests the four-step fill-profile and certification flow and the Me tab of the main screen,
 * against the test server's doctor records. Steps are driven through their data bindings, reached
 * by reflection, and through pickers started for a result. The test answers those pickers itself
 * and hands their results back. Gallery picks resolve through a content provider registered for
 * the media authority, which returns the file path a test stores in a static field. Setup fixes
 * the located city, mounts external storage and copies the bundled databases, and each helper
 * idles the main looper so posted work has run before the next assertion.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welrenix.doctor.JobTestBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.adapter.BaseAdapter3;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.database.DBManager;
import com.welrenix.doctor.databinding.FillProfileBasicBinding;
import com.welrenix.doctor.databinding.FillProfileHeadAndAuthBinding;
import com.welrenix.doctor.databinding.FillProfileIntroBinding;
import com.welrenix.doctor.databinding.UserInfoBinding;
import com.welrenix.doctor.service.SendAuthFileService;
import com.welrenix.doctor.view.CommonHeaderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Filling the profile in four steps, and the Me tab with the profile screens it opens. */
public class ProfileJobTest extends JobTestBase {
    /**
     * The doctor that starts with an empty profile. The Me-tab profile test logs in as a different
     * doctor, whose profile is already filled in and certified.
     */
    private static final String PHONE = "13800000002";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The gallery: the picked image's MediaStore row names the file the test wrote. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by gallery before each pick and read on every query. It is static because the
         * provider instance is created by Robolectric, and it stays set across tests.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its URI or selection, returns one row whose DATA column is the
            // stored path. This is how the app turns the picked content URI into a file.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void located() {
        // Fixes the city the location lookup reports; the hospital picker lists only that city's
        // hospitals. The property is cleared after each test.
        System.setProperty(LocationClient.PROP_CITY, "上海市");
        // Registers Gallery under the authority of the MediaStore URIs, so the gallery result that
        // gallery sends is answered by it.
        Robolectric.setupContentProvider(Gallery.class, "media");
        // External storage must read as mounted, or tapping an image is refused with a toast, as
        // the refusal test shows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // As the launch screen does: the bundled databases go under the app's data directory.
        new DBManager(RuntimeEnvironment.getApplication()).initDatabase();
    }

    @After
    public void unlocated() {
        System.clearProperty(LocationClient.PROP_CITY);
    }

    @Test
    public void fillsTheFourStepsAndOpensMain() throws Exception {
        loggedIn(PHONE);
        final FillProfileAndAuthActivity a = start().get();
        FillProfileBasicBinding basic = binding(a);
        // Tapping the name row starts a text picker for a result; saving finishes it, and handBack
        // delivers the typed name to the flow.
        row(basic.tvName);
        SingleFragmentActivity picker = picker(a);
        type(picker, R.id.et, "李华");
        shadowOf(picker).clickMenuItem(R.id.action_save);
        handBack(a, picker);
        row(basic.tvHospital);
        // Only the hospitals of the located city are listed.
        assertEquals(Arrays.asList("复旦大学附属华山医院", "上海交通大学医学院附属瑞金医院"), choose(a, "复旦大学附属华山医院"));
        row(basic.tvDepartment);
        choose(a, "呼吸内科");
        row(basic.tvProfesstional);
        choose(a, "主治医师");
        // Step 1 sends the basic information when next is tapped; the server record then holds the
        // name, hospital, both department ids and the title in one update.
        next(a, 2);
        JsonObject d = server.doctorByPhone(PHONE);
        assertEquals("李华 复旦大学附属华山医院 1 103 主治医师", d.get("NickName").getAsString() + " " + d.get("HospitalName").getAsString()
                + " " + d.get("DepartmentId") + " " + d.get("SecondDepartmentId") + " " + d.get("ProfessionTitle").getAsString());

        FillProfileIntroBinding intro = binding(a);
        intro.etIntro.setText("从事呼吸内科十年");
        intro.etSkill.setText("哮喘，慢阻肺");
        next(a, 3);
        d = server.doctorByPhone(PHONE);
        assertEquals("从事呼吸内科十年", d.get("Brief").getAsString());
        // The skills text is split on the full-width comma, so its second part becomes the second
        // SpecialtyName.
        assertEquals("慢阻肺", d.getAsJsonArray("SpecialtyArr").get(1).getAsJsonObject().get("SpecialtyName").getAsString());

        tapImage(a);
        gallery(a, picture());
        next(a, 4);
        // The head upload is stored by the server under a .jpg name.
        assertTrue(server.doctorByPhone(PHONE).get("Head").getAsString().endsWith(".jpg"));

        tapImage(a);
        gallery(a, picture());
        ((FillProfileHeadAndAuthBinding) binding(a)).btnNext.performClick();
        // Step 4 starts the upload service rather than sending the photo itself; the test runs the
        // service so the certification reaches the server.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(SendAuthFileService.class, service).create().startCommand(0, 1);
        waitFor("main screen", () -> a.isFinishing());
        assertEquals(MainActivity.class, nextStarted(a));
        assertEquals(a.getString(R.string.tip_auth_success), lastToast());
        d = server.doctorByPhone(PHONE);
        // The submitted certification sets AttestationStatus to 1 and stores exactly one image.
        assertEquals(1, d.get("AttestationStatus").getAsInt());
        assertEquals(1, d.getAsJsonArray("_AttestationImages").size());
    }

    @Test
    public void refusesAMissingFieldOrImageAndSubmitsTheServersPhoto() throws Exception {
        loggedIn(PHONE);
        FillProfileAndAuthActivity a = start().get();
        row(((FillProfileBasicBinding) binding(a)).tvName);
        SingleFragmentActivity picker = picker(a);
        // A name of only a space is refused like an empty one, and the picker stays open for a
        // second try.
        type(picker, R.id.et, " ");
        shadowOf(picker).clickMenuItem(R.id.action_save);
        assertEquals("请输入姓名", lastToast());
        type(picker, R.id.et, "李华");
        shadowOf(picker).clickMenuItem(R.id.action_save);
        handBack(a, picker);
        String refused = a.getString(R.string.toast_validate_failure);
        ((FillProfileBasicBinding) binding(a)).btnNext.performClick();
        assertEquals(refused, lastToast());
        // The refused step sent nothing, so the server's name is still empty.
        assertEquals("", server.doctorByPhone(PHONE).get("NickName").getAsString());

        completeBasicInfo();
        // A fresh flow is started so it reads the basic information the server now has.
        a = start().get();
        next(a, 2);
        FillProfileIntroBinding intro = binding(a);
        intro.etIntro.setText("从事呼吸内科十年");
        intro.btnNext.performClick();
        assertEquals(refused, lastToast());
        // Step 2 needs both the introduction and the skills, so nothing was sent while the skills
        // were empty.
        assertFalse(server.doctorByPhone(PHONE).has("Brief"));
        intro.etSkill.setText("哮喘");
        next(a, 3);

        ((FillProfileHeadAndAuthBinding) binding(a)).btnNext.performClick();
        assertEquals(refused, lastToast());
        // With storage unmounted, the image tap only shows a toast and starts no pick.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        tapImage(a);
        assertEquals(a.getString(R.string.error_no_media), lastToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tapImage(a);
        gallery(a, picture());
        next(a, 4);
        ((FillProfileHeadAndAuthBinding) binding(a)).btnNext.performClick();
        assertEquals(refused, lastToast());
        // Step 4 without a certification photo is refused before any upload service is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // A photo already on the server is submitted as it is (back to step 3, whose head the server now has).
        JsonArray doctors = server.data("doctors");
        JsonArray images = new JsonArray();
        images.add(server.baseUrl() + "img/auth_2.png");
        // Adds a photo URL of the server's own to the second doctor in its data, and writes the
        // whole list back.
        doctors.get(1).getAsJsonObject().add("_AttestationImages", images);
        server.set("doctors", doctors);
        // Going back reloads step 3; step 4 then finds the server's photo and submits it without
        // starting the upload service.
        a.onBackPressed();
        waitForStep(a, 3);
        next(a, 4);
        ((FillProfileHeadAndAuthBinding) binding(a)).btnNext.performClick();
        final Activity last = a;
        waitFor("main screen", () -> last.isFinishing());
        assertEquals(MainActivity.class, nextStarted(a));
        assertEquals(1, server.doctorByPhone(PHONE).get("AttestationStatus").getAsInt());
    }

    @Test
    public void skipBackAndDraftsAsTheCodeSays() throws Exception {
        loggedIn(PHONE);
        completeBasicInfo();
        ActivityController<FillProfileAndAuthActivity> c = start();
        FillProfileAndAuthActivity a = c.get();
        shadowOf(a).clickMenuItem(R.id.action_skip);
        // Skip on step 1 keeps the flow on step 1.
        assertEquals(1, mgr(a).step);
        next(a, 2);
        a.onBackPressed();
        waitForStep(a, 1);
        next(a, 2);
        FillProfileIntroBinding intro = binding(a);
        intro.etIntro.setText("未提交的简介");
        intro.etSkill.setText("哮喘");

        // Leaving the screen keeps the draft; the flow starts again at step 1.
        c.pause().saveInstanceState(new Bundle()).stop().destroy();
        a = start().get();
        next(a, 2);
        assertEquals("未提交的简介", ((FillProfileIntroBinding) binding(a)).etIntro.getText().toString());
        shadowOf(a).clickMenuItem(R.id.action_skip);
        // Skip on step 2 opens the main screen and finishes the flow without sending the draft.
        assertEquals(MainActivity.class, nextStarted(a));
        assertTrue(a.isFinishing());
        assertFalse(server.doctorByPhone(PHONE).has("Brief"));

        a = start().get();
        // Back on the first step finishes the flow instead of moving to another step.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void meTabShowsTheServersProfileAndOpensItsScreens() throws Exception {
        loggedIn("13800000001");
        JsonObject change = new JsonObject();
        change.addProperty("ProfessionTitle", "副主任医师");
        // Changes the title on the server before the main screen opens, so the tab can only show
        // it by loading the doctor from the server.
        server.call("doctorUpdate", LocalConfig.getUserToken(), change);
        final MainActivity m = main().get();
        final TextView info = (TextView) m.findViewById(R.id.tv_doctor_info);
        waitFor("the doctor from the server", () -> "张明远 副主任医师".equals(info.getText().toString()));
        assertEquals("已认证", ((TextView) m.findViewById(R.id.tv_auth_status)).getText().toString());
        assertEquals(View.GONE, m.findViewById(R.id.view_status_indi).getVisibility());
        final ImageView photo = (ImageView) m.findViewById(R.id.iv_photo);
        // The photo counts as loaded once it has a drawable that was not made from the default
        // doctor resource.
        waitFor("the head from the server", () -> photo.getDrawable() != null
                && shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.ic_default_doctor);

        // Drops the intents started while the main screen was set up, so each click below is
        // matched with its own screen.
        shadowOf(m).clearNextStartedActivities();
        // rows and screens are parallel arrays: clicking rows[i] must start screens[i].
        int[] rows = {R.id.view_income, R.id.view_evaluate, R.id.view_feedback, R.id.view_setting, R.id.view_my_msg};
        Class<?>[] screens = {BillDetailActivity.class, EvaluateActivity.class, FeedbackActivity.class, SettingActivity.class,
                NoticeListActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(m, rows[i]);
            assertEquals(screens[i], nextStarted(m));
        }
        for (int id : new int[]{R.id.view_edit_profile, R.id.tv_doctor_info}) {
            click(m, id);
            assertEquals(UserInfoFragment.class.getName(), shadowOf(m).getNextStartedActivity().getStringExtra("class_fragment"));
        }
        ((CommonHeaderView) m.findViewById(R.id.commonHeaderView)).mActionBarVgRight.performClick();
        assertEquals(NoticeListActivity.class, nextStarted(m));
        click(m, R.id.view_duiba_zimi);
        // The mall is started only after a delay, so the test waits until an intent is queued.
        waitFor("the points mall", () -> shadowOf(m).peekNextStartedActivity() != null);
        assertEquals(BonusStoreActivity.class, nextStarted(m));

        // Certified: the header opens the profile, whose handlers change the head and the introduction.
        click(m, R.id.vg_userinfo);
        ActivityController<SingleFragmentActivity> c = opened(m, UserInfoFragment.class);
        final SingleFragmentActivity profile = c.get();
        UserInfoBinding user = DataBindingUtil.findBinding(profile.findViewById(R.id.ivUserHead));
        assertEquals("北京协和医院 心血管内科", user.tvHospital.getText() + " " + user.tvDepartment.getText());
        ((View) user.ivUserHead.getParent()).performClick();
        gallery(profile, picture());
        // The server puts a new head in TempHead; a non-empty value shows the upload arrived.
        waitFor("the new head", () -> !server.doctorByPhone("13800000001").get("TempHead").getAsString().isEmpty());

        ((View) user.tvIntroAndSkill.getParent()).performClick();
        final SingleFragmentActivity edit = opened(profile, UserInfoForIntroFragment.class).get();
        FillProfileIntroBinding intro = DataBindingUtil.findBinding(edit.findViewById(R.id.fillProfileAndAuthStep));
        intro.etIntro.setText("心内科主任医师，专注高血压");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        waitFor("the saved introduction", () -> edit.isFinishing());
        assertEquals("心内科主任医师，专注高血压", server.doctorByPhone("13800000001").get("Brief").getAsString());
        // Pausing and resuming the profile makes it reload, so the saved introduction appears in
        // its row.
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(user.tvIntroAndSkill.getText().toString().contains("心内科主任医师，专注高血压"));

        // The photo on the Me tab changes the head there.
        final String head = server.doctorByPhone("13800000001").get("TempHead").getAsString();
        click(m, R.id.iv_photo);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_gallery).performClick();
        gallery(m, picture());
        waitFor("the head from the tab", () -> !head.equals(server.doctorByPhone("13800000001").get("TempHead").getAsString()));
    }

    @Test
    public void meTabHeaderOpensTheFlowForTheCertificationStatus() throws Exception {
        loggedIn(PHONE);
        ActivityController<MainActivity> c = main();
        final MainActivity m = c.get();
        shadowOf(m).clearNextStartedActivities();
        click(m, R.id.vg_userinfo);
        waitFor("the fill-profile flow", () -> shadowOf(m).peekNextStartedActivity() != null);
        // An uncertified doctor's header opens the fill-profile flow.
        assertEquals(FillProfileMgrFragment.class.getName(), shadowOf(m).getNextStartedActivity().getStringExtra("class_fragment"));

        // The certification failed: the label says so, and the header opens the flow with the reason.
        JsonArray doctors = server.data("doctors");
        // Status 2 with a failure message marks the certification as refused for the second doctor
        // in the server's data.
        doctors.get(1).getAsJsonObject().addProperty("AttestationStatus", 2);
        doctors.get(1).getAsJsonObject().addProperty("_AttestationFailMessage", "证件照片不清晰");
        server.set("doctors", doctors);
        // The pause and resume make the tab reload the doctor and show the new status.
        c.pause().resume();
        final TextView status = (TextView) m.findViewById(R.id.tv_auth_status);
        waitFor("the failed status", () -> "认证未通过".equals(status.getText().toString()));
        assertEquals(View.VISIBLE, m.findViewById(R.id.view_status_indi).getVisibility());
        click(m, R.id.vg_userinfo);
        waitFor("the failed-status flow", () -> shadowOf(m).peekNextStartedActivity() != null);
        SingleFragmentActivity flow = opened(m, FillProfileMgrOfAuthStatusFragment.class).get();
        // The flow for the refused status opens a dialog that shows the server's reason, and it
        // starts on step 1.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "证件照片不清晰"));
        assertEquals(1, mgr(flow).step);
    }

    // ---- helpers ----

    /** The server gets the basic information (as step 1 sends it) and the app the updated doctor. */
    private void completeBasicInfo() {
        // Builds the same fields step 1 sends and applies them with one server update. Logging in
        // again afterwards lets the app pick up the updated doctor.
        JsonObject body = new JsonObject();
        body.addProperty("NickName", "李华");
        body.addProperty("HospitalName", "复旦大学附属华山医院");
        body.addProperty("DepartmentId", 1);
        body.addProperty("SecondDepartmentId", 103);
        body.addProperty("ProfessionTitle", "主治医师");
        server.call("doctorUpdate", LocalConfig.getUserToken(), body);
        loggedIn(PHONE);
    }

    private static ActivityController<FillProfileAndAuthActivity> start() {
        // The flow is a FillProfileAndAuthActivity whose fragment is named in the class_fragment
        // extra; the manager fragment then shows the steps.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FillProfileAndAuthActivity.class)
                .putExtra("class_fragment", FillProfileMgrFragment.class.getName());
        ActivityController<FillProfileAndAuthActivity> c = Robolectric.buildActivity(FillProfileAndAuthActivity.class, intent).setup();
        // Idling after setup runs the work the screen posts while it starts, such as the first
        // step's load.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static ActivityController<MainActivity> main() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                MainActivity.generateIntent(RuntimeEnvironment.getApplication(), MainActivity.Tab.TAB_USERCENTER)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /** The SingleFragmentActivity the screen started last, running; it must show this fragment. */
    private static ActivityController<SingleFragmentActivity> opened(Activity from, Class<?> fragment) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(fragment.getName(), intent.getStringExtra("class_fragment"));
        ActivityController<SingleFragmentActivity> c = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static FillProfileMgrFragment mgr(Activity a) {
        // The manager fragment sits in the layout_data container and keeps the current step
        // number.
        return (FillProfileMgrFragment) ((SingleFragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.layout_data);
    }

    private static Fragment step(Activity a) {
        // The step shown now is the manager's child fragment tagged child_fragment.
        return mgr(a).getChildFragmentManager().findFragmentByTag("child_fragment");
    }

    private static void waitForStep(final Activity a, final int n) throws Exception {
        // A step counts as reached when the manager's number matches, the step's fragment exists
        // and is resumed, and no dialog is still showing.
        waitFor("step " + n, () -> mgr(a).step == n && step(a) != null && step(a).isResumed()
                && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
    }

    /** The data binding of the step shown now. */
    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T binding(Activity a) throws Exception {
        // Walks up from the step's class to the first class that declares a field named binding,
        // and returns that field's value. Every step is expected to have one somewhere in its
        // class chain.
        for (Class<?> c = step(a).getClass(); ; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("binding");
                field.setAccessible(true);
                return (T) field.get(step(a));
            } catch (NoSuchFieldException e) {
                // declared by a superclass
            }
        }
    }

    /** Taps the step's "next" and waits for the given step. */
    private static void next(Activity a, int expected) throws Exception {
        ((View) binding(a).getClass().getField("btnNext").get(binding(a))).performClick();
        waitForStep(a, expected);
    }

    private static void tapImage(Activity a) throws Exception {
        ((View) ((FillProfileHeadAndAuthBinding) binding(a)).ivImageSmall.getParent()).performClick();
    }

    /** Taps the row that holds this text. */
    private static void row(View text) {
        ((View) text.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The picker the screen started for a result, running. */
    private static SingleFragmentActivity picker(Activity host) {
        // Peeks rather than removes the request, so handBack can still take the same request after
        // the picker finishes.
        Intent intent = shadowOf(host).peekNextStartedActivityForResult().intent;
        SingleFragmentActivity p = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return p;
    }

    /** Hands the finished picker's result back to the screen that started it. */
    private static void handBack(Activity host, Activity picker) {
        assertTrue(picker.isFinishing());
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        // Passes on the picker's own result code and intent, so a cancelled or refused pick
        // reaches the screen as it is.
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
            // The hospital list is backed by a cursor, read through its HospitalName column; the
            // other lists hold BaseAdapter3 entries with a showName. The name must be listed, or
            // the position is -1.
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

    /** Answers the gallery pick the screen started with this file. */
    private static void gallery(Activity host, File file) {
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        // The screen must have asked for a gallery pick, and not for a camera shot.
        assertEquals(Intent.ACTION_PICK, request.getAction());
        Gallery.path = file.getPath();
        shadowOf(host).receiveResult(request, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A photo as a camera leaves it. */
    private File picture() throws Exception {
        File file = tmp.newFile();
        // A 640 by 480 RGB image; every pixel gets a value from its position, so the JPEG is not a
        // single flat colour.
        BufferedImage img = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 640; x++) {
            for (int y = 0; y < 480; y++) {
                img.setRGB(x, y, x * 0x100 + y);
            }
        }
        ImageIO.write(img, "jpg", file);
        return file;
    }

    private static boolean shows(View view, String text) {
        // Searches the view and its descendants, depth first, for a TextView whose whole text
        // equals the given text.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
