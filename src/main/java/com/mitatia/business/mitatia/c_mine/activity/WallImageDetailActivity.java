/*
 * Shows a swipeable pager of store pictures with a row of page dots. The picture list, the start
 * index and a type flag come from the intent extras. The position field is shared state: the page
 * listener updates it, and both the dot row and the delete request read it. When the type is
 * "storePic", a delete icon posts the current picture's fID. A reply with state "1" then removes
 * that picture locally, steps back one page and rebuilds the dots and the adapter. initData uses
 * the views looked up in initView, so it must run after initView.
 */
package com.mitatia.business.mitatia.c_mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltevik.baseview.BaseActivity;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.firstlevel.BeanHead;
import com.meltevik.ht.overall.ExitApplication;
import com.meltevik.ht.utils.DensityUtil;
import com.meltevik.ht.utils.SharePrefUtil;
import com.meltevik.ht.utils.StringUtil;
import com.meltevik.library.AppConstant;
import android.support.v4.view.ViewPager;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_mine.adapter.DetailAdapter;
import com.mitatia.business.mitatia.c_mine.bean.StorePictureBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WallImageDetailActivity extends BaseActivity {
    private ViewPager pager;

    /**
     * Index of the picture on screen. It starts from the "position" extra, onPageSelected keeps it
     * current, and the delete request and networkCorrectData read it.
     */
    private int position=0;
    private LinearLayout ll_dots;
    private ImageView delIv;
    private ExitApplication exitApplication;
    private List<StorePictureBean> imageUrls;
    /**
     * One indicator per picture, rebuilt by initDots. The single dot with enabled set to false
     * marks the current page.
     */
    private View[] dots;
    private DetailAdapter adapter;

    @Override
    protected int getLayoutId() {
        // Registers with ExitApplication here so the later finishActivity calls in the back,
        // back-key and destroy paths can find this activity.
        exitApplication=ExitApplication.getInstance();
        exitApplication.addActivity(this);
        return R.layout.activity_wall_image_detail;
    }

    @Override
    protected void initView() {
        ll_dots= (LinearLayout) $(R.id.ll_dots);
        pager= (ViewPager) $(R.id.viewPager_img);
        delIv= (ImageView) $(R.id.iv_del);
    }

    @Override
    protected void initData() {
        // The intent must carry extras, or bundle is null here. The expected keys are "pics" (a
        // parcelable list), "position" and "type".
        Bundle bundle=getIntent().getExtras();
        imageUrls=bundle.getParcelableArrayList("pics");
        position=bundle.getInt("position",0);

        // A missing "type" defaults to "", which hides the delete icon. Only "storePic" shows it.
        if(bundle.getString("type","").equals("storePic")){
            delIv.setVisibility(View.VISIBLE);
        }else{
            delIv.setVisibility(View.GONE);
        }


        adapter = new DetailAdapter(this,imageUrls,glideUtils);
        pager.setAdapter(adapter);
        // Jumping to the start page before the listener is attached means onPageSelected does not
        // fire for it. The field already holds that index from the extras.
        pager.setCurrentItem(position);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //viewPager滚动时调用
            }

            @Override
            public void onPageSelected(int position) {
                //新的页面被选中
                WallImageDetailActivity.this.position = position;
                setDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //viewPager滚动状态改变时调用
            }
        });

        // Runs after position is read, so the correct dot starts disabled. When the list is
        // non-empty, position must be a valid index into it.
        initDots();

    }

    @Override
    protected void setListener() {
        delIv.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) throws BizException {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.iv_back:
                // The caller gets RESULT_OK here and on the back key, whether or not anything was
                // deleted.
                setResult(RESULT_OK);
                exitApplication.finishActivity(this);
                break;
            case R.id.iv_del:
                // The request carries the app id string resource, the "loging_ukey" value from
                // shared preferences, and the fID of the picture currently shown.
                Map<String, Object> map = new HashMap<>();
                map.put("appId", getString(R.string.app_appid));
                map.put("ukey", SharePrefUtil.getString(this, "loging_ukey", ""));
                map.put("fID", imageUrls.get(position).getfID());
                universalRequestMethod(map, "http://203.0.113.10:8082/business/shop/deleteAlbumPicture.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
        exitApplication.finishActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        exitApplication.finishActivity(this);

    }

    /**
     * Rebuilds the indicator row from scratch. Each dot is a 5dp square with a 10dp left gap,
     * except the first. The row is hidden for zero or one picture, and every dot is enabled except
     * the one at position.
     */
    public void initDots(){
        ll_dots.removeAllViews();
        if(imageUrls.size()>1){
            ll_dots.setVisibility(View.VISIBLE);
        }else{
            ll_dots.setVisibility(View.GONE);
        }
        dots=new ImageView[imageUrls.size()];
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView iv = new ImageView(this);
            iv.setImageResource(R.drawable.wall_dot_selector);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
            if (i != 0) {
                params.leftMargin = DensityUtil.dip2px(this, 10);
            }
            ll_dots.addView(iv, params);
            dots[i] = iv;
            dots[i].setEnabled(true);
        }
        // no dot to mark once every picture has been deleted
        if (dots.length > 0) {
            dots[position].setEnabled(false);
        }
    }

    /**
     * Enables every dot except index position. The null check covers a call made before initDots
     * has built the array.
     */
    public void setDots(int position){
        if(dots!=null){
            for(int i=0;i<dots.length;i++){
                if(position==i){
                    dots[i].setEnabled(false);
                }else{
                    dots[i].setEnabled(true);
                }
            }
        }
    }

    @Override
    protected void universalRequestMethod(Map<String, Object> map, String url, int alertType, int requestType) {
        super.universalRequestMethod(map, url, alertType, requestType);
    }

    @Override
    protected void networkCorrectData(BeanHead bean) throws BizException {
        super.networkCorrectData(bean);
        // On state "1", the current picture is dropped and the view steps back a page. Deleting
        // index 2 of 4 leaves 3 pictures and shows index 1. Deleting index 0 stays at 0, which now
        // holds the former index 1.
        if("1".equals(bean.getState())){
            imageUrls.remove(position);
            if(position>0){
                position--;
            }else{
                position=0;
            }
            // The dots are rebuilt before the adapter refresh. Deleting the last picture leaves an
            // empty list, which the length check inside initDots tolerates.
            initDots();
            adapter.setData(imageUrls);
            adapter.notifyDataSetChanged();
            pager.setCurrentItem(position);

        }else if("0".equals(bean.getState())){
            // On state "0", the server message is shown if present, otherwise a stock string. Any
            // other state changes nothing.
            if (StringUtil.isNotEmpty(bean.getMsg())) {
                showToast(bean.getMsg());
            } else {
                showToast(getString(R.string.get_failed_picture));

            }
        }
    }



}
