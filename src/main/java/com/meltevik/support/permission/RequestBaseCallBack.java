/*
 * Single-method listener with no arguments or result, separate from
 * PermissionCompat.RequestCallBack.
 */
package com.meltevik.support.permission;

/**
 * @描述：所请求的权限全部授予后的回调
 **/
public interface RequestBaseCallBack {

    void requsetBaseBack();
}
