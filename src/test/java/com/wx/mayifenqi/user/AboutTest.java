/*
 * Robolectric tests of the about screen, the agreement list it opens, and the web page screen
 * those agreements lead to.
 */
package com.wx.mayifenqi.user;

import static com.wx.mayifenqi.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.wx.mayifenqi.R;
import com.wx.mayifenqi.TestSupport;
import com.wx.mayifenqi.ui.activity.*;
import com.wx.mayifenqi.util.ConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About us, the agreements it leads to, and the web page screen they open. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /**
     * Takes the next activity started from a, checks that it targets c, and returns the intent so
     * callers can read its extras.
     */
    static Intent next(Activity a, Class<?> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void aboutShowsNameVersionAndLeadsToProtocol() {
        AboutusActivity a = Robolectric.buildActivity(AboutusActivity.class).setup().get();
        assertEquals("贷款超市", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("V1.0.0", ((TextView) a.findViewById(R.id.tv_version)).getText().toString());
        a.findViewById(R.id.rl_protocol).performClick();
        next(a, ProtocolActivity.class);
    }

    @Test
    public void protocolRowsOpenStoredAgreementUrlsWithChannel() {
        String base = TestSupport.server().baseUrl();
        // Setting sysInfo to null and starting MarketActivity makes a fresh system info load from
        // the stub; the agreement rows get their URLs from it.
        ConfigStore.setSysInfo(null);
        Robolectric.buildActivity(MarketActivity.class).setup();
        waitFor(() -> ConfigStore.getSysInfo() != null);
        ProtocolActivity p = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
        p.findViewById(R.id.rl_protocol1).performClick();
        waitFor(() -> true);
        Intent i = next(p, WebViewActivity.class);
        // Each agreement URL gets channel=official added, and the row sets the page title.
        assertEquals(base + "page/agreement?channel=official", i.getStringExtra("url"));
        assertEquals("用户注册协议", i.getStringExtra("title"));
        p.findViewById(R.id.rl_protocol2).performClick();
        waitFor(() -> true);
        assertEquals(base + "page/assessment?channel=official", next(p, WebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void webViewLoadsBundleUrlUnderGivenTitle() {
        String url = TestSupport.server().baseUrl() + "page/agreement";
        Intent i = new Intent().putExtra("url", url).putExtra("title", "用户协议");
        WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
        // The WebView loads exactly the url extra, and the title bar shows the title extra.
        assertEquals(url, shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("用户协议", ((TextView) w.findViewById(R.id.tv_title)).getText().toString());
    }
}
