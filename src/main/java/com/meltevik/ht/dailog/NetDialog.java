/*
 * Shows a centered loading dialog that cannot be cancelled, dims the screen behind it by half and
 * plays the loading icon's frame animation. The layout is inflated in onCreate, and the animation
 * is started from onWindowFocusChanged, once the window exists.
 */
package com.meltevik.ht.dailog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.meltevik.library.R;

public class NetDialog extends Dialog {

	private RotateAnimation refreshingAnimation;

	private Context mContext;

	private View view;

	public NetDialog(Context context) {
		super(context, R.style.custom_dialog);
		this.mContext = context;
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		view = View.inflate(mContext, R.layout.layout_loading, null);
		setContentView(view);
		// The back key cannot cancel it, so the owner must dismiss it in code.
		this.setCancelable(false);

		Window window = getWindow();
		window.getAttributes().gravity = Gravity.CENTER;
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);
	}

	@SuppressLint("NewApi")
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on every focus change, whether focus is gained or lost, and calls start each time.
		// The cast requires the icon's background in layout_loading to be an AnimationDrawable.
		ImageView imageView = (ImageView) view.findViewById(R.id.loading_icon);

		AnimationDrawable spinner = (AnimationDrawable) imageView
				.getBackground();
		spinner.start();

	}

}
