/*
 * Logs the trigger time of the next alarm clock the system knows of, or a note when none is set.
 */
package com.meltevik.support.deviceutils;

import android.app.AlarmManager;
import android.content.Context;

import com.meltevik.ht.utils.LogUtil;

/**
 * @描述：闹钟服务
 **/
public class AlarmManagerUtils {

    /*
     * @描述：记下系统中下一个闹钟的触发时间
     */
    public void alarmServer(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        AlarmManager.AlarmClockInfo next = alarmManager.getNextAlarmClock();
        // The trigger time is logged as raw wall-clock milliseconds since the epoch.
        LogUtil.i(next == null ? "no alarm clock" : "next alarm clock: " + next.getTriggerTime());
    }
}
