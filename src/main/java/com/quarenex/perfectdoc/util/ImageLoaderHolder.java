package com.quarenex.perfectdoc.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.c.a.b.c_2;
import com.c.a.b.d_2;
import com.c.a.b.e_2;

/**
 * 封装ImageLoader的初始化与配置
 */
public class ImageLoaderHolder {

	private static d_2 imageLoader;
	private static e_2 loaderConfig;

	private static c_2.a_2 displayOptions;
	private static boolean lowMemory;

	/**
	 * 获取ImageLoader
	 * 
	 * @return
	 */
	public static final d_2 getImageLoader() {
		// Double-checked lazy creation. init must run before this first call, or applyLoaderConfig
		// throws.
		if (imageLoader == null)
			synchronized (ImageLoaderHolder.class) {
				if (imageLoader == null) {
					imageLoader = d_2.a();
					applyLoaderConfig();
				}
			}
		return imageLoader;
	}

	/**
	 * 初始化
	 * 
	 * @param app
	 */
	public static final void init(Context app) {
		// Runs once; later calls keep the first configuration.
		if (loaderConfig == null) {
			int memoryClass = AppUtil.getMemoryClass(app);

			// 低内存设备减少线程数，并换用另一种内存缓存和RGB_565
			lowMemory = memoryClass <= 64;

			// lowMemory must be set before this first call. The options are cached with the bitmap
			// config chosen at that moment.
			c_2 displayConfig = getDisplayOptions().d();
			// For memoryClass 128 the size passed is 128*1024*1024/8 = 16,777,216, one eighth of
			// the memory class in bytes.
			loaderConfig = new e_2.a_2(app).a(lowMemory ? 3 : 5)
					.b(4)
					.a(com.c.a.b.a.g.FIFO)
					.a()
					.a(lowMemory ? new com.c.a.a.b.a.h() : new com.c.a.a.b.a.f( 
							memoryClass * 1024 * 1024 / 8))
					.b(new com.c.a.a.a.a.c( 
							com.c.a.c.g.a(app)))
					.b(new com.c.a.a.a.b.b())
					.a(new com.c.a.b.d.a_2(app))
					.a(displayConfig)
					.c();
		}
	}

	/**
	 * 显示配置
	 * 
	 * @return
	 */
	public final static c_2.a_2 getDisplayOptions() {
		if (displayOptions == null)
			synchronized (ImageLoaderHolder.class) {
				if (displayOptions == null) {
					displayOptions = new c_2.a_2();
					displayOptions
							.a(true)
							.b(true)
							.d(true)
							.a(lowMemory ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888)
							.a(com.c.a.b.a.d.EXACTLY)
							;
				}
			}
		return displayOptions;
	}

	/**
	 * 全局配置
	 * 
	 * @return
	 */
	public final static e_2 getLoaderConfig() {
		// Signals that init has not run yet.
		if (loaderConfig == null)
			throw new IllegalArgumentException("没有初始化 ImageLoaderConfiguration");
		return loaderConfig;
	}

	/**
	 * 使用全局配置，配置imageLoader
	 */
	public final static void applyLoaderConfig() {
		// Needs init done and imageLoader created; on first use this runs inside getImageLoader's
		// lock.
		e_2 config = getLoaderConfig();
		imageLoader.a(config);
	}

}
