/*
 * Robolectric tests that drive the app's presenters against the test backend and check the typed
 * results handed to a view. Screen implements three view interfaces and records the last result or
 * toast, along with the thread that delivered it. take pumps the main looper until either one
 * arrives. The tests cover a system-info call, login with right and wrong codes, a uid on a check
 * and a submit, filtering, sorting, and paging of loans, and how connection failures and HTTP
 * errors arrive as toasts.
 */
package com.wx.mayifenqi.api;

import static com.wx.mayifenqi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.andy.fast.enums.ToastMode;
import com.wx.mayifenqi.TestSupport;
import com.wx.mayifenqi.bean.BaseResult;
import com.wx.mayifenqi.bean.BooleanResult;
import com.wx.mayifenqi.bean.CityResult;
import com.wx.mayifenqi.bean.LoanBean;
import com.wx.mayifenqi.bean.LoanResult;
import com.wx.mayifenqi.bean.LoginResult;
import com.wx.mayifenqi.bean.StringResult;
import com.wx.mayifenqi.bean.SysInfoResult;
import com.wx.mayifenqi.bean.VerifyCodeResult;
import com.wx.mayifenqi.common.Constants;
import com.wx.mayifenqi.presenter.LoanPresenter;
import com.wx.mayifenqi.presenter2.HomePresenter;
import com.wx.mayifenqi.presenter2.LoginPresenter;
import com.wx.mayifenqi.stub.BackendServer;
import com.wx.mayifenqi.view.app.MarketView;
import com.wx.mayifenqi.view.contract.LoginView;
import com.wx.mayifenqi.view.loan.LoanView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Presenter -> MobileApiImpl -> NetRequest -> stand-in backend -> typed result on the view. */
@RunWith(RobolectricTestRunner.class)
public class MobileApiTest {

    /** Records what the presenters hand the view, and on which thread. */
    static class Screen implements MarketView, LoginView, LoanView {
        /**
         * take clears this field, and it stays null when a call ends in a toast.
         */
        Object result;
        String toast;
        /**
         * The thread of the last delivery, which take compares with the test's own thread.
         */
        Thread thread;

        <T> T take() {
            // Returns on either a result or a toast; with only a toast, take returns null, which
            // the failure test asserts.
            waitFor(() -> result != null || toast != null);
            // Delivery must happen on the thread running the test, not on an OkHttp thread.
            assertSame(Thread.currentThread(), thread);
            Object r = result;
            // Cleared so the next take waits for a new result. The toast is not cleared here, so a
            // test that expects more after a toast must reset it, as failuresReachOnFailure does.
            result = null;
            return (T) r;
        }

        void got(Object r) {
            result = r;
            thread = Thread.currentThread();
        }

        public Context getContext() { return RuntimeEnvironment.getApplication(); }
        public void showToast(ToastMode mode, String msg) { toast = msg; thread = Thread.currentThread(); }
        public void loadView() { }
        public void hideView() { }
        public void onSysInfoResult(SysInfoResult r) { got(r); }
        public void onStringResult(StringResult r) { got(r); }
        public void onLoanResult(BaseResult<LoanBean> r) { got(r); }
        public void onCityResult(CityResult r) { got(r); }
        public void showResult(VerifyCodeResult r) { got(r); }
        public void showResult(LoginResult r) { got(r); }
        public void showResult(BooleanResult r) { got(r); }
        public void handleLoanResult(LoanResult r) { got(r); }
    }

    private final Screen screen = new Screen();

    /**
     * Pairs consecutive arguments as a key and then a value; an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    @Test
    public void sysCallGivesTypedResult() {
        BackendServer server = TestSupport.server();
        HomePresenter p = new HomePresenter();
        p.attachView(screen);
        p.requestSysInfo(new HashMap<>());
        SysInfoResult r = screen.take();
        assertEquals(0, r.getCode());
        // The agreement link is expected to start with the server's base URL.
        assertEquals(server.baseUrl() + "page/agreement", r.getData().getAgreement());
    }

    private LoginPresenter login() {
        LoginPresenter p = new LoginPresenter();
        p.attachView(screen);
        return p;
    }

    /** Sends a code to the phone, as the login screen does; returns the code the server made. */
    private String sendCode(String phone) {
        login().requestVerifyCode(map("phone", phone));
        assertEquals(0, screen.<VerifyCodeResult>take().getCode());
        return TestSupport.server().lastCode(phone);
    }

    @Test
    public void wrongVerifyCodeRefused() {
        String code = sendCode("13800000001");
        // Picks a code that is certain to differ from the one the server sent.
        login().requestLogin(map("phone", "13800000001", "code", code.equals("000000") ? "111111" : "000000"));
        LoginResult r = screen.take();
        assertEquals(-1, r.getCode());
        assertEquals("验证码错误", r.getMessage());
        assertNull(r.getData());
    }

    @Test
    public void apiCallsWithUidHeaderGiveTypedResults() {
        BackendServer server = TestSupport.server();
        login().requestLogin(map("phone", "13800000002", "code", sendCode("13800000002")));
        // The uid from a real login feeds the calls that follow.
        String uid = screen.<LoginResult>take().getData().getUid();

        login().requestCheck(map("uid", uid));
        BooleanResult check = screen.take();
        assertEquals(0, check.getCode());
        // A freshly logged-in user checks as FALSE.
        assertEquals(Boolean.FALSE, check.getData());

        // the one POST: params go as a form body, the uid as a header
        int before = server.accesses().size();
        login().requestSubmit(map("uid", uid), map("tid", "3"));
        // Waits on the server's access count, because this test takes nothing from the screen for
        // the submit.
        waitFor(() -> server.accesses().size() > before);
        // The server records the form's tid together with the uid sent as a header.
        assertEquals(Map.of("tid", "3", "uid", uid), server.accesses().get(before));
    }

    @Test
    public void missingUidRefused() {
        TestSupport.server();
        login().requestCheck(new HashMap<>());
        BooleanResult r = screen.take();
        // Without a uid, the server answers with code -1 and a message rather than failing the
        // request.
        assertEquals(-1, r.getCode());
        assertEquals("请先登录", r.getMessage());
    }

    private List<Integer> loans(String sort, String lamount, String gamount, String lterm, String gterm,
                                int page, int rows) {
        // Amount and term bounds are sent as strings, while page and rows go into the same map as
        // integers.
        Map<String, Object> params = new HashMap<>(map("sort", sort, "lamount", lamount, "gamount", gamount,
                "lterm", lterm, "gterm", gterm));
        params.put("page", page);
        params.put("rows", rows);
        LoanPresenter p = new LoanPresenter();
        p.attachView(screen);
        p.loadLoans(params);
        List<Integer> tids = new ArrayList<>();
        // Keeps the order the server returned, so the assertions check sorting as well as
        // filtering.
        for (LoanBean b : screen.<LoanResult>take().getData()) {
            tids.add(b.getTid());
        }
        return tids;
    }

    @Test
    public void loanListFiltersSortsAndPages() {
        TestSupport.server();
        // empty bounds: all loans, by highest amount
        assertEquals(List.of(9, 6, 5), loans("3", "", "", "", "", 1, 3));
        // amount 1000..5000 and term 14..30 overlap 8 loans; by lowest rate, second page of 3
        assertEquals(List.of(10, 1, 7), loans("4", "1000", "5000", "14", "30", 2, 3));
    }

    @Test
    public void failuresReachOnFailure() throws Exception {
        BackendServer server = TestSupport.server();
        int closed;
        // Binds a free port and closes it, leaving a port that most likely has no listener, so a
        // connect to it is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        HomePresenter p = new HomePresenter();
        p.attachView(screen);
        try {
            // Changing the property between calls redirects the next request of the same
            // presenter.
            System.setProperty(Constants.BASE_URL_PROPERTY, "http://127.0.0.1:" + closed + "/");
            p.requestCity();
            // No result arrives, so take returns null once the toast has been set.
            assertNull(screen.take());
            assertTrue(screen.toast, screen.toast.startsWith("网络连接失败"));
            // a non-2xx answer: every path under page/ that names no page is a 404
            screen.toast = null;
            System.setProperty(Constants.BASE_URL_PROPERTY, server.baseUrl() + "page/");
            p.requestCity();
            assertNull(screen.take());
            assertEquals("服务器错误: 404", screen.toast);
        } finally {
            // Restores the base URL even when an assertion fails, because the static server and
            // this property are shared with later tests.
            System.setProperty(Constants.BASE_URL_PROPERTY, server.baseUrl());
        }
    }
}
