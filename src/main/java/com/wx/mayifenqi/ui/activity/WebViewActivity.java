/*
 * Screen that loads the intent's "url" extra into a WebView with JavaScript enabled; its title bar
 * and back button come from BaseBussActivity.
 */
package com.wx.mayifenqi.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.andy.fast.presenter.base.BasePresenter;
import com.wx.mayifenqi.R;
import com.wx.mayifenqi.presenter2.DefaultPresenter;

/**
 * Shows the page at the bundle's "url" under the title it was opened with.
 */
public class WebViewActivity extends BaseBussActivity {

    @Override
    protected BasePresenter CreatePresenter() {
        return new DefaultPresenter();
    }

    @Override
    protected int getLayout(Bundle savedInstanceState) {
        return R.layout.activity_webview;
    }

    @Override
    protected void initData() {
        super.initData();
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, clicked links would open outside the app; the default client
        // keeps navigation inside this view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
