package com.mitatia.business;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meltevik.library.CrashHandler;
import com.mitatia.business.main.loginactivity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.db.DbManagerImpl;
import org.xutils.x;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.BackOffice;

/**
 * The host's part of a run under Robolectric: the stand-in server on this machine, the address setting pointing at
 * it, starting screens as Android would, letting the main looper run until the server's answers arrived.
 */
public final class AppHost {

    private AppHost() {
    }

    private static Application application;
    private static boolean ownServer;

    /**
     * Once per test (a new Application): a stand-in server with fresh seed state that the address setting points at,
     * unless the setting is given; and the process-wide state that a real process would not carry over: xUtils' made
     * anew for this Application, and the crash handlers that earlier tests' Applications (in other sandboxes) chained.
     */
    public static synchronized String server() {
        String address = System.getProperty("business.server");
        if (application != RuntimeEnvironment.getApplication()) {
            application = RuntimeEnvironment.getApplication();
            if (Boolean.getBoolean("app.log")) {
                ShadowLog.stream = System.out;
            }
            ReflectionHelpers.setStaticField(x.Ext.class, "app", application);
            ((Map<?, ?>) ReflectionHelpers.getStaticField(DbManagerImpl.class, "DAO_MAP")).clear();
            ReflectionHelpers.setField(CrashHandler.getInstance(), "mDefaultHandler", null);
            if (ownServer || address == null || address.isEmpty()) {
                try {
                    address = BackOffice.start(0);
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
                ownServer = true;
                System.setProperty("business.server", address);
            }
        }
        return address;
    }

    /** Lets the main looper run (with the clock) while background requests come back. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    public static void settle() {
        settle(1500);
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        server();
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** Starts, as Android would, the screen that {@code from} asked for last; null when it asked for none. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(from.getApplication()).getNextStartedActivity();
        }
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return start(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs in through LoginActivity with the seed account; answers the MainActivity it opens. */
    public static Activity signIn() {
        return signIn("13800000000", "abc123");
    }

    public static Activity signIn(String phone, String password) {
        Activity login = start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_register).performClick();
        settle();
        return next(login);
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The texts of the shown views under {@code root}, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
