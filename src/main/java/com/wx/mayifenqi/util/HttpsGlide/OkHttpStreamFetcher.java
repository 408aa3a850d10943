package com.wx.mayifenqi.util.HttpsGlide;

import com.bumptech.glide.load.model.GlideUrl;

import okhttp3.Call;

/**
 * Fetches a GlideUrl's stream with the given Call.Factory; Glide's okhttp3 integration does the work.
 */
public class OkHttpStreamFetcher extends com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher {
    public OkHttpStreamFetcher(Call.Factory client, GlideUrl url) {
        super(client, url);
    }
}
