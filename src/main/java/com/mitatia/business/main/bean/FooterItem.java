/*
 * Plain mutable bean: setters store values as given, and unset fields stay null or 0.
 */
package com.mitatia.business.main.bean;

/**
 * 首页底部导航项：名称、未选中图标、选中图标
 */
public class FooterItem {
    private String name;
    private int resId;
    private int resSelectId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getResSelectId() {
        return resSelectId;
    }

    public void setResSelectId(int resSelectId) {
        this.resSelectId = resSelectId;
    }
}
