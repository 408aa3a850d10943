/*
 * Drives a loan-market home screen: initData sends three presenter requests, and the presenter
 * answers through the BannerView callbacks. The three requests are the image-banner loans, a text
 * banner list of type "003", and one page of the loan list sorted by sortType. Pull-to-refresh
 * sets page back to 1 and repeats all three requests, while load-more advances page and asks only
 * for the list. finishLoading reads page to decide which spinner to stop. Taps on a banner card or
 * on the featured loan open the login screen when no one is logged in; otherwise they record the
 * click through the presenter and open WebViewActivity with a url built from the loan.
 */
package com.wx.mayifenqi.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.andy.fast.enums.ToastMode;
import com.andy.fast.presenter.base.BasePresenter;
import com.andy.fast.util.IntentUtil;
import com.andy.fast.util.PageUtil;
import com.andy.fast.util.ResUtil;
import com.andy.fast.util.StringUtil;
import com.andy.fast.util.ViewUtil;
import com.andy.fast.widget.MyNestedScrollView;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.superluo.textbannerlibrary.TextBannerView;
import com.wx.mayifenqi.R;
import com.wx.mayifenqi.view.home.BannerView;
import com.wx.mayifenqi.bean.BannerResult;
import com.wx.mayifenqi.bean.HomeBannerResult;
import com.wx.mayifenqi.bean.LoanBean;
import com.wx.mayifenqi.bean.LoanResult;
import com.wx.mayifenqi.bean.SysInfoBean;
import com.wx.mayifenqi.common.MainApplication;
import com.wx.mayifenqi.common.Constants;
import com.wx.mayifenqi.presenter.BannerPresenter;
import com.wx.mayifenqi.ui.activity.LoginActivity;
import com.wx.mayifenqi.ui.activity.WebViewActivity;
import com.wx.mayifenqi.ui.adapter.LoanListAdapter;
import com.wx.mayifenqi.util.ChannelUtil;
import com.wx.mayifenqi.util.ConfigStore;
import com.wx.mayifenqi.util.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketHomeFragment extends TrackedFragment implements BannerView {

    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.myScrollView)
    MyNestedScrollView myScrollView;
    @BindView(R.id.banner)
    ConvenientBanner banner;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_banner)
    TextBannerView tv_banner;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_location)
    TextView tv_location;

    @BindView(R.id.ll_zhulidai)
    LinearLayout ll_zhulidai;
    @BindView(R.id.iv_pic)
    ImageView iv_pic;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_limit)
    TextView tv_limit;
    @BindView(R.id.tv_rate)
    TextView tv_rate;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.ll_view)
    LinearLayout ll_view;

    @BindView(R.id.tv_info)
    TextView tv_info;

    /**
     * Sent as "sort" with every list request; it starts at 3 and nothing in this class assigns it
     * again.
     */
    int sortType = 3;
    /**
     * Assigned only in createAdapter, which is handed to PageUtil.page as a factory; it is null
     * until that factory has run.
     */
    LoanListAdapter adapter;

    /**
     * Builds its parameters from getPageParams(page), so page must already hold the wanted page (1
     * after a refresh, one higher after a load-more) when this is called.
     */
    private void loadLoanList() {
        Map<String, Object> params = getPageParams(page);
        params.put("sort", sortType);
        ((BannerPresenter) presenter).loadLoanList(params);
    }

    /**
     * Asks for the loans shown in the image banner; the answer arrives in onHomeBannerResult.
     */
    private void loadBannerData() {
        Map<String, Object> params = getCommonParams();
        ((BannerPresenter) presenter).loadHomeBanners(params);
    }

    /**
     * Tells ConvenientBanner which layout to inflate for each page and wraps every inflated view
     * in a BannerItemHolder.
     */
    CBViewHolderCreator bannerCreator = new CBViewHolderCreator() {
        @Override
        public Holder createHolder(View itemView) {
            return new BannerItemHolder(itemView);
        }

        @Override
        public int getLayoutId() {
            return R.layout.adapter_banner;
        }
    };

    /**
     * Declared as an inner class, not a static one, so it can reach the fragment's _context,
     * presenter and loginBean while binding and handling clicks.
     */
    public class BannerItemHolder extends Holder {
        ImageView logoView;
        TextView titleView;
        TextView amountView;
        TextView infoView;
        RelativeLayout itemLayout;

        public BannerItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            // These ids must exist in adapter_banner; findViewById returns null for a missing id,
            // and bindItem would then fail on that view.
            logoView = itemView.findViewById(R.id.iv_logo);
            titleView = itemView.findViewById(R.id.tv_title);
            amountView = itemView.findViewById(R.id.tv_loan);
            infoView = itemView.findViewById(R.id.tv_info);
            itemLayout = itemView.findViewById(R.id.rl_view);
        }

        @Override
        public void updateUI(Object data) {
            // The banner hands over each item as an Object; the pages set in onHomeBannerResult
            // are LoanBean, so the cast holds.
            bindItem((LoanBean) data);
        }


        public void bindItem(LoanBean bean) {
            ImageLoader.loadImage(_context, "http://img.example/loannews/img/show/" + bean.getLogo(), logoView, true);
            titleView.setText(bean.getTname());
            // Adding "" makes the argument a String, so setText shows the amount as text whatever
            // type getGamount returns.
            amountView.setText(bean.getGamount() + "");
            infoView.setText("日息低至" + bean.getTate() + " | " + bean.getFeature());
            // The lambda captures this bean, so each banner page opens its own loan.
            itemLayout.setOnClickListener(v -> onItemClicked(bean, v));
        }

        private void onItemClicked(LoanBean bean, View view) {
            // The login state is read again at click time, so a login made after the banner was
            // built still counts.
            loginBean = MainApplication.getLoginBean();
            if (StringUtil.isEmpty(loginBean)) {
                IntentUtil.startActivity(_context, LoginActivity.class, null, "登录");
            } else {
                // This check comes only after the login check, so a logged-in tap on a missing
                // bean does nothing.
                if (StringUtil.isEmpty(bean)) {
                    return;
                }
                // The click is recorded before the page opens; commonMap carries only the uid,
                // while submitMap adds the loan id, channel and platform.
                Map<String, Object> commonMap = new HashMap<>();
                commonMap.put("uid", loginBean.getUid());
                Map<String, Object> submitMap = new HashMap<>();
                submitMap.put("tid", bean.getTid());
                submitMap.put("uid", loginBean.getUid());
                submitMap.put("channel", ChannelUtil.getChannel(_context));
                submitMap.put("platform", Constants.PLATFORM);
                ((BannerPresenter) presenter).recordClick(commonMap, submitMap);
                Bundle bundle = new Bundle();
                StringBuilder sb;
                // the link type decides which user identifier is appended to the url
                switch (bean.getType()) {
                    // Type 0 passes the loan url through unchanged.
                    case 0:
                        bundle.putString("url", bean.getUrl());
                        break;
                    case 1:
                        sb = new StringBuilder();
                        sb.append(bean.getUrl()).append("?phone=").append(loginBean.getPhone());
                        bundle.putString("url", sb.toString());
                        break;
                    // Example: with type 2, a loan url u and uid 42, the bundle gets u?uid=42;
                    // type 1 appends ?phone= the same way, so the loan url must not already carry
                    // a query string.
                    case 2:
                        sb = new StringBuilder();
                        sb.append(bean.getUrl()).append("?uid=").append(loginBean.getUid());
                        bundle.putString("url", sb.toString());
                        break;
                }
                IntentUtil.startActivity(_context, WebViewActivity.class, bundle, bean.getTname());
            }
        }
    }

    /**
     * The base class takes its presenter from here. Going through newPresenter lets a subclass
     * supply its own BannerPresenter, and every cast to BannerPresenter in this class relies on
     * that type.
     */
    @Override
    protected BasePresenter CreatePresenter() {
        return newPresenter();
    }

    protected BannerPresenter newPresenter() {
        return new BannerPresenter();
    }

    /**
     * Requests the scrolling text banner; its result reaches onBannerResult.
     */
    public void loadLoanTypeList() {
        Map<String, Object> paramsMap = getCommonParams();
        paramsMap.put("type", "003");
        ((BannerPresenter) presenter).loadBanners(paramsMap);
    }

    public void showLocation() {
        tv_location.setText(ConfigStore.getLocation());
    }

    @Override
    protected int getLayout(Bundle savedInstanceState) {
        return R.layout.fragment_markethome;
    }

    /**
     * Shows the featured loan block and fills it through bindLoanItem only when ConfigStore allows
     * it; otherwise the block is GONE and takes no space.
     */
    public void updateLoanSection() {
        if (ConfigStore.isFeaturedLoanShown()) {
            ll_zhulidai.setVisibility(View.VISIBLE);
            bindLoanItem(ConfigStore.getFeaturedLoan());
        } else {
            ll_zhulidai.setVisibility(View.GONE);
        }
    }

    private LoanListAdapter createAdapter(List<LoanBean> list) {
        // Stores the new adapter in the field so PageUtil receives this same instance on later
        // pages; rows come from createItemHolder.
        adapter = new LoanListAdapter(_context, list, parent -> createItemHolder(parent));
        return adapter;
    }

    private LoanListAdapter.ViewHolder createItemHolder(ViewGroup parent) {
        return new LoanListAdapter.ViewHolder(_context, R.layout.adapter_market_list_item, parent, null, ((BannerPresenter) presenter));
    }

    @Override
    public void hideView() {

    }

    @Override
    public void loadView() {

    }

    @Override
    protected void initData() {
        // Location text starts hidden; showLocation sets only the text, never the visibility.
        tv_location.setVisibility(View.GONE);
        tv_location.setTextColor(_context.getResources().getColor(R.color.color_location));
        tv_title.setText(getResources().getString(R.string.app_name));
        tv_title.setTextColor(Color.BLACK);
        // First load of all three sections; the refresh listener below repeats the same three
        // calls.
        loadBannerData();
        loadLoanTypeList();
        loadLoanList();
        recyclerView.setFocusable(false);
        ViewUtil.initList(_context, recyclerView, ViewUtil.Model.VERTICAL, 5);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset before the requests, so loadLoanList and finishLoading both see page 1.
                page = 1;
                loadBannerData();
                loadLoanTypeList();
                loadLoanList();
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request; onLoanResult lowers it again if that page fails.
                page++;
                loadLoanList();
            }
        });
    }

    @Override
    @OnClick({R.id.iv_loan, R.id.rl_notice})
    public void onViewClicked(View view) {
        // Example for rl_notice: an assess url a and channel c give a?channel=c, opened in the web
        // view.
        switch (view.getId()) {
            case R.id.iv_loan:
                // Reports true through the host callback; this fragment does nothing more itself.
                mCallBack.setResult(true);
                break;
            case R.id.rl_notice:
                SysInfoBean info = ConfigStore.getSysInfo();
                Bundle bundle = new Bundle();
                bundle.putString("url", info.getAssess() + "?channel=" + ChannelUtil.getChannel(_context));
                IntentUtil.startActivity(_context, WebViewActivity.class, bundle, "温馨提醒");
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The text banner animates only while the fragment is resumed; onResume starts it again.
        tv_banner.stopViewAnimator();
    }

    @Override
    public void onResume() {
        super.onResume();
        tv_banner.startViewAnimator();
    }

    /**
     * Page 1 means the request came from initData or pull-to-refresh, so the refresh header is
     * closed; a higher page closes the load-more footer.
     */
    public void finishLoading() {
        if (page == 1) {
            refresh.finishRefresh();
        } else {
            refresh.finishLoadMore();
        }
    }

    @Override
    public void onBannerResult(BannerResult res) {
        // Code -1 shows the server message, 0 fills the text banner only when there is data, and
        // any other code changes nothing.
        switch (res.getCode()) {
            case -1:
                showToast(ToastMode.SHORT, res.getMessage());
                break;
            case 0:
                if (!StringUtil.isEmpty(res.getData())) {
                    tv_banner.setDatas(res.getData());
                }
                break;
        }
    }

    @Override
    public void onHomeBannerResult(HomeBannerResult res) {
        switch (res.getCode()) {
            case -1:
                showToast(ToastMode.SHORT, res.getMessage());
                break;
            case 0:
                List<LoanBean> list = res.getData();
                // Replaces all banner pages with these loans and turns the page every 3000 ms,
                // that is every three seconds.
                banner.setPages(bannerCreator, list)
                        .setPointViewVisible(false)
                        .setPageIndicator(new int[]{R.drawable.rect_gray, R.drawable.rect_white})
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        .startTurning(3000);
                break;
        }
    }

    /**
     * Each label joins a gray caption to a red value through ResUtil.transferColor, and
     * Html.fromHtml renders the result. For example, lamount 1000 and gamount 5000 show as a red
     * "1000-5000" after the gray limit caption.
     */
    public void bindLoanItem(LoanBean bean) {
        ImageLoader.loadImage(_context, "http://img.example/loannews/img/show/" + bean.getLogo(), iv_pic, true);
        tv_name.setText(bean.getTname());
        String limit = ResUtil.transferColor(_context, R.color.color_999999, "可贷额度：") + ResUtil.transferColor(_context, R.color.red, bean.getLamount() + "-" + bean.getGamount());
        String rate = ResUtil.transferColor(_context, R.color.color_999999, "参考利率：") + ResUtil.transferColor(_context, R.color.red, bean.getTate());
        String time = ResUtil.transferColor(_context, R.color.color_999999, "贷款期限：") + ResUtil.transferColor(_context, R.color.red, bean.getTerm());
        tv_limit.setText(Html.fromHtml(limit));
        tv_time.setText(Html.fromHtml(time));
        tv_rate.setText(Html.fromHtml(rate));
        tv_info.setText(bean.getFeature());
        ll_view.setOnClickListener(v -> onLoanItemClicked(bean, v));
    }

    /**
     * Unlike the banner click, this always appends ?uid=. The record call also takes
     * getUserParams() and adds the city code to the common params.
     */
    private void onLoanItemClicked(LoanBean bean, View view) {
        loginBean = MainApplication.getLoginBean();
        if (StringUtil.isEmpty(loginBean)) {
            IntentUtil.startActivity(_context, LoginActivity.class, null, "登录");
        } else {
            Map<String, Object> submitMap = getCommonParams();
            submitMap.put("tid", bean.getTid());
            submitMap.put("uid", loginBean.getUid());
            submitMap.put("citycode", ConfigStore.getCityCode());
            ((BannerPresenter) presenter).recordClick(getUserParams(), submitMap);
            Bundle bundle = new Bundle();
            bundle.putString("url", bean.getUrl() + "?uid=" + loginBean.getUid());
            IntentUtil.startActivity(_context, WebViewActivity.class, bundle, bean.getTname());
        }
    }

    @Override
    public void onLoanResult(LoanResult res) {
        switch (res.getCode()) {
            case -1:
                showToast(ToastMode.SHORT, res.getMessage());
                break;
            case 0:
                List<LoanBean> list = res.getData();
                // PageUtil gets the list, the current page, the current adapter (which may still
                // be null) and a factory that builds an adapter from this list.
                PageUtil.page(_context, list, recyclerView, adapter, page, () -> createAdapter(list));
                break;
            case 999:
                showToast(ToastMode.SHORT, res.getMessage());
                break;
        }
        // Runs for every result code, so loading ends even after an error. A failed load-more
        // gives its page back, so the next one asks for it again.
        finishLoading();
        // Example: load-more raises page from 2 to 3 and the result code is -1, so page drops back
        // to 2 and the next load-more asks for 3 again; at page 1 nothing is undone.
        if (res.getCode() != 0 && page > 1) {
            page--;
        }
    }
}
