// Stand-in for com.andy.fast (library not served): holds the context and items of a simple adapter.
package com.andy.fast.ui.adapter.base;

import android.content.Context;

import java.util.List;

public class BaseInfoAdapter<T> {
    protected Context context;
    protected List<T> data;

    public BaseInfoAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }
}
