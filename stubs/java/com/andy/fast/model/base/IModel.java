// Stand-in for com.andy.fast (library not served): marker for MVP models plus their result callback.
package com.andy.fast.model.base;

public interface IModel {

    interface CallBackListener {
        void onFailure(String msg);

        void onSuccess(Object result);
    }
}
