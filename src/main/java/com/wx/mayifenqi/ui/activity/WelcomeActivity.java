/*
 * Launcher that extends BaseActivity directly, so it has no title bar or user handling. initData
 * sends channel and platform to ConfigPresenter.requestConfig. showResult opens MarketActivity and
 * finishes on code 0; otherwise it toasts the message and stays, with no retry from this screen.
 */
package com.wx.mayifenqi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.andy.fast.enums.ToastMode;
import com.andy.fast.presenter.base.BasePresenter;
import com.andy.fast.ui.activity.base.BaseActivity;
import com.wx.mayifenqi.R;
import com.wx.mayifenqi.bean.ConfigResult;
import com.wx.mayifenqi.common.Constants;
import com.wx.mayifenqi.presenter2.ConfigPresenter;
import com.wx.mayifenqi.util.ChannelUtil;
import com.wx.mayifenqi.view.contract.WelcomeView;

import java.util.HashMap;
import java.util.Map;

/**
 * Launcher: asks for the app config, then opens the market screen. A refused config shows its
 * message and stays here.
 */
public class WelcomeActivity extends BaseActivity implements WelcomeView {

    @Override
    protected BasePresenter CreatePresenter() {
        return new ConfigPresenter();
    }

    @Override
    protected int getLayout(Bundle savedInstanceState) {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initData() {
        // Built here as a String map, but with the same keys that BaseBussActivity.buildParams
        // uses.
        Map<String, String> params = new HashMap<>();
        params.put("channel", ChannelUtil.getChannel(_context));
        params.put("platform", Constants.PLATFORM);
        ((ConfigPresenter) presenter).requestConfig(params);
    }

    @Override
    public void showResult(ConfigResult result) {
        if (result.getCode() == 0) {
            startActivity(new Intent(_context, MarketActivity.class));
            // Finishing removes the launcher from the back stack, so pressing back on the market
            // screen does not return here.
            finish();
        } else {
            showToast(ToastMode.SHORT, result.getMessage());
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void loadView() {

    }

    @Override
    public void hideView() {

    }
}
