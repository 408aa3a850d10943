// Stand-in for com.andy.fast (library not served): HTTP file download on a background thread.
// The body goes to savePath + ".tmp" and is renamed to savePath only once fully received; listener
// calls are posted to the main thread: onStart, onProgress..., onComplete, then onSuccess(info) on success.
package com.andy.fast.util.net;

import android.os.Handler;
import android.os.Looper;

import com.andy.fast.bean.DownInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private static final int PROGRESS_STEP_UNKNOWN = 64 * 1024;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void start(final DownInfo info) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        }, "DownloadManager");
        worker.start();
    }

    private void download(final DownInfo info) {
        final DownloadListener listener = info.getListener();
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
        File target = new File(info.getSavePath());
        File tmp = new File(info.getSavePath() + ".tmp");
        boolean ok = false;
        HttpURLConnection conn = null;
        try {
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // An older file at savePath must not pass for this download if it fails.
            if (target.exists() && !target.delete()) {
                throw new IOException("cannot replace " + target);
            }
            conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            long total = conn.getContentLengthLong();
            long done = 0;
            long lastReported = -1;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    if (shouldReport(lastReported, done, total)) {
                        lastReported = done;
                        postProgress(listener, done, total);
                    }
                }
                out.flush();
            } finally {
                out.close();
                in.close();
            }
            if (total >= 0 && done != total) {
                throw new IOException("incomplete body: " + done + " of " + total);
            }
            if (lastReported != done) {
                postProgress(listener, done, total);
            }
            if (!tmp.renameTo(target)) {
                throw new IOException("cannot rename " + tmp + " to " + target);
            }
            ok = true;
        } catch (IOException | RuntimeException e) {
            ok = false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (!ok) {
                tmp.delete();
            }
        }
        final boolean success = ok;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete();
                    if (success) {
                        listener.onSuccess(info);
                    }
                }
            }
        });
    }

    /** Reports at most once per whole percent (or per 64 KB when the length is unknown). */
    private static boolean shouldReport(long lastReported, long done, long total) {
        if (lastReported < 0) {
            return true;
        }
        if (total > 0) {
            return done * 100 / total != lastReported * 100 / total;
        }
        return done - lastReported >= PROGRESS_STEP_UNKNOWN;
    }

    private void postProgress(final DownloadListener listener, final long done, final long total) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onProgress(done, total);
                }
            }
        });
    }

    private void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
