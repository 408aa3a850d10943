// Stand-in for com.andy.fast (library not served): shows short toasts.
package com.andy.fast.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static final ToastUtil INSTANCE = new ToastUtil();

    private ToastUtil() {
    }

    public static ToastUtil obtain() {
        return INSTANCE;
    }

    public void Short(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
