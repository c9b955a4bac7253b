/*
 * Holds one logistics record with two text fields, context and ftime, filled from JSON object text
 * by getBean. getBean parses the text with Gson and reads each key through the inherited jsonKey
 * helper. It logs any exception instead of throwing, so callers get a bean back even on bad input,
 * with unset fields left null.
 */
package com.mitatia.business.mitatia.c_mine.bean;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevik.ht.bean.firstlevel.SuperHead;
import com.meltevik.ht.utils.LogUtil;

/**
 * 类的用途
 * 物流
 */
public class LogistictBean extends SuperHead {

    private String context;
    private String ftime;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getFtime() {
        return ftime;
    }

    public void setFtime(String ftime) {
        this.ftime = ftime;
    }

    /**
     * Order matters on failure: a parse error leaves both fields null, while an error after
     * context is set leaves only ftime null.
     */
    public static LogistictBean getBean(String result){
        LogistictBean logisticBean = new LogistictBean();
        try {
            JsonParser parser = new JsonParser();
            JsonObject jsonobject =parser.parse(result).getAsJsonObject();
            logisticBean.setContext(logisticBean.jsonKey("context",jsonobject));
            logisticBean.setFtime(logisticBean.jsonKey("ftime",jsonobject));
        }catch (Exception e){
            LogUtil.getInstance().printException(e);
        }
        return logisticBean;
    }

    @Override
    public String toString() {
        return "LogistictBean{" +
                "context='" + context + '\'' +
                ", ftime='" + ftime + '\'' +
                '}';
    }
}
