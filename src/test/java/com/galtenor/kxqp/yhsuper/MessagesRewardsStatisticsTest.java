package com.galtenor.kxqp.yhsuper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.app.resource.R;
import com.galtenor.kxqp.ISmtCntComp;
import com.galtenor.kxqp.PrivacyConsentTest;
import com.galtenor.kxqp.SmtCntService;
import com.galtenor.kxqp.SmtServServiceYH;
import com.galtenor.kxqp.platforms.StatisticsServiceExt;
import com.galtenor.kxqp.yhsuper.adapter.MessageAdapter;
import com.galtenor.kxqp.yhsuper.bean.MessageBean;
import com.galtenor.kxqp.yhsuper.ui.activity.MessageActivity;
import com.galtenor.kxqp.yhsuper.ui.activity.PrivSpacAllAppActivity;
import com.galtenor.kxqp.yhsuper.ui.activity.ReceiveRewardActivity;
import com.mob.moblink.Scene;
import com.selrinor.da.nui.gesturelock.FragmentFactory;
import com.selrinor.da.nui.privacy.LoginActivity;
import com.selrinor.da.nui.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.ScreensRoutes;
import stubs.backend.PageRoutes;
import testsupport.BackendTest;
import ui.usercenter.UserCenterFragment;

/** The message centre, the invite reward and the statistics uploads; the keep-alive services. */
@RunWith(RobolectricTestRunner.class)
public class MessagesRewardsStatisticsTest extends BackendTest {

    /** Each message shows once however often the centre (from the "My" tab) is opened. */
    @Test
    public void messagesShowOnce() {
        String tag = "m" + System.nanoTime();
        ScreensRoutes.postMessage(tag + "1", "first");
        ScreensRoutes.postMessage(tag + "2", "second");
        assertEquals(List.of(tag + "1", tag + "2"), openMessages(tag));
        ScreensRoutes.postMessage(tag + "3", "third");
        assertEquals(List.of(tag + "1", tag + "2", tag + "3"), openMessages(tag));
        for (String n : new String[]{"1", "2", "3"}) {
            ScreensRoutes.withdrawMessages(tag + n); // other tests count the centre's messages
        }
    }

    /** A signed-in user claims an invite reward once; a second claim is told it was taken, and no VIP time is given. */
    @Test
    public void inviteRewardIsClaimedOnce() {
        signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13700137000");

        ReceiveRewardActivity first = claim("INV" + System.nanoTime());
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        claim(first.getIntent().getStringExtra("code"));
        waitFor(() -> "您已领取过了哦~".equals(ShadowToast.getTextOfLatestToast()));
        String token = server.store().received("v1/share_friend/receive").get(0).param("access_token");
        assertEquals("0", server.store().account(token).get("grade"));
    }

    /** The ad counters' upload reaches the backend and the service then stops itself; a screen's event is sent as handed. */
    @Test
    public void statisticsReachTheBackend() {
        int before = PageRoutes.STATISTICS.size();
        ServiceController<StatisticsServiceExt> service = Robolectric.buildService(StatisticsServiceExt.class,
                new Intent(StatisticsServiceExt.ACTION_UPLOAD)).create().startCommand(0, 1);
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        List<Object> cmds = new ArrayList<>();
        for (Map<String, Object> item : PageRoutes.STATISTICS.subList(before, PageRoutes.STATISTICS.size())) {
            cmds.add(item.get("cmd"));
        }
        assertTrue(cmds.toString(), cmds.containsAll(List.of("1", "3", "4", "5")));

        Robolectric.buildActivity(PrivSpacAllAppActivity.class).setup();
        waitFor(() -> PageRoutes.STATISTICS.stream().anyMatch(item -> "460".equals(item.get("type"))
                && List.of("app_add_f000", "1").equals(item.get("data"))));
    }

    /** The keep-alive service the splash starts binds the counter service 3 s after it is created. */
    @Test
    public void keepAliveServiceBindsCounterService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.galtenor.kxqp.action.SmtCntService").setComponent(new ComponentName(app, SmtCntService.class));
        IBinder counter = Robolectric.buildService(SmtCntService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), counter);

        PrivacyConsentTest.startAndAnswer(R.id.btn_agree_continue);
        Intent init = shadowOf(app).getNextStartedService();
        assertEquals("com.galtenor.kxqp.action.init", init.getAction());
        Robolectric.buildService(SmtServServiceYH.class, init).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        Intent bound = shadowOf(app).getNextStartedService(); // Robolectric lists a bind with the starts
        assertTrue(String.valueOf(bound), bind.filterEquals(bound)); // so the connection got counter
        assertEquals(SmtCntService.class.getName(), app.getPackageManager().resolveService(bound, 0).serviceInfo.name);
        assertTrue(counter instanceof ISmtCntComp);
    }

    private static List<String> openMessages(String tag) {
        FragmentFactory.getInstance().clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        main.tabBarLayout.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        RecyclerView menu = ((UserCenterFragment) main.currentFragment).getView().findViewById(R.id.recyclerView);
        menu.measure(1080 | View.MeasureSpec.EXACTLY, 1920 | View.MeasureSpec.EXACTLY);
        menu.layout(0, 0, 1080, 1920);
        menu.getChildAt(1).performClick(); // "我的消息"
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = centre.findViewById(R.id.lv_message);
        waitFor(() -> list.getAdapter() != null);
        List<String> titles = new ArrayList<>();
        MessageAdapter adapter = (MessageAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            String title = ((MessageBean.DataBean) adapter.getItem(i)).getTitle();
            if (title.startsWith(tag)) {
                titles.add(title);
            }
        }
        return titles;
    }

    private static ReceiveRewardActivity claim(String code) {
        Intent intent = new Intent().putExtra("code", code);
        ReceiveRewardActivity reward = Robolectric.buildActivity(ReceiveRewardActivity.class, intent).setup().get();
        Scene scene = new Scene();
        scene.params.put("day", 3);
        scene.params.put("refer_code", code);
        scene.params.put("type", 0);
        reward.onReturnSceneData(scene);
        reward.findViewById(R.id.bt_receive_reward).performClick();
        return reward;
    }
}
