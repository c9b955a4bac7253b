/*
 * Shows an about and service-terms page in a WebView under a title bar with a back arrow.
 * getLayoutId registers the activity with the shared ExitApplication before returning the layout.
 * Both the back arrow and onDestroy then call finishActivity on that same object. initView must
 * run before initData and setListener, because those two use the views it looks up.
 */
package com.mitatia.business.mitatia.c_mine.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltevik.baseview.BaseActivity;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.overall.ExitApplication;
import com.meltevik.library.RequestTool;
import com.mitatia.business.R;

/**
 * 关于也服务条款界面
 */

public class AboutUsServiceActivity extends BaseActivity {
    private WebView webViewSrevice;
    private ImageView baseBack;
    private TextView baseTitle;
    private ExitApplication exitApplication;

    @Override
    protected int getLayoutId() {
        exitApplication = ExitApplication.getInstance();
        exitApplication.addActivity(this);
        return R.layout.about_us_service_activity;
    }

    @Override
    protected void initView() {
        // The included title bar takes the app's title background colour before its child views
        // are found.
        $(R.id.about_us_il).setBackgroundResource(R.color.loging_selecter_backgroutd_color);
        webViewSrevice = (WebView) $(R.id.wv_about_service);
        baseBack = (ImageView) $(R.id.iv_base_back);
        baseTitle = (TextView) $(R.id.tv_base_title);

    }

    @Override
    protected void setListener() throws BizException {
        super.setListener();
        baseBack.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) throws BizException {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.iv_base_back:
                exitApplication.finishActivity(this);
                break;
        }
    }

    @Override
    protected void initData() {
        baseBack.setImageDrawable(getResources().getDrawable(R.mipmap.regist_back));
        baseTitle.setText(getString(R.string.main_about_us));

        //设置WebView属性，能够执行Javascript脚本
        webViewSrevice.getSettings().setJavaScriptEnabled(true);
        // Sets the charset the WebView assumes for pages that do not declare their own.
        webViewSrevice.getSettings().setDefaultTextEncodingName("UTF-8");
        //加载需要显示的网页
        webViewSrevice.loadUrl(RequestTool.address("http://192.168.13.116:8080/business/feedback.html"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calling finishActivity here as well covers exits that do not go through the back arrow,
        // such as the system back key.
        exitApplication.finishActivity(this);
    }
}
