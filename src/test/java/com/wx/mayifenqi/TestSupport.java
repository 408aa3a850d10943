package com.wx.mayifenqi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wx.mayifenqi.common.Constants;

import butterknife.internal.DebouncingOnClickListener;
import com.wx.mayifenqi.stub.BackendServer;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.function.BooleanSupplier;

/** The in-process stand-in backend the app talks to, and waiting for its answers. */
public final class TestSupport {
    private static BackendServer server;

    private TestSupport() {
    }

    /**
     * The server, with the app pointed at it. Also reopens ButterKnife's click debounce: a test that
     * ends right after a click leaves it shut, since its re-enable was posted to a looper that
     * Robolectric clears between tests.
     */
    public static synchronized BackendServer server() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        if (server == null) {
            server = BackendServer.start(0);
        }
        System.setProperty(Constants.BASE_URL_PROPERTY, server.baseUrl());
        // the code's fixed image hosts reach the server as an http proxy; 127.0.0.1 stays direct
        URI uri = URI.create(server.baseUrl());
        System.setProperty("http.proxyHost", uri.getHost());
        System.setProperty("http.proxyPort", String.valueOf(uri.getPort()));
        return server;
    }

    /** Runs the main looper until the condition holds (answers arrive from OkHttp's threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the shown TextViews under the view, in order. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
