/*
 * Loads a file path into an ImageView at a given width and height, and can clear its memory cache.
 */
package com.meltevik.glide.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * 图片加载器，由使用方用自己的图片库实现
 */
public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
