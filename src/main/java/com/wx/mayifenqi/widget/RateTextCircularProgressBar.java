/*
 * Overlays a centred percentage TextView on a CircularProgressBar inside one FrameLayout. setMax
 * and setProgress go straight to the bar. This view registers as the bar's progress listener and
 * rewrites the text from each callback.
 */
package com.wx.mayifenqi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.wx.mayifenqi.R;

public class RateTextCircularProgressBar extends FrameLayout implements
        CircularProgressBar.OnProgressChangeListener {

    private CircularProgressBar circularProgressBar;
    private TextView progressText;

    public RateTextCircularProgressBar(Context context) {
        super(context);
        initViews();
    }

    public RateTextCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CircularProgressBar getCircularProgressBar() {
        return circularProgressBar;
    }

    private void initViews() {
        circularProgressBar = new CircularProgressBar(getContext());
        addView(circularProgressBar);
        // The same params object is given to both children, so both fill the frame, and the text,
        // added second, is drawn over the bar.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        circularProgressBar.setLayoutParams(lp);

        progressText = new TextView(getContext());
        addView(progressText);
        progressText.setLayoutParams(lp);
        progressText.setGravity(Gravity.CENTER);
        progressText.setTextColor(ContextCompat.getColor(getContext(),R.color.colorPrimary));
        // TextView.setTextSize(float) takes sp, so this is 16sp; setTextSize below also takes sp.
        progressText.setTextSize(16);

        // Registered after progressText exists, because the callback writes to it.
        circularProgressBar.setOnProgressChangeListener(this);
    }

    public void setMax(int max) {
        circularProgressBar.setMax(max);
    }

    public void setProgress(int progress) {
        circularProgressBar.setProgress(progress);
    }

    public void setTextColor(@ColorInt int color) {
        progressText.setTextColor(color);
    }

    public void setTextSize(float size) {
        progressText.setTextSize(size);
    }

    @Override
    public void onProgressChanged(int progress, int max, float scale) {
        // Truncates rather than rounds: scale 0.256 shows 25% and 0.999 shows 99%.
        progressText.setText((int) (scale * 100) + "%");
    }
}
