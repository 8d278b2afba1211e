/*
 * Turns an alarm broadcast into a reminder notification for one task. onReceive reads the task's
 * fields from the intent extras under the Config keys and rebuilds a TaskData from them. It then
 * puts that TaskData in an intent for MainActivity, wrapped in a PendingIntent that the
 * notification opens when tapped. On Android O and later the notification is posted through a
 * channel registered just before it. The broadcast must carry a task id, because both the
 * notification id and the request code are derived from it.
 */
package com.example.deokar.getsetgoapp.broadcastReceiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;

import com.example.deokar.getsetgoapp.R;
import com.example.deokar.getsetgoapp.activity.MainActivity;
import com.example.deokar.getsetgoapp.config.Config;
import com.example.deokar.getsetgoapp.model.TaskData;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * setColor on Notification.Builder needs Lollipop, hence the annotation; the channel calls
     * below are also guarded by a run-time check for Android O.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceive(Context context, Intent intent) {

        //getting data from intent
        Bundle bundle = intent.getExtras();
        String taskId = bundle.getString(Config.TASK_ID);
        String taskTitle = bundle.getString(Config.TASK_TITLE);
        String taskDate = bundle.getString(Config.TASK_DATE);
        String taskDescription = bundle.getString(Config.TASK_DESCRIPTION);
        String taskPriority = bundle.getString(Config.TASK_PRIORITY);
        String taskTime = bundle.getString(Config.TASK_TIME);
        // getBoolean gives false when the status extra is absent, while the getString calls above
        // give null.
        boolean taskStatus = bundle.getBoolean(Config.TASK_STATUS);
        String taskSubTaskArray = bundle.getString(Config.TASK_SUB_TASK_ARRAY);

        //notification id: one per task, so reminders due together all show
        int notificationId = taskId.hashCode();
        //defining alarm notification builder
        Notification.Builder builder = new Notification.Builder(context);


        TaskData taskData = new TaskData(
                taskId,
                taskTitle,
                taskDate,
                taskDescription,
                taskPriority,
                taskTime,
                taskStatus,
                taskSubTaskArray);

        //launching app intent when clicked
        Intent launchAppIntent = new Intent(context, MainActivity.class);
        launchAppIntent.putExtra(Config.TASK_DATA_SERIALIZABLE, taskData);
        // CLEAR_TOP closes any activities above an existing MainActivity in the task, so the
        // reminder does not stack another screen on top; FLAG_UPDATE_CURRENT below replaces the
        // extras of a PendingIntent already held for the same request code, so a re-fired reminder
        // carries the latest task data.
        launchAppIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The task id as request code gives each task's notification its own PendingIntent, so
        // each reminder opens its own task.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, taskId.hashCode(),
                launchAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // BigTextStyle shows the task time when the notification is expanded, and the description
        // while it is collapsed; autoCancel removes the notification once it is tapped.
        builder.setContentTitle(taskTitle)
                .setStyle(new Notification.BigTextStyle().bigText(taskTime))
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentText(taskDescription)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(context, R.color.colorAccent))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android O a notification with no registered channel is not shown. Creating the
        // channel again on a later alarm leaves the existing channel unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(Config.NOTIFICATION_CHANNEL_ID,
                    Config.NOTIFICATION_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT);

            builder.setChannelId(Config.NOTIFICATION_CHANNEL_ID);
            notificationManager.createNotificationChannel(channel);
        }
        // A task's later reminder replaces its own earlier notification.
        notificationManager.notify(notificationId, builder.build());
    }
}
