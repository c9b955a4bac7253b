/*
 * Maps one message-center entry, eight text fields read from the JSON keys of the same names, into
 * a bean through the static getBean. getBean parses the text with Gson, requires a JSON object at
 * the top, and copies each key through the inherited jsonKey helper into the matching setter.
 * Unlike the order beans, it catches nothing, so parse errors and whatever jsonKey throws reach
 * the caller, which must also handle BizException.
 */
package com.mitatia.business.mitatia.c_mine.bean;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.firstlevel.SuperHead;

public class MessageCenterBean extends SuperHead {
    /**
     * fAlert : string
     * fAppID : string
     * fDateTime : string
     * fID : string
     * fMsgfId : string
     * fTitle : string
     * fUserID : string
     * msgType : string
     */

    private String fAlert;
    private String fAppID;
    private String fDateTime;
    private String fID;
    private String fMsgfId;
    private String fTitle;
    private String fUserID;
    private String msgType;

    public String getfAlert() {
        return fAlert;
    }

    public void setfAlert(String fAlert) {
        this.fAlert = fAlert;
    }

    public String getfAppID() {
        return fAppID;
    }

    public void setfAppID(String fAppID) {
        this.fAppID = fAppID;
    }

    public String getfDateTime() {
        return fDateTime;
    }

    public void setfDateTime(String fDateTime) {
        this.fDateTime = fDateTime;
    }

    public String getfID() {
        return fID;
    }

    public void setfID(String fID) {
        this.fID = fID;
    }

    public String getfMsgfId() {
        return fMsgfId;
    }

    public void setfMsgfId(String fMsgfId) {
        this.fMsgfId = fMsgfId;
    }

    public String getfTitle() {
        return fTitle;
    }

    public void setfTitle(String fTitle) {
        this.fTitle = fTitle;
    }

    public String getfUserID() {
        return fUserID;
    }

    public void setfUserID(String fUserID) {
        this.fUserID = fUserID;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    /**
     * The key strings must match the JSON spelling exactly, including msgType, which lacks the f
     * prefix; a typo here compiles fine and simply stores whatever jsonKey gives for an absent
     * key.
     */
    public static MessageCenterBean getBean(String result) throws BizException {
        MessageCenterBean messageBean = new MessageCenterBean();
        JsonParser parser = new JsonParser();
        // Malformed text makes Gson throw JsonSyntaxException, and a top-level array or primitive
        // makes getAsJsonObject throw IllegalStateException. Both are unchecked and leave this
        // method, so no partly filled bean is returned.
        JsonObject jsonobject =parser.parse(result).getAsJsonObject();
        messageBean.setfAlert(messageBean.jsonKey("fAlert",jsonobject));
        messageBean.setfAppID(messageBean.jsonKey("fAppID",jsonobject));
        messageBean.setfDateTime(messageBean.jsonKey("fDateTime",jsonobject));
        messageBean.setfID(messageBean.jsonKey("fID",jsonobject));
        messageBean.setfMsgfId(messageBean.jsonKey("fMsgfId",jsonobject));
        messageBean.setfTitle(messageBean.jsonKey("fTitle",jsonobject));
        messageBean.setfUserID(messageBean.jsonKey("fUserID",jsonobject));
        messageBean.setMsgType(messageBean.jsonKey("msgType",jsonobject));
        return messageBean;
    }

}
