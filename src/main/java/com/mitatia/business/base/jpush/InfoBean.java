/*
 * Parses push-notification extras JSON into three strings, msgType, msgfId and msgTitle;
 * DefinedReceiver routes on the first and forwards the second.
 */
package com.mitatia.business.base.jpush;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.firstlevel.SuperHead;

public class InfoBean extends SuperHead {
    private String msgType;
    private String msgfId;
    private String msgTitle;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgfId() {
        return msgfId;
    }

    public void setMsgfId(String msgfId) {
        this.msgfId = msgfId;
    }


    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    /**
     * The text must be a JSON object, or Gson throws before any field is set; each field is read
     * through the jsonKey method inherited from SuperHead.
     */
    public static InfoBean getBean(String result) throws BizException {
        InfoBean infoBean = new InfoBean();
        JsonObject jsonObject = (new JsonParser()).parse(result).getAsJsonObject();
        infoBean.setMsgType(infoBean.jsonKey("msgType", jsonObject));
        infoBean.setMsgfId(infoBean.jsonKey("msgfId", jsonObject));
        infoBean.setMsgTitle(infoBean.jsonKey("msgTitle", jsonObject));
        return infoBean;
    }
}
