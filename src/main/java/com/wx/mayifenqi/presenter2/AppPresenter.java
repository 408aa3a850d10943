package com.wx.mayifenqi.presenter2;

import com.andy.fast.model.base.IModel;
import com.andy.fast.presenter.base.BasePresenter;
import com.wx.mayifenqi.api.MobileApi;
import com.wx.mayifenqi.api.MobileApiImpl;

public class AppPresenter extends BasePresenter
{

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
