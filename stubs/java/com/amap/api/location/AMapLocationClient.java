// Stand-in for AMap's location SDK (device service and server not available): answers from Android's
// own LocationManager last known fix and Geocoder address, on the main thread, once now and then
// every option interval until stopLocation().
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Each tick hands its result to the listener, error or success alike, and an interval of zero or
 * less gives just one answer. Unlike the AMap SDK, which gets a fix itself, this client never asks
 * for a new position, so every tick reports ERROR_CODE_NO_FIX until some enabled provider already
 * holds a last known location.
 */
public class AMapLocationClient {
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final Context context;
    private final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = locate();
            if (listener != null) {
                listener.onLocationChanged(location);
            }
            // The listener may have stopped the client.
            if (started && option.getInterval() > 0) {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        geocoder = new Geocoder(this.context, Locale.getDefault());
    }

    /** The Geocoder this client asks for addresses (in tests, fed through Robolectric's ShadowGeocoder). */
    public Geocoder getGeocoder() {
        return geocoder;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void startLocation() {
        handler.removeCallbacks(tick);
        started = true;
        handler.post(tick);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(tick);
    }

    @SuppressWarnings("deprecation")
    private AMapLocation locate() {
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION) && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return error(ERROR_PERMISSION_INFO, AMapLocation.ERROR_CODE_NO_PERMISSION);
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return error("no location service", AMapLocation.ERROR_CODE_NO_FIX);
        }
        Location fix = null;
        boolean anyEnabled = false;
        try {
            for (String provider : PROVIDERS) {
                if (manager.isProviderEnabled(provider)) {
                    anyEnabled = true;
                    fix = manager.getLastKnownLocation(provider);
                    if (fix != null) {
                        break;
                    }
                }
            }
        } catch (SecurityException e) {
            return error(ERROR_PERMISSION_INFO, AMapLocation.ERROR_CODE_NO_PERMISSION);
        } catch (IllegalArgumentException e) {
            // A provider unknown on this device; treat as no fix.
            fix = null;
        }
        if (fix == null) {
            return error(anyEnabled ? "no location fix yet" : "no location provider enabled",
                    AMapLocation.ERROR_CODE_NO_FIX);
        }
        AMapLocation location = new AMapLocation(fix);
        if (!Geocoder.isPresent()) {
            return fail(location, "geocoder not available");
        }
        List<Address> addresses;
        try {
            addresses = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
        } catch (IOException | IllegalArgumentException e) {
            return fail(location, "geocoder failed: " + e.getMessage());
        }
        if (addresses == null || addresses.isEmpty()) {
            return fail(location, "no address for this location");
        }
        Address address = addresses.get(0);
        location.setCity(address.getLocality());
        location.setDistrict(address.getSubLocality());
        String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
        location.setAddress(line != null ? line : compose(address));
        location.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        location.setErrorInfo("success");
        return location;
    }

    private static final String ERROR_PERMISSION_INFO = "location permission not granted";

    private boolean granted(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    private static AMapLocation error(String info, int code) {
        AMapLocation location = new AMapLocation("");
        location.setErrorCode(code);
        location.setErrorInfo(info);
        return location;
    }

    private static AMapLocation fail(AMapLocation location, String info) {
        location.setErrorCode(AMapLocation.ERROR_CODE_NO_ADDRESS);
        location.setErrorInfo(info);
        return location;
    }

    private static String compose(Address address) {
        StringBuilder sb = new StringBuilder();
        String[] parts = {address.getAdminArea(), address.getLocality(), address.getSubLocality(),
                address.getThoroughfare(), address.getSubThoroughfare(), address.getFeatureName()};
        for (String part : parts) {
            if (part != null && sb.indexOf(part) < 0) {
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
