/*
 * Shows a screen-wide payment confirmation dialog anchored at the bottom, with confirm and cancel
 * buttons. Both buttons dismiss it, and only confirm then notifies the OnCallbackListener, which
 * receives no data.
 */
package com.meltevik.ht.dailog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meltevik.ht.utils.DensityUtil;
import com.meltevik.library.R;

/**
 * 支付信息dialog
 */
public class PaymentInfoDialog extends Dialog implements View.OnClickListener {
	private OnCallbackListener listener;

	private Context mContext;

	private TextView confirmPay;
	private TextView cancelPay;

	public PaymentInfoDialog(Context context) {
		super(context, R.style.custom_dialog);
		this.mContext = context;
		initParams();
	}

	/**
	 * Content view, bottom gravity, dialogstyle animations and full screen width are all set in
	 * the constructor, before onCreate looks up the buttons.
	 */
	private void initParams() {
		final Window window = getWindow();

		setContentView(R.layout.dialog_payment_info);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogstyle);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = DensityUtil.getScreenWidth(mContext);
		getWindow().setAttributes(lp);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		setListener();
	}

	private void setListener() {
		confirmPay.setOnClickListener(this);
		cancelPay.setOnClickListener(this);
	}

	private void initView() {

		confirmPay = (TextView) findViewById(R.id.btn_confirm_pay);
		cancelPay = (TextView) findViewById(R.id.btn_cancel_pay);
	}

	@Override
	public void onClick(View v) {
		// Confirm dismisses first and then calls onItem without a null check, so
		// setOnCallbackListener must be called before the dialog is shown.
		if (v.getId() == R.id.btn_confirm_pay) {
			dismiss();
			listener.onItem();

		} else if (v.getId() == R.id.btn_cancel_pay) {
			dismiss();
		}

	}

	public void setOnCallbackListener(OnCallbackListener listener) {
		this.listener = listener;
	}

	public interface OnCallbackListener {
		void onItem();
	}
}
