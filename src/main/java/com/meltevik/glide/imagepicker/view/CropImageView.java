/*
 * Only carries the crop frame shapes, rectangle or circle, which ImagePicker's style setting
 * takes.
 */
package com.meltevik.glide.imagepicker.view;

/**
 * 裁剪框的设置
 */
public class CropImageView {

    /**
     * 裁剪框的形状
     */
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
