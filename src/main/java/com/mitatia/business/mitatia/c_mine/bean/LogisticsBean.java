/*
 * Holds one record's consignee address, shop, status and total, plus a list of LogisticChildBean
 * logistics options, all parsed from one JSON object text by getBean. The entrys value is read as
 * text, parsed again as a JSON array, and each element is handed to LogisticChildBean.getBean as
 * its own JSON text. Parsing therefore happens at two levels, and each level handles its own
 * errors. toString prints every field, including each child through its own toString.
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

/**
 * 物流公司
 */
public class LogisticsBean extends SuperHead {
    /**
     * Stays null, not an empty list, when the JSON has no usable entrys value, so readers must
     * check for null.
     */
    private List<LogisticChildBean> entrys;//公司所有物流选项的集合
    private String fAddress;//收货人详细地址
    private String fBillNo;//单号
    private String fBizDate;//下单日期
    private String fCity;//收货人城市
    private String fCity_Name;//收货人城市中文描述
    private String fConsignee;//收货人
    private String fCounty;//收货人所属区域
    private String fCounty_Name;//收货人所属区域中文描述
    private String fDescription;//备注
    private String fID;//收货信息ID
    private String fMobile;//收货人手机号
    private String fProvince;//收货人省份
    private String fProvince_Name;//收货人省份中文描述
    private String fShopID;//店铺ID
    private String fShop_Name;//店铺名称
    private String fStatus;//状态
    /**
     * Kept as text; no numeric parsing is done here.
     */
    private String fTotalAmount;//总金额

    public List<LogisticChildBean> getEntrys() {
        return entrys;
    }

    public void setEntrys(List<LogisticChildBean> entrys) {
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
     * Never returns null; on failure the bean keeps whatever fields were set before the exception.
     */
    public static LogisticsBean getBean(String result) {
        LogisticsBean logisticsBean = new LogisticsBean();
        try {
            JsonParser jsonParser = new JsonParser();
            JsonObject jsonObject = jsonParser.parse(result).getAsJsonObject();
            // jsonKey yields the entrys value as a String, which is why it has to be parsed a
            // second time below rather than read as an array directly.
            String entrys = logisticsBean.jsonKey("entrys", jsonObject);
            // When StringUtil.isNotEmpty rejects the value, setEntrys is never called and entrys
            // keeps its default null.
            if (StringUtil.isNotEmpty(entrys)) {
                List<LogisticChildBean> list = new ArrayList<>();
                // Throws if the text is not a JSON array; the catch below then skips every scalar
                // field as well, because entrys is parsed before them.
                JsonArray jsonArray = jsonParser.parse(entrys).getAsJsonArray();
                // Produces one child per element, in array order: an entrys text holding two
                // objects gives a list of size 2.
                for (int i = 0; i < jsonArray.size(); i++) {
                    // Each element is turned back into JSON text and parsed again by the child. A
                    // bad element is logged inside the child's getBean and still appended as a
                    // bean with null fields, so the list size always equals the array size.
                    list.add(LogisticChildBean.getBean(jsonArray.get(i).toString()));
                }
                // Set only after the loop ends, so entrys is either the full list or left
                // untouched.
                logisticsBean.setEntrys(list);
            }
            // Scalar fields are read in this order after entrys, so a failure part way leaves the
            // later ones null.
            logisticsBean.setfAddress(logisticsBean.jsonKey("fAddress", jsonObject));
            logisticsBean.setfBillNo(logisticsBean.jsonKey("fBillNo", jsonObject));
            logisticsBean.setfBizDate(logisticsBean.jsonKey("fBizDate", jsonObject));
            logisticsBean.setfCity(logisticsBean.jsonKey("fCity", jsonObject));
            logisticsBean.setfCity_Name(logisticsBean.jsonKey("fCity_Name", jsonObject));
            logisticsBean.setfConsignee(logisticsBean.jsonKey("fConsignee", jsonObject));
            logisticsBean.setfCounty(logisticsBean.jsonKey("fCounty", jsonObject));
            logisticsBean.setfCounty_Name(logisticsBean.jsonKey("fCounty_Name", jsonObject));
            logisticsBean.setfDescription(logisticsBean.jsonKey("fDescription", jsonObject));
            logisticsBean.setfID(logisticsBean.jsonKey("fID", jsonObject));
            logisticsBean.setfMobile(logisticsBean.jsonKey("fMobile", jsonObject));
            logisticsBean.setfProvince(logisticsBean.jsonKey("fProvince", jsonObject));
            logisticsBean.setfProvince_Name(logisticsBean.jsonKey("fProvince_Name", jsonObject));
            logisticsBean.setfShopID(logisticsBean.jsonKey("fShopID", jsonObject));
            logisticsBean.setfShop_Name(logisticsBean.jsonKey("fShop_Name", jsonObject));
            logisticsBean.setfStatus(logisticsBean.jsonKey("fStatus", jsonObject));
            logisticsBean.setfTotalAmount(logisticsBean.jsonKey("fTotalAmount", jsonObject));

        } catch (Exception e) {
            // Logged and swallowed; the caller cannot see that parsing stopped early.
            LogUtil.getInstance().printException(e);
        }
        return logisticsBean;
    }

    /**
     * Output starts with the label MineOrderGoodsInfoBean, so look for that prefix in logs. entrys
     * prints through List.toString, which calls LogisticChildBean.toString for each child, or
     * prints null when the list is unset.
     */
    @Override
    public String toString() {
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
