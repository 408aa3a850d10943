/*
 * Tests of the market tab, the pager's second page: filter tag groups inside a drawer, quick
 * filter buttons, refresh and load-more paging, and clicks on rows. Before each test, the activity
 * is started, the tab is opened through the bottom navigation, and the test waits until the
 * unfiltered list shows loans 1 to 10. The expect helper compares the list's loan ids as one
 * comma-joined string. Native graphics mode lets the drawer actually draw, so drawerSettles can
 * step its animation frame by frame.
 */
package com.wx.mayifenqi.ui.fragment;

import static com.wx.mayifenqi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wx.mayifenqi.Market;
import com.wx.mayifenqi.R;
import com.wx.mayifenqi.TestSupport;
import com.wx.mayifenqi.bean.LoginBean;
import com.wx.mayifenqi.bean.TimeBean;
import com.wx.mayifenqi.ui.activity.LoginActivity;
import com.wx.mayifenqi.ui.activity.MarketActivity;
import com.wx.mayifenqi.ui.activity.WebViewActivity;
import com.wx.mayifenqi.widget.FlowTagLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.StringJoiner;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarketFragmentTest {
    /**
     * The loan order shown after the fourth sort tag or the tv_high button. The home list shows
     * the same order by default.
     */
    private static final String SORT3 = "9,6,5,11,3,8,2,10,1,7";
    private MarketActivity activity;
    private View market;
    private RecyclerView list;

    @Before
    public void start() {
        activity = Market.start();
        // Clicking the main_apply nav item switches the pager to tab index 1, the market tab.
        activity.findViewById(R.id.main_apply).performClick();
        market = Market.tab(activity, 1).getView();
        list = market.findViewById(R.id.recyclerView);
        expect("1,2,3,4,5,6,7,8,9,10");
    }

    /** Waits for the list to show these loans. */
    private void expect(String tids) {
        // waitFor throws AssertionError when it times out. Catching it and asserting again turns
        // the timeout into a failure that shows both the expected and the actual ids.
        try {
            waitFor(() -> tids.equals(Market.tids(list)));
        } catch (AssertionError timedOut) {
            assertEquals(tids, Market.tids(list));
        }
    }

    private void click(int id) {
        market.findViewById(id).performClick();
    }

    private View tag(int group, int index) {
        return ((FlowTagLayout) market.findViewById(group)).getChildAt(index);
    }

    /** Draws the screen frame by frame until the drawer has settled open or closed. */
    private void drawerSettles(boolean open) {
        DrawerLayout drawer = market.findViewById(R.id.drawerLayout);
        View panel = market.findViewById(R.id.main_right_drawer_layout);
        // An offscreen 1080x1920 ARGB bitmap is the canvas target; drawing the decor view into it
        // moves the drawer's animation forward.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // The loop runs at most 300 frames of 16 ms each, about 4.8 s of looper time, and stops as
        // soon as the drawer reaches the wanted state.
        for (int i = 0; i < 300 && drawer.isDrawerOpen(panel) != open; i++) {
            activity.getWindow().getDecorView().draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertEquals(open, drawer.isDrawerOpen(panel));
    }

    @Test
    public void tagGroupsWrapIntoRowsAndSelectTheTappedTag() {
        // Each group's tag texts are joined in child order, so the asserts check both the labels
        // and their order.
        String[] groups = new String[3];
        int[] ids = {R.id.flow_layout_1, R.id.flow_layout_2, R.id.flow_layout_3};
        for (int g = 0; g < 3; g++) {
            FlowTagLayout flow = market.findViewById(ids[g]);
            StringJoiner sj = new StringJoiner(",");
            for (int i = 0; i < flow.getChildCount(); i++) {
                sj.add(((TextView) flow.getChildAt(i).findViewById(R.id.tv_item)).getText());
            }
            groups[g] = sj.toString();
        }
        assertEquals("不限,下款率最高,最新产品,速度最快,额度最大,利息最低", groups[0]);
        assertEquals("不限,0-1000元,1000-3000元,3000-5000元,5000-10000元,10000-50000元,50000元以上", groups[1]);
        assertEquals("不限,7-14天,14-30天,1-3个月,3-6个月,6-12个月,12个月以上", groups[2]);
        View first = tag(R.id.flow_layout_3, 0);
        View second = tag(R.id.flow_layout_3, 1);
        View last = tag(R.id.flow_layout_3, 6);
        // The first two tags share a row and sit side by side, while the seventh sits lower, which
        // shows the layout wraps into rows.
        assertEquals(first.getTop(), second.getTop());
        assertTrue(second.getLeft() >= first.getRight());
        assertTrue(last.getTop() > first.getTop());

        // The lambda cannot assign to local variables, so a two-slot array holds the data and
        // position it receives.
        Object[] tapped = new Object[2];
        ((FlowTagLayout) market.findViewById(R.id.flow_layout_3)).setTagClickListener((data, position) -> {
            tapped[0] = data;
            tapped[1] = position;
        });
        // Tapping the second tag and then the last leaves only the last selected, and the listener
        // ends with the last tag's data and position 6.
        second.performClick();
        last.performClick();
        assertEquals("12个月以上", ((TimeBean) tapped[0]).getName());
        assertEquals(6, tapped[1]);
        assertTrue(last.isSelected());
        assertFalse(second.isSelected());
    }

    @Test
    public void tagSetsItsGroupClearsTheOthersAndClosesTheDrawer() {
        click(R.id.ll_shaixuan);
        drawerSettles(true);
        // Sort tag 4 is tapped while the drawer is open; the list takes the sort order and the
        // drawer closes.
        tag(R.id.flow_layout_1, 4).performClick();
        expect(SORT3);
        drawerSettles(false);
        // A tag from group 2 replaces the sort, and the ids come back in ascending order; a tag
        // from group 3 then replaces group 2. Each tag clears the other groups, as the return to
        // SORT3 at the end shows.
        tag(R.id.flow_layout_2, 3).performClick();
        expect("1,2,3,5,8,10");
        tag(R.id.flow_layout_3, 6).performClick();
        expect("3,5,6,9,11");
        tag(R.id.flow_layout_1, 4).performClick();
        expect(SORT3);
    }

    @Test
    public void quickButtonsSetOneFilterAndShaixuanTogglesTheDrawer() {
        tag(R.id.flow_layout_2, 3).performClick();
        expect("1,2,3,5,8,10");
        // Each quick button sets one filter and drops the one before it: tv_high gives the same
        // list as sort tag 4, and tv_long the same list as period tag 6.
        click(R.id.tv_high);
        expect(SORT3);
        click(R.id.tv_long);
        expect("3,5,6,9,11");
        click(R.id.tv_fast);
        expect("4,10,1,7,12,2,8,3,5,11");
        click(R.id.tv_high_access);
        expect("7,3,1,10,5,2,8,4,11,6");

        // ll_shaixuan opens the drawer when it is closed and closes it when it is open.
        click(R.id.ll_shaixuan);
        drawerSettles(true);
        click(R.id.ll_shaixuan);
        drawerSettles(false);
    }

    @Test
    public void refreshAndLoadMoreKeepTheFilterAndFinishTheirIndicator() {
        SmartRefreshLayout refresh = market.findViewById(R.id.refresh);
        click(R.id.tv_high);
        expect(SORT3);
        // autoLoadMore returns true once loading has started; the next page adds 12 and 4 under
        // the same filter, and the loading indicator is finished afterwards.
        assertTrue(refresh.autoLoadMore());
        expect(SORT3 + ",12,4");
        assertFalse(refresh.isLoading());
        // Refreshing drops the extra page and shows the first page again, still under the same
        // filter.
        assertTrue(refresh.autoRefresh());
        expect(SORT3);
        assertFalse(refresh.isRefreshing());

        // A refusal with code -1 during refresh shows its message as a toast and still ends the
        // refresh indicator.
        TestSupport.server().refuse("mobile/sys/web/list", -1, "服务繁忙");
        assertTrue(refresh.autoRefresh());
        waitFor(() -> !refresh.isRefreshing());
        assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast());
        // A refusal with another code during load more is also shown as a toast, and the loading
        // indicator ends.
        TestSupport.server().refuse("mobile/sys/web/list", 999, "请稍后再试");
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> !refresh.isLoading());
        TestSupport.server().clearRefusals();
        assertEquals("请稍后再试", ShadowToast.getTextOfLatestToast());
        // the failed page is asked for again
        assertTrue(refresh.autoLoadMore());
        expect(SORT3 + ",12,4");
    }

    @Test
    public void rowClickRecordsAccessAndOpensTheLoanPage() throws Exception {
        // No user is logged in, so a row click starts LoginActivity for a result with request code
        // 3.
        list.getChildAt(0).findViewById(R.id.ll_view).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(3, login.requestCode);

        LoginBean user = Market.login();
        String base = TestSupport.server().baseUrl();
        // The query each loan page gets differs by loan: loan1 gets none, loan2 gets the phone and
        // loan3 gets the uid.
        String[] urls = {base + "page/loan1", base + "page/loan2?phone=" + user.getPhone(),
                base + "page/loan3?uid=" + user.getUid()};
        for (int i = 0; i < 3; i++) {
            list.getChildAt(i).findViewById(R.id.ll_view).performClick();
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(urls[i], page.getStringExtra("url"));
        }
        // The access record for loan 3 arrives asynchronously and carries the channel and platform
        // values.
        waitFor(() -> Market.access(user, 3) != null);
        Map<String, String> access = Market.access(user, 3);
        assertEquals("official", access.get("channel"));
        assertEquals("android", access.get("platform"));
    }
}
