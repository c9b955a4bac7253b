/*
 * Holds the reply for the auction main screen: three numeric fields and two lottery strings.
 * getBean parses the text of a JSON object and reads each key through the inherited jsonKey
 * helper. It converts the three numeric values to Integer. The two lottery values stay as the
 * strings jsonKey returns.
 */
package com.mitatia.business.mitatia.c_prize.bean;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.firstlevel.SuperHead;

/**
 * 竞拍主界面返回数据
 */

public class ProListParentBean extends SuperHead{

    /**
     * Boxed Integers, so each stays null until getBean or its setter assigns it.
     */
    private Integer fCustomer,fEmp,fShop;
    private String lotteryList,lotteryRpt;

    public Integer getfCustomer() {
        return fCustomer;
    }

    public void setfCustomer(Integer fCustomer) {
        this.fCustomer = fCustomer;
    }

    public Integer getfEmp() {
        return fEmp;
    }

    public void setfEmp(Integer fEmp) {
        this.fEmp = fEmp;
    }

    public Integer getfShop() {
        return fShop;
    }

    public void setfShop(Integer fShop) {
        this.fShop = fShop;
    }

    public String getLotteryList() {
        return lotteryList;
    }

    public void setLotteryList(String lotteryList) {
        this.lotteryList = lotteryList;
    }

    public String getLotteryRpt() {
        return lotteryRpt;
    }

    public void setLotteryRpt(String lotteryRpt) {
        this.lotteryRpt = lotteryRpt;
    }

    public static ProListParentBean getBean(String data) throws BizException {
        ProListParentBean bean = new ProListParentBean();
        JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
        // Integer.parseInt accepts only a plain decimal integer such as "12". Text like "12.0" or
        // "" throws NumberFormatException, which is unchecked, is not a BizException, and stops
        // the parse before the later fields are set.
        bean.setfCustomer(Integer.parseInt(bean.jsonKey("fCustomer", jsonObject)));
        bean.setfEmp(Integer.parseInt(bean.jsonKey("fEmp", jsonObject)));
        bean.setfShop(Integer.parseInt(bean.jsonKey("fShop", jsonObject)));
        bean.setLotteryList(bean.jsonKey("lotteryList", jsonObject));
        bean.setLotteryRpt(bean.jsonKey("lotteryRpt", jsonObject));

        return bean;
    }
}
