/*
 * Presenter for a BannerView with three loads. Each one passes the request map to the MobileApi
 * model, casts a success to the result type of that call and hands it to the matching view
 * callback, while a failure message becomes a short toast. loadLoanList and loadHomeBanners both
 * deliver loan lists, but from different model calls and to different view methods (onLoanResult
 * and onHomeBannerResult). The casts hold only while the model hands back exactly that result
 * type; any other type throws ClassCastException inside onSuccess.
 */
package com.wx.mayifenqi.presenter;

import com.andy.fast.enums.ToastMode;
import com.andy.fast.model.base.IModel;
import com.wx.mayifenqi.bean.BannerResult;
import com.wx.mayifenqi.bean.HomeBannerResult;
import com.wx.mayifenqi.bean.LoanResult;
import com.wx.mayifenqi.api.MobileApi;
import com.wx.mayifenqi.presenter2.AppPresenter;
import com.wx.mayifenqi.view.home.BannerView;

import java.util.Map;

public class BannerPresenter extends AppPresenter
{
	public void loadLoanList(Map<String, Object> map)
	{
		((MobileApi) model).getWebList(map, new IModel.CallBackListener() {
			@Override
			public void onFailure(String msg) {
				((BannerView) mView).showToast(ToastMode.SHORT, msg);
			}

			@Override
			public void onSuccess(Object result) {
				handleResult((LoanResult) result);
			}

			public void handleResult(LoanResult result)
			{
				((BannerView) mView).onLoanResult(result);
			}
		});
	}

	public void loadHomeBanners(Map<String, Object> map)
	{
		((MobileApi) model).getRecommendBanners(map, new IModel.CallBackListener() {
			@Override
			public void onFailure(String msg) {
				((BannerView) mView).showToast(ToastMode.SHORT, msg);
			}

			@Override
			public void onSuccess(Object result) {
				handleResult((HomeBannerResult) result);
			}

			public void handleResult(HomeBannerResult result)
			{
				((BannerView) mView).onHomeBannerResult(result);
			}
		});
	}

	/**
	 * The BannerResult's data is a list of strings, unlike the two loan lists above.
	 */
	public void loadBanners(Map<String, Object> map)
	{
		((MobileApi) model).getBanners(map, new IModel.CallBackListener() {
			@Override
			public void onFailure(String msg) {
				((BannerView) mView).showToast(ToastMode.SHORT, msg);
			}

			@Override
			public void onSuccess(Object result) {
				handleResult((BannerResult) result);
			}

			public void handleResult(BannerResult result)
			{
				((BannerView) mView).onBannerResult(result);
			}
		});
	}
}
