// Stand-in for com.andy.fast (library not served): presenter holding its model and the attached view.
package com.andy.fast.presenter.base;

import com.andy.fast.model.base.IModel;
import com.andy.fast.view.IView;

public abstract class BasePresenter {
    protected IModel model;
    protected IView mView;

    public BasePresenter() {
        model = initModelImpl();
    }

    protected abstract IModel initModelImpl();

    public void attachView(IView view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }
}
