/*
 * Holds one product's details as strings and builds itself from a JSON object text. The static
 * getBean parses that text with Gson, creates an empty bean, and fills ten of its twenty-four
 * fields by asking the inherited jsonKey helper for each key by name. Every other field stays null
 * until a setter is called. The getters and setters only store and return values, with no checks
 * or conversion, so callers get the strings exactly as jsonKey returned them.
 */
package com.mitatia.business.mitatia.c_order.bean;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.firstlevel.SuperHead;

public class OrderProductDetailsBean extends SuperHead{
    /**
     * The audit, disable, enable, reject and submit date and user fields, like fFactory,
     * fSaleUnit, fSequence and fStatus, are never filled by getBean, so a bean built from JSON
     * returns null for them.
     */
    private String fAuditDate;
    private String fAuditUser;
    private String fDescription;
    private String fDisableDate;
    private String fDisableUser;
    private String fEnableDate;
    private String fEnableUser;
    private String fFactory;
    private String fFactory_Name;
    private String fID;
    private String fModel;
    private String fName;
    /**
     * Prices are kept as strings with no numeric parsing, so any arithmetic on them needs the
     * caller to convert, and whatever format jsonKey yields is kept unchanged.
     */
    private String fPurPrice;
    private String fPurUnit;
    private String fRejectDate;
    private String fRejectUser;
    private String fSalePrice;
    private String fSaleUnit;
    private String fSequence;
    private String fServerFile;
    private String fStatus;
    private String fSubmitDate;
    private String fSubmitUser;
    private String pictureList;

    public String getfAuditDate() {
        return fAuditDate;
    }

    public void setfAuditDate(String fAuditDate) {
        this.fAuditDate = fAuditDate;
    }

    public String getfAuditUser() {
        return fAuditUser;
    }

    public void setfAuditUser(String fAuditUser) {
        this.fAuditUser = fAuditUser;
    }

    public String getfDescription() {
        return fDescription;
    }

    public void setfDescription(String fDescription) {
        this.fDescription = fDescription;
    }

    public String getfDisableDate() {
        return fDisableDate;
    }

    public void setfDisableDate(String fDisableDate) {
        this.fDisableDate = fDisableDate;
    }

    public String getfDisableUser() {
        return fDisableUser;
    }

    public void setfDisableUser(String fDisableUser) {
        this.fDisableUser = fDisableUser;
    }

    public String getfEnableDate() {
        return fEnableDate;
    }

    public void setfEnableDate(String fEnableDate) {
        this.fEnableDate = fEnableDate;
    }

    public String getfEnableUser() {
        return fEnableUser;
    }

    public void setfEnableUser(String fEnableUser) {
        this.fEnableUser = fEnableUser;
    }

    public String getfFactory() {
        return fFactory;
    }

    public void setfFactory(String fFactory) {
        this.fFactory = fFactory;
    }

    public String getfFactory_Name() {
        return fFactory_Name;
    }

    public void setfFactory_Name(String fFactory_Name) {
        this.fFactory_Name = fFactory_Name;
    }

    public String getfID() {
        return fID;
    }

    public void setfID(String fID) {
        this.fID = fID;
    }

    public String getfModel() {
        return fModel;
    }

    public void setfModel(String fModel) {
        this.fModel = fModel;
    }

    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getfPurPrice() {
        return fPurPrice;
    }

    public void setfPurPrice(String fPurPrice) {
        this.fPurPrice = fPurPrice;
    }

    public String getfPurUnit() {
        return fPurUnit;
    }

    public void setfPurUnit(String fPurUnit) {
        this.fPurUnit = fPurUnit;
    }

    public String getfRejectDate() {
        return fRejectDate;
    }

    public void setfRejectDate(String fRejectDate) {
        this.fRejectDate = fRejectDate;
    }

    public String getfRejectUser() {
        return fRejectUser;
    }

    public void setfRejectUser(String fRejectUser) {
        this.fRejectUser = fRejectUser;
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

    public String getfSequence() {
        return fSequence;
    }

    public void setfSequence(String fSequence) {
        this.fSequence = fSequence;
    }

    public String getfServerFile() {
        return fServerFile;
    }

    public void setfServerFile(String fServerFile) {
        this.fServerFile = fServerFile;
    }

    public String getfStatus() {
        return fStatus;
    }

    public void setfStatus(String fStatus) {
        this.fStatus = fStatus;
    }

    public String getfSubmitDate() {
        return fSubmitDate;
    }

    public void setfSubmitDate(String fSubmitDate) {
        this.fSubmitDate = fSubmitDate;
    }

    public String getfSubmitUser() {
        return fSubmitUser;
    }

    public void setfSubmitUser(String fSubmitUser) {
        this.fSubmitUser = fSubmitUser;
    }

    public String getPictureList() {
        return pictureList;
    }

    public void setPictureList(String pictureList) {
        this.pictureList = pictureList;
    }

    /**
     * Builds a bean from a JSON object text. The bean is created before parsing because jsonKey is
     * an instance method inherited from SuperHead, so each lookup goes through this new bean. The
     * declared BizException is not thrown by any of the Gson calls here.
     */
    public static OrderProductDetailsBean getBean(String result) throws BizException {
        OrderProductDetailsBean detailsBean = new OrderProductDetailsBean();
        // Gson throws unchecked exceptions, not BizException: JsonSyntaxException for malformed
        // text, and IllegalStateException from getAsJsonObject when the top-level value is an
        // array or primitive, e.g. "[1,2]".
        JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
        // Each line copies one key into the field of the same name. The order of these lines does
        // not matter, since each lookup only reads the parsed object.
        detailsBean.setfDescription(detailsBean.jsonKey("fDescription",jsonObject));
        detailsBean.setfID(detailsBean.jsonKey("fID",jsonObject));
        detailsBean.setfFactory_Name(detailsBean.jsonKey("fFactory_Name",jsonObject));
        detailsBean.setfName(detailsBean.jsonKey("fName",jsonObject));
        detailsBean.setfModel(detailsBean.jsonKey("fModel",jsonObject));
        detailsBean.setfPurPrice(detailsBean.jsonKey("fPurPrice",jsonObject));
        detailsBean.setfServerFile(detailsBean.jsonKey("fServerFile",jsonObject));
        detailsBean.setfPurUnit(detailsBean.jsonKey("fPurUnit",jsonObject));
        detailsBean.setfSalePrice(detailsBean.jsonKey("fSalePrice",jsonObject));
        // pictureList is stored as the one string jsonKey returns, and no splitting into separate
        // pictures is done here.
        detailsBean.setPictureList(detailsBean.jsonKey("pictureList",jsonObject));
        return detailsBean;
    }
}
