/*
 * Shows a paged, filterable list of loan products with a pull-to-refresh and load-more list and a
 * right-side filter drawer. Sort, amount and term choices come either from three tag groups in the
 * drawer or from four shortcut labels. Each choice is stored in five string fields, resets paging
 * to the first page and calls loadLoans, which sends those fields with the page to LoanPresenter.
 * Results come back through handleLoanResult, and error toasts come back through showToast. Both
 * of them end the refresh or load-more indicator using the shared page counter.
 */
package com.wx.mayifenqi.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.andy.fast.enums.ToastMode;
import com.andy.fast.presenter.base.BasePresenter;
import com.andy.fast.util.PageUtil;
import com.andy.fast.util.ResUtil;
import com.andy.fast.util.ViewUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wx.mayifenqi.view.loan.LoanView;
import com.wx.mayifenqi.R;
import com.wx.mayifenqi.bean.LoanResult;
import com.wx.mayifenqi.bean.MoneyBean;
import com.wx.mayifenqi.bean.TimeBean;
import com.wx.mayifenqi.bean.TypeBean;
import com.wx.mayifenqi.presenter.LoanPresenter;
import com.wx.mayifenqi.ui.adapter.LoanListAdapter;
import com.wx.mayifenqi.widget.FlowTagLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MarketFragment extends TrackedFragment implements LoanView {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.flow_layout_1)
    FlowTagLayout flow_layout_1;
    @BindView(R.id.flow_layout_2)
    FlowTagLayout flow_layout_2;
    @BindView(R.id.flow_layout_3)
    FlowTagLayout flow_layout_3;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.main_right_drawer_layout)
    LinearLayout main_right_drawer_layout;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ib_back)
    ImageButton ib_back;
    @BindView(R.id.tv_fast)
    TextView tv_fast;
    @BindView(R.id.tv_high)
    TextView tv_high;
    @BindView(R.id.tv_long)
    TextView tv_long;
    @BindView(R.id.tv_high_access)
    TextView tv_high_access;
    /**
     * The five query fields start empty, so the first load sends no filter; only one dimension
     * (sort, amount or term) is ever non-empty at a time.
     */
    String sortParam = "";
    String minAmountParam = "";
    String maxAmountParam = "";
    String minTermParam = "";
    String maxTermParam = "";
    LoanListAdapter loanAdapter;

    @Override
    protected void initView(View view) {
        super.initView(view);
        initFilters();
    }

    private ActionBarDrawerToggle drawerToggle;

    private void initFilters() {
        // No toolbar is passed, so the toggle is used only as a drawer listener and draws no
        // hamburger icon.
        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, null,
                R.string.open,R.string.close){
            /** Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View drawerView) {
                // Marking the open panel clickable makes it consume taps, so they do not reach the
                // list underneath.
                drawerView.setClickable(true);
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        // Each tag's second value (and third, for ranges) goes straight into a request field; the
        // first entry of every group has empty values, which clears that filter.
        List<TypeBean> list1 = new ArrayList<>();
        list1.add(new TypeBean("不限",""));
        list1.add(new TypeBean("下款率最高","0"));
        list1.add(new TypeBean("最新产品","1"));
        list1.add(new TypeBean("速度最快","2"));
        list1.add(new TypeBean("额度最大","3"));
        list1.add(new TypeBean("利息最低","4"));
        List<MoneyBean> list2 = new ArrayList<>();
        list2.add(new MoneyBean("不限","",""));
        list2.add(new MoneyBean("0-1000元","0","1000"));
        list2.add(new MoneyBean("1000-3000元","1000","3000"));
        list2.add(new MoneyBean("3000-5000元","3000","5000"));
        list2.add(new MoneyBean("5000-10000元","5000","10000"));
        list2.add(new MoneyBean("10000-50000元","10000","50000"));
        list2.add(new MoneyBean("50000元以上","50000",""));
        List<TimeBean> list3 = new ArrayList<>();
        list3.add(new TimeBean("不限","",""));
        list3.add(new TimeBean("7-14天","7","14"));
        list3.add(new TimeBean("14-30天","14","30"));
        list3.add(new TimeBean("1-3个月","30","90"));
        list3.add(new TimeBean("3-6个月","90","180"));
        list3.add(new TimeBean("6-12个月","180","360"));
        list3.add(new TimeBean("12个月以上","360",""));
        flow_layout_1.setTags(list1);
        flow_layout_2.setTags(list2);
        flow_layout_3.setTags(list3);

        // Picking a sort tag clears amount and term, so filters from different groups never
        // combine; paging restarts at 1 before reloading.
        flow_layout_1.setTagClickListener(new FlowTagLayout.OnTagClickListener<TypeBean>() {
            @Override
            public void onTagClick(TypeBean data, int position) {
                sortParam = data.getSort()+"";
                minAmountParam = "";
                maxAmountParam = "";
                minTermParam = "";
                maxTermParam = "";
                page = 1;
                loadLoans();
                // The drawer is closed only if it is open, so a tag click while the drawer is
                // already closing does nothing extra.
                if(drawerLayout.isDrawerOpen(main_right_drawer_layout)){
                    drawerLayout.closeDrawer(main_right_drawer_layout);
                }
            }
        });
        flow_layout_2.setTagClickListener(new FlowTagLayout.OnTagClickListener<MoneyBean>() {
            @Override
            public void onTagClick(MoneyBean data, int position) {
                // An open-ended range keeps an empty bound, e.g. "50000元以上" sends lamount 50000
                // and an empty gamount.
                minAmountParam = data.getLamount()+"";
                maxAmountParam = data.getGamount()+"";
                sortParam = "";
                minTermParam = "";
                maxTermParam = "";
                page = 1;
                loadLoans();
                if(drawerLayout.isDrawerOpen(main_right_drawer_layout)){
                    drawerLayout.closeDrawer(main_right_drawer_layout);
                }
            }
        });
        flow_layout_3.setTagClickListener(new FlowTagLayout.OnTagClickListener<TimeBean>() {
            @Override
            public void onTagClick(TimeBean data, int position) {
                // Term bounds are in days, e.g. "1-3个月" sends lterm 30 and gterm 90.
                minTermParam = data.getLterm()+"";
                maxTermParam = data.getGterm()+"";
                sortParam = "";
                minAmountParam = "";
                maxAmountParam = "";
                page = 1;
                loadLoans();
                if(drawerLayout.isDrawerOpen(main_right_drawer_layout)){
                    drawerLayout.closeDrawer(main_right_drawer_layout);
                }
            }
        });
    }

    @Override
    protected int getLayout(Bundle savedInstanceState) {
        return R.layout.fragment_market;
    }

    @Override
    protected void initData() {
        // This is a top-level tab, so the back button is hidden.
        ib_back.setVisibility(View.GONE);
        tv_title.setText(ResUtil.getString(_context, R.string.menu_apply));
        // The first page is requested with the empty default filters before the list and refresh
        // listeners are set up.
        loadLoans();
        ViewUtil.initList(_context, recyclerView, ViewUtil.Model.VERTICAL, 5);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh keeps the current filters and only goes back to page 1.
                page = 1;
                loadLoans();
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. If the request fails, showToast rolls
                // it back.
                page++;
                loadLoans();
            }
        });
    }

    private void loadLoans() {
        // The paging parameters come from the inherited page counter, and the five filter keys are
        // always sent, even when they are empty.
        Map<String, Object> params = getPageParams(page);
        params.put("sort", sortParam);
        params.put("lamount", minAmountParam);
        params.put("gamount", maxAmountParam);
        params.put("lterm", minTermParam);
        params.put("gterm", maxTermParam);
        ((LoanPresenter) presenter).loadLoans(params);
    }

    @Override
    protected BasePresenter CreatePresenter() {
        // Creation goes through the overridable newPresenter, so a subclass can supply its own
        // LoanPresenter. loadLoans and createAdapter cast presenter to that type.
        return newPresenter();
    }

    protected LoanPresenter newPresenter() {
        return new LoanPresenter();
    }

    @Override
    public void hideView() {

    }

    @Override
    public void loadView() {
    }

    @Override
    @OnClick({R.id.ll_shaixuan, R.id.tv_long, R.id.tv_fast,R.id.tv_high,R.id.tv_high_access})
    public void onViewClicked(View view) {

        // Each shortcut reuses a code from the drawer tag groups. tv_fast sends sort 2 like
        // "速度最快", tv_high sends 3 like "额度最大", tv_high_access sends 0 like "下款率最高", and tv_long
        // sends a minimum term of 360 with no maximum, like "12个月以上".
        switch (view.getId()){
            case R.id.tv_fast:
                sortParam = "2";
                minAmountParam = "";
                maxAmountParam = "";
                minTermParam = "";
                maxTermParam = "";
                page = 1;
                loadLoans();
                break;
            case R.id.tv_high:
                sortParam = "3";
                minAmountParam = "";
                maxAmountParam = "";
                minTermParam = "";
                maxTermParam = "";
                page = 1;
                loadLoans();
                break;
            case R.id.tv_long:
                sortParam = "";
                minAmountParam = "";
                maxAmountParam = "";
                minTermParam = "360";
                maxTermParam = "";
                page = 1;
                loadLoans();
                break;
            case R.id.tv_high_access:
                sortParam = "0";
                minAmountParam = "";
                maxAmountParam = "";
                minTermParam = "";
                maxTermParam = "";
                page = 1;
                loadLoans();
                break;
            case R.id.ll_shaixuan:
                // The filter button toggles the right drawer open or closed.
                if(drawerLayout.isDrawerOpen(main_right_drawer_layout)){
                    drawerLayout.closeDrawer(main_right_drawer_layout);
                }else {
                    drawerLayout.openDrawer(main_right_drawer_layout);
                }
                break;
        }
    }

    /**
     * Every toast also finishes the refresh indicator, so an error path does not leave the spinner
     * running. A load-more that fails gives its page back, so the next one asks for it again.
     */
    @Override
    public void showToast(ToastMode mode, String message) {
        super.showToast(mode, message);
        // Whether a load-more was running is read before updateRefreshState finishes the
        // indicator. Example: page 2 is shown, load-more raises page to 3, the request fails,
        // finishLoadMore runs because page is not 1, and page drops back to 2.
        boolean loadingMore = refresh.isLoading();
        updateRefreshState();
        if (loadingMore) {
            page--;
        }
    }

    /**
     * Page 1 means the last request was a refresh or a new filter, so the pull-to-refresh header
     * is finished. Any later page means the load-more footer is finished.
     */
    public void updateRefreshState() {
        if (page == 1) {
            refresh.finishRefresh();
        } else {
            refresh.finishLoadMore();
        }
    }

    /**
     * 加载现金借款
     */
    @Override
    public void handleLoanResult(LoanResult result) {
        // Code 0 is success. Codes -1 and 999 show the server message. Any other code is ignored,
        // but the indicator is still finished below.
        switch (result.getCode()) {
            case 0:
                List list = result.getData();
                // loanAdapter stays null until the first successful result, so the factory builds
                // and stores an adapter from this page's list when one is needed.
                PageUtil.page(_context, list, recyclerView, loanAdapter, page, () -> createAdapter(list));
                break;
            case -1:
                showToast(ToastMode.SHORT, result.getMessage());
                break;
            case 999:
                showToast(ToastMode.SHORT, result.getMessage());
                break;
            default:
                break;
        }
        updateRefreshState();
    }

    private LoanListAdapter createAdapter(List list){
        // Each row holder gets the fragment's presenter, so list items can make their own
        // presenter calls.
        loanAdapter = new LoanListAdapter(_context, list,
                parent -> new LoanListAdapter.ViewHolder(_context, R.layout.adapter_market_list_item, parent, null, (LoanPresenter)presenter));

        return loanAdapter;
    }

}
