/*
 * Shows a shop's photo album in a pull-to-refresh grid, filled first from a JSON page passed in
 * the launching intent, and lets the user add photos or open one in a detail screen. A pull-down,
 * or a RESULT_OK return from the detail screen, re-requests page 0, and a pull-up requests the
 * next page while currentPage + 1 is below totalPage. The ukey field records which of these two
 * kinds of request is pending, so networkCorrectData knows whether to replace the list or append
 * to it. Page results are posted to mHander, which refills or extends the shared list and re-binds
 * the adapter, while pictures returned by an upload are appended directly.
 */
package com.mitatia.business.mitatia.c_mine.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltevik.baseview.BaseActivity;
import com.meltevik.glide.imagepicker.bean.ImageItem;
import com.meltevik.glide.imagepicker.ui.ImageGridActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.firstlevel.BeanHead;
import com.meltevik.ht.bean.firstlevel.PageLoadMoreBean;
import com.meltevik.ht.overall.ExitApplication;
import com.meltevik.ht.utils.CommonUtils;
import com.meltevik.ht.utils.LogUtil;
import com.meltevik.ht.utils.SharePrefUtil;
import com.meltevik.ht.utils.StringUtil;
import com.meltevik.ht.view.pulltorefreshGrideView.PullToRefreshLayout;
import com.meltevik.ht.view.pulltorefreshGrideView.PullableGridView;
import com.meltevik.library.AppConstant;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_mine.adapter.ImageWallAdapter;
import com.mitatia.business.mitatia.c_mine.bean.StorePictureBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家相册
 */
public class StorePictureActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {

    /**
     * Request code for the detail screen; a RESULT_OK return carrying it reloads page 0 in
     * onActivityResult.
     */
    private static final int PICTURE_DEL_CODE = 0x1903;
    private ImageView saveBt;
    private ImageView baseBack;
    private TextView baseTitle;
    private PullableGridView pictureGv;
    private ImageWallAdapter adapter;
    private List<StorePictureBean> list;
    private ArrayList<ImageItem> photos;
    private PullToRefreshLayout reLayout;
    /**
     * loadData overwrites both counters on every parsed page, including the page passed in by
     * initData, and onLoadMore compares currentPage + 1 against totalPage.
     */
    private int totalPage = 0;
    private int currentPage = 0;
    /**
     * True from initData until the first pull-down; while it is true, a first-page result does not
     * call refreshFinish.
     */
    private boolean firstRefresh = false;
    /**
     * Holds APP_LOAD_FIRST_PAGE or APP_LOAD_MORE_PAGE for the pending album request, and
     * networkCorrectData branches on it to replace or to append.
     */
    private int ukey = 0;
    private String shopId;
    private ExitApplication exitApplication;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, and
     * page results from networkCorrectData reach the list only through this handler.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case AppConstant.CHOOSE_PICTURE:
                    Intent intent = (Intent) msg.obj;
                    // Key of the picker's result list; if the extra is missing the value is null
                    // and nothing is uploaded.
                    photos = (ArrayList<ImageItem>) intent.getSerializableExtra("extra_result_items");//获取返回的图片列表;
                    if (null != photos && !photos.isEmpty()) {
                        if (photos.size() <= 0) {
                            showToast(getString(R.string.myself_select_icon));
                        } else {
                            // Upload fields are the app id, the saved login key (an empty string
                            // if none is stored) and the shop id from the intent, and each picked
                            // image's path becomes one file.
                            Map<String, Object> map = new HashMap<>();
                            map.put("appId", getString(R.string.app_appid));
                            map.put("ukey", SharePrefUtil.getString(StorePictureActivity.this, "loging_ukey", ""));
                            map.put("fShopID", shopId);
                            List<File> file = new ArrayList<>();
                            file.clear();
                            for (ImageItem item : photos) {
                                file.add(new File(item.path));
                            }
                            universalRequestFile("http://203.0.113.10:8082/business/shop/shopAlbumPicUpload.up", map, file, AppConstant.BASE_NETWORK_UPLOAD,
                                    0, 4113);
                        }
                    }
                    break;
                case AppConstant.APP_LOAD_FIRST_PAGE:
                    List<StorePictureBean> pageBeans = (List<StorePictureBean>) msg.obj;
                    // Clearing and refilling keeps the one list instance that the adapter was
                    // built with and that the click listener hands to the detail screen.
                    list.clear();
                    list.addAll(pageBeans);
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                    break;
                case AppConstant.APP_LOAD_MORE_PAGE:
                    List<StorePictureBean> moreBeans = (List<StorePictureBean>) msg.obj;
                    // Appends after the items already shown; for example, 20 shown plus 20 fetched
                    // gives 40.
                    list.addAll(moreBeans);
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        // Registers the activity with ExitApplication before returning the layout, and both the
        // back button and onDestroy call its finishActivity.
        exitApplication = ExitApplication.getInstance();
        exitApplication.addActivity(this);
        return R.layout.activity_wall_image;
    }

    @Override
    protected void initView() {
        $(R.id.rl_top).setBackgroundResource(R.color.loging_selecter_backgroutd_color);
        saveBt = (ImageView) $(R.id.iv_base_right);
        baseBack = (ImageView) $(R.id.iv_base_back);
        baseTitle = (TextView) $(R.id.tv_base_title);
        pictureGv = (PullableGridView) $(R.id.gride_refresh_grideview);
        reLayout = (PullToRefreshLayout) $(R.id.gride_layout_refresh_view);
    }

    @Override
    protected void initData() throws BizException {
        baseBack.setImageDrawable(getResources().getDrawable(R.mipmap.regist_back));
        saveBt.setImageDrawable(getResources().getDrawable(R.mipmap.mine_add_store_info));
        saveBt.setVisibility(View.VISIBLE);
        baseTitle.setText(getString(R.string.mine_list_store_picture));


        // The extra holds a paged JSON object of the same form the album endpoint returns, so
        // loadData parses both; shopId is set here and is then used by every refresh and upload.
        String pictures = getIntent().getStringExtra("info_picture_list");
        shopId = getIntent().getStringExtra("info_shop_id");
        list = new ArrayList<>();
        list.clear();
        // loadData also sets totalPage and currentPage, so the first pull-up asks for the page
        // after the one passed in.
        list.addAll(loadData(pictures));
        adapter = new ImageWallAdapter(this, list, glideUtils);
        pictureGv.setAdapter(adapter);
        firstRefresh = true;
        pictureGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Passes the whole current list and the tapped index, and the cast relies on list
                // being the ArrayList created above.
                bundle.putParcelableArrayList("pics", (ArrayList<? extends Parcelable>) list);
                bundle.putInt("position", position);
                bundle.putString("type", "storePic");
                intent.putExtras(bundle);
                intent.setClass(StorePictureActivity.this, WallImageDetailActivity.class);
                launchActivityForResult(StorePictureActivity.this, intent, PICTURE_DEL_CODE);
            }
        });
        LogUtil.i(pictures);
    }

    @Override
    protected void setListener() throws BizException {
        super.setListener();
        saveBt.setOnClickListener(this);
        baseBack.setOnClickListener(this);
        reLayout.setOnRefreshListener(this);
    }

    @Override
    protected void widgetClick(View v) throws BizException {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_base_right:
                // Picking requires mounted external storage; otherwise a toast is shown and
                // nothing is launched.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    showToast(getString(R.string.no_sdcard_alert));
                    return;
                }
                // From API 23 on, camera and storage permissions are requested at runtime and the
                // picker is opened in haveDoPermission, while older versions open it at once with
                // the same limit of 9.
                if (Build.VERSION.SDK_INT >= 23) {
                    Integer[] permissions = new Integer[]{AppConstant.CODE_CAMERA, AppConstant.CODE_WRITE_EXTERNAL_STORAGE};
                    permissionsRelated(permissions);
                } else {
                    Intent intent = new Intent(StorePictureActivity.this, ImageGridActivity.class);
                    intent.putExtra("photo_selection_limit", 9);
                    CommonUtils.launchActivityForResult(StorePictureActivity.this, intent, AppConstant.CHOOSE_PICTURE);
                }
                break;
            case R.id.iv_base_back:
                exitApplication.finishActivity(this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        exitApplication.finishActivity(this);
    }

    @Override
    protected void permissionsRelated(Integer[] code) {
        super.permissionsRelated(code);
    }

    @Override
    protected void haveDoPermission() {
        super.haveDoPermission();
        // Same picker launch as the pre-23 branch of widgetClick, with at most 9 images, and the
        // result comes back through onActivityResult to mHander.
        Intent intent = new Intent(StorePictureActivity.this, ImageGridActivity.class);
        intent.putExtra("photo_selection_limit", 9);
        CommonUtils.launchActivityForResult(StorePictureActivity.this, intent, AppConstant.CHOOSE_PICTURE);
    }

    @Override
    protected void universalRequestMethod(Map<String, Object> map, String url, int alertType, int requestType) {
        super.universalRequestMethod(map, url, alertType, requestType);
    }

    @Override
    protected void networkCorrectFileData(BeanHead bean, int imageType) {
        super.networkCorrectFileData(bean, imageType);
        // State "1": the data is a plain JSON array of pictures rather than a paged object, so it
        // is parsed here instead of by loadData and appended without changing totalPage or
        // currentPage.
        if ("1".equals(bean.getState())) {
            List<StorePictureBean> listBean = new ArrayList<>();
            try {
                JsonArray moreArray = new JsonParser().parse(bean.getData()).getAsJsonArray();
                for (int i = 0; i < moreArray.size(); i++) {
                    listBean.add(StorePictureBean.getBean(moreArray.get(i).toString()));
                }
            } catch (Exception e) {
                LogUtil.getInstance().printException(e);
            }
            list.addAll(listBean);
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        } else if ("0".equals(bean.getState())) {
            if (StringUtil.isNotEmpty(bean.getMsg())) {
                showToast(bean.getMsg());
            } else {
                showToast(getString(R.string.get_failed_upload_picture));
            }
        }
    }

    @Override
    protected void networkCorrectData(BeanHead bean) throws BizException {
        super.networkCorrectData(bean);

        if ("1".equals(bean.getState())) {
            List<StorePictureBean> mList = new ArrayList<>();
            // An empty data string leaves an empty page, which still clears the grid when the
            // request was a refresh.
            if (StringUtil.isNotEmpty(bean.getData())) {
                mList = loadData(bean.getData());
            }
            // The page is handed to mHander to apply, and refreshFinish is skipped while
            // firstRefresh is still true.
            if (ukey == AppConstant.APP_LOAD_FIRST_PAGE) {//刷新
                Message msg = new Message();
                msg.obj = mList;
                msg.what = AppConstant.APP_LOAD_FIRST_PAGE;
                mHander.sendMessage(msg);
                if (!firstRefresh) {
                    reLayout.refreshFinish(0);
                }
            } else if (ukey == AppConstant.APP_LOAD_MORE_PAGE) {//加载更多
                Message msg = new Message();
                msg.obj = mList;
                msg.what = AppConstant.APP_LOAD_MORE_PAGE;
                mHander.sendMessage(msg);
                // Indicator codes used in this class are 0 after a good page, 1 after a failed
                // response and 2 when no page remains.
                reLayout.loadmoreFinish(0);
            }
        } else if ("0".equals(bean.getState())) {
            if (StringUtil.isNotEmpty(bean.getMsg())) {
                showToast(bean.getMsg());
            } else {
                showToast(getString(R.string.get_failed_information));
            }
            // Only the load-more indicator is closed here, with code 1, whichever kind of request
            // ukey marks.
            reLayout.loadmoreFinish(1);
        }
    }

    @Override
    protected void networkErrorData(final boolean isOnCallback) {
        super.networkErrorData(isOnCallback);
        // A network error likewise closes only the load-more indicator, with code 1.
        reLayout.loadmoreFinish(1);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        //下拉刷新
        getData(0);
        // ukey and firstRefresh are set right after getData(0) sends the request, and
        // networkCorrectData reads them when the response arrives.
        firstRefresh = false;
        ukey = AppConstant.APP_LOAD_FIRST_PAGE;
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        //加载更多
        int index = currentPage + 1;
        // Example: with currentPage 0 and totalPage 3, page 1 is requested; once currentPage is 2,
        // the index 3 is not below 3, so loading ends with code 2.
        if (index < totalPage) {
            ukey = AppConstant.APP_LOAD_MORE_PAGE;
            getData(index);
        } else
            pullToRefreshLayout.loadmoreFinish(2);
    }

    /**
     * Requests one album page by number with the fixed page size, where pageNo 0 is the first page
     * as onRefresh uses it.
     */
    private void getData(int number) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", getString(R.string.app_appid));
        map.put("ukey", SharePrefUtil.getString(this, "loging_ukey", ""));

        map.put("fShopID", shopId);
        map.put("pageNo", number);
        map.put("pageSize", AppConstant.APP_PAGESIZE_NUMBER);
        universalRequestMethod(map, "http://203.0.113.10:8082/business/shop/shopAlbumPictures.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
    }

    /**
     * totalPage and currentPage must be integer strings, since Integer.parseInt throws
     * NumberFormatException on null or other text; an empty list field gives an empty result.
     */
    private List<StorePictureBean> loadData(String loginHead) throws BizException {
        PageLoadMoreBean loadMoreBean = PageLoadMoreBean.getBean(loginHead);
        List<StorePictureBean> listBean = new ArrayList<>();

        totalPage = Integer.parseInt(loadMoreBean.getTotalPage());
        currentPage = Integer.parseInt(loadMoreBean.getCurrentPage());


        if (StringUtil.isNotEmpty(loadMoreBean.getList())) {
            JsonParser parser = new JsonParser();
            // Each array element is converted back to its JSON text and parsed into one bean,
            // keeping the server's order.
            JsonArray moreArray = parser.parse(loadMoreBean.getList()).getAsJsonArray();
            for (int i = 0; i < moreArray.size(); i++) {
                listBean.add(StorePictureBean.getBean(moreArray.get(i).toString()));
            }
        }
        return listBean;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A null result intent is replaced with an empty one so the CHOOSE_PICTURE handler can
            // read its extras; the lookup then returns null and no upload happens.
            if (data == null) {
                data = new Intent();
            }
            if (requestCode == AppConstant.CHOOSE_PICTURE) {//相册
                Message message = new Message();
                message.obj = data;
                message.what = AppConstant.CHOOSE_PICTURE;
                mHander.sendMessage(message);
            } else if (requestCode == PICTURE_DEL_CODE) {//刷新
                ukey = AppConstant.APP_LOAD_FIRST_PAGE;
                getData(0);
            }
        }
    }
}
