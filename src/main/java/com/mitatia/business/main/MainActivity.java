/*
 * Builds the home screen: a bottom bar of tabs whose order and content come from superName, each
 * tab backed by one fragment. All fragments are added once to fl_container and switched by
 * show/hide, with currIndex holding the selected tab. Footer items carry the tag TAG_HOME plus
 * their index, which widgetClick reads to switch tabs. The screen also binds the push alias from
 * the saved fid, forwards OK results for the awarding request to the application's handler, and
 * exits only on a second Back press within two seconds.
 */
package com.mitatia.business.main;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.meltevik.baseview.BaseActivity;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.overall.ExitApplication;
import com.meltevik.ht.utils.DensityUtil;
import com.meltevik.ht.utils.LogUtil;
import com.meltevik.ht.utils.SharePrefUtil;
import com.meltevik.ht.utils.StringUtil;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import com.mitatia.business.R;
import com.mitatia.business.base.Constants;
import com.mitatia.business.base.MApplication;
import com.mitatia.business.main.bean.FooterItem;
import com.mitatia.business.mitatia.c_bespeak.fragment.BespeakManagerFragment;
import com.mitatia.business.mitatia.c_mine.fragment.MineManagerFragment;
import com.mitatia.business.mitatia.c_order.fragment.OrderManagerFragment;
import com.mitatia.business.mitatia.c_prize.fragment.PrizeManagerFragment;

/**
 * 说明：首页
 */
public class MainActivity extends BaseActivity {
    /**
     * Index of the selected tab in superName, fragmentArr and footerArr; starts at the first tab.
     */
    private int currIndex = 0;
    private ExitApplication exitApplication;
    /**
     * Static reference set when the layout is requested and cleared in onDestroy.
     */
    private static MainActivity instance;

    /**
     * 首页TAG
     **/
    private static final String TAG_HOME = "tag_home_";
    /**
     * 首页 —— 底部导航控件
     **/
    private LinearLayout ll_bottom;
    /**
     * The order here fixes each tab's index. Each name must match a branch in initFooterArr to get
     * a fragment and icons.
     */
    private String[] superName = new String[]{"兑奖", "订货", "个人中心"};
    private FooterItem[] footerArr;
    private ImageView[] imageArr;
    private TextView[] textArr;

    /**
     * Fragment管理器
     */
    private Fragment[] fragmentArr;
    /**
     * 双击退出
     **/
    private long lastBackPressTime = 0;

    @Override
    protected int getLayoutId() {
        exitApplication = ExitApplication.getInstance();
        exitApplication.finishActivityForLength(exitApplication.getLength());
        exitApplication.addActivity(this);
        instance = this;
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Must run first: initData, initFooter and setFooter all index footerArr and fragmentArr,
        // which are created here.
        initFooterArr();
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
    }

    @Override
    protected void initData() {
        String fid = SharePrefUtil.getString(this, "loging_fid", "");
        if (StringUtil.isNotEmpty(fid)) {
            try {
                JPushInterface.getUdid(this);
                // The alias id is the fid parsed as an int; a non-numeric fid throws
                // NumberFormatException, which is logged, and the rest of setup continues.
                JPushInterface.setAlias(this, Integer.parseInt(fid), fid);
            } catch (Exception e) {
                LogUtil.getInstance().printException(e);
            }
        }
        if (fragmentArr != null) {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            // Fragments already in the container, such as ones kept by the fragment manager, are
            // removed so they do not sit beside the newly created instances.
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                if (restored.getId() == R.id.fl_container) {
                    trans.remove(restored);
                }
            }
            for (int i = 0; i < fragmentArr.length; i++) {
                trans.add(R.id.fl_container, fragmentArr[i]);
            }
            trans.commit();
        }
        // Builds the footer, shows only the current fragment, then applies the selected colors;
        // setFooter overrides the colors initFooter just set.
        initFooter(currIndex);
        mShowFragment(currIndex);
        setFooter(currIndex);
    }

    /**
     * 显示主界面 —— 要显示的界面索引
     */
    public void mShowFragment(final int index) {
        // Shows the fragment at index and hides every other one in one transaction; an index
        // outside the array hides them all.
        if (fragmentArr != null) {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < fragmentArr.length; i++) {
                if (i == index) {
                    trans.show(fragmentArr[i]);
                } else {
                    trans.hide(fragmentArr[i]);
                }
            }
            trans.commit();
        }
    }

    private void initFooter(int index) {
        ll_bottom.removeAllViews();
        imageArr = new ImageView[superName.length];
        textArr = new TextView[superName.length];
        for (int i = 0; i < superName.length; i++) {
            View item = getLayoutInflater().inflate(R.layout.footer_item, null);
            // Width 0 with weight 1 gives every tab an equal share of the bar. The margins below
            // change the same params object, so they still take effect.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            item.setLayoutParams(lp);
            lp.topMargin = DensityUtil.dip2px(this, 9);
            lp.bottomMargin = DensityUtil.dip2px(this, 9);
            imageArr[i] = (ImageView) item.findViewById(R.id.iv_image);
            textArr[i] = (TextView) item.findViewById(R.id.tv_name);
            if (i == index) {
                imageArr[i].setImageResource(footerArr[i].getResSelectId());
                textArr[i].setTextColor(getResources().getColor(R.color.title_sel));
            } else {
                imageArr[i].setImageResource(footerArr[i].getResId());
                textArr[i].setTextColor(getResources().getColor(R.color.title_text));
            }
            textArr[i].setText(footerArr[i].getName());
            item.setOnClickListener(this);
            // The tag is the only link back to the tab index; widgetClick parses it.
            item.setTag(TAG_HOME + i);
            ll_bottom.addView(item);
        }
    }

    /**
     * Maps each name to its fragment, label and normal/selected icons. A name with no matching
     * branch leaves a null fragment and an empty FooterItem at that index.
     */
    public void initFooterArr() {
        int superNameSize = superName.length;
        footerArr = new FooterItem[superNameSize];
        fragmentArr = new Fragment[superNameSize];
        for (int i = 0; i < superNameSize; i++) {
            FooterItem item = new FooterItem();
            if (superName[i].equals("预约")) {
                fragmentArr[i] = new BespeakManagerFragment();
                item.setName("预约");
                item.setResId(R.mipmap.order_qa);
                item.setResSelectId(R.mipmap.order_qa_sel);
            } else if (superName[i].equals("兑奖")) {
                fragmentArr[i] = new PrizeManagerFragment();
                item.setName("兑奖");
                item.setResId(R.mipmap.redeem_forum);
                item.setResSelectId(R.mipmap.redeem_forum_sel);
            } else if (superName[i].equals("订货")) {
                fragmentArr[i] = new OrderManagerFragment();
                item.setName("订货");
                item.setResId(R.mipmap.indent_store);
                item.setResSelectId(R.mipmap.indent_store_sel);
            } else if (superName[i].equals("个人中心")) {
                fragmentArr[i] = new MineManagerFragment();
                item.setName("个人中心");
                item.setResId(R.mipmap.user_mine);
                item.setResSelectId(R.mipmap.user_mine_sel);
            }
            footerArr[i] = item;
        }
    }

    /**
     * Marks the tab at index as selected (selected icon, login-background color) and resets the
     * others to normal.
     */
    public void setFooter(int index) {
        for (int i = 0; i < footerArr.length; i++) {
            if (i == index) {
                imageArr[i].setImageResource(footerArr[i].getResSelectId());
                textArr[i].setTextColor(getResources().getColor(R.color.color_login_background));
            } else {
                imageArr[i].setImageResource(footerArr[i].getResId());
                textArr[i].setTextColor(getResources().getColor(R.color.title_text));
            }
        }
    }

    @Override
    protected void widgetClick(View v) throws BizException {
        super.widgetClick(v);
        String tag = v.getTag().toString();
        // Only footer items carry TAG_HOME. The digit test works for tags "tag_home_0" to
        // "tag_home_2", since each contains only its own digit. Clicking the current tab changes
        // nothing.
        if (tag.contains(TAG_HOME)) {
            if (tag.contains("0")) {
                if (currIndex != 0) {
                    currIndex = 0;
                    // 显示某个界面
                    mShowFragment(currIndex);
                    setFooter(currIndex);
                }
            } else if (tag.contains("1")) {
                if (currIndex != 1) {
                    currIndex = 1;
                    // 显示某个界面
                    mShowFragment(currIndex);
                    setFooter(currIndex);
                }
            } else if (tag.contains("2")) {
                if (currIndex != 2) {
                    currIndex = 2;
                    // 显示某个界面
                    mShowFragment(currIndex);
                    setFooter(currIndex);
                }
            } else if (tag.contains("3")) {
                if (currIndex != 3) {
                    currIndex = 3;
                    // 显示某个界面
                    mShowFragment(currIndex);
                    setFooter(currIndex);
                }
            } else if (tag.contains("4")) {
                if (currIndex != 4) {
                    currIndex = 4;
                    // 显示某个界面
                    mShowFragment(currIndex);
                    setFooter(currIndex);
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("requestCode===" + requestCode + ",,resultCode==" + resultCode);
        // Only OK results are handled. Null data is replaced with an empty Intent so the receiving
        // handler always gets a non-null obj.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                data = new Intent();
            }
            // Awarding results are not handled here but posted to the application's shared
            // handler, keeping the same code as what.
            if (requestCode == Constants.APP_AWARDING_CODE) {
                Message message = ((MApplication) getApplication()).getHandler().obtainMessage();
                message.obj = data;
                message.what = Constants.APP_AWARDING_CODE;
                ((MApplication) getApplication()).getHandler().sendMessage(message);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a first press at t = 0 shows the toast and stores the time. A second press at
        // 1500 ms finishes every registered activity, while one at 2500 ms only shows the toast
        // again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            showToast(getString(R.string.user_sign_out));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            exitApplication.finishAllActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }
}
