/*
 * Holds one employee record's identifier, name, sex, status and account as Strings.
 * getBean(String) fills a bean from a JSON object text through the inherited jsonKey helper.
 * getBean(EmployeeBean) copies an existing bean, and toString prints every field for logging.
 */
package com.mitatia.business.mitatia.c_mine.bean;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevik.ht.bean.firstlevel.SuperHead;
import com.meltevik.ht.utils.LogUtil;

/**
 * 员工列表
 */
public class EmployeeBean extends SuperHead {

    private String fID;//员工ID
    private String fName;//员工姓名
    private String fSex;//员工性别
    private String fStatus;//员工状态
    private String fUserName;//员工账号

    public String getfID() {
        return fID;
    }

    public void setfID(String fID) {
        this.fID = fID;
    }

    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getfSex() {
        return fSex;
    }

    public void setfSex(String fSex) {
        this.fSex = fSex;
    }

    public String getfStatus() {
        return fStatus;
    }

    public void setfStatus(String fStatus) {
        this.fStatus = fStatus;
    }

    public String getfUserName() {
        return fUserName;
    }

    public void setfUserName(String fUserName) {
        this.fUserName = fUserName;
    }

    /**
     * Returns a bean even when parsing fails: malformed text or a non-object top level is logged
     * and leaves the fields null, while fields set before the failure stay set.
     */
    public static EmployeeBean getBean(String result) {

        EmployeeBean employeeBean = new EmployeeBean();
        try {
            JsonParser jsonParser = new JsonParser();
            JsonObject jsonObject = jsonParser.parse(result).getAsJsonObject();
            employeeBean.setfID(employeeBean.jsonKey("fID", jsonObject));
            employeeBean.setfName(employeeBean.jsonKey("fName", jsonObject));
            employeeBean.setfSex(employeeBean.jsonKey("fSex", jsonObject));
            employeeBean.setfStatus(employeeBean.jsonKey("fStatus", jsonObject));
            employeeBean.setfUserName(employeeBean.jsonKey("fUserName", jsonObject));

        } catch (Exception e) {
            // Logged and not rethrown.
            LogUtil.getInstance().printException(e);
        }
        return employeeBean;
    }

    /**
     * Copies all five fields into a new bean; result must not be null, because its getters are
     * called without a check.
     */
    public static EmployeeBean getBean(EmployeeBean result) {
        EmployeeBean employeeBean = new EmployeeBean();
        employeeBean.setfID(result.getfID());
        employeeBean.setfName(result.getfName());
        employeeBean.setfSex(result.getfSex());
        employeeBean.setfUserName(result.getfUserName());
        employeeBean.setfStatus(result.getfStatus());
        return employeeBean;
    }

    /**
     * Null fields print as the text null inside the quotes, so an unset sex shows as fSex='null'.
     */
    @Override
    public String toString() {
        return "EmployeeBean{" +
                "fID='" + fID + '\'' +
                ", fName='" + fName + '\'' +
                ", fSex='" + fSex + '\'' +
                ", fStatus='" + fStatus + '\'' +
                ", fUserName='" + fUserName + '\'' +
                '}';
    }
}
