/*
 * Callbacks through which a presenter hands a market screen its typed results: system info, a
 * string result, one loan, and a city result.
 */
package com.wx.mayifenqi.view.app;

import com.andy.fast.view.IView;
import com.wx.mayifenqi.bean.BaseResult;
import com.wx.mayifenqi.bean.CityResult;
import com.wx.mayifenqi.bean.LoanBean;
import com.wx.mayifenqi.bean.StringResult;
import com.wx.mayifenqi.bean.SysInfoResult;

public interface MarketView extends IView {

    void onSysInfoResult(SysInfoResult result);

    void onStringResult(StringResult result);

    void onLoanResult(BaseResult<LoanBean> result);

    void onCityResult(CityResult result);
}
