package com.selrinor.da.nui.privacy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.app.resource.R;
import com.selrinor.diagnostics.VersionManager;
import com.galtenor.kxqp.customer.CustomerConsultActivity;
import com.galtenor.kxqp.ui.ForgetSecretPwdActivity;
import com.selrinor.da.nui.abi.PasswordResetActivity;
import com.selrinor.da.nui.customer.FeedbackActivity2;
import com.selrinor.da.nui.customer.FeedbackRecordActivity;
import com.selrinor.da.nui.customer.FeedbackRecordDetailActivity;
import com.selrinor.da.nui.customer.GetCustomerPhoneActivity;
import com.selrinor.da.nui.gesturelock.FragmentFactory;
import com.selrinor.da.nui.gesturelock.ImageLoader;
import com.selrinor.da.nui.ui.MainActivity;
import com.torsarix.nui.yhsuper.bean.SkNativeInfoBean2;
import com.torsarix.nui.yhsuper.ui.activity.AboutOurActivity;
import com.torsarix.nui.yhsuper.ui.activity.NoticeSettingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testsupport.BackendTest;
import ui.usercenter.UserCenterFragment;

/** The service hub, About, notifications, feedback pictures and the phone kept at login, from the "My" tab. */
@RunWith(RobolectricTestRunner.class)
public class ServiceScreensTest extends BackendTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The start config's service hours show in the hub and its service phone is what the dialer gets. */
    @Test
    public void servicePhoneAndHoursComeFromTheStartConfig() {
        waitFor(() -> !ConfigStore.getInstance(app).getString(ContextActionHelper.KEY_CUSTOMER_PHONE, "").isEmpty());
        UserCenterFragment me = myTab();
        me.getView().findViewById(R.id.ll_customer_service).performClick();
        Activity hub = next(me.getActivity(), CustomerConsultActivity.class).get();
        assertEquals("客服工作时间：\n周一至周日 9:00-21:00",
                ((TextView) hub.findViewById(R.id.tv_reception_time)).getText().toString());

        hub.findViewById(R.id.card_problem_1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_btn).performClick();
        ActivityController<? extends Activity> phone = next(hub, GetCustomerPhoneActivity.class);
        RecyclerView channels = phone.get().findViewById(R.id.recycler_channel);
        layout(channels);
        channels.getChildAt(0).performClick();
        assertTrue(page(shadowOf(phone.get()).getNextStartedActivity().getStringExtra("click_url")).contains("扣费查询指引"));

        phone.pause().resume();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_btn).performClick();
        Intent dial = shadowOf(phone.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    /** About us: the version line names the app's version; each row is labelled as the page it opens, and the backend serves that page. */
    @Test
    public void aboutRowsOpenThePagesTheyName() throws Exception {
        AboutActivity about = (AboutActivity) openRow(myTab(), R.string.about).get();
        about.findViewById(R.id.tv_about_about_our).performClick();
        Activity our = next(about, AboutOurActivity.class).get();
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals("版本号V" + version, ((TextView) our.findViewById(R.id.tv_versionCode)).getText().toString());
        for (int row : new int[]{R.id.rl_protocol, R.id.rl_privacy, R.id.rl_privacy_summary}) {
            ViewGroup view = our.findViewById(row);
            String label = ((TextView) view.getChildAt(0)).getText().toString();
            view.performClick();
            String url = shadowOf(our).getNextStartedActivity().getStringExtra("click_url");
            assertTrue(url, page(url).contains("<h1>" + label + "</h1>"));
        }
    }

    /** A clone's notifications switch off (after the dialog) and on again, in the engine and on screen. */
    @Test
    public void cloneNotificationsSwitchOffAndOn() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.chat";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = app.getCacheDir() + "/chat.apk";
        shadowOf(app.getPackageManager()).installPackage(info);
        VersionManager.getInstance().init(app);
        VersionManager.getInstance().install(info.packageName, 0, false, false, false, 0);

        Activity privacy = openRow(myTab(), R.string.privacy_setting).get();
        privacy.findViewById(R.id.tv_notice_setting).performClick();
        ActivityController<? extends Activity> notices = next(privacy, NoticeSettingActivity.class);
        ExpandableListView list = notices.get().findViewById(R.id.elv_view);
        assertEquals("已开启", tapClone(list, info.packageName));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_basic_dialog_ok).performClick();
        assertEquals("已禁止", tapClone(list, info.packageName));
        assertEquals("已开启", tapClone(list, info.packageName));
    }

    /** A feedback's picture and source reach the backend; its record's detail shows the picture as "being handled". */
    @Test
    public void feedbackPictureIsKeptAndShownInItsRecord() throws Exception {
        File picture = new File(app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UserCenterFragment me = myTab();
        me.getView().findViewById(R.id.ll_customer_service).performClick();
        Activity hub = next(me.getActivity(), CustomerConsultActivity.class).get();
        hub.findViewById(R.id.card_problem_3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn).performClick();
        FeedbackActivity2 form = (FeedbackActivity2) next(hub, FeedbackActivity2.class).get();

        ViewGroup slots = form.findViewById(R.id.ll_upload_pic);
        slots.getChildAt(0).findViewById(R.id.iv_upload_pic).performClick();
        Activity pick = next(form, ImageLoader.PickActivity.class).get();
        shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        assertEquals(2, slots.getChildCount());
        form.contentEdit.setText("the clone shows a blank screen");
        form.addressEdit.setText("13800138000");
        form.submitButton.performClick();
        waitFor(form::isFinishing);

        Activity records = next(form, FeedbackRecordActivity.class).get();
        RecyclerView list = records.findViewById(R.id.rv_feedback_record);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            return list.getChildCount() > 0;
        });
        list.getChildAt(0).performClick();
        String shown = shadowOf(records).peekNextStartedActivity().getStringExtra("key_feedback_info");
        ActivityController<? extends Activity> detail = next(records, FeedbackRecordDetailActivity.class);
        assertTrue(shown, shown.contains("\"source\":1"));
        assertEquals("您的问题正在处理中", ((TextView) detail.get().findViewById(R.id.tv_reply_content)).getText().toString());
        assertEquals(1, ((ViewGroup) detail.get().findViewById(R.id.ll_images)).getChildCount());

        String url = shown.replaceAll(".*\"images\":\"([^\"|]*).*", "$1");
        HttpURLConnection get = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = get.getInputStream()) {
            assertArrayEquals(Files.readAllBytes(new File((String) FeedbackActivity2.getPicPaths(form).get(0)).toPath()),
                    in.readAllBytes());
        }
    }

    /** The phone number logged in with is the one the lock's forget-password step is given. */
    @Test
    public void loginKeepsThePhoneForForgetPassword() {
        UserCenterFragment me = myTab();
        me.getView().findViewById(R.id.user_info_layout).performClick();
        signIn((LoginActivity) next(me.getActivity(), LoginActivity.class).get(), "13900139000");

        PasswordResetActivity reset = Robolectric.buildActivity(PasswordResetActivity.class).setup().get();
        reset.findViewById(R.id.forget_pwd).performClick();
        Intent forget = shadowOf(reset).getNextStartedActivity();
        assertEquals(ForgetSecretPwdActivity.class.getName(), forget.getComponent().getClassName());
        assertEquals("13900139000", forget.getStringExtra("phone_number"));
    }

    // --- helpers ---

    private static UserCenterFragment myTab() {
        FragmentFactory.getInstance().clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.tabBarLayout.getChildAt(1).performClick();
        idle();
        return (UserCenterFragment) main.currentFragment;
    }

    /** Taps the "My" tab's menu row with the given title and opens the screen it starts. */
    private static ActivityController<? extends Activity> openRow(UserCenterFragment me, int title) {
        tapMyRow(me, title);
        return next(me.getActivity(), null);
    }

    /** Creates the activity the given one started last (checking its class when given). */
    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> next(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (expected != null) {
                assertEquals(expected, cls);
            }
            return Robolectric.buildActivity(cls, intent).setup().visible();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the clone's row and answers the title of the group it was under. */
    private static String tapClone(ExpandableListView list, String pkg) {
        android.widget.ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (pkg.equals(((SkNativeInfoBean2) adapter.getChild(g, c)).getAppPackageName())) {
                    View group = adapter.getGroupView(g, true, null, list);
                    list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                    return ((TextView) group.findViewById(R.id.tv_group_title)).getText().toString();
                }
            }
        }
        throw new AssertionError("no row " + pkg);
    }

    private static String page(String url) {
        try {
            HttpURLConnection get = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(200, get.getResponseCode());
            try (InputStream in = get.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
    }
}
