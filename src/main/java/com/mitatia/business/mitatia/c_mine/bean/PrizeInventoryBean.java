/*
 * Carries one inventory record for a shop and a product as eight text fields, including a model, a
 * sum and a modification time, filled from JSON text by the static getBean. getBean parses the
 * text with Gson, requires a top-level object, and copies each key through the inherited jsonKey
 * helper. It catches nothing, so parse errors and any BizException propagate to the caller.
 */
package com.mitatia.business.mitatia.c_mine.bean;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.firstlevel.SuperHead;

public class PrizeInventoryBean extends SuperHead {
    /**
     * fID : string
     * fModel : string
     * fModifyDataTime : string
     * fProductId : string
     * fProductName : string
     * fShopId : string
     * fShopName : string
     * fSum : string
     */

    private String fID;
    private String fModel;
    /**
     * Spelled fModifyDataTime, with Data, both here and in the key string read by getBean.
     * Renaming one without the other is not caught by the compiler.
     */
    private String fModifyDataTime;
    /**
     * Keys in this class end in Id rather than ID as in the order beans, while fID keeps the
     * uppercase form, so each key string in getBean must follow this exact casing.
     */
    private String fProductId;
    private String fProductName;
    private String fShopId;
    private String fShopName;
    /**
     * Kept as the raw string. Callers doing arithmetic on it must convert it and cope with
     * non-numeric text.
     */
    private String fSum;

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

    public String getfModifyDataTime() {
        return fModifyDataTime;
    }

    public void setfModifyDataTime(String fModifyDataTime) {
        this.fModifyDataTime = fModifyDataTime;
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

    public String getfSum() {
        return fSum;
    }

    public void setfSum(String fSum) {
        this.fSum = fSum;
    }


    /**
     * Unlike the order beans, failure is not absorbed here. Malformed text or a non-object root
     * throws an unchecked Gson exception out of this method, and no partly filled bean is
     * returned.
     */
    public static PrizeInventoryBean getBean(String result) throws BizException {
        PrizeInventoryBean prizeBean = new PrizeInventoryBean();
        JsonParser parser = new JsonParser();
        JsonObject jsonobject =parser.parse(result).getAsJsonObject();
        prizeBean.setfID(prizeBean.jsonKey("fID",jsonobject));
        prizeBean.setfModel(prizeBean.jsonKey("fModel",jsonobject));
        prizeBean.setfModifyDataTime(prizeBean.jsonKey("fModifyDataTime",jsonobject));
        prizeBean.setfProductId(prizeBean.jsonKey("fProductId",jsonobject));
        prizeBean.setfProductName(prizeBean.jsonKey("fProductName",jsonobject));
        prizeBean.setfShopId(prizeBean.jsonKey("fShopId",jsonobject));
        prizeBean.setfShopName(prizeBean.jsonKey("fShopName",jsonobject));
        prizeBean.setfSum(prizeBean.jsonKey("fSum",jsonobject));
        return prizeBean;
    }
}
