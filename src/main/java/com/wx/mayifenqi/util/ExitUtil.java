package com.wx.mayifenqi.util;

import android.os.SystemClock;

public class ExitUtil {
    private static long lastPress;

    /**
     * True when this back press comes within two seconds of the previous one.
     */
    public static boolean canExit() {
        long now = SystemClock.elapsedRealtime();
        boolean exit = lastPress != 0 && now - lastPress < 2000;
        lastPress = exit ? 0 : now;
        return exit;
    }
}
