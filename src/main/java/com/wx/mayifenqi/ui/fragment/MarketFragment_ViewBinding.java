/*
 * Connects MarketFragment's annotated fields and its click handler to the views in an inflated
 * layout, and later releases them. The constructor looks up each required view by id and writes it
 * into the fragment's fields. It routes the clicks of five views to onViewClicked through
 * debouncing listeners, keeping those views so unbind can remove the listeners. unbind clears the
 * fragment's fields and listeners exactly once.
 */
package com.wx.mayifenqi.ui.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wx.mayifenqi.R;
import com.wx.mayifenqi.widget.FlowTagLayout;

public class MarketFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. Set to null by unbind, which marks these bindings as cleared.
     */
    private MarketFragment target;

    /**
     * The clickable views are kept here because unbind must detach their listeners after the
     * fragment's own fields have been nulled.
     */
    private View fastView;
    private View highView;
    private View longView;
    private View highAccessView;
    private View filterView;

    public MarketFragment_ViewBinding(MarketFragment target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType fails if the id is absent or the view has another
        // type. The string names the field in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
        target.flow_layout_1 = Utils.findRequiredViewAsType(source, R.id.flow_layout_1, "field 'flow_layout_1'", FlowTagLayout.class);
        target.flow_layout_2 = Utils.findRequiredViewAsType(source, R.id.flow_layout_2, "field 'flow_layout_2'", FlowTagLayout.class);
        target.flow_layout_3 = Utils.findRequiredViewAsType(source, R.id.flow_layout_3, "field 'flow_layout_3'", FlowTagLayout.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
        target.main_right_drawer_layout = Utils.findRequiredViewAsType(source, R.id.main_right_drawer_layout, "field 'main_right_drawer_layout'", LinearLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.ib_back = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ib_back'", ImageButton.class);
        // One lookup serves both the field and the click binding. The view is found once, cast for
        // the field, and given the listener.
        View view = Utils.findRequiredView(source, R.id.tv_fast, "field 'tv_fast' and method 'onViewClicked'");
        target.tv_fast = Utils.castView(view, R.id.tv_fast, "field 'tv_fast'", TextView.class);
        fastView = view;
        // The debouncing listener ignores a repeated tap that arrives before the previous click
        // has been dispatched, so one gesture does not trigger two loads.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_high, "field 'tv_high' and method 'onViewClicked'");
        target.tv_high = Utils.castView(view, R.id.tv_high, "field 'tv_high'", TextView.class);
        highView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_long, "field 'tv_long' and method 'onViewClicked'");
        target.tv_long = Utils.castView(view, R.id.tv_long, "field 'tv_long'", TextView.class);
        longView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_high_access, "field 'tv_high_access' and method 'onViewClicked'");
        target.tv_high_access = Utils.castView(view, R.id.tv_high_access, "field 'tv_high_access'", TextView.class);
        highAccessView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The filter button has no field in the fragment, so it is only found and wired to
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.ll_shaixuan, "method 'onViewClicked'");
        filterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        MarketFragment target = this.target;
        // A second unbind call fails here instead of dereferencing views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before anything else, so any later unbind call hits the check
        // above.
        this.target = null;

        target.recyclerView = null;
        target.refresh = null;
        target.flow_layout_1 = null;
        target.flow_layout_2 = null;
        target.flow_layout_3 = null;
        target.drawerLayout = null;
        target.main_right_drawer_layout = null;
        target.tv_title = null;
        target.ib_back = null;
        target.tv_fast = null;
        target.tv_high = null;
        target.tv_long = null;
        target.tv_high_access = null;

        // Removing the listeners drops the views' references to the fragment through the click
        // callbacks.
        fastView.setOnClickListener(null);
        fastView = null;
        highView.setOnClickListener(null);
        highView = null;
        longView.setOnClickListener(null);
        longView = null;
        highAccessView.setOnClickListener(null);
        highAccessView = null;
        filterView.setOnClickListener(null);
        filterView = null;
    }
}
