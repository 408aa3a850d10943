/*
 * Declares the callback-based contract for the app's backend calls: each method takes request maps
 * and a CallBackListener, returns nothing, and reports its outcome later through that listener
 * rather than through a return value.
 */
package com.wx.mayifenqi.api;

import com.andy.fast.model.base.IModel;

import java.util.Map;

public interface MobileApi extends IModel {

    void checkUserExtend(Map keyValues, CallBackListener callback);

    void getAppInfo(Map params, CallBackListener callback);

    void getChannels(Map params, CallBackListener callback);

    void getAppConfig(Map params, CallBackListener callback);

    void getRecommendBanners(Map params, CallBackListener callback);

    void getAppVersion(Map params, CallBackListener callback);

    void cancelAccount(Map keyValues, CallBackListener callback);

    void getBanners(Map keyValues, CallBackListener callback);

    void getLoanHelpItems(CallBackListener callback);

    void sendVerifyCode(Map keyValues, CallBackListener callback);

    /**
     * The header map comes first here, while submitFeedback takes its parameter map first, so keep
     * the argument order straight when calling either one.
     */
    void accessItem(Map headers, Map keyValues, CallBackListener callback);

    void getWebList(Map keyValues, CallBackListener callback);

    void getAllowedCities(CallBackListener callback);

    void login(Map keyValues, CallBackListener callback);

    void submitFeedback(Map keyValues, Map headers, CallBackListener callback);

}
