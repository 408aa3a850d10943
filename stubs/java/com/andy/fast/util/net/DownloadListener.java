// Stand-in for com.andy.fast (library not served): progress callbacks of DownloadManager, all on the main thread.
package com.andy.fast.util.net;

public interface DownloadListener {
    void onStart();

    void onProgress(long currentLength, long countLength);

    void onComplete();

    void onSuccess(Object object);
}
