/*
 * Holds the fields of a JSON reply to a registration or verification request. getBean builds one
 * from a JSON string, reading each key through the jsonKey helper inherited from SuperHead.
 */
package com.mitatia.business.main.loginactivity.bean;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.firstlevel.SuperHead;

public class RegisterBean extends SuperHead {

    private String fContent;
    private String fMobile;
    private String fTime;
    private String fType;  //验证类型
    private String fUser;

    public String getfContent() {
        return fContent;
    }

    public void setfContent(String fContent) {
        this.fContent = fContent;
    }

    public String getfMobile() {
        return fMobile;
    }

    public void setfMobile(String fMobile) {
        this.fMobile = fMobile;
    }

    public String getfTime() {
        return fTime;
    }

    public void setfTime(String fTime) {
        this.fTime = fTime;
    }

    public String getfType() {
        return fType;
    }

    public void setfType(String fType) {
        this.fType = fType;
    }

    @Override
    public String toString() {
        return "RegisterBean{" +
                "fContent='" + fContent + '\'' +
                ", fMobile='" + fMobile + '\'' +
                ", fTime='" + fTime + '\'' +
                ", fType='" + fType + '\'' +
                '}';
    }

    /**
     * Parses result with Gson and copies four keys into a new bean; fUser is not filled here. Text
     * that is not valid JSON makes the parse step throw, and valid JSON that is not an object
     * makes getAsJsonObject throw, both before any field is set. What a missing key yields is
     * decided by jsonKey in SuperHead.
     */
    public static RegisterBean getBean(String result) throws BizException {
        RegisterBean bean = new RegisterBean();
        JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
        bean.setfContent(bean.jsonKey("fContent", jsonObject));
        bean.setfMobile(bean.jsonKey("fMobile", jsonObject));
        bean.setfTime(bean.jsonKey("fTime", jsonObject));
        bean.setfType(bean.jsonKey("fType", jsonObject));
        return bean;
    }
}
