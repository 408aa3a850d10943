/*
 * Builder for one asynchronous call through the shared OkHttp client. Callers set the method (GET
 * by default), a relative url, params, headers and a callback, then call execute. The url must be
 * a key of RESULT_TYPES, which fixes the Gson type of the reply. The base url comes from the
 * mayifenqi.baseUrl system property or the default and is simply put in front of the path. Every
 * outcome, success or failure, posts to the main thread through the callback, so it must be set
 * before execute.
 */
package com.wx.mayifenqi.util;

import android.os.Handler;
import android.os.Looper;

import com.andy.fast.enums.HttpMethod;
import com.andy.fast.util.net.NetCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.wx.mayifenqi.common.Constants;
import com.wx.mayifenqi.util.HttpsGlide.OkHttpClientProvider;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One backend call: GET params go in the query, POST params in a form body, each header entry
 * becomes a request header. The JSON answer is parsed into the result type bound to the url and
 * handed to the callback on the main thread; any failure reaches onFailure with a message.
 */
public class NetRequest {
    /**
     * Maps each relative path to the type Gson should build; a path not listed here fails before
     * any request is sent.
     */
    private static final Map<String, Type> RESULT_TYPES = new HashMap<>();
    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static {
        RESULT_TYPES.put("api/mobile/user/extend/check", BooleanResult.class);
        RESULT_TYPES.put("mobile/sys/app", SysInfoResult.class);
        RESULT_TYPES.put("mobile/sys/channel", StringResult.class);
        RESULT_TYPES.put("mobile/sys/app/config", ConfigResult.class);
        RESULT_TYPES.put("mobile/sys/recommend", HomeBannerResult.class);
        RESULT_TYPES.put("mobile/sys/app/version", VersionResult.class);
        RESULT_TYPES.put("api/mobile/user/cancellation", StringResult.class);
        RESULT_TYPES.put("mobile/sys/resource", BannerResult.class);
        // Loan item replies have no named result class, so a TypeToken keeps the generic LoanBean
        // data type for Gson.
        RESULT_TYPES.put("mobile/sys/help/loan/item", new TypeToken<BaseResult<LoanBean>>() {
        }.getType());
        RESULT_TYPES.put("mobile/sys/sendcode", VerifyCodeResult.class);
        RESULT_TYPES.put("api/mobile/item/access", StringResult.class);
        RESULT_TYPES.put("mobile/sys/web/list", LoanResult.class);
        RESULT_TYPES.put("basic/common/data/allow/city", CityResult.class);
        RESULT_TYPES.put("mobile/sys/doLogin", LoginResult.class);
        RESULT_TYPES.put("api/mobile/user/feedback", StringResult.class);
    }

    /**
     * GET unless method sets POST; any other HttpMethod value is also sent as GET, because execute
     * only tests for POST.
     */
    private HttpMethod method = HttpMethod.GET;
    private String url;
    /**
     * Raw maps accept any key and value types; entries turns them into text.
     */
    private Map headers;
    private Map params;
    private NetCallback callback;

    public static NetRequest create() {
        return new NetRequest();
    }

    public NetRequest method(HttpMethod method) {
        this.method = method;
        return this;
    }

    public NetRequest url(String url) {
        this.url = url;
        return this;
    }

    public NetRequest headers(Map headers) {
        this.headers = headers;
        return this;
    }

    public NetRequest params(Map params) {
        this.params = params;
        return this;
    }

    public NetRequest callback(NetCallback callback) {
        this.callback = callback;
        return this;
    }

    public void execute() {
        final Type type = RESULT_TYPES.get(url);
        // The path is appended as is, so the base must end with "/" and the path must not start
        // with one; for example, a base ending in "/" plus mobile/sys/app gives that base followed
        // directly by mobile/sys/app. HttpUrl.parse returns null for text that is not a valid http
        // or https url.
        HttpUrl base = HttpUrl.parse(System.getProperty(Constants.BASE_URL_PROPERTY, Constants.DEFAULT_BASE_URL) + url);
        // An unknown path and an unparsable base both end here, reported through the same
        // onFailure as network errors.
        if (base == null || type == null) {
            fail("无效的请求地址: " + url);
            return;
        }
        Request.Builder request = new Request.Builder();
        if (method == HttpMethod.POST) {
            FormBody.Builder form = new FormBody.Builder();
            // Null keys and values are dropped by entries, and a null params map sends an empty
            // form.
            for (Map.Entry<String, String> entry : entries(params).entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            request.url(base).post(form.build());
        } else {
            HttpUrl.Builder query = base.newBuilder();
            for (Map.Entry<String, String> entry : entries(params).entrySet()) {
                // addQueryParameter percent-encodes each key and value.
                query.addQueryParameter(entry.getKey(), entry.getValue());
            }
            request.url(query.build()).get();
        }
        for (Map.Entry<String, String> entry : entries(headers).entrySet()) {
            // header replaces any earlier value with the same name, so each key yields exactly one
            // header.
            request.header(entry.getKey(), entry.getValue());
        }
        // enqueue runs the call on OkHttp's own threads, and execute returns without waiting.
        OkHttpClientProvider.getClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail("网络连接失败: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any status outside 200 to 299 fails with that code before the body is read;
                    // for example, a 500 yields the server error text followed by 500.
                    if (!response.isSuccessful()) {
                        fail("服务器错误: " + response.code());
                        return;
                    }
                    // The body is read once as a string; text that Gson cannot map to the type
                    // throws and lands in the catch below.
                    final Object result = GSON.fromJson(response.body().string(), type);
                    // Gson returns null for an empty body, which would otherwise reach onSuccess
                    // as a null result.
                    if (result == null) {
                        fail("服务器没有返回数据");
                        return;
                    }
                    // Posted so that the callback, like the view code behind it, runs on the main
                    // thread.
                    MAIN.post(() -> callback.onSuccess(result));
                } catch (Exception e) {
                    // Catches both body read errors and Gson parse errors.
                    fail("数据解析失败: " + e.getMessage());
                } finally {
                    // Closes the response on every path, including the early returns above.
                    response.close();
                }
            }
        });
    }

    private void fail(final String message) {
        // Every failure, whatever thread it starts on, reaches the callback on the main thread.
        MAIN.post(() -> callback.onFailure(message));
    }

    /** Non-null entries as text; a null map is empty. */
    private static Map<String, String> entries(Map map) {
        // Example: {a=1, b=null} becomes {a="1"}; values are converted with toString, so a Boolean
        // true is sent as "true".
        Map<String, String> result = new HashMap<>();
        if (map != null) {
            for (Object key : map.keySet()) {
                Object value = map.get(key);
                if (key != null && value != null) {
                    result.put(key.toString(), value.toString());
                }
            }
        }
        return result;
    }
}
