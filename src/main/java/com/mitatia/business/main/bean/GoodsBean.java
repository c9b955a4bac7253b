/*
 * Maps one row of the busGoods table to a Java object for the xUtils database layer. fShop is the
 * primary key column, and every other column is kept as text, including both prices. Instances are
 * filled and read through plain getters and setters, and toString prints all eight columns for
 * logging.
 */
package com.mitatia.business.main.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import com.meltevik.ht.bean.firstlevel.SuperHead;

/**
 * The onCreated statement runs when xUtils creates the table. It adds a unique index on fShop, so
 * two rows with the same fShop value cannot both be stored.
 */
@Table(name = "busGoods", onCreated = "CREATE UNIQUE INDEX index_name ON busGoods(fShop)")
public class GoodsBean extends SuperHead {
    @Column(isId = true, name = "fShop")
    private String fShop;
    @Column(name = "fNumber")
    private String fNumber;
    @Column(name = "fName")
    private String fName;
    /**
     * Both prices are kept as strings, so any arithmetic on them needs parsing first.
     */
    @Column(name = "fPurPrice")
    private String fPurPrice;
    @Column(name = "fSalePrice")
    private String fSalePrice;
    @Column(name = "fBaseUnit")
    private String fBaseUnit;
    @Column(name = "fStatus")
    private String fStatus;
    @Column(name = "fDescription")
    private String fDescription;

    public String getfShop() {
        return fShop;
    }

    public void setfShop(String fShop) {
        this.fShop = fShop;
    }

    public String getfNumber() {
        return fNumber;
    }

    public void setfNumber(String fNumber) {
        this.fNumber = fNumber;
    }

    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getfPurPrice() {
        return fPurPrice;
    }

    public void setfPurPrice(String fPurPrice) {
        this.fPurPrice = fPurPrice;
    }

    public String getfSalePrice() {
        return fSalePrice;
    }

    public void setfSalePrice(String fSalePrice) {
        this.fSalePrice = fSalePrice;
    }

    public String getfBaseUnit() {
        return fBaseUnit;
    }

    public void setfBaseUnit(String fBaseUnit) {
        this.fBaseUnit = fBaseUnit;
    }

    public String getfStatus() {
        return fStatus;
    }

    public void setfStatus(String fStatus) {
        this.fStatus = fStatus;
    }

    public String getfDescription() {
        return fDescription;
    }

    public void setfDescription(String fDescription) {
        this.fDescription = fDescription;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside the quotes, for example fName='null'.
        return "GoodsBean{" +
                "fShop='" + fShop + '\'' +
                ", fNumber='" + fNumber + '\'' +
                ", fName='" + fName + '\'' +
                ", fPurPrice='" + fPurPrice + '\'' +
                ", fSalePrice='" + fSalePrice + '\'' +
                ", fBaseUnit='" + fBaseUnit + '\'' +
                ", fStatus='" + fStatus + '\'' +
                ", fDescription='" + fDescription + '\'' +
                '}';
    }

}
