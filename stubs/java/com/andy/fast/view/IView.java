// Stand-in for com.andy.fast (library not served): the view side of the MVP contract.
package com.andy.fast.view;

import android.content.Context;

import com.andy.fast.enums.ToastMode;

public interface IView {
    Context getContext();

    void showToast(ToastMode mode, String msg);

    void loadView();

    void hideView();
}
