// Stand-in for com.andy.fast (library not served): toast duration passed to IView.showToast.
package com.andy.fast.enums;

public enum ToastMode {
    SHORT
}
