/*
 * Tests of SettingActivity's list rows and its logout button, run against the stub backend. Each
 * test opens a fresh settings screen with open(), clicks list rows through UserTabTest.click on
 * the window's root view, and confirms the dialogs those rows show. Tests that need a user log in
 * first through LoginTest.login.
 */
package com.wx.mayifenqi.user;

import static com.wx.mayifenqi.TestSupport.waitFor;
import static com.wx.mayifenqi.user.UserTabTest.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.wx.mayifenqi.R;
import com.wx.mayifenqi.TestSupport;
import com.wx.mayifenqi.common.MainApplication;
import com.wx.mayifenqi.stub.BackendServer;
import com.wx.mayifenqi.ui.activity.LoginActivity;
import com.wx.mayifenqi.ui.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** SettingActivity's own paths: its presenter's feedback and cancellation, and leaving on logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * The stub server is readied before the screen is built, so the screen's requests go to it.
     */
    static SettingActivity open() {
        TestSupport.server();
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * The decor view is the root from which the click helper finds the settings list.
     */
    static View root(SettingActivity a) {
        return a.getWindow().getDecorView();
    }

    @Test
    public void withoutLoginFeedbackOpensLogin() {
        SettingActivity a = open();
        // Row 0 is feedback. Without a login it opens LoginActivity with request code 3.
        click(root(a), R.id.rv_setting, 0);
        assertEquals(3, shadowOf(a).getNextStartedActivityForResult().requestCode);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackIsStoredWithUidAndDialogCloses() {
        LoginTest.login("13900000011");
        SettingActivity a = open();
        click(root(a), R.id.rv_setting, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_feedback)).setText("设置页的意见反馈内容");
        BackendServer s = TestSupport.server();
        // The count is taken before the click, so the new feedback is found by its index and older
        // entries do not matter.
        int before = s.feedbacks().size();
        d.findViewById(R.id.iv_sure).performClick();
        waitFor(() -> !d.isShowing());
        // The stored feedback holds both the typed text and the logged-in user's uid.
        assertEquals("设置页的意见反馈内容", s.feedbacks().get(before).get("content"));
        assertEquals(MainApplication.getLoginBean().getUid(), s.feedbacks().get(before).get("uid"));
    }

    @Test
    public void cancelAccountLogsOutAndLeaves() {
        LoginTest.login("13900000012");
        String uid = MainApplication.getLoginBean().getUid();
        SettingActivity a = open();
        // Row 2 cancels the account once its dialog is confirmed: the stub drops the user, the
        // login is cleared, and the screen finishes.
        click(root(a), R.id.rv_setting, 2);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.iv_sure).performClick();
        waitFor(() -> !d.isShowing());
        assertFalse(TestSupport.server().hasUser(uid));
        assertNull(MainApplication.getLoginBean());
        assertTrue(a.isFinishing());
    }

    @Test
    public void logoutButtonLogsOutAndLeaves() {
        LoginTest.login("13900000013");
        SettingActivity a = open();
        // The logout button clears the stored login and finishes the settings screen.
        a.findViewById(R.id.btn_logout).performClick();
        waitFor(() -> true);
        assertNull(MainApplication.getLoginBean());
        assertTrue(a.isFinishing());
    }
}
