/*
 * Shows the register/login choice screen, with the logo animation looping while it is open. Two
 * animations restart each other from their end callbacks, so they alternate until the activity
 * goes away. The two buttons open RegisterActivity or LoginActivity through startIntent. The
 * activity registers with ExitApplication when its layout is requested and removes itself in
 * onDestroy.
 */
package com.mitatia.business.main;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.meltevik.baseview.BaseActivity;
import com.meltevik.ht.overall.ExitApplication;
import com.meltevik.ht.utils.LogUtil;
import com.meltevik.ht.utils.statusbar.StatusUtils;
import com.mitatia.business.R;
import com.mitatia.business.main.loginactivity.LoginActivity;
import com.mitatia.business.main.loginactivity.RegisterActivity;

/**
 * 说明：用户注册与登录界面
 */
public class SplashActivity extends BaseActivity {

    private Button loginB;
    private Button registerB;
    private ExitApplication exitApplication;
    private ImageView imageView;

    @Override
    protected void setStatusBar() {
        StatusUtils.setWindowStatusBarColor(this, R.color.result_view_transparent);
    }

    @Override
    protected int getLayoutId() {
        exitApplication = ExitApplication.getInstance();
        exitApplication.addActivity(this);
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        imageView = (ImageView) findViewById(R.id.imgView);
        registerB = (Button) findViewById(R.id.btn_register);
        loginB = (Button) findViewById(R.id.btn_login);
    }


    @Override
    protected void initData() {
        // Loads both animations and links them so the logo plays start, then end, then start
        // again, without stopping.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                final Animation anStart = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.splash_animtion_start);
                final Animation anEnd = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.splash_animtion_end);
                imageView.startAnimation(anStart);
                // The start animation's end callback launches the end animation; the mirror
                // listener below closes the loop.
                anStart.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }


                    @Override
                    public void onAnimationEnd(Animation animation) {
                        imageView.startAnimation(anEnd);
                    }


                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }


                });
                anEnd.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }


                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Restarting anStart here is what keeps the cycle going; removing either
                        // restart stops the loop after one pass.
                        imageView.startAnimation(anStart);
                    }


                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            } catch (Exception e) {
                    LogUtil.getInstance().printException(e);
                }
            }
        }).start();

    }

    @Override
    protected void setListener() {
        // This activity is the click listener for both buttons; the choice is made by view id in
        // widgetClick.
        registerB.setOnClickListener(this);
        loginB.setOnClickListener(this);
    }

    @Override
    public void startIntent(Context context,Class<?> cls) {
        super.startIntent(context, cls);
    }

    @Override
    protected void widgetClick(View v) {
        // Any other view id falls through to default and does nothing.
        switch (v.getId()) {
            //注册
            case R.id.btn_register:
                startIntent(this, RegisterActivity.class);
                break;
            //登录
            case R.id.btn_login:
                startIntent(this, LoginActivity.class);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from ExitApplication's list, matching the addActivity call made
        // when the layout was requested.
        exitApplication.finishActivity(this);
    }

}
