/*
 * Test helpers for the market screen and the test backend. start clears the server's refusals and
 * the stored city, loan, and system info before building the activity. locate feeds Robolectric a
 * GPS fix and a geocoder address. login and access talk to the server directly over HTTP and read
 * its records.
 */
package com.wx.mayifenqi;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.andy.fast.ui.adapter.base.BaseRecyclerViewAdapter;
import com.google.gson.Gson;
import com.wx.mayifenqi.bean.LoanBean;
import com.wx.mayifenqi.bean.LoginBean;
import com.wx.mayifenqi.bean.LoginResult;
import com.wx.mayifenqi.common.MainApplication;
import com.wx.mayifenqi.stub.BackendServer;
import com.wx.mayifenqi.ui.activity.MarketActivity;
import com.wx.mayifenqi.util.ConfigStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;

/** The market screen on a fresh ConfigStore, its tabs, its lists and a logged-in user. */
public final class Market {
    /**
     * Counts logins so that each login uses a new phone number.
     */
    private static int phones;

    private Market() {
    }

    public static MarketActivity start() {
        // Clears state left by earlier tests before the activity is built.
        TestSupport.server().clearRefusals();
        ConfigStore.setCityMatched(false);
        ConfigStore.setLoan(null);
        ConfigStore.setSysInfo(null);
        ConfigStore.setCity(null);
        ConfigStore.setCityId(0);
        return Robolectric.buildActivity(MarketActivity.class).setup().get();
    }

    /** The pager's fragment: 0 home, 1 market, 2 user. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T tab(MarketActivity activity, int index) {
        // The cast is unchecked, so a wrong T fails only where the caller uses the result.
        return (T) activity.getSupportFragmentManager().getFragments().get(index);
    }

    /** The list's loan ids, e.g. "9,6,5" (empty while it has no adapter). */
    public static String tids(RecyclerView list) {
        StringJoiner sj = new StringJoiner(",");
        if (list.getAdapter() != null) {
            // Every item in the adapter's data is cast to LoanBean.
            for (Object loan : ((BaseRecyclerViewAdapter<?>) list.getAdapter()).getData()) {
                sj.add(String.valueOf(((LoanBean) loan).getTid()));
            }
        }
        return sj.toString();
    }

    /** Feeds Android's location and geocoder; the next location tick (2 s) reads them. */
    public static void locate(MarketActivity activity, String city) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        address.setAddressLine(0, city + "文三路1号");
        // The shadow geocoder returns this single address for a location lookup, so the reported
        // locality is the city passed in.
        shadowOf(activity.locationClient.getGeocoder()).setFromLocation(Collections.singletonList(address));
        // Advances the main looper clock by 2 s, so any tick scheduled within that time runs with
        // the fix and address set above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    }

    /** Logs a new user in through the server's sendcode and doLogin. */
    public static LoginBean login() throws Exception {
        BackendServer server = TestSupport.server();
        // A counter of 1 gives 13900000001, and the %04d format keeps the number at 11 digits for
        // up to 9999 logins.
        String phone = "1390000" + String.format("%04d", ++phones);
        get("mobile/sys/sendcode?phone=" + phone);
        // Reads the code the server recorded for this phone, so the login needs no real message.
        LoginBean user = new Gson().fromJson(get("mobile/sys/doLogin?phone=" + phone + "&code="
                + server.lastCode(phone)), LoginResult.class).getData();
        // Also stores the user on MainApplication as the logged-in user.
        MainApplication.setLoginBean(user);
        return user;
    }

    /** Whether the server recorded an access of the loan by the user. */
    public static Map<String, String> access(LoginBean user, int tid) {
        // Returns the first recorded access whose uid and tid both match as strings, or null if
        // none match.
        for (Map<String, String> a : TestSupport.server().accesses()) {
            if (user.getUid().equals(a.get("uid")) && String.valueOf(tid).equals(a.get("tid"))) {
                return a;
            }
        }
        return null;
    }

    private static String get(String path) throws Exception {
        // Sends a plain GET relative to the server's base URL and reads the whole response as
        // UTF-8 text.
        try (InputStream in = new URL(TestSupport.server().baseUrl() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
