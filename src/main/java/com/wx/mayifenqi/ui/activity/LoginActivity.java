/*
 * Login screen whose flow runs through three replies from LoginPresenter. The code button sends
 * the trimmed phone, and the login button sends the phone and the code. A successful login saves
 * the user and calls requestCheck with its uid as a header; only a successful check reply sets
 * extend, saves the user again and closes the screen with RESULT_OK. Any nonzero code toasts the
 * message and leaves the screen open, and after a failed check the user saved by the login step
 * stays stored.
 */
package com.wx.mayifenqi.ui.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.andy.fast.enums.ToastMode;
import com.andy.fast.presenter.base.BasePresenter;
import com.wx.mayifenqi.R;
import com.wx.mayifenqi.bean.BooleanResult;
import com.wx.mayifenqi.bean.LoginResult;
import com.wx.mayifenqi.bean.VerifyCodeResult;
import com.wx.mayifenqi.common.MainApplication;
import com.wx.mayifenqi.presenter2.LoginPresenter;
import com.wx.mayifenqi.view.contract.LoginView;

import java.util.HashMap;
import java.util.Map;

/**
 * Phone and verify code login. A logged-in user is stored, the user's extend flag is checked, and
 * the screen returns RESULT_OK to whoever opened it.
 */
public class LoginActivity extends BaseBussActivity implements LoginView {
    EditText et_phone;
    EditText et_code;

    @Override
    protected BasePresenter CreatePresenter() {
        return new LoginPresenter();
    }

    @Override
    protected int getLayout(Bundle savedInstanceState) {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        super.initData();
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        findViewById(R.id.btn_code).setOnClickListener(v -> {
            Map<String, String> params = new HashMap<>();
            params.put("phone", et_phone.getText().toString().trim());
            ((LoginPresenter) presenter).requestVerifyCode(params);
        });
        findViewById(R.id.btn_login).setOnClickListener(v -> {
            Map<String, String> params = new HashMap<>();
            params.put("phone", et_phone.getText().toString().trim());
            params.put("code", et_code.getText().toString().trim());
            ((LoginPresenter) presenter).requestLogin(params);
        });
    }

    @Override
    public void showResult(VerifyCodeResult result) {
        // On success the toast shows the reply's data text, otherwise its message.
        showToast(ToastMode.SHORT, result.getCode() == 0 ? result.getData() : result.getMessage());
    }

    @Override
    public void showResult(LoginResult result) {
        if (result.getCode() != 0) {
            showToast(ToastMode.SHORT, result.getMessage());
            return;
        }
        // Replaces the user loaded by initData, so that showResult(BooleanResult) updates this
        // same object.
        user = result.getData();
        MainApplication.setLoginBean(user);
        Map<String, String> headers = new HashMap<>();
        headers.put("uid", user.getUid());
        ((LoginPresenter) presenter).requestCheck(headers);
    }

    @Override
    public void showResult(BooleanResult result) {
        if (result.getCode() != 0) {
            showToast(ToastMode.SHORT, result.getMessage());
            return;
        }
        // A null data counts as false, since Boolean.TRUE.equals returns false for null.
        user.setExtend(Boolean.TRUE.equals(result.getData()));
        // Saved a second time so that the stored JSON includes the extend flag.
        MainApplication.setLoginBean(user);
        setResult(RESULT_OK);
        finish();
    }
}
