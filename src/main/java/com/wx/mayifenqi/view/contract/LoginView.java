package com.wx.mayifenqi.view.contract;

import com.andy.fast.view.IView;
import com.wx.mayifenqi.bean.BooleanResult;
import com.wx.mayifenqi.bean.LoginResult;
import com.wx.mayifenqi.bean.VerityCodeResult;

public interface LoginView extends IView {

    void showResult(VerityCodeResult result);

    void showResult(LoginResult result);

    void showResult(BooleanResult result);
}
