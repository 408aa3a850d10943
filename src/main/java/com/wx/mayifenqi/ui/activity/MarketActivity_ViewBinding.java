/*
 * Binds MarketActivity's pager and bottom navigation fields from the inflated view, and clears
 * both on unbind.
 */
package com.wx.mayifenqi.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andy.fast.widget.MyViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.wx.mayifenqi.R;

public class MarketActivity_ViewBinding implements Unbinder{
    private MarketActivity target;

    public MarketActivity_ViewBinding(MarketActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type.
        target.vp_main = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vp_main'", MyViewPager.class);
        target.bottom_navigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottom_navigation'", BottomNavigationView.class);
    }

    @Override
    public void unbind() {
        MarketActivity target = this.target;
        // A second unbind call throws, because target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vp_main = null;
        target.bottom_navigation = null;
    }
}
