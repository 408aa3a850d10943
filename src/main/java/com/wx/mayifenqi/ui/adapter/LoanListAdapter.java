/*
 * Shows loan products as RecyclerView rows: the adapter hands its LoanBean list to the base
 * adapter, whose holders receive each item through initData. bindItem fills the row's logo, name,
 * amount range, term, rate, feature and a colored daily count, then sets a click listener on the
 * row container. A click opens the login screen when MainApplication holds no login. Otherwise it
 * reports the click to the presenter the holder carries and opens the loan's page in
 * WebViewActivity, with a url built from the loan type.
 */
package com.wx.mayifenqi.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.andy.fast.ui.adapter.base.BaseRecyclerViewAdapter;
import com.andy.fast.ui.adapter.base.BaseRecyclerViewHolder;
import com.andy.fast.ui.adapter.base.OnItemClickListener;
import com.andy.fast.ui.adapter.base.ViewHolderCreator;
import com.andy.fast.util.IntentUtil;
import com.andy.fast.util.ResUtil;
import com.andy.fast.util.StringUtil;
import com.wx.mayifenqi.R;
import com.wx.mayifenqi.bean.LoanBean;
import com.wx.mayifenqi.bean.LoginBean;
import com.wx.mayifenqi.common.Constants;
import com.wx.mayifenqi.common.MainApplication;
import com.wx.mayifenqi.presenter.BannerPresenter;
import com.wx.mayifenqi.presenter.LoanPresenter;
import com.wx.mayifenqi.presenter.MainPresenter;
import com.wx.mayifenqi.ui.activity.LoginActivity;
import com.wx.mayifenqi.ui.activity.WebViewActivity;
import com.wx.mayifenqi.util.ChannelUtil;
import com.wx.mayifenqi.util.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds no behaviour of its own; rows are created by the ViewHolderCreator passed in and bound by
 * ViewHolder below.
 */
public class LoanListAdapter extends BaseRecyclerViewAdapter<LoanBean> {

    public LoanListAdapter(Context context, List<LoanBean> data, ViewHolderCreator creator) {
        super(context, data, creator);
    }


    /**
     * Which presenter gets click reports depends on the constructor used: each constructor sets
     * only one of the three presenter fields, leaving the other two null.
     */
    public static class ViewHolder extends BaseRecyclerViewHolder {
        @BindView(R.id.iv_pic) ImageView iv_pic;
        @BindView(R.id.tv_name) TextView tv_name;
        @BindView(R.id.tv_limit) TextView tv_limit;
        @BindView(R.id.tv_time) TextView tv_time;
        @BindView(R.id.tv_rate) TextView tv_rate;
        @BindView(R.id.tv_info) TextView tv_info;
        @BindView(R.id.tv_apply) TextView tv_apply;
        @BindView(R.id.ll_view) LinearLayout ll_view;
        LoanPresenter loanPresenter;
        BannerPresenter bannerPresenter;
        MainPresenter mainPresenter;
        boolean hasLoanPresenter = false;

        /**
         * Only this constructor sets hasLoanPresenter; holders built with a BannerPresenter keep it
         * false.
         */
        public ViewHolder(Context context, int layoutId, ViewGroup root, OnItemClickListener<LoanBean> onItemClickListener, LoanPresenter loanPresenter) {
            super(context, layoutId, root, onItemClickListener);
            this.loanPresenter = loanPresenter;
            this.hasLoanPresenter = true;
        }

        public ViewHolder(Context context, int layoutId, ViewGroup root, OnItemClickListener<LoanBean> onItemClickListener, BannerPresenter bannerPresenter) {
            super(context, layoutId, root, onItemClickListener);
            this.bannerPresenter = bannerPresenter;
        }

        public ViewHolder(Context context, int layoutId, ViewGroup root, OnItemClickListener<LoanBean> onItemClickListener, MainPresenter mainPresenter) {
            super(context, layoutId, root, onItemClickListener);
            this.mainPresenter = mainPresenter;
        }

        @Override
        public void initData(Context context, Object mViewData, int position) {
            // The cast assumes the adapter's data holds LoanBean items; any other object throws
            // ClassCastException.
            bindItem(context, (LoanBean) mViewData,position);
        }

        public void bindItem(Context context, LoanBean loanBean, int position) {
            // The image address is a fixed base path followed by the logo value exactly as
            // returned, with no encoding.
            ImageLoader.loadImage(context, "http://api.example/loannews/img/show/"+loanBean.getLogo(), iv_pic, true);
            tv_name.setText(loanBean.getTname());

            // Joins three colored pieces, with the apply count in red between two grey label
            // parts, and the joined string is later rendered with Html.fromHtml. The + "" turns
            // the apply value into text, so an apply of 12 shows as 12 in red.
            String applyText = ResUtil.transferColor(context, R.color.color_666666, "今日放款")
                    + ResUtil.transferColor(context, R.color.red, loanBean.getApply()+"")
                    + ResUtil.transferColor(context, R.color.color_666666, "人");
            // Shows the range as low-high with no unit, e.g. 1000 and 5000 give "1000-5000".
            tv_limit.setText(loanBean.getLamount() + "-"+loanBean.getGamount());
            tv_time.setText("期限："+loanBean.getTerm());
            tv_rate.setText("利率"+loanBean.getTate());
            tv_info.setText(loanBean.getFeature());
            tv_apply.setText(Html.fromHtml(applyText));

            // The listener captures this row's loanBean and is replaced each time the holder is
            // rebound, so a recycled row opens the item it currently shows.
            ll_view.setOnClickListener((view)->{openLoanLink(context,loanBean,view);
            });


        }
        private void openLoanLink(Context context, LoanBean item, View v){
            LoginBean loginBean = MainApplication.getLoginBean();
            // With no stored login, the user is sent to LoginActivity with request code 3 and
            // nothing is recorded or opened; nothing in this method resumes the click afterwards.
            if(StringUtil.isEmpty(loginBean)){
                // 进入登录界面
                IntentUtil.startActivityForResult(context, LoginActivity.class,null,"登录",3);

            }else {
                // headers carries only the uid, while params adds the loan id, channel and
                // platform; both maps go to each presenter that is set.
                Map<String,Object> headers = new HashMap<>();
                headers.put("uid",loginBean.getUid());
                Map<String,Object> params = new HashMap<>();
                params.put("tid",item.getTid());
                params.put("uid",loginBean.getUid());
                params.put("channel", ChannelUtil.getChannel(context));
                params.put("platform", Constants.PLATFORM);
                // A holder normally has one presenter set, so one click report is sent; none is
                // sent if the constructor was given null.
                if(loanPresenter !=null){
                    loanPresenter.recordClick(headers,params);
                }
                if(bannerPresenter !=null){
                    bannerPresenter.recordClick(headers,params);
                }
                if(mainPresenter !=null){
                    mainPresenter.recordClick(headers,params);
                }
                // 根据类型拼接跳转地址
                Bundle bundle = new Bundle();
                // Type 0 uses the url as is, type 1 appends the user's phone and type 2 the uid as
                // a query string, so a url U with uid 42 becomes U?uid=42. Any other type leaves
                // the bundle without a url entry.
                switch (item.getType()){
                    case 0:
                        bundle.putString("url",item.getUrl());

                        break;
                    case 1:
                        bundle.putString("url",item.getUrl()+"?phone="+loginBean.getPhone());

                        break;
                    case 2:
                        bundle.putString("url",item.getUrl()+"?uid="+loginBean.getUid());

                        break;
                }
                // The loan name is passed in the same argument position where the login branch
                // passes its screen label.
                IntentUtil.startActivity(context,WebViewActivity.class, bundle,item.getTname());

            }



        }

    }
}
