/*
 * Builds an order summary with its line items from one JSON object text. getBean reads the entrys
 * value as a string through the inherited jsonKey helper and parses that string again as a JSON
 * array. It hands each element's text to MineOrderChildBean.getBean and collects the children in
 * array order, then copies the header fields key by key. Exceptions are logged and swallowed, so
 * the caller gets a bean back on failure, possibly only partly filled.
 */
package com.mitatia.business.mitatia.c_mine.bean;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevik.ht.bean.firstlevel.SuperHead;
import com.meltevik.ht.utils.LogUtil;
import com.meltevik.ht.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MineOrderBean extends SuperHead{
    /**
     * entrys : [{"fEntryID":"string","fFactory":"string","fFactory_Name":"string","fID":"string","fModel":"string","fProduct":"string","fProduct_Name":"string","fPurPrice":"string","fPurUnit":"string","fPurUnit_Name":"string","fQty":"string","fServerFile":"string"}]
     * fBillNo : string
     * fBizDate : string
     * fID : string
     * fShopID : string
     * fShop_Name : string
     * fStatus : string
     * fTotalAmount : string
     */

    private List<MineOrderChildBean> entrys;
    private String fBillNo;
    private String fBizDate;//下单日期
    private String fID;
    private String fShopID;
    private String fShop_Name;
    private String fStatus;//订单状态
    private String fTotalAmount;//订单金额

    public List<MineOrderChildBean> getEntrys() {
        return entrys;
    }

    public void setEntrys(List<MineOrderChildBean> entrys) {
        this.entrys = entrys;
    }

    public String getfBillNo() {
        return fBillNo;
    }

    public void setfBillNo(String fBillNo) {
        this.fBillNo = fBillNo;
    }

    public String getfBizDate() {
        return fBizDate;
    }

    public void setfBizDate(String fBizDate) {
        this.fBizDate = fBizDate;
    }

    public String getfID() {
        return fID;
    }

    public void setfID(String fID) {
        this.fID = fID;
    }

    public String getfShopID() {
        return fShopID;
    }

    public void setfShopID(String fShopID) {
        this.fShopID = fShopID;
    }

    public String getfShop_Name() {
        return fShop_Name;
    }

    public void setfShop_Name(String fShop_Name) {
        this.fShop_Name = fShop_Name;
    }

    public String getfStatus() {
        return fStatus;
    }

    public void setfStatus(String fStatus) {
        this.fStatus = fStatus;
    }

    public String getfTotalAmount() {
        return fTotalAmount;
    }

    public void setfTotalAmount(String fTotalAmount) {
        this.fTotalAmount = fTotalAmount;
    }

    /**
     * A failed parse and an order with missing values both return a bean, so callers that care
     * must null-check the fields they need.
     */
    public static MineOrderBean getBean(String result){
        MineOrderBean orderBean = new MineOrderBean();
        try {
            JsonParser parser = new JsonParser();
            JsonObject jsonobject =parser.parse(result).getAsJsonObject();
            // The nested array comes back as JSON text rather than a tree, so it is parsed a
            // second time below.
            String entrys = orderBean.jsonKey("entrys",jsonobject);
            // When this check fails, the list setter is never called and entrys stays null rather
            // than becoming an empty list.
            if (StringUtil.isNotEmpty(entrys)){
                List<MineOrderChildBean> list = new ArrayList<MineOrderChildBean>();
                // If entrys is not an array, getAsJsonArray throws here. Because the header fields
                // are set only after this block, every one of them is then left null too.
                JsonArray jsonArray =  parser.parse(entrys).getAsJsonArray();
                for (int i=0;i<jsonArray.size();i++){
                    // Each child parses independently and swallows its own errors, so a bad
                    // element still adds a bean. An array of two objects yields a two-element list
                    // in the same order.
                    list.add(MineOrderChildBean.getBean(jsonArray.get(i).toString()));
                }
                orderBean.setEntrys(list);
            }
            orderBean.setfBillNo(orderBean.jsonKey("fBillNo",jsonobject));
            orderBean.setfBizDate(orderBean.jsonKey("fBizDate",jsonobject));
            orderBean.setfID(orderBean.jsonKey("fID",jsonobject));
            orderBean.setfShopID(orderBean.jsonKey("fShopID",jsonobject));
            orderBean.setfShop_Name(orderBean.jsonKey("fShop_Name",jsonobject));
            orderBean.setfStatus(orderBean.jsonKey("fStatus",jsonobject));
            orderBean.setfTotalAmount(orderBean.jsonKey("fTotalAmount",jsonobject));
        }catch (Exception e){
            LogUtil.getInstance().printException(e);
        }
        return orderBean;
    }

    @Override
    public String toString() {
        // The entries print through the list's own toString, which calls each child's toString, or
        // as null when no entries were parsed.
        return "MineOrderBean{" +
                "entrys=" + entrys +
                ", fBillNo='" + fBillNo + '\'' +
                ", fBizDate='" + fBizDate + '\'' +
                ", fID='" + fID + '\'' +
                ", fShopID='" + fShopID + '\'' +
                ", fShop_Name='" + fShop_Name + '\'' +
                ", fStatus='" + fStatus + '\'' +
                ", fTotalAmount='" + fTotalAmount + '\'' +
                '}';
    }
}
