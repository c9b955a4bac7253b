/*
 * Describes one shop both as a JSON record from the server and as a row in the local xUtils
 * database table busShopBean. Every field is a String mapped by @Column to a column of the same
 * name, with fID as the id column. When xUtils first creates the table it also runs the onCreated
 * SQL, which adds a unique index on fID so no two rows can share an id. getBean fills an instance
 * from a JSON string using the inherited jsonKey helper, with keys identical to the column names.
 * That one name therefore ties together the field, its JSON key and its database column, and
 * toString prints all thirty-three fields for logging.
 */
package com.mitatia.business.mitatia.c_mine.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevik.ht.bean.firstlevel.SuperHead;
import com.meltevik.ht.utils.LogUtil;

/**
 * description（描述）:商店列表bean
 */
@Table(name = "busShopBean", onCreated = "CREATE UNIQUE INDEX index_name ON busShopBean(fID)")
public class ShopListBean extends SuperHead {
    /**
     * isId marks fID as the column xUtils uses to identify the row. Together with the unique index
     * declared on the table, a plain insert of a shop whose fID is already stored violates the
     * unique constraint, so a shop already saved has to go through an update or a save-or-update
     * call.
     */
    @Column(isId = true, name = "fID")
    private String fID;
    /**
     * These three name fields sit beside fProvince, fCity and fCounty further down; getBean fills
     * both sets from separate JSON keys, and nothing here derives one set from the other.
     */
    @Column(name = "province_name")
    private String province_name;//省名称
    @Column(name = "city_name")
    private String city_name;//市名称
    @Column(name = "county_name")
    private String county_name;//县名称
    /**
     * Each annotation name equals the field name and the JSON key used in getBean. Renaming one of
     * the three without the others breaks the link: a changed annotation changes which column the
     * database reads and writes, while a changed getBean key changes which JSON value lands in the
     * field.
     */
    @Column(name = "fAddress")
    private String fAddress;
    /**
     * This and the other date fields are plain String columns, so the table stores whatever text
     * the server sends. Ordering or comparing them in a query is therefore text comparison, which
     * matches time order only if every value uses the same fixed-width format.
     */
    @Column(name = "fAuditDate")
    private String fAuditDate;
    @Column(name = "fAuditUser")
    private String fAuditUser;
    @Column(name = "fCity")
    private String fCity;
    @Column(name = "fCounty")
    private String fCounty;
    @Column(name = "fDescription")
    private String fDescription;
    @Column(name = "fDisableDate")
    private String fDisableDate;
    @Column(name = "fDisableUser")
    private String fDisableUser;
    @Column(name = "fEnableDate")
    private String fEnableDate;
    @Column(name = "fEnableUser")
    private String fEnableUser;
    /**
     * Like every other column, the three fields starting here are stored in the local table and
     * printed in full by toString.
     */
    @Column(name = "fIDCard")
    private String fIDCard;
    @Column(name = "fIDCardBack")
    private String fIDCardBack;
    @Column(name = "fIDCardFront")
    private String fIDCardFront;
    /**
     * Latitude and longitude are stored as text, so any distance or map code must parse them and
     * cope with null, which is what both hold when getBean fails to parse its input.
     */
    @Column(name = "fLatitude")
    private String fLatitude;
    @Column(name = "fLevel")
    private String fLevel;
    @Column(name = "fLicencePic")
    private String fLicencePic;
    @Column(name = "fLongitude")
    private String fLongitude;
    @Column(name = "fName")
    private String fName;
    @Column(name = "fPoint")
    private String fPoint;
    @Column(name = "fProvince")
    private String fProvince;
    @Column(name = "fRegistrationDate")
    private String fRegistrationDate;
    @Column(name = "fRejectDate")
    private String fRejectDate;
    @Column(name = "fRejectUser")
    private String fRejectUser;
    @Column(name = "fShopKeeper")
    private String fShopKeeper;
    @Column(name = "fShopPic")
    private String fShopPic;
    /**
     * Stored exactly as received; nothing in this class checks or restricts its values.
     */
    @Column(name = "fStatus")
    private String fStatus;
    @Column(name = "fSubmitDate")
    private String fSubmitDate;
    @Column(name = "fSubmitUser")
    private String fSubmitUser;
    @Column(name = "fTelephone")
    private String fTelephone;

    public String getfID() {
        return fID;
    }

    public void setfID(String fID) {
        this.fID = fID;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCounty_name() {
        return county_name;
    }

    public void setCounty_name(String county_name) {
        this.county_name = county_name;
    }

    public String getfAddress() {
        return fAddress;
    }

    public void setfAddress(String fAddress) {
        this.fAddress = fAddress;
    }

    public String getfAuditDate() {
        return fAuditDate;
    }

    public void setfAuditDate(String fAuditDate) {
        this.fAuditDate = fAuditDate;
    }

    public String getfAuditUser() {
        return fAuditUser;
    }

    public void setfAuditUser(String fAuditUser) {
        this.fAuditUser = fAuditUser;
    }

    public String getfCity() {
        return fCity;
    }

    public void setfCity(String fCity) {
        this.fCity = fCity;
    }

    public String getfCounty() {
        return fCounty;
    }

    public void setfCounty(String fCounty) {
        this.fCounty = fCounty;
    }

    public String getfDescription() {
        return fDescription;
    }

    public void setfDescription(String fDescription) {
        this.fDescription = fDescription;
    }

    public String getfDisableDate() {
        return fDisableDate;
    }

    public void setfDisableDate(String fDisableDate) {
        this.fDisableDate = fDisableDate;
    }

    public String getfDisableUser() {
        return fDisableUser;
    }

    public void setfDisableUser(String fDisableUser) {
        this.fDisableUser = fDisableUser;
    }

    public String getfEnableDate() {
        return fEnableDate;
    }

    public void setfEnableDate(String fEnableDate) {
        this.fEnableDate = fEnableDate;
    }

    public String getfEnableUser() {
        return fEnableUser;
    }

    public void setfEnableUser(String fEnableUser) {
        this.fEnableUser = fEnableUser;
    }

    public String getfIDCard() {
        return fIDCard;
    }

    public void setfIDCard(String fIDCard) {
        this.fIDCard = fIDCard;
    }

    public String getfIDCardBack() {
        return fIDCardBack;
    }

    public void setfIDCardBack(String fIDCardBack) {
        this.fIDCardBack = fIDCardBack;
    }

    public String getfIDCardFront() {
        return fIDCardFront;
    }

    public void setfIDCardFront(String fIDCardFront) {
        this.fIDCardFront = fIDCardFront;
    }

    public String getfLatitude() {
        return fLatitude;
    }

    public void setfLatitude(String fLatitude) {
        this.fLatitude = fLatitude;
    }

    public String getfLevel() {
        return fLevel;
    }

    public void setfLevel(String fLevel) {
        this.fLevel = fLevel;
    }

    public String getfLicencePic() {
        return fLicencePic;
    }

    public void setfLicencePic(String fLicencePic) {
        this.fLicencePic = fLicencePic;
    }

    public String getfLongitude() {
        return fLongitude;
    }

    public void setfLongitude(String fLongitude) {
        this.fLongitude = fLongitude;
    }

    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getfPoint() {
        return fPoint;
    }

    public void setfPoint(String fPoint) {
        this.fPoint = fPoint;
    }

    public String getfProvince() {
        return fProvince;
    }

    public void setfProvince(String fProvince) {
        this.fProvince = fProvince;
    }

    public String getfRegistrationDate() {
        return fRegistrationDate;
    }

    public void setfRegistrationDate(String fRegistrationDate) {
        this.fRegistrationDate = fRegistrationDate;
    }

    public String getfRejectDate() {
        return fRejectDate;
    }

    public void setfRejectDate(String fRejectDate) {
        this.fRejectDate = fRejectDate;
    }

    public String getfRejectUser() {
        return fRejectUser;
    }

    public void setfRejectUser(String fRejectUser) {
        this.fRejectUser = fRejectUser;
    }

    public String getfShopKeeper() {
        return fShopKeeper;
    }

    public void setfShopKeeper(String fShopKeeper) {
        this.fShopKeeper = fShopKeeper;
    }

    public String getfShopPic() {
        return fShopPic;
    }

    public void setfShopPic(String fShopPic) {
        this.fShopPic = fShopPic;
    }

    public String getfStatus() {
        return fStatus;
    }

    public void setfStatus(String fStatus) {
        this.fStatus = fStatus;
    }

    public String getfSubmitDate() {
        return fSubmitDate;
    }

    public void setfSubmitDate(String fSubmitDate) {
        this.fSubmitDate = fSubmitDate;
    }

    public String getfSubmitUser() {
        return fSubmitUser;
    }

    public void setfSubmitUser(String fSubmitUser) {
        this.fSubmitUser = fSubmitUser;
    }

    public String getfTelephone() {
        return fTelephone;
    }

    public void setfTelephone(String fTelephone) {
        this.fTelephone = fTelephone;
    }

    /**
     * Built by string concatenation, so a null field prints as the word null inside the quotes,
     * for example fName='null'. In the output this is indistinguishable from a shop whose name
     * really is the text null.
     */
    @Override
    public String toString() {
        return "ShopListBean{" +
                "fID='" + fID + '\'' +
                ", province_name='" + province_name + '\'' +
                ", city_name='" + city_name + '\'' +
                ", county_name='" + county_name + '\'' +
                ", fAddress='" + fAddress + '\'' +
                ", fAuditDate='" + fAuditDate + '\'' +
                ", fAuditUser='" + fAuditUser + '\'' +
                ", fCity='" + fCity + '\'' +
                ", fCounty='" + fCounty + '\'' +
                ", fDescription='" + fDescription + '\'' +
                ", fDisableDate='" + fDisableDate + '\'' +
                ", fDisableUser='" + fDisableUser + '\'' +
                ", fEnableDate='" + fEnableDate + '\'' +
                ", fEnableUser='" + fEnableUser + '\'' +
                ", fIDCard='" + fIDCard + '\'' +
                ", fIDCardBack='" + fIDCardBack + '\'' +
                ", fIDCardFront='" + fIDCardFront + '\'' +
                ", fLatitude='" + fLatitude + '\'' +
                ", fLevel='" + fLevel + '\'' +
                ", fLicencePic='" + fLicencePic + '\'' +
                ", fLongitude='" + fLongitude + '\'' +
                ", fName='" + fName + '\'' +
                ", fPoint='" + fPoint + '\'' +
                ", fProvince='" + fProvince + '\'' +
                ", fRegistrationDate='" + fRegistrationDate + '\'' +
                ", fRejectDate='" + fRejectDate + '\'' +
                ", fRejectUser='" + fRejectUser + '\'' +
                ", fShopKeeper='" + fShopKeeper + '\'' +
                ", fShopPic='" + fShopPic + '\'' +
                ", fStatus='" + fStatus + '\'' +
                ", fSubmitDate='" + fSubmitDate + '\'' +
                ", fSubmitUser='" + fSubmitUser + '\'' +
                ", fTelephone='" + fTelephone + '\'' +
                '}';
    }

    /**
     * Same pattern as the other beans: parses result as a JSON object and copies thirty-three
     * keys, in the order the columns are declared. If parsing fails, the exception is logged, not
     * rethrown, and the bean is returned with every field still null, including fID. Such a bean
     * has no usable id for the unique-indexed column.
     */
    public static ShopListBean getBean(String result) {
        ShopListBean shopListBean = new ShopListBean();
        try {
            // getAsJsonObject throws IllegalStateException when the root is not an object, for
            // example for the input "[]". That exception is caught below in the same way as a
            // syntax error.
            JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
            // fID is read first, so if anything after the parse throws, the id is already set
            // while the later fields stay null.
            shopListBean.setfID(shopListBean.jsonKey("fID", jsonObject));
            shopListBean.setProvince_name(shopListBean.jsonKey("province_name", jsonObject));
            shopListBean.setCity_name(shopListBean.jsonKey("city_name", jsonObject));
            shopListBean.setCounty_name(shopListBean.jsonKey("county_name", jsonObject));
            shopListBean.setfAddress(shopListBean.jsonKey("fAddress", jsonObject));
            shopListBean.setfAuditDate(shopListBean.jsonKey("fAuditDate", jsonObject));
            shopListBean.setfAuditUser(shopListBean.jsonKey("fAuditUser", jsonObject));
            shopListBean.setfCity(shopListBean.jsonKey("fCity", jsonObject));
            shopListBean.setfCounty(shopListBean.jsonKey("fCounty", jsonObject));
            shopListBean.setfDescription(shopListBean.jsonKey("fDescription", jsonObject));
            shopListBean.setfDisableDate(shopListBean.jsonKey("fDisableDate", jsonObject));
            shopListBean.setfDisableUser(shopListBean.jsonKey("fDisableUser", jsonObject));
            shopListBean.setfEnableDate(shopListBean.jsonKey("fEnableDate", jsonObject));
            shopListBean.setfEnableUser(shopListBean.jsonKey("fEnableUser", jsonObject));
            shopListBean.setfIDCard(shopListBean.jsonKey("fIDCard", jsonObject));
            shopListBean.setfIDCardBack(shopListBean.jsonKey("fIDCardBack", jsonObject));
            shopListBean.setfIDCardFront(shopListBean.jsonKey("fIDCardFront", jsonObject));
            shopListBean.setfLatitude(shopListBean.jsonKey("fLatitude", jsonObject));
            shopListBean.setfLevel(shopListBean.jsonKey("fLevel", jsonObject));
            shopListBean.setfLicencePic(shopListBean.jsonKey("fLicencePic", jsonObject));
            shopListBean.setfLongitude(shopListBean.jsonKey("fLongitude", jsonObject));
            shopListBean.setfName(shopListBean.jsonKey("fName", jsonObject));
            shopListBean.setfPoint(shopListBean.jsonKey("fPoint", jsonObject));
            shopListBean.setfProvince(shopListBean.jsonKey("fProvince", jsonObject));
            shopListBean.setfRegistrationDate(shopListBean.jsonKey("fRegistrationDate", jsonObject));
            shopListBean.setfRejectDate(shopListBean.jsonKey("fRejectDate", jsonObject));
            shopListBean.setfRejectUser(shopListBean.jsonKey("fRejectUser", jsonObject));
            shopListBean.setfShopKeeper(shopListBean.jsonKey("fShopKeeper", jsonObject));
            shopListBean.setfShopPic(shopListBean.jsonKey("fShopPic", jsonObject));
            shopListBean.setfStatus(shopListBean.jsonKey("fStatus", jsonObject));
            shopListBean.setfSubmitDate(shopListBean.jsonKey("fSubmitDate", jsonObject));
            shopListBean.setfSubmitUser(shopListBean.jsonKey("fSubmitUser", jsonObject));
            // The last of the thirty-three keys; a column added to the class must also get a line
            // here, or it stays null for beans built from JSON.
            shopListBean.setfTelephone(shopListBean.jsonKey("fTelephone", jsonObject));
        } catch (Exception e) {
            // Logging is the only handling, and the caller receives the bean in whatever state it
            // reached, with no other signal that parsing failed.
            LogUtil.getInstance().printException(e);
        }
        // Never null: even after a failure the caller gets this instance, so null checks on the
        // result itself never detect bad input.
        return shopListBean;
    }
}
