/*
 * Shows two agreement rows. Tapping one opens WebViewActivity with a URL built from the stored
 * system info plus the app channel as a query parameter. The system info comes from ConfigStore,
 * where MarketActivity stores it on a code 0 sys-info reply.
 */
package com.wx.mayifenqi.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.andy.fast.presenter.base.BasePresenter;
import com.andy.fast.util.IntentUtil;
import com.wx.mayifenqi.view.app.ProtocolView;
import com.wx.mayifenqi.R;
import com.wx.mayifenqi.presenter2.AppPresenter;
import com.wx.mayifenqi.util.ChannelUtil;
import com.wx.mayifenqi.util.ConfigStore;

public class ProtocolActivity extends BaseBussActivity implements ProtocolView {

    @Override
    protected BasePresenter CreatePresenter() {
        return newPresenter();
    }

    protected AppPresenter newPresenter() {
        return new AppPresenter();
    }

    @Override
    public void loadView() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void hideView() {

    }

    @Override
    protected int getLayout(Bundle savedInstanceState) {
        return R.layout.activity_protocol;
    }

    @Override
    @OnClick({R.id.rl_protocol1, R.id.rl_protocol2})
    public void onViewClicked(View view){
        // A fresh bundle per click carries only the "url" key to WebViewActivity.
        Bundle bundle = new Bundle();
        switch (view.getId()){
            case R.id.rl_protocol1:
                // For an agreement base "A" and channel "c", the URL becomes "A?channel=c". The
                // title passed along comes from the protocol1 string resource.
                bundle.putString("url", ConfigStore.getSysInfo().getAgreement() + "?channel=" + ChannelUtil.getChannel(_context));
                IntentUtil.startActivity(_context, WebViewActivity.class, bundle, getResources().getString(R.string.protocol1));
                break;
            case R.id.rl_protocol2:
                // Same construction as the first row, but with the assessment address and the
                // protocol2 title.
                bundle.putString("url", ConfigStore.getSysInfo().getAssessment() + "?channel=" + ChannelUtil.getChannel(_context));
                IntentUtil.startActivity(_context, WebViewActivity.class, bundle, getResources().getString(R.string.protocol2));
                break;
            default:
                break;
        }
    }
}
