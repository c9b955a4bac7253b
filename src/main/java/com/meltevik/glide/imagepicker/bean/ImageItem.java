/*
 * One picked image, serializable so that lists of it can be carried in intent extras.
 */
package com.meltevik.glide.imagepicker.bean;

import java.io.Serializable;

/**
 * 选中的一张图片
 */
public class ImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String path; // 图片的文件路径
}
