/*
 * Receives a login flow's results, overloaded by result type: a sent verification code, a login,
 * and a boolean check.
 */
package com.wx.mayifenqi.view.contract;

import com.andy.fast.view.IView;
import com.wx.mayifenqi.bean.BooleanResult;
import com.wx.mayifenqi.bean.LoginResult;
import com.wx.mayifenqi.bean.VerifyCodeResult;

public interface LoginView extends IView {

    void showResult(VerifyCodeResult result);

    void showResult(LoginResult result);

    void showResult(BooleanResult result);
}
