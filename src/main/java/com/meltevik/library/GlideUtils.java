/*
 * Small builder around Glide's RequestManager. with ties loads to an activity's or fragment's
 * lifecycle, loading and error store resource ids, and each load call applies both to a new
 * request into the given ImageView. The settings stay on the instance and carry over to every
 * later load.
 */
package com.meltevik.library;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.meltevik.glide.transformations.CropCircleTransformation;

/**
 * 图片加载：随界面（或Fragment）的生命周期加载，统一设置加载中和加载失败的图片
 */
public class GlideUtils {

    private final RequestManager manager;
    /**
     * Zero until loading is called; the same holds for errorRes until error is called.
     */
    private int loadingRes;//加载中显示的图片
    private int errorRes;//加载失败显示的图片

    private GlideUtils(RequestManager manager) {
        this.manager = manager;
    }

    public static GlideUtils with(FragmentActivity activity) {
        return new GlideUtils(Glide.with(activity));
    }

    public static GlideUtils with(Fragment fragment) {
        return new GlideUtils(Glide.with(fragment));
    }

    /**
     * Returns this for chaining, e.g. with(activity).loading(a).error(b).loadImage(url, view).
     */
    public GlideUtils loading(int resId) {
        loadingRes = resId;
        return this;
    }

    public GlideUtils error(int resId) {
        errorRes = resId;
        return this;
    }

    /**
     * model可以是网络地址、本地路径或图片资源id
     */
    public void loadImage(Object model, ImageView imageView) {
        manager.load(model).placeholder(loadingRes).error(errorRes).into(imageView);
    }

    /**
     * 加载为圆形图片（头像等）
     */
    public void loadCircleImage(String url, ImageView imageView) {
        // Crops to a circle as a bitmap transformation built with the view's context; this variant
        // takes only a String url.
        manager.load(url).placeholder(loadingRes).error(errorRes)
                .bitmapTransform(new CropCircleTransformation(imageView.getContext()))
                .into(imageView);
    }
}
