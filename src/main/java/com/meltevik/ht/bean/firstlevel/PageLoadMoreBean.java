/*
 * Parses one page of results, such as the data string from BeanHead, into text fields. list keeps
 * the array as JSON text, and the page numbers stay strings.
 */
package com.meltevik.ht.bean.firstlevel;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevik.ht.baseexception.BizException;

/**
 * 分页数据 {"totalPage":..,"currentPage":..,"list":[..]}
 */
public class PageLoadMoreBean extends SuperHead {

    private String totalPage;//总页数
    private String currentPage;//当前页
    private String list;//当前页数据（json数组文本）

    public static PageLoadMoreBean getBean(String data) throws BizException {
        PageLoadMoreBean bean = new PageLoadMoreBean();
        try {
            JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
            bean.totalPage = bean.jsonKey("totalPage", jsonObject);
            bean.currentPage = bean.jsonKey("currentPage", jsonObject);
            bean.list = bean.jsonKey("list", jsonObject);
        } catch (Exception e) {
            // Any parse failure ends here as a BizException, including data that is empty text,
            // since that parses to JSON null and is not an object.
            throw new BizException("分页数据格式错误", e);
        }
        return bean;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public String getList() {
        return list;
    }
}
