// Stand-in for TextBannerView (library not served): a ViewFlipper of one-line texts that moves to the
// next text every 3000 ms, looping.
package com.superluo.textbannerlibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

public class TextBannerView extends ViewFlipper {
    private static final long INTERVAL = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> datas = new ArrayList<String>();
    private boolean running;
    private long nextAt;

    private final Runnable nextTask = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (getChildCount() > 1) {
                showNext();
            }
            schedule(nextAt + INTERVAL);
        }
    };

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        // In this stub the AttributeSet only reaches ViewFlipper, unlike the library's
        // TextBannerView, which also reads its own styled attributes such as the interval and text
        // color, so here the interval stays 3000 ms whatever the layout sets.
        super(context, attrs);
        // Texts slide in from below and leave upwards.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /** Replaces the texts, one TextView each, starting again at the first. */
    public void setDatas(List<String> texts) {
        removeAllViews();
        datas.clear();
        if (texts != null) {
            datas.addAll(texts);
        }
        for (String text : datas) {
            TextView view = new TextView(getContext());
            view.setText(text);
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setGravity(Gravity.CENTER_VERTICAL);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void startViewAnimator() {
        handler.removeCallbacks(nextTask);
        running = true;
        schedule(SystemClock.uptimeMillis() + INTERVAL);
    }

    public void stopViewAnimator() {
        running = false;
        handler.removeCallbacks(nextTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            handler.removeCallbacks(nextTask);
            schedule(SystemClock.uptimeMillis() + INTERVAL);
        }
    }

    // Fixed rate: each switch is due INTERVAL after the previous one was due.
    private void schedule(long at) {
        nextAt = at;
        handler.postAtTime(nextTask, at);
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(300);
        return animation;
    }
}
