/*
 * Robolectric tests drive the market and welcome screens against the stub backend from
 * TestSupport, and check ConfigStore values, started intents and toasts. The checks cover startup
 * (device report, system info, featured loan), then how a location fix decides whether the
 * featured-loan section shows, then the featured-item click, tab syncing and the double-back exit.
 * Answers arrive asynchronously, so the tests poll with waitFor and move the paused main looper
 * forward with idle and settle. ConfigStore is static state that the tests share, so a test sets
 * to null any field it waits on before it builds a new activity.
 */
package com.wx.mayifenqi.ui.activity;

import static com.wx.mayifenqi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.wx.mayifenqi.Market;
import com.wx.mayifenqi.R;
import com.wx.mayifenqi.TestSupport;
import com.wx.mayifenqi.bean.LoginBean;
import com.wx.mayifenqi.stub.BackendServer;
import com.wx.mayifenqi.util.ConfigStore;
import com.wx.mayifenqi.util.ExitUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MarketActivityTest {

    /**
     * Moves the main looper's clock forward by ms and runs every task due by then, so idle(0) runs
     * only the tasks that are already due.
     */
    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Gives answers that would come (none to wait for) time to arrive. */
    private static void settle() throws InterruptedException {
        // The real sleep gives responses handled on other threads time to post to the main looper,
        // and idle(0) then runs them. A later assertNull can then show that nothing came, rather
        // than that nothing had come yet.
        Thread.sleep(300);
        idle(0);
    }

    @Test
    public void refusedConfigShowsMessageAndStays() {
        // The config request is refused with code -1 and this message, so the welcome screen is
        // expected to show the message as a toast.
        TestSupport.server().refuse("mobile/sys/app/config", -1, "暂停服务");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(() -> "暂停服务".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.server().clearRefusals();
        // Refused config leaves the welcome screen open and starts no other screen.
        assertFalse(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void startReportsDeviceAndLoadsSysInfoAndFeaturedLoan() throws Exception {
        BackendServer server = TestSupport.server();
        // The ANDROID_ID is set before start so that the device report carries it as the imei
        // value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "dev-42");
        Market.start();
        // The map is compared with equals against each recorded report, so the report must hold
        // exactly these three keys with these values.
        Map<String, String> device = Map.of("channel", "official", "platform", "android", "imei", "dev-42");
        waitFor(() -> server.devices().contains(device) && ConfigStore.getSysInfo() != null
                && ConfigStore.getFeaturedLoan() != null);
        // The assess URL is built on the stub's own base URL.
        assertEquals(server.baseUrl() + "page/assess", ConfigStore.getSysInfo().getAssess());
        assertEquals(3, ConfigStore.getFeaturedLoan().getTid());

        // A matched city skips the featured-loan request.
        ConfigStore.setCityMatched(true);
        ConfigStore.setLoan(null);
        ConfigStore.setSysInfo(null);
        Robolectric.buildActivity(MarketActivity.class).setup();
        waitFor(() -> ConfigStore.getSysInfo() != null);
        // Waiting for sysInfo and then settling gives any featured-loan answer time to land, so
        // the null below shows it was never requested.
        settle();
        assertNull(ConfigStore.getFeaturedLoan());
    }

    @Test
    public void locationInListedCityShowsFeaturedLoan() {
        MarketActivity activity = Market.start();
        waitFor(() -> ConfigStore.getFeaturedLoan() != null);
        // Without permission the fix fails: only logged.
        assertNull(ConfigStore.getCity());
        View home = Market.tab(activity, 0).getView();
        // Market.locate delivers a fix for the given city; its address fills both the stored
        // location and the home label.
        Market.locate(activity, "杭州市");
        assertEquals("杭州市", ConfigStore.getCity());
        assertEquals("杭州市文三路1号", ConfigStore.getLocation());
        assertEquals("杭州市文三路1号", ((TextView) home.findViewById(R.id.tv_location)).getText().toString());
        waitFor(ConfigStore::isCityMatched);
        // Once the city matches a listed city, that city's code is stored.
        assertEquals(330100, ConfigStore.getCityCode());
        View section = home.findViewById(R.id.ll_zhulidai);
        assertEquals(View.VISIBLE, section.getVisibility());
        assertEquals("安心借", ((TextView) section.findViewById(R.id.tv_name)).getText().toString());
        // Updates stopped after the fix.
        Market.locate(activity, "上海市");
        assertEquals("杭州市", ConfigStore.getCity());
    }

    @Test
    public void cityMatchRule() throws Exception {
        MarketActivity activity = Market.start();
        waitFor(() -> ConfigStore.getFeaturedLoan() != null);
        // An unlisted city gives no match, and the featured section stays GONE.
        Market.locate(activity, "成都市");
        settle();
        View section = Market.tab(activity, 0).getView().findViewById(R.id.ll_zhulidai);
        assertFalse(ConfigStore.isCityMatched());
        assertEquals(View.GONE, section.getVisibility());
        // The located "州" lies in listed "杭州" and "广州": the first listed city wins.
        activity.locationClient.startLocation();
        Market.locate(activity, "州");
        waitFor(ConfigStore::isCityMatched);
        assertEquals(330100, ConfigStore.getCityCode());
        assertEquals(View.VISIBLE, section.getVisibility());
    }

    @Test
    public void featuredLoanClickRecordsAccessAndOpensPage() throws Exception {
        MarketActivity activity = Market.start();
        waitFor(() -> ConfigStore.getFeaturedLoan() != null);
        Market.locate(activity, "杭州市");
        waitFor(ConfigStore::isCityMatched);
        View item = Market.tab(activity, 0).getView().findViewById(R.id.ll_view);
        // No user is logged in, so the featured item leads to LoginActivity instead of the loan
        // page.
        item.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        LoginBean user = Market.login();
        item.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // After login, the loan page URL carries the user's uid as a query parameter.
        assertEquals(TestSupport.server().baseUrl() + "page/loan3?uid=" + user.getUid(), web.getStringExtra("url"));
        // The access record is posted asynchronously and stores the matched city code as a string.
        waitFor(() -> Market.access(user, 3) != null);
        assertEquals("330100", Market.access(user, 3).get("citycode"));
    }

    @Test
    public void tabsFollowNavigationAndBackTwiceExits() {
        MarketActivity activity = Market.start();
        BottomNavigationView nav = activity.findViewById(R.id.bottom_navigation);
        ViewPager pager = activity.findViewById(R.id.vp_main);
        // Navigation and pager stay in sync both ways: the third nav item moves the pager to index
        // 2, and moving the pager to 1 selects main_apply.
        nav.findViewById(R.id.main_user).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(R.id.main_apply, nav.getSelectedItemId());

        // A second activity is created only to show that exiting finishes it too, not just the
        // market screen.
        WelcomeActivity other = Robolectric.buildActivity(WelcomeActivity.class).create().get();
        ExitUtil.canExit();
        // The canExit call and 2000 ms of looper time come before the first back press below.
        idle(2000);
        // The first press only shows the toast and leaves the activity open.
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        idle(1500);
        // A second press 1500 ms after the first still exits, finishing this activity and the
        // other one.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(other.isFinishing());
    }
}
