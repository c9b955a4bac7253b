/*
 * Builds the current user from the id and key saved in preferences. An empty saved id counts as
 * logged out, while a missing key becomes empty text.
 */
package com.meltevik.ht.UserInfoProvider;

import android.content.Context;

import com.meltevik.ht.utils.SharePrefUtil;
import com.meltevik.ht.utils.StringUtil;

/**
 * 从登录时保存的信息中取当前用户
 */
public class LoginUserProvider {

    /**
     * 未登录时返回null
     */
    public static UserInfo getUser(Context context) {
        String fid = SharePrefUtil.getString(context, "loging_fid", "");
        if (StringUtil.isEmpty(fid)) {
            return null;
        }
        return new UserInfo(fid, SharePrefUtil.getString(context, "loging_ukey", ""));
    }
}
