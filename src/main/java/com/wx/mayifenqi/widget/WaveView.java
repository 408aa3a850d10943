/*
 * Draws a circular gauge filled by two moving waves whose level follows progress, with the
 * percentage centred on top. onMeasure makes the view square and recreates both wave origins. Each
 * onDraw clips to the circle, paints it white, and draws two rings, the two wave shapes and the
 * text. It then shifts the waves and posts the next redraw 200 ms later, so the view keeps
 * redrawing itself. progress is set directly or through a linear ValueAnimator. While animating is
 * true, each frame adds 1 until 100 and then calls the finish listener.
 */
package com.wx.mayifenqi.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.wx.mayifenqi.R;

public class WaveView extends View {

    /**
     * Reused every frame. drawWaves resets each path after drawing it so the next frame does not
     * add to the old shape.
     */
    private Path wavePath;
    private Path secondWavePath;
    /**
     * The left end and base line of each wave. x moves each frame, and y is recomputed from
     * progress in drawWaves. Both origins are created in onMeasure.
     */
    private Point firstWaveOrigin;
    private Point secondWaveOrigin;
    //大弧线画笔
    private Paint firstWavePaint;
    Paint ringPaint;
    //小弧线画笔
    private Paint secondWavePaint;
    //低进度提示字画笔
    private Paint lowTextPaint;
    //高进度提示字画笔
    private Paint highTextPaint;
    //两个弧线X轴的间距
    private int waveSpacing = 90;
    /**
     * Only sets the second wave's start offset (−720) and step (45 px); its curve segments use
     * waveSpacing, like the first wave.
     */
    private int secondWaveSpacing = 180;
    //每次刷新 第一条弧线X轴偏移量
    private int firstWaveSpeed = waveSpacing / 4;
    //每次刷新 第二条弧线X轴偏移量
    private int secondWaveSpeed = secondWaveSpacing / 4;
    //大弧线振幅
    private int amplitude = 100;
    //小弧线振幅
    private int secondAmplitude = 60;
    //进度,可以提供set/get自己设置
    private int progress = 0;
    //整个View大小（宽高一致）
    private int size;
    /**
     * After onMeasure this equals size, since both take the smaller measured side.
     */
    private int height;
    //刷新延迟
    private int refreshDelay = 200;
    private boolean animating = false;
    /**
     * One shared instance, so removeCallbacks in onDraw can find and drop the pending post.
     */
    private final Runnable redraw = this::invalidate;
    /**
     * Called without a null check when an animated run reaches 100, so it must be set before then.
     */
    OnFinishListener finishListener;

    /**
     * 结束的回调接口
     */
    public interface OnFinishListener {
        void onFinish();
    }


    public WaveView(Context context) {
        super(context);
        initPaints(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }



    /**
     * Nothing restores the canvas after this clip, so it also holds for the rings, waves and text
     * drawn later in the same frame.
     */
    private void clipToCircle(Canvas canvas) {
        Path path = new Path();
        path.addCircle(size / 2, height / 2, size / 2, Path.Direction.CW);
        canvas.clipPath(path);
        canvas.drawColor(Color.WHITE);
    }

    /**
     * 画两条弧线
     *
     * @param canvas 画布
     */
    private void drawWaves(Canvas canvas) {
        // 绘制并位移 第一个弧
        {
            //提前算好Y坐标,给绘制区域一个高度。注意!进度的范围!
            firstWaveOrigin.y = (int) ((1 - (progress + 6) / 100.0) * (height / 2 + size / 2));
            // Example: size 400 and progress 50 put the first base at (1 − 0.56) × 400 = 176 and
            // the second at 200. At progress 100, the first base is −24, above the top.
            secondWaveOrigin.y = (int) ((1 - (progress) / 100.0) * (height / 2 + size / 2));


            //初始点a(x,y)
            wavePath.moveTo(firstWaveOrigin.x, firstWaveOrigin.y + 30);
            // The path starts 30 px below the base. Segment i ends at x + 180·i with its control
            // point at x + 90·(2i − 1), lying amplitude above the base for odd i and below it for
            // even i. Eight segments cover 1440 px. A quadratic curve reaches only half its
            // control offset, so crests rise 50 px.
            int index = 1;
            for (int i = 1; i <= 8; i++) {
                // 二次贝塞尔曲线
                if (i % 2 == 0) {
                    //quadTo(控制点x，控制点y，终点x，终点y)
                    wavePath.quadTo(firstWaveOrigin.x + waveSpacing * index,
                            firstWaveOrigin.y + amplitude,
                            firstWaveOrigin.x + waveSpacing * 2 * i,
                            firstWaveOrigin.y);
                } else {
                    wavePath.quadTo(firstWaveOrigin.x + waveSpacing * index,
                            firstWaveOrigin.y - amplitude,
                            firstWaveOrigin.x + waveSpacing * 2 * i,
                            firstWaveOrigin.y);
                }
                index += 2;
            }
            //将两个点连线 与两个X轴的点进行连接，形成一个封闭的图形，供我们填充
            wavePath.lineTo(size, height);
            // Runs along the bottom edge and back to the start, so everything under the wave line
            // is filled.
            wavePath.lineTo(firstWaveOrigin.x, height);
            wavePath.lineTo(firstWaveOrigin.x, firstWaveOrigin.y + 30);
            wavePath.close();

            canvas.drawPath(wavePath, firstWavePaint);
            // Then x advances 22 px per frame (90 / 4 in int) from −360 to −8. The next step would
            // reach 14, so x jumps back to −360.
            wavePath.reset();
            //每次刷新向右平移，到头后回到起点
            firstWaveOrigin.x = firstWaveOrigin.x + firstWaveSpeed >= 0 ? -waveSpacing * 4 : firstWaveOrigin.x + firstWaveSpeed;
        }

        {
            // Starts 30 px above the base, the reverse of the first wave. Its origin later steps
            // 45 px per frame from −720 to −45 and then returns to −720.
            secondWavePath.moveTo(secondWaveOrigin.x, secondWaveOrigin.y - 30);
            int index = 1;
            for (int i = 1; i <= 8; i++) {
                // 二次贝塞尔曲线
                if (i % 2 == 0) {
                    //quadTo(控制点x，控制点y，终点x，终点y)
                    secondWavePath.quadTo(secondWaveOrigin.x + waveSpacing * index,
                            secondWaveOrigin.y + secondAmplitude,
                            secondWaveOrigin.x + waveSpacing * 2 * i,
                            secondWaveOrigin.y);
                } else {
                    secondWavePath.quadTo(secondWaveOrigin.x + waveSpacing * index,
                            secondWaveOrigin.y - secondAmplitude,
                            secondWaveOrigin.x + waveSpacing * 2 * i,
                            secondWaveOrigin.y);
                }
                index += 2;
            }
            //将两个点连线 与两个X轴的点进行连接，形成一个封闭的图形，供我们填充
            secondWavePath.lineTo(size, height);
            secondWavePath.lineTo(secondWaveOrigin.x, height);
            secondWavePath.lineTo(secondWaveOrigin.x, secondWaveOrigin.y - 30);

            secondWavePath.close();
            canvas.drawPath(secondWavePath, secondWavePaint);

            secondWavePath.reset();
            //每次刷新向右平移，到头后回到起点
            secondWaveOrigin.x = secondWaveOrigin.x + secondWaveSpeed >= 0 ? -secondWaveSpacing * 4 : secondWaveOrigin.x + secondWaveSpeed;
        }
    }

    private int spToPx(int sp) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, dm);
    }

    /**
     * 出现尺寸适配问题,使用wrap_content和match_parent属性的时候，控件都在全屏
     *
     * @param defaultSize  默认的View大小
     * @param measureSpec 父控件传来的参考的值
     * @return
     */
    private int measureSize(int defaultSize, int measureSpec) {
        // 具体的值
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        //控件的实际大小
        int realSize;
        // AT_MOST and EXACTLY both return the parent's size, so wrap_content fills the space on
        // offer. Only UNSPECIFIED falls back to defaultSize.
        if (mode == MeasureSpec.AT_MOST
                || mode == MeasureSpec.EXACTLY) {
            realSize = size;
        } else {
            realSize = defaultSize;
        }
        return realSize;
    }

    /**
     * Both text paints use 25sp, so drawProgressText can read font metrics from lowTextPaint for
     * either one.
     */
    private void initPaints(Context context) {
        wavePath = new Path();
        secondWavePath = new Path();

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);

        firstWavePaint = new Paint();
        firstWavePaint.setAntiAlias(true);
        firstWavePaint.setStyle(Paint.Style.FILL);
        firstWavePaint.setColor(ContextCompat.getColor(getContext(),R.color.progress_color_law));

        secondWavePaint = new Paint();
        secondWavePaint.setAntiAlias(true);
        secondWavePaint.setStyle(Paint.Style.FILL);
        secondWavePaint.setColor(ContextCompat.getColor(getContext(),R.color.progress_color));

        lowTextPaint = new Paint();
        lowTextPaint.setAntiAlias(true);

        lowTextPaint.setTextSize(
                spToPx(25)
        );
        lowTextPaint.setColor(ContextCompat.getColor(getContext(),R.color.progress_color));


        highTextPaint = new Paint();
        highTextPaint.setAntiAlias(true);
        highTextPaint.setTextSize(
                spToPx(25)
        );
        highTextPaint.setColor(Color.WHITE);
    }

    /**文字的颜色要根据进度的高低来进行改变*/
    private void drawProgressText(Canvas canvas) {
        /**
         * 进度低于50时用主题色绘制
         * 否则显示白色
         */

        Rect rect = new Rect(0, 0, size, height);
        Paint.FontMetricsInt fontMetricsInt = lowTextPaint.getFontMetricsInt();
        // Centres the font's top-to-bottom box vertically. For example, a rect of 0..400 with top
        // −70 and bottom 18 gives (400 + 70 − 18) / 2 = 226.
        int baseline = (rect.bottom + rect.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
        lowTextPaint.setTextAlign(Paint.Align.CENTER);
        highTextPaint.setTextAlign(Paint.Align.CENTER);
        if (progress < 50) {
            canvas.drawText(progress + "%", rect.centerX(), baseline, lowTextPaint);
        } else {
            canvas.drawText(progress + "%", rect.centerX(), baseline, highTextPaint);
        }
    }



    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //设置 一个点的宽度边距
        setPadding(20, 20, 20, 20);

        //设置裁剪区域
        clipToCircle(canvas);
        // Uses the width for both x and y, which matches clipToCircle's centre because onMeasure
        // makes the view square.
        int center = getWidth() / 2;
        // With size 400, the white 2 px ring has radius 195 and the coloured 5 px ring 198. The
        // waves are drawn after the rings and cover them where the waves are filled.
        int innerCircleRadius = (size - 10) / 2;
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStrokeWidth(2);
        //这里是为了画两个圈圈，简单的达到一个有边框的效果
        canvas.drawCircle(center, center, innerCircleRadius, ringPaint);
        // 再画一个圈
        ringPaint.setColor(ContextCompat.getColor(getContext(), R.color.progress_color));
        ringPaint.setStrokeWidth(5);
        canvas.drawCircle(center, center, innerCircleRadius + 1 + 2, ringPaint);

        //画两条弧线
        drawWaves(canvas);
        //画文字
        drawProgressText(canvas);

        //如果正在执行动画
        if (animating) {
            //动画一个个+1执行的
            if (progress >= 100) {
                // The flag is cleared first, so the listener fires once and progress is held at
                // 100.
                animating = false;
                progress = 100;
                finishListener.onFinish();
            } else {
                // One step per frame, about every 200 ms, so a run from 0 to 100 takes roughly 20
                // s.
                progress += 1;
            }
        }
        // This repeating redraw is what moves the waves. An extra draw moves the one pending
        // redraw back instead of starting a second chain.
        removeCallbacks(redraw);
        postDelayed(redraw, refreshDelay);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //默认的大小
        int defaultSize = 400;
        //获取实际的尺寸
        int realWidth = measureSize(defaultSize, widthMeasureSpec);
        int realHeight = measureSize(defaultSize, heightMeasureSpec);
        //这里为View设置一个内切圆
        size = realWidth;
        height = realHeight;

        // The view becomes a square of the smaller side: AT_MOST 1080 × 600 gives 600 × 600, and
        // UNSPECIFIED on both sides gives 400 × 400. Each measure pass also recreates both wave
        // origins, restarting their drift.
        size =  Math.min(size, height);
        height = Math.min(size, height);

        //保存最终的宽高
        setMeasuredDimension(size, height);

        //圆弧的初始位置
        //大弧线初始坐标
        firstWaveOrigin = new Point(-waveSpacing * 4, 0);
        //小弧线初始坐标
        secondWaveOrigin = new Point(-secondWaveSpacing * 4, 0);
    }

    /**
     * 设置一个结束的回调
     *
     * @param onFinishListener
     */
    public void setOnFinishListener(OnFinishListener onFinishListener) {
        finishListener = onFinishListener;
    }

    /**
     * 设置进度
     *
     * @param progress [0,100]
     *
     */
    public void setProgress(int progress) {
        //检测进度
        if (progress > 100 || progress < 0) {
            // Values outside 0..100 throw rather than being clamped, so −1 or 101 fails here.
            throw new RuntimeException(getClass().getName() + "请设置[0,100]之间的值");
        }
        // Only stores the value and invalidates. The self-posted redraw from onDraw keeps running
        // either way.
        this.progress = progress;
        invalidate();
    }

    /**
     * 用于带一个动画效果的变化进度
     * @param target 目标进度
     * @param duration 动画时长
     */
    public void setProgress(int target, int duration) {
        //检测进度
        if (target > 100 || target < 0) {
            throw new RuntimeException(getClass().getName() + "请设置[0,100]之间的值");
        }
        // Animates linearly from the current progress to target over duration ms. Each step goes
        // through setProgress(int), so every animated value meets the 0..100 check.
        ValueAnimator valueAnim = ValueAnimator.ofInt(progress, target);
        valueAnim.setDuration(duration);
        valueAnim.setTarget(progress);
        //匀速变化
        valueAnim.setInterpolator(new LinearInterpolator());
        valueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                setProgress(value);
            }
        });

        // ValueAnimator needs a thread with a Looper, and the update listener's setProgress calls
        // invalidate, so this is started from the UI thread.
        valueAnim.start();

    }


}
