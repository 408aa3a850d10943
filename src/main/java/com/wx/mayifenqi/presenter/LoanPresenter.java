/*
 * Asks the MobileApi model for the loan list with the given map and passes the resulting
 * LoanResult to the LoanView's handleLoanResult, while a failure message becomes a short toast.
 * The cast in onSuccess expects the model to deliver a LoanResult.
 */
package com.wx.mayifenqi.presenter;

import com.andy.fast.enums.ToastMode;
import com.andy.fast.model.base.IModel;
import com.wx.mayifenqi.bean.LoanResult;
import com.wx.mayifenqi.api.MobileApi;
import com.wx.mayifenqi.presenter2.AppPresenter;
import com.wx.mayifenqi.view.loan.LoanView;

import java.util.Map;

public class LoanPresenter extends AppPresenter
{
	public void loadLoans(Map<String, Object> map)
	{
		((MobileApi) model).getWebList(map, new IModel.CallBackListener() {
			@Override
			public void onFailure(String msg) {
				((LoanView) mView).showToast(ToastMode.SHORT, msg);
			}

			@Override
			public void onSuccess(Object result) {
				handleResult((LoanResult) result);
			}

			public void handleResult(LoanResult result)
			{
				((LoanView) mView).handleLoanResult(result);
			}
		});
	}
}
