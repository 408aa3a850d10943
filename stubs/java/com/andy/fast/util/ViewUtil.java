// Stand-in for com.andy.fast (library not served): sets up RecyclerViews as spaced lists or grids.
package com.andy.fast.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andy.fast.widget.MarginDecoration;

public class ViewUtil {

    public enum Model {
        VERTICAL, HORIZONTAL
    }

    private ViewUtil() {
    }

    /** Linear list in the given orientation with {@code space} dp between neighbouring items. */
    public static void initList(Context context, RecyclerView rv, Model model, int space) {
        final boolean vertical = model != Model.HORIZONTAL;
        rv.setLayoutManager(new LinearLayoutManager(context,
                vertical ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false));
        final int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, space,
                context.getResources().getDisplayMetrics()));
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int gap = position > 0 ? px : 0;
                if (vertical) {
                    outRect.set(0, gap, 0, 0);
                } else {
                    outRect.set(gap, 0, 0, 0);
                }
            }
        });
    }

    public static void initGrid(Context context, RecyclerView rv, int spanCount, int marginDimenRes) {
        rv.setLayoutManager(new GridLayoutManager(context, spanCount));
        rv.addItemDecoration(new MarginDecoration(context, marginDimenRes));
    }
}
