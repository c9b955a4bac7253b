/*
 * Shows one product passed in through the launching intent and lets the user add it to the
 * pre-order list or buy it at once. initData reads the product bean and builds either a single
 * image or a swipeable picture carousel with indicator dots. It also starts a background thread
 * that posts page indexes to a weakly referencing handler every three seconds while the isContinue
 * flag is set; touching the carousel clears that flag. Both buttons send the same add request, and
 * the buyNow flag decides whether networkCorrectData opens the order confirmation screen or only
 * shows a toast. Tapping a carousel page opens the full picture viewer at that position.
 */
package com.mitatia.business.mitatia.c_order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meltevik.baseview.BaseActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.firstlevel.BeanHead;
import com.meltevik.ht.overall.ExitApplication;
import com.meltevik.ht.utils.DensityUtil;
import com.meltevik.ht.utils.SharePrefUtil;
import com.meltevik.ht.utils.StringUtil;
import com.meltevik.ht.utils.statusbar.StatusUtils;
import com.meltevik.ht.view.AmountTextView;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import com.meltevik.library.AppConstant;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_mine.activity.WallImageDetailActivity;
import com.mitatia.business.mitatia.c_mine.bean.StorePictureBean;
import com.mitatia.business.mitatia.c_order.bean.OrderProductDetailsBean;
import com.mitatia.business.mitatia.c_order.bean.ShoppingListBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/*
 *产品详情
 *
 *===============================================================================
 */

public class ProductDetailsActivity extends BaseActivity {

    private ImageView baseBack;
    private ImageView productIv;
    private TextView productNameTv;
    private TextView productSizeTv;
    private TextView productCompanyTv;
    private TextView productPriceTv;
    private TextView productIntroTv;
    private AmountTextView amountView;
    private Button productCartBt;
    private Button productBuyBt;
    private TextView retailBuy;
    private ExitApplication exitApplication;
    /**
     * Read from the intent extra; every shown field and the product id sent in the request come
     * from it.
     */
    private OrderProductDetailsBean productsBean;
    private ViewPager viewPager;
    /**
     * One ImageView per parsed picture; stays empty when the product has zero or one picture, so
     * the adapter then has no pages.
     */
    private List<View> advPics;
    /**
     * Picture beans in parse order, handed whole to the picture viewer; a bean is added even when
     * building its view threw.
     */
    private List<StorePictureBean> list;
    private LinearLayout ll_dots;
    /**
     * Dot indicators, one per carousel page; allocated in initData from advPics' size and filled
     * by initDots.
     */
    private ImageView[] imageViews;
    private boolean isContinue = true;//自动播放图片标志位
    /**
     * Read in networkCorrectData to choose between the confirmation screen and a toast.
     */
    private boolean buyNow;//立即购买
    private Thread runThread;
    /**
     * Index of the next page the carousel thread posts; it is written on that thread, hence the
     * atomic type.
     */
    private AtomicInteger what = new AtomicInteger(0); //原子操作

    /**
     * Holds the activity only weakly, so pending carousel messages do not keep a finished activity
     * reachable.
     */
    private HomeHandler homeHandler = new HomeHandler(this);//activity里面防止handler内存泄露方

    @Override
    protected void setStatusBar() {
        StatusUtils.setWindowStatusBarColor(this, R.color.result_view_transparent);
    }

    @Override
    protected int getLayoutId() {
        // Registers with the shared tracker so the later finishActivity calls from back and
        // onDestroy act on this activity.
        exitApplication = ExitApplication.getInstance();
        exitApplication.addActivity(this);
        return R.layout.activity_product_details;
    }

    @Override
    protected void initView() throws BizException {
        baseBack = $(R.id.iv_product_base_back);
        productIv = $(R.id.imageView_product);
        productNameTv = $(R.id.product_name_tv);
        productSizeTv = $(R.id.size_product_tv);
        productCompanyTv = $(R.id.company_product_tv);
        productPriceTv = $(R.id.selling_price_tv);
        productIntroTv = $(R.id.brief_introduction_tv);
        amountView = $(R.id.amount_view);
        productCartBt = $(R.id.product_add_cart_bt);
        productBuyBt = $(R.id.product_buy_now_bt);
        retailBuy = $(R.id.retail_price_tv);
        viewPager = $(R.id.imageView_product_vp);
        ll_dots = $(R.id.ll_dots);

        ScrollView productDetails = (ScrollView) $(R.id.product_add_cart_sl);
        // Starts the scroll container at its top, so the page opens on the image area.
        productDetails.smoothScrollTo(0, 0);
    }

    @Override
    protected void initData() throws BizException {
        // Throws if the intent has no extras; the caller must put the bean under the key
        // "order_item_bean".
        productsBean = (OrderProductDetailsBean) getIntent().getExtras().getSerializable("order_item_bean");

        $(R.id.product_details_il).bringToFront();

        advPics = new ArrayList<View>();
        advPics.clear();
        list = new ArrayList<>();
        list.clear();

        baseBack.setImageDrawable(getResources().getDrawable(R.mipmap.regist_back));
        baseBack.setVisibility(View.VISIBLE);

        String picturList = productsBean.getPictureList();

        // The picture list is a JSON array string; e.g. three entries give three pages and three
        // dots, while a single entry or an empty string falls back to the product's main file in
        // the single ImageView.
        if(StringUtil.isNotEmpty(picturList)){
            JsonArray picArray = new JsonParser().parse(picturList).getAsJsonArray();
            if(picArray.size() > 1){
                productIv.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                ll_dots.setVisibility(View.VISIBLE);

                for (int i = 0; i < picArray.size(); i++) {
                    // Each array element is turned back into JSON text and parsed into its own
                    // bean.
                    StorePictureBean storePic = StorePictureBean.getBean(picArray.get(i).toString());
                    try {
                            ImageView imageView = new ImageView(this);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            glideUtils.loadImage(storePic.getfServerFile(), imageView);
                            advPics.add(imageView);
                        }catch(IllegalArgumentException e){
                            e.printStackTrace();
                        }
                    list.add(storePic);
                    }
            }else {
                productIv.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
                ll_dots.setVisibility(View.GONE);
                glideUtils.loadImage(productsBean.getfServerFile(),productIv);
            }
        }else {
            productIv.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            ll_dots.setVisibility(View.GONE);
            glideUtils.loadImage(productsBean.getfServerFile(),productIv);
        }

        productNameTv.setText(productsBean.getfName());
        productSizeTv.setText(productsBean.getfModel());
        productCompanyTv.setText(productsBean.getfFactory_Name());
        // Purchase and retail prices are shown through spiltAmt with 2 as its second argument.
        productPriceTv.setText(StringUtil.spiltAmt(productsBean.getfPurPrice(), 2));
        retailBuy.setText(StringUtil.spiltAmt(productsBean.getfSalePrice(), 2));
        productIntroTv.setText(productsBean.getfDescription());

        viewPager.setOnPageChangeListener(new GuidePageChangeListener());

        // Returning false leaves the event to the ViewPager so swiping still works; the listener
        // only toggles the flag the carousel thread reads.
        viewPager.setOnTouchListener(new View.OnTouchListener() {//实例话一个触屏事件
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        //滑动图片时停止轮播
                        isContinue = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        //松开手继续轮播
                        isContinue = true;
                        break;
                    default:
                        isContinue = true;
                        break;
                }
                return false;
            }
        });

        viewPager.setAdapter(new AdvAdapter(advPics));

        // Zero length when the single image is shown, which makes the dot loop and the carousel
        // wrap work on an empty set.
        imageViews = new ImageView[advPics.size()];
        // Starts the carousel thread only once per activity instance.
        if(runThread == null){
            run();
        }

        // Must run after imageViews is allocated, since initDots stores each dot into it.
        initDots();

    }

    @Override
    protected void setListener() throws BizException {
        super.setListener();
        baseBack.setOnClickListener(this);
        productCartBt.setOnClickListener(this);
        productBuyBt.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) throws BizException {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.iv_product_base_back:
                // Back closes the screen through the shared tracker rather than plain finish.
                exitApplication.finishActivity(this);
                break;
            case R.id.product_add_cart_bt:
                    buyNow = false;
                    // Request parameters: app id, the stored login key (empty string if none), and
                    // the product id.
                    Map<String,Object> map = new HashMap<>();
                    map.put("appId",getString(R.string.app_appid));
                    map.put("ukey", SharePrefUtil.getString(this,"loging_ukey",""));
                    map.put("fProductID",productsBean.getfID());
                    universalRequestMethod(map, "http://203.0.113.10:8082/business/preOrderList/preOrderAdd.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
                break;
            case R.id.product_buy_now_bt:
                handleBuyNow();
                break;
        }
    }

    /**
     * 立即购买：与加入购物车同样下预订单，成功后以该条去确认订单
     */
    private void handleBuyNow() throws BizException {
        // Reuses the add-to-cart branch, which resets buyNow to false and sends the request, then
        // sets buyNow to true; setting it before the call would be overwritten by that reset.
        widgetClick(productCartBt);
        buyNow = true;
    }

    @Override
    protected void universalRequestMethod(Map<String, Object> map, String url, int alertType, int requestType) {
        super.universalRequestMethod(map, url, alertType, requestType);
    }

    @Override
    protected void networkCorrectData(BeanHead bean) throws BizException {
        super.networkCorrectData(bean);
        // State "1" is success and "0" failure; any other state gives no feedback here.
        if ("1".equals(bean.getState())){
            if(buyNow){
                // The response data is parsed as one shopping line and wrapped in a one-element
                // list, the form the confirmation screen reads.
                ShoppingListBean line = ShoppingListBean.getBean(bean.getData());
                ArrayList<ShoppingListBean> bearList = new ArrayList<>();
                bearList.add(line);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("shopping_list_true", bearList);
                // Total is purchase price times quantity, e.g. "12.5" and "3" give 37.5 before
                // formatting; a non-numeric price or quantity throws NumberFormatException.
                bundle.putString("shopping_list_sum", StringUtil.spiltAmt(String.valueOf(
                        Double.parseDouble(line.getfProduct_PurPrice()) * Integer.parseInt(line.getfQty())), 2));
                intent.putExtras(bundle);
                startIntent(this, intent, ConfirmationListActivity.class);
            }else if(StringUtil.isNotEmpty(bean.getMsg())){
                showToast(bean.getMsg());
            }else{
                showToast(getString(R.string.get_pre_order_success));
            }
        }else if ("0".equals(bean.getState())){
            if(StringUtil.isNotEmpty(bean.getMsg())){
                showToast(bean.getMsg());
            }else{
                showToast(getString(R.string.get_failed_information));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also removes this activity from the shared tracker when it is destroyed by other means.
        exitApplication.finishActivity(this);
    }

    /**
     * 轮播条目被选中时触发 方法
     */
    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            //viewpager滑动到某一页时，设置点的样式
            setDots(arg0);
        }

    }

    /**
     * 小点背景色
     * @param selectItems
     */
    public void setDots(int selectItems) {
        // Guards calls made before initData allocates the array.
        if(imageViews != null) {
            for (int i = 0; i < imageViews.length; i++) {
                if (selectItems == i) {
                    imageViews[i].setEnabled(true);
                } else {
                    imageViews[i].setEnabled(false);
                }
            }
        }
    }

  private class AdvAdapter extends PagerAdapter {
      private List<View> views = null;
      public AdvAdapter(List<View> views){
          this.views = views;
      }
      @Override
      public void destroyItem(View container, int position, Object object) {
          ((ViewPager)container).removeView(views.get(position));
      }
      @Override
      public void finishUpdate(View container) {
      }
      @Override
      public int getCount() {
          return views.size();
      }
      @Override
      public Object instantiateItem(ViewGroup container, int position) {
          final View view = views.get(position);
          // The listener is reattached each time a page is instantiated and opens the viewer at
          // that page's index.
          view.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                      detailsPage(position);
              }
          });
          // The view itself is returned as the page key, which isViewFromObject then matches by
          // identity.
          container.addView(views.get(position), 0);
          return views.get(position);
      }
      @Override
      public boolean isViewFromObject(View arg0, Object arg1) {
          return arg0 == arg1;
      }
      @Override
      public void restoreState(Parcelable arg0, ClassLoader arg1) {
      }
      @Override
      public Parcelable saveState() {
          // No pager state is saved, so restoreState has nothing to restore.
          return null;
      }
      @Override
      public void startUpdate(View arg0) {
      }
    }

    public void run() {
        runThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs until the activity is finishing; each pass with isContinue set posts the
                // current index, then advances it and sleeps.
                while (!isFinishing()) {
                    if (isContinue) {
                        homeHandler.sendEmptyMessage(what.get());
                        whatOption();
                    }
                }
            }
        });
        runThread.start();
    }

    private void whatOption() {
        // Wraps at the end: with three pages the posted indexes go 0, 1, 2, 0; with no pages the
        // limit is -1, so the index resets to 0 every time.
        what.incrementAndGet();
        if (what.get() > imageViews.length - 1) {
            // 轮播到最后一页后回到第一页
            what.set(0);
        }
        try {
            // Three seconds between automatic page changes; an interrupt only ends the wait early.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        }
    }

    /**
     * 自动轮播切换页面
     */
    static class HomeHandler extends Handler {

        WeakReference<ProductDetailsActivity> reference;
        HomeHandler(ProductDetailsActivity activity) {
            reference = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            // The activity may already be collected, in which case the message is dropped.
            ProductDetailsActivity activity = reference.get();
            if (activity != null) {
                // The message's what field carries the page index to show.
                activity.viewPager.setCurrentItem(msg.what);
            }
        }
    }

    /**
     * 详情图片
     */
    private void detailsPage(int position){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The cast holds because initData creates list as an ArrayList; the viewer gets all
        // picture beans, the start position and the "details" type.
        bundle.putParcelableArrayList("pics", (ArrayList<StorePictureBean>) list);
        bundle.putInt("position", position);
        bundle.putString("type","details");
        intent.putExtras(bundle);
        startIntent(this, intent, WallImageDetailActivity.class);
    }

    /**
     * 点处理
     */
    public void initDots(){
        // Clears earlier dots so a repeated call does not add duplicates.
        ll_dots.removeAllViews();

        if(advPics.size()>1){
            ll_dots.setVisibility(View.VISIBLE);
        }else{
            ll_dots.setVisibility(View.GONE);
        }

        for(int i=0;i<advPics.size();i++){
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.wall_dot_selector_or);
            // Each dot is 5dp square, with a 10dp left gap on every dot but the first.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(this,5), DensityUtil.dip2px(this,5));
            if(i!=0){
                params.leftMargin = DensityUtil.dip2px(this,10);
            }
            ll_dots.addView(imageView,params);
            imageViews[i] = imageView;
            // All dots start disabled; the enabled state marks the current page, as setDots does
            // on page changes.
            imageViews[i].setEnabled(false);
        }
        // Skips highlighting when there are no pages, avoiding an index error on the empty array.
        if (imageViews.length > 0) {
            imageViews[0].setEnabled(true);
        }
    }

}
