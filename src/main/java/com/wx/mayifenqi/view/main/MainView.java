/*
 * Callbacks for the main screen, which receives results for unregistering, loading the loan list,
 * sending feedback, and checking the version.
 */
package com.wx.mayifenqi.view.main;

import com.andy.fast.view.IView;
import com.wx.mayifenqi.bean.LoanResult;
import com.wx.mayifenqi.bean.StringResult;
import com.wx.mayifenqi.bean.VersionResult;

public interface MainView extends IView {

    void onUnregisterResult(StringResult data);

    void onLoanListResult(LoanResult data);

    void onFeedbackResult(StringResult data);

    void onVersionResult(VersionResult data);
}
