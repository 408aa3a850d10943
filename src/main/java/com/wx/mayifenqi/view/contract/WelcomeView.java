/*
 * Receives the config result that a welcome screen waits for.
 */
package com.wx.mayifenqi.view.contract;

import com.andy.fast.view.IView;
import com.wx.mayifenqi.bean.ConfigResult;

public interface WelcomeView extends IView {

    void showResult(ConfigResult result);
}
