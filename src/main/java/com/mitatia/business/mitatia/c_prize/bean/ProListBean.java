/*
 * Holds one auction record's prize name and quantity as strings. getBean builds it from the text
 * of a JSON object, reading each key through the inherited jsonKey helper, and AuctionAdapter
 * shows both values.
 */
package com.mitatia.business.mitatia.c_prize.bean;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.firstlevel.SuperHead;

public class ProListBean extends SuperHead{
    private String fPrize_Name,fQty;

    public String getfPrize_Name() {
        return fPrize_Name;
    }

    public void setfPrize_Name(String fPrize_Name) {
        this.fPrize_Name = fPrize_Name;
    }

    public String getfQty() {
        return fQty;
    }

    public void setfQty(String fQty) {
        this.fQty = fQty;
    }

    public static ProListBean getBean(String data) throws BizException {
        ProListBean bean  = new ProListBean();
        // Text that is not a JSON object makes getAsJsonObject throw IllegalStateException rather
        // than a BizException.
        JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
        bean.setfPrize_Name(bean.jsonKey("fPrize_Name", jsonObject));
        bean.setfQty(bean.jsonKey("fQty", jsonObject));
        return bean;
    }
}
