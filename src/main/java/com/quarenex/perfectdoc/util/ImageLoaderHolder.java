/*
 * Holds one process-wide Universal Image Loader, configured according to the device's memory
 * class. init must run before getImageLoader: the first getImageLoader call initializes the
 * singleton loader with the configuration that init built, and getLoaderConfig throws if init has
 * not run. Display options are built once, lazily, and shared as a builder; init bakes them into
 * the configuration as the defaults.
 */
package com.quarenex.perfectdoc.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * 封装ImageLoader的初始化与配置
 */
public class ImageLoaderHolder {

	private static ImageLoader imageLoader;
	private static ImageLoaderConfiguration loaderConfig;

	/**
	 * Callers that change this returned builder also change the options produced by later build
	 * calls.
	 */
	private static DisplayImageOptions.Builder displayOptions;
	/**
	 * Set by init. getDisplayOptions reads it only when the builder is first created, so it takes
	 * effect only if init runs before then.
	 */
	private static boolean lowMemory;

	/**
	 * 获取ImageLoader
	 * 
	 * @return
	 */
	public static final ImageLoader getImageLoader() {
		// Checked twice so that ImageLoader.init runs only once, even when threads race to the
		// first call.
		if (imageLoader == null)
			synchronized (ImageLoaderHolder.class) {
				if (imageLoader == null) {
					imageLoader = ImageLoader.getInstance();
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
		// Runs only once; later calls keep the first configuration.
		if (loaderConfig == null) {
			int memoryClass = AppUtil.getMemoryClass(app);

			// 低内存设备减少线程数，并换用另一种内存缓存和RGB_565
			lowMemory = memoryClass <= 64;

			DisplayImageOptions displayConfig = getDisplayOptions().build();
			// Example: memoryClass 128 gives 5 threads and an LRU cache of 128*1024*1024/8 =
			// 16777216 bytes. memoryClass 64 gives 3 threads, a weak-reference cache and RGB_565
			// bitmaps.
			loaderConfig = new ImageLoaderConfiguration.Builder(app).threadPoolSize(lowMemory ? 3 : 5)
					.threadPriority(4)
					.tasksProcessingOrder(QueueProcessingType.FIFO)
					.denyCacheImageMultipleSizesInMemory()
					.memoryCache(lowMemory ? new WeakMemoryCache() : new LruMemoryCache( 
							memoryClass * 1024 * 1024 / 8))
					.diskCache(new UnlimitedDiskCache( 
							StorageUtils.getCacheDirectory(app)))
					.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
					.imageDownloader(new BaseImageDownloader(app))
					.defaultDisplayImageOptions(displayConfig)
					.build();
		}
	}

	/**
	 * 显示配置
	 * 
	 * @return
	 */
	public final static DisplayImageOptions.Builder getDisplayOptions() {
		// lowMemory is read only here, when the builder is first created.
		if (displayOptions == null)
			synchronized (ImageLoaderHolder.class) {
				if (displayOptions == null) {
					displayOptions = new DisplayImageOptions.Builder();
					displayOptions
							.cacheInMemory(true)
							.cacheOnDisk(true)
							.considerExifParams(true)
							.bitmapConfig(lowMemory ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888)
							.imageScaleType(ImageScaleType.EXACTLY)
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
	public final static ImageLoaderConfiguration getLoaderConfig() {
		// Thrown when init has not run yet.
		if (loaderConfig == null)
			throw new IllegalArgumentException("没有初始化 ImageLoaderConfiguration");
		return loaderConfig;
	}

	/**
	 * 使用全局配置，配置imageLoader
	 */
	public final static void applyLoaderConfig() {
		// Relies on imageLoader already being set; getImageLoader assigns it just before calling
		// this method.
		ImageLoaderConfiguration config = getLoaderConfig();
		imageLoader.init(config);
	}

}
