/*
 * Lets the user edit a delivery address passed in through intent extras, then returns the edited
 * values as an activity result. initData splits the incoming address into a region line and a
 * detailed line. The region line can be replaced by picking province, city and district in a
 * selection dialog, which also stores their codes on the region view as a comma-joined tag.
 * Confirming checks that all four fields are non-empty, then sends them back under "back_" keys,
 * with the two address parts joined again by a newline.
 */
package com.mitatia.business.mitatia.c_order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltevik.baseview.BaseActivity;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.ProvCity.ProvinceModel;
import com.meltevik.ht.dailog.AddressSelectDialog;
import com.meltevik.ht.overall.ExitApplication;
import com.meltevik.ht.utils.StringUtil;
import com.mitatia.business.R;

import java.util.List;

/**
 * 编辑收货地址页面
 */

public class AddressEditorActivity extends BaseActivity {

    private ExitApplication exitApplication;
    private ImageView baseBack;
    private TextView baseTitle, baseRight;
    private EditText shopEditorName, contactsEt, detailedAddress;
    private TextView addressShopTv;
    private RelativeLayout shopAddress;

    private AddressSelectDialog dialogAddress;
    /**
     * Names of the last province, city and district picked in the dialog, empty until a pick is
     * made.
     */
    private String mCurrentProviceName = "";
    private String mCurrentDistrictName = "";
    private String mCurrentCityName = "";
    /**
     * The dialog reports a pick as three indices, which onItem resolves against this list from the
     * same dialog.
     */
    private List<ProvinceModel> mProvinceDatas;

    @Override
    protected int getLayoutId() {
        exitApplication = ExitApplication.getInstance();
        exitApplication.addActivity(this);
        return R.layout.activity_address_editor;
    }

    @Override
    protected void initView() {
        baseBack = (ImageView) $(R.id.iv_base_back);
        baseTitle = (TextView) $(R.id.tv_base_title);
        baseRight = (TextView) $(R.id.tv_base_right);
        shopEditorName = (EditText) $(R.id.et_shop_mustl_editor);
        contactsEt = (EditText) $(R.id.et_image_must_editor);
        // Puts the cursor after the trimmed text, so it stays before any trailing spaces; on empty
        // text it goes to 0.
        contactsEt.setSelection(contactsEt.getText().toString().trim().length());
        addressShopTv = (TextView) $(R.id.tv_shop_address_editor);
        detailedAddress = (EditText) $(R.id.et_detailed_address_editor);
        shopAddress = (RelativeLayout) $(R.id.user_shop_address_rl);
        detailedAddress.setSelection(detailedAddress.getText().toString().trim().length());
    }

    @Override
    protected void initData() {
        $(R.id.address_editor_title).setBackgroundResource(R.color.color_login_background);
        baseBack.setImageDrawable(getResources().getDrawable(R.mipmap.regist_back));
        baseTitle.setText(getString(R.string.product_receiving_address_edit));
        baseRight.setVisibility(View.VISIBLE);
        baseRight.setText(getString(R.string.sure));
        Bundle bundle = getIntent().getExtras();
        shopEditorName.setText(bundle.getString("confic_info_consignee"));
        shopEditorName.setSelection(shopEditorName.getText().toString().trim().length());
        contactsEt.setText(bundle.getString("confic_info_contacts"));
        // The extra must contain a newline so that address[1] exists; for example "P C D\nNo. 5
        // Street" gives "P C D" as the region line and "No. 5 Street" as the detailed line.
        String[] address = bundle.getString("confic_info_address").split("\\n");
        addressShopTv.setText(address[0]);
        detailedAddress.setText(address[1]);
        dialogAddress = new AddressSelectDialog(this);
        mProvinceDatas = dialogAddress.getProvinceDatas();

    }

    @Override
    protected void setListener() throws BizException {
        super.setListener();
        baseBack.setOnClickListener(this);
        baseRight.setOnClickListener(this);
        shopAddress.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) throws BizException {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_base_back:
                exitApplication.finishActivity(this);
                break;
            case R.id.tv_base_right:
                // The fields are checked in screen order, and the first empty one stops the
                // confirm with its own message, so at most one toast appears per press.
                String addressName = shopEditorName.getText().toString().trim();
                if (StringUtil.isEmpty(addressName)) {
                    showToast(getString(R.string.address_shop_name));
                    return;
                }
                String addressContacts = contactsEt.getText().toString().trim();
                if (StringUtil.isEmpty(addressContacts)) {
                    showToast(getString(R.string.address_shop_contacts));
                    return;
                }
                String address = addressShopTv.getText().toString().trim();
                if (StringUtil.isEmpty(address)) {
                    showToast(getString(R.string.address_shop_address));
                    return;
                }
                String addressDetailed = detailedAddress.getText().toString().trim();
                if (StringUtil.isEmpty(addressDetailed)) {
                    showToast(getString(R.string.address_shop_address_detailed));
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("back_confic_info_consignee", addressName);
                intent.putExtra("back_confic_info_contacts", addressContacts);
                // Joining with "\n" mirrors the split in initData, so the caller can split the
                // result the same way.
                intent.putExtra("back_confic_info_address", address + "\n" + addressDetailed);
                // The tag holds "provinceCode,cityCode,districtCode" and is set only in onItem, so
                // this extra is null unless a region was picked on this screen.
                intent.putExtra("back_confic_info_address_code", (String) addressShopTv.getTag());
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.user_shop_address_rl:
                showAddressDialog();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        exitApplication.finishActivity(this);
    }

    /**
     * 弹出地址选取器
     */
    public void showAddressDialog() {

        if (dialogAddress == null) {
            dialogAddress = new AddressSelectDialog(this);
        }
        // Setting the listener on each show replaces the previous one, so only one callback
        // handles a pick.
        dialogAddress.setOnCallbackListener(new AddressSelectDialog.OnCallbackListener() {
            @Override
            public void onItem(int pIndex, int cIndex, int dIndex) {
                mCurrentProviceName = mProvinceDatas.get(pIndex).getName();
                String mCurrentProviceCode = mProvinceDatas.get(pIndex).getCode();
                mCurrentCityName = mProvinceDatas.get(pIndex).getCity().get(cIndex).getName();
                String mCurrentCityCode = mProvinceDatas.get(pIndex).getCity().get(cIndex).getCode();
                mCurrentDistrictName = mProvinceDatas.get(pIndex).getCity().get(cIndex).getDistinct().get(dIndex).getName();
                String mCurrentDistrictCode = mProvinceDatas.get(pIndex).getCity().get(cIndex).getDistinct().get(dIndex).getCode();
                String address = mCurrentProviceName;
                // The city is added only if it is non-empty, differs from the province name, and
                // the district is not "无". For example, province "A", city "A", district "X" gives
                // "A X", while province "P", city "C", district "无" gives just "P".
                if (!StringUtil.isEmpty(mCurrentCityName) && !mCurrentCityName.equals(mCurrentProviceName) && !"无".equals(mCurrentDistrictName)) {
                    address += " " + mCurrentCityName;
                }
                if (!StringUtil.isEmpty(mCurrentDistrictName) && !"无".equals(mCurrentDistrictName)) {
                    address += " " + mCurrentDistrictName;
                }
                addressShopTv.setText(address);
                // All three codes are always stored, even when a name was left out of the
                // displayed text.
                addressShopTv.setTag(mCurrentProviceCode + "," + mCurrentCityCode + "," + mCurrentDistrictCode);

            }

        });

        dialogAddress.show();
    }
}
