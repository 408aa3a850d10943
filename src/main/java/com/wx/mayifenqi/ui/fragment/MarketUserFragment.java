/*
 * Runs the user tab: a header showing a masked phone number or a login prompt, a four-entry menu
 * grid, and a two-column loan list with pull-to-refresh and load-more. Requests go out through the
 * presenter and come back in the MainView callbacks, which fill the list, show error messages and
 * close whichever dialog started the call. The inherited page counter is shared by the refresh
 * listeners, loadLoanList and the result handlers, so it must hold the requested page until that
 * page's result arrives. onResume rereads the login state, and menu actions that need a user send
 * the visitor to login first.
 */
package com.wx.mayifenqi.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.andy.fast.enums.ToastMode;
import com.andy.fast.util.IntentUtil;
import com.andy.fast.util.PageUtil;
import com.andy.fast.util.StringUtil;
import com.andy.fast.util.ViewUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wx.mayifenqi.view.main.MainView;
import com.wx.mayifenqi.R;
import com.wx.mayifenqi.bean.LoanResult;
import com.wx.mayifenqi.bean.LoginBean;
import com.wx.mayifenqi.bean.MenuItem;
import com.wx.mayifenqi.bean.StringResult;
import com.wx.mayifenqi.bean.VersionResult;
import com.wx.mayifenqi.common.MainApplication;
import com.wx.mayifenqi.common.Constants;
import com.wx.mayifenqi.common.StoragePaths;
import com.wx.mayifenqi.presenter.MainPresenter;
import com.wx.mayifenqi.ui.activity.AboutusActivity;
import com.wx.mayifenqi.ui.activity.LoginActivity;
import com.wx.mayifenqi.ui.activity.SettingActivity;
import com.wx.mayifenqi.ui.adapter.LoanListAdapter;
import com.wx.mayifenqi.ui.adapter.MenuItemAdapter;
import com.wx.mayifenqi.util.ChannelUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketUserFragment extends TrackedFragment<MainView, MainPresenter> implements MainView {

    @BindView(R.id.refresh) SmartRefreshLayout refresh;
    @BindView(R.id.rv_setting) RecyclerView rv_setting;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.tv_phone) TextView tv_phone;
    @BindView(R.id.btn_logout) Button btn_logout;

    /**
     * Null until a successful list result builds it through createLoanAdapter.
     */
    LoanListAdapter loanAdapter;
    /**
     * The dialogs are kept in fields so the result callbacks can dismiss the dialog that sent the
     * request.
     */
    MaterialDialog logoutDialog;
    MaterialDialog feedbackDialog;

    /**
     * Builds a confirm dialog that cannot be cancelled. Close and back only dismiss it. Confirm
     * sends the cancel-account request with the user's uid and leaves the dialog open until
     * onUnregisterResult dismisses it.
     */
    private void showLogoutDialog() {
        logoutDialog = new MaterialDialog.Builder(_context)
                .customView(R.layout.dialog_info, false)
                .cancelable(false)
                .show();

        View view = logoutDialog.getCustomView();
        assert view != null;

        ((TextView) view.findViewById(R.id.tv_title)).setText("温馨提示");
        ((TextView) view.findViewById(R.id.tv_content)).setText("确认注销当前账号？");

        ImageView iv_close = view.findViewById(R.id.iv_close);
        ImageView iv_sure = view.findViewById(R.id.iv_sure);
        ImageView iv_back = view.findViewById(R.id.iv_back);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logoutDialog.dismiss();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logoutDialog.dismiss();
            }
        });

        iv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.cancelAccount(getUserParams());
            }
        });
    }

    /**
     * Sends the same keys that getPageParams builds, plus sort set to 2. page is read when the
     * call is made, so refresh and load-more only need to set the counter first.
     */
    private void loadLoanList() {
        Map<String, Object> map = new HashMap<>();
        map.put("sort", 2);
        map.put("channel", ChannelUtil.getChannel(_context));
        map.put("platform", Constants.PLATFORM);
        map.put("page", page);
        map.put("rows", StoragePaths.pageSize);
        presenter.loadLoanList(map);
    }

    /**
     * The counter shows the typed length against 255, so 12 characters shows 12/255. Confirm
     * submits only text of at least 10 characters; 9 characters shows a message and keeps the
     * dialog open.
     */
    private void showFeedbackDialog() {
        feedbackDialog = new MaterialDialog.Builder(_context)
                .customView(R.layout.dialog_feedbback, false)
                .cancelable(false)
                .show();

        View view = feedbackDialog.getCustomView();
        assert view != null;

        ((TextView) view.findViewById(R.id.tv_title)).setText("意见反馈");
        EditText text = view.findViewById(R.id.et_feedback);
        final TextView tv_count = view.findViewById(R.id.tv_count);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        ImageView iv_sure = view.findViewById(R.id.iv_sure);

        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                tv_count.setText(charSequence.length() +"/255");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feedbackDialog.dismiss();
            }
        });

        iv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (text.getText().toString().length() >= 10) {
                    submitFeedback(text.getText().toString());
                } else {
                    showToast(ToastMode.SHORT, "至少输入10个字");
                }
            }
        });
    }

    /**
     * These ids match the MenuItem ids in initData: 1 is feedback, 2 is about, 3 is cancel account
     * and 4 is the version check. Both login redirects use request code 3.
     */
    private MenuItemAdapter.ViewHolder createMenuHolder(ViewGroup parent) {
        return new MenuItemAdapter.ViewHolder(_context, R.layout.menu_item, parent, (view, item, position, extra) -> {
            // Feedback and account cancellation require a logged-in user
            switch (item.getId()) {
                case 1:
                    if(StringUtil.isEmpty(loginBean)) {
                        IntentUtil.startActivityForResult(_context, LoginActivity.class, null, "登录", 3);
                    } else {
                        showFeedbackDialog();
                    }
                    break;
                case 2:
                    IntentUtil.startActivity(_context, AboutusActivity.class, null, "关于我们");
                    break;
                case 3:
                    if(StringUtil.isEmpty(loginBean)) {
                        IntentUtil.startActivityForResult(_context, LoginActivity.class, null, "登录", 3);
                    } else {
                        showLogoutDialog();
                    }
                    break;
                case 4:
                    checkVersion();
                    break;
            }
        });
    }

    private LoanListAdapter.ViewHolder createLoanHolder(ViewGroup parent) {
        return new LoanListAdapter.ViewHolder(_context, R.layout.adapter_market_list_item_1, parent, null, presenter);
    }

    /**
     * Stores the new adapter in loanAdapter, so later pages are handed the existing adapter
     * instead of null.
     */
    private LoanListAdapter createLoanAdapter(List list) {
        loanAdapter = new LoanListAdapter(_context, list,
                this::createLoanHolder
        );
        return loanAdapter;
    }

    @Override
    protected MainPresenter CreatePresenter() {
        return new MainPresenter();
    }

    public void checkVersion() {
        presenter.checkVersion(getCommonParams());
    }

    @Override
    protected int getLayout(Bundle bundle) {
        return R.layout.fragment_user;
    }

    @Override
    protected void initData() {
        loadLoanList();

        List list = new ArrayList<>();
        list.add(new MenuItem(1, "意见反馈", R.mipmap.feedback_icon));
        list.add(new MenuItem(2, "关于我们", R.mipmap.aboutus_icon));
        list.add(new MenuItem(3, "注销账号", R.mipmap.unregister_icon));
        list.add(new MenuItem(4, "当前版本", R.mipmap.version_icon));

        // Four columns for four entries puts the whole menu in one row.
        ViewUtil.initGrid(_context, rv_setting, 4, R.dimen.margin_0);
        MenuItemAdapter adapter = new MenuItemAdapter(_context, list,
                this::createMenuHolder
        );
        rv_setting.setAdapter(adapter);

        recyclerView.setFocusable(false);
        ViewUtil.initGrid(_context, recyclerView, 2, R.dimen.item_margin);

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting page to 1 before loading makes updateRefreshState finish a refresh
                // rather than a load-more.
                page = 1;
                loadLoanList();
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is advanced before loading so the request asks for the next page;
                // onLoanListResult steps it back if that page fails.
                page++;
                loadLoanList();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the shared login state on every resume. This also refreshes the loginBean field
        // that the menu checks and that submitFeedback uses.
        loginBean = MainApplication.getLoginBean();
        if(!StringUtil.isEmpty(loginBean)) {
            // Mask the middle four digits of the phone number
            tv_phone.setText(loginBean.getPhone().substring(0, 3) + "****" + loginBean.getPhone().substring(7));
            btn_logout.setVisibility(View.VISIBLE);
        } else {
            tv_phone.setText("登录/注册");
            btn_logout.setVisibility(View.GONE);
        }
    }

    @Override
    @OnClick({R.id.btn_logout, R.id.tv_phone, R.id.tv_setting})
    public void onViewClicked(View view) {
        // This local copy shadows the field and is read fresh, so the checks below reflect the
        // current login even before onResume runs again.
        LoginBean loginBean = MainApplication.getLoginBean();
        switch (view.getId()) {
            case R.id.tv_phone:
                // Only a logged-out user is sent to login; a tap while logged in does nothing.
                if (StringUtil.isEmpty(loginBean)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", 1);
                    IntentUtil.startActivity(_context, LoginActivity.class, bundle, "登录");
                }
                break;
            case R.id.btn_logout:
                MainApplication.logout();
                // Calling onResume directly redraws the header as logged out and hides this
                // button.
                onResume();
                break;
            case R.id.tv_setting:
                if(!StringUtil.isEmpty(loginBean)) {
                    IntentUtil.startActivity(_context, SettingActivity.class, null, "设置");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", 1);
                    IntentUtil.startActivity(_context, LoginActivity.class, bundle, "登录");
                }
                break;
        }
    }

    @Override
    public void onUnregisterResult(StringResult data) {
        // Code 0 logs out locally and redraws the header, and -1 shows the server message. Any
        // other code does neither, and the dialog is closed in every case.
        switch (data.getCode()) {
            case 0:
                MainApplication.logout();
                onResume();
                break;
            case -1:
                showToast(ToastMode.SHORT, data.getMessage());
                break;
        }
        logoutDialog.dismiss();
    }

    /**
     * Picks the indicator from page alone: 1 means a pull-to-refresh and anything higher means a
     * load-more.
     */
    public void updateRefreshState() {
        if(page == 1) {
            refresh.finishRefresh();
        } else {
            refresh.finishLoadMore();
        }
    }

    @Override
    public void onLoanListResult(LoanResult data) {
        switch (data.getCode()) {
            case 0:
                List list = data.getData();
                // PageUtil receives the current page and the current adapter, plus a way to build
                // the adapter while loanAdapter is still null.
                PageUtil.page(_context, list, recyclerView, loanAdapter, page, () -> createLoanAdapter(list));
                break;
            case 999:
            case -1:
                showToast(ToastMode.SHORT, data.getMessage());
                break;
        }
        // Runs for every code, errors included, so the indicator is always finished. A failed
        // load-more gives its page back, so the next one asks for it again.
        updateRefreshState();
        if (data.getCode() != 0 && page > 1) {
            page--;
        }
    }

    public void submitFeedback(String content) {
        // Adds the uid and text to channel and platform. The uid comes from the loginBean field
        // set in onResume, and the user params are passed separately.
        Map<String,Object> map = getCommonParams();
        map.put("uid", loginBean.getUid());
        map.put("content", content);
        presenter.submitFeedback(map, getUserParams());
    }

    @Override
    public void onFeedbackResult(StringResult data) {
        // Code 0 shows a fixed confirmation and -1 shows the server message; the feedback dialog
        // is closed whatever the code.
        switch (data.getCode()) {
            case 0:
                showToast(ToastMode.SHORT, "已提交");
                break;
            case -1:
                showToast(ToastMode.SHORT, data.getMessage());
                break;
        }
        feedbackDialog.dismiss();
    }

    @Override
    public void onVersionResult(VersionResult data) {
        switch (data.getCode()) {
            case 0:
                // Code 0 hands the version data to the application's update check; -1 shows the
                // server message.
                MainApplication.checkUpdate(_context, data.getData(), true);
                break;
            case -1:
                showToast(ToastMode.SHORT, data.getMessage());
                break;
        }
    }

    /**
     * Both MainView hooks are left empty, so this screen ignores them.
     */
    @Override
    public void hideView() {

    }

    @Override
    public void loadView() {

    }
}
