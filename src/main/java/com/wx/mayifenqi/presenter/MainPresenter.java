/*
 * Presenter for a MainView that covers four calls: account cancellation, the loan list, the
 * version check and feedback. Each passes its maps to the MobileApi model, casts a success to that
 * call's result type and hands it to one MainView callback. Any failure becomes a short toast, and
 * the view is not told about it otherwise.
 */
package com.wx.mayifenqi.presenter;

import com.andy.fast.enums.ToastMode;
import com.andy.fast.model.base.IModel;
import com.wx.mayifenqi.bean.LoanResult;
import com.wx.mayifenqi.bean.StringResult;
import com.wx.mayifenqi.bean.VersionResult;
import com.wx.mayifenqi.api.MobileApi;
import com.wx.mayifenqi.presenter2.AppPresenter;
import com.wx.mayifenqi.view.main.MainView;

import java.util.Map;

public class MainPresenter extends AppPresenter
{
	/**
	 * The StringResult goes to onUnregisterResult, so the view decides what follows a successful
	 * cancellation.
	 */
	public void cancelAccount(Map<String, Object> map)
	{
		((MobileApi) model).cancelAccount(map, new IModel.CallBackListener() {
			@Override
			public void onFailure(String msg) {
				((MainView) mView).showToast(ToastMode.SHORT, msg);
			}

			@Override
			public void onSuccess(Object result) {
				handleResult((StringResult) result);
			}

			public void handleResult(StringResult result)
			{
				((MainView) mView).onUnregisterResult(result);
			}
		});
	}

	public void loadLoanList(Map<String, Object> map)
	{
		((MobileApi) model).getWebList(map, new IModel.CallBackListener() {
			@Override
			public void onFailure(String msg) {
				((MainView) mView).showToast(ToastMode.SHORT, msg);
			}

			@Override
			public void onSuccess(Object result) {
				handleResult((LoanResult) result);
			}

			public void handleResult(LoanResult result)
			{
				((MainView) mView).onLoanListResult(result);
			}
		});
	}

	/**
	 * The VersionResult reaches onVersionResult as is; no comparison with the installed version
	 * happens here.
	 */
	public void checkVersion(Map<String, Object> map)
	{
		((MobileApi) model).getAppVersion(map, new IModel.CallBackListener() {
			@Override
			public void onFailure(String msg) {
				((MainView) mView).showToast(ToastMode.SHORT, msg);
			}

			@Override
			public void onSuccess(Object result) {
				handleResult((VersionResult) result);
			}

			public void handleResult(VersionResult result)
			{
				((MainView) mView).onVersionResult(result);
			}
		});
	}

	/**
	 * This is the only call here that takes a separate header map, which goes to the model apart
	 * from the params.
	 */
	public void submitFeedback(Map<String, Object> map, Map<String, Object> header)
	{
		((MobileApi) model).submitFeedback(map, header, new IModel.CallBackListener() {
			@Override
			public void onFailure(String msg) {
				((MainView) mView).showToast(ToastMode.SHORT, msg);
			}

			@Override
			public void onSuccess(Object result) {
				handleResult((StringResult) result);
			}

			public void handleResult(StringResult result)
			{
				((MainView) mView).onFeedbackResult(result);
			}
		});
	}
}
