/*
 * Finds the icon, name and container views of a menu cell in the source view and assigns them to a
 * MenuItemAdapter.ViewHolder, then clears them in unbind.
 */
package com.wx.mayifenqi.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andy.fast.widget.RectangleLayout;
import com.wx.mayifenqi.R;

public class MenuItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MenuItemAdapter.ViewHolder target;

  /**
   * A missing id or a view of another type makes the lookup throw IllegalStateException, so the
   * cell layout needs all three.
   */
  public MenuItemAdapter$ViewHolder_ViewBinding(MenuItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.rl_view = Utils.findRequiredViewAsType(source, R.id.rl_view, "field 'rl_view'", RectangleLayout.class);
  }

  @Override
  public void unbind() {
    MenuItemAdapter.ViewHolder target = this.target;
    // Because target is nulled first, any later unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_pic = null;
    target.tv_name = null;
    target.rl_view = null;
  }
}
