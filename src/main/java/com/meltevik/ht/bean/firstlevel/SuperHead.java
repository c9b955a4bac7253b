/*
 * The base of the parsed beans, sharing jsonKey so that each of them reads keys in the same
 * lenient way.
 */
package com.meltevik.ht.bean.firstlevel;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * 所有解析Bean的父类
 */
public class SuperHead implements Serializable {

    /**
     * 取json对象中key对应的值：基本类型返回其文本（不带引号），对象或数组返回其json文本，
     * 不存在或为null时返回""
     */
    public String jsonKey(String key, JsonObject obj) {
        JsonElement element = obj.get(key);
        if (element == null || element.isJsonNull()) {
            return "";
        }
        // For example, 1 gives "1", "ok" gives ok without quotes, and {"a":1} gives its JSON text.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }
}
