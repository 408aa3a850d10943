/*
 * Looks up each of the eight views of a loan list row in the source view and stores it in the
 * matching field of a LoanListAdapter.ViewHolder. unbind clears those fields again, and may
 * succeed only once per instance.
 */
package com.wx.mayifenqi.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wx.mayifenqi.R;

public class LoanListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LoanListAdapter.ViewHolder target;

  /**
   * Each lookup throws an IllegalStateException naming the field if the id is absent from source
   * or the view has another type, so the row layout must contain all eight ids.
   */
  public LoanListAdapter$ViewHolder_ViewBinding(LoanListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_limit = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'tv_limit'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_rate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tv_rate'", TextView.class);
    target.tv_info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tv_info'", TextView.class);
    target.tv_apply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'tv_apply'", TextView.class);
    target.ll_view = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'll_view'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LoanListAdapter.ViewHolder target = this.target;
    // target is nulled before the fields are cleared, so a second unbind call reaches this check
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_pic = null;
    target.tv_name = null;
    target.tv_limit = null;
    target.tv_time = null;
    target.tv_rate = null;
    target.tv_info = null;
    target.tv_apply = null;
    target.ll_view = null;
  }
}
