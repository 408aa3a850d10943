/*
 * Builds each custom widget in code, measures it with explicit specs and draws it through
 * Recorder, a Canvas over a real bitmap that keeps arc sweeps and drawn texts, so geometry and
 * labels can be checked. Animated dials are attached to a bare activity and driven by idle(),
 * which moves the main looper on 10 ms at a time. The wave test runs its own 16 ms frames and
 * counts redraws. Range rules are checked through thrown exceptions and through values that
 * setters leave unchanged.
 */
package com.wx.mayifenqi.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The custom widgets, created in code: measured, drawn into a bitmap, and their rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

    /** A bitmap canvas that keeps the arcs' sweeps and the texts drawn on it. */
    static class Recorder extends Canvas {
        final List<Float> sweeps = new ArrayList<>();
        final List<String> texts = new ArrayList<>();

        Recorder(View v) {
            super(Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888));
            // This runs after super() and the field initialisers, so the lists exist when draw
            // calls the overrides. Laying out at the measured size gives the view its bounds. The
            // view must be measured first, since a zero-size bitmap cannot be created.
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.draw(this);
        }

        /**
         * Only these two overloads are recorded; drawing through another drawArc or drawText
         * overload leaves no entry.
         */
        @Override
        public void drawArc(RectF oval, float start, float sweep, boolean center, Paint paint) {
            sweeps.add(sweep);
            super.drawArc(oval, start, sweep, center, paint);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            super.drawText(text, x, y, paint);
        }
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    private static final int UNSPECIFIED = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

    @Test
    public void circularProgressDrawsArcAndRateShowsTruncatedPercent() {
        RateTextCircularProgressBar rate = new RateTextCircularProgressBar(context());
        rate.setMax(1000);
        rate.setProgress(456);
        // 456 of 1000 is 45.6 percent, shown cut down to 45%.
        assertEquals("45%", ((TextView) rate.getChildAt(1)).getText().toString());

        CircularProgressBar bar = rate.getCircularProgressBar();
        List<String> calls = new ArrayList<>();
        bar.setOnProgressChangeListener((progress, max, scale) -> calls.add(progress + "/" + max + "=" + scale));
        bar.setProgress(250);
        // The bar took max 1000 from the rate view's setMax, so the listener gets 250, 1000 and
        // 250 / 1000 = 0.25.
        assertEquals(List.of("250/1000=0.25"), calls);
        // the grey ring, then a quarter of it in the progress colour
        bar.measure(exactly(100), exactly(100));
        assertEquals(List.of(360f, 90f), new Recorder(bar).sweeps);
    }

    @Test
    public void moneyDashBoard() {
        // The colour steps between levels 4 and 5 and between 10 and 11, and levels 5 through 10
        // share one colour; 17 is passed as the second argument each time.
        assertEquals(Color.rgb(254, 225, 88), MoneyDashBoardView.colorForLevel(4, 17));
        assertEquals(Color.rgb(242, 177, 52), MoneyDashBoardView.colorForLevel(5, 17));
        assertEquals(Color.rgb(242, 177, 52), MoneyDashBoardView.colorForLevel(10, 17));
        assertEquals(Color.rgb(235, 128, 33), MoneyDashBoardView.colorForLevel(11, 17));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MoneyDashBoardView dial = new MoneyDashBoardView(activity);
        activity.setContentView(dial);
        dial.setVelocity(10000);
        dial.setVelocity(20001);
        dial.setVelocity(-1);
        // 20001 and -1 are ignored, leaving the 10000 set first.
        assertEquals(10000, dial.getVelocity());
        idle();
        shadowOf(dial).clearWasInvalidated();
        dial.setVelocity(10000);
        idle();
        // Setting the velocity the dial already has asks for no redraw once pending work has run.
        assertFalse(shadowOf(dial).wasInvalidated());

        // 260 dp wide; the height ends at the arc's lower ends, radius / 2 below the centre
        dial.measure(UNSPECIFIED, UNSPECIFIED);
        assertEquals(260, dial.getMeasuredWidth());
        // 127 / 2 in integer maths is 63, so the height is 193.
        assertEquals(130 + 127 / 2, dial.getMeasuredHeight());
        assertTrue(new Recorder(dial).texts.contains("下款额度"));
    }

    private static void idle() {
        // Moves the looper clock on 10 ms and runs what falls due, then sleeps 10 ms of wall time,
        // so each call costs at least 10 ms of real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void progressDashBoardEndsOnceAtReducedCredit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressDashBoardView dial = new ProgressDashBoardView(activity);
        activity.setContentView(dial);
        idle();
        dial.measure(UNSPECIFIED, UNSPECIFIED);
        // 10 degrees below the centre plus 20 dp: 130 + 127 sin 10° + 20
        assertEquals(172, dial.getMeasuredHeight());
        new Recorder(dial); // drawn before it starts: no texts yet

        int[] finished = new int[1];
        dial.setOnFinishListener(() -> finished[0]++);
        dial.setPreLineOfCredit(1000);
        long start = System.nanoTime();
        dial.setFastProgressNum(50, 100, 100, 1000);
        // Runs idle() until the finish listener fires, at most 500 times; at 10 ms of sleep each,
        // the 4-second bound allows fewer than 400.
        for (int i = 0; i < 500 && finished[0] == 0; i++) {
            idle();
        }
        // 290 steps of 100 fit the one-second reduction
        assertTrue(Duration.ofNanos(System.nanoTime() - start).toMillis() < 4000);
        // About 200 ms more after finishing, so a second finish call would show.
        for (int i = 0; i < 20; i++) {
            idle();
        }
        // ends once: the reduction timer stops
        assertEquals(1, finished[0]);
        // The credit of 1000 set earlier is drawn after the yuan sign with a grouping comma.
        assertTrue(new Recorder(dial).texts.contains("￥1,000"));
    }

    @Test
    public void waveViewChecksAndAnimatesProgress() {
        WaveView wave = new WaveView(context());
        wave.measure(exactly(300), exactly(400));
        assertEquals(300, wave.getMeasuredHeight());
        assertThrows(RuntimeException.class, () -> wave.setProgress(101));
        assertThrows(RuntimeException.class, () -> wave.setProgress(-1));
        assertThrows(RuntimeException.class, () -> wave.setProgress(150, 100));
        wave.setProgress(20);
        assertTrue(new Recorder(wave).texts.contains("20%"));

        wave.setProgress(80, 1000);
        // The animated setter leaves the value at 20 until the looper clock has passed the 1000 ms
        // given; at 1100 ms it reads 80.
        assertEquals(20, wave.getProgress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(80, wave.getProgress());

        // drawn at each 16 ms frame that follows an invalidate: after ten frames that set progress,
        // one redraw every 200 ms is left
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WaveView shown = new WaveView(activity);
        activity.setContentView(shown);
        // Running the looper lets the activity lay the view out, so its width and height are above
        // zero for the bitmap.
        shadowOf(Looper.getMainLooper()).idle();
        Canvas canvas = new Canvas(Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888));
        int draws = 0;
        for (int frame = 0; frame < 132; frame++) {
            if (frame < 10) {
                shown.setProgress(20 + frame);
            }
            if (shadowOf(shown).wasInvalidated()) {
                shadowOf(shown).clearWasInvalidated();
                shown.draw(canvas);
                // Frames 70 to 131 span 62 × 16 = 992 ms, about five 200 ms periods, so six allows
                // for where the period starts.
                draws += frame >= 70 ? 1 : 0;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertTrue(draws + " draws", draws <= 6);
    }

    @Test
    public void noScrollWebViewTakesItsContentHeight() {
        NoScrollWebView web = new NoScrollWebView(context());
        web.addView(new View(context()), new AbsoluteLayout.LayoutParams(50, 500, 0, 0));
        web.measure(exactly(300), exactly(100));
        // The exact 100 px height gives way to the 500 px child, so the view takes its content's
        // height.
        assertEquals(500, web.getMeasuredHeight());
    }
}
