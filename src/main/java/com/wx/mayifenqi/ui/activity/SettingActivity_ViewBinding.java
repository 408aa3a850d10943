/*
 * Binds SettingActivity's settings list and a debounced click listener on the logout button, and
 * clears both on unbind.
 */
package com.wx.mayifenqi.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wx.mayifenqi.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    private View logoutView;

    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // Throws if rv_setting is missing or is not a RecyclerView.
        target.rv_setting = Utils.findRequiredViewAsType(source, R.id.rv_setting, "field 'rv_setting'", RecyclerView.class);

        view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onViewClicked'");
        logoutView = view;
        // The debounced listener forwards to onViewClicked, which logs out only for btn_logout.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind throws, because target was set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_setting = null;

        // Removing the listener keeps later taps from reaching the released activity.
        logoutView.setOnClickListener(null);
        logoutView = null;
    }

}
