/*
 * Holds shared permission request codes, intent keys, JSON field names, paging values and network
 * request-type codes. It also holds mutable static paths and flags that the application class
 * overwrites at startup from its package name and subclass hooks.
 */
package com.meltevik.library;

public class AppConstant {

    /**
     * Permission request codes run from 0 to 8 with no repeats, so a permission result can be
     * matched to the request that caused it.
     */
    public static final int CODE_RECORD_AUDIO = 0;
    public static final int CODE_GET_ACCOUNTS = 1;
    public static final int CODE_READ_PHONE_STATE = 2;
    public static final int CODE_CAMERA = 3;
    public static final int CODE_ACCESS_COARSE_LOCATION = 4;
    public static final int CODE_WRITE_EXTERNAL_STORAGE = 5;
    public static final int CODE_BODY_SENSORS = 6;
    public static final int CODE_READ_SMS = 7;
    public static final int CODE_WRITE_SETTINGS = 8;

    public static final int CODE_MULTI_PERMISSION = 100;

    public static final String APP_DIRECT_EXIT = "direct_exit_app";
    public static final String APP_EXIT_TO_LOGIN = "exit_to_login_app";

    public static final String DISPLAY_FRAGMENT_TAG = "display_fragment";
    public static final String DISPLAY_FRAGMENT_MODILAR = "display_context";

    public static final String APP_LOGIN_PASSWORD = "loging_password";//登录密码
    public static final String APP_JSON_APPID = "appId";//json用的appId
    public static final String APP_JSON_UKEY = "ukey";//json用的ukey
    public static final String APP_JSON_PAGENO = "pageNo";//json用的pageNo
    public static final String APP_JSON_PAGESIZE = "pageSize";//json用的pageSize

    /**
     * These two markers tell a first-page load from a load-more; the numbers matter only in that
     * they differ.
     */
    public static final int APP_LOAD_FIRST_PAGE = 2082;//第一页加载
    public static final int APP_LOAD_MORE_PAGE = 1296;//加载更多

    public static final int APP_PAGESIZE_NUMBER = 10;//每页条数

    //图片选择用的请求码
    public static final int CHOOSE_PICTURE = 0X2001;

    public static final int BASE_NETWORK_UPLOAD = 0X0101;//用于上传的网络请求
    public static final int BASE_NETWORK_DOWNLOAD = 0X0102;//用于下载的网络请求
    public static final int BASE_NETWORK_GET = 0X0103;//用于获取的单个网络请求
    public static final int BASE_NETWORK_POST = 0X0104;//用于提交的单个网络请求请求

    public static final int BASE_NETWORK_UPLOAD_GP = 0X1001;//用于上传的网络请求
    public static final int BASE_NETWORK_UPLOAD_POST = 0X1002;//用于上传提交的网络请求

    //用于通用的特殊请求，提交，加载
    public static final int BASE_SPECIAL_TYPE_SUBMIT = 0X0106 ;
    public static final int BASE_SPECIAL_TYPE_LOADING = 0X0107;

    /**
     * These are not final because the application's startup reassigns APP_LOG, APP_DIR, the three
     * directory fields and URL_ADD_APPLOG; BASE_PATH and CURRENT_MODEL are not touched there.
     */
    public static boolean APP_LOG = false;
    public static String APP_DIR = "";
    /**
     * Built from APP_DIR only once, when the class loads, so a later change to APP_DIR does not
     * reach it. That is why startup rebuilds this field, DIR_CRASH and DIR_TEMP after it sets
     * APP_DIR.
     */
    public static String APP_LOG_DIR = "/" + APP_DIR + "/log/";
    public static String DIR_CRASH = "/" + APP_DIR + "/crash";
    public static String URL_ADD_APPLOG = "system/logs/addAppLog.do" ;
    public static String DIR_TEMP = APP_DIR + "/temp" ;
    public static String BASE_PATH = "/data/data/com.petchina.pets/files" ;
    public static String CURRENT_MODEL;
}
