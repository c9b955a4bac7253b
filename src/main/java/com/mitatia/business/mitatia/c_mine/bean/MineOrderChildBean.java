/*
 * Represents one order line item (product, factory, model, purchase price and unit, quantity, a
 * server file reference and a status), all kept as text. The order beans build these by passing
 * each element of their entrys array, re-serialized to JSON text, to getBean. getBean parses that
 * text with Gson and copies thirteen keys through the inherited jsonKey helper. Errors are logged
 * and swallowed, so a malformed element still yields a bean whose unset fields are null.
 */
package com.mitatia.business.mitatia.c_mine.bean;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevik.ht.bean.firstlevel.SuperHead;
import com.meltevik.ht.utils.LogUtil;

public class MineOrderChildBean extends SuperHead{
    /**
     * fEntryID : string
     * fFactory : string
     * fFactory_Name : string
     * fID : string
     * fModel : string
     * fProduct : string
     * fProduct_Name : string
     * fPurPrice : string
     * fPurUnit : string
     * fPurUnit_Name : string
     * fQty : string
     * fServerFile : string
     * fStatus : string
     */

    private String fEntryID;
    private String fFactory;
    private String fFactory_Name;
    /**
     * Read from the element's own fID key, separate from the fID of the order that contains it.
     */
    private String fID;
    private String fModel;
    private String fProduct;
    private String fProduct_Name;
    /**
     * Price and quantity stay strings exactly as received. Nothing here parses or validates them,
     * so any arithmetic must convert them and handle non-numeric text itself.
     */
    private String fPurPrice;
    private String fPurUnit;
    private String fPurUnit_Name;
    private String fQty;
    /**
     * Stored as received from the fServerFile key; this class does no path or address handling on
     * it.
     */
    private String fServerFile;
    private String fStatus;//明细行状态

    public String getfEntryID() {
        return fEntryID;
    }

    public void setfEntryID(String fEntryID) {
        this.fEntryID = fEntryID;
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

    public String getfProduct() {
        return fProduct;
    }

    public void setfProduct(String fProduct) {
        this.fProduct = fProduct;
    }

    public String getfProduct_Name() {
        return fProduct_Name;
    }

    public void setfProduct_Name(String fProduct_Name) {
        this.fProduct_Name = fProduct_Name;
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

    public String getfQty() {
        return fQty;
    }

    public void setfQty(String fQty) {
        this.fQty = fQty;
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

    /**
     * Keys are read in declaration order. An exception midway leaves earlier fields with their
     * values and later fields null.
     */
    public static MineOrderChildBean getBean(String result){
        MineOrderChildBean mineBean = new MineOrderChildBean();
        try {
            JsonParser parser = new JsonParser();
            // An element that is a JSON array or primitive rather than an object fails here,
            // before any setter runs, so the whole child comes back with every field null.
            JsonObject jsonobject =parser.parse(result).getAsJsonObject();
            mineBean.setfEntryID(mineBean.jsonKey("fEntryID",jsonobject));
            mineBean.setfFactory(mineBean.jsonKey("fFactory",jsonobject));
            mineBean.setfFactory_Name(mineBean.jsonKey("fFactory_Name",jsonobject));
            mineBean.setfID(mineBean.jsonKey("fID",jsonobject));
            mineBean.setfModel(mineBean.jsonKey("fModel",jsonobject));
            mineBean.setfProduct(mineBean.jsonKey("fProduct",jsonobject));
            mineBean.setfProduct_Name(mineBean.jsonKey("fProduct_Name",jsonobject));
            mineBean.setfPurPrice(mineBean.jsonKey("fPurPrice",jsonobject));
            mineBean.setfPurUnit(mineBean.jsonKey("fPurUnit",jsonobject));
            mineBean.setfPurUnit_Name(mineBean.jsonKey("fPurUnit_Name",jsonobject));
            mineBean.setfQty(mineBean.jsonKey("fQty",jsonobject));
            mineBean.setfServerFile(mineBean.jsonKey("fServerFile",jsonobject));
            mineBean.setfStatus(mineBean.jsonKey("fStatus",jsonobject));
        }catch (Exception e){
            LogUtil.getInstance().printException(e);
        }
        return mineBean;
    }

    @Override
    public String toString() {
        // Every field prints in single quotes, and a null field shows as the text null, which
        // makes fields that were never set visible in logs.
        return "MineOrderChildBean{" +
                "fEntryID='" + fEntryID + '\'' +
                ", fFactory='" + fFactory + '\'' +
                ", fFactory_Name='" + fFactory_Name + '\'' +
                ", fID='" + fID + '\'' +
                ", fModel='" + fModel + '\'' +
                ", fProduct='" + fProduct + '\'' +
                ", fProduct_Name='" + fProduct_Name + '\'' +
                ", fPurPrice='" + fPurPrice + '\'' +
                ", fPurUnit='" + fPurUnit + '\'' +
                ", fPurUnit_Name='" + fPurUnit_Name + '\'' +
                ", fQty='" + fQty + '\'' +
                ", fServerFile='" + fServerFile + '\'' +
                ", fStatus='" + fStatus + '\'' +
                '}';
    }
}
