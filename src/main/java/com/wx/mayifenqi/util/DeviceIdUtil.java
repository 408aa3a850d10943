/*
 * Gives a device identifier string that is never null, falling back to an empty string when
 * neither source yields one.
 */
package com.wx.mayifenqi.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceIdUtil {
    /**
     * The phone's IMEI where the system still hands it out, else the ANDROID_ID.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can throw SecurityException without the phone permission; that case
            // falls through to ANDROID_ID.
            id = tm == null ? null : tm.getDeviceId();
        } catch (SecurityException ignored) {
        }
        // An empty id counts as missing too, so it is replaced by ANDROID_ID.
        if (id == null || id.isEmpty()) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }
}
