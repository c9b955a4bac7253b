/*
 * Runs messages on the given looper's thread and passes each one to the IHandler set through
 * setHandler, which has to be set before any message arrives.
 */
package com.meltevik.baseview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 界面消息处理：收到的消息交给设置的IHandler处理
 */
public class UIHandler extends Handler {

    private IHandler handler;

    public UIHandler(Looper looper) {
        super(looper);
    }

    public void setHandler(IHandler handler) {
        this.handler = handler;
    }

    @Override
    public void handleMessage(Message msg) {
        handler.handleMessage(msg);
    }

    public interface IHandler {
        void handleMessage(Message msg);
    }
}
