/*
 * Binds the annotated fields of MarketHomeFragment to views found under the given source view,
 * wires the two click targets to onViewClicked, and undoes all of it in unbind. The constructor
 * must run on the inflated layout before the fragment uses any of those fields. unbind can succeed
 * only once, since it clears target and throws on a second call.
 */
package com.wx.mayifenqi.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andy.fast.widget.MyNestedScrollView;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.superluo.textbannerlibrary.TextBannerView;
import com.wx.mayifenqi.R;

public class MarketHomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private MarketHomeFragment target;

  /**
   * Kept only so that unbind can remove the listener set on it.
   */
  private View noticeView;

  private View loanView;

  public MarketHomeFragment_ViewBinding(final MarketHomeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of the wrong type throws here at bind time
    // instead of leaving the field null.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.myScrollView = Utils.findRequiredViewAsType(source, R.id.myScrollView, "field 'myScrollView'", MyNestedScrollView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ConvenientBanner.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tv_banner = Utils.findRequiredViewAsType(source, R.id.tv_banner, "field 'tv_banner'", TextBannerView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
    target.ll_zhulidai = Utils.findRequiredViewAsType(source, R.id.ll_zhulidai, "field 'll_zhulidai'", LinearLayout.class);
    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_limit = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'tv_limit'", TextView.class);
    target.tv_rate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tv_rate'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.ll_view = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'll_view'", LinearLayout.class);
    target.tv_info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tv_info'", TextView.class);
    // The description string only names the method in the error raised if rl_notice is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.rl_notice, "method 'onViewClicked'");
    noticeView = view;
    // DebouncingOnClickListener ignores taps that come right after an earlier one, so a quick
    // double tap does not fire onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_loan, "method 'onViewClicked'");
    loanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MarketHomeFragment target = this.target;
    // Checked before anything is cleared, so a repeated unbind fails at once and clears nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;
    target.myScrollView = null;
    target.banner = null;
    target.recyclerView = null;
    target.tv_banner = null;
    target.tv_title = null;
    target.tv_location = null;
    target.ll_zhulidai = null;
    target.iv_pic = null;
    target.tv_name = null;
    target.tv_limit = null;
    target.tv_rate = null;
    target.tv_time = null;
    target.ll_view = null;
    target.tv_info = null;

    // The anonymous listeners hold the final target, so they are removed to stop these views from
    // keeping the fragment reachable.
    noticeView.setOnClickListener(null);
    noticeView = null;
    loanView.setOnClickListener(null);
    loanView = null;
  }
}
