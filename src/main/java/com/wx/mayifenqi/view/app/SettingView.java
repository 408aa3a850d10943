/*
 * Callbacks a settings screen receives with the results of a version check, unregistering, and
 * sending feedback.
 */
package com.wx.mayifenqi.view.app;

import com.andy.fast.view.IView;
import com.wx.mayifenqi.bean.StringResult;
import com.wx.mayifenqi.bean.VersionResult;

public interface SettingView extends IView {

    void onVersionResult(VersionResult result);

    void onUnregisterResult(StringResult result);

    void onFeedbackResult(StringResult result);
}
