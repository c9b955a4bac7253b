/*
 * Shows the merchant's personal page: a header with the user's round avatar and name, the app
 * version, the cache size, and rows that open other screens. Views are found in initView and
 * filled in initData. Clicks are routed by view id in widgetClick, and the avatar and name are
 * loaded again on every resume. Tapping the store row posts a request, and the reply comes back
 * through networkCorrectData: the ukey field says which request it answers, and the store count
 * and review status in the reply pick the next screen. The fragment is registered with
 * MineFragmentManager from bindLayout until onDestroyView.
 */
package com.mitatia.business.mitatia.c_mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltevik.baseview.BaseFragment;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.meltevik.glide.transformations.CropCircleTransformation;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.firstlevel.BeanHead;
import com.meltevik.ht.utils.LogUtil;
import com.meltevik.ht.utils.PackageUtil;
import com.meltevik.ht.utils.SDCardUtils;
import com.meltevik.ht.utils.SharePrefUtil;
import com.meltevik.ht.utils.StringUtil;
import com.meltevik.library.AppConstant;
import com.mitatia.business.R;
import com.mitatia.business.base.MApplication;
import com.mitatia.business.main.loginactivity.bean.UserBean;
import com.mitatia.business.mitatia.c_mine.activity.AboutUsServiceActivity;
import com.mitatia.business.mitatia.c_mine.activity.FeedBackActivity;
import com.mitatia.business.mitatia.c_mine.activity.ListStoresInfoActivity;
import com.mitatia.business.mitatia.c_mine.activity.MessageCenterActivity;
import com.mitatia.business.mitatia.c_mine.activity.ModifyPasswordActivity;
import com.mitatia.business.mitatia.c_mine.activity.MyOrderActivity;
import com.mitatia.business.mitatia.c_mine.activity.StoresInfoActivity;
import com.mitatia.business.mitatia.c_mine.activity.SubmitMessageActivity;
import com.mitatia.business.mitatia.c_mine.bean.ShopListBean;
import com.mitatia.business.mitatia.c_mine.manager.MineFragmentManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的管家界面
 */
public class MineFragment extends BaseFragment {

    /**
     * Context of the hosting activity, taken in bindLayout. It is used to start screens, read the
     * version and preferences, and build the avatar transformation, and it stays null until
     * bindLayout has run.
     */
    private Context mActivity;

    private View viewRoot;
    /**
     * 头部后退
     */
    private ImageView baseBack;
    /**
     * 头部标题
     */
    private TextView baseTitle;
    /**
     * 头部右边按钮
     */
    private ImageView baseRight;

    private RelativeLayout currentVersionRl;
    private TextView currentVersionTv;
    private RelativeLayout aboutUsRl;

    //当前缓存大小
    private TextView cacheTv;
    private RelativeLayout cacheRl;
    private TextView mineUserTv;
    private RelativeLayout userNameRl;
    private RelativeLayout modifyRl;
    private RelativeLayout orderRl;
    private RelativeLayout storeRl;
    //意见反馈
    private RelativeLayout feedbackRl;

    //用户头像
    private ImageView heandIv;

    //商家信息
    private static final int MINE_FRAGMENT_STORE_CODE = 0x1302;
    /**
     * Code of the request last sent, set in shopRequests before sending so networkCorrectData can
     * tell which reply it is handling. The starting value 0 matches no case in that switch.
     */
    private int ukey = 0;
    @Override
    protected View bindLayout(LayoutInflater inflater, ViewGroup container) {
        mActivity = getActivity();
        viewRoot = inflater.inflate(R.layout.fmlayout_mine_fragment,container, false);

        // The manager is cleared and then given this instance. onDestroyView removes it again, so
        // the registration lasts only while this view exists.
        MineFragmentManager fragmentManager = MineFragmentManager.getInstance();
        fragmentManager.clearFragment();
        fragmentManager.addFragment(this);
        return viewRoot;
    }

    @Override
    protected void initView() {
        // Gives the shared title bar this page's background colour.
        $(viewRoot, R.id.mine_title).setBackgroundResource(R.color.loging_selecter_backgroutd_color);
        baseBack = $(viewRoot,R.id.iv_base_back);
        baseTitle = $(viewRoot,R.id.tv_base_title);
        baseRight = $(viewRoot,R.id.iv_base_right);
        //当前版本
        currentVersionRl = $(viewRoot,R.id.mine_current_version_rl);
        currentVersionRl = $(viewRoot,R.id.mine_current_version_rl);
        currentVersionTv = $(viewRoot,R.id.mine_current_version_tv);
        //关于我们
        aboutUsRl = $(viewRoot,R.id.mine_about_us_rl);
        //当前缓存大小
        cacheTv = $(viewRoot,R.id.mine_cache_tv);
        //清理缓存
        cacheRl = $(viewRoot,R.id.mine_cache_rl);

        //用户名
        mineUserTv = $(viewRoot,R.id.mine_user_name_tv);

        //意见反馈
        feedbackRl = $(viewRoot,R.id.mine_feedback_rl);
        //密码修改
        modifyRl = $(viewRoot,R.id.modify_password_rl);
        //我的订单
        orderRl = $(viewRoot,R.id.mine_user_order_rl);
        storeRl = $(viewRoot,R.id.mine_user_store_rl);
        heandIv = $(viewRoot,R.id.mine_user_head_iv);
        userNameRl = $(viewRoot,R.id.mine_user_name_rl);
    }

    @Override
    protected void initData() throws BizException {
        baseBack.setImageDrawable(getResources().getDrawable(R.mipmap.regist_back));
        baseRight.setImageDrawable(getResources().getDrawable(R.mipmap.message_onclick));

        // INVISIBLE hides the back icon but keeps its space in the header, unlike GONE. This page
        // is a top-level tab with nothing to go back to.
        baseBack.setVisibility(View.INVISIBLE);
        baseRight.setVisibility(View.VISIBLE);

        baseTitle.setText(getString(R.string.main_individual_center));

        // Version name of the installed package, read through the activity context.
        currentVersionTv.setText(PackageUtil.getVersionName(mActivity));
       upDataView();
        // Cache size is measured with the application context and shown as the text SDCardUtils
        // returns.
        cacheTv.setText(SDCardUtils.getTotalCacheSize(MApplication.getInstance()));
    }

    /**
     * Fills the header from the first stored UserBean. Glide loads the avatar URL, cached on disk
     * in all forms and cropped to a circle. A lookup or load exception is only logged, and the
     * views keep what they showed before.
     */
    private void upDataView(){
        try {
            UserBean userBean= dbControl.findFirst(UserBean.class);
            String avatarUrl = userBean.getfAvatar();
            DrawableRequestBuilder<String> requestBuilder = Glide.with(this)
                    .load(avatarUrl)
                    .crossFade()
                    .priority(Priority.NORMAL)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .bitmapTransform(new CropCircleTransformation(mActivity));
                // The default head image shows if the avatar cannot be loaded. The refreshing
                // image shows while it loads.
                requestBuilder.error(R.mipmap.mine_head_default);

            requestBuilder.placeholder(R.mipmap.refreshing);
            requestBuilder.into(heandIv);

            // The login user name is shown when it is non-empty. Otherwise the name field is
            // shown, for example "" falls back to getfName().
            String userName=userBean.getfUserName();
            if (StringUtil.isNotEmpty(userName)){
                mineUserTv.setText(userName);
            }else {
                mineUserTv.setText(userBean.getfName());
            }
        }catch (Exception e){
            LogUtil.getInstance().printException(e);
        }
    }

    @Override
    protected void setListener()throws BizException {
        super.setListener();
        // Each row and the right header icon send their clicks to this fragment, which widgetClick
        // then splits by view id.
        currentVersionRl.setOnClickListener(this);

        aboutUsRl.setOnClickListener(this);

        cacheRl.setOnClickListener(this);

        feedbackRl.setOnClickListener(this);
        modifyRl.setOnClickListener(this);
        orderRl.setOnClickListener(this);

        storeRl.setOnClickListener(this);

        userNameRl.setOnClickListener(this);

        baseRight.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads avatar and name each time the page becomes visible again, so a user record
        // changed on another screen shows up on return.
        upDataView();
    }

    @Override
    public void widgetClick(View v) throws BizException {
        super.widgetClick(v);
        switch (v.getId()) {
            //右侧消息中心
            case R.id.iv_base_right:
                startIntent(mActivity,MessageCenterActivity.class);
                break;
            //修改姓名
            case R.id.mine_user_name_rl:
                startIntent(mActivity, SubmitMessageActivity.class);
                break;
            //我的订单
            case R.id.mine_user_order_rl:
                startIntent(mActivity, MyOrderActivity.class);
                break;
            //我的门店
            case R.id.mine_user_store_rl:
                // No screen opens here. The target screen is chosen only after the store request
                // replies.
                shopRequests();
                break;
            //密码修改
            case R.id.modify_password_rl:
                startIntent(mActivity, ModifyPasswordActivity.class);
                break;
            //意见反馈
            case R.id.mine_feedback_rl:
                startIntent(mActivity,FeedBackActivity.class);
                break;
            //清理缓存
            case R.id.mine_cache_rl:
                SDCardUtils.clearAllCache(mActivity);
                showToast(getString(R.string.main_clear_success));
                // The size is measured again after clearing, so the label shows what remains
                // rather than the old total.
                cacheTv.setText(SDCardUtils.getTotalCacheSize(MApplication.getInstance()));
                break;
            //关于我们
            case R.id.mine_about_us_rl:
                startIntent(mActivity, AboutUsServiceActivity.class);
                break;

            default:break;
        }
    }
    /**
     * 像网络地址传递数据
     * @param maps 数据集合
     * @param url 接口URI地址
     * @param alertType 提示loading样式
     * @param requestType 请求方式
     */
    @Override
    protected void universalRequestMethod(Map<String, Object> maps, String url, int alertType, int requestType) {
        // Passes everything unchanged to the base request method.
        super.universalRequestMethod(maps, url, alertType, requestType);
    }

    @Override
    protected void networkCorrectData(BeanHead bean) throws BizException {
        super.networkCorrectData(bean);
        // Only state "1" counts as success. Any other state shows the load-failure toast and opens
        // nothing.
        if ("1".equals(bean.getState()))
        {
            Intent intent=new Intent();
            Bundle bundle=new Bundle();
            // Dispatches on the code stored by the request that produced this reply. Only the
            // store request is handled.
            switch (ukey){
                //请求商家信息
                case MINE_FRAGMENT_STORE_CODE:
                    // Empty data opens the store list with that same empty string.
                    if (StringUtil.isEmpty(bean.getData()))
                    {
                        bundle.putString("stores_info_mine", bean.getData());
                        intent.putExtras(bundle);
                        startIntent(mActivity,intent,ListStoresInfoActivity.class);
                    }
                    else
                    {
                        // The data must be a JSON array. Gson throws if it parses to any other
                        // kind of element.
                        JsonArray jsonArray = new JsonParser().parse(bean.getData()).getAsJsonArray();
                        // Any count other than one opens the list; for example, 0 or 3 stores go
                        // to ListStoresInfoActivity. Exactly one store is routed by its status.
                        if (jsonArray.size()!=1)
                        {
                            //跳转门店列表展示界面（多家门店或没有门店）
                            bundle.putString("stores_info_mine", bean.getData());
                            intent.putExtras(bundle);
                            startIntent(mActivity,intent,ListStoresInfoActivity.class);
                        }
                        else
                        {
                            // The single element is serialised back to a string and turned into a
                            // bean to read its review status.
                            ShopListBean shopInfoBean=ShopListBean.getBean(jsonArray.get(0).toString());
                            //根据审核状态做出操作
                            if (shopInfoBean.getfStatus().equals("addNew")||shopInfoBean.getfStatus().equals("submit")||
                                    shopInfoBean.getfStatus().equals("reject")||
                                    shopInfoBean.getfStatus().equals("disable"))
                            {
                                bundle.putString("stores_info_mine", bean.getData());
                                intent.putExtras(bundle);
                                startIntent(mActivity,intent,ListStoresInfoActivity.class);

                            }
                            else if(shopInfoBean.getfStatus().equals("audit"))
                            {
                                //跳转审核通过的界面
                                bundle.putString("store_info_mine", bean.getData());
                                intent.putExtras(bundle);
                                startIntent(mActivity,intent,StoresInfoActivity.class);
                            }
                            // Runs for every single-store reply. A status matching none of the
                            // branches above opens no screen, so this log line is all that
                            // happens.
                            LogUtil.i(shopInfoBean.toString());
                        }
                    }
                    break;
            default:break;
            }
        }
        else
        {
            showToast(getString(R.string.information_loading_failed));
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in bindLayout before the base class tears the view down.
        MineFragmentManager fragmentManager = MineFragmentManager.getInstance();
        fragmentManager.removeFragment(this);
        super.onDestroyView();
    }

    /**
     * 获取商家信息
     */
    public void shopRequests()
    {
        // The request body carries the app id and the ukey stored under loging_ukey, or an empty
        // string when none is stored.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", getString(R.string.app_appid));
        map.put("ukey", SharePrefUtil.getString(mActivity,"loging_ukey",""));
        // Set before sending so that networkCorrectData routes the reply to the store case.
        ukey= MINE_FRAGMENT_STORE_CODE;
        // Posted with the special loading style. The reply arrives in networkCorrectData.
        universalRequestMethod(map, "http://203.0.113.10:8082/business/shop/shopInfoByUkey.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
    }

}
