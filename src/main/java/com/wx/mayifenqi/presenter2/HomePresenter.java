/*
 * Drives a MarketView with four independent MobileApi requests: loan help items, app info,
 * channels and allowed cities. Each request passes an anonymous callback that toasts the failure
 * message, or casts the success result to the type the matching view method expects and forwards
 * it. The requests share no state beyond the model and the view, so they may be issued in any
 * order, and their replies arrive in whatever order the API delivers them.
 */
package com.wx.mayifenqi.presenter2;

import com.andy.fast.enums.ToastMode;
import com.andy.fast.model.base.IModel;
import com.andy.fast.presenter.base.BasePresenter;
import com.wx.mayifenqi.bean.BaseResult;
import com.wx.mayifenqi.bean.CityResult;
import com.wx.mayifenqi.bean.LoanBean;
import com.wx.mayifenqi.bean.StringResult;
import com.wx.mayifenqi.bean.SysInfoResult;
import com.wx.mayifenqi.api.MobileApi;
import com.wx.mayifenqi.api.MobileApiImpl;
import com.wx.mayifenqi.view.app.MarketView;

import java.util.Map;

public class HomePresenter extends BasePresenter
{
	public void requestLoan()
	{
		((MobileApi) model).getLoanHelpItems(new IModel.CallBackListener() {
			@Override
			public void onFailure(String msg) {
				((MarketView) mView).showToast(ToastMode.SHORT, msg);
			}

			@Override
			public void onSuccess(Object result) {
				// The cast to BaseResult<LoanBean> is unchecked because generics are erased; only
				// the BaseResult type itself is verified at this point.
				handleResult((BaseResult<LoanBean>) result);
			}

			public void handleResult(BaseResult<LoanBean> result)
			{
				((MarketView) mView).onLoanResult(result);
			}
		});
	}

	public void requestSysInfo(Map<String, Object> map)
	{
		((MobileApi) model).getAppInfo(map, new IModel.CallBackListener() {
			@Override
			public void onFailure(String msg) {
				((MarketView) mView).showToast(ToastMode.SHORT, msg);
			}

			@Override
			public void onSuccess(Object result) {
				handleResult((SysInfoResult) result);
			}

			public void handleResult(SysInfoResult result)
			{
				((MarketView) mView).onSysInfoResult(result);
			}
		});
	}

	public void requestChannels(Map<String, Object> map)
	{
		((MobileApi) model).getChannels(map, new IModel.CallBackListener() {
			@Override
			public void onFailure(String msg) {
				((MarketView) mView).showToast(ToastMode.SHORT, msg);
			}

			@Override
			public void onSuccess(Object result) {
				handleResult((StringResult) result);
			}

			public void handleResult(StringResult result)
			{
				((MarketView) mView).onStringResult(result);
			}
		});
	}

	public void requestCity()
	{
		((MobileApi) model).getAllowedCities(new IModel.CallBackListener() {
			@Override
			public void onFailure(String msg) {
				((MarketView) mView).showToast(ToastMode.SHORT, msg);
			}

			@Override
			public void onSuccess(Object result) {
				handleResult((CityResult) result);
			}

			public void handleResult(CityResult result)
			{
				((MarketView) mView).onCityResult(result);
			}
		});
	}

	/**
	 * Every request casts model to MobileApi, so an override must still return a MobileApi.
	 */
	protected MobileApi createModel()
	{
		return new MobileApiImpl();
	}

	@Override
	protected IModel initModelImpl()
	{
		return createModel();
	}

}
