/*
 * Holds one prize-cash record as six string fields and builds it from the text of a JSON object.
 * getBean parses the text with Gson and reads each field through the inherited jsonKey helper. It
 * stores each value through the matching setter. toString prints all six values. AwardingAdapter
 * shows the name, shop, count and date of these records.
 */
package com.mitatia.business.mitatia.c_prize.bean;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.firstlevel.SuperHead;

public class AwardingBean extends SuperHead{
    /**
     * All values stay strings exactly as jsonKey returns them; fDate remains unformatted until
     * AwardingAdapter formats it.
     */
    private String fCount,fDate,fPrize,fPrize_Name,fShop,fShop_Name;

    public String getfCount() {
        return fCount;
    }

    public void setfCount(String fCount) {
        this.fCount = fCount;
    }

    public String getfDate() {
        return fDate;
    }

    public void setfDate(String fDate) {
        this.fDate = fDate;
    }

    public String getfPrize() {
        return fPrize;
    }

    public void setfPrize(String fPrize) {
        this.fPrize = fPrize;
    }

    public String getfPrize_Name() {
        return fPrize_Name;
    }

    public void setfPrize_Name(String fPrize_Name) {
        this.fPrize_Name = fPrize_Name;
    }

    public String getfShop() {
        return fShop;
    }

    public void setfShop(String fShop) {
        this.fShop = fShop;
    }

    public String getfShop_Name() {
        return fShop_Name;
    }

    public void setfShop_Name(String fShop_Name) {
        this.fShop_Name = fShop_Name;
    }

    //解析提交服务器连返回数据

    public static AwardingBean getBean(String data) throws BizException{
        AwardingBean bean  = new AwardingBean();
        // getAsJsonObject throws IllegalStateException when the text is a JSON array or another
        // non-object value, and that exception is not a BizException.
        JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
        // Each key string must match the server's field name exactly, including case and
        // underscores.
        bean.setfCount(bean.jsonKey("fCount", jsonObject));
        bean.setfDate(bean.jsonKey("fDate", jsonObject));
        bean.setfPrize(bean.jsonKey("fPrize", jsonObject));
        bean.setfPrize_Name(bean.jsonKey("fPrize_Name", jsonObject));
        bean.setfShop(bean.jsonKey("fShop", jsonObject));
        bean.setfShop_Name(bean.jsonKey("fShop_Name", jsonObject));
        return bean;
    }





    @Override
    public String toString() {
        return "AwardingBean{" +
                "fCount='" + fCount + '\'' +
                ", fDate='" + fDate + '\'' +
                ", fPrize='" + fPrize + '\'' +
                ", fPrize_Name='" + fPrize_Name + '\'' +
                ", fShop='" + fShop + '\'' +
                ", fShop_Name='" + fShop_Name + '\'' +
                '}';
    }
}
