/*
 * Holds shared static strings used as keys and values. IS_FIRST_INSTALL and BASE_PATH are not
 * final, so any code can reassign them at runtime.
 */
package com.meltevik.ht.overall;

import android.annotation.SuppressLint;

public abstract class GloableValues {
	public static String IS_FIRST_INSTALL="发到";
	public static final String IS_NEW_NEWS="is_new_news";
	public static final String IS_NEWS_PRIVATE="is_news_private";
	public static final String IS_SYSTEM_NOTIFY="is_system_notify";
	@SuppressLint("SdCardPath")
	public static String BASE_PATH="/data/data/com.petchina.pets/files";
	
	
	//用于添加照片的相关值
	public static final String addPics="pic_add";
	
}
