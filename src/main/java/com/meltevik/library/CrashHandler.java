/*
 * Process-wide handler for uncaught exceptions, kept as one eager instance. init records the
 * default handler already installed and puts itself in its place. On a crash it turns the stack
 * trace into text, writes it to a time-stamped file, and posts it with app id, ukey and type
 * through RequestTool. It then passes the same thread and exception on to the recorded handler.
 * init must run first, since saveLog reads mContext.
 */
package com.meltevik.library;

import android.content.Context;

import com.meltevik.ht.utils.LogUtil;

import org.xutils.common.Callback;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 未捕获异常处理：把异常堆栈写入 files目录 + AppConstant.DIR_CRASH 下的文件并提交到服务器，
 * 再交给原来的默认处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final CrashHandler instance = new CrashHandler();

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;//原来的默认处理器

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Kept so that saveLog can find the files directory.
        mContext = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // 重复初始化时不把自己当作原来的处理器
        if (current != this) {
            mDefaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        // printStackTrace into a StringWriter gives the whole trace, causes included, as one
        // string, used for both the file and the fLog field.
        ex.printStackTrace(new PrintWriter(writer));
        String log = writer.toString();
        saveLog(log);
        Map<String, Object> map = new HashMap<>();
        map.put("appId", MonApplication.getAppId());
        map.put("ukey", MonApplication.getUkey());
        map.put("type", MonApplication.getType());
        map.put("fLog", log);
        // Every outcome of the upload is ignored, so a failed post changes nothing about the
        // handling that follows.
        RequestTool.Post(AppConstant.URL_ADD_APPLOG, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
        // Null when no default handler existed at init; the crash is then only logged and posted
        // here.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveLog(String log) {
        File dir = new File(mContext.getFilesDir(), AppConstant.DIR_CRASH);
        // The name has one-second resolution, so two crashes in the same second share a file and
        // the later write replaces the earlier one.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        try {
            dir.mkdirs();
            FileWriter out = new FileWriter(new File(dir, "crash-" + time + ".log"));
            out.write(log);
            out.close();
        } catch (Exception e) {
            // Failures are only logged, never rethrown, so the upload and the chained handler
            // still run.
            LogUtil.getInstance().printException(e);
        }
    }
}
