package com.example.deokar.getsetgoapp.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.example.deokar.getsetgoapp.broadcastReceiver.AlarmReceiver;
import com.example.deokar.getsetgoapp.config.Config;
import com.example.deokar.getsetgoapp.model.TaskData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Schedules a task's reminder: an alarm at its date and time that broadcasts the task to
 * AlarmReceiver. One alarm per task, so saving a task again replaces its alarm.
 */
public class AlarmManagerHelper {
    Context context;

    public AlarmManagerHelper(Context context) {
        this.context = context;
    }

    public void setAlarm(TaskData taskData) {
        SimpleDateFormat format = new SimpleDateFormat(Config.DATE_FORMAT + " " + Config.TIME_FORMAT, Locale.ENGLISH);
        long alarmTime;
        try {
            alarmTime = format.parse(taskData.getTaskDate() + " " + taskData.getTaskTime()).getTime();
        } catch (ParseException e) {
            // no time picked: the task is saved without a reminder
            Log.d("AlarmManagerHelper", "setAlarm: " + e.getMessage());
            return;
        }

        // the extras go under the keys AlarmReceiver reads
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra(Config.TASK_ID, taskData.getTaskId());
        intent.putExtra(Config.TASK_TITLE, taskData.getTaskTitle());
        intent.putExtra(Config.TASK_DATE, taskData.getTaskDate());
        intent.putExtra(Config.TASK_DESCRIPTION, taskData.getTaskDescription());
        intent.putExtra(Config.TASK_PRIORITY, taskData.getTaskPriority());
        intent.putExtra(Config.TASK_TIME, taskData.getTaskTime());
        intent.putExtra(Config.TASK_STATUS, taskData.getTaskStatus());
        intent.putExtra(Config.TASK_SUB_TASK_ARRAY, taskData.getTaskSubTaskArray());

        // the task id as request code gives each task its own alarm
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, taskData.getTaskId().hashCode(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
    }
}
