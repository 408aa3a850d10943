// Stand-in for ConvenientBanner (library not served): a ViewPager of pages built by a holder creator,
// a row of indicator dots and timed page turning.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub's banner does not react to touches and can't be swiped past the last or first page,
 * unlike ConvenientBanner. ConvenientBanner stops turning when a finger goes down on it, starts
 * turning again when the finger is lifted, and by default loops its pages when swiped.
 */
public class ConvenientBanner<T> extends RelativeLayout {
    public enum PageIndicatorAlign { ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL }

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> datas = new ArrayList<T>();
    private int[] indicatorIds;
    private long turningTime;
    private long nextTurnAt;
    private boolean turning;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (!turning) {
                return;
            }
            int count = datas.size();
            if (count > 0) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            scheduleTurn(nextTurnAt + turningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConvenientBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(8);
        indicator.setPadding(pad, pad, pad, pad);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setPageIndicatorAlign(PageIndicatorAlign.CENTER_HORIZONTAL);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    /** Replaces the pages: one page per item, inflated from creator.getLayoutId() and bound by its holder. */
    public ConvenientBanner setPages(final CBViewHolderCreator creator, List<T> items) {
        datas.clear();
        if (items != null) {
            datas.addAll(items);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(ViewGroup container, int position) {
                View page = LayoutInflater.from(container.getContext())
                        .inflate(creator.getLayoutId(), container, false);
                Holder<T> holder = creator.createHolder(page);
                holder.updateUI(datas.get(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setCurrentItem(0, false);
        buildIndicator();
        return this;
    }

    public ConvenientBanner setPointViewVisible(boolean visible) {
        indicator.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /** ids[0]: dot of the other pages, ids[1]: dot of the current page. */
    public ConvenientBanner setPageIndicator(int[] drawableResIds) {
        indicatorIds = drawableResIds;
        buildIndicator();
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.removeRule(ALIGN_PARENT_LEFT);
        lp.removeRule(ALIGN_PARENT_RIGHT);
        lp.removeRule(CENTER_HORIZONTAL);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        switch (align) {
            case ALIGN_PARENT_LEFT:
                lp.addRule(ALIGN_PARENT_LEFT);
                break;
            case ALIGN_PARENT_RIGHT:
                lp.addRule(ALIGN_PARENT_RIGHT);
                break;
            default:
                lp.addRule(CENTER_HORIZONTAL);
                break;
        }
        indicator.setLayoutParams(lp);
        return this;
    }

    /** Moves to the next page every ms milliseconds, wrapping to the first. */
    public ConvenientBanner startTurning(long ms) {
        stopTurning();
        turningTime = ms;
        turning = true;
        scheduleTurn(SystemClock.uptimeMillis() + ms);
        return this;
    }

    public void stopTurning() {
        turning = false;
        handler.removeCallbacks(turnTask);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            handler.removeCallbacks(turnTask);
            scheduleTurn(SystemClock.uptimeMillis() + turningTime);
        }
    }

    // Fixed rate: each turn is due turningTime after the previous one was due.
    private void scheduleTurn(long at) {
        nextTurnAt = at;
        handler.postAtTime(turnTask, at);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Keeps the turning state; only the pending tick is dropped until attached again.
        handler.removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    private void buildIndicator() {
        indicator.removeAllViews();
        if (indicatorIds == null || indicatorIds.length < 2) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            indicator.addView(dot, lp);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        if (indicatorIds == null || indicatorIds.length < 2) {
            return;
        }
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ((ImageView) indicator.getChildAt(i)).setImageResource(indicatorIds[i == current ? 1 : 0]);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
