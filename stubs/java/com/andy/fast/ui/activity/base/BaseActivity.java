// Stand-in for com.andy.fast (library not served): base MVP activity. Applies status-bar and
// secure-window flags, binds ButterKnife, shows the title passed by IntentUtil and wires the presenter.
package com.andy.fast.ui.activity.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.andy.fast.enums.ToastMode;
import com.andy.fast.presenter.base.BasePresenter;
import com.andy.fast.util.StringUtil;
import com.andy.fast.util.ToastUtil;
import com.andy.fast.view.IView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * onCreate sets the window flags first, then the layout, the ButterKnife binding, the optional
 * title and the attached presenter, and only then calls initData, so a subclass's initData can use
 * bound views and the presenter; onDestroy detaches the presenter and unbinds before calling the
 * superclass.
 */
public abstract class BaseActivity extends AppCompatActivity implements IView {
    protected Context _context;
    protected BasePresenter presenter;
    private Unbinder unbinder;

    protected abstract BasePresenter CreatePresenter();

    protected abstract int getLayout(Bundle savedInstanceState);

    protected abstract void initData();

    protected boolean isStatusBarTextColorDark() {
        return false;
    }

    protected boolean isStatusBarBackgroundTran() {
        return false;
    }

    protected boolean isNotCanCutAndRecordScreen() {
        return false;
    }

    public void onViewClicked(View view) {
    }

    @Override
    public void showToast(ToastMode mode, String msg) {
        ToastUtil.obtain().Short(this, msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _context = this;
        applyWindowFlags();
        setContentView(getLayout(savedInstanceState));
        unbinder = ButterKnife.bind(this);
        String title = getIntent() == null ? null : getIntent().getStringExtra("title");
        if (!StringUtil.isEmpty(title)) {
            setTitle(title);
        }
        presenter = CreatePresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        initData();
    }

    private void applyWindowFlags() {
        Window window = getWindow();
        View decor = window.getDecorView();
        int ui = decor.getSystemUiVisibility();
        if (isStatusBarTextColorDark()) {
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (isStatusBarBackgroundTran()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            ui |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        decor.setSystemUiVisibility(ui);
        if (isNotCanCutAndRecordScreen()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
