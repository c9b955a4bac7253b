/*
 * Lets the user edit either the telephone or the address of a shop, as chosen by the "modify_type"
 * intent extra, then posts the change and returns the new values to the caller. initData fills the
 * form from the ShopListBean passed in and shows only the panel for that type. On save,
 * widgetClick validates the input, builds the request map and stores in ukey which kind of request
 * was sent. networkCorrectData reads ukey to choose the result extras. Region picks from
 * showAddressDialog and coordinates from onActivityResult are kept in fields, and the save step
 * sends them instead of the bean's original values when they are set.
 */
package com.mitatia.business.mitatia.c_mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltevik.baseview.BaseActivity;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.ProvCity.CityModel;
import com.meltevik.ht.bean.ProvCity.DistrictModel;
import com.meltevik.ht.bean.ProvCity.ProvinceModel;
import com.meltevik.ht.bean.firstlevel.BeanHead;
import com.meltevik.ht.dailog.AddressSelectDialog;
import com.meltevik.ht.overall.ExitApplication;
import com.meltevik.ht.utils.LogUtil;
import com.meltevik.ht.utils.PackageUtil;
import com.meltevik.ht.utils.SharePrefUtil;
import com.meltevik.ht.utils.StringUtil;
import com.meltevik.library.AppConstant;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_amap.PositionAMapActivity;
import com.mitatia.business.mitatia.c_mine.bean.ShopListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 纯文本修改界面
 *
 */
public class ModifyStoreNameActivity extends BaseActivity {

    private LinearLayout modifyRl;//电话修改
    private TextView shopAddress, saveBt;//地址,保存
    private EditText detailedAddress, modifyTele;//地址信息修改，电话号码修改

    // 用户地址选择相关变量
    private List<ProvinceModel> mProvinceDatas;
    private AddressSelectDialog dialogAddress;

    /**
     * Seeded from the bean in address mode, overwritten by each dialog pick, and returned as
     * result extras after a successful save.
     */
    private String mCurrentProviceName = "",
            mCurrentDistrictName = "", mCurrentCityName = "";
    private RelativeLayout modifyAddressRl;//地址修改类型

    private LinearLayout addressModify;//地址修改

    private ImageView baseBack, detailedIv;
    private TextView baseTitle;

    private ExitApplication exitApplication;

    private String modifyType;//修改类型

    private ShopListBean shopInfoBean;

    /**
     * TELEPHONE_CODE and ADDRESS_CODE are only stored in ukey to tag the pending request;
     * ADDRESS_POSITION_LOCATION_CODE is the request code passed to the map screen.
     */
    private final static int TELEPHONE_CODE = 5121;
    private final static int ADDRESS_CODE = 5122;
    private final static int ADDRESS_POSITION_LOCATION_CODE = 5123;

    /**
     * Stays 0 until a save passes validation in telephone or address mode; while it is 0, a
     * successful response puts no result and leaves the screen open.
     */
    private int ukey = 0;

    private String phone;
    /**
     * Both stay empty until the map screen returns coordinates; while either is empty, the save
     * sends the bean's stored coordinates.
     */
    private String fLongitude = "";//经度
    private String fLatitude = "";//纬度

    /**
     * Region codes split from shopAddress's tag at save time; it stays null when no region was
     * picked in the dialog, and then the result carries an empty code part.
     */
    private String code[];

    @Override
    protected int getLayoutId() throws BizException {
        // Registers with ExitApplication so the back button and onDestroy can finish this screen
        // through it.
        exitApplication = ExitApplication.getInstance();
        exitApplication.addActivity(this);
        return R.layout.fmlayout_modify_store;
    }

    @Override
    protected void initView() throws BizException {
        $(R.id.modify_store_il).setBackgroundResource(R.color.loging_selecter_backgroutd_color);
        saveBt = $(R.id.tv_base_right);
        baseBack = $(R.id.iv_base_back);
        baseTitle = $(R.id.tv_base_title);
        detailedAddress = $(R.id.et_address_modify);
        modifyAddressRl = $(R.id.user_modify_address_ll);
        shopAddress = $(R.id.tv_shop_modify_address);

        addressModify = $(R.id.address_modify_ll);
        modifyRl = $(R.id.user_modify_rl);
        modifyTele = $(R.id.et_id_modify);
        detailedIv = $(R.id.et_detailed_iv);
    }

    @Override
    protected void initData() throws BizException {
        modifyType = getIntent().getStringExtra("modify_type");
        baseBack.setImageDrawable(getResources().getDrawable(R.mipmap.regist_back));
        saveBt.setVisibility(View.VISIBLE);
        saveBt.setText(getString(R.string.mine_preservation));
        baseTitle.setText(getString(R.string.shop_modify_data_store));
        // The same extra key carries the bean in both telephone and address mode.
        shopInfoBean = (ShopListBean) getIntent().getSerializableExtra("modify_store_telephone");

        if (modifyType.equals("telephone")) {
            modifyRl.setVisibility(View.VISIBLE);
            addressModify.setVisibility(View.GONE);
            modifyTele.setText(shopInfoBean.getfTelephone());
            // Places the cursor after the existing number so typing appends to it.
            modifyTele.setSelection(modifyTele.getText().length());
            PackageUtil.showSoftInput(modifyTele, this);
        } else if (modifyType.equals("address")) {
            addressModify.setVisibility(View.VISIBLE);
            modifyRl.setVisibility(View.GONE);
            // Shows the region as space-separated names, e.g. "P C D".
            shopAddress.setText(shopInfoBean.getProvince_name() + " " + shopInfoBean.getCity_name() + " " + shopInfoBean.getCounty_name());
            mCurrentProviceName = shopInfoBean.getProvince_name();
            mCurrentCityName = shopInfoBean.getCity_name();
            mCurrentDistrictName = shopInfoBean.getCounty_name();
            detailedAddress.setText(shopInfoBean.getfAddress());
            detailedAddress.setSelection(detailedAddress.getText().length());
            // Building the dialog here is what loads mProvinceDatas, which the dialog callback in
            // showAddressDialog indexes into by the picked positions.
            dialogAddress = new AddressSelectDialog(this);
            mProvinceDatas = dialogAddress.getProvinceDatas();
            dialogAddress.setWindowTitle(R.string.name_address);
        }
    }

    @Override
    protected void setListener() throws BizException {
        super.setListener();
        baseBack.setOnClickListener(this);
        saveBt.setOnClickListener(this);
        modifyAddressRl.setOnClickListener(this);
        detailedIv.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) throws BizException {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_base_back:
                exitApplication.finishActivity(this);
                break;
            case R.id.tv_base_right:
                // These four entries go with every save; the type-specific fields are added below.
                Map<String, Object> map = new HashMap<>();
                map.put("appId", getString(R.string.app_appid));
                map.put("ukey", SharePrefUtil.getString(this, "loging_ukey", ""));
                map.put("fID", shopInfoBean.getfID());
                map.put("type", "modify");
                if (modifyType.equals("telephone")) {
                    phone = modifyTele.getText().toString().trim();
                    // Accepts a mobile or a fixed-line number; otherwise break leaves the switch
                    // before the request is sent.
                    if (StringUtil.isMobile(phone) || StringUtil.isFixedPhone(phone)) {
                        ukey = TELEPHONE_CODE;
                        map.put("fTelephone", phone);
                    } else {
                        showToast(getString(R.string.loging_number_prompt));
                        break;
                    }

                } else if (modifyType.equals("address")) {
                    String shopAddres = shopAddress.getText().toString().trim();

                    // Only the region text is checked; an empty detailed address is still sent.
                    if (StringUtil.isEmpty(shopAddres)) {
                        showToast(getString(R.string.login_not_address_name));
                        break;
                    } else {
                        ukey = ADDRESS_CODE;
                        // The tag is set only by a dialog pick, as "province,city,district" codes,
                        // e.g. "p1,c1,d1" gives fProvince "p1", fCity "c1", fCounty "d1".
                        Object info = shopAddress.getTag();
                        if (info != null) {
                            code = info.toString().split(",");
                            map.put("fProvince", code[0]);
                            map.put("fCity", code[1]);
                            map.put("fCounty", code[2]);
                        } else {
                            map.put("fProvince", shopInfoBean.getfProvince());
                            map.put("fCity", shopInfoBean.getfCity());
                            map.put("fCounty", shopInfoBean.getfCounty());
                        }
                        map.put("fAddress", detailedAddress.getText().toString());
                        // New coordinates are used only when both parts are present.
                        if (StringUtil.isNotEmpty(fLatitude) && StringUtil.isNotEmpty(fLongitude)) {
                            map.put("fLatitude", fLatitude);
                            map.put("fLongitude", fLongitude);
                        } else {
                            map.put("fLatitude", shopInfoBean.getfLatitude());
                            map.put("fLongitude", shopInfoBean.getfLongitude());
                        }
                    }
                }
                // The server's reply arrives in networkCorrectData.
                universalRequestMethod(map, "http://203.0.113.10:8082/business/shop/submitShopInfo.do", AppConstant.BASE_SPECIAL_TYPE_SUBMIT, AppConstant.BASE_NETWORK_POST);
                break;
            case R.id.user_modify_address_ll:
                showAddressDialog();
                break;
            case R.id.et_detailed_iv:
                // The chosen place comes back in onActivityResult under
                // ADDRESS_POSITION_LOCATION_CODE.
                launchActivityForResult(this, PositionAMapActivity.class, ADDRESS_POSITION_LOCATION_CODE);//地址定位
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        exitApplication.finishActivity(this);
    }

    @Override
    protected void universalRequestMethod(Map<String, Object> map, String url, int alertType, int requestType) {
        super.universalRequestMethod(map, url, alertType, requestType);
    }

    @Override
    protected void networkCorrectData(BeanHead bean) throws BizException {
        super.networkCorrectData(bean);
        // State "1" returns the result, state "0" shows the server message or a default one, and
        // any other state does nothing.
        if ("1".equals(bean.getState())) {
            Intent intent = new Intent();
            if (ukey == TELEPHONE_CODE) {
                intent.putExtra("telephone_code", phone);
                setResult(RESULT_OK, intent);
                finish();
            } else if (ukey == ADDRESS_CODE) {
                // The address result packs the detail and the codes as "detail&@codes", e.g. "No.
                // 5 Road&@p1,c1,d1", or "No. 5 Road&@" when no region was picked.
                String codeId = "";
                if (code != null) {
                    codeId = code[0] + "," + code[1] + "," + code[2];
                }
                intent.putExtra("address_code_provice", mCurrentProviceName);
                intent.putExtra("address_code_city", mCurrentCityName);
                intent.putExtra("address_code_district", mCurrentDistrictName);
                intent.putExtra("address_code", detailedAddress.getText().toString() + "&@" + codeId);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if ("0".equals(bean.getState())) {
            if (StringUtil.isEmpty(bean.getMsg())) {
                showToast(getString(R.string.login_failed_submit_information));
            } else {
                showToast(bean.getMsg());
            }
        }
    }

    /**
     * 显示地址选择Dialog
     */
    public void showAddressDialog() {
        // Reuses the dialog built in initData when there is one.
        if (dialogAddress == null) {
            dialogAddress = new AddressSelectDialog(this);
        }
        // The listener is set again on each show, so only the latest one receives picks.
        dialogAddress.setOnCallbackListener(new AddressSelectDialog.OnCallbackListener() {
            @Override
            public void onItem(int pIndex, int cIndex, int dIndex) {

                // 省列表
                mCurrentProviceName = mProvinceDatas.get(pIndex).getName();
                String mCurrentProviceCode = mProvinceDatas.get(pIndex).getCode();

                // 市列表
                mCurrentCityName = mProvinceDatas.get(pIndex).getCity()
                        .get(cIndex).getName();
                String mCurrentCityCode = mProvinceDatas.get(pIndex).getCity()
                        .get(cIndex).getCode();

                // 县列表
                mCurrentDistrictName = mProvinceDatas.get(pIndex).getCity()
                        .get(cIndex).getDistinct().get(dIndex).getName();
                String mCurrentDistrictCode = mProvinceDatas.get(pIndex).getCity()
                        .get(cIndex).getDistinct().get(dIndex).getCode();


                // The province name always leads; the city is added only when it is non-empty,
                // differs from the province and the district is not the literal "无". For example,
                // province "P", city "P", district "D" gives "P D".
                String address = mCurrentProviceName;

                // 市
                if (!StringUtil.isEmpty(mCurrentCityName)
                        && !mCurrentCityName.equals(mCurrentProviceName)
                        && !"无".equals(mCurrentDistrictName)) {
                    address += " " + mCurrentCityName;
                }

                if (!StringUtil.isEmpty(mCurrentDistrictName) && !"无".equals(mCurrentDistrictName)) {
                    address += " " + mCurrentDistrictName;
                }

                shopAddress.setText(address);
                // The tag keeps all three codes even when a name was left out of the text, and the
                // save step splits it back into them.
                shopAddress.setTag(mCurrentProviceCode + "," + mCurrentCityCode + "," + mCurrentDistrictCode);
            }

        });
        dialogAddress.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.i("requestCode===" + requestCode + ",,resultCode==" + resultCode);

        if (resultCode == RESULT_OK) {
            // Swapping a null result for an empty Intent lets the reads below return null instead
            // of throwing.
            if (data == null) {
                data = new Intent();
            }
            if (requestCode == ADDRESS_POSITION_LOCATION_CODE) {
                String addressPoint = data.getStringExtra("coordinates");
                String address = data.getStringExtra("coorAddress");
                detailedAddress.setText(address);
                if (StringUtil.isNotEmpty(addressPoint)) {
                    // Coordinates arrive latitude first, e.g. "30.5,114.3" sets fLatitude "30.5"
                    // and fLongitude "114.3".
                    String location[] = addressPoint.split(",");
                    fLatitude = location[0];
                    fLongitude = location[1];
                }
            }
        }
    }
}
