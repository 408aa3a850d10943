package com.wx.mayifenqi;

import static com.wx.mayifenqi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.wx.mayifenqi.ui.activity.MarketActivity;
import com.wx.mayifenqi.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the launcher asks for the config and opens the market screen, whose home tab fills
 * its loan list from the backend. Also the README's start command: it prints the screen's texts
 * and saves it as target/screenshots/market.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStartTest {

    @Test
    public void launcherOpensMarketWithLoanList() throws Exception {
        TestSupport.server();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(welcome::isFinishing);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MarketActivity.class.getName(), next.getComponent().getClassName());

        MarketActivity market = Robolectric.buildActivity(MarketActivity.class, next).setup().get();
        View home = market.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(10, list.getAdapter().getItemCount());

        View decor = market.getWindow().getDecorView();
        // a fix in a listed city shows the featured loan; then the banner, featured and row logos,
        // from the code's fixed image hosts
        Market.locate(market, "杭州市");
        waitFor(() -> home.findViewById(R.id.ll_zhulidai).isShown() && logosShown(decor));
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        String texts = TestSupport.texts(decor);
        System.out.println("== Market screen ==\n" + texts);
        assertTrue(texts.contains("首页"));
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "market.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Whether every shown logo under the view has its image. */
    private static boolean logosShown(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return true;
        }
        if (view.getId() == R.id.iv_pic || view.getId() == R.id.iv_logo) {
            return ((ImageView) view).getDrawable() != null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!logosShown(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }
}
