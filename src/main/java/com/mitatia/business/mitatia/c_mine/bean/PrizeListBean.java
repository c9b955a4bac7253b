/*
 * Holds one points-mall item parsed from a server JSON object, plus two client-side values: the
 * quantity the user typed and a flag separating customized items from points exchange. getBean
 * builds an item from a JSON string. It fills the ten server fields through the jsonKey helper
 * inherited from SuperHead, then defaults the quantity to "1" and the flag to false. getNewBean
 * makes a separate instance with the same values, so a copy's quantity or flag can be edited
 * without touching the original.
 */
package com.mitatia.business.mitatia.c_mine.bean;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevik.ht.bean.firstlevel.SuperHead;
import com.meltevik.ht.utils.LogUtil;

/**
 * 积分商城商品
 */
public class PrizeListBean extends SuperHead {
    private String fDefaultPic;//图片URL地址
    private String fDescription;//描述说明
    private String fID;//商品唯一ID
    private String fIsShow;//是否显示
    private String fMaxApply;//可兑换的商品数量上限
    private String fModel;//商品类型（实体/虚拟）
    private String fName;//商品名称
    private String fNumber;//商品编号，用户兑换商品口令
    private String fSalePrice;//售价，积分商城转换为积分的数量（虚拟商品），商场超市转换为现金的价格（实体商品）
    private String fSaleUnit;//价格单位
    /**
     * Kept as text rather than a number, so callers must parse it before any arithmetic; getBean
     * seeds it with "1".
     */
    private String inputNum;//输入的商品数量
    /**
     * Never read from JSON: getBean always sets it to false, so an item counts as customized only
     * after some caller invokes setType(true).
     */
    private boolean isType;//定制/积分兑换  true:定制

    public boolean isType() {
        return isType;
    }

    public void setType(boolean type) {
        isType = type;
    }

    public String getInputNum() {
        return inputNum;
    }

    public void setInputNum(String inputNum) {
        this.inputNum = inputNum;
    }

    public String getfDefaultPic() {
        return fDefaultPic;
    }

    public void setfDefaultPic(String fDefaultPic) {
        this.fDefaultPic = fDefaultPic;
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

    public String getfIsShow() {
        return fIsShow;
    }

    public void setfIsShow(String fIsShow) {
        this.fIsShow = fIsShow;
    }

    public String getfMaxApply() {
        return fMaxApply;
    }

    public void setfMaxApply(String fMaxApply) {
        this.fMaxApply = fMaxApply;
    }

    public String getfModel() {
        return fModel;
    }

    public void setfModel(String fModel) {
        this.fModel = fModel;
    }

    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getfNumber() {
        return fNumber;
    }

    public void setfNumber(String fNumber) {
        this.fNumber = fNumber;
    }

    public String getfSalePrice() {
        return fSalePrice;
    }

    public void setfSalePrice(String fSalePrice) {
        this.fSalePrice = fSalePrice;
    }

    public String getfSaleUnit() {
        return fSaleUnit;
    }

    public void setfSaleUnit(String fSaleUnit) {
        this.fSaleUnit = fSaleUnit;
    }

    /**
     * Parses result as a JSON object and copies each key into the field of the same name. Any
     * failure is logged and swallowed: malformed text, a root that is not an object such as "[]",
     * or a null string. The caller therefore always gets a bean back and can't tell failure from
     * success by the return value alone.
     */
    public static PrizeListBean getBean(String result) {
        PrizeListBean prizeBean = new PrizeListBean();
        try {
            JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
            prizeBean.setfDefaultPic(prizeBean.jsonKey("fDefaultPic", jsonObject));
            prizeBean.setfDescription(prizeBean.jsonKey("fDescription", jsonObject));
            prizeBean.setfID(prizeBean.jsonKey("fID", jsonObject));
            prizeBean.setfIsShow(prizeBean.jsonKey("fIsShow", jsonObject));
            prizeBean.setfMaxApply(prizeBean.jsonKey("fMaxApply", jsonObject));
            prizeBean.setfModel(prizeBean.jsonKey("fModel", jsonObject));
            prizeBean.setfName(prizeBean.jsonKey("fName", jsonObject));
            prizeBean.setfNumber(prizeBean.jsonKey("fNumber", jsonObject));
            prizeBean.setfSalePrice(prizeBean.jsonKey("fSalePrice", jsonObject));
            prizeBean.setfSaleUnit(prizeBean.jsonKey("fSaleUnit", jsonObject));
            // These two defaults run only after every key has been read, so when parsing throws
            // they are skipped and the returned bean has inputNum null, not "1", and isType at its
            // default false.
            prizeBean.setType(false);
            prizeBean.setInputNum("1");

        } catch (Exception e) {
            LogUtil.getInstance().printException(e);
        }
        return prizeBean;
    }

    /**
     * Builds a new instance field by field, copying the twelve fields declared in this class. The
     * strings are shared references, which is harmless because String is immutable. A null
     * argument throws NullPointerException at the first getter call.
     */
    public static PrizeListBean getNewBean(PrizeListBean bean) {
        PrizeListBean newBean = new PrizeListBean();
        newBean.setfDefaultPic(bean.getfDefaultPic());
        newBean.setfDescription(bean.getfDescription());
        newBean.setfID(bean.getfID());
        newBean.setfIsShow(bean.getfIsShow());
        newBean.setfMaxApply(bean.getfMaxApply());
        newBean.setfModel(bean.getfModel());
        newBean.setfName(bean.getfName());
        newBean.setfNumber(bean.getfNumber());
        newBean.setfSalePrice(bean.getfSalePrice());
        newBean.setfSaleUnit(bean.getfSaleUnit());
        newBean.setInputNum(bean.getInputNum());
        newBean.setType(bean.isType());
        return newBean;
    }
}
