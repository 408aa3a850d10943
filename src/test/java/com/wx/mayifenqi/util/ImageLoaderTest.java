package com.wx.mayifenqi.util;

import static com.wx.mayifenqi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wx.mayifenqi.R;
import com.wx.mayifenqi.TestSupport;
import com.wx.mayifenqi.util.HttpsGlide.OkHttpClientProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import okhttp3.ConnectionPool;

/** Glide shows urls (through the app's OkHttp client) and resource ids. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    private ImageView show(Activity activity, Object model) {
        ImageView view = new ImageView(activity);
        activity.addContentView(view, new ViewGroup.LayoutParams(40, 40));
        ImageLoader.loadImage(activity, model, view, true);
        return view;
    }

    @Test
    public void urlAndResourceIdShow() {
        String base = TestSupport.server().baseUrl();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectionPool pool = OkHttpClientProvider.getClient().connectionPool();
        pool.evictAll();

        ImageView url = show(activity, base + "img/logo.png");
        // the load went through the app's client: its pool now holds the server connection
        waitFor(() -> url.getDrawable() != null && pool.connectionCount() > 0);

        ImageView icon = show(activity, R.mipmap.feedback_icon);
        waitFor(() -> icon.getDrawable() != null);
        // centerCrop fills the 40 px view
        assertEquals(40, icon.getDrawable().getIntrinsicWidth());
    }
}
