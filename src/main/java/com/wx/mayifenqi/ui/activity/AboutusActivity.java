/*
 * Screen showing the app name and the installed versionName prefixed with "V", plus a row that
 * opens ProtocolActivity under the user agreement title.
 */
package com.wx.mayifenqi.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.andy.fast.presenter.base.BasePresenter;
import com.andy.fast.util.IntentUtil;
import com.wx.mayifenqi.R;
import com.wx.mayifenqi.presenter2.DefaultPresenter;

/**
 * The app's name and version, and the way to the agreements.
 */
public class AboutusActivity extends BaseBussActivity {

    @Override
    protected BasePresenter CreatePresenter() {
        return new DefaultPresenter();
    }

    @Override
    protected int getLayout(Bundle savedInstanceState) {
        return R.layout.activity_aboutus;
    }

    @Override
    protected void initData() {
        // super.initData sets up the title bar and the back button and loads the user, so it has
        // to run first.
        super.initData();
        ((TextView) findViewById(R.id.tv_name)).setText(R.string.app_name);
        // If the package lookup fails, the version view keeps whatever text the layout gave it.
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_version)).setText("V" + version);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        findViewById(R.id.rl_protocol).setOnClickListener(v ->
                IntentUtil.startActivity(_context, ProtocolActivity.class, null, "用户协议"));
    }
}
