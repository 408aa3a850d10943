/*
 * Shows a two-column grid of four settings entries and a logout button, and routes each entry to
 * login, a dialog, the about screen or a version check. Feedback and account cancellation need a
 * logged-in user. Without one, LoginActivity is started for result with request code 3. Both
 * dialogs send their request through VersionPresenter, and the matching onFeedbackResult or
 * onUnregisterResult callback dismisses the dialog that made it. A code 0 version reply is passed
 * to MainApplication.checkUpdate.
 */
package com.wx.mayifenqi.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.andy.fast.enums.ToastMode;
import com.andy.fast.presenter.base.BasePresenter;
import com.andy.fast.util.IntentUtil;
import com.andy.fast.util.StringUtil;
import com.andy.fast.widget.MarginDecoration;
import com.wx.mayifenqi.view.app.SettingView;
import com.wx.mayifenqi.R;
import com.wx.mayifenqi.bean.MenuItem;
import com.wx.mayifenqi.bean.StringResult;
import com.wx.mayifenqi.bean.VersionResult;
import com.wx.mayifenqi.common.MainApplication;
import com.wx.mayifenqi.presenter2.VersionPresenter;
import com.wx.mayifenqi.ui.adapter.MenuItemAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SettingActivity extends BaseBussActivity implements SettingView {
    @BindView(R.id.rv_setting)
    RecyclerView rv_setting;

    /**
     * Hold the most recently shown dialogs so that the result callbacks can dismiss them.
     */
    MaterialDialog feedbackDialog;
    MaterialDialog infoDialog;

    /**
     * The reply arrives in onVersionResult.
     */
    public void checkVersion() {
        ((VersionPresenter) presenter).requestVersion(buildParams());
    }

    @Override
    protected BasePresenter CreatePresenter() {
        return newPresenter();
    }

    protected VersionPresenter newPresenter() {
        return new VersionPresenter();
    }

    @Override
    public void loadView() {

    }

    @Override
    protected int getLayout(Bundle savedInstanceState) {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData() {
        super.initData();

        // Ids 1 to 4 are the values that onMenuItemClick switches on. Changing an id here needs
        // the matching change there.
        List<MenuItem> list = new ArrayList<>();
        list.add(new MenuItem(1, "意见反馈", R.mipmap.feedback_icon));
        list.add(new MenuItem(2, "关于我们", R.mipmap.aboutus_icon));
        list.add(new MenuItem(3, "注销账号", R.mipmap.unregister_icon));
        list.add(new MenuItem(4, "当前版本", R.mipmap.version_icon));

        // Two columns, so the four entries form two rows.
        rv_setting.setLayoutManager(new GridLayoutManager(_context, 2));
        rv_setting.addItemDecoration(new MarginDecoration(_context, R.dimen.margin_1));
        // The adapter gets a factory, so every holder it creates routes clicks to onMenuItemClick.
        MenuItemAdapter adapter = new MenuItemAdapter(_context, list, (vg) -> createMenuViewHolder(vg));
        rv_setting.setAdapter(adapter);
    }

    private MenuItemAdapter.ViewHolder createMenuViewHolder(ViewGroup parent) {
        return new MenuItemAdapter.ViewHolder(_context, R.layout.menu_item, parent, (view, item, position, arguments) -> {
            onMenuItemClick(view, item, position, arguments);
        });
    }

    private void onMenuItemClick(View view, MenuItem item, int position, Object[] arguments) {
        switch (item.getId()) {
            case 1:
                // With no logged-in user, login is started instead of the dialog. Entry 3 uses the
                // same check.
                if (StringUtil.isEmpty(user)) {
                    IntentUtil.startActivityForResult(_context, LoginActivity.class, null, "登录", 3);
                } else {
                    showFeedbackDialog();
                }
                break;
            case 2:
                IntentUtil.startActivity(_context, AboutusActivity.class, null, "关于我们");
                break;
            case 3:
                if (StringUtil.isEmpty(user)) {
                    IntentUtil.startActivityForResult(_context, LoginActivity.class, null, "登录", 3);
                } else {
                    showInfoDialog();
                }
                break;
            case 4:
                checkVersion();
                break;
            default:
                break;
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void hideView() {

    }

    @Override
    @OnClick({R.id.btn_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_logout:
                // Logs out, then leaves this screen through onBackPressed.
                MainApplication.logout();
                onBackPressed();
                break;
        }
    }

    private void showInfoDialog() {
        // cancelable(false) means only the close and back icons or a server reply dismiss this
        // dialog.
        infoDialog = new MaterialDialog.Builder(_context).customView(R.layout.dialog_info, false)
                .cancelable(false)
                .show();
        final View view = infoDialog.getCustomView();
        assert view != null;
        ((TextView) view.findViewById(R.id.tv_title)).setText("温馨提示");
        ((TextView) view.findViewById(R.id.tv_content)).setText("确认注销当前账号？");

        final ImageView iv_close = view.findViewById(R.id.iv_close);
        final ImageView iv_sure = view.findViewById(R.id.iv_sure);
        final ImageView iv_back = view.findViewById(R.id.iv_back);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoDialog.dismiss();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoDialog.dismiss();
            }
        });

        // The dialog stays open after the request is sent, and onUnregisterResult dismisses it.
        iv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VersionPresenter) presenter).requestCancelAccount(getHeaders());
            }
        });
    }

    private void showFeedbackDialog() {
        // Not cancelable, so it closes only through the close icon or onFeedbackResult.
        feedbackDialog = new MaterialDialog.Builder(_context).customView(R.layout.dialog_feedbback, false)
                .cancelable(false)
                .show();
        final View view = feedbackDialog.getCustomView();
        assert view != null;
        ((TextView) view.findViewById(R.id.tv_title)).setText("意见反馈");
        final EditText et_feedback = view.findViewById(R.id.et_feedback);
        final TextView tv_count = view.findViewById(R.id.tv_count);
        final ImageView iv_close = view.findViewById(R.id.iv_close);
        final ImageView iv_sure = view.findViewById(R.id.iv_sure);

        et_feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over 255, for example "12/255" after twelve characters.
                tv_count.setText(s.length() + "/" + 255);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackDialog.dismiss();
            }
        });

        iv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least 10 characters are required. With 9, only a toast is shown and nothing
                // is sent.
                if (et_feedback.getText().toString().length() >= 10) {
                    submitFeedback(et_feedback.getText().toString());
                } else {
                    showToast(ToastMode.SHORT, "至少输入10个字");
                }

            }
        });

    }

    /**
     * Reads user.getUid(). It is reached only from the feedback dialog, which is shown only when
     * user is not empty.
     */
    public void submitFeedback(String content) {
        Map<String, Object> params = buildParams();
        params.put("uid", user.getUid());
        params.put("content", content);
        ((VersionPresenter) presenter).requestFeedback(params, getHeaders());
    }

    @Override
    public void onVersionResult(VersionResult result) {
        // Only codes -1 and 0 do anything, and 0 hands the version data to
        // MainApplication.checkUpdate.
        switch (result.getCode()) {
            case -1:
                showToast(ToastMode.SHORT, result.getMessage());
                break;
            case 0:
                MainApplication.checkUpdate(_context, result.getData(), true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onUnregisterResult(StringResult result) {
        // On code 0 the account is logged out and the screen closes.
        switch (result.getCode()) {
            case -1:
                showToast(ToastMode.SHORT, result.getMessage());
                break;
            case 0:
                MainApplication.logout();
                onBackPressed();
                break;
            default:
                break;
        }
        // Runs for every code, so the dialog closes on failure too. infoDialog is set because only
        // showInfoDialog sends this request.
        infoDialog.dismiss();
    }

    @Override
    public void onFeedbackResult(StringResult result) {
        switch (result.getCode()) {
            case -1:
                showToast(ToastMode.SHORT, result.getMessage());
                break;
            case 0:
                showToast(ToastMode.SHORT, "已提交");
                break;
            default:
                break;
        }
        // Runs for every code. feedbackDialog is set because only its submit button sends the
        // request.
        feedbackDialog.dismiss();
    }
}
