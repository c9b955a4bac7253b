/*
 * Holds one record of product, shop, return-logistics and status data as plain String fields, and
 * builds it in one of two ways. getBean(String) parses a JSON object text with Gson and fills each
 * field through the inherited jsonKey helper, using the JSON key that matches the field's name.
 * getBean(ApplyTakeBean) builds a new bean whose fields are taken from an existing one. Neither
 * method returns null. Parse failures are logged and leave fields unset.
 */
package com.mitatia.business.mitatia.c_mine.bean;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevik.ht.bean.firstlevel.SuperHead;
import com.meltevik.ht.utils.LogUtil;

/**
 * 售后List列表
 */
public class ApplyTakeBean extends SuperHead {
    /**
     * Kept as one String and read through jsonKey like the scalar fields; no array unpacking
     * happens in this class.
     */
    private String fLogisticsBillNoArray;//物流单号数组
    private String fApplyDataTime;//申请时间
    private String fDefaultPic;//商品图片
    private String fDescription;//描述
    private String fEndDataTime;//结束时间
    private String fID;//售后详情ID
    private String fLogisticsBillNo;//退货物流单号
    private String fLogisticsCompany;//退货物流公司
    private String fModel;//商品规格
    /**
     * Held as text like fSalePrice, so callers must parse it themselves before doing any
     * arithmetic.
     */
    private String fNumber;//退货数量
    private String fOutType;//退货方式
    private String fPostfType;//物流方式
    private String fProductId;//商品id
    private String fProductName;//商品名
    private String fReason;//退货原因
    private String fSalePrice;//商品销售价
    private String fSaleUnit;//商品单位
    private String fShopId;//店铺id
    private String fShopName;//店铺名
    /**
     * Stored exactly as the JSON gives it; this class maps it to no fixed set of values.
     */
    private String fStatus;//退货进度
    private String fUserId;//申请人

    public String getfLogisticsBillNoArray() {
        return fLogisticsBillNoArray;
    }

    public void setfLogisticsBillNoArray(String fLogisticsBillNoArray) {
        this.fLogisticsBillNoArray = fLogisticsBillNoArray;
    }

    public String getfApplyDataTime() {
        return fApplyDataTime;
    }

    public void setfApplyDataTime(String fApplyDataTime) {
        this.fApplyDataTime = fApplyDataTime;
    }

    public String getfDefaultPic() {
        return fDefaultPic;
    }

    public void setfDefaultPic(String fDefaultPic) {
        this.fDefaultPic = fDefaultPic;
    }

    public String getfDescription() {
        return fDescription;
    }

    public void setfDescription(String fDescription) {
        this.fDescription = fDescription;
    }

    public String getfEndDataTime() {
        return fEndDataTime;
    }

    public void setfEndDataTime(String fEndDataTime) {
        this.fEndDataTime = fEndDataTime;
    }

    public String getfID() {
        return fID;
    }

    public void setfID(String fID) {
        this.fID = fID;
    }

    public String getfLogisticsBillNo() {
        return fLogisticsBillNo;
    }

    public void setfLogisticsBillNo(String fLogisticsBillNo) {
        this.fLogisticsBillNo = fLogisticsBillNo;
    }

    public String getfLogisticsCompany() {
        return fLogisticsCompany;
    }

    public void setfLogisticsCompany(String fLogisticsCompany) {
        this.fLogisticsCompany = fLogisticsCompany;
    }

    public String getfModel() {
        return fModel;
    }

    public void setfModel(String fModel) {
        this.fModel = fModel;
    }

    public String getfNumber() {
        return fNumber;
    }

    public void setfNumber(String fNumber) {
        this.fNumber = fNumber;
    }

    public String getfOutType() {
        return fOutType;
    }

    public void setfOutType(String fOutType) {
        this.fOutType = fOutType;
    }

    public String getfPostfType() {
        return fPostfType;
    }

    public void setfPostfType(String fPostfType) {
        this.fPostfType = fPostfType;
    }

    public String getfProductId() {
        return fProductId;
    }

    public void setfProductId(String fProductId) {
        this.fProductId = fProductId;
    }

    public String getfProductName() {
        return fProductName;
    }

    public void setfProductName(String fProductName) {
        this.fProductName = fProductName;
    }

    public String getfReason() {
        return fReason;
    }

    public void setfReason(String fReason) {
        this.fReason = fReason;
    }

    public String getfSalePrice() {
        return fSalePrice;
    }

    public void setfSalePrice(String fSalePrice) {
        this.fSalePrice = fSalePrice;
    }

    public String getfSaleUnit() {
        return fSaleUnit;
    }

    public void setfSaleUnit(String fSaleUnit) {
        this.fSaleUnit = fSaleUnit;
    }

    public String getfShopId() {
        return fShopId;
    }

    public void setfShopId(String fShopId) {
        this.fShopId = fShopId;
    }

    public String getfShopName() {
        return fShopName;
    }

    public void setfShopName(String fShopName) {
        this.fShopName = fShopName;
    }

    public String getfStatus() {
        return fStatus;
    }

    public void setfStatus(String fStatus) {
        this.fStatus = fStatus;
    }

    public String getfUserId() {
        return fUserId;
    }

    public void setfUserId(String fUserId) {
        this.fUserId = fUserId;
    }

    /**
     * Starts from an empty bean, so a bean is returned even when result cannot be parsed, and
     * callers cannot use null to tell success from failure.
     */
    public static ApplyTakeBean getBean(String result) {
        ApplyTakeBean applyBean = new ApplyTakeBean();
        try {
            JsonParser jsonParser = new JsonParser();
            // Throws, and so skips every setter below, when result is not valid JSON or its top
            // level is not an object, for example an array text such as "[]".
            JsonObject jsonObject = jsonParser.parse(result).getAsJsonObject();
            // Fields are set in this order, so if jsonKey throws part way, the earlier fields stay
            // filled and the later ones stay null.
            applyBean.setfID(applyBean.jsonKey("fID", jsonObject));
            applyBean.setfApplyDataTime(applyBean.jsonKey("fApplyDataTime", jsonObject));
            applyBean.setfDefaultPic(applyBean.jsonKey("fDefaultPic", jsonObject));
            applyBean.setfDescription(applyBean.jsonKey("fDescription", jsonObject));
            applyBean.setfEndDataTime(applyBean.jsonKey("fEndDataTime", jsonObject));
            applyBean.setfLogisticsBillNo(applyBean.jsonKey("fLogisticsBillNo", jsonObject));
            applyBean.setfLogisticsCompany(applyBean.jsonKey("fLogisticsCompany", jsonObject));
            applyBean.setfModel(applyBean.jsonKey("fModel", jsonObject));
            applyBean.setfNumber(applyBean.jsonKey("fNumber", jsonObject));
            applyBean.setfOutType(applyBean.jsonKey("fOutType", jsonObject));
            applyBean.setfPostfType(applyBean.jsonKey("fPostfType", jsonObject));
            applyBean.setfProductId(applyBean.jsonKey("fProductId", jsonObject));
            applyBean.setfProductName(applyBean.jsonKey("fProductName", jsonObject));
            applyBean.setfReason(applyBean.jsonKey("fReason", jsonObject));
            applyBean.setfSalePrice(applyBean.jsonKey("fSalePrice", jsonObject));
            applyBean.setfSaleUnit(applyBean.jsonKey("fSaleUnit", jsonObject));
            applyBean.setfShopId(applyBean.jsonKey("fShopId", jsonObject));
            applyBean.setfShopName(applyBean.jsonKey("fShopName", jsonObject));
            applyBean.setfStatus(applyBean.jsonKey("fStatus", jsonObject));
            applyBean.setfUserId(applyBean.jsonKey("fUserId", jsonObject));
            // Read last, although it is declared first; only its place in this sequence matters
            // when a read fails.
            applyBean.setfLogisticsBillNoArray(applyBean.jsonKey("fLogisticsBillNoArray", jsonObject));
        } catch (Exception e) {
            // The exception is logged and swallowed rather than passed up to the caller.
            LogUtil.getInstance().printException(e);
        }
        return applyBean;
    }

    /**
     * Builds a separate bean whose fields refer to the same String values as result; result must
     * not be null, because its getters are called without a check.
     */
    public static ApplyTakeBean getBean(ApplyTakeBean result) {
        ApplyTakeBean applyBean = new ApplyTakeBean();
        applyBean.setfID(result.getfID());
        applyBean.setfApplyDataTime(result.getfApplyDataTime());
        applyBean.setfDefaultPic(result.getfDefaultPic());
        applyBean.setfDescription(result.getfDescription());
        applyBean.setfEndDataTime(result.getfEndDataTime());
        applyBean.setfLogisticsBillNo(result.getfLogisticsBillNo());
        applyBean.setfLogisticsCompany(result.getfLogisticsCompany());
        applyBean.setfModel(result.getfModel());
        applyBean.setfNumber(result.getfNumber());
        applyBean.setfOutType(result.getfOutType());
        applyBean.setfPostfType(result.getfPostfType());
        applyBean.setfProductId(result.getfProductId());
        applyBean.setfProductName(result.getfProductName());
        applyBean.setfReason(result.getfReason());
        applyBean.setfSalePrice(result.getfSalePrice());
        applyBean.setfSaleUnit(result.getfSaleUnit());
        applyBean.setfShopId(result.getfShopId());
        applyBean.setfShopName(result.getfShopName());
        applyBean.setfStatus(result.getfStatus());
        applyBean.setfUserId(result.getfUserId());
        // All 21 fields declared in this class are copied here and parsed above, so a field added
        // to the class must be added in both places or copies and parses will lose it.
        applyBean.setfLogisticsBillNoArray(result.getfLogisticsBillNoArray());
        // Only the fields declared in this class are set by this method; nothing inherited from
        // SuperHead is copied.
        return applyBean;
    }
}
