/*
 * Robolectric tests that drive the market screen's user tab through its real views. userTab()
 * builds MarketActivity, selects the user item in the bottom navigation and returns the
 * MarketUserFragment's view, which the helpers then click and read. Tests that need a user log in
 * through LoginTest.login before the screen is built. started() takes activity starts off
 * Robolectric's queue in click order. Server-side effects, such as access records, feedback,
 * removed users and refused calls, are read and set through the BackendServer that
 * TestSupport.server() returns.
 */
package com.wx.mayifenqi.user;

import static com.wx.mayifenqi.TestSupport.waitFor;
import static com.wx.mayifenqi.user.LoginTest.toast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wx.mayifenqi.R;
import com.wx.mayifenqi.TestSupport;
import com.wx.mayifenqi.common.MainApplication;
import com.wx.mayifenqi.stub.BackendServer;
import com.wx.mayifenqi.ui.activity.*;
import com.wx.mayifenqi.ui.adapter.LoanListAdapter;
import com.wx.mayifenqi.ui.fragment.MarketUserFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The market screen's third tab: header, logout, settings link, menu grid and its loan grid. */
@RunWith(RobolectricTestRunner.class)
public class UserTabTest {

    /** Opens the market screen on the user tab and returns the tab's view. */
    static View userTab() {
        TestSupport.server();
        MarketActivity m = Robolectric.buildActivity(MarketActivity.class).setup().get();
        ((BottomNavigationView) m.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.main_user);
        return userTabView(m);
    }

    /** Settles, then returns the user tab's current view. */
    static View userTabView(MarketActivity m) {
        waitFor(() -> true);
        // Looks the fragment up by type on each call, so it also finds the view made anew after
        // switching back to the tab; with no MarketUserFragment attached it fails with a bare
        // AssertionError.
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (f instanceof MarketUserFragment) {
                return f.getView();
            }
        }
        throw new AssertionError();
    }

    /** Clicks the i-th row of a grid (views with listeners set by the app) and settles. */
    static void click(View grid, int id, int i) {
        ((RecyclerView) grid.findViewById(id)).findViewHolderForAdapterPosition(i).itemView.performClick();
        waitFor(() -> true);
    }

    /**
     * Takes the next recorded start off the view's activity and checks its class and request code.
     * A plain startActivity goes through startActivityForResult with -1, so -1 means no result is
     * expected. Each call uses up one entry, so checks must follow the clicks in order, and a
     * click that started nothing leaves r null and fails with a NullPointerException.
     */
    static void started(View v, Class<?> c, int requestCode) {
        ShadowActivity.IntentForResult r = shadowOf((Activity) v.getContext()).getNextStartedActivityForResult();
        assertEquals(c.getName(), r.intent.getComponent().getClassName());
        assertEquals(requestCode, r.requestCode);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutHeaderSettingAndMenuLeadToLogin() {
        View v = userTab();
        // Logged out, the phone line shows the login/register prompt.
        assertEquals("登录/注册", text(v, R.id.tv_phone));
        assertEquals(View.GONE, v.findViewById(R.id.btn_logout).getVisibility());
        v.findViewById(R.id.tv_phone).performClick();
        waitFor(() -> true);
        started(v, LoginActivity.class, -1);
        v.findViewById(R.id.tv_setting).performClick();
        waitFor(() -> true);
        started(v, LoginActivity.class, -1);
        // Rows 0 and 2 (feedback and account cancelling, as the later tests open them) need a
        // login, so they start LoginActivity for a result with request code 3; row 1 opens
        // AboutusActivity with a plain start.
        click(v, R.id.rv_setting, 0);
        started(v, LoginActivity.class, 3);
        click(v, R.id.rv_setting, 2);
        started(v, LoginActivity.class, 3);
        click(v, R.id.rv_setting, 1);
        started(v, AboutusActivity.class, -1);
    }

    @Test
    public void loggedInHeaderMasksPhoneSettingOpensAndLogoutRedraws() {
        LoginTest.login("13813815678");
        View v = userTab();
        // The first three and last four digits stay and the middle four are masked: 13813815678
        // becomes 138****5678.
        assertEquals("138****5678", text(v, R.id.tv_phone));
        v.findViewById(R.id.tv_setting).performClick();
        waitFor(() -> true);
        started(v, SettingActivity.class, -1);
        v.findViewById(R.id.btn_logout).performClick();
        waitFor(() -> true);
        // Logout clears MainApplication's login bean and redraws the same view in place, so v,
        // taken before the click, shows the logged-out header again.
        assertNull(MainApplication.getLoginBean());
        assertEquals("登录/注册", text(v, R.id.tv_phone));
        assertEquals(View.GONE, v.findViewById(R.id.btn_logout).getVisibility());
    }

    @Test
    public void loanGridPagesBySpeedAndCardClickRecordsAccess() {
        LoginTest.login("13900000003");
        View first = userTab();
        RecyclerView firstList = first.findViewById(R.id.recyclerView);
        waitFor(() -> firstList.getAdapter() != null);
        LoanListAdapter a = (LoanListAdapter) firstList.getAdapter();
        assertEquals(10, a.getItemCount());
        assertEquals(4, a.getData().get(0).getTid()); // sort 2: fastest first
        SmartRefreshLayout more = first.findViewById(R.id.refresh);
        more.autoLoadMore();
        // Load-more appends the second page to the same adapter: 10 rows plus 2 gives 12.
        waitFor(() -> a.getItemCount() == 12 && !more.isLoading());
        // leaving the tab destroys its view; the view made on return starts at the first page
        BottomNavigationView nav = ((Activity) first.getContext()).findViewById(R.id.bottom_navigation);
        nav.setSelectedItemId(R.id.main_home);
        waitFor(() -> first.getParent() == null);
        nav.setSelectedItemId(R.id.main_user);
        View v = userTabView((MarketActivity) first.getContext());
        RecyclerView list = v.findViewById(R.id.recyclerView);
        // The new RecyclerView gets back the same LoanListAdapter object, reset to the first 10
        // rows, so the adapter outlives the fragment's view.
        waitFor(() -> list.getAdapter() == a && a.getItemCount() == 10);
        SmartRefreshLayout refresh = v.findViewById(R.id.refresh);
        refresh.autoLoadMore();
        waitFor(() -> a.getItemCount() == 12 && !refresh.isLoading());
        refresh.autoRefresh();
        waitFor(() -> a.getItemCount() == 10 && !refresh.isRefreshing());
        BackendServer s = TestSupport.server();
        // a refused load-more leaves its page to the next one
        s.refuse("mobile/sys/web/list", -1, "服务繁忙");
        refresh.autoLoadMore();
        waitFor(() -> !refresh.isLoading());
        s.clearRefusals();
        refresh.autoLoadMore();
        // Reaching 12 again shows that page 2's rows were loaded on this call, after the refused
        // attempt.
        waitFor(() -> a.getItemCount() == 12 && !refresh.isLoading());
        // The count is taken before the click, so the new record is read at index before, whatever
        // was recorded earlier.
        int before = s.accesses().size();
        // Clicking row 0's inner card (the tid 4 loan) records an access with that tid and the
        // logged-in uid, then opens WebViewActivity with a plain start.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_view).performClick();
        waitFor(() -> s.accesses().size() > before);
        Map<String, String> rec = s.accesses().get(before);
        assertEquals("4", rec.get("tid"));
        assertEquals(MainApplication.getLoginBean().getUid(), rec.get("uid"));
        started(v, WebViewActivity.class, -1);
    }

    @Test
    public void feedbackCountsRefusesShortAndSendsTen() {
        LoginTest.login("13900000004");
        View v = userTab();
        click(v, R.id.rv_setting, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        EditText et = d.findViewById(R.id.et_feedback);
        et.setText("123456789");
        // The counter shows typed length over 255: nine characters give 9/255.
        assertEquals("9/255", ((TextView) d.findViewById(R.id.tv_count)).getText().toString());
        BackendServer s = TestSupport.server();
        int before = s.feedbacks().size();
        // Nine characters are refused with the at-least-10 toast and the dialog stays open; the
        // later read at index before shows nothing was recorded for this attempt.
        d.findViewById(R.id.iv_sure).performClick();
        toast("至少输入10个字");
        assertTrue(d.isShowing());
        et.setText("1234567890");
        d.findViewById(R.id.iv_sure).performClick();
        // Exactly ten characters pass: the dialog closes, the submitted toast shows, and the
        // server keeps the text with the user's uid.
        waitFor(() -> !d.isShowing());
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());
        assertEquals("1234567890", s.feedbacks().get(before).get("content"));
        assertEquals(MainApplication.getLoginBean().getUid(), s.feedbacks().get(before).get("uid"));
    }

    @Test
    public void cancelAccountOnSureLogsOutAndCloses() {
        LoginTest.login("13900000005");
        // The uid is read first because the login bean is null after cancelling.
        String uid = MainApplication.getLoginBean().getUid();
        View v = userTab();
        click(v, R.id.rv_setting, 2);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.iv_sure).performClick();
        waitFor(() -> !d.isShowing());
        assertFalse(TestSupport.server().hasUser(uid));
        assertNull(MainApplication.getLoginBean());
        assertEquals("登录/注册", text(v, R.id.tv_phone));
    }
}
