/*
 * Holds one product line item as strings plus a boolean flag, and can cross Android component
 * boundaries as a Parcelable. getBean(String) fills it from a JSON object string and always sets
 * the flag to false. getBean(ShoppingListBean) copies every field, including the flag, into a new
 * instance. writeToParcel and the private Parcel constructor form a pair, and their field order
 * must stay identical.
 */
package com.mitatia.business.mitatia.c_order.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.firstlevel.SuperHead;

/**
 * 订单Bean
 */
public class ShoppingListBean extends SuperHead implements Parcelable {
    /**
     * Every value, quantities and prices included, is kept as the raw string that was read, and
     * nothing here parses or checks it as a number.
     */
    private String fID;
    private String fProduct;
    private String fProduct_Factory;
    private String fProduct_Factory_Name;
    private String fProduct_Model;
    private String fProduct_Name;
    private String fProduct_Picture;
    private String fProduct_PurPrice;
    private String fProduct_PurUnit;
    private String fProduct_SaleUnit;
    private String fQty;
    private String fSalePrice;
    private String fUser;
    /**
     * This flag never comes from JSON. getBean(String) sets it to false, the copy factory carries
     * it over, and the parcel stores it as one byte.
     */
    private boolean isType;

    public boolean isType() {
        return isType;
    }

    /**
     * The setter and getter are named after "type" while the field is isType, so any change to the
     * accessors must keep both pointing at this one field.
     */
    public void setType(boolean type) {
        isType = type;
    }

    /**
     * Both getBean factories start from this constructor, so every string begins as null and the
     * flag as false.
     */
    public ShoppingListBean(){

    }

    public String getfID() {
        return fID;
    }

    public void setfID(String fID) {
        this.fID = fID;
    }

    public String getfProduct() {
        return fProduct;
    }

    public void setfProduct(String fProduct) {
        this.fProduct = fProduct;
    }

    public String getfProduct_Factory() {
        return fProduct_Factory;
    }

    public void setfProduct_Factory(String fProduct_Factory) {
        this.fProduct_Factory = fProduct_Factory;
    }

    public String getfProduct_Factory_Name() {
        return fProduct_Factory_Name;
    }

    public void setfProduct_Factory_Name(String fProduct_Factory_Name) {
        this.fProduct_Factory_Name = fProduct_Factory_Name;
    }

    public String getfProduct_Model() {
        return fProduct_Model;
    }

    public void setfProduct_Model(String fProduct_Model) {
        this.fProduct_Model = fProduct_Model;
    }

    public String getfProduct_Name() {
        return fProduct_Name;
    }

    public void setfProduct_Name(String fProduct_Name) {
        this.fProduct_Name = fProduct_Name;
    }

    public String getfProduct_Picture() {
        return fProduct_Picture;
    }

    public void setfProduct_Picture(String fProduct_Picture) {
        this.fProduct_Picture = fProduct_Picture;
    }

    public String getfProduct_PurPrice() {
        return fProduct_PurPrice;
    }

    public void setfProduct_PurPrice(String fProduct_PurPrice) {
        this.fProduct_PurPrice = fProduct_PurPrice;
    }

    public String getfProduct_PurUnit() {
        return fProduct_PurUnit;
    }

    public void setfProduct_PurUnit(String fProduct_PurUnit) {
        this.fProduct_PurUnit = fProduct_PurUnit;
    }

    public String getfProduct_SaleUnit() {
        return fProduct_SaleUnit;
    }

    public void setfProduct_SaleUnit(String fProduct_SaleUnit) {
        this.fProduct_SaleUnit = fProduct_SaleUnit;
    }

    public String getfQty() {
        return fQty;
    }

    public void setfQty(String fQty) {
        this.fQty = fQty;
    }

    public String getfSalePrice() {
        return fSalePrice;
    }

    public void setfSalePrice(String fSalePrice) {
        this.fSalePrice = fSalePrice;
    }

    public String getfUser() {
        return fUser;
    }

    public void setfUser(String fUser) {
        this.fUser = fUser;
    }

    /**
     * getAsJsonObject accepts only a JSON object. Malformed text or a JSON array makes Gson throw
     * an unchecked exception, not the declared BizException.
     */
    public static ShoppingListBean getBean( String result) throws BizException{
        ShoppingListBean shoppingListBean = new ShoppingListBean();
        JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
        // Each key string exactly matches the field name and is read through the inherited jsonKey
        // against the same parsed object. Renaming a field must therefore leave its key string as
        // it is.
        shoppingListBean.setfID(shoppingListBean.jsonKey("fID",jsonObject));
        shoppingListBean.setfProduct(shoppingListBean.jsonKey("fProduct",jsonObject));
        shoppingListBean.setfProduct_Factory(shoppingListBean.jsonKey("fProduct_Factory",jsonObject));
        shoppingListBean.setfProduct_Factory_Name(shoppingListBean.jsonKey("fProduct_Factory_Name",jsonObject));
        shoppingListBean.setfProduct_Model(shoppingListBean.jsonKey("fProduct_Model",jsonObject));
        shoppingListBean.setfProduct_Name(shoppingListBean.jsonKey("fProduct_Name",jsonObject));
        shoppingListBean.setfProduct_Picture(shoppingListBean.jsonKey("fProduct_Picture",jsonObject));
        shoppingListBean.setfProduct_PurPrice(shoppingListBean.jsonKey("fProduct_PurPrice",jsonObject));
        shoppingListBean.setfProduct_PurUnit(shoppingListBean.jsonKey("fProduct_PurUnit",jsonObject));
        shoppingListBean.setfProduct_SaleUnit(shoppingListBean.jsonKey("fProduct_SaleUnit",jsonObject));
        shoppingListBean.setfQty(shoppingListBean.jsonKey("fQty",jsonObject));
        shoppingListBean.setfSalePrice(shoppingListBean.jsonKey("fSalePrice",jsonObject));
        shoppingListBean.setfUser(shoppingListBean.jsonKey("fUser",jsonObject));
        // The flag is set explicitly even though a new bean already holds false, so a JSON-built
        // item always starts unflagged.
        shoppingListBean.setType(false);
        return shoppingListBean;
    }
/**
 * This makes a field-by-field copy. Strings are immutable, so a later setter call on the copy
 * leaves the source unchanged. A null argument throws NullPointerException at the first getter.
 */
public static ShoppingListBean getBean( ShoppingListBean result) {
    ShoppingListBean shoppingListBean = new ShoppingListBean();
    shoppingListBean.setfID(result.getfID());
    shoppingListBean.setfProduct(result.getfProduct());
    shoppingListBean.setfProduct_Factory(result.getfProduct_Factory());
    shoppingListBean.setfProduct_Factory_Name(result.getfProduct_Factory_Name());
    shoppingListBean.setfProduct_Model(result.getfProduct_Model());
    shoppingListBean.setfProduct_Name(result.getfProduct_Name());
    shoppingListBean.setfProduct_Picture(result.getfProduct_Picture());
    shoppingListBean.setfProduct_PurPrice(result.getfProduct_PurPrice());
    shoppingListBean.setfProduct_PurUnit(result.getfProduct_PurUnit());
    shoppingListBean.setfProduct_SaleUnit(result.getfProduct_SaleUnit());
    shoppingListBean.setfQty(result.getfQty());
    shoppingListBean.setfSalePrice(result.getfSalePrice());
    shoppingListBean.setfUser(result.getfUser());
    shoppingListBean.setType(result.isType());
    return shoppingListBean;
}


    @Override
    public String toString() {
        // Null fields print as the text null inside the quotes, for example fQty='null'.
        return "ShoppingListBean{" +
                "fID='" + fID + '\'' +
                ", fProduct='" + fProduct + '\'' +
                ", fProduct_Factory='" + fProduct_Factory + '\'' +
                ", fProduct_Factory_Name='" + fProduct_Factory_Name + '\'' +
                ", fProduct_Model='" + fProduct_Model + '\'' +
                ", fProduct_Name='" + fProduct_Name + '\'' +
                ", fProduct_Picture='" + fProduct_Picture + '\'' +
                ", fProduct_PurPrice='" + fProduct_PurPrice + '\'' +
                ", fProduct_PurUnit='" + fProduct_PurUnit + '\'' +
                ", fProduct_SaleUnit='" + fProduct_SaleUnit + '\'' +
                ", fQty='" + fQty + '\'' +
                ", fSalePrice='" + fSalePrice + '\'' +
                ", fUser='" + fUser + '\'' +
                ", isType=" + isType +
                '}';
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order here must match the read order in the Parcel constructor. Inserting or
        // moving one field on only one side shifts every value after it.
        out.writeString(fID);
        out.writeString(fProduct);
        out.writeString(fProduct_Factory);
        out.writeString(fProduct_Factory_Name);
        out.writeString(fProduct_Model);
        out.writeString(fProduct_Name);
        out.writeString(fProduct_Picture);
        out.writeString(fProduct_PurPrice);
        out.writeString(fProduct_PurUnit);
        out.writeString(fProduct_SaleUnit);
        out.writeString(fQty);
        out.writeString(fSalePrice);
        out.writeString(fUser);
        // The boolean is encoded as a single byte, 1 for true and 0 for false.
        out.writeByte((byte) (isType ? 1 : 0));
    }

    /**
     * Android finds the Parcelable factory through this public static field, which must be named
     * CREATOR. It rebuilds beans through the private Parcel constructor.
     */
    public static final Parcelable.Creator<ShoppingListBean> CREATOR
            = new Parcelable.Creator<ShoppingListBean>(){

        @Override
        public ShoppingListBean createFromParcel(Parcel in) {
            return new ShoppingListBean(in);
        }

        @Override
        public ShoppingListBean[] newArray(int size) {
            // The returned array holds size null entries, which the platform fills afterwards.
            return new ShoppingListBean[size];
        }
    };

    /**
     * This constructor is private, so only CREATOR can rebuild a bean from a Parcel. It reads the
     * fields in the same sequence writeToParcel wrote them.
     */
    private ShoppingListBean(Parcel in){
        fID = in.readString();
        fProduct = in.readString();
        fProduct_Factory = in.readString();
        fProduct_Factory_Name = in.readString();
        fProduct_Model = in.readString();
        fProduct_Name = in.readString();
        fProduct_Picture = in.readString();
        fProduct_PurPrice = in.readString();
        fProduct_PurUnit = in.readString();
        fProduct_SaleUnit = in.readString();
        fQty = in.readString();
        fSalePrice = in.readString();
        fUser = in.readString();
        // Any nonzero byte reads back as true.
        isType = in.readByte() != 0;
    }
}
