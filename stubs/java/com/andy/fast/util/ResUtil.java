// Stand-in for com.andy.fast (library not served): resource helpers; transferColor wraps text in an
// HTML font tag coloured with a colour resource.
package com.andy.fast.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class ResUtil {

    private ResUtil() {
    }

    public static String transferColor(Context context, int colorRes, String text) {
        int rgb = ContextCompat.getColor(context, colorRes) & 0xFFFFFF;
        return "<font color='" + String.format("#%06X", rgb) + "'>" + text + "</font>";
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
