/*
 * Pairs each resume and pause with Umeng page start and end events under the fragment's class
 * name, so the two events always match. It also builds the request parameter maps that subclasses
 * send: channel and platform, the same plus page and rows, or just the logged-in uid.
 * getUserParams also rereads the login state into the shared loginBean field.
 */
package com.wx.mayifenqi.ui.fragment;

import androidx.fragment.app.Fragment;

import com.andy.fast.presenter.base.BasePresenter;
import com.andy.fast.ui.fragment.base.BaseFragment;
import com.andy.fast.view.IView;
import com.umeng.analytics.MobclickAgent;
import com.wx.mayifenqi.bean.LoginBean;
import com.wx.mayifenqi.common.MainApplication;
import com.wx.mayifenqi.common.Constants;
import com.wx.mayifenqi.common.StoragePaths;
import com.wx.mayifenqi.util.ChannelUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Base fragment that reports page views to Umeng and builds common request parameters.
 */
public abstract class TrackedFragment<V extends IView, P extends BasePresenter> extends BaseFragment<V, P> {

    protected LoginBean loginBean;

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same name as onResume so Umeng can pair the two events.
        MobclickAgent.onPageEnd(getPageName(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getPageName(this));
    }

    protected Map<String, Object> getUserParams() {
        // Expects a logged-in user. The field is refreshed here so subclasses see the latest
        // login.
        loginBean = MainApplication.getLoginBean();
        Map<String, Object> params = new HashMap<>();
        params.put("uid", loginBean.getUid());
        return params;
    }

    public String getPageName(Fragment fragment) {
        // Returns the fully qualified class name, for example
        // com.wx.mayifenqi.ui.fragment.MarketUserFragment.
        return fragment.getClass().getName();
    }

    protected Map<String, Object> getCommonParams() {
        Map<String , Object> params = new HashMap<>();
        params.put("channel", ChannelUtil.getChannel(_context));
        params.put("platform", Constants.PLATFORM);
        return params;
    }

    protected Map<String, Object> getPageParams(Integer page) {
        Map<String , Object> params = new HashMap<>();
        params.put("channel", ChannelUtil.getChannel(_context));
        params.put("platform", Constants.PLATFORM);
        params.put("page", page);
        params.put("rows", StoragePaths.pageSize);
        return params;
    }
}
