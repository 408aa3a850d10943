/*
 * Asks MobileApi for the app configuration and forwards the answer to a WelcomeView. On success
 * the result is cast to ConfigResult and passed to showResult; on failure the message is shown as
 * a short toast. The attached view must implement WelcomeView, or the cast in either callback
 * fails.
 */
package com.wx.mayifenqi.presenter2;

import com.andy.fast.enums.ToastMode;
import com.andy.fast.model.base.IModel;
import com.andy.fast.presenter.base.BasePresenter;
import com.wx.mayifenqi.bean.ConfigResult;
import com.wx.mayifenqi.api.MobileApi;
import com.wx.mayifenqi.api.MobileApiImpl;
import com.wx.mayifenqi.view.contract.WelcomeView;

import java.util.Map;

public class ConfigPresenter extends BasePresenter
{
	public void requestConfig(Map<String, String> map)
	{
		((MobileApi) model).getAppConfig(map, new IModel.CallBackListener() {
			@Override
			public void onFailure(String msg) {
				((WelcomeView) mView).showToast(ToastMode.SHORT, msg);
			}

			@Override
			public void onSuccess(Object result) {
				handleResult((ConfigResult) result);
			}

			public void handleResult(ConfigResult result)
			{
				((WelcomeView) mView).showResult(result);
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
