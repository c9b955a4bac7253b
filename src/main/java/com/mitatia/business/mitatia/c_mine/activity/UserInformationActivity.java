/*
 * Lets a merchant fill in or resubmit shop details and identity photos, then sends them for
 * review. When the extras carry a rejected or disabled shop record, initData pre-fills the form
 * and seeds four shared-preference keys, one per photo slot. Tapping a photo opens a one-image
 * picker; onActivityResult re-posts the result to handler, which uploads the file, and
 * networkCorrectFileData stores the returned server path under that slot's key. The submit button
 * validates the form, reads those keys, the region codes kept in the shopAddress tag and the
 * coordinates set by the map picker, and posts to an add or a resubmit endpoint.
 * networkCorrectData saves the submitted map locally and closes the activities stacked above
 * MainActivity.
 */
package com.mitatia.business.mitatia.c_mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltevik.baseview.BaseActivity;
import com.meltevik.glide.imagepicker.bean.ImageItem;
import com.meltevik.glide.imagepicker.ui.ImageGridActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.ProvCity.CityModel;
import com.meltevik.ht.bean.ProvCity.DistrictModel;
import com.meltevik.ht.bean.ProvCity.ProvinceModel;
import com.meltevik.ht.bean.firstlevel.BeanHead;
import com.meltevik.ht.dailog.AddressSelectDialog;
import com.meltevik.ht.overall.ExitApplication;
import com.meltevik.ht.utils.CommonUtils;
import com.meltevik.ht.utils.LogUtil;
import com.meltevik.ht.utils.SharePrefUtil;
import com.meltevik.ht.utils.StringUtil;
import com.meltevik.ht.utils.location.GDLocationManager;
import com.meltevik.library.AppConstant;
import com.mitatia.business.R;
import com.mitatia.business.base.Constants;
import com.mitatia.business.main.MainActivity;
import com.mitatia.business.main.bean.ShopBean;
import com.mitatia.business.main.loginactivity.bean.UserBean;
import com.mitatia.business.mitatia.c_amap.PositionAMapActivity;
import com.mitatia.business.mitatia.c_mine.bean.ShopListBean;
import com.mitatia.business.mitatia.c_mine.bean.StorePictureBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInformationActivity extends BaseActivity {

    private EditText userPhone;
    private EditText idCard;
    private EditText shopName;
    private EditText detailedAddress;
    private ImageView detailedIv;
    private TextView shopAddress;
    private RelativeLayout shopAddressRl;
    private TextView upLoadAudit;
    private ImageView baseBack, ivJust, ivBack, businessLice, ivShopDoor;
    private EditText shopRemarks;
    private ExitApplication exitApplication;
    private AddressSelectDialog dialogAddress;
    private UserBean userBean;
    /**
     * Submission parameters, kept as a field so networkCorrectData can turn the exact submitted
     * values into a ShopBean after the server accepts them.
     */
    private Map<String, Object> map;
    /**
     * Province, city and district tree taken from the address dialog; the dialog callback's
     * indices are resolved against this list.
     */
    private List<ProvinceModel> mProvinceDatas;
    private String mCurrentProviceName = "";
    private String mCurrentDistrictName = "";
    private String mCurrentCityName = "";
    /**
     * Photo slot code remembered across the permission request, because on API 23+ the picker is
     * launched later from haveDoPermission, which needs the slot code as its request code.
     */
    private int flagType;
    private ArrayList<ImageItem> photos;
    /**
     * Local files of the latest pick; networkCorrectFileData previews element 0, so this must
     * still hold the file whose upload is being answered.
     */
    private List<File> urlImag = new ArrayList<>();
    /**
     * Set only from the map picker result, as the latitude and longitude halves of its
     * "coordinates" extra; while either is empty, submit is refused.
     */
    private String fLongitude = "";
    private String fLatitude = "";
    /**
     * Request code for the map picker; onActivityResult checks it after the four photo slot codes.
     */
    private static final int POSITION_INFORMATION_LOCATION = 0x1010;//个人信息地址
    private GDLocationManager mGDLocationManager;
    private ShopListBean shopBean;
    /**
     * Taken from the "reject_mine_type" extra; the values "reject" and "disable" send the form to
     * the resubmit endpoint instead of the add endpoint.
     */
    private String staues = "";

    @Override
    protected void handler(Message msg) {
        super.handler(msg);
        photos = (ArrayList<ImageItem>) ((Intent) msg.obj).getSerializableExtra("extra_result_items");
        if (photos == null || photos.isEmpty()) {
            return;
        }
        // Cleared so only the current pick is uploaded and index 0 is the newly picked file.
        urlImag.clear();
        for (int i = 0; i < photos.size(); i++) {
            urlImag.add(new File(photos.get(i).path));
        }
        // A local map, separate from the submission field, so upload parameters never end up in
        // the submitted form.
        Map<String, Object> map = new HashMap<>();
        map.put("appId", getString(R.string.app_appid));
        map.put("ukey", userBean.getfUkey());
        // Each slot has its own upload endpoint, and the slot code is passed as imageType so the
        // response handler knows which view and preference key to update; other codes upload
        // nothing.
        switch (msg.what) {
            case Constants.CHOOSE_PICTURE_JUST:
                universalRequestFile("http://203.0.113.10:8082/business/shop/idCardFrontPicUpload.up", map, urlImag, AppConstant.BASE_NETWORK_UPLOAD, Constants.CHOOSE_PICTURE_JUST, 0x1011);
                break;
            case Constants.CHOOSE_PICTURE_BACK:
                universalRequestFile("http://203.0.113.10:8082/business/shop/idCardBackPicUpload.up", map, urlImag, AppConstant.BASE_NETWORK_UPLOAD, Constants.CHOOSE_PICTURE_BACK, 0x1011);
                break;
            case Constants.CHOOSE_PICTURE_BUSINESSLICE:
                universalRequestFile("http://203.0.113.10:8082/business/shop/businessLicencePicUpload.up", map, urlImag, AppConstant.BASE_NETWORK_UPLOAD, Constants.CHOOSE_PICTURE_BUSINESSLICE, 0x1011);
                break;
            case Constants.CHOOSE_PICTURE_SHOP_DOOR:
                universalRequestFile("http://203.0.113.10:8082/business/shop/shopPicUpload.up", map, urlImag, AppConstant.BASE_NETWORK_UPLOAD, Constants.CHOOSE_PICTURE_SHOP_DOOR, 0x1011);
                break;

            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        // Registers this screen in the ExitApplication list, which networkCorrectData walks after
        // a successful submit and which the back button and onDestroy use to finish it.
        exitApplication = ExitApplication.getInstance();
        exitApplication.addActivity(this);
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView() {
        $(R.id.user_info_title).setBackgroundResource(R.color.loging_selecter_backgroutd_color);
        baseBack = $(R.id.iv_base_back);

        ((TextView) $(R.id.tv_base_title)).setText(getString(R.string.login_perfect_information));
        upLoadAudit = $(R.id.tv_base_right);
        TextView textView = $(R.id.user_info_explain);
        // Legend telling the user that fields marked with a red asterisk are required; the three
        // photo captions below get the same asterisk.
        textView.setText(Html.fromHtml("<font color='#888888'>带有</font>" +
                "<font color='#ff3030'>*</font>" +
                "<font color='#888888'>符号为必填项</font>"));

        ((TextView) $(R.id.id_card_info_tv)).setText(Html.fromHtml("<font color='#ff3030'>*</font>" +
                "<font color='#4b4b4b'>身份证照片</font>"));
        ((TextView) $(R.id.id_license_photo_tv)).setText(Html.fromHtml("<font color='#ff3030'>*</font>" +
                "<font color='#4b4b4b'>营业执照照片</font>"));
        ((TextView) $(R.id.id_head_photo_tv)).setText(Html.fromHtml("<font color='#ff3030'>*</font>" +
                "<font color='#4b4b4b'>店铺门头照片</font>"));
        ivJust = $(R.id.iv_just);
        ivBack = $(R.id.iv_back);
        businessLice = $(R.id.iv_business_license);
        ivShopDoor = $(R.id.iv_shop_door);
        shopAddressRl = $(R.id.user_shop_address_ll);
        shopAddress = $(R.id.tv_shop_address);
        userPhone = $(R.id.et_image_mustl);
        idCard = $(R.id.et_id_mustl);
        shopName = $(R.id.et_shop_mustl);
        detailedAddress = $(R.id.et_detailed_address);
        shopRemarks = $(R.id.shop_remarks);
        detailedIv=$(R.id.et_detailed_iv);
    }

    @Override
    protected void initData() throws BizException {
        try {
            // The stored user supplies the ukey sent with every upload and submit; a lookup
            // failure is only logged.
            userBean = dbControl.findFirst(UserBean.class);
        } catch (Exception e) {
            LogUtil.getInstance().printException(e);
        }
        upLoadAudit.setVisibility(View.VISIBLE);
        upLoadAudit.setText(getString(R.string.login_upload_audit));
        baseBack.setImageDrawable(getResources().getDrawable(R.mipmap.regist_back));

        dialogAddress = new AddressSelectDialog(this);
        // Taken from the same dialog instance that is shown later, so the indices it reports match
        // this list.
        mProvinceDatas = dialogAddress.getProvinceDatas();
        dialogAddress.setWindowTitle(R.string.name_address);
        map = new HashMap<>();
        map.clear();
        // Clears all four slot keys first, so paths saved in an earlier session cannot pass the
        // photo checks in widgetClick.
        for (String key : new String[]{"imagetype_picture_just", "imagetype_picture_back", "imagetype_picture_businesslice", "imagetype_picture_shop_door"}) {
            SharePrefUtil.saveString(this, key, "");
        }
        Bundle bundle = getIntent().getExtras();
        staues = bundle.getString("reject_mine_type");
        shopBean = (ShopListBean) bundle.getSerializable("reject_info_mine");
        if (shopBean != null) {
            // Both sides of the ID card are kept only together; if either is missing both are
            // cleared and the user must upload both again.
            if(StringUtil.isNotEmpty(shopBean.getfIDCardBack())&&StringUtil.isNotEmpty(shopBean.getfIDCardFront())) {
                SharePrefUtil.saveString(this, "imagetype_picture_just", shopBean.getfIDCardFront());
                SharePrefUtil.saveString(this, "imagetype_picture_back", shopBean.getfIDCardBack());
            }else {
                SharePrefUtil.saveString(this, "imagetype_picture_just","");
                SharePrefUtil.saveString(this, "imagetype_picture_back","");
            }
            if(StringUtil.isNotEmpty(shopBean.getfLicencePic())) {
                SharePrefUtil.saveString(this, "imagetype_picture_businesslice", shopBean.getfLicencePic());
            }else{
                SharePrefUtil.saveString(this, "imagetype_picture_businesslice","");
            }
            if(StringUtil.isNotEmpty(shopBean.getfShopPic())) {
                // The raw fShopPic string is stored whether it is a JSON array or a plain path,
                // and that stored value is what submit sends as fShopPic.
                SharePrefUtil.saveString(this, "imagetype_picture_shop_door", shopBean.getfShopPic());
            }else{
                SharePrefUtil.saveString(this, "imagetype_picture_shop_door","");
            }
            shopName.setText(shopBean.getfName());
            shopName.setSelection(shopName.getText().length());
            userPhone.setText(shopBean.getfTelephone());
            userPhone.setSelection(userPhone.getText().length());
            idCard.setText(shopBean.getfIDCard());
            idCard.setSelection(idCard.getText().length());
            // Shows the region names joined without separators, unlike the dialog's spaced format.
            // No tag is set here, so widgetClick falls back to the codes in shopBean unless the
            // user picks a region again.
            shopAddress.setText(shopBean.getProvince_name() + shopBean.getCity_name() + shopBean.getCounty_name());
            detailedAddress.setText(shopBean.getfAddress());
            detailedAddress.setSelection(detailedAddress.getText().length());
            glideUtils.loadImage(shopBean.getfIDCardFront(), ivJust);
            glideUtils.loadImage(shopBean.getfIDCardBack(), ivBack);
            glideUtils.loadImage(shopBean.getfLicencePic(), businessLice);
            String shopPic = shopBean.getfShopPic();
            // The shop picture may be a JSON array of objects carrying fServerFile, or a plain
            // path. For example, an array whose first object has fServerFile "a.jpg" previews
            // "a.jpg", while "b.jpg" is loaded as it is; an empty array shows nothing.
            JsonArray array = shopPic != null && shopPic.trim().startsWith("[") ? new JsonParser().parse(shopPic).getAsJsonArray() : null;
            if (array != null) {
                if (array.size() > 0) {
                    glideUtils.loadImage(array.get(0).getAsJsonObject().get("fServerFile").getAsString(), ivShopDoor);
                }
            } else {
                glideUtils.loadImage(shopPic, ivShopDoor);
            }
            shopRemarks.setText(shopBean.getfDescription());
            shopRemarks.setSelection(shopRemarks.getText().length());
        }
    }

    @Override
    protected void setListener() throws BizException {
        super.setListener();
        // Every listener is this activity, so clicks arrive in widgetClick and are dispatched by
        // view id.
        upLoadAudit.setOnClickListener(this);
        baseBack.setOnClickListener(this);
        ivJust.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        businessLice.setOnClickListener(this);
        ivShopDoor.setOnClickListener(this);
        shopAddressRl.setOnClickListener(this);
        detailedIv.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) throws BizException {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.user_shop_address_ll:
                showAddressDialog();
                break;
            case R.id.tv_base_right:
                // Checks run in a fixed order: phone (mobile or fixed line), ID number, shop name,
                // region, detailed address, ID photos, licence, shop door, then coordinates. The
                // first failure shows its toast and breaks, so nothing is sent.
                String phone = userPhone.getText().toString().trim();
                if (!StringUtil.isMobile(phone) && !StringUtil.isFixedPhone(phone)) {
                    showToast(getString(R.string.loging_number_prompt));
                    break;
                }
                String idcard = idCard.getText().toString().trim();
                if (!StringUtil.isIdCard(idcard)) {
                    showToast(getString(R.string.loging_iscard_prompt));
                    break;
                }
                String shopNa = shopName.getText().toString().trim();
                if (StringUtil.isEmpty(shopNa)) {
                    showToast(getString(R.string.login_not_shop_name));
                    break;
                }
                String shopAddres = shopAddress.getText().toString().trim();
                if (StringUtil.isEmpty(shopAddres)) {
                    showToast(getString(R.string.login_not_address_name));
                    break;
                }
                // The tag holds "provinceCode,cityCode,districtCode" written by the address
                // dialog. With no tag, toString throws and the codes are taken from the pre-filled
                // shop record instead.
                String[] code = null;
                try {
                    code = shopAddress.getTag().toString().split(",");
                } catch (Exception e) {
                    code = new String[]{shopBean.getfProvince(), shopBean.getfCity(), shopBean.getfCounty()};
                    LogUtil.getInstance().printException(e);
                }
                LogUtil.i("--------------" + code);
                String detaileAddre = detailedAddress.getText().toString().trim();
                // Requires at least five characters and rejects text that StringUtil.isNumAbc
                // matches; for example, "12ab" fails on length alone.
                if (detaileAddre.length() < 5 || StringUtil.isNumAbc(detaileAddre)) {
                    showToast(getString(R.string.login_detailed_true_address));
                    break;
                }
                // The trimmed address is already known to be non-empty at this point, so
                // detaileAdd always ends up equal to it.
                String detaileAdd = "";
                if (StringUtil.isNotEmpty(detaileAddre)) {
                    detaileAdd = detaileAddre;
                }
                // These keys hold server paths written after successful uploads, or paths seeded
                // from a pre-filled record in initData.
                String imageTypeJust = SharePrefUtil.getString(this, "imagetype_picture_just", "");
                String imageTypeBack = SharePrefUtil.getString(this, "imagetype_picture_back", "");
                if (StringUtil.isEmpty(imageTypeJust) || StringUtil.isEmpty(imageTypeBack)) {
                    showToast(getString(R.string.please_upload_id_card_photos));
                    break;
                }
                String imageTypeBusinessLice = SharePrefUtil.getString(this, "imagetype_picture_businesslice", "");
                if (StringUtil.isEmpty(imageTypeBusinessLice)) {
                    showToast(getString(R.string.please_upload_businesslice));
                    break;
                }
                String imageTypeDoor = SharePrefUtil.getString(this, "imagetype_picture_shop_door", "");
                if (StringUtil.isEmpty(imageTypeDoor)) {
                    showToast(getString(R.string.please_upload_shop_door));
                    break;
                }
                // Coordinates come only from the map picker, so even a pre-filled resubmission
                // needs a location picked in this session.
                if (StringUtil.isEmpty(fLatitude) || StringUtil.isEmpty(fLongitude)) {
                    showToast(getString(R.string.user_label_map));
                    break;
                }
                map.put("ukey", userBean.getfUkey());
                map.put("appId", getString(R.string.app_appid));
                map.put("fName", shopNa);
                map.put("fTelephone", phone);
                map.put("fIDCard", idcard);
                map.put("fProvince", code[0]);
                map.put("fCity", code[1]);
                map.put("fCounty", code[2]);
                map.put("fAddress", detaileAdd);
                map.put("fLicencePic", imageTypeBusinessLice);
                map.put("fShopPic", imageTypeDoor);
                map.put("fIDCardFront", imageTypeJust);
                map.put("fIDCardBack", imageTypeBack);
                map.put("fDescription", shopRemarks.getText().toString().trim());
                // Any other status creates a new shop. "reject" or "disable" resubmits with the
                // record's fID and type "submodify", and also requires the old record to have
                // coordinates; the coordinates sent are still the ones picked in this session.
                if (!staues.equals("reject") && !staues.equals("disable")) {
                    map.put("fLatitude", fLatitude);
                    map.put("fLongitude", fLongitude);
                    universalRequestMethod(map, "http://203.0.113.10:8082/business/shop/addShopInfo.do", AppConstant.BASE_SPECIAL_TYPE_SUBMIT, AppConstant.BASE_NETWORK_POST);
                } else {
                    if (StringUtil.isNotEmpty(shopBean.getfLatitude()) && StringUtil.isNotEmpty(shopBean.getfLongitude())) {
                        map.put("fLatitude", fLatitude);
                        map.put("fLongitude", fLongitude);
                        map.put("fID", shopBean.getfID());
                        map.put("type", "submodify");
                        universalRequestMethod(map, "http://203.0.113.10:8082/business/shop/submitShopInfo.do", AppConstant.BASE_SPECIAL_TYPE_SUBMIT, AppConstant.BASE_NETWORK_POST);
                    } else {
                        showToast(getString(R.string.user_label_map));
                        break;
                    }
                }
                break;
            case R.id.iv_base_back:
                // Back button: removes and finishes this screen through the ExitApplication list.
                exitApplication.finishActivity(this);
                break;
            case R.id.et_detailed_iv:
                // Opens the map picker; its coordinates and address text come back in
                // onActivityResult under POSITION_INFORMATION_LOCATION.
                launchActivityForResult(this,PositionAMapActivity.class,POSITION_INFORMATION_LOCATION);
                break;

            case R.id.iv_just:
                // Each photo view passes its slot code, which becomes the picker's request code
                // and later the handler message's what.
                getPicture(Constants.CHOOSE_PICTURE_JUST);
                break;
            case R.id.iv_back:
                getPicture(Constants.CHOOSE_PICTURE_BACK);
                break;
            case R.id.iv_business_license:
                getPicture(Constants.CHOOSE_PICTURE_BUSINESSLICE);
                break;
            case R.id.iv_shop_door:
                getPicture(Constants.CHOOSE_PICTURE_SHOP_DOOR);
                break;
        }

    }

    @Override
    protected void universalRequestFile(String url, Map<String, Object> maps, List<File> files, int type, int imageType, int upLoadType) {
        super.universalRequestFile(url, maps, files, type, imageType, upLoadType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("requestCode===" + requestCode + ",,resultCode==" + resultCode);
        // Only successful results are handled. A null data is replaced by an empty Intent, so
        // handler finds no selection and returns, and the map branch reads null extras.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                data = new Intent();
            }
            // Photo results are re-posted through handler so the upload runs in handler(Message)
            // under the matching slot code.
            if (requestCode == Constants.CHOOSE_PICTURE_JUST) {
                Message msg = new Message();
                msg.obj = data;
                msg.what = Constants.CHOOSE_PICTURE_JUST;
                handler.sendMessage(msg);
            } else if (requestCode == Constants.CHOOSE_PICTURE_BACK) {
                Message msg = new Message();
                msg.obj = data;
                msg.what = Constants.CHOOSE_PICTURE_BACK;
                handler.sendMessage(msg);

            } else if (requestCode == Constants.CHOOSE_PICTURE_BUSINESSLICE) {
                Message msg = new Message();
                msg.obj = data;
                msg.what = Constants.CHOOSE_PICTURE_BUSINESSLICE;
                handler.sendMessage(msg);
            } else if (requestCode == Constants.CHOOSE_PICTURE_SHOP_DOOR) {
                Message msg = new Message();
                msg.obj = data;
                msg.what = Constants.CHOOSE_PICTURE_SHOP_DOOR;
                handler.sendMessage(msg);
            } else if (requestCode == POSITION_INFORMATION_LOCATION) {
                // The "coordinates" extra is "latitude,longitude"; for example, "30.5,114.3" gives
                // fLatitude "30.5" and fLongitude "114.3". The picker's address text replaces
                // whatever was typed in the detailed address field.
                String addressPoint = data.getStringExtra("coordinates");
               String address=data.getStringExtra("coorAddress");
                detailedAddress.setText(address);
                if (StringUtil.isNotEmpty(addressPoint)) {
                    String[] location = addressPoint.split(",");
                    fLatitude = location[0];
                    fLongitude = location[1];
                }
            }
        }

    }

    /**
     * 图片选择
     */
    private void getPicture(int flag) {
        // Saved before any permission request, because the API 23+ path reaches the picker only
        // through haveDoPermission.
        flagType = flag;
        // From API 23, camera and storage permissions are requested first and the picker opens
        // from haveDoPermission; on older versions the picker opens here directly. Either way it
        // is limited to one photo.
        if (Build.VERSION.SDK_INT >= 23) {
            Integer[] permissions = {AppConstant.CODE_CAMERA, AppConstant.CODE_WRITE_EXTERNAL_STORAGE};
            permissionsRelated(permissions);
        } else {
            // The picker is opened only when external storage is mounted; otherwise a toast is
            // shown and nothing is launched.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                showToast(getString(R.string.no_sdcard_alert));
                return;
            } else {
                Intent intent = new Intent(this, ImageGridActivity.class);
                intent.putExtra("photo_selection_limit", 1);
                CommonUtils.launchActivityForResult(this, intent, flag);
            }
        }
    }

    @Override
    protected void permissionsRelated(Integer[] code) {
        super.permissionsRelated(code);
    }

    @Override
    protected void haveDoPermission() {
        // Continues getPicture's API 23+ path: applies the same storage check, then launches the
        // picker using the slot code saved in flagType as its request code.
        super.haveDoPermission();
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            showToast(getString(R.string.no_sdcard_alert));
            return;
        } else {
            Intent intent = new Intent(this, ImageGridActivity.class);
            intent.putExtra("photo_selection_limit", 1);
            CommonUtils.launchActivityForResult(this, intent, flagType);
        }

    }

    public void showAddressDialog() {
        // The dialog is rebuilt only if it was dropped; the callback is set again on every show.
        if (dialogAddress == null) {
            dialogAddress = new AddressSelectDialog(this);
        }
        dialogAddress.setOnCallbackListener(new AddressSelectDialog.OnCallbackListener() {
            @Override
            public void onItem(int pIndex, int cIndex, int dIndex) {
                // Resolves the dialog's province, city and district indices to names for display
                // and codes for the tag.
                mCurrentProviceName = mProvinceDatas.get(pIndex).getName();
                String mCurrentProviceCode = mProvinceDatas.get(pIndex).getCode();
                mCurrentCityName = mProvinceDatas.get(pIndex).getCity().get(cIndex).getName();
                String mCurrentCityCode = mProvinceDatas.get(pIndex).getCity().get(cIndex).getCode();
                mCurrentDistrictName = mProvinceDatas.get(pIndex).getCity().get(cIndex).getDistinct().get(dIndex).getName();
                String mCurrentDistrictCode = mProvinceDatas.get(pIndex).getCity().get(cIndex).getDistinct().get(dIndex).getCode();
                String address = mCurrentProviceName;
                // The city is shown only when it is non-empty, differs from the province, and the
                // district is not "无"; the district is shown when non-empty and not "无". For
                // example, province "P", city "P" and district "D" give "P D". The tag always gets
                // all three codes.
                if (!StringUtil.isEmpty(mCurrentCityName) && !mCurrentCityName.equals(mCurrentProviceName) && !"无".equals(mCurrentDistrictName)) {
                    address += " " + mCurrentCityName;
                }
                if (!StringUtil.isEmpty(mCurrentDistrictName) && !"无".equals(mCurrentDistrictName)) {
                    address += " " + mCurrentDistrictName;
                }
                shopAddress.setText(address);
                shopAddress.setTag(mCurrentProviceCode + "," + mCurrentCityCode + "," + mCurrentDistrictCode);
            }
        });
        dialogAddress.show();
    }

    @Override
    protected void networkCorrectFileData(BeanHead bean, int imageType) {
        super.networkCorrectFileData(bean, imageType);
        if ("0".equals(bean.getState())) {
            showToast(bean.getMsg());
        } else {
            StorePictureBean storePic = null;
            try {
                JsonArray array = new JsonParser().parse(bean.getData()).getAsJsonArray();
                if (array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        storePic = StorePictureBean.getBean(array.get(0).toString());
                    }
                }
            } catch (Exception e) {
                LogUtil.getInstance().printException(e);
            }
            if (imageType == Constants.CHOOSE_PICTURE_JUST) {
                glideUtils.loadImage(String.valueOf(urlImag.get(0)), ivJust);
                if (storePic != null) {
                    SharePrefUtil.saveString(this, "imagetype_picture_just", storePic.getfServerFile());
                }
            } else if (imageType == Constants.CHOOSE_PICTURE_BACK) {
                glideUtils.loadImage(String.valueOf(urlImag.get(0)), ivBack);
                if (storePic != null) {
                    SharePrefUtil.saveString(this, "imagetype_picture_back", storePic.getfServerFile());
                }
            } else if (imageType == Constants.CHOOSE_PICTURE_BUSINESSLICE) {
                glideUtils.loadImage(String.valueOf(urlImag.get(0)), businessLice);
                if (storePic != null) {
                    SharePrefUtil.saveString(this, "imagetype_picture_businesslice", storePic.getfServerFile());
                }
            } else if (imageType == Constants.CHOOSE_PICTURE_SHOP_DOOR) {
                glideUtils.loadImage(String.valueOf(urlImag.get(0)), ivShopDoor);
                if (storePic != null) {
                    SharePrefUtil.saveString(this, "imagetype_picture_shop_door", storePic.getfServerFile());
                }
            }
        }

    }

    @Override
    protected void networkCorrectData(BeanHead bean) throws BizException {
        super.networkCorrectData(bean);
        if ("1".equals(bean.getState())) {
            showToast(bean.getMsg());
            try {
                ShopBean shopBean = ShopBean.getBean(new Gson().toJson(map));
                dbControl.save(shopBean);
            } catch (Exception e) {
                LogUtil.getInstance().printException(e);
            }
            if (exitApplication.containsActivity(MainActivity.class)) {
                // The loop runs from the top of the stack down and stops before index 0, so the
                // activity at the bottom is never finished here.
                for (int i = exitApplication.getLength() - 1; i > 0; i--) {
                    if (!MainActivity.class.getSimpleName().equals(exitApplication.getActivity(i).getSimpleName())) {
                        exitApplication.finishActivity(exitApplication.getActivity(i));
                    }
                }
            }

        } else if ("0".equals(bean.getState())) {
            if (StringUtil.isEmpty(bean.getMsg())) {
                showToast(getString(R.string.login_failed_submit_information));
            } else {
                showToast(bean.getMsg());
            }

        }
    }

    @Override
    protected void networkErrorData(boolean isOnCallback) {
        super.networkErrorData(isOnCallback);
        showToast("上传失败请重试...");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen from the ExitApplication list when it is destroyed by any route, not
        // only through the back button.
        exitApplication.finishActivity(this);
    }
}
