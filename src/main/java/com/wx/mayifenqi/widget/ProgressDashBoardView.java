/*
 * Draws a 200° credit dial and plays a three-phase sequence on it: a fast activation sweep, a
 * normal sweep up to 100%, then a reduction that counts the shown amount down from totalCredit to
 * the pre line of credit. setFastProgressNum starts the chain, a delayed post calls
 * setProgressNum, and that method's timer posts setBackProgress, which ends by calling the
 * OnFinishListener on the UI thread. Each phase pairs a ValueAnimator that moves the indicator, a
 * view Animation that updates an arc sweep each frame, and a java.util.Timer that updates the text
 * off the UI thread through postInvalidate. The phases share tickCounter, currentAngle and the
 * sweep fields, so setPreLineOfCredit and setOnFinishListener must be called before the reduction
 * begins.
 */
package com.wx.mayifenqi.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.core.content.ContextCompat;

import com.andy.fast.util.StringUtil;
import com.wx.mayifenqi.R;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Draws, from the outside in, the progress arcs in arcBounds, the 1dp track in trackBounds and the
 * gradient ring in ringBounds, then 101 ticks, the indicator bitmap and up to four centred lines
 * of text.
 */
public class ProgressDashBoardView extends View {
    private Paint progressArcPaint;
    private Paint progressPaint, fastPaint, highlightPaint;
    private RectF ringBounds, trackBounds;
    /**
     * A new object is allocated by each onMeasure, and the field is null before the first one;
     * onDraw reads it without a check, so drawing relies on measure having run.
     */
    RectF arcBounds;
    private Rect textBounds;
    private int startAngle = 170;// 开始角度
    private int sweepRange = 200;// 扫过的角度
    /**
     * minVelocity to maxVelocity is the range setVelocity accepts; with scaleCount 1 they give
     * scaleLabels the two entries "0" and "100".
     */
    private int minVelocity = 0;
    private int maxVelocity = 100;
    private int scaleCount = 1;
    private int[] gradientColors;
    /**
     * Largest of the four paddings; onMeasure writes it back to all four sides so the dial stays
     * centred.
     */
    private int padding;
    private int radius;
    /**
     * 3dp in pixels; arcBounds, trackBounds and ringBounds are inset by 1, 2 and 7 of it.
     */
    private int dpScale;
    private String[] scaleLabels;
    /**
     * Shared by the fast and the normal timers and never reset, so the normal phase counts on from
     * fastPercent to 100, then once more to finish.
     */
    private int tickCounter = 0;
    private int fastPercent;
    private int fastDuration;
    private int normalDuration;
    private int backDuration;
    /**
     * True until fastDuration has elapsed; onDraw then switches from one growing arc to a fixed
     * fast arc plus a second growing one.
     */
    private boolean fastPhase = true;
    private float centerX, centerY;
    /**
     * showActiveRate fills activeText and waitMessage and clears the other two; showAmount does
     * the reverse, so the texts onDraw places close together never show at once.
     */
    private String waitMessage = "";
    private String activeText = "";
    private String amountText = "";
    private String summaryText = "";
    private String preLineOfCreditText;
    private double preLineOfCreditAmount;
    int velocity = minVelocity;
    /**
     * Set when the normal phase passes 100 and again when the reduction ends; while it is true,
     * onDraw adds the white arc that reaches back from the dial's end.
     */
    private boolean finished = false;
    final int maxProgress = 100;
    Paint trackPaint, tickPaint;
    /**
     * 101 ticks 2° apart span exactly the 200° of sweepRange.
     */
    float progress = 0, tickAngleStep = 2;
    /**
     * With minimumValue, this sets the share of the arc the reduction takes back: (totalCredit −
     * pre line) / (totalCredit − minimumValue).
     */
    private float totalCredit = 30000;
    private float minimumValue = 1000;
    /**
     * Counts down by 100 per reduction tick; floats hold whole numbers of this size exactly, so
     * the comparison with the pre line stays exact.
     */
    float remainingValue = totalCredit;
    private float indicatorSize = 38;//指示器大小
    private float arcLength = 200;//扫过的角度
    /**
     * Indicator position as an offset from startAngle, written by whichever ValueAnimator is
     * running. It goes from −10 at empty to 190 at full because onDraw draws the indicator on a
     * canvas turned by a further 10°.
     */
    private float currentAngle = 0;
    /**
     * Arc length reached by the fast phase, 2° per percent: 30% gives 60.
     */
    float fastSweepAngle;
    /**
     * Sweep of the arc currently growing, written by FastAnimation and then by ProgressAnimation.
     */
    private float sweepAngle;
    /**
     * Zero or negative, so the white arc in onDraw extends back from the dial's end.
     */
    private float backSweepAngle;
    /**
     * Indicator offset where the fast phase stops and the normal phase starts: −10 +
     * fastSweepAngle, e.g. 50 for 30%.
     */
    private int progressEndAngle;
    OnFinishListener finishListener;
    /**
     * Their tasks run on each Timer's own thread, which is why text updates use postInvalidate and
     * animation starts are posted to the UI thread.
     */
    Timer progressTimer, fastTimer, backTimer;
    private FastAnimation fastAnimation;
    private ProgressAnimation progressAnimation;
    private BackAnimation backAnimation;
    /**
     * Centre of the indicator bitmap, set by the animators' update listeners in the rotated canvas
     * frame that onDraw uses for the bitmap.
     */
    private PointF indicatorPoint;
    private Bitmap indicatorBitmap;
    Paint textPaint;
    private boolean backAnimationPending = true;//减额动画是否还未开始


    public ProgressDashBoardView(Context context) {
        this(context, null);
    }

    public ProgressDashBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here, so initViews runs on every creation path before any
     * measure or draw.
     */
    public ProgressDashBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Converts with the system display metrics rather than the view's own resources, and truncates
     * toward zero; dpToPx below works the same way.
     */
    private int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Creates the timers, animations, paints and rects the rest of the class reuses, and decodes
     * the indicator bitmap once so onDraw only rotates a copy of it.
     */
    private void initViews() {
        progressTimer = new Timer();
        fastTimer = new Timer();
        backTimer = new Timer();
        progressAnimation = new ProgressAnimation();
        fastAnimation = new FastAnimation();
        backAnimation = new BackAnimation();
        dpScale = dpToPx(3);
        progressArcPaint = new Paint();
        trackPaint = new Paint();
        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressArcPaint.setAntiAlias(true);
        progressArcPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        ringBounds = new RectF();
        trackBounds = new RectF();
        textBounds = new Rect();
        // Begin, middle, begin: the ring shades to the middle colour a quarter turn in, then back
        // again by the end of the sweep.
        gradientColors = new int[]
                {
                        ContextCompat.getColor(getContext(), R.color.color_end_begin),
                        ContextCompat.getColor(getContext(), R.color.color_end_middle),
                        ContextCompat.getColor(getContext(), R.color.color_end_begin)
                };
        scaleLabels = new String[scaleCount + 1];
        for (int i = 0; i < scaleLabels.length; i++) {
            scaleLabels[i] = String.valueOf(minVelocity + (maxVelocity - minVelocity) / scaleCount * i);
        }
        progressPaint = new Paint();
        fastPaint = new Paint();
        highlightPaint = new Paint();
        indicatorBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.progress_circle);
        indicatorPoint = new PointF();
        textPaint = new Paint();
    }

    /**
     * Switches to the reduction display by clearing the activation texts and showing text as a
     * rounded whole amount. It runs on a Timer thread, so it redraws with postInvalidate.
     */
    private void showAmount(String text) {
        activeText = "";
        setWaitMessage("");

        // A single space, or a string that StringUtil.isEmpty rejects, keeps the previous amount;
        // any other text must parse as a double, or Double.valueOf throws NumberFormatException.
        if (!text.equals(" ") && !StringUtil.isEmpty(text)) {
            // Groups digits and drops decimals: "29900.0" becomes "29,900".
            DecimalFormat decimalFormat = new DecimalFormat(",##0");
            amountText = "￥" + decimalFormat.format(Double.valueOf(text));
        }

        summaryText = "综合额度(元)";
        postInvalidate();
    }

    /**
     * Returns rgb(242, 177, 52) for every value passed. maxValue must be at least 2; otherwise 510
     * is divided by maxValue * 2 / 3 = 0.
     */
    public static int colorForValue(float value, int maxValue) {
        int midBoundaryValue = maxValue * 2 / 3;
        int colorStep = 510 / midBoundaryValue;
        float lowerBoundary = maxValue * 1 / 3;
        if (!(value < lowerBoundary) && value >= lowerBoundary) {
            float midBoundary = midBoundaryValue;
            int comparison = value < midBoundary ? -1 : value == midBoundary ? 0 : 1;
        }
        return Color.rgb(242, 177, 52);
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Builds a new gradient around the current centre. Once the matrix turns the gradient's 0° to
     * startAngle − 3, the stops 0, 0.25 and 200/360 ≈ 0.556 fall at 167°, 257° and 367°.
     */
    private SweepGradient createGradient(int[] colors) {
        SweepGradient sweepGradient = new SweepGradient(centerX, centerY, colors, new float[]{0, 0.25f, (float) sweepRange / 360});
        Matrix matrix = new Matrix();
        matrix.setRotate(startAngle - 3, centerX, centerY);
        sweepGradient.setLocalMatrix(matrix);
        return sweepGradient;
    }

    /**
     * Switches to the activation display: "42" becomes "额度激活中42%" with the wait message, and the
     * amount texts are cleared. A single space changes no text but still redraws.
     */
    private void showActiveRate(String text) {
        if (!text.equals(" ")) {
            activeText = "额度激活中" + text + "%";
            setWaitMessage("请耐心等待...");
            amountText = "";
            summaryText = "";
        }
        postInvalidate();
    }

    public String getPreLineOfCredit() {
        return preLineOfCreditText;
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 背景大扇
        progressArcPaint.setStyle(Paint.Style.STROKE);
        progressArcPaint.setStrokeWidth(dpToPx(5));
        progressArcPaint.setShader(createGradient(gradientColors));
        // Gradient ring, then the thin track, each drawn from startAngle over the full sweepRange.
        canvas.drawArc(ringBounds, startAngle, sweepRange, false, progressArcPaint);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(dpToPx(1));
        trackPaint.setColor(ContextCompat.getColor(getContext(), R.color.without_color));
        canvas.drawArc(trackBounds, startAngle, sweepRange, false, trackPaint);

        //显示进度圆弧
        if (fastPhase) {
            // Fast phase: a single arc from startAngle that grows with FastAnimation.
            progressPaint.setStyle(Paint.Style.STROKE);
            progressPaint.setStrokeWidth(dpToPx(5));
            progressPaint.setColor(ContextCompat.getColor(getContext(), R.color.progress_bar));
            progressPaint.setAntiAlias(true);
            canvas.drawArc(arcBounds, startAngle, sweepAngle, false, progressPaint);
        } else {
            //显示进入激活状态，进度圆弧
            progressPaint.setStyle(Paint.Style.STROKE);
            progressPaint.setStrokeWidth(dpToPx(5));
            progressPaint.setColor(ContextCompat.getColor(getContext(), R.color.progress_bar));
            progressPaint.setAntiAlias(true);
            // After the fast phase, the fast part is drawn at its full fastSweepAngle and the
            // second arc starts where it ends. For 30%, that is 60° plus a second arc from 230°
            // growing to 140°, 200° in all.
            canvas.drawArc(arcBounds, startAngle, fastSweepAngle, false, progressPaint);

            //显示激活完成状态进度条
            fastPaint.setStyle(Paint.Style.STROKE);
            fastPaint.setStrokeWidth(dpToPx(5));
            fastPaint.setColor(ContextCompat.getColor(getContext(), R.color.progress_bar));
            fastPaint.setAntiAlias(true);
            canvas.drawArc(arcBounds, startAngle + fastSweepAngle, sweepAngle, false, fastPaint);
        }

        if (finished) {
            highlightPaint.setStyle(Paint.Style.STROKE);//设置空心
            highlightPaint.setStrokeWidth(dpToPx(5));//设置线宽
            highlightPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
            highlightPaint.setAntiAlias(true);
            // Starts at 10°, the dial's end (170 + 200 = 370), and uses the negative
            // backSweepAngle to reach back over the credit taken off.
            canvas.drawArc(arcBounds, 10, backSweepAngle, false, highlightPaint);
        }

        tickPaint.setColor(Color.WHITE);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeCap(Paint.Cap.BUTT);
        tickPaint.setStrokeWidth(2);
        // Each tick is a 10dp segment on the horizontal through the centre, starting radius − 30dp
        // to the left of it and pointing inward.
        float startX = dpToPx(10);
        float startY = radius - dpToPx(30);
        canvas.save();
        progressArcPaint.setStrokeCap(Paint.Cap.ROUND);
        progressArcPaint.setStyle(Paint.Style.FILL);
        progressArcPaint.setPathEffect(new PathEffect());
        progressArcPaint.setShader(null);
        // 整体旋转角度
        canvas.rotate(-10, centerX, centerY);
        // After the −10° turn, the first tick sits at 170° (startAngle). Each tick is drawn and
        // then the canvas turns another 2°, so 101 ticks reach 370°, the dial's end.
        for (int i = 0; i < 101; i++) {
            canvas.save();
            int tickColor = colorForValue(i, 100);
            tickPaint.setColor(tickColor);
            tickPaint.setStrokeCap(Paint.Cap.ROUND);
            //画一条线
            canvas.drawLine(centerX - startY, centerY, centerX - startY + startX, centerY, tickPaint);
            //旋转角度
            canvas.rotate(tickAngleStep, centerX, centerY);
        }
        // The loop saves once per tick without restoring, so this returns only to the last save.
        // That leaves the canvas turned −10 + 100 × 2 = 190°; the 180° turn below makes 370°, a
        // net 10°.
        canvas.restore();

        // 整体旋转角度
        canvas.rotate(180, centerX, centerY);

        Matrix matrix = new Matrix();
        // Turns the bitmap by a fixed startAngle, so the indicator image keeps the same
        // orientation wherever it sits; a new bitmap is created every frame.
        matrix.postRotate(startAngle);
        Bitmap tempBitmap = Bitmap.createBitmap(indicatorBitmap, 0, 0, indicatorBitmap.getWidth(), indicatorBitmap.getHeight(), matrix, true);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // indicatorPoint is placed at startAngle + currentAngle in this frame, which is turned
        // 10°, so on screen it sits at 180 + currentAngle: −10 gives 170 and 190 gives 370.
        canvas.drawBitmap(tempBitmap, indicatorPoint.x - tempBitmap.getWidth() / 2, indicatorPoint.y - tempBitmap.getHeight() / 2, paint);

        // 整体旋转角度
        canvas.rotate(-10, centerX, centerY);

        // The −10° turn above leaves the canvas with no net rotation, so the text is upright.
        // activeText sits 20dp above the centre and amountText 15dp above it, which works because
        // only one of them is ever non-empty.
        textPaint.setTextSize(spToPx(18));//字体大小
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.progress_text));//字体颜色
        textPaint.setTextAlign(Paint.Align.CENTER);//字体位置
        textPaint.getTextBounds(" ", 0, 1, textBounds);
        canvas.drawText(activeText, centerX, centerY - dpToPx(20), textPaint);

        textPaint.setTextSize(spToPx(16));//字体大小
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.gray_deep));//字体颜色
        textPaint.setTextAlign(Paint.Align.CENTER);//字体位置
        textPaint.getTextBounds(" ", 0, 1, textBounds);
        canvas.drawText(waitMessage, centerX, centerY + dpToPx(5), textPaint);

        textPaint.setTextSize(spToPx(32));//字体大小
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.progress_text));//字体颜色
        textPaint.setTextAlign(Paint.Align.CENTER);//字体位置
        textPaint.getTextBounds(" ", 0, 1, textBounds);
        canvas.drawText(amountText, centerX, centerY - dpToPx(15), textPaint);

        textPaint.setTextSize(spToPx(14));//字体大小
        textPaint.setFakeBoldText(true);//字体加粗
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.gray_deep));//字体颜色
        textPaint.setTextAlign(Paint.Align.CENTER);//字体位置
        textPaint.getTextBounds(" ", 0, 1, textBounds);
        canvas.drawText(summaryText, centerX, centerY + dpToPx(10), textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width follows the measure spec, 260dp by default; the height comes from where
        // the arc ends fall.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        padding = Math.max(Math.max(getPaddingLeft(), getPaddingTop()), Math.max(getPaddingRight(), getPaddingBottom()));
        setPadding(padding, padding, padding, padding);
        int defaultSize = dpToPx(260);
        int width = resolveSize(defaultSize, widthMeasureSpec);
        // Example at density 3 with no padding: width 780, dpScale 9, radius (780 − 18) / 2 = 381.
        radius = (width - padding * 2 - dpScale * 2) / 2;
        // The centre sits at half the width, not the height.
        centerX = centerY = width / 2f;
        // getArcPoint reads centerX and centerY, so they must be set first. Both ends lie at the
        // same height: with radius 381 and centre 390, 170° and 370° both give y ≈ 390 + 381 × sin
        // 10° ≈ 456.
        float[] pointStart = getArcPoint(radius, startAngle);
        float[] pointEnd = getArcPoint(radius, startAngle + sweepRange);
        // 456 + 20dp (60) = 516 at density 3, before the top and bottom padding are added.
        int height = (int) Math.max(pointStart[1], pointEnd[1]) + dpToPx(20);
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
        // The view is cut off just below the arc ends, so the bounds below use the width for
        // bottom to stay square.
        ringBounds.set(getPaddingLeft() + dpScale * 7, getPaddingTop() + dpScale * 7, getMeasuredWidth() - getPaddingRight() - dpScale * 7, getMeasuredWidth() - getPaddingBottom() - dpScale * 7);

        progressArcPaint.setTextSize(spToPx(16));
        progressArcPaint.getTextBounds("0", 0, 1, textBounds);
        trackBounds.set(getPaddingLeft() + dpScale * 2, getPaddingTop() + dpScale * 2, getMeasuredWidth() - getPaddingRight() - dpScale * 2, getMeasuredWidth() - getPaddingBottom() - dpScale * 2);

        // Widest of the three rectangles, inset by one dpScale, so the progress arcs run outside
        // both the track and the gradient ring.
        arcBounds = new RectF(getPaddingLeft() + dpScale, getPaddingTop() + dpScale, getMeasuredWidth() - getPaddingRight() - dpScale, getMeasuredWidth() - getPaddingBottom() - dpScale);
    }

    /**
     * @param duration 时长速度
     */
    public void setBackProgress(int duration) {
        // Runs the reduction. A Timer lowers remainingValue by 100 per tick and shows it, while
        // the indicator and the white arc move back by the share of the dial that the pre line
        // gives up.
        backAnimation.setDuration(duration);
        final float endAngle = 190;
        // Goes from full (190) back by sweepRange × (30000 − pre) / 29000; a pre line of 15500
        // gives 190 − 100 = 90, i.e. 270° on screen.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(endAngle, endAngle - (float) (sweepRange * ((totalCredit - preLineOfCreditAmount) / (totalCredit - minimumValue))));
        valueAnimator.setDuration(duration);
        valueAnimator.setTarget(currentAngle);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentAngle = ((float) animation.getAnimatedValue());
                // Radius for the indicator: the centre minus 6dp and the bitmap's height. centerX
                // serves for both x and y because the two are equal.
                float distance = centerX - dpToPx(6) - indicatorBitmap.getHeight();
                // 得到指示点的x
                indicatorPoint.x = (float) (centerX + distance * Math.cos((startAngle + currentAngle) * Math.PI / 180));
                // 得到指示点的y
                indicatorPoint.y = (float) (centerX + distance * Math.sin((startAngle + currentAngle) * Math.PI / 180));
                // Half the indicator size as a share of the circumference 2π·centerX, times
                // arcLength. With centerX 390 this is 19 / 2450.4 × 200 ≈ 1.55, subtracted from
                // currentAngle after the point is placed.
                double d = indicatorSize / 2 / (Math.PI * 2 * centerX) * arcLength;
                if (currentAngle > d) {
                    currentAngle -= d;
                }
            }
        });
        // This is the ms between steps of 100. For 15500 over 1000 ms, 145 steps give 1000 × 100 /
        // 14500 = 6.9, truncated to 6. Timer rejects a period of 0, so when there are more steps
        // than ms, the else branch ticks every 1 ms instead.
        long interval = (long) (duration * 100 / (totalCredit - preLineOfCreditAmount));
        if (interval > 0) {
            // Runs at once and then every interval ms. With a pre line at or above totalCredit,
            // the very first tick already drops below it and ends the phase.
            backTimer.scheduleAtFixedRate(new TimerTask() {

                @Override
                public void run() {
                    remainingValue -= 100;
                    // The last value shown is the lowest step of 100 not below the pre line: for
                    // 15550 the display stops at 15,600, and the next tick (15500) ends the phase.
                    if (!(remainingValue >= preLineOfCreditAmount)) {
                        finished = true;
                        // The reduction timer stops here. A cancelled Timer cannot be scheduled
                        // again, so each phase runs once per view.
                        backTimer.cancel();
                        // Calls the listener on the UI thread; it must be non-null by now.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                finishListener.onFinish();
                            }
                        });
                    } else {
                        // Concatenating the float gives text like "29900.0", which showAmount
                        // parses and formats.
                        showAmount(remainingValue + "");
                        if (backAnimationPending) {
                            backAnimationPending = false;
                            // ValueAnimator.start and startAnimation need the UI thread, so the
                            // first tick that shows an amount posts them there;
                            // backAnimationPending keeps this to a single post.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    valueAnimator.start();
                                    startAnimation(backAnimation);
                                }
                            });
                        }
                    }
                }
            }, 0, interval);
        } else {
            backTimer.scheduleAtFixedRate(new TimerTask() {

                @Override
                public void run() {
                    remainingValue -= 100;
                    if (!(remainingValue >= preLineOfCreditAmount)) {
                        finished = true;
                        backTimer.cancel();
                        post(new Runnable() {
                            @Override
                            public void run() {
                                finishListener.onFinish();
                            }
                        });
                    } else {
                        showAmount(remainingValue + "");
                        if (backAnimationPending) {
                            backAnimationPending = false;
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    valueAnimator.start();
                                    startAnimation(backAnimation);
                                }
                            });
                        }
                    }
                }
            }, 0, 1);
        }
    }

    /**
     * @param percent        激活的百分比
     * @param fastDuration   快速激活时间
     * @param normalDuration 正常激活时间
     * @param backDuration   减额时间
     */
    public void setFastProgressNum(final int percent, int fastDuration, final int normalDuration, final int backDuration) {
        // percent must be between 1 and 99, since fastDuration / percent divides by it and
        // setProgressNum later divides by 100 − percent. Each quotient must also be at least 1,
        // because Timer rejects a period of 0.
        fastAnimation.setDuration(fastDuration);
        fastPercent = percent;
        this.fastDuration = fastDuration;
        this.normalDuration = normalDuration;
        this.backDuration = backDuration;
        // startAngle − 180 = −10, the indicator offset for an empty dial (see onDraw).
        int emptyAngle = startAngle - 180;
        fastSweepAngle = sweepRange * percent / 100;
        progressEndAngle = (int) (emptyAngle + fastSweepAngle);
        // Moves the indicator across the fast share while FastAnimation grows the arc over the
        // same fastDuration.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(emptyAngle, progressEndAngle);
        valueAnimator.setDuration(fastDuration);
        valueAnimator.setTarget(currentAngle);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentAngle = ((float) animation.getAnimatedValue());
                float distance = centerX - dpToPx(6) - indicatorBitmap.getHeight();
                // 得到指示点的x
                indicatorPoint.x = (float) (centerX + distance * Math.cos((startAngle + currentAngle) * Math.PI / 180));
                // 得到指示点的y
                indicatorPoint.y = (float) (centerX + distance * Math.sin((startAngle + currentAngle) * Math.PI / 180));
                double d = indicatorSize / 2 / (Math.PI * 2 * centerX) * arcLength;
                if (currentAngle > d) {
                    currentAngle -= d;
                }
            }
        });
        valueAnimator.start();
        startAnimation(fastAnimation);

        // Counts tickCounter from 1 to percent, one step every fastDuration / percent ms (1000 /
        // 30 = 33 for 30%). Each count is shown as the activation rate, and the timer cancels
        // itself on the last one.
        fastTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                tickCounter++;
                if (tickCounter <= percent) {
                    showActiveRate(tickCounter + "");
                    if (tickCounter == percent) {
                        if (fastTimer != null) {
                            fastTimer.cancel();
                        }
                    }
                }

            }
        }, 0, fastDuration / percent);

        // After fastDuration, on the UI thread, switches onDraw to the two-arc layout and starts
        // the normal phase from progressEndAngle.
        postDelayed(new Runnable() {

            @Override
            public void run() {
                fastPhase = false;
                setProgressNum(normalDuration);
            }
        }, fastDuration);

    }

    /**
     * 设置结束监听
     */
    public void setOnFinishListener(OnFinishListener listener) {
        // Called once, on the UI thread, when the reduction ends.
        finishListener = listener;
    }

    /**
     * 设置减额
     */
    public void setPreLineOfCredit(double preLineOfCredit) {
        // Sets the reduction's end value and its share of the arc. The text keeps two decimals, so
        // 15500 becomes "15,500.00".
        preLineOfCreditAmount = preLineOfCredit;
        DecimalFormat decimalFormat = new DecimalFormat(",##0.00");
        preLineOfCreditText = decimalFormat.format(preLineOfCredit);
    }

    /**
     * Calls invalidate directly, so unlike the timer-driven setters it must run on the UI thread.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * @param duration 时长
     */
    public void setProgressNum(int duration) {
        // Reads fastPercent and backDuration stored by setFastProgressNum, so it expects that call
        // first. The indicator runs from progressEndAngle to 190 while ProgressAnimation grows the
        // second arc.
        progressAnimation.setDuration(duration);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(progressEndAngle, 190);
        valueAnimator.setDuration(duration);
        valueAnimator.setTarget(currentAngle);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentAngle = ((float) animation.getAnimatedValue());
                float distance = centerX - dpToPx(6) - indicatorBitmap.getHeight();
                // 得到指示点的x
                indicatorPoint.x = (float) (centerX + distance * Math.cos((startAngle + currentAngle) * Math.PI / 180));
                // 得到指示点的y
                indicatorPoint.y = (float) (centerX + distance * Math.sin((startAngle + currentAngle) * Math.PI / 180));
                double d1 = indicatorSize / 2 / (Math.PI * 2 * centerX) * arcLength;
                if (currentAngle > d1) {
                    currentAngle -= d1;
                }
            }
        });
        valueAnimator.start();
        startAnimation(progressAnimation);

        // The period is normalDuration / (100 − fastPercent): 3500 / 70 = 50 ms for 30%. Ticks
        // continue tickCounter from where the fast timer left it.
        progressTimer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                tickCounter++;
                if (tickCounter <= 100) {
                    showActiveRate(tickCounter + "");
                } else {
                    // The first tick past 100 lands here, stops this timer and posts the reduction
                    // step.
                    finished = true;
                    cancelProgressTimer();
                    // A single space leaves the activation texts in place and only redraws.
                    showActiveRate(" ");
                    // setBackProgress starts a ValueAnimator and a view animation, so it is posted
                    // to the UI thread rather than run on this Timer thread.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setBackProgress(backDuration);//设置减额
                        }
                    });
                }
            }
        }, 0, normalDuration / (100 - fastPercent));

    }

    public void setVelocity(int velocity) {
        // Values outside minVelocity..maxVelocity, or equal to the current one, are ignored
        // without a redraw.
        if (this.velocity != velocity && velocity >= minVelocity && velocity <= maxVelocity) {
            this.velocity = velocity;
            postInvalidate();
        }
    }

    public void setWaitMessage(String waitMessage) {
        // Does not redraw by itself; its callers follow up with postInvalidate.
        this.waitMessage = waitMessage;
    }

    /**
     * 取消进度计时
     */
    public void cancelProgressTimer() {
        // Also called from inside the timer's own task; that running task completes and no further
        // ticks follow.
        if (progressTimer != null) {
            progressTimer.cancel();
        }
    }

    /**
     * 获取对应角度圆弧上的坐标
     */
    public float[] getArcPoint(int radius, float angle) {
        // Every branch works out to (centerX + r·cos θ, centerY + r·sin θ), with y growing
        // downward, so angles run clockwise from 3 o'clock as in drawArc.
        float[] point = new float[2];
        double radian = Math.toRadians(angle);
        if (angle < 90) {
            point[0] = (float) (centerX + radius * Math.cos(radian));
            point[1] = (float) (centerY + radius * Math.sin(radian));
        } else if (angle == 90) {
            point[0] = centerX;
            point[1] = centerY + radius;
        } else if (angle > 90 && angle < 180) {
            radian = Math.PI * (180 - angle) / 180;
            point[0] = (float) (centerX - radius * Math.cos(radian));
            point[1] = (float) (centerY + radius * Math.sin(radian));
        } else if (angle == 180) {
            point[0] = centerX - radius;
            point[1] = centerY;
        } else if (angle > 180 && angle < 270) {
            radian = Math.PI * (angle - 180) / 180;
            point[0] = (float) (centerX - radius * Math.cos(radian));
            point[1] = (float) (centerY - radius * Math.sin(radian));
        } else if (angle == 270) {
            point[0] = centerX;
            point[1] = centerY - radius;
        } else {
            // Covers angles above 270, including 360 and beyond: 370 gives the same point as 10°.
            // Negative angles go to the first branch.
            radian = Math.PI * (360 - angle) / 180;
            point[0] = (float) (centerX + radius * Math.cos(radian));
            point[1] = (float) (centerY - radius * Math.sin(radian));
        }

        return point;
    }

    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * Used only as a per-frame callback: it leaves the Transformation unchanged and turns the
     * interpolated time into sweepAngle, e.g. 0.5 of a 60° fast sweep gives 30°.
     */
    public class FastAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            sweepAngle = interpolatedTime * fastSweepAngle;
            postInvalidate();
        }
    }

    public class ProgressAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);

            // Grows the rest of the dial, sweepRange − fastSweepAngle: 140° after a 30% fast
            // phase.
            sweepAngle = interpolatedTime * (sweepRange - fastSweepAngle);
            postInvalidate();
        }
    }

    public class BackAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Ends at −sweepRange times the reduction share: −100° for a pre line of 15500,
            // matching the indicator's move in setBackProgress.
            backSweepAngle = -(float) (interpolatedTime * sweepRange * ((totalCredit - preLineOfCreditAmount) / (totalCredit - minimumValue)));
            postInvalidate();
        }
    }
}
