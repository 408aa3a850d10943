/*
 * Attaches debounced click listeners to the two protocol rows that forward to
 * ProtocolActivity.onViewClicked, and detaches them on unbind.
 */
package com.wx.mayifenqi.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wx.mayifenqi.R;

public class ProtocolActivity_ViewBinding implements Unbinder {
    private ProtocolActivity target;

    /**
     * The views are kept so that unbind can remove their listeners.
     */
    private View protocol1View;
    private View protocol2View;

    public ProtocolActivity_ViewBinding(final ProtocolActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.rl_protocol1, "method 'onViewClicked'");
        protocol1View = view;
        // ButterKnife's DebouncingOnClickListener drops clicks that arrive right after another
        // one, so a double tap opens only one web page.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_protocol2, "method 'onViewClicked'");
        protocol2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Unbinding twice throws, because target is set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listeners stops later clicks from reaching a destroyed activity.
        protocol1View.setOnClickListener(null);
        protocol1View = null;
        protocol2View.setOnClickListener(null);
        protocol2View = null;
    }

}
