/*
 * Registers a custom OkHttp-backed loader for GlideUrl images when Glide initialises.
 */
package com.wx.mayifenqi.util.HttpsGlide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

@GlideModule
public class OkHttpGlideModule extends AppGlideModule {
	// Loads GlideUrl models through the app's OkHttp client
	@Override
	public void registerComponents(Context context, Glide glide, Registry registry) {
		// replace drops any previously registered GlideUrl-to-InputStream loaders, so every
		// GlideUrl goes through OkHttpUrlLoader.
		registry.replace(GlideUrl.class, InputStream.class,new OkHttpUrlLoader.OkHttpUrlLoaderFactory(OkHttpClientProvider.getClient() ));
	}
}
