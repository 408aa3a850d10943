// Stand-in for com.andy.fast (library not served): result callback of a network request.
package com.andy.fast.util.net;

public interface NetCallback {
    void onFailure(String message);

    void onSuccess(Object result);
}
