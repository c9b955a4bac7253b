/*
 * Holds one shop's profile as text fields and builds it from a JSON response string. getBean
 * parses the string with Gson, copies thirteen named keys into the matching setters through the
 * inherited jsonKey helper, and returns the bean even when parsing fails. Unlike GoodsBean it
 * carries no xUtils table annotation, so nothing here maps it to a database table.
 */
package com.mitatia.business.main.bean;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevik.ht.bean.firstlevel.SuperHead;

public class ShopBean extends SuperHead{
    private String fName;
    private String fAddress;
    /**
     * Coordinates are stored as strings exactly as received and must be parsed before any numeric
     * use.
     */
    private String fLongitude;
    private String fLatitude;
    private String fTelephone;
    private String fShopKeeper;
    /**
     * The licence and ID card fields hold whatever string the server sends for each picture; no
     * format is checked here.
     */
    private String fBusinessLicencePic;
    private String fIDCardFront;
    private String fIDCardFrontBack;
    private String fPoint;
    private String fLevel;
    private String fRegistrationDate;
    private String fStatus;


    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getfAddress() {
        return fAddress;
    }

    public void setfAddress(String fAddress) {
        this.fAddress = fAddress;
    }

    public String getfLongitude() {
        return fLongitude;
    }

    public void setfLongitude(String fLongitude) {
        this.fLongitude = fLongitude;
    }

    public String getfLatitude() {
        return fLatitude;
    }

    public void setfLatitude(String fLatitude) {
        this.fLatitude = fLatitude;
    }

    public String getfTelephone() {
        return fTelephone;
    }

    public void setfTelephone(String fTelephone) {
        this.fTelephone = fTelephone;
    }

    public String getfShopKeeper() {
        return fShopKeeper;
    }

    public void setfShopKeeper(String fShopKeeper) {
        this.fShopKeeper = fShopKeeper;
    }

    public String getfBusinessLicencePic() {
        return fBusinessLicencePic;
    }

    public void setfBusinessLicencePic(String fBusinessLicencePic) {
        this.fBusinessLicencePic = fBusinessLicencePic;
    }

    public String getfIDCardFront() {
        return fIDCardFront;
    }

    public void setfIDCardFront(String fIDCardFront) {
        this.fIDCardFront = fIDCardFront;
    }

    public String getfIDCardFrontBack() {
        return fIDCardFrontBack;
    }

    public void setfIDCardFrontBack(String fIDCardFrontBack) {
        this.fIDCardFrontBack = fIDCardFrontBack;
    }

    public String getfPoint() {
        return fPoint;
    }

    public void setfPoint(String fPoint) {
        this.fPoint = fPoint;
    }

    public String getfLevel() {
        return fLevel;
    }

    public void setfLevel(String fLevel) {
        this.fLevel = fLevel;
    }

    public String getfRegistrationDate() {
        return fRegistrationDate;
    }

    public void setfRegistrationDate(String fRegistrationDate) {
        this.fRegistrationDate = fRegistrationDate;
    }


    public String getfStatus() {
        return fStatus;
    }

    public void setfStatus(String fStatus) {
        this.fStatus = fStatus;
    }

    @Override
    public String toString() {
        return "ShopBean{" +
                "fName='" + fName + '\'' +
                ", fAddress='" + fAddress + '\'' +
                ", fLongitude='" + fLongitude + '\'' +
                ", fLatitude='" + fLatitude + '\'' +
                ", fTelephone='" + fTelephone + '\'' +
                ", fShopKeeper='" + fShopKeeper + '\'' +
                ", fBusinessLicencePic='" + fBusinessLicencePic + '\'' +
                ", fIDCardFront='" + fIDCardFront + '\'' +
                ", fIDCardFrontBack='" + fIDCardFrontBack + '\'' +
                ", fPoint='" + fPoint + '\'' +
                ", fLevel='" + fLevel + '\'' +
                ", fRegistrationDate='" + fRegistrationDate + '\'' +
                ", fStatus='" + fStatus + '\'' +
                '}';
    }

    /**
     * @see 通过json串得到shopbean类
     * @param result 网络请求返回的数据
     * @return 返回的shopbean类
     */
    public static ShopBean getBean(String result) {
        // The bean is created before the try block so the method never returns null. On any
        // failure the caller gets an instance whose unset fields stay null.
        ShopBean shopBean = new ShopBean();
        try {
            // Gson throws here if the text is not valid JSON or its top level is not an object,
            // for example a bare array. In that case every field stays null.
            JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
            // Each key is read through jsonKey from SuperHead. The order of the setters does not
            // matter, since each one writes a different field.
            shopBean.setfName(shopBean.jsonKey("fName",jsonObject));
            shopBean.setfAddress(shopBean.jsonKey("fAddress",jsonObject));
            shopBean.setfLongitude(shopBean.jsonKey("fLongitude",jsonObject));
            shopBean.setfLatitude(shopBean.jsonKey("fLatitude",jsonObject));
            shopBean.setfTelephone(shopBean.jsonKey("fTelephone",jsonObject));
            shopBean.setfShopKeeper(shopBean.jsonKey("fShopKeeper",jsonObject));
            shopBean.setfBusinessLicencePic(shopBean.jsonKey("fBusinessLicencePic",jsonObject));
            shopBean.setfIDCardFront(shopBean.jsonKey("fIDCardFront",jsonObject));
            shopBean.setfIDCardFrontBack(shopBean.jsonKey("fIDCardFrontBack",jsonObject));
            shopBean.setfPoint(shopBean.jsonKey("fPoint",jsonObject));
            shopBean.setfLevel(shopBean.jsonKey("fLevel",jsonObject));
            shopBean.setfRegistrationDate(shopBean.jsonKey("fRegistrationDate",jsonObject));
            shopBean.setfStatus(shopBean.jsonKey("fStatus",jsonObject));
        }catch (Exception e){
            e.printStackTrace();
        }
        return shopBean;
    }








}
