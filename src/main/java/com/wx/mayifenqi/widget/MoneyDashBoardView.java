/*
 * Draws a gauge with a solid orange arc that is open at the bottom and a dashed arc across the top
 * half. It also draws a needle placed by velocity, 18 ticks in three shades that turn grey above
 * progress, and a caption inside a rounded box under the hub. onMeasure must run first, because it
 * sets the radius, centre, arc bounds and needle lengths that onDraw and polarPoint read. One
 * paint is shared and restyled before each element, so every draw sets its own style, width,
 * colour and path effect. setVelocity and setProgress only store a value and ask for a redraw.
 */
package com.wx.mayifenqi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.wx.mayifenqi.R;

public class MoneyDashBoardView extends View {

    /**
     * Width of the outer arc in px, 3dp from init. onMeasure shrinks the radius and insets
     * arcBounds by this width so the stroke stays inside the view.
     */
    private int strokeWidth;
    //View内边距
    private int padding;
    //外弧半径
    private int radius;
    //起始角度、扫过角度
    private int startAngle = 180 - 30;
    /**
     * With startAngle 150, the arc runs clockwise over the top to 390° (30°), leaving a 120° gap
     * at the bottom. The needle maps minValue..maxValue onto this same span.
     */
    private int sweepAngle = 240;
    /**
     * The dashed arc starts at 180° (left) and, with tickSweep, covers the upper half of its
     * circle.
     */
    private int tickStartAngle = 180;

    private int tickSweep = 180;


    //最小、最大值
    private int minValue = 0;
    /**
     * The tick loop in onDraw also uses this as its full-scale progress.
     */
    private int maxValue = 200*100;
    //段数
    private int segmentCount = 1;
    /**
     * Filled in init. With segmentCount 1 it holds the two strings "0" and "20000".
     */
    private String[] scaleLabels;
    //刻度之间的间隔
    private int tickStep = 1;

    //类型标签名称
    private String label = " ";
    //指针当前值
    int velocity = minValue;

    private Paint paint;
    private int baseOffset;
    private int innerGap;
    /**
     * Both are set to half the measured width in onMeasure, which is the centre of the
     * width-by-width square that arcBounds and tickBounds are laid out in.
     */
    private float centerX, centerY;
    private RectF arcBounds;
    private RectF tickBounds;
    private Rect textBounds;
    private int textInset;
    /**
     * Set in onMeasure as radius minus 30dp. needleTail is the 25dp stub drawn on the far side of
     * the hub.
     */
    private int needleLength;
    private int needleTail;
    private int[] gradientColors;

    /**
     * Passed as steps to colorForLevel, so tick indices 0 to 17 fall into its three colour bands.
     */
    final int colorSteps = (18-1);
    //相邻刻度之间旋转的角度
    float tickAngle = 14.117647F;
    /**
     * Compared with maxValue to decide how many ticks keep their colour. There is no range check,
     * so any value of 20000 or more leaves all 18 ticks coloured.
     */
    private float progress = 0;

    /**
     * A separate paint for the ticks, so their 10dp width and cap do not disturb the shared paint.
     */
    Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MoneyDashBoardView(Context context) {
        this(context, null);
    }

    public MoneyDashBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoneyDashBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private int spToPx(int sp) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, dm);
    }

    /**
     * Uses the system display metrics rather than the context's, and truncates: 3dp at density
     * 2.75 is 8.25 and is stored as 8.
     */
    private int dpToPx(int dp) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm);
    }

    /**
     * Every constructor reaches this method through the three-argument one. Sizes that depend on
     * the view's width wait for onMeasure.
     */
    private void init() {
        strokeWidth = dpToPx(3);
        innerGap = dpToPx(10);
        baseOffset = 0;
        textInset = 0;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        arcBounds = new RectF();
        tickBounds = new RectF();

        textBounds = new Rect();
        scaleLabels = new String[segmentCount + 1];
        for (int i = 0; i < scaleLabels.length; i++) {
            // The segment size is divided out before it is multiplied by i, so each label is a
            // whole multiple of the integer segment size.
            int value = minValue + (maxValue - minValue) / segmentCount * i;
            scaleLabels[i] = String.valueOf(value);
        }

        gradientColors = new int[]{
                ContextCompat.getColor(getContext(), R.color.color_green),
                ContextCompat.getColor(getContext(), R.color.color_yellow),
                ContextCompat.getColor(getContext(), R.color.color_red)};
    }


    public float getProgress() {
        return progress;
    }
    public int getVelocity() {
        return velocity;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Chooses one of three fixed colours by thirds of steps. With steps 17, L1 is 5 and L2 is 11
     * after integer division, so levels 0–4, 5–10 and 11 upward get the three colours. steps must
     * be 2 or more, because otherwise L2 is 0 and the next line divides by it.
     */
    public static int colorForLevel(float level, int steps) {
        int L2 = 2 * steps / 3;
        int L = 2 * 255 / L2;
        int R = 255;
        int G = 255;
        int B = 0;

        int L1 = steps / 3;

        if (level < L1) {
            R = 254;
            G = 225;
            B = 88;
        } else if (level >= L1 && level < L2) {
            R = 242;
            G = 177;
            B = 52;
        } else {
            R = 235;
            G = 128;
            B = 33;
        }
        return Color.rgb(R, G, B);
    }




    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画弧
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_orange));
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);

        //画虚线圆弧
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(4);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_orange));
        // 定义虚线样式
        PathEffect pathEffect = new DashPathEffect(new float[]{8, 8}, 0);
        // Draws 8 px dashes with 8 px gaps. The effect stays on the shared paint until the needle
        // block replaces it.
        paint.setPathEffect(pathEffect);
        // Starts 1° after tickStartAngle and sweeps 2° less, so the dashes run from 181° to 359°.
        canvas.drawArc(tickBounds, 1 + tickStartAngle, -2 + tickSweep
                , false, paint);


        tickPaint.setColor(Color.WHITE);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeCap(Paint.Cap.BUTT);
        tickPaint.setStrokeWidth(dpToPx(10));
        float height =  dpToPx(10);
        // This local radius shadows the field and puts each tick 10dp inside the outer radius. The
        // needle block below uses this.radius to reach the field.
        float radius = this.radius - dpToPx(10);


        //画指针
        {
            canvas.save();
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStyle(Paint.Style.FILL);
            // Replaces the dash effect left from the dashed arc so the hub and needle are drawn
            // solid.
            paint.setPathEffect(new PathEffect());
            paint.setShader(null);

            // Int arithmetic that multiplies before it divides. Velocity 10000 gives 150 + 240 ×
            // 10000 / 20000 = 270°, pointing straight up. The largest product, 240 × 20000, fits
            // in an int.
            float needleAngle = startAngle + sweepAngle *
                    (velocity - minValue) / (maxValue - minValue);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.color_orange));
            // With radius 381, the hub radius is 47 px and the needle stroke is 15 px, both from
            // integer division.
            canvas.drawCircle(centerX, centerY, this.radius / 8, paint);
            paint.setStrokeWidth((this.radius / 8) / 3);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.color_orange));
            float[] point = polarPoint(needleLength, needleAngle);
            canvas.drawLine(point[0], point[1], centerX, centerY, paint);
            // The tail points the opposite way. polarPoint accepts angles past 360, so 570° lands
            // at 210°.
            float[] point1 = polarPoint(needleTail, needleAngle + 180);
            canvas.drawLine(centerX, centerY, point1[0], point1[1], paint);
        }


        // The first tick is drawn at the 180° position, so this turn puts it at 150°, the arc's
        // start angle.
        float angle = -30;
        canvas.rotate(angle,centerX,centerY);

        // Each pass draws one tick at the left end of the horizontal radius and then turns the
        // canvas, so tick k sits at 150 + k × tickAngle degrees.
        for (int stepVal = 0; stepVal < (18); stepVal++) {
            canvas.save();
            tickPaint.setColor(colorForLevel(stepVal, colorSteps));
            // Ticks above progress / maxValue × 18 turn grey. Progress 10000 gives 9, so ticks 0–9
            // keep their colour and 10–17 are grey. Progress 0 still colours tick 0.
            if(stepVal > (int)(progress / maxValue * 18)){
                tickPaint.setColor(Color.GRAY);
            }
            tickPaint.setStrokeCap(Paint.Cap.ROUND);
            canvas.drawLine(centerX - radius , centerY, centerX - radius + height,
                    centerY, tickPaint);
            // 17 turns of tickAngle add up to about 240°, so the last tick lands at 390°, the
            // arc's end.
            canvas.rotate(tickAngle,centerX,centerY);
        }
        // This pops only the last save made in the loop, so the canvas is still turned by −30 + 17
        // × tickAngle ≈ 210°.
        canvas.restore();

        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(new PathEffect());
        paint.setShader(null);
        // Adds 150° to the 210° left above, making a full turn, so the caption and box below are
        // drawn upright.
        canvas.rotate(150,centerX,centerY);

        paint.setTextSize(
                spToPx(16)
        );
        paint.setTextAlign(Paint.Align.CENTER);
        paint.getTextBounds(
                label, 0, label.length(), textBounds
        );
        // The caption is centred on the hub, with its baseline 50dp below the centre, inside the
        // box drawn next.
        canvas.drawText("下款额度", centerX, centerY + dpToPx(50), paint);


        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        // The box reaches 3 × 16sp to each side of the centre and runs from 30dp to 45dp + 16sp
        // below it, with 16sp corner radii.
        canvas.drawRoundRect(new RectF(centerX - spToPx(16)*3, centerY +  dpToPx(30), centerX + spToPx(16)*3, centerY +  dpToPx(45) + spToPx(16) ) , spToPx(16) , spToPx(16), paint);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Applies the largest of the four paddings to every side so the gauge stays centred; for
        // example, paddings 4, 8, 0, 2 become 8 on all sides.
        padding = Math.max(
                Math.max(
                        getPaddingLeft(), getPaddingTop()
                ), Math.max(
                        getPaddingRight(), getPaddingBottom()
                )
        );
        setPadding(padding, padding, padding, padding);
        // Prefers 260dp, and resolveSize fits that to the width spec. The height is derived from
        // the width and ignores heightMeasureSpec.
        int width = resolveSize(dpToPx(260), widthMeasureSpec);
        // Example: width 780, padding 0 and strokeWidth 9 give radius (780 − 18) / 2 = 381 with
        // the centre at 390.
        radius = (width - padding * 2 - strokeWidth * 2) / 2;
        centerX = centerY = width / 2f;

        // Both arc ends lie 30° below the horizontal, so each gives centerY + radius / 2, for
        // example 390 + 190.5 = 580.5, and the paddings are added to that.
        float height = Math.max(
                polarPoint(radius, startAngle)[1],
                polarPoint(radius, startAngle + sweepAngle)[1]
        );
        setMeasuredDimension(width, (int) height + getPaddingTop() + getPaddingBottom());
        // A square box, using the measured width for the bottom as well, whose side is 2 × radius.
        arcBounds.set(
                getPaddingLeft() + strokeWidth,
                getPaddingTop() + strokeWidth,
                getMeasuredWidth() - getPaddingRight() - strokeWidth,
                getMeasuredWidth() - getPaddingBottom() - strokeWidth);

        paint.setTextSize(
                spToPx(16)
        );
        paint.getTextBounds(
                "0", 0, 1, textBounds
        );

        // Insets the dashed arc's circle from the outer box by the height of a 16sp "0" plus 30dp
        // on each side.
        tickBounds.set(
                getPaddingLeft() + textInset + textBounds.height() + dpToPx(30),
                getPaddingTop() + textInset + textBounds.height() + dpToPx(30),
                getMeasuredWidth() - getPaddingRight() - textInset - textBounds.height() - dpToPx(30),
                getMeasuredWidth() - getPaddingBottom() - textInset - textBounds.height() - dpToPx(30));

        needleLength = radius - dpToPx(30);
        needleTail = dpToPx(25);
    }

    /**
     * No range check. It calls invalidate, so it belongs on the UI thread, unlike setVelocity,
     * which uses postInvalidate.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }


    /**
     * Ignores a value equal to the current one or outside minValue..maxValue, such as −1 or 20001.
     */
    public void setVelocity(int velocity) {
        if (this.velocity != velocity) {
            if (velocity >= minValue && velocity <= maxValue) {
                this.velocity = velocity;
                postInvalidate();
            }
        }
    }





    /**
     * Returns the point at radius from the centre at polarAngle degrees, measured clockwise from
     * +x as in drawArc. Every branch works out to centerX + radius·cos θ, centerY + radius·sin θ,
     * so negative angles and angles past 360 also work. The centre comes from onMeasure.
     */
    public float[] polarPoint(int radius, float polarAngle) {
        float[] xy = new float[2];
        double radian = Math.toRadians(polarAngle);
        if (polarAngle < 90) {
            xy[0] = (float) (centerX + radius * Math.cos(radian));
            xy[1] = (float) (centerY + radius * Math.sin(radian));
        } else if (polarAngle == 90) {
            xy[0] = centerX;
            xy[1] = centerY + radius;
        } else if (polarAngle > 90 && polarAngle < 180) {
            radian = 180 - polarAngle;
            radian = Math.PI * radian / 180;
            xy[0] = (float) (centerX - radius * Math.cos(radian));
            xy[1] = (float) (centerY + radius * Math.sin(radian));
        } else if (polarAngle == 180) {
            xy[0] = centerX - radius;
            xy[1] = centerY;
        } else if (polarAngle > 180 && polarAngle < 270) {
            radian = polarAngle - 180;
            radian = Math.PI * radian / 180;
            xy[0] = (float) (centerX - radius * Math.cos(radian));
            xy[1] = (float) (centerY - radius * Math.sin(radian));
        } else if (polarAngle == 270) {
            xy[0] = centerX;
            xy[1] = centerY - radius;
        } else {
            radian = 360 - polarAngle;
            radian = Math.PI * radian / 180;
            xy[0] = (float) (centerX + radius * Math.cos(radian));
            xy[1] = (float) (centerY - radius * Math.sin(radian));
        }
        return xy;
    }
}
