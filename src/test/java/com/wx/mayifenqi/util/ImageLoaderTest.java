/*
 * Checks image loading on a running market screen. It waits until the first loan row on tab 0 has
 * a logo drawable, then confirms that Glide's first model loader for GlideUrl is the app's
 * OkHttpUrlLoader. Last, it loads a mipmap resource through ImageLoader.loadImage into a 40 by 40
 * view. NATIVE graphics mode gives real bitmaps, so drawable sizes can be checked.
 */
package com.wx.mayifenqi.util;

import static com.wx.mayifenqi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.wx.mayifenqi.Market;
import com.wx.mayifenqi.R;
import com.wx.mayifenqi.ui.activity.MarketActivity;
import com.wx.mayifenqi.util.HttpsGlide.OkHttpUrlLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Glide shows a loan row's logo url (through the app's OkHttp client) and resource ids. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    @Test
    public void loanLogoAndResourceIdShow() {
        MarketActivity market = Market.start();
        RecyclerView list = Market.tab(market, 0).getView()
                .findViewById(R.id.recyclerView);
        // Rows must exist before getChildAt(0) is read, or it returns null.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // the row's own url, http://api.example/loannews/img/show/<logo>, reaches the server
        ImageView logo = list.getChildAt(0).findViewById(R.id.iv_pic);
        waitFor(() -> logo.getDrawable() != null);
        // urls go through the app's client
        assertTrue(Glide.get(market).getRegistry().getModelLoaders(new GlideUrl("http://api.example/"))
                .get(0) instanceof OkHttpUrlLoader);

        ImageView icon = new ImageView(market);
        // The view is attached at 40 by 40 px so Glide has a laid-out target whose size the load
        // can fit.
        market.addContentView(icon, new ViewGroup.LayoutParams(40, 40));
        ImageLoader.loadImage(market, R.mipmap.feedback_icon, icon, true);
        waitFor(() -> icon.getDrawable() != null);
        // centerCrop fills the 40 px view
        assertEquals(40, icon.getDrawable().getIntrinsicWidth());
    }
}
