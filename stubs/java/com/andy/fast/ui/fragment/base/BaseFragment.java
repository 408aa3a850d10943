// Stand-in for com.andy.fast (library not served): base MVP fragment. Inflates the layout, binds
// ButterKnife, wires the presenter and keeps a callback to a host activity that implements
// FragmentCallBack.
package com.andy.fast.ui.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.andy.fast.enums.ToastMode;
import com.andy.fast.presenter.base.BasePresenter;
import com.andy.fast.util.ToastUtil;
import com.andy.fast.view.IView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment<V extends IView, P extends BasePresenter> extends Fragment implements IView {
    protected Context _context;
    protected P presenter;
    protected int page = 1;
    protected FragmentCallBack mCallBack;
    private Unbinder unbinder;

    /** Lets a fragment hand results back to its host activity. */
    public interface FragmentCallBack {
        void setResult(Object... objects);
    }

    protected abstract P CreatePresenter();

    protected abstract int getLayout(Bundle savedInstanceState);

    protected abstract void initData();

    protected void initView(View view) {
    }

    public void onViewClicked(View view) {
    }

    @Override
    public void showToast(ToastMode mode, String msg) {
        ToastUtil.obtain().Short(_context, msg);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _context = context;
        mCallBack = context instanceof FragmentCallBack ? (FragmentCallBack) context : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(savedInstanceState), container, false);
        unbinder = ButterKnife.bind(this, view);
        presenter = CreatePresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        initView(view);
        // a view made afresh starts its list at the first page
        page = 1;
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }
}
