/*
 * Adapts OkHttp to Glide's ModelLoader interface. The factory holds a Call.Factory, build creates
 * a loader that shares it, and buildLoadData pairs each GlideUrl with an OkHttpStreamFetcher that
 * uses that factory.
 */
package com.wx.mayifenqi.util.HttpsGlide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
	private final Call.Factory callFactory;

	public OkHttpUrlLoader(Call.Factory callFactory) {
		this.callFactory = callFactory;
	}

	@Override
	public ModelLoader.LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
		return new ModelLoader.LoadData<>(model, new OkHttpStreamFetcher(callFactory, model));
	}

	@Override
	public boolean handles(GlideUrl model) {
		// Accepts every GlideUrl without inspecting it.
		return true;
	}

	public static class OkHttpUrlLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
		/**
		 * volatile lets the double-checked locking in getInternalCallFactory publish a fully built
		 * client to other threads.
		 */
		private static volatile Call.Factory internalCallFactory;

		private final Call.Factory callFactory;

		/**
		 * The no-argument constructor falls back to one shared default OkHttpClient, created on
		 * first use.
		 */
		public OkHttpUrlLoaderFactory() {
			this(getInternalCallFactory());
		}

		public OkHttpUrlLoaderFactory(Call.Factory callFactory) {
			this.callFactory = callFactory;
		}

		@Override
		public void teardown() {
		}

		// Lazily creates a shared default client
		private static Call.Factory getInternalCallFactory() {
			if (internalCallFactory == null) {
				synchronized (OkHttpUrlLoaderFactory.class) {
					if (internalCallFactory == null) {
						internalCallFactory = new OkHttpClient();
					}
				}
			}
			return internalCallFactory;
		}

		@Override
		public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
			return new OkHttpUrlLoader(callFactory);
		}
	}
}
