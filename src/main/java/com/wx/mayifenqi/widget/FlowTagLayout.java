/*
 * A ViewGroup that turns a list of beans into child views and wraps them into rows. setTags
 * rebuilds every child, choosing a view holder by the bean's class, and gives each child a click
 * handler that selects only the tapped child. onMeasure and onLayout run the same row-breaking
 * walk over the children: the first sizes the group and the second places each child.
 */
package com.wx.mayifenqi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.andy.fast.ui.adapter.base.BaseInfoViewHolder;
import com.wx.mayifenqi.bean.MoneyBean;
import com.wx.mayifenqi.bean.TimeBean;
import com.wx.mayifenqi.bean.TypeBean;
import com.wx.mayifenqi.ui.adapter.MoneyAdapter;
import com.wx.mayifenqi.ui.adapter.TimeAdapter;
import com.wx.mayifenqi.ui.adapter.TypeAdapter;

import java.util.List;

/**
 * Lays its tags out left to right, wrapping into rows. Each tag is built by the info adapter of its
 * bean; a tapped tag becomes the selected one and is reported to the listener.
 */
public class FlowTagLayout extends ViewGroup {
    /**
     * This is a raw type. Each click passes its tag as the tag's own type, so the listener's T
     * must match the type of the beans passed to setTags.
     */
    private OnTagClickListener tagClickListener;

    public interface OnTagClickListener<T> {
        void onTagClick(T data, int position);
    }

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    /**
     * Previous tags are removed first, so a second call replaces the children rather than
     * appending, and an empty list leaves no children. A bean with no matching holder throws, and
     * any tags before it stay added.
     */
    public <T> void setTags(List<T> tags) {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            final T tag = tags.get(i);
            // These are copied into finals so each click lambda keeps its own tag and index.
            final int position = i;
            BaseInfoViewHolder holder = createHolder(tag);
            final View view = holder.createView(getContext(), this);
            holder.initData(getContext(), tag, position);
            view.setOnClickListener(v -> {
                // Selection compares children by identity across all current children, so only the
                // tapped child ends up selected.
                for (int j = 0; j < getChildCount(); j++) {
                    getChildAt(j).setSelected(getChildAt(j) == v);
                }
                if (tagClickListener != null) {
                    tagClickListener.onTagClick(tag, position);
                }
            });
            addView(view);
        }
    }

    /**
     * Only TypeBean, MoneyBean, and TimeBean have holders; null or any other object reaches the
     * exception.
     */
    private static BaseInfoViewHolder createHolder(Object tag) {
        if (tag instanceof TypeBean) {
            return new TypeAdapter.ViewHolder();
        } else if (tag instanceof MoneyBean) {
            return new MoneyAdapter.ViewHolder();
        } else if (tag instanceof TimeBean) {
            return new TimeAdapter.ViewHolder();
        }
        throw new IllegalArgumentException("No tag adapter for " + tag);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width never forces a wrap. Otherwise, rows break at the offered width
        // minus the horizontal padding.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is measured against the group's own specs with no width counted as used,
            // so every child is sized as if it were alone.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The x > 0 guard puts a child wider than the row on a row of its own, with no empty
            // row before it. For example, at width 300, children of 120, 120, and 120 place two on
            // the first row (240) and the third at x 0 on the second row.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            x += w;
            widest = Math.max(widest, x);
            rowHeight = Math.max(rowHeight, h);
        }
        // The height is the top of the last row plus that row's tallest child. The width is the
        // longest row reached, not the width offered.
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This is the same wrapping walk as onMeasure, but it runs against the width actually laid
        // out.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            // Margins offset the child inside its slot, and the slot width w includes both
            // margins, so the next child starts after this one's right margin.
            int left = getPaddingLeft() + x + lp.leftMargin;
            int top = getPaddingTop() + y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    /**
     * Margin params are used throughout because onMeasure and onLayout cast every child's params
     * to MarginLayoutParams.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * When a child is added with params of another kind, this check fails and ViewGroup converts
     * them through generateLayoutParams(LayoutParams).
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
