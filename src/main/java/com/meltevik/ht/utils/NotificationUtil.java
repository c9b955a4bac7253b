/*
 * Posts a status-bar notification in one static call. When an Intent is given, it gets extras and
 * is wrapped in a PendingIntent that opens an Activity. The notification is built with
 * NotificationCompat. Several public Notification fields are then overwritten before
 * NotificationManager.notify posts it under notifyId.
 */
package com.meltevik.ht.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.meltevik.library.R;
import android.support.v4.app.NotificationCompat;

public class NotificationUtil {
	
	/**
	 * 状态栏通知
	 * @param mContext 上下文
	 * @param intent 跳转界面
	 * @param title 通知标题
	 * @param content 通知内容
	 * @param notifyId 通知消息ID
	 * @param notifyType 跳转类型标识
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void addNotification(Context mContext, Intent intent, String title, String content, int notifyId, int notifyType){
		NotificationManager notificationManager=(NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent mPendingIntent = null;
		// With a null intent, mPendingIntent stays null, so tapping the notification opens
		// nothing.
		if(null!=intent){
			Bundle bundle=new Bundle();
			bundle.putBoolean("notification", true);
			bundle.putInt("display_fragment", notifyType);
			bundle.putInt("display_context",notifyId);
			intent.putExtras(bundle);
			// A unique action on each call keeps intents from matching each other. With request
			// code 0 and FLAG_UPDATE_CURRENT, matching intents would share one PendingIntent and
			// have their extras replaced.
			intent.setAction(String.valueOf(System.currentTimeMillis()));
			mPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		  NotificationCompat.Builder mBuilder =
                  new NotificationCompat.Builder(mContext);
          mBuilder.setSmallIcon(R.mipmap.ic_launcher)
          .setContentTitle(title)
          .setContentText(content)
          .setContentIntent(mPendingIntent);
          Notification notification = mBuilder.build();
          notification.icon = R.mipmap.ic_launcher; //通知图标
          notification.tickerText = title; //状态栏提示内容
          notification.defaults = Notification.DEFAULT_ALL; //默认声音，灯光，震动
          notification.flags = Notification.FLAG_AUTO_CANCEL; //通知被点击便删除
          notification.number = 0; //数字提醒字段，0为不显示
          // Posting again with the same notifyId replaces the earlier notification rather than
          // adding a second one.
          notificationManager.notify(notifyId, notification);
	}

}
