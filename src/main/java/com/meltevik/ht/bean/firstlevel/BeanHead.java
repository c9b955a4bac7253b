/*
 * Parses the common response envelope into four strings through SuperHead.jsonKey. Missing or null
 * keys become empty text, and nested data stays as raw JSON for a later parser such as
 * PageLoadMoreBean.
 */
package com.meltevik.ht.bean.firstlevel;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevik.ht.baseexception.BizException;

/**
 * 网络请求返回的统一外层结构 {"state":"1"|"0","msg":..,"code":..,"data":..}
 */
public class BeanHead extends SuperHead {

    private String state;//状态：1成功，0失败
    private String msg;//提示信息
    private String code;//业务码
    private String data;//数据（json文本）

    public static BeanHead getBean(String json) throws BizException {
        BeanHead bean = new BeanHead();
        try {
            // Text that is not a JSON object, or not JSON at all, throws here; the catch turns any
            // such failure into a BizException with a message meant for the user.
            JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
            bean.state = bean.jsonKey("state", jsonObject);
            bean.msg = bean.jsonKey("msg", jsonObject);
            bean.code = bean.jsonKey("code", jsonObject);
            bean.data = bean.jsonKey("data", jsonObject);
        } catch (Exception e) {
            throw new BizException("服务器返回数据格式错误", e);
        }
        return bean;
    }

    public String getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
