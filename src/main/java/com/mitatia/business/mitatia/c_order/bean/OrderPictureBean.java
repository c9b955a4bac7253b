/*
 * Describes one product picture record: the file name, server file, owning product, default flag,
 * sequence and upload time, all kept as unparsed Strings. getBean fills an instance from a JSON
 * object string through jsonKey, which is inherited from SuperHead, and toString prints every
 * field.
 */
package com.mitatia.business.mitatia.c_order.bean;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.firstlevel.SuperHead;

public class OrderPictureBean extends SuperHead {
    private String fFileName;
    private String fID;
    /**
     * Kept as text, so checking whether this is the default picture means comparing strings or
     * parsing the value first.
     */
    private String fIsDefault;
    private String fProduct;
    /**
     * Also text, so sorting pictures by it compares character by character unless the value is
     * parsed first; "10" sorts before "9".
     */
    private String fSequence;
    private String fServerFile;
    private String fUpTime;


    public String getfFileName() {
        return fFileName;
    }

    public void setfFileName(String fFileName) {
        this.fFileName = fFileName;
    }

    public String getfID() {
        return fID;
    }

    public void setfID(String fID) {
        this.fID = fID;
    }

    public String getfIsDefault() {
        return fIsDefault;
    }

    public void setfIsDefault(String fIsDefault) {
        this.fIsDefault = fIsDefault;
    }

    public String getfProduct() {
        return fProduct;
    }

    public void setfProduct(String fProduct) {
        this.fProduct = fProduct;
    }

    public String getfSequence() {
        return fSequence;
    }

    public void setfSequence(String fSequence) {
        this.fSequence = fSequence;
    }

    public String getfServerFile() {
        return fServerFile;
    }

    public void setfServerFile(String fServerFile) {
        this.fServerFile = fServerFile;
    }

    public String getfUpTime() {
        return fUpTime;
    }

    public void setfUpTime(String fUpTime) {
        this.fUpTime = fUpTime;
    }

    /**
     * Reads the whole result as a single JSON object with Gson. Malformed text or a non-object
     * root throws from Gson before any field is set, and the declared BizException is not caught
     * here.
     */
    public static OrderPictureBean getBean(String result) throws BizException {

        OrderPictureBean orderPicBean = new OrderPictureBean();
        JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
        orderPicBean.setfFileName(orderPicBean.jsonKey("fFileName", jsonObject));
        orderPicBean.setfID(orderPicBean.jsonKey("fID", jsonObject));
        orderPicBean.setfIsDefault(orderPicBean.jsonKey("fIsDefault", jsonObject));
        orderPicBean.setfFileName(orderPicBean.jsonKey("fFileName", jsonObject));
        orderPicBean.setfProduct(orderPicBean.jsonKey("fProduct", jsonObject));
        orderPicBean.setfSequence(orderPicBean.jsonKey("fSequence", jsonObject));
        orderPicBean.setfServerFile(orderPicBean.jsonKey("fServerFile", jsonObject));
        orderPicBean.setfUpTime(orderPicBean.jsonKey("fUpTime", jsonObject));
        return orderPicBean;

    }

    @Override
    public String toString() {
        return "OrderPictureBean{" +
                "fFileName='" + fFileName + '\'' +
                ", fID='" + fID + '\'' +
                ", fIsDefault='" + fIsDefault + '\'' +
                ", fProduct='" + fProduct + '\'' +
                ", fSequence='" + fSequence + '\'' +
                ", fServerFile='" + fServerFile + '\'' +
                ", fUpTime='" + fUpTime + '\'' +
                '}';
    }
}
