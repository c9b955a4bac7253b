/*
 * Builds a loading dialog whose icon spins with a rotation animation and whose tip text can be
 * changed before or while it is showing. The constructor inflates the layout and starts the spin.
 * Each show variant sets the text and restarts the spin, and cancel clears it. A cancelled dialog
 * shown again through show(int) or show(String) therefore spins once more.
 */
package com.meltevik.ht.dailog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltevik.library.R;

public class LoadingDialog extends Dialog {

    private RotateAnimation refreshingAnimation;
    private ImageView iv;
    private TextView tv;

    @SuppressLint("NewApi")
    public LoadingDialog(Context context) {
        super(context, R.style.alertdialogTheme);

        View view = View.inflate(context, R.layout.layout_loading, null);
        setContentView(view);

        refreshingAnimation = (RotateAnimation) AnimationUtils
                .loadAnimation(context, R.anim.rotating);
        // A linear interpolator keeps the rotation at a constant speed instead of easing in and
        // out.
        LinearInterpolator lir = new LinearInterpolator();
        refreshingAnimation.setInterpolator(lir);

        iv = (ImageView) view.findViewById(R.id.loading_icon);
        tv = (TextView) view.findViewById(R.id.loading_tip);

        iv.setBackgroundResource(R.mipmap.refreshing);
        iv.startAnimation(refreshingAnimation);
    }

    /**
     * 设置文本
     *
     * @param message
     */
    public void setText(String message) {
        if (tv != null) {
            tv.setText(message);
            tv.invalidate();
        }
    }

    /**
     * 设置文本
     *
     * @param resId
     */
    public void setText(int resId) {
        if (tv != null) {
            tv.setText(resId);
            tv.invalidate();
        }
    }

    /**
     * 显示文本
     *
     * @param resId
     */
    public void show(int resId) {
        setText(resId);
        // The animation is restarted here because cancel clears it from the icon.
        iv.startAnimation(refreshingAnimation);
        this.show();
    }

    /**
     * 显示文本
     *
     * @param message
     */
    public void show(final String message) {
        setText(message);
        iv.startAnimation(refreshingAnimation);
        this.show();
    }

    /**
     * 取消对话框，停止加载动画
     */
    @Override
    public void cancel() {
        // The animation is cleared after the base cancel, and then the dialog is dismissed. A
        // plain show() afterwards would display a still icon, because only the show overloads
        // restart it.
        super.cancel();
        iv.clearAnimation();
        this.dismiss();
    }

}
