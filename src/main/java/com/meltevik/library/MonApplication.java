/*
 * Base Application that, on startup, fills the shared constants from the package name and subclass
 * hooks and installs the crash handler when logging is on. It then lets the subclass build its
 * content, and finally sets up xUtils networking, the database config and the image picker.
 * Subclasses supply the app identity, base URL, database name and version, theme color and log
 * flag through abstract methods. Process-wide state lives in static fields read through static
 * getters, so getInstance and getDaoConfig return null until onCreate reaches the steps that set
 * them.
 */
package com.meltevik.library;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;

import org.xutils.DbManager;
import org.xutils.x;
import com.bumptech.glide.Glide;
import com.meltevik.glide.imagepicker.ImagePicker;
import com.meltevik.glide.imagepicker.loader.ImageLoader;
import com.meltevik.glide.imagepicker.view.CropImageView;
import com.meltevik.ht.utils.PackageUtil;

public abstract class MonApplication extends Application {

    private Handler handler;
    //系统方法获取到的context（全局可用）
    private static Context context;
    //全局数据库配置
    private static DbManager.DaoConfig daoConfig;
    //子模块提供的标志
    private static String ukey, appId, type;
    //全局主题颜色
    private static int themeColor = 0;

    /**
     * Evaluated during construction, before any subclass field initializer or constructor body
     * runs, so a subclass's getAppLog must not rely on its own instance fields.
     */
    private boolean isPublish = MonApplication.this.getAppLog();

    public static Context getInstance(){
        return context;
    }

    public static DbManager.DaoConfig getDaoConfig(){
        return daoConfig;
    }

    @Override
    public void onCreate() {
        // Order matters here: initConstantInfo sets the static context and the constants that
        // later steps use. Also, initContentView runs before initNetOrDb, so daoConfig is still
        // null inside initContentView.
        super.onCreate();
        //初始化常数值，初始化UncaughtException，初始化NetHttp
        initConstantInfo();
        initUncaughtException();
        initContentView();
        initNetOrDb();
        //用于设置图片选择器(ImagePicker)参数
        initImagePicker();
    }

    /**
     * 初始化常数值
     * */
    private void initConstantInfo() {
        context = getApplicationContext();
        PackageInfo packageInfo = PackageUtil.getPackageInfo(context);
        String pkgName = packageInfo.packageName;
        // Keeps the last segment of the package name. For com.example.demo, APP_DIR becomes demo,
        // so the log dir is /demo/log/, the crash dir /demo/crash and the temp dir demo/temp/. A
        // name with no dot gives -1 here and keeps the whole name.
        int indexOf = pkgName.lastIndexOf(".");
        AppConstant.APP_DIR = pkgName
                .substring(indexOf + 1, pkgName.length());
        AppConstant.APP_LOG_DIR = "/" + AppConstant.APP_DIR + "/log/";
        AppConstant.DIR_CRASH = "/" + AppConstant.APP_DIR + "/crash";
        AppConstant.DIR_TEMP = AppConstant.APP_DIR + "/temp/" ;
        AppConstant.APP_LOG = isPublish;
        // Plain concatenation, so no separator is added between getUrl's result and the
        // system/logs path.
        AppConstant.URL_ADD_APPLOG = this.getUrl() + "system/logs/addAppLog.do" ;
        //子标志由各模块自行提供
        setUkey(MonApplication.this.getChildUkey());
        setAppId(MonApplication.this.getChildAppId());
        setType(MonApplication.this.getChildType());
        setThemeColor(MonApplication.this.getThemeColors());
    }

    /**
     * 初始化UncaughtException
     */
    private void initUncaughtException() {
        // isPublish holds the result of getAppLog, so the crash handler is only installed when
        // logging is on.
        if (isPublish) {
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.init(this);
        }
    }

    /*
     * @描述：初始化（网络请求、数据库）
    * @参数：void
    * @返回值：void
    */
    private void initNetOrDb() {
        //NetHttp初始化
        x.Ext.init( this );
        //设置是否输出debug
        x.Ext.setDebug(false);
        // Dao配置参数
        daoConfig = new DbManager.DaoConfig();
        // 设置程序数据库名
        daoConfig.setDbName( this.getDbName() );
        // 设置程序数据库版本
        daoConfig.setDbVersion( this.getDbVersion() );
        // 设置数据库打开的监听
        daoConfig.setAllowTransaction(true)
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                    public void onDbOpened(DbManager db) {
                        // 开启WAL
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            // Write-ahead logging is enabled each time the database opens, only on
                            // API level Honeycomb or later, alongside the allowTransaction setting
                            // above.
                            db.getDatabase().enableWriteAheadLogging();
                        }
                    }
                });
    }

    /**
     * 图片选择器的设置
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new ImageLoader() {
            @Override
            public void clearMemoryCache() {
            }
            @Override
            public void displayImage(Activity activity, String path,
                                     ImageView imageView, int width, int height) {
                String url = Uri.parse("file://" + path).toString();
                Glide.with(MonApplication.context).load(url).centerCrop().into(imageView);
            }
        });   //设置图片加载器
        // 显示拍照按钮
        imagePicker.setShowCamera(true);
        // 允许裁剪
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true); // 是否按矩形区域保存
        // At most 9 images per pick; the crop frame is 800 by 800 and the saved file is 1000 by
        // 1000.
        imagePicker.setSelectLimit(9); // 选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE); // 裁剪框的形状
        imagePicker.setFocusWidth(800); //裁剪框的宽度
        imagePicker.setFocusHeight(800); // 裁剪框的高度
        imagePicker.setOutPutX(1000); //保存文件的宽度
        imagePicker.setOutPutY(1000); //保存文件的高度
    }

    /*
     * 由子类实现的方法
    */
    protected abstract boolean getAppLog(); //根据这个来断是否输出日志

    protected abstract String getChildAppId();//子标志

    protected abstract String getChildUkey();//ukey标志

    protected abstract String getChildType();//客户端类型

    protected abstract void initContentView();//初始化内容

    protected abstract String getUrl();//网络请求的基地址

    protected abstract int getDbVersion();//数据库版本

    protected abstract String getDbName();//数据库名字

    protected abstract int  getThemeColors();//主题颜色

    //get、set
    public static String getUkey() {
        return ukey;
    }

    /**
     * These instance setters write static fields, so a value set here is shared across the process
     * and read back through the static getters.
     */
    public void setUkey(String ukey) {
        MonApplication.ukey = ukey;
    }

    public static String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        MonApplication.appId = appId;
    }

    public static String getType() {
        return type;
    }

    public void setType(String type) {
        MonApplication.type = type;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public static int getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(int color) {
        themeColor = color;
    }

}
