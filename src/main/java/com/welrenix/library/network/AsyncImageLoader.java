/*
 * Wraps the Universal Image Loader singleton: init configures it once per process, and the load
 * overloads pick display options and hand the URL and view to displayImage. The helper builders
 * give list placeholders, round avatars and a first-time fade-in, all showing the same resource
 * while loading, for an empty URL and on failure. init must run before any load call.
 */
package com.welrenix.library.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 网络图片加载（Universal Image Loader），图片在内存和磁盘中缓存。BaseApplication.onCreate 调用 init。
 */
public class AsyncImageLoader {
    /**
     * Fade-in length in milliseconds, passed to FadeInBitmapDisplayer.animate.
     */
    private static final int FADE_IN_TIME = 300;

    /**
     * Built lazily by getDefaultOptions and then reused by every load overload that takes no
     * options: memory and disk caching, no placeholder images.
     */
    private static DisplayImageOptions sDefaultOptions;

    public static void init(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Later calls are ignored and keep the first configuration.
        if (imageLoader.isInited()) {
            return;
        }
        // Decoding runs at thread priority 3 (NORM_PRIORITY 5 minus 2). The memory cache keeps one
        // size per URL, and disk files are named by the MD5 of the URL. LIFO makes the most
        // recently requested image load first, which favours rows just scrolled into view.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        imageLoader.init(config);
    }

    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    /**
     * 列表图片的选项：加载中、地址为空和失败时都显示 defaultResId，由调用方再设置缓存等后 build。
     */
    public static DisplayImageOptions.Builder getListDisplayImageOptions(int defaultResId) {
        return new DisplayImageOptions.Builder()
                .showStubImage(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId);
    }

    /**
     * 某地址的图片第一次显示时淡入，之后直接显示。
     */
    public static SimpleImageLoadingListener getListAnimOfSimpleImageLoadingListener() {
        return new AnimateFirstDisplayListener();
    }

    /**
     * 圆形头像：圆角半径取 dimenResId 尺寸的一半。
     */
    public static DisplayImageOptions getRoundDisplayImg(Context context, int defaultResId, int dimenResId) {
        // Half the dimension gives a full circle for a square view; e.g. a 96 px avatar size gives
        // radius 48.
        int radius = context.getResources().getDimensionPixelSize(dimenResId) / 2;
        return getListDisplayImageOptions(defaultResId)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(radius))
                .build();
    }

    public static void load(String url, ImageView imageView) {
        getImageLoader().displayImage(url, imageView, getDefaultOptions());
    }

    /**
     * 加载中、地址为空和失败时显示 defaultResId
     */
    public static void load(String url, ImageView imageView, int defaultResId) {
        // A new options object is built on every call, with caching turned on like the defaults.
        DisplayImageOptions options = getListDisplayImageOptions(defaultResId)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        getImageLoader().displayImage(url, imageView, options);
    }

    public static void load(String url, ImageView imageView, ImageLoadingListener listener) {
        // Uses the shared default options, so no placeholder appears while loading or on failure.
        getImageLoader().displayImage(url, imageView, getDefaultOptions(), listener);
    }

    public static void load(String url, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
        getImageLoader().displayImage(url, imageView, options, listener);
    }

    private static DisplayImageOptions getDefaultOptions() {
        if (sDefaultOptions == null) {
            sDefaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .build();
        }
        return sDefaultOptions;
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        /**
         * The set is static, so every listener instance shares it. Entries are never removed, so
         * each URL fades in at most once per process.
         */
        static final Set<String> displayedImages = Collections.synchronizedSet(new HashSet<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Skips null bitmaps and non-ImageView targets, so a URL counts as displayed only once
            // a bitmap has reached an ImageView.
            if (loadedImage != null && view instanceof ImageView) {
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate((ImageView) view, FADE_IN_TIME);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
