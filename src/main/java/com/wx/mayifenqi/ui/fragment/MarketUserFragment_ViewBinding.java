/*
 * Fills the fragment's view fields by id from the inflated layout. It sends clicks on the phone
 * text, the logout button and the settings entry to onViewClicked through debouncing listeners.
 * The constructor needs a layout that holds every listed id. unbind reverses the work by nulling
 * the fields and removing the listeners, and it may run only once.
 */
package com.wx.mayifenqi.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wx.mayifenqi.R;

public class MarketUserFragment_ViewBinding implements Unbinder {
  private MarketUserFragment target;

  private View viewBtnLogout;

  private View viewTvPhone;

  private View viewTvSetting;

  /**
   * Each required lookup fails if its id is missing or has the wrong type, and the quoted text
   * names the field or method in the error.
   */
  public MarketUserFragment_ViewBinding(final MarketUserFragment target, View source) {
    this.target = target;

    View view;
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.rv_setting = Utils.findRequiredViewAsType(source, R.id.rv_setting, "field 'rv_setting'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'tv_phone' and method 'onViewClicked'");
    target.tv_phone = Utils.castView(view, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    viewTvPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btn_logout' and method 'onViewClicked'");
    target.btn_logout = Utils.castView(view, R.id.btn_logout, "field 'btn_logout'", Button.class);
    viewBtnLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The settings entry gets only a click listener because the fragment keeps no field for it.
    // The view is held so unbind can remove that listener.
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'onViewClicked'");
    viewTvSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MarketUserFragment target = this.target;
    // A cleared target means unbind already ran, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;
    target.rv_setting = null;
    target.recyclerView = null;
    target.tv_phone = null;
    target.btn_logout = null;

    viewTvPhone.setOnClickListener(null);
    viewTvPhone = null;
    viewBtnLogout.setOnClickListener(null);
    viewBtnLogout = null;
    viewTvSetting.setOnClickListener(null);
    viewTvSetting = null;
  }
}
