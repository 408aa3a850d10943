/*
 * Sends a record request through MobileApi.accessItem and reports only failures, as a short toast
 * on the attached view. createModel supplies a MobileApiImpl, which initModelImpl hands to the
 * base presenter.
 */
package com.wx.mayifenqi.presenter2;

import com.andy.fast.enums.ToastMode;
import com.andy.fast.model.base.IModel;
import com.andy.fast.presenter.base.BasePresenter;
import com.wx.mayifenqi.api.MobileApi;
import com.wx.mayifenqi.api.MobileApiImpl;

import java.util.Map;

public class AppPresenter extends BasePresenter
{
	/**
	 * Records that the user opened a loan; only a failure is shown.
	 */
	public void recordClick(Map<String, Object> header, Map<String, Object> map)
	{
		((MobileApi) model).accessItem(header, map, new IModel.CallBackListener() {
			@Override
			public void onFailure(String msg) {
				mView.showToast(ToastMode.SHORT, msg);
			}

			@Override
			public void onSuccess(Object result) {
			}
		});
	}

	/**
	 * recordClick casts model to MobileApi, so an override of this factory must still return a
	 * MobileApi.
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
