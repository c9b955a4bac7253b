/*
 * Holds one manufacturer product as a set of Strings, every field kept exactly as the JSON gives
 * it, including prices and unit values. getBean builds an instance from a JSON object string by
 * reading each field through jsonKey, which is inherited from SuperHead. OrderInfoListAdapter
 * later displays the image path, name, factory name, model and purchase price, and passes fID to
 * the cart callback. No value is parsed into a number here, so any formatting happens at display
 * time, where the price goes through StringUtil.spiltAmt.
 */
package com.mitatia.business.mitatia.c_order.bean;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.firstlevel.SuperHead;

public class ManufacturerProductsBean extends SuperHead {
    private String fDescription;
    private String fFactory;
    /**
     * Shown as the company name in each product list row.
     */
    private String fFactory_Name;
    private String fFileName;
    /**
     * Product id; the product list passes it to ShoppingCartListener.addToCart when the cart icon
     * is tapped.
     */
    private String fID;
    private String fModel;
    private String fName;
    /**
     * Purchase price as text. The product list shows this value, not fSalePrice.
     */
    private String fPurPrice;
    private String fPurUnit;
    private String fPurUnit_Name;
    /**
     * Sale price as text, stored alongside the purchase price and never converted to a number.
     */
    private String fSalePrice;
    private String fSaleUnit;
    private String fSaleUnit_Name;
    /**
     * Used as the image source for the row picture in the product list, through
     * GlideUtils.loadImage.
     */
    private String fServerFile;

    public String getfDescription() {
        return fDescription;
    }

    public void setfDescription(String fDescription) {
        this.fDescription = fDescription;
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

    public String getfFileName() {
        return fFileName;
    }

    public void setfFileName(String fFileName) {
        this.fFileName = fFileName;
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

    public String getfPurUnit_Name() {
        return fPurUnit_Name;
    }

    public void setfPurUnit_Name(String fPurUnit_Name) {
        this.fPurUnit_Name = fPurUnit_Name;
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

    public String getfSaleUnit_Name() {
        return fSaleUnit_Name;
    }

    public void setfSaleUnit_Name(String fSaleUnit_Name) {
        this.fSaleUnit_Name = fSaleUnit_Name;
    }

    public String getfServerFile() {
        return fServerFile;
    }

    public void setfServerFile(String fServerFile) {
        this.fServerFile = fServerFile;
    }

    /**
     * Parses result as one JSON object with Gson and copies fourteen named keys into a new bean
     * through jsonKey. Malformed text, or a root that is an array rather than an object, makes
     * Gson throw before any field is set. The declared BizException is not caught here.
     */
    public static ManufacturerProductsBean getBean(String result) throws BizException {
        ManufacturerProductsBean productBean = new ManufacturerProductsBean();
        JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
        productBean.setfDescription(productBean.jsonKey("fDescription", jsonObject));
        productBean.setfFactory(productBean.jsonKey("fFactory", jsonObject));
        productBean.setfFactory_Name(productBean.jsonKey("fFactory_Name", jsonObject));
        productBean.setfFileName(productBean.jsonKey("fFileName", jsonObject));
        productBean.setfID(productBean.jsonKey("fID", jsonObject));
        productBean.setfModel(productBean.jsonKey("fModel", jsonObject));
        productBean.setfName(productBean.jsonKey("fName", jsonObject));
        productBean.setfPurUnit(productBean.jsonKey("fPurUnit", jsonObject));
        productBean.setfPurPrice(productBean.jsonKey("fPurPrice", jsonObject));
        productBean.setfPurUnit_Name(productBean.jsonKey("fPurUnit_Name", jsonObject));
        productBean.setfSalePrice(productBean.jsonKey("fSalePrice", jsonObject));
        productBean.setfSaleUnit(productBean.jsonKey("fSaleUnit", jsonObject));
        productBean.setfSaleUnit_Name(productBean.jsonKey("fSaleUnit_Name", jsonObject));
        productBean.setfServerFile(productBean.jsonKey("fServerFile", jsonObject));
        return productBean;
    }

    @Override
    public String toString() {
        return "ManufacturerProductsBean{" +
                "fDescription='" + fDescription + '\'' +
                ", fFactory='" + fFactory + '\'' +
                ", fFactory_Name='" + fFactory_Name + '\'' +
                ", fFileName='" + fFileName + '\'' +
                ", fID='" + fID + '\'' +
                ", fModel='" + fModel + '\'' +
                ", fName='" + fName + '\'' +
                ", fPurPrice='" + fPurPrice + '\'' +
                ", fPurUnit='" + fPurUnit + '\'' +
                ", fPurUnit_Name='" + fPurUnit_Name + '\'' +
                ", fSalePrice='" + fSalePrice + '\'' +
                ", fSaleUnit='" + fSaleUnit + '\'' +
                ", fSaleUnit_Name='" + fSaleUnit_Name + '\'' +
                ", fServerFile='" + fServerFile + '\'' +
                '}';
    }
}
