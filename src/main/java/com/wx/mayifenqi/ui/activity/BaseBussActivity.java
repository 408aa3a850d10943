/*
 * Base for screens built on the library's BaseActivity. initData, which subclasses call through
 * super, loads the logged-in user, copies the activity title into an optional tv_title view and
 * makes an optional ib_back view close the screen. buildParams and getHeaders build a fresh map on
 * each call: channel and platform for params, and a uid header only when a user is logged in.
 */
package com.wx.mayifenqi.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.andy.fast.ui.activity.base.BaseActivity;
import com.wx.mayifenqi.R;
import com.wx.mayifenqi.bean.LoginBean;
import com.wx.mayifenqi.common.Constants;
import com.wx.mayifenqi.common.MainApplication;
import com.wx.mayifenqi.util.ChannelUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the secondary screens: a title bar (the title given to IntentUtil, back closes the
 * screen), the logged-in user, and the common request maps.
 */
public abstract class BaseBussActivity extends BaseActivity {
    /**
     * Snapshot taken in initData; it does not follow later logins or logouts unless a subclass
     * reassigns it, as LoginActivity does.
     */
    protected LoginBean user;

    @Override
    protected void initData() {
        user = MainApplication.getLoginBean();
        TextView tv_title = findViewById(R.id.tv_title);
        // Both views are optional, so layouts without a title bar simply skip these steps.
        if (tv_title != null && getTitle() != null) {
            tv_title.setText(getTitle());
        }
        View ib_back = findViewById(R.id.ib_back);
        if (ib_back != null) {
            ib_back.setOnClickListener(v -> finish());
        }
    }

    /**
     * A new map on each call, so callers may add keys without affecting later requests.
     */
    protected Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("channel", ChannelUtil.getChannel(_context));
        params.put("platform", Constants.PLATFORM);
        return params;
    }

    protected Map<String, Object> getHeaders() {
        Map<String, Object> headers = new HashMap<>();
        // When logged out, the map stays empty and requests carry no uid header.
        if (user != null) {
            headers.put("uid", user.getUid());
        }
        return headers;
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
