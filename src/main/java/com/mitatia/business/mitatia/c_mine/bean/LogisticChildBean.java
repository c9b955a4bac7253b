/*
 * Holds one logistics option's bill number, company, name, method and source bill number as
 * Strings. getBean fills these from JSON text, and toString prints them. LogisticsBean builds its
 * entrys list by passing the JSON text of each array element to getBean.
 */
package com.mitatia.business.mitatia.c_mine.bean;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevik.ht.bean.firstlevel.SuperHead;
import com.meltevik.ht.utils.LogUtil;

/**
 * 物流公司子类
 */
public class LogisticChildBean extends SuperHead {
    private String fLogisticsBillNo;//物流单号
    private String fLogisticsCompany;//物流公司
    private String fName;//物流公司名称
    private String fPostfType;//物流方式
    private String fSrcBillNo;//来源单号

    public String getfLogisticsBillNo() {
        return fLogisticsBillNo;
    }

    public void setfLogisticsBillNo(String fLogisticsBillNo) {
        this.fLogisticsBillNo = fLogisticsBillNo;
    }

    public String getfLogisticsCompany() {
        return fLogisticsCompany;
    }

    public void setfLogisticsCompany(String fLogisticsCompany) {
        this.fLogisticsCompany = fLogisticsCompany;
    }

    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getfPostfType() {
        return fPostfType;
    }

    public void setfPostfType(String fPostfType) {
        this.fPostfType = fPostfType;
    }

    public String getfSrcBillNo() {
        return fSrcBillNo;
    }

    public void setfSrcBillNo(String fSrcBillNo) {
        this.fSrcBillNo = fSrcBillNo;
    }

    /**
     * Always returns a bean. If result is not JSON or not an object, such as a bare string element
     * of the parent's entrys array, the exception is logged here and the bean comes back with null
     * fields, which the caller still adds to its list.
     */
    public static LogisticChildBean getBean(String result) {
        LogisticChildBean childBean = new LogisticChildBean();
        try {
            JsonParser jsonParser = new JsonParser();
            JsonObject jsonObject = jsonParser.parse(result).getAsJsonObject();
            childBean.setfLogisticsBillNo(childBean.jsonKey("fLogisticsBillNo", jsonObject));
            childBean.setfLogisticsCompany(childBean.jsonKey("fLogisticsCompany", jsonObject));
            childBean.setfName(childBean.jsonKey("fName", jsonObject));
            childBean.setfPostfType(childBean.jsonKey("fPostfType", jsonObject));
            // Fields are filled in this order, so a failure part way leaves the earlier ones set
            // and the later ones null.
            childBean.setfSrcBillNo(childBean.jsonKey("fSrcBillNo", jsonObject));
        } catch (Exception e) {
            LogUtil.getInstance().printException(e);
        }
        return childBean;
    }

    /**
     * Also used when the parent LogisticsBean prints its entrys list.
     */
    @Override
    public String toString() {
        return "LogisticChildBean{" +
                "fLogisticsBillNo='" + fLogisticsBillNo + '\'' +
                ", fLogisticsCompany='" + fLogisticsCompany + '\'' +
                ", fName='" + fName + '\'' +
                ", fPostfType='" + fPostfType + '\'' +
                ", fSrcBillNo='" + fSrcBillNo + '\'' +
                '}';
    }
}
