/*
 * Holds the picker settings in one lazily created instance shared across the process: the image
 * loader, a selection limit of nine by default, and the camera, crop and output options.
 * ImageGridActivity falls back on this limit when its intent carries none, and it calls the loader
 * for every grid cell, so the loader must be set before that screen opens.
 */
package com.meltevik.glide.imagepicker;

import com.meltevik.glide.imagepicker.loader.ImageLoader;
import com.meltevik.glide.imagepicker.view.CropImageView;

/**
 * 图片选择器的全局设置（由 MonApplication 初始化）
 */
public class ImagePicker {

    private static ImagePicker instance;

    private ImageLoader imageLoader;     // 图片加载器
    private boolean showCamera;          // 显示拍照按钮
    private boolean crop;                // 允许裁剪
    private boolean saveRectangle;       // 是否按矩形区域保存
    /**
     * Used only when the launching intent carries no limit of its own.
     */
    private int selectLimit = 9;         // 选中数量限制
    private CropImageView.Style style;   // 裁剪框的形状
    private int focusWidth, focusHeight; // 裁剪框的宽高
    private int outPutX, outPutY;        // 保存文件的宽高

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }
}
