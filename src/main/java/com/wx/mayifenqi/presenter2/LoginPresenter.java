/*
 * Runs the login flow against MobileApi for a LoginView: checking the user, sending a verification
 * code, logging in and submitting an access record. Each request builds a callback that toasts the
 * failure message and, on success, casts the result to its expected type. Three of the requests
 * forward that result to the view's showResult, so showResult is called with a BooleanResult, a
 * VerifyCodeResult or a LoginResult depending on the request. The requests are independent, and
 * the class keeps no state between them.
 */
package com.wx.mayifenqi.presenter2;

import com.andy.fast.enums.ToastMode;
import com.andy.fast.model.base.IModel;
import com.andy.fast.presenter.base.BasePresenter;
import com.wx.mayifenqi.bean.BooleanResult;
import com.wx.mayifenqi.bean.LoginResult;
import com.wx.mayifenqi.bean.StringResult;
import com.wx.mayifenqi.bean.VerifyCodeResult;
import com.wx.mayifenqi.api.MobileApi;
import com.wx.mayifenqi.api.MobileApiImpl;
import com.wx.mayifenqi.view.contract.LoginView;

import java.util.Map;

public class LoginPresenter extends BasePresenter
{

	public void requestCheck(Map<String, String> map)
	{
		((MobileApi) model).checkUserExtend(map, new IModel.CallBackListener() {
			@Override
			public void onFailure(String msg) {
				((LoginView) mView).showToast(ToastMode.SHORT, msg);
			}

			@Override
			public void onSuccess(Object result) {
				handleResult((BooleanResult) result);
			}

			public void handleResult(BooleanResult result)
			{
				((LoginView) mView).showResult(result);
			}
		});
	}

	/**
	 * The header and body maps go to accessItem as given. A success result is cast to
	 * StringResult, so a reply of any other type throws ClassCastException inside onSuccess.
	 */
	public void requestSubmit(Map<String, String> header, Map<String, String> map)
	{
		((MobileApi) model).accessItem(header, map, new IModel.CallBackListener() {
			@Override
			public void onFailure(String msg) {
				((LoginView) mView).showToast(ToastMode.SHORT, msg);
			}

			@Override
			public void onSuccess(Object result) {
				handleResult((StringResult) result);
			}

			public void handleResult(StringResult result)
			{
			}
		});
	}

	public void requestVerifyCode(Map<String, String> map)
	{
		((MobileApi) model).sendVerifyCode(map, new IModel.CallBackListener() {
			@Override
			public void onFailure(String msg) {
				((LoginView) mView).showToast(ToastMode.SHORT, msg);
			}

			@Override
			public void onSuccess(Object result) {
				handleResult((VerifyCodeResult) result);
			}

			public void handleResult(VerifyCodeResult result)
			{
				((LoginView) mView).showResult(result);
			}
		});
	}

	public void requestLogin(Map<String, String> map)
	{
		((MobileApi) model).login(map, new IModel.CallBackListener() {
			@Override
			public void onFailure(String msg) {
				((LoginView) mView).showToast(ToastMode.SHORT, msg);
			}

			@Override
			public void onSuccess(Object result) {
				handleResult((LoginResult) result);
			}

			public void handleResult(LoginResult result)
			{
				((LoginView) mView).showResult(result);
			}
		});
	}

	/**
	 * Every request casts model to MobileApi, so an override must return one.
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
