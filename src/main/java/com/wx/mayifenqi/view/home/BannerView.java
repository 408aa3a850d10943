/*
 * Callbacks through which the home screen receives banner results, home banner results, and loan
 * list results.
 */
package com.wx.mayifenqi.view.home;

import com.andy.fast.view.IView;
import com.wx.mayifenqi.bean.BannerResult;
import com.wx.mayifenqi.bean.HomeBannerResult;
import com.wx.mayifenqi.bean.LoanResult;

public interface BannerView extends IView {

    void onBannerResult(BannerResult res);

    void onHomeBannerResult(HomeBannerResult res);

    void onLoanResult(LoanResult res);
}
