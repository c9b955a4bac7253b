/*
 * Holds one address record as strings, alongside shop, identity-card and review fields. It can be
 * built from JSON text and also written to and read from an Android Parcel. getBean parses the
 * text with Gson and fills twelve of the thirty-three fields through the inherited jsonKey helper.
 * writeToParcel and the private Parcel constructor move exactly those same twelve fields in one
 * fixed order, and CREATOR hands incoming parcels to that constructor. Any other field is null
 * after getBean and after a parcel round trip, unless a setter sets it again on the receiving
 * side. toString prints all thirty-three fields.
 */
package com.mitatia.business.mitatia.c_order.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.firstlevel.SuperHead;

/**
 * 邮政地址
 */

public class ShoppingAddressBean extends SuperHead implements Parcelable {

        /**
         * Only city_name, county_name, fAddress, fCity, fCounty, fID, fLatitude, fLongitude,
         * fName, fProvince, fTelephone and province_name are read by getBean and carried through a
         * Parcel. The rest are plain holders.
         */
        private String city_name;
        private String county_name;
       private String fAddress;
        private String fAuditDate;
        private String fAuditUser;
        private String fCity;
        private String fCounty;
        private String fDescription;
        private String fDisableDate;
        private String fDisableUser;
        private String fEnableDate;
        private String fEnableUser;
        private String fID;
        /**
         * fIDCard, fIDCardBack and fIDCardFront are neither read from JSON nor parcelled, so they
         * reach the receiving side only through its own setters.
         */
        private String fIDCard;
        private String fIDCardBack;
        private String fIDCardFront;
        /**
         * Latitude and longitude are held as strings, so a caller that needs numbers must parse
         * them, and no range check is made here.
         */
        private String fLatitude;
        private String fLevel;
        private String fLicencePic;
        private String fLongitude;
        private String fName;
        private String fPoint;
        private String fProvince;
        private String fRegistrationDate;
        private String fRejectDate;
        private String fRejectUser;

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

    /**
     * These fields are declared after some methods. Java puts no order on members, so they belong
     * to the class exactly like those above.
     */
    private String fShopKeeper;
        private String fShopPic;
        private String fStatus;
        private String fSubmitDate;
        private String fSubmitUser;
        private String fTelephone;
        private String province_name;
        /**
         * Public no-argument constructor used by getBean; it leaves every field null. A separate
         * private constructor reads from a Parcel.
         */
        public ShoppingAddressBean() {

        }
    /*Setter/getter/tostring*/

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

    public String getfID() {
        return fID;
    }

    public void setfID(String fID) {
        this.fID = fID;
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

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    /**
     * Builds an address from a JSON object text, creating the bean first because jsonKey is an
     * instance method inherited from SuperHead. The twelve keys it reads are the same fields
     * writeToParcel writes, so a bean from getBean loses none of its filled values when parcelled.
     */
    public static ShoppingAddressBean getBean(String result) throws BizException {
        ShoppingAddressBean addressBean = new ShoppingAddressBean();
        // Malformed text raises Gson's unchecked JsonSyntaxException, and a top-level value that
        // is not an object, such as an array, raises IllegalStateException. Neither is wrapped in
        // BizException.
        JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
        // Each call copies the key of the same name into its field. The line order has no effect,
        // because every lookup only reads the parsed object.
        addressBean.setfID(addressBean.jsonKey("fID",jsonObject));
        addressBean.setfCity(addressBean.jsonKey("fCity",jsonObject));
        addressBean.setfCounty(addressBean.jsonKey("fCounty",jsonObject));
        addressBean.setfLatitude(addressBean.jsonKey("fLatitude",jsonObject));
        addressBean.setfLongitude(addressBean.jsonKey("fLongitude",jsonObject));
        addressBean.setfProvince(addressBean.jsonKey("fProvince",jsonObject));
        addressBean.setCity_name(addressBean.jsonKey("city_name",jsonObject));
        addressBean.setCounty_name(addressBean.jsonKey("county_name",jsonObject));
        addressBean.setfAddress(addressBean.jsonKey("fAddress",jsonObject));
        addressBean.setfTelephone(addressBean.jsonKey("fTelephone",jsonObject));
        addressBean.setProvince_name(addressBean.jsonKey("province_name",jsonObject));
        addressBean.setfName(addressBean.jsonKey("fName",jsonObject));
        return addressBean;
    }

    @Override
    public String toString() {
        // Lists all thirty-three fields, including those getBean and the Parcel path never fill.
        // String concatenation turns a null into the text null, so an unset field prints as
        // fAuditDate='null'.
        return "ShoppingAddressBean{" +
                "city_name='" + city_name + '\'' +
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
                ", fID='" + fID + '\'' +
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
                ", province_name='" + province_name + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcelled form holds no file descriptors, which fits since only
        // strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order of these writes is a contract with the private Parcel constructor, which reads
        // the strings back by position. If a write is added, removed or moved without the same
        // change there, every later read shifts. For instance, dropping fCity here would make the
        // constructor put fCounty's value into fCity and fLatitude's value into fCounty. flags
        // goes unused because no nested Parcelable is written.
        out.writeString(fID);
        out.writeString(fCity);
        out.writeString(fCounty);
        out.writeString(fLatitude);
        out.writeString(fLongitude);
        out.writeString(fProvince);
        out.writeString(city_name);
        out.writeString(county_name);
        out.writeString(fAddress);
        out.writeString(fTelephone);
        out.writeString(province_name);
        out.writeString(fName);
    }
    /**
     * Android looks up this field by the name CREATOR when unparcelling, so it must stay public,
     * static and named exactly so. createFromParcel delegates to the private constructor, and
     * newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<ShoppingAddressBean> CREATOR = new Creator<ShoppingAddressBean>() {
        @Override
        public ShoppingAddressBean createFromParcel(Parcel in) {
            return new ShoppingAddressBean(in);
        }

        @Override
        public ShoppingAddressBean[] newArray(int size) {
            return new ShoppingAddressBean[size];
        }
    };
    /**
     * Reads the twelve strings in the same order writeToParcel wrote them. The remaining
     * twenty-one fields stay null, so a bean rebuilt here loses fShopKeeper, fStatus and the
     * others even if the sender had set them.
     */
    private ShoppingAddressBean(Parcel in) {
            fID= in.readString();
            fCity = in.readString();
            fCounty = in.readString();
            fLatitude = in.readString();
            fLongitude = in.readString();
            fProvince = in.readString();
            city_name= in.readString();
            county_name= in.readString();
            fAddress= in.readString();
            fTelephone= in.readString();
            province_name= in.readString();
            fName= in.readString();
    }

}
