/*
 * Pager adapter that builds a new ImageView for each page and loads the picture's server file
 * through the shared GlideUtils, so loading and error images follow that instance's settings. The
 * page count tracks the current list. After setData the caller still has to call
 * notifyDataSetChanged for the pager to redraw.
 */
package com.mitatia.business.mitatia.c_mine.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meltevik.library.GlideUtils;
import com.mitatia.business.mitatia.c_mine.bean.StorePictureBean;

import java.util.List;

/**
 * 门店相册大图浏览
 */
public class DetailAdapter extends PagerAdapter {

    private Context mContext;
    private List<StorePictureBean> mList;
    private GlideUtils glideUtils;

    public DetailAdapter(Context context, List<StorePictureBean> list, GlideUtils glideUtils) {
        this.mContext = context;
        this.mList = list;
        this.glideUtils = glideUtils;
    }

    public void setData(List<StorePictureBean> list) {
        // Replaces the list reference; pages already shown keep their images until the pager
        // rebuilds them.
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page is keyed by the ImageView that instantiateItem returned.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        glideUtils.loadImage(mList.get(position).getfServerFile(), imageView);
        // Added to the container before it is returned, so isViewFromObject can match the page to
        // its view.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    //删除图片后重建所有页面
    @Override
    public int getItemPosition(Object object) {
        // Every notifyDataSetChanged destroys and recreates all pages, and Glide reloads each
        // image.
        return POSITION_NONE;
    }
}
