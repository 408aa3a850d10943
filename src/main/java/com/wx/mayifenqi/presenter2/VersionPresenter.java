/*
 * Serves a SettingView with three MobileApi requests: fetching the app version, submitting
 * feedback and cancelling the account. Each callback toasts the failure message, or casts the
 * success result and passes it to a view method named for the request. The attached view must
 * therefore implement SettingView.
 */
package com.wx.mayifenqi.presenter2;

import com.andy.fast.enums.ToastMode;
import com.andy.fast.model.base.IModel;
import com.andy.fast.presenter.base.BasePresenter;
import com.wx.mayifenqi.bean.StringResult;
import com.wx.mayifenqi.bean.VersionResult;
import com.wx.mayifenqi.api.MobileApi;
import com.wx.mayifenqi.api.MobileApiImpl;
import com.wx.mayifenqi.view.app.SettingView;

import java.util.Map;

public class VersionPresenter extends BasePresenter
{
	public void requestVersion(Map<String, Object> map)
	{
		((MobileApi) model).getAppVersion(map, new IModel.CallBackListener() {
			@Override
			public void onFailure(String msg) {
				((SettingView) mView).showToast(ToastMode.SHORT, msg);
			}

			@Override
			public void onSuccess(Object result) {
				handleResult((VersionResult) result);
			}

			public void handleResult(VersionResult result)
			{
				((SettingView) mView).onVersionResult(result);
			}
		});
	}

	/**
	 * Mind the argument order: the body map comes first and the header map second, and both reach
	 * submitFeedback in that order, so callers must not swap them.
	 */
	public void requestFeedback(Map<String, Object> map, Map<String, Object> header)
	{
		((MobileApi) model).submitFeedback(map, header, new IModel.CallBackListener() {
			@Override
			public void onFailure(String msg) {
				((SettingView) mView).showToast(ToastMode.SHORT, msg);
			}

			@Override
			public void onSuccess(Object result) {
				handleResult((StringResult) result);
			}

			public void handleResult(StringResult result)
			{
				((SettingView) mView).onFeedbackResult(result);
			}
		});
	}

	public void requestCancelAccount(Map<String, Object> map)
	{
		((MobileApi) model).cancelAccount(map, new IModel.CallBackListener() {
			@Override
			public void onFailure(String msg) {
				((SettingView) mView).showToast(ToastMode.SHORT, msg);
			}

			@Override
			public void onSuccess(Object result) {
				handleResult((StringResult) result);
			}

			public void handleResult(StringResult result)
			{
				((SettingView) mView).onUnregisterResult(result);
			}
		});
	}

	/**
	 * Every request casts model to MobileApi, so an override must still return one.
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
