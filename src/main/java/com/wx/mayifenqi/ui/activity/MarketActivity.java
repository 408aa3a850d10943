/*
 * Runs the main screen: three fragments in a swipeable pager, kept in step with a bottom
 * navigation bar, plus startup requests and a one-shot location lookup. initData sends the
 * device-info and system-info requests through HomePresenter, asks for loan data while ConfigStore
 * reports no matched city, builds the pager, wires both listeners and then starts AMap location. A
 * successful fix writes the city and address into ConfigStore and refreshes the home fragment.
 * While no city is matched it also requests the city list, and onCityResult matches the located
 * city against that list and stores its id. Presenter replies arrive through the MarketView
 * callbacks: code -1 shows the message as a toast and code 0 stores the data in ConfigStore.
 */
package com.wx.mayifenqi.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.andy.fast.enums.ToastMode;
import com.andy.fast.presenter.base.BasePresenter;
import com.andy.fast.ui.activity.base.BaseActivity;
import com.andy.fast.ui.adapter.base.FragmentAdapter;
import com.andy.fast.ui.fragment.base.BaseFragment;
import com.andy.fast.util.ToastUtil;
import com.andy.fast.widget.MyViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.wx.mayifenqi.view.app.MarketView;
import com.wx.mayifenqi.R;
import com.wx.mayifenqi.bean.BaseResult;
import com.wx.mayifenqi.bean.CityBean;
import com.wx.mayifenqi.bean.CityResult;
import com.wx.mayifenqi.bean.LoanBean;
import com.wx.mayifenqi.bean.StringResult;
import com.wx.mayifenqi.bean.SysInfoResult;
import com.wx.mayifenqi.common.Constants;
import com.wx.mayifenqi.common.MainApplication;
import com.wx.mayifenqi.presenter2.HomePresenter;
import com.wx.mayifenqi.ui.fragment.MarketFragment;
import com.wx.mayifenqi.ui.fragment.MarketHomeFragment;
import com.wx.mayifenqi.ui.fragment.MarketUserFragment;
import com.wx.mayifenqi.util.ChannelUtil;
import com.wx.mayifenqi.util.ConfigStore;
import com.wx.mayifenqi.util.DeviceIdUtil;
import com.wx.mayifenqi.util.ExitUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketActivity extends BaseActivity implements BaseFragment.FragmentCallBack, MarketView {

    /**
     * Filled in by MarketActivity_ViewBinding from the inflated layout before initData uses them.
     */
    @BindView(R.id.vp_main)
    MyViewPager vp_main;
    @BindView(R.id.bottom_navigation)
    BottomNavigationView bottom_navigation;

    protected FragmentAdapter fragmentAdapter;
    /**
     * Cast to MarketHomeFragment in the location listener and in onCityResult, so it must keep
     * holding that type.
     */
    protected Fragment homeFragment;
    protected Fragment applyFragment;
    protected Fragment userFragment;

    /**
     * Created and configured in initLocation. It stays null until then.
     */
    public AMapLocationClientOption locationOption = null;
    public AMapLocationClient locationClient;

    /**
     * Sends channel, platform and the device IMEI through HomePresenter.requestChannels.
     */
    public void reportDeviceInfo() {
        Map<String, Object> params = buildBaseParams();
        params.put("imei", DeviceIdUtil.getImei(_context));
        ((HomePresenter) presenter).requestChannels(params);
    }

    /**
     * Returns a new map on every call, so each caller can add its own keys without affecting other
     * requests.
     */
    protected Map<String, Object> buildBaseParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("channel", ChannelUtil.getChannel(_context));
        params.put("platform", Constants.PLATFORM);
        return params;
    }

    @Override
    protected BasePresenter CreatePresenter() {
        // The presenter comes from newPresenter, so the casts to HomePresenter elsewhere in this
        // class hold.
        return newPresenter();
    }

    @Override
    public void loadView() {

    }

    @Override
    protected int getLayout(Bundle savedInstanceState) {
        return R.layout.activity_market;
    }

    @Override
    protected void initData() {
        // These network requests are sent before the pager is built, so their replies must not
        // need the fragments.
        reportDeviceInfo();
        requestSysInfo();
        // Loan data is fetched only while no supported city has been matched yet.
        if (!ConfigStore.isCityMatched()) {
            ((HomePresenter) presenter).requestLoan();
        }

        vp_main.canScroll(true);
        FragmentManager fragmentManager = getSupportFragmentManager();

        // List order fixes the page indices: 0 home, 1 apply, 2 user. navigationListener,
        // setResult and onPageSelected all depend on these indices.
        List<Fragment> fragments = new ArrayList<>();
        homeFragment = new MarketHomeFragment();
        applyFragment = new MarketFragment();
        userFragment = new MarketUserFragment();
        fragments.add(homeFragment);
        fragments.add(applyFragment);
        fragments.add(userFragment);

        fragmentAdapter = new FragmentAdapter(fragmentManager, _context, fragments);
        vp_main.setAdapter(fragmentAdapter);

        // These two listeners keep the pager and the bottom bar in sync in both directions.
        vp_main.addOnPageChangeListener(pageChangeListener);

        bottom_navigation.setOnNavigationItemSelectedListener(navigationListener);

        // Location starts last because its listener calls into homeFragment, which must already
        // exist.
        initLocation();
    }

    @Override
    protected boolean isStatusBarTextColorDark() {
        return true;
    }

    @Override
    protected boolean isStatusBarBackgroundTran() {
        return true;
    }

    @Override
    protected boolean isNotCanCutAndRecordScreen() {
        return false;
    }

    protected HomePresenter newPresenter() {
        return new HomePresenter();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void hideView() {

    }

    @Override
    public void onBackPressed() {
        // When ExitUtil.canExit() returns true, all activities are finished and the app exits.
        // Otherwise only a toast is shown and the screen stays.
        if (ExitUtil.canExit()) {
            MainApplication.finishAllActivities();
            MainApplication.exitApp();
        } else {
            ToastUtil.obtain().Short(_context, "再按一次退出程序");
        }
    }

    @Override
    public void setResult(Object... objects) {
        // A fragment callback. objects[0] must be a Boolean: an empty array throws
        // ArrayIndexOutOfBoundsException and a null element fails unboxing. true switches to page
        // 1, and false leaves the current page.
        boolean isToApply = (boolean) objects[0];
        if (isToApply) {
            vp_main.setCurrentItem(1);
        }
    }

    public void requestSysInfo() {
        // Uses only the channel and platform parameters. A code 0 reply is stored by
        // onSysInfoResult and read later, for example by ProtocolActivity.
        Map<String, Object> params = buildBaseParams();
        ((HomePresenter) presenter).requestSysInfo(params);
    }

    @Override
    public void onViewClicked(View view) {

    }

    BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Maps each menu id to its page index. Unknown ids change nothing, but true is still
            // returned, which marks the item as selected.
            switch (item.getItemId()) {
                case R.id.main_home:
                    vp_main.setCurrentItem(0);
                    break;
                case R.id.main_apply:
                    vp_main.setCurrentItem(1);
                    break;
                case R.id.main_user:
                    vp_main.setCurrentItem(2);
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Also covers swipes: the menu item at the same index is checked, so the menu order
            // must match the fragment list order.
            bottom_navigation.getMenu().getItem(position).setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * High-accuracy mode with a 2000 ms interval. The listener stops the client after the first
     * successful fix, so the interval only matters while fixes keep failing.
     */
    public void initLocation() {
        locationClient = new AMapLocationClient(_context);
        locationOption = new AMapLocationClientOption();

        locationClient.setLocationListener(locationListener);
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setInterval(2000L);

        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * A fix may never come, so the client started in initLocation is stopped here as well.
     */
    @Override
    protected void onDestroy() {
        locationClient.stopLocation();
        super.onDestroy();
    }

    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Null updates are ignored. Only a zero from getErrorCode() stores the location, refreshes the
            // home fragment and may ask for the city list. Any other value is only logged.
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    // The values are stored before showLocation and the city request run, so
                    // ConfigStore already holds the new fix when those run.
                    ConfigStore.setCity(aMapLocation.getCity());
                    ConfigStore.setLocationDetail(aMapLocation.getAddress());
                    ConfigStore.setLocationExtra(aMapLocation.getDistrict());
                    Log.e("高德定位信息", aMapLocation.toString());
                    ((MarketHomeFragment) homeFragment).showLocation();
                    // One successful fix is enough; stop further updates
                    locationClient.stopLocation();
                    // Once onCityResult has set the matched flag, later fixes skip this request.
                    if (!ConfigStore.isCityMatched()) {
                        ((HomePresenter) presenter).requestCity();
                    }
                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    };

    @Override
    public void onSysInfoResult(SysInfoResult result) {
        // Codes other than -1 and 0 are ignored.
        switch (result.getCode()) {
            case -1:
                showToast(ToastMode.SHORT, result.getMessage());
                break;
            case 0:
                ConfigStore.setSysInfo(result.getData());
                break;
        }
    }

    @Override
    public void onStringResult(StringResult result) {
        // Only failures are handled. A successful string reply has no effect here.
        switch (result.getCode()) {
            case -1:
                showToast(ToastMode.SHORT, result.getMessage());
                break;
        }
    }

    @Override
    public void onLoanResult(BaseResult<LoanBean> result) {
        // Code 0 stores the loan data, and any code other than -1 and 0 is ignored.
        switch (result.getCode()) {
            case -1:
                showToast(ToastMode.SHORT, result.getMessage());
                break;
            case 0:
                ConfigStore.setLoan(result.getData());
                break;
        }
    }

    @Override
    public void onCityResult(CityResult result) {
        // On code 0 the full list is stored first, whether or not a match is found afterwards.
        switch (result.getCode()) {
            case -1:
                showToast(ToastMode.SHORT, result.getMessage());
                break;
            case 0:
                List<CityBean> cities = result.getData();
                ConfigStore.setCities(cities);

                // Match the located city against the supported city list
                String city = ConfigStore.getCity();
                // The first entry wins whose value contains the located city or is contained in
                // it. For example, "Hangzhou" matches a located "Hangzhou City". With no match,
                // the id and the matched flag are left as they were.
                for (CityBean bean : cities) {
                    if (bean.getValue().contains(city) || city.contains(bean.getValue())) {
                        ConfigStore.setCityId(bean.getId());
                        ConfigStore.setCityMatched(true);
                        break;
                    }
                }
                ((MarketHomeFragment) homeFragment).updateLoanSection();
                break;
        }
    }
}
