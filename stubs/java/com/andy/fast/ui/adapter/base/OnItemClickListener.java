// Stand-in for com.andy.fast (library not served): click callback for a list item.
package com.andy.fast.ui.adapter.base;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View view, T item, int position, Object... arguments);
}
