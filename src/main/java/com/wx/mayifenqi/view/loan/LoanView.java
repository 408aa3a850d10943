/*
 * Receives the loan list result that a loan presenter loads for its screen.
 */
package com.wx.mayifenqi.view.loan;

import com.andy.fast.view.IView;
import com.wx.mayifenqi.bean.LoanResult;

public interface LoanView extends IView {

    void handleLoanResult(LoanResult result);
}
