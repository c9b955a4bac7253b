package com.meltevik.library;

import android.app.Application;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * 网络请求、数据库工具（xUtils）的统一入口
 */
public class UtilControl {

    public static DbManager getDb(DbManager.DaoConfig daoConfig) {
        return x.getDb(daoConfig);
    }

    public static class Ext {

        public static void init(Application app) {
            x.Ext.init(app);
        }

        public static void setDebug(boolean debug) {
            x.Ext.setDebug(debug);
        }
    }
}
