// Stand-in for com.andy.fast (library not served): holder that builds its own view from getLayout()
// and binds ButterKnife onto itself.
package com.andy.fast.ui.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseInfoViewHolder {

    public BaseInfoViewHolder() {
    }

    public abstract int getLayout();

    public abstract void initData(Context context, Object mViewData, int position);

    public View createView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(getLayout(), parent, false);
        ButterKnife.bind(this, view);
        return view;
    }
}
