/*
 * An immutable pair of user id and login key, as read by LoginUserProvider.
 */
package com.meltevik.ht.UserInfoProvider;

/**
 * 当前登录用户的标识
 */
public class UserInfo {

    private final String id;//用户ID
    private final String key;//登录标识ukey

    public UserInfo(String id, String key) {
        this.id = id;
        this.key = key;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }
}
