/*
 * Binds shop rows with a thumbnail, name, full address and an audit-state badge. The thumbnail
 * comes from fShopPic. When that parses as a JSON array, the first element's fServerFile is used;
 * otherwise the raw string is loaded as the image source. The fStatus value chooses one of three
 * badge images.
 */
package com.mitatia.business.mitatia.c_mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltevik.adapter.BasisBaseAdapter;
import com.meltevik.adapter.BasisBaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.meltevik.ht.utils.LogUtil;
import com.meltevik.library.GlideUtils;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_mine.bean.ShopListBean;

import java.util.List;

public class ListStoresInfoAdapter extends BasisBaseAdapter<ShopListBean, ListStoresInfoAdapter.ListStoresViewHolder> {

    private GlideUtils glideUtils;
    public ListStoresInfoAdapter(Context context, List<ShopListBean> mList, GlideUtils glideUtils) {
        super(context, mList);
        this.glideUtils=glideUtils;
    }

    @Override
    protected ListStoresViewHolder ViewHolder() {
        return new ListStoresViewHolder();
    }

    @Override
    protected void initItemData(int position, ListStoresViewHolder holder, View root) {
        // Binds nothing when the list is empty.
        if(mList.size()>0&&mList.size()!=0){
            ShopListBean shopListBean=mList.get(position);
            String imageList=shopListBean.getfShopPic();
            // Stays null when parsing fails. The else branch below then treats fShopPic itself as
            // the image source.
            JsonArray obImageList=null;
            try{
                JsonParser parser =new JsonParser();
                // For [{"fServerFile":"a.jpg"}] this yields a one-element array. A value such as
                // "a.jpg" is not an array, so getAsJsonArray throws, the exception is caught, and
                // the raw string is used below.
                obImageList =parser.parse(imageList).getAsJsonArray();
            }catch (Exception e){
                LogUtil.getInstance().printException(e);
            }
            LogUtil.i(imageList);
            if(obImageList!=null){
                // A parsed but empty array loads no thumbnail at all.
                if(obImageList.size()>0){
                    glideUtils.loadImage(obImageList.get(0).getAsJsonObject().get("fServerFile").getAsString(), holder.mAvater);
                }
            }else {
                glideUtils.loadImage(imageList,holder.mAvater);
            }

            holder.mName.setText(shopListBean.getfName());

            // Province, city, county and street address are joined with single spaces.
            holder.addressName.setText(shopListBean.getProvince_name()+" "+shopListBean.getCity_name()+" "+shopListBean.getCounty_name()+" "+shopListBean.getfAddress());
            // fStatus must be non-null here. "addNew" or "submit" show the in-review badge,
            // "reject" or "disable" the not-passed badge, and "audit" the audited badge. Anything
            // else leaves the badge unchanged.
            if(shopListBean.getfStatus().equals("addNew")||shopListBean.getfStatus().equals("submit")){
                glideUtils.loadImage(R.mipmap.mine_in_auditing,holder.examineState);
            }else if (shopListBean.getfStatus().equals("reject")||shopListBean.getfStatus().equals("disable")) {
                glideUtils.loadImage(R.mipmap.mine_not_pass,holder.examineState);
            }else if(shopListBean.getfStatus().equals("audit")) {
                glideUtils.loadImage(R.mipmap.mine_audited,holder.examineState);
            }

        }
    }

    class ListStoresViewHolder extends BasisBaseViewHolder{

        public ImageView mAvater;
        public TextView mName;
        public TextView addressName;
        public ImageView examineState;

        @Override
        public int getItemLayout() {
            return R.layout.fmlayout_order_info_item;
        }

        @Override
        public void initItemView() {
            mAvater=(ImageView) findViewById(R.id.store_photos_iv);
            mName=(TextView)findViewById(R.id.shop_name_tv);
            addressName=(TextView)findViewById(R.id.shop_address_tv);
            examineState=(ImageView)findViewById(R.id.to_examine_state_iv);
        }
    }
}
