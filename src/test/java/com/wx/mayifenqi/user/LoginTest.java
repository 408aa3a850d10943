/*
 * Tests of logging in with a phone number and verification code. The static helpers type, toast
 * and login are also used by the other user tests. login sends a code, reads it back from the
 * stub, submits it, and waits for the screen to finish.
 */
package com.wx.mayifenqi.user;

import static com.wx.mayifenqi.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.wx.mayifenqi.R;
import com.wx.mayifenqi.TestSupport;
import com.wx.mayifenqi.bean.LoginBean;
import com.wx.mayifenqi.common.MainApplication;
import com.wx.mayifenqi.stub.BackendServer;
import com.wx.mayifenqi.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Phone + verify code login on LoginActivity; login() is the other tests' way in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Replaces the field's whole text with the given text.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void toast(String text) {
        // Waits until the latest toast shows exactly this text.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Sends a code for the phone, logs in with it and returns the screen. */
    static LoginActivity login(String phone) {
        BackendServer s = TestSupport.server();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.et_phone, phone);
        a.findViewById(R.id.btn_code).performClick();
        // Any toast counts as a sign that the code request has been answered, so the stub has a
        // code to hand back.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // lastCode returns the code the stub issued for this phone.
        type(a, R.id.et_code, s.lastCode(phone));
        a.findViewById(R.id.btn_login).performClick();
        // The screen finishing is the sign that login succeeded.
        waitFor(a::isFinishing);
        return a;
    }

    @Test
    public void codeLoginStoresUserChecksExtendAndReturns() {
        LoginActivity a = login("13900000001");
        LoginBean user = MainApplication.getLoginBean();
        assertEquals("13900000001", user.getPhone());
        // The stub now holds a user under the stored uid.
        assertTrue(TestSupport.server().hasUser(user.getUid()));
        // the extend check (refused without the uid header) let the screen return
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void emptyPhoneOrWrongCodeShowsServerMessageAndStays() {
        // The call is made only for its effect on the stub; the returned server is not used.
        TestSupport.server();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With no phone entered, asking for a code shows a toast asking for a phone number.
        a.findViewById(R.id.btn_code).performClick();
        toast("请输入手机号");
        type(a, R.id.et_phone, "13900000002");
        // The code "x" is rejected: the screen stays open and no login is stored.
        type(a, R.id.et_code, "x");
        a.findViewById(R.id.btn_login).performClick();
        toast("验证码错误");
        assertFalse(a.isFinishing());
        assertNull(MainApplication.getLoginBean());
    }
}
