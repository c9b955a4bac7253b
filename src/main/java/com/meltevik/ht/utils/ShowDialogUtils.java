/*
 * Wraps an AlertDialog that shows the common_dialog layout, with cancel and confirm TextViews and
 * a title. Callers construct it, set listeners and then call initDialog, which creates and shows
 * the dialog and wires the buttons. setTitle has no effect until initDialog has run, because the
 * views are looked up there.
 */
package com.meltevik.ht.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.meltevik.library.R;

public class ShowDialogUtils {

    private TextView cancel, confirm;
    private TextView mTitle;
    private Context mContext;
    private AlertDialog alertDialog;
    private OnClickListener cancelLister, confirmListenr;


    public ShowDialogUtils(Context context) {
        mContext = context;
    }

    /**
     * Each call builds and shows a new dialog and overwrites the view fields. The content view is
     * set on the window only after show().
     */
    public void initDialog() {
        alertDialog = new AlertDialog.Builder(mContext).setCancelable(true)
                .create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.common_dialog);
        window.setGravity(Gravity.CENTER);
        cancel = (TextView) window.findViewById(R.id.cancel);
        confirm = (TextView) window.findViewById(R.id.confirm);
        mTitle = (TextView) window.findViewById(R.id.mTitle);
        // A listener left null falls back to one that only dismisses the dialog.
        if (cancelLister != null) {
            cancel.setOnClickListener(cancelLister);
        } else {
            cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    disMiss();
                }
            });
        }
        if (confirmListenr != null) {
            confirm.setOnClickListener(confirmListenr);
        } else {
            confirm.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    disMiss();
                }
            });
        }
    }


    public OnClickListener getCancelLister() {
        return cancelLister;
    }


    public void setCancelLister(OnClickListener cancelLister) {
        this.cancelLister = cancelLister;
    }


    public OnClickListener getConfirmListenr() {
        return confirmListenr;
    }


    /**
     * Setting the confirm listener after initDialog rebinds the button at once. setCancelLister
     * has no such step, so a cancel listener set later is not applied until the next initDialog.
     */
    public void setConfirmListenr(OnClickListener confirmListenr) {
        this.confirmListenr = confirmListenr;
        if (confirm != null) {
            confirm.setOnClickListener(confirmListenr);
        }
    }

    /**
     * Does nothing before initDialog, while no dialog exists yet.
     */
    public void disMiss() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    public void setTitle(String title) {
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }


}
