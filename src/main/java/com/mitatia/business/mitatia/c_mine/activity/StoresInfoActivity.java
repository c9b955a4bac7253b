/*
 * Shows one shop's details and lets the user edit the phone number and address, replace the shop
 * picture, and open the employee, album, prize-inventory and prize-application screens. initData
 * builds shopInfoBean from the launching Intent and fills the views from it. Edits made in
 * ModifyStoreNameActivity come back through onActivityResult, which writes them into shopInfoBean
 * and the text views. A picked image goes from onActivityResult through handler to a file upload,
 * and networkCorrectFileData then shows it. List requests store their kind in ukey before sending,
 * and networkCorrectData reads ukey to pick which screen receives the returned data.
 */
package com.mitatia.business.mitatia.c_mine.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltevik.baseview.BaseActivity;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.meltevik.glide.imagepicker.bean.ImageItem;
import com.meltevik.glide.imagepicker.ui.ImageGridActivity;
import com.meltevik.glide.transformations.CropCircleTransformation;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.firstlevel.BeanHead;
import com.meltevik.ht.overall.ExitApplication;
import com.meltevik.ht.utils.CommonUtils;
import com.meltevik.ht.utils.LogUtil;
import com.meltevik.ht.utils.SharePrefUtil;
import com.meltevik.ht.utils.StringUtil;
import com.meltevik.library.AppConstant;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_mine.bean.ShopListBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 门店信息的Activity
 */

public class StoresInfoActivity extends BaseActivity {
    /**
     * The first two codes are request codes for ModifyStoreNameActivity, matched in
     * onActivityResult; the last two are never sent to an activity and are only stored in ukey to
     * tag the pending network request.
     */
    private static final int MODIFY_STORE_TELEPHONE_CODE = 0x1301;
    private static final int MODIFY_STORE_ADDRESS_CODE = 0x1302;
    private static final int USERLIST_BYSHOP_USERNAME_CODE = 0x1303;
    private static final int BYSHOP_ALBUM_PICTURES_CODE = 0x1304;
    //title相关的
    private ImageView saveBt;
    private ImageView baseBack;
    private TextView baseTitle;

    private ImageView storeIv;
    private TextView nickNameTv;
    private TextView telephoneTv;
    private TextView addressTv;
    private RelativeLayout employeeRl;
    private RelativeLayout storeaLbumRl;
    private RelativeLayout inventoryRl;
    private RelativeLayout applicaRl;

    /**
     * Holds the items returned by the image picker; only the first item is used.
     */
    private ArrayList<ImageItem> photos;
    /**
     * Path of the picked image, kept after the upload is sent so networkCorrectFileData can
     * display the same file once the server reports success.
     */
    private String resulets;//选择的图片路径
    private ExitApplication exitApplication;
    /**
     * Set in initData; the phone, address, employee, album, inventory and application branches of
     * widgetClick all read it.
     */
    private ShopListBean shopInfoBean;
    /**
     * Stays empty when the extra deserializes as a ShopListBean; otherwise holds the JSON array
     * text of the shop.
     */
    private String arrayString = "";
    private JsonArray jsonArray;
    /**
     * Starts at -1, so a successful response arriving before any list request matches neither
     * branch in networkCorrectData and starts no screen.
     */
    private int ukey = -1;

    @Override
    protected int getLayoutId() {
        // The activity registers itself with ExitApplication here; the back button and onDestroy
        // both pass it to finishActivity.
        exitApplication = ExitApplication.getInstance();
        exitApplication.addActivity(this);
        return R.layout.fmlayout_store_info_fragment;
    }

    @Override
    protected void initView() {
        $(R.id.store_personal_il).setBackgroundResource(R.color.loging_selecter_backgroutd_color);

        saveBt = (ImageView) $(R.id.iv_base_right);
        baseBack = (ImageView) $(R.id.iv_base_back);
        baseTitle = (TextView) $(R.id.tv_base_title);

        storeIv = (ImageView) $(R.id.mine_store_head_iv);
        nickNameTv = (TextView) $(R.id.mine_nickname_tv);
        // The phone number sits in the view with id mine_gender_tv, and widgetClick uses that same
        // id for the phone-edit case.
        telephoneTv = (TextView) $(R.id.mine_gender_tv);
        addressTv = (TextView) $(R.id.mine_store_address_tv);
        employeeRl = (RelativeLayout) $(R.id.mine_employee_rl);
        storeaLbumRl = (RelativeLayout) $(R.id.mine_storealbum_rl);
        inventoryRl = (RelativeLayout) $(R.id.mine_prize_inventory_rl);
        applicaRl = (RelativeLayout) $(R.id.mine_application_rl);
    }

    @Override
    protected void initData() throws BizException {
        baseBack.setImageDrawable(getResources().getDrawable(R.mipmap.regist_back));
        saveBt.setImageDrawable(getResources().getDrawable(R.mipmap.mine_add_store_info));
        saveBt.setVisibility(View.VISIBLE);
        baseTitle.setText(getString(R.string.mine_store_info_store));

        // The "store_info_mine" extra can be either a serialized ShopListBean or a JSON string. A
        // String is itself Serializable, so getSerializable returns it and the cast throws
        // ClassCastException. The catch block then rereads the extra as a string.
        Bundle extras = getIntent().getExtras();
        try {
            shopInfoBean = (ShopListBean) extras.getSerializable("store_info_mine");
        } catch (Exception e) {
            shopInfoBean = null;
            arrayString = extras.getString("store_info_mine");
            LogUtil.getInstance().printException(e);
        }
        // Only the first element of the array is used: for [{...},{...}] the text of the first
        // object is passed to ShopListBean.getBean.
        if (StringUtil.isNotEmpty(arrayString) && shopInfoBean == null) {
            jsonArray = new JsonParser().parse(arrayString).getAsJsonArray();
            shopInfoBean = ShopListBean.getBean(jsonArray.get(0).toString());
        }
        String shopPic = shopInfoBean.getfShopPic();
        // fShopPic is either a JSON array of objects or a plain picture string. For
        // [{"fServerFile":"a.jpg"}] the first object's fServerFile value "a.jpg" is loaded. An
        // empty array loads nothing, and any value not starting with "[" is passed to
        // loadCircleImage unchanged.
        JsonArray picArray = shopPic != null && shopPic.trim().startsWith("[") ? new JsonParser().parse(shopPic).getAsJsonArray() : null;
        if (picArray!=null){
            if (picArray.size()>0){
                glideUtils.loadCircleImage(picArray.get(0).getAsJsonObject().get("fServerFile").getAsString(), storeIv);
            }
        }else {
            glideUtils.loadCircleImage(shopPic, storeIv);
        }
        nickNameTv.setText(shopInfoBean.getfName());
        telephoneTv.setText(shopInfoBean.getfTelephone());
        // Displays "province city county" on one line and the street address on the next;
        // onActivityResult rebuilds the same layout after an address edit.
        addressTv.setText(shopInfoBean.getProvince_name() + " " + shopInfoBean.getCity_name() + " " + shopInfoBean.getCounty_name() + "\n" + shopInfoBean.getfAddress());
    }

    @Override
    protected void setListener() throws BizException {
        super.setListener();
        // The activity is the click listener for every view registered here, and widgetClick
        // switches on the clicked view's id.
        saveBt.setOnClickListener(this);
        baseBack.setOnClickListener(this);

        telephoneTv.setOnClickListener(this);
        addressTv.setOnClickListener(this);
        employeeRl.setOnClickListener(this);
        storeaLbumRl.setOnClickListener(this);
        storeIv.setOnClickListener(this);
        inventoryRl.setOnClickListener(this);
        applicaRl.setOnClickListener(this);

    }

    @Override
    protected void widgetClick(View v) throws BizException {
        super.widgetClick(v);
        switch (v.getId()) {
            // The phone and address edits both open ModifyStoreNameActivity and pass the bean
            // under the same key; "modify_type" tells the two apart, and the request code routes
            // the result back.
            case R.id.mine_gender_tv://门店手机号码
                Intent intent = new Intent();
                intent.putExtra("modify_type", "telephone");
                intent.putExtra("modify_store_telephone", shopInfoBean);
                intent.setClass(StoresInfoActivity.this, ModifyStoreNameActivity.class);
                launchActivityForResult(StoresInfoActivity.this, intent, MODIFY_STORE_TELEPHONE_CODE);
                break;

            case R.id.iv_base_right://添加门店信息
                startIntent(StoresInfoActivity.this, UserInformationActivity.class);
                break;

            case R.id.iv_base_back://返回
                exitApplication.finishActivity(StoresInfoActivity.this);
                break;
            case R.id.mine_store_head_iv://门店头像
                // Without mounted external storage the picker is never opened and no permissions
                // are requested.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    showToast(getString(R.string.no_sdcard_alert));
                    return;
                }
                // On API 23 and later, camera and storage permissions are requested first, and the
                // picker is started from haveDoPermission. Older versions open the picker directly
                // with the same one-photo limit.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//判断系统版本
                    Integer[] permissions = new Integer[]{AppConstant.CODE_CAMERA, AppConstant.CODE_WRITE_EXTERNAL_STORAGE};
                    permissionsRelated(permissions);
                } else {
                    Intent inte = new Intent(StoresInfoActivity.this, ImageGridActivity.class);
                    inte.putExtra("photo_selection_limit", 1);//照片选择限制为1张
                    CommonUtils.launchActivityForResult(StoresInfoActivity.this, inte, AppConstant.CHOOSE_PICTURE);
                }
                break;
            case R.id.mine_store_address_tv://门店地址
                Intent intents = new Intent();
                intents.putExtra("modify_type", "address");
                intents.putExtra("modify_store_telephone", shopInfoBean);
                intents.setClass(StoresInfoActivity.this, ModifyStoreNameActivity.class);
                launchActivityForResult(StoresInfoActivity.this, intents, MODIFY_STORE_ADDRESS_CODE);
                break;
            case R.id.mine_employee_rl://员工名称
                // Requests the first page (pageNo 0) of the shop's employee list. ukey is set
                // before sending so networkCorrectData forwards the response to
                // EmployeesListActivity.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("appId", getString(R.string.app_appid));
                map.put("ukey", SharePrefUtil.getString(StoresInfoActivity.this, "loging_ukey", ""));
                map.put("fShopID", shopInfoBean.getfID());
                map.put("pageNo", 0);
                map.put("pageSize", AppConstant.APP_PAGESIZE_NUMBER);
                ukey = USERLIST_BYSHOP_USERNAME_CODE;
                universalRequestMethod(map, "http://203.0.113.10:8082/business/user/userListByShop.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
                break;
            case R.id.mine_storealbum_rl://门店相册
                // Same request shape as the employee list but for album pictures; the
                // BYSHOP_ALBUM_PICTURES_CODE tag sends the response to StorePictureActivity.
                Map<String, Object> maps = new HashMap<String, Object>();
                maps.put("appId", getString(R.string.app_appid));
                maps.put("ukey", SharePrefUtil.getString(StoresInfoActivity.this, "loging_ukey", ""));
                maps.put("fShopID", shopInfoBean.getfID());
                maps.put("pageNo", 0);
                maps.put("pageSize", AppConstant.APP_PAGESIZE_NUMBER);
                ukey = BYSHOP_ALBUM_PICTURES_CODE;
                universalRequestMethod(maps, "http://203.0.113.10:8082/business/shop/shopAlbumPictures.do", AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
                break;

            case R.id.mine_prize_inventory_rl://奖品库存
                // With an empty shop id this tap does nothing; the same check guards the
                // application screen below.
                if (StringUtil.isNotEmpty(shopInfoBean.getfID())) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("shopId_Inventory", shopInfoBean.getfID());
                    startIntent(this, intent1, PrizeInventoryActivity.class);
                }
                break;
            case R.id.mine_application_rl://申请奖品的详情
                if (StringUtil.isNotEmpty(shopInfoBean.getfID())) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("shopId_apply", shopInfoBean.getfID());
                    startIntent(this, intent1, ApplyForActivity.class);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void permissionsRelated(Integer[] code) {
        super.permissionsRelated(code);
    }

    /**
     * Starts the same single-image picker as the pre-API-23 branch of widgetClick, with the same
     * CHOOSE_PICTURE request code, so the result lands in onActivityResult.
     */
    @Override
    protected void haveDoPermission() {
        super.haveDoPermission();
        Intent intent = new Intent(StoresInfoActivity.this, ImageGridActivity.class);
        intent.putExtra("photo_selection_limit", 1);//照片选择限制为1张
        CommonUtils.launchActivityForResult(StoresInfoActivity.this, intent, AppConstant.CHOOSE_PICTURE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        exitApplication.finishActivity(StoresInfoActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. A null data Intent is replaced by an empty one, so the
        // extras read below come back null.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                data = new Intent();
            }

            if (requestCode == MODIFY_STORE_TELEPHONE_CODE) {
                String phone = data.getStringExtra("telephone_code");
                shopInfoBean.setfTelephone(phone);
                telephoneTv.setText(phone);
            } else if (requestCode == MODIFY_STORE_ADDRESS_CODE) {
                String address = data.getStringExtra("address_code");
                String proviceName = data.getStringExtra("address_code_provice");
                shopInfoBean.setProvince_name(proviceName);
                String cityName = data.getStringExtra("address_code_city");
                shopInfoBean.setCity_name(cityName);
                String districtName = data.getStringExtra("address_code_district");
                shopInfoBean.setCounty_name(districtName);

                // The address extra has the form detail&@provinceCode,cityCode,countyCode. For
                // "Main St 5&@11,1101,110101" the street is "Main St 5" and the three codes are
                // 11, 1101 and 110101. The limit -1 keeps a trailing empty part, so "Main St 5&@"
                // gives an empty codeId and the region codes are left unchanged.
                String[] codes = address.split("&@", -1);
                String detailAddress = codes[0];
                shopInfoBean.setfAddress(detailAddress);
                String codeId = codes[1];
                if (StringUtil.isNotEmpty(codeId)) {
                    String[] code = codeId.split(",");
                    shopInfoBean.setfProvince(code[0]);
                    shopInfoBean.setfCity(code[1]);
                    shopInfoBean.setfCounty(code[2]);
                }
                addressTv.setText(proviceName + " " + cityName + " " + districtName + "\n" + detailAddress);
            } else if (requestCode == AppConstant.CHOOSE_PICTURE) {//相册
                Message message = new Message();
                message.obj = data;
                message.what = AppConstant.CHOOSE_PICTURE;
                handler.sendMessage(message);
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
        // State "1" is success and "0" is failure, shown with the server's message or a fallback
        // string; any other state produces no reaction.
        if ("1".equals(bean.getState())) {
            Intent intent = new Intent();
            // Which screen opens depends on the ukey set by the last list request. Both screens
            // receive the raw data string and the shop id.
            if (ukey == USERLIST_BYSHOP_USERNAME_CODE) {
                intent.putExtra("info_employees_list", bean.getData());
                intent.putExtra("info_shop_id", shopInfoBean.getfID());
                startIntent(this, intent, EmployeesListActivity.class);
            } else if (ukey == BYSHOP_ALBUM_PICTURES_CODE) {
                intent.putExtra("info_picture_list", bean.getData());
                intent.putExtra("info_shop_id", shopInfoBean.getfID());
                startIntent(this, intent, StorePictureActivity.class);
            }
        } else if ("0".equals(bean.getState())) {
            if (StringUtil.isNotEmpty(bean.getMsg())) {
                showToast(bean.getMsg());
            } else {
                showToast(getString(R.string.get_failed_information));
            }
        }
    }


    @Override
    protected void handler(Message msg) {
        super.handler(msg);
        switch (msg.what) {
            case AppConstant.CHOOSE_PICTURE:
                // Reads the picker's "extra_result_items"; a null or empty list ends the case
                // silently. An empty path asks the user to choose an image.
                photos = (ArrayList<ImageItem>) ((Intent) msg.obj).getSerializableExtra("extra_result_items");
                if (photos != null && !photos.isEmpty()) {
                    resulets = photos.get(0).path;
                    if (StringUtil.isEmpty(resulets)) {
                        showToast(getString(R.string.myself_select_icon));
                    } else {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("appId", getString(R.string.app_appid));
                        map.put("ukey", SharePrefUtil.getString(StoresInfoActivity.this, "loging_ukey", ""));
                        map.put("fShopID", shopInfoBean.getfID());
                        List<File> file = new ArrayList<>();
                        file.add(new File(resulets));
                        // Uploads the single picked file with the app id, login ukey and shop id.
                        // The upload type, 0 and 4113 are passed unchanged to
                        // universalRequestFile.
                        universalRequestFile("http://203.0.113.10:8082/business/shop/shopPicChange.up", map, file, AppConstant.BASE_NETWORK_UPLOAD, 0, 4113);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void universalRequestFile(String url, Map<String, Object> map, List<File> files, int type, int imageType, int upLoadType) {
        super.universalRequestFile(url, map, files, type, imageType, upLoadType);
    }

    @Override
    protected void networkCorrectFileData(BeanHead bean, int imageType) {
        super.networkCorrectFileData(bean, imageType);
        if ("1".equals(bean.getState())) {
            // After a successful upload the local file at resulets is loaded, circle-cropped, into
            // the shop image view. The refreshing placeholder shows while it loads and the default
            // head image on error.
            if (StringUtil.isNotEmpty(resulets)) {
                DrawableRequestBuilder<String> requestBuilder = Glide.with(this)
                        .load(resulets)
                        .crossFade()
                        .priority(Priority.NORMAL)
                        .bitmapTransform(new CropCircleTransformation(this));
                requestBuilder.error(R.mipmap.mine_head_default);
                requestBuilder.placeholder(R.mipmap.refreshing);
                requestBuilder.into(storeIv);
            }
            showToast(getString(R.string.mine_modify_avatar_success));
        } else if ("0".equals(bean.getState())) {
            if (StringUtil.isNotEmpty(bean.getMsg())) {
                showToast(bean.getMsg());
            } else {
                showToast(getString(R.string.mine_modify_avatar_failed));
            }
        }
    }
}
