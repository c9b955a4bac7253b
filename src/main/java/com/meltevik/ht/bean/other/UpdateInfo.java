/*
 * A version check result read from JSON by field name, so the keys must match the underscored
 * fields; it has getters only and no setters.
 */
package com.meltevik.ht.bean.other;

/**
 * @描述：版本更新信息（Gson 解析），status 为 0 表示无更新
 **/
public class UpdateInfo {

    private int status;
    private String update_url;
    private String update_content;

    public int getStatus() {
        return status;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public String getUpdate_content() {
        return update_content;
    }
}
