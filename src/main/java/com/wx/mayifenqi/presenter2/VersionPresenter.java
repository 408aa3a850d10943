package com.wx.mayifenqi.presenter2;

import com.andy.fast.enums.ToastMode;
import com.andy.fast.model.base.IModel;
import com.andy.fast.presenter.base.BasePresenter;
import com.wx.mayifenqi.bean.StringResult;
import com.wx.mayifenqi.bean.VersionResult;
import com.wx.mayifenqi.api.MobileApi;
import com.wx.mayifenqi.api.MobileApiImpl;
import com.wx.mayifenqi.view.contract.SettingView;

import java.util.Map;

public class VersionPresenter extends BasePresenter
{
	public void requestVersion(Map<String, String> map)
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
				((SettingView) mView).showResult(result);
			}
		});
	}

	public void requestUpdate(Map<String, String> header, Map<String, String> map)
	{
		((MobileApi) model).submitFeedback(header,map, new IModel.CallBackListener() {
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
				((SettingView) mView).showResult(result);
			}
		});
	}

	public void requestStringResult(Map<String, String> map)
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
				((SettingView) mView).showCancelResult(result);
			}
		});
	}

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
