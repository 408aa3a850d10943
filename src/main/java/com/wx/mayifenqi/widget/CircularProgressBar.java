/*
 * Draws a stroked ring and reports each change to a listener. setMax and setProgress both store
 * their value and pass through changed(), which notifies the listener and then invalidates the
 * view. onDraw repaints the full track and the primary-coloured arc from the current fields.
 */
package com.wx.mayifenqi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.wx.mayifenqi.R;

/**
 * A ring with an arc of progress/max drawn clockwise from the top; each change is reported with
 * its scale (progress / max).
 */
public class CircularProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;
    private OnProgressChangeListener listener;

    public interface OnProgressChangeListener {
        void onProgressChanged(int progress, int max, float scale);
    }

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 8 dp converted to pixels; at xxhdpi, where density is 3, that gives 24 px.
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    public void setMax(int max) {
        this.max = max;
        changed();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        changed();
    }

    private void changed() {
        if (listener != null) {
            // A zero or negative max reports scale 0 rather than dividing by zero. For example, 25
            // of 100 reports 0.25, and because values are not clamped, 150 of 100 reports 1.5.
            listener.onProgressChanged(progress, max, max > 0 ? (float) progress / max : 0f);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so each side is inset by half the stroke width
        // to keep the whole stroke inside the square.
        float inset = paint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // Centres the largest square that fits the view. For a 300x200 view, size is 200 and the
        // oval runs from (50+inset, inset) to (250-inset, 200-inset).
        oval.set((getWidth() - size) / 2 + inset, (getHeight() - size) / 2 + inset,
                (getWidth() + size) / 2 - inset, (getHeight() + size) / 2 - inset);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.without_color));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // For example, progress 30 of max 120 sweeps 90 degrees.
        canvas.drawArc(oval, -90, max > 0 ? 360f * progress / max : 0, false, paint);
    }
}
