/*
 * Holds the detail view of one order. It carries the line items and delivery data (consignee,
 * mobile, address, and province, city and county each with a _Name companion), plus every header
 * field the order summary has. getBean follows the same path as the summary: it reads entrys as
 * JSON text through the inherited jsonKey helper, parses that text again as an array, and turns
 * each element's text into a MineOrderChildBean. It then copies seventeen scalar keys. Exceptions
 * are logged and swallowed, so the caller gets a bean back even when parsing fails.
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

public class MineOrderGoodsInfoBean extends SuperHead{
    /**
     * entrys : [{"fEntryID":"string","fFactory":"string","fFactory_Name":"string","fID":"string","fModel":"string","fProduct":"string","fProduct_Name":"string","fPurPrice":"string","fPurUnit":"string","fPurUnit_Name":"string","fQty":"string","fServerFile":"string"}]
     * fAddress : string
     * fBillNo : string
     * fBizDate : string
     * fCity : string
     * fCity_Name : string
     * fConsignee : string
     * fCounty : string
     * fCounty_Name : string
     * fDescription : string
     * fID : string
     * fMobile : string
     * fProvince : string
     * fProvince_Name : string
     * fShopID : string
     * fShop_Name : string
     * fStatus : string
     * fTotalAmount : string
     */

    private List<MineOrderChildBean> entrys;
    private String fAddress;
    private String fBillNo;
    private String fBizDate;
    /**
     * Each region is stored twice, as a plain field and a matching _Name field read from separate
     * keys. The two are never checked against each other, so they disagree whenever the JSON does.
     */
    private String fCity;
    private String fCity_Name;
    private String fConsignee;//收货人
    private String fCounty;
    private String fCounty_Name;
    private String fDescription;
    private String fID;
    /**
     * Kept as raw text with no format check.
     */
    private String fMobile;
    private String fProvince;
    private String fProvince_Name;
    private String fShopID;
    private String fShop_Name;
    private String fStatus;//订单状态
    /**
     * Kept as a string exactly as received. It is not recomputed from the line items' fPurPrice
     * and fQty, so nothing here keeps it consistent with entrys.
     */
    private String fTotalAmount;

    public List<MineOrderChildBean> getEntrys() {
        return entrys;
    }

    public void setEntrys(List<MineOrderChildBean> entrys) {
        this.entrys = entrys;
    }

    public String getfAddress() {
        return fAddress;
    }

    public void setfAddress(String fAddress) {
        this.fAddress = fAddress;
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

    public String getfCity() {
        return fCity;
    }

    public void setfCity(String fCity) {
        this.fCity = fCity;
    }

    public String getfCity_Name() {
        return fCity_Name;
    }

    public void setfCity_Name(String fCity_Name) {
        this.fCity_Name = fCity_Name;
    }

    public String getfConsignee() {
        return fConsignee;
    }

    public void setfConsignee(String fConsignee) {
        this.fConsignee = fConsignee;
    }

    public String getfCounty() {
        return fCounty;
    }

    public void setfCounty(String fCounty) {
        this.fCounty = fCounty;
    }

    public String getfCounty_Name() {
        return fCounty_Name;
    }

    public void setfCounty_Name(String fCounty_Name) {
        this.fCounty_Name = fCounty_Name;
    }

    public String getfDescription() {
        return fDescription;
    }

    public void setfDescription(String fDescription) {
        this.fDescription = fDescription;
    }

    public String getfID() {
        return fID;
    }

    public void setfID(String fID) {
        this.fID = fID;
    }

    public String getfMobile() {
        return fMobile;
    }

    public void setfMobile(String fMobile) {
        this.fMobile = fMobile;
    }

    public String getfProvince() {
        return fProvince;
    }

    public void setfProvince(String fProvince) {
        this.fProvince = fProvince;
    }

    public String getfProvince_Name() {
        return fProvince_Name;
    }

    public void setfProvince_Name(String fProvince_Name) {
        this.fProvince_Name = fProvince_Name;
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
     * The same kind of object returns on success and on failure, so a null fID or null entrys may
     * mean the parse failed rather than that the order lacks that data.
     */
    public static MineOrderGoodsInfoBean getBean(String result){
        MineOrderGoodsInfoBean orderGoodesBean = new MineOrderGoodsInfoBean();
        try {
            JsonParser parser = new JsonParser();
            JsonObject jsonobject =parser.parse(result).getAsJsonObject();
            // The line items are handled first. If this step throws, for example because entrys is
            // not an array, control jumps to the catch and none of the seventeen scalar fields
            // below are set.
            String entrys = orderGoodesBean.jsonKey("entrys",jsonobject);
            // When this check fails, the list stays null rather than empty, so an order without
            // items reads as entrys == null.
            if (StringUtil.isNotEmpty(entrys)){
                List<MineOrderChildBean> list = new ArrayList<MineOrderChildBean>();
                JsonArray jsonArray =  parser.parse(entrys).getAsJsonArray();
                for (int i=0;i<jsonArray.size();i++){
                    // Children swallow their own errors, so a malformed element still adds a bean.
                    // An array of three objects yields three children in the same order.
                    list.add(MineOrderChildBean.getBean(jsonArray.get(i).toString()));
                }
                orderGoodesBean.setEntrys(list);
            }
            // Scalars are copied in declaration order. An exception partway through leaves earlier
            // fields set and later ones null.
            orderGoodesBean.setfAddress(orderGoodesBean.jsonKey("fAddress",jsonobject));
            orderGoodesBean.setfBillNo(orderGoodesBean.jsonKey("fBillNo",jsonobject));
            orderGoodesBean.setfBizDate(orderGoodesBean.jsonKey("fBizDate",jsonobject));
            orderGoodesBean.setfCity(orderGoodesBean.jsonKey("fCity",jsonobject));
            orderGoodesBean.setfCity_Name(orderGoodesBean.jsonKey("fCity_Name",jsonobject));
            orderGoodesBean.setfConsignee(orderGoodesBean.jsonKey("fConsignee",jsonobject));
            orderGoodesBean.setfCounty(orderGoodesBean.jsonKey("fCounty",jsonobject));
            orderGoodesBean.setfCounty_Name(orderGoodesBean.jsonKey("fCounty_Name",jsonobject));
            orderGoodesBean.setfDescription(orderGoodesBean.jsonKey("fDescription",jsonobject));
            orderGoodesBean.setfID(orderGoodesBean.jsonKey("fID",jsonobject));
            orderGoodesBean.setfMobile(orderGoodesBean.jsonKey("fMobile",jsonobject));
            orderGoodesBean.setfProvince(orderGoodesBean.jsonKey("fProvince",jsonobject));
            orderGoodesBean.setfProvince_Name(orderGoodesBean.jsonKey("fProvince_Name",jsonobject));
            orderGoodesBean.setfShopID(orderGoodesBean.jsonKey("fShopID",jsonobject));
            orderGoodesBean.setfShop_Name(orderGoodesBean.jsonKey("fShop_Name",jsonobject));
            orderGoodesBean.setfStatus(orderGoodesBean.jsonKey("fStatus",jsonobject));
            orderGoodesBean.setfTotalAmount(orderGoodesBean.jsonKey("fTotalAmount",jsonobject));
        }catch (Exception e){
            LogUtil.getInstance().printException(e);
        }
        return orderGoodesBean;
    }

    @Override
    public String toString() {
        // Line items print through the list's toString and each child's toString, so one call
        // dumps the whole order. entrys shows as null when no items were parsed.
        return "MineOrderGoodsInfoBean{" +
                "entrys=" + entrys +
                ", fAddress='" + fAddress + '\'' +
                ", fBillNo='" + fBillNo + '\'' +
                ", fBizDate='" + fBizDate + '\'' +
                ", fCity='" + fCity + '\'' +
                ", fCity_Name='" + fCity_Name + '\'' +
                ", fConsignee='" + fConsignee + '\'' +
                ", fCounty='" + fCounty + '\'' +
                ", fCounty_Name='" + fCounty_Name + '\'' +
                ", fDescription='" + fDescription + '\'' +
                ", fID='" + fID + '\'' +
                ", fMobile='" + fMobile + '\'' +
                ", fProvince='" + fProvince + '\'' +
                ", fProvince_Name='" + fProvince_Name + '\'' +
                ", fShopID='" + fShopID + '\'' +
                ", fShop_Name='" + fShop_Name + '\'' +
                ", fStatus='" + fStatus + '\'' +
                ", fTotalAmount='" + fTotalAmount + '\'' +
                '}';
    }
}
