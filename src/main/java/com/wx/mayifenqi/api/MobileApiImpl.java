/*
 * Implements every MobileApi call by building a NetRequest with a fixed HTTP method and relative
 * URL, attaching the caller's header and parameter maps as given, and starting it with execute().
 * Each request gets its own anonymous NetCallback. Its onFailure passes the message straight to
 * the caller's listener. Its onSuccess casts the untyped result to the response class expected for
 * that endpoint and hands it to handleResult, which forwards it unchanged. No state is kept
 * between calls, so the methods can be called in any order, and the listener is the only link
 * between a request and its outcome.
 */
package com.wx.mayifenqi.api;

import com.andy.fast.enums.HttpMethod;
import com.andy.fast.model.base.IModel;
import com.andy.fast.util.net.NetCallback;
import com.wx.mayifenqi.bean.BannerResult;
import com.wx.mayifenqi.bean.BaseResult;
import com.wx.mayifenqi.bean.BooleanResult;
import com.wx.mayifenqi.bean.CityResult;
import com.wx.mayifenqi.bean.ConfigResult;
import com.wx.mayifenqi.bean.HomeBannerResult;
import com.wx.mayifenqi.bean.LoanBean;
import com.wx.mayifenqi.bean.LoanResult;
import com.wx.mayifenqi.bean.LoginResult;
import com.wx.mayifenqi.bean.StringResult;
import com.wx.mayifenqi.bean.SysInfoResult;
import com.wx.mayifenqi.bean.VerifyCodeResult;
import com.wx.mayifenqi.bean.VersionResult;
import com.wx.mayifenqi.util.NetRequest;

import java.util.Map;

public class MobileApiImpl implements MobileApi {


    /**
     * The caller's map is sent only as request headers and no parameter map is set, so any values
     * it carries reach the server as headers, not as query fields. The listener is declared final
     * so that the anonymous callback may capture it.
     */
    @Override
    public void checkUserExtend(Map keyValues, final IModel.CallBackListener callback) {
        // execute() ends the builder chain, and this method returns nothing itself, so the outcome
        // reaches the caller only through callback.
        NetRequest.create().method(HttpMethod.GET).url("api/mobile/user/extend/check").headers(keyValues).callback(new NetCallback() {

            @Override
            public void onFailure(String message) {
               // The failure message is passed on untouched, with no retry or mapping.
               callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object result) {
                // The cast fixes the success type: if NetRequest delivers anything other than a
                // BooleanResult, a ClassCastException is thrown here before the listener's
                // onSuccess is reached.
                handleResult((BooleanResult) result);
            }

            // This helper is not an override; it adds no processing and only gives the forwarded
            // object its narrowed type.
            public void handleResult(BooleanResult result) {
                callback.onSuccess(result);
            }

        }).execute();
    }

    @Override
    public void getAppInfo(Map params, final IModel.CallBackListener callback) {
        // Unlike checkUserExtend, this call passes null as the header map and sends the caller's
        // map through params, so no caller-supplied headers go out with it.
        NetRequest.create().method(HttpMethod.GET)
                .url("mobile/sys/app")
                .headers(null)
                .params(params)
                .callback(new NetCallback() {

                    @Override
                    public void onFailure(String message) {
                        callback.onFailure(message);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleResult((SysInfoResult) result);
                    }

                    public void handleResult(SysInfoResult result) {
                        callback.onSuccess(result);
                    }

                }).execute();
    }

    @Override
    public void getChannels(Map params, final IModel.CallBackListener callback) {
        // The channel list arrives as a StringResult, the same response class used by
        // cancelAccount, accessItem and submitFeedback.
        NetRequest.create().method(HttpMethod.GET)
                .url("mobile/sys/channel")
                .headers(null)
                .params(params)
                .callback(new NetCallback() {

                    @Override
                    public void onFailure(String message) {
                        callback.onFailure(message);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleResult((StringResult) result);
                    }

                    public void handleResult(StringResult result) {
                        callback.onSuccess(result);
                    }

                }).execute();
    }

    @Override
    public void getAppConfig(Map params, final IModel.CallBackListener callback) {
        // No headers call is made here at all, unlike the neighbouring calls that pass null, so
        // the request goes out with whatever header setting NetRequest has by default.
        NetRequest.create().method(HttpMethod.GET)
                .url("mobile/sys/app/config").params(params)
                .callback(new NetCallback() {

                    @Override
                    public void onFailure(String message) {
                        callback.onFailure(message);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleResult((ConfigResult) result);
                    }

                    public void handleResult(ConfigResult result) {
                        callback.onSuccess(result);
                    }

                }).execute();
    }

    @Override
    public void getRecommendBanners(Map params, final IModel.CallBackListener callback) {
        // The success value is cast to HomeBannerResult, a different class from the BannerResult
        // that getBanners delivers, so listeners for the two calls must not be swapped.
        NetRequest.create().method(HttpMethod.GET)
                .url("mobile/sys/recommend")
                .headers(null)
                .params(params)
                .callback(new NetCallback() {

                    @Override
                    public void onFailure(String message) {
                        callback.onFailure(message);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleResult((HomeBannerResult) result);
                    }

                    public void handleResult(HomeBannerResult result) {
                        callback.onSuccess(result);
                    }

                }).execute();
    }

    @Override
    public void getAppVersion(Map params, final IModel.CallBackListener callback) {
        // Like getAppConfig, this sets params without calling headers, and a reply that is not a
        // VersionResult fails at the cast below.
        NetRequest.create().method(HttpMethod.GET).url("mobile/sys/app/version").params(params).callback(new NetCallback() {

            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object result) {
                handleResult((VersionResult) result);
            }

            public void handleResult(VersionResult result) {
                callback.onSuccess(result);
            }

        }).execute();
    }

    @Override
    public void cancelAccount(Map keyValues, final IModel.CallBackListener callback) {
        // As in checkUserExtend, the caller's map is passed as headers and no params are set; the
        // reply is delivered as a StringResult.
        NetRequest.create().method(HttpMethod.GET)
                .url("api/mobile/user/cancellation")
                .headers(keyValues)
                .callback(new NetCallback() {

                    @Override
                    public void onFailure(String message) {
                        callback.onFailure(message);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleResult((StringResult) result);
                    }

                    public void handleResult(StringResult result) {
                        callback.onSuccess(result);
                    }

                }).execute();
    }

    @Override
    public void getBanners(Map keyValues, final IModel.CallBackListener callback) {
        // Queries the resource URL with the caller's map as GET parameters and a null header map;
        // success yields a BannerResult.
        NetRequest.create().method(HttpMethod.GET)
                .url("mobile/sys/resource")
                .headers(null).params(keyValues)
                .callback(new NetCallback() {

                    @Override
                    public void onFailure(String message) {
                        callback.onFailure(message);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleResult((BannerResult) result);
                    }

                    public void handleResult(BannerResult result) {
                        callback.onSuccess(result);
                    }

                }).execute();
    }

    @Override
    public void getLoanHelpItems(final IModel.CallBackListener callback) {
        // Takes no input map, so the request has only a fixed URL, with neither headers nor params
        // attached.
        NetRequest.create().method(HttpMethod.GET).url("mobile/sys/help/loan/item").callback(new NetCallback() {

            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object result) {
                // Generic type arguments are erased at runtime, so this cast only checks that the
                // object is a BaseResult. A BaseResult holding something other than LoanBean would
                // pass here and could fail later, where its contents are read.
                handleResult((BaseResult<LoanBean>) result);
            }

            public void handleResult(BaseResult<LoanBean> result) {
                callback.onSuccess(result);
            }

        }).execute();
    }

    @Override
    public void sendVerifyCode(Map keyValues, final IModel.CallBackListener callback) {
        // Sends the caller's map as GET parameters with a null header map and expects a
        // VerifyCodeResult back.
        NetRequest.create().method(HttpMethod.GET).url("mobile/sys/sendcode").headers(null).params(keyValues).callback(new NetCallback() {

                    @Override
                    public void onFailure(String message) {
                        callback.onFailure(message);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleResult((VerifyCodeResult) result);
                    }

                    public void handleResult(VerifyCodeResult result) {
                        callback.onSuccess(result);
                    }

                }).execute();
    }

    @Override
    public void accessItem(Map headers, Map keyValues, final IModel.CallBackListener callback) {
        // This is the only POST in the class, and with submitFeedback one of only two calls that
        // take both a header map and a parameter map.
        NetRequest.create().method(HttpMethod.POST).url("api/mobile/item/access").headers(headers).params(keyValues).callback(new NetCallback() {

            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object result) {
                handleResult((StringResult) result);
            }

            public void handleResult(StringResult result) {
                callback.onSuccess(result);
            }

        }).execute();
    }

    @Override
    public void getWebList(Map keyValues, final IModel.CallBackListener callback) {
        // The caller's map becomes the query parameters; the reply is cast to LoanResult.
        NetRequest.create().method(HttpMethod.GET).url("mobile/sys/web/list").headers(null).params(keyValues).callback(new NetCallback() {

            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object result) {
                handleResult((LoanResult) result);
            }

            public void handleResult(LoanResult result) {
                callback.onSuccess(result);
            }

        }).execute();
    }

    @Override
    public void getAllowedCities(final IModel.CallBackListener callback) {
        // Takes no input map and sends neither headers nor params; success yields a CityResult.
        NetRequest.create().method(HttpMethod.GET).url("basic/common/data/allow/city").callback(new NetCallback() {

            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object result) {
                handleResult((CityResult) result);
            }

            public void handleResult(CityResult result) {
                callback.onSuccess(result);
            }

        }).execute();
    }

    @Override
    public void login(Map keyValues, final IModel.CallBackListener callback) {
        // Login values travel in the parameter map of a GET with headers set to null, and the
        // reply is cast to LoginResult.
        NetRequest.create().method(HttpMethod.GET).url("mobile/sys/doLogin")
                .headers(null)
                .params(keyValues)
                .callback(new NetCallback() {

                    @Override
                    public void onFailure(String message) {
                        callback.onFailure(message);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleResult((LoginResult) result);
                    }

                    public void handleResult(LoginResult result) {
                        callback.onSuccess(result);
                    }

                }).execute();
    }

    @Override
    public void submitFeedback(Map keyValues, Map headers, final IModel.CallBackListener callback) {
        // The parameter order is (params, headers), the reverse of accessItem. The two maps are
        // routed by position here, so swapping the arguments at a call site would send the
        // feedback values as headers and the header values as parameters.
        NetRequest.create().method(HttpMethod.GET)
                .url("api/mobile/user/feedback")
                .headers(headers)
                .params(keyValues)
                .callback(new NetCallback() {

                    @Override
                    public void onFailure(String message) {
                        callback.onFailure(message);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // Feedback replies share the StringResult type with cancelAccount and
                        // accessItem.
                        handleResult((StringResult) result);
                    }

                    public void handleResult(StringResult result) {
                        callback.onSuccess(result);
                    }

                }).execute();
    }
}
