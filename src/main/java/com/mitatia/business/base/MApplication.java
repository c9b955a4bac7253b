/*
 * Configures the shared parent application for this app. It starts JPush when the parent asks for
 * initialisation, and otherwise answers the parent's hook methods with this app's id, stored user
 * key, type name, theme colour, database settings, log switch and server base address.
 */
package com.mitatia.business.base;

import cn.jpush.android.api.JPushInterface;

import com.meltevik.ht.utils.SharePrefUtil;
import com.meltevik.library.MonApplication;
import com.mitatia.business.R;

/**
 * app的全局application 对象
 */
public class MApplication extends MonApplication {

    @Override
    protected void initContentView() {
        // Set debug switch.
        JPushInterface.setDebugMode(false);
        // Initialize JPush
        JPushInterface.init(this);
    }

    @Override
    protected String getChildAppId() {
        return getString(R.string.app_appid);
    }

    @Override
    protected String getChildUkey() {
        // Reads the same loging_ukey preference that DefinedReceiver sends with its requests; an
        // empty string comes back when no key is stored.
        return SharePrefUtil.getString(MApplication.getInstance(), "loging_ukey", "");
    }

    @Override
    protected String getChildType() {
        return "business";
    }

    @Override
    protected int getThemeColors() {
        return R.color.loging_selecter_backgroutd_color;
    }


    @Override
    protected int getDbVersion() {
        return Constants.DBVERSION;
    }

    @Override
    protected String getDbName() {
        return Constants.DB_NAME;
    }


    @Override
    protected boolean getAppLog() {
        return true;
    }


    @Override
    protected String getUrl() {
        return Constants.URL;
    }

}
