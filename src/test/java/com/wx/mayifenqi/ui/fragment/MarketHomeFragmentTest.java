/*
 * Tests of the home tab: the banner pager, the scrolling text banner, the paged loan list, and
 * where clicks lead. Both tests take the banner's ViewPager as the first child of the banner
 * container and wait until the adapters are set before they assert anything. Before login, clicks
 * lead to LoginActivity. After Market.login(), they open WebViewActivity with a URL for each loan
 * and record an access.
 */
package com.wx.mayifenqi.ui.fragment;

import static com.wx.mayifenqi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.superluo.textbannerlibrary.TextBannerView;
import com.wx.mayifenqi.Market;
import com.wx.mayifenqi.R;
import com.wx.mayifenqi.TestSupport;
import com.wx.mayifenqi.bean.LoginBean;
import com.wx.mayifenqi.ui.activity.LoginActivity;
import com.wx.mayifenqi.ui.activity.MarketActivity;
import com.wx.mayifenqi.ui.activity.WebViewActivity;
import com.wx.mayifenqi.util.ConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MarketHomeFragmentTest {

    @Test
    public void homeShowsBannersTextsAndPagedList() {
        View home = Market.tab(Market.start(), 0).getView();
        // The pager the banner widget uses is child 0 of the R.id.banner view.
        ViewPager pages = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        TextBannerView texts = home.findViewById(R.id.tv_banner);
        RecyclerView list = home.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = home.findViewById(R.id.refresh);
        waitFor(() -> pages.getAdapter() != null && texts.getChildCount() > 0 && list.getAdapter() != null);
        assertEquals(4, pages.getAdapter().getCount());
        // 3000 ms of looper time lets the banner move forward once on its own, from page 0 to page
        // 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, pages.getCurrentItem());
        assertEquals(4, texts.getChildCount());
        assertEquals("用户138****5621成功借款3000元", ((TextView) texts.getChildAt(0)).getText().toString());
        assertEquals("9,6,5,11,3,8,2,10,1,7", Market.tids(list));

        assertTrue(refresh.autoLoadMore());
        waitFor(() -> !refresh.isLoading());
        assertEquals("9,6,5,11,3,8,2,10,1,7,12,4", Market.tids(list));
        assertTrue(refresh.autoRefresh());
        waitFor(() -> !refresh.isRefreshing());
        assertEquals("9,6,5,11,3,8,2,10,1,7", Market.tids(list));

        // A refused load more shows its message, and the list stays unchanged; once the refusal is
        // cleared, a retry adds the same page.
        TestSupport.server().refuse("mobile/sys/web/list", -1, "服务繁忙");
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> !refresh.isLoading());
        TestSupport.server().clearRefusals();
        assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast());
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> !refresh.isLoading());
        assertEquals("9,6,5,11,3,8,2,10,1,7,12,4", Market.tids(list));
    }

    /**
     * The page is set without animation, and the pager's attached children are then searched by
     * title, because a child's index need not match its adapter position. The test fails if no
     * page has that title.
     */
    private static void clickPage(ViewPager pages, int position, String name) {
        pages.setCurrentItem(position, false);
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if (name.equals(((TextView) page.findViewById(R.id.tv_title)).getText().toString())) {
                page.findViewById(R.id.rl_view).performClick();
                return;
            }
        }
        fail("no page " + name);
    }

    /**
     * Takes the next started intent, checks which screen it targets, and returns its url extra.
     */
    private static String opened(MarketActivity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    @Test
    public void clicksOpenLoginOrRecordedPages() throws Exception {
        MarketActivity activity = Market.start();
        View home = Market.tab(activity, 0).getView();
        ViewPager pages = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        RecyclerView list = home.findViewById(R.id.recyclerView);
        waitFor(() -> pages.getAdapter() != null && list.getAdapter() != null && ConfigStore.getSysInfo() != null);
        View row = list.getChildAt(0).findViewById(R.id.ll_view);

        clickPage(pages, 0, "闪电贷");
        opened(activity, LoginActivity.class);
        // A row click without login starts the login screen for a result with code 3.
        row.performClick();
        assertEquals(3, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        LoginBean user = Market.login();
        String base = TestSupport.server().baseUrl();
        clickPage(pages, 0, "闪电贷");
        assertEquals(base + "page/loan1", opened(activity, WebViewActivity.class));
        clickPage(pages, 1, "信用钱包");
        assertEquals(base + "page/loan2?phone=" + user.getPhone(), opened(activity, WebViewActivity.class));
        clickPage(pages, 2, "安心借");
        assertEquals(base + "page/loan3?uid=" + user.getUid(), opened(activity, WebViewActivity.class));
        row.performClick();
        // The first row of the list is loan 9, and its page URL carries the uid.
        assertEquals(base + "page/loan9?uid=" + user.getUid(), opened(activity, WebViewActivity.class));
        // Waits until all four clicks have stored their access records.
        waitFor(() -> Market.access(user, 1) != null && Market.access(user, 2) != null
                && Market.access(user, 3) != null && Market.access(user, 9) != null);

        home.findViewById(R.id.rl_notice).performClick();
        // The notice opens the assess page with the channel added.
        assertEquals(base + "page/assess?channel=official", opened(activity, WebViewActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.iv_loan).performClick();
        // iv_loan switches the main pager to the market tab at index 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_main)).getCurrentItem());
    }
}
