/*
 * Binds store pictures into grid cells. Each cell is a square image, one third of the screen width
 * less 28dp, loaded from the picture's fServerFile through GlideUtils.
 */
package com.mitatia.business.mitatia.c_mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meltevik.adapter.BasisBaseAdapter;
import com.meltevik.adapter.BasisBaseViewHolder;
import com.meltevik.ht.utils.DensityUtil;
import com.meltevik.library.GlideUtils;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_mine.bean.StorePictureBean;

import java.util.List;

public class ImageWallAdapter extends BasisBaseAdapter<StorePictureBean, ImageWallAdapter.WallViewHolder>{
    private GlideUtils glideUtils;
    private Context mContext;
    /**
     * Screen width in pixels, read once at construction and used to size every cell.
     */
    private int width;

    public ImageWallAdapter(Context context, List<StorePictureBean> mList,GlideUtils glideUtils) {
        super(context, mList);
        this.glideUtils=glideUtils;
        mContext=context;
        width= DensityUtil.getScreenWidth(context);
    }

    @Override
    protected WallViewHolder ViewHolder() {
        return new WallViewHolder();
    }

    @Override
    protected void initItemData(int position, WallViewHolder holder, View root) {
        StorePictureBean storePictureBean=mList.get(position);
        if(storePictureBean!=null){
            // A null bean skips loading, so the cell keeps whatever image it last showed.
            glideUtils.loadImage(storePictureBean.getfServerFile(),holder.ivPic);
        }
    }

    class WallViewHolder extends BasisBaseViewHolder{

        private ImageView ivPic;
        @Override
        public int getItemLayout() {
            return R.layout.wall_image_item;
        }

        @Override
        public void initItemView() {
            ivPic=(ImageView)findViewById(R.id.iv_pic);
            ViewGroup.LayoutParams lp = ivPic.getLayoutParams();
            // Subtracts 28dp and splits the rest three ways, with integer division dropping the
            // remainder. For example, a 1080px screen at density 3 gives (1080 - 84) / 3 = 332px,
            // and that value is used for both width and height.
            int imgWith=(width- DensityUtil.dip2px(mContext,28))/3;
            lp.width=imgWith;
            lp.height=imgWith;
        }
    }

}
