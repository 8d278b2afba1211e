/*
 * Binds each Task in the list passed to the constructor to a row inflated from
 * task_list_item_layout, and styles the text views once per holder. A row shows title,
 * description, priority and the status check box. Its date line is the weekday and relative day
 * that Config renders, followed by the stored time. Ticking the check box writes the new status
 * straight to the task's document in the collection named by the session email; the Task object in
 * the list is left unchanged. Tapping the row hands the task to MainActivity to open the edit
 * form. The list is held by reference, so changes to it appear only after the adapter is notified.
 */
package com.example.deokar.getsetgoapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.deokar.getsetgoapp.R;
import com.example.deokar.getsetgoapp.activity.MainActivity;
import com.example.deokar.getsetgoapp.config.Config;
import com.example.deokar.getsetgoapp.config.ThemeAndStyle;
import com.example.deokar.getsetgoapp.model.Task;
import com.example.deokar.getsetgoapp.prefManager.UserSessionManager;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Rows of the task list. A tap opens the task in the edit screen; the check box writes its status.
 */
public class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.TaskViewHolder> {
    Context context;
    ArrayList<Task> taskArrayList;
    UserSessionManager userSessionManager;
    FirebaseFirestore firebaseFirestore;

    public TaskListAdapter(Context context, ArrayList<Task> taskArrayList) {
        this.context = context;
        this.taskArrayList = taskArrayList;
        // Both are created once per adapter and shared by the listeners of every row.
        userSessionManager = new UserSessionManager(context);
        firebaseFirestore = FirebaseFirestore.getInstance();
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.task_list_item_layout, parent, false);
        return new TaskViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        // Final so that both click listeners capture this row's task. When a holder is recycled,
        // its next bind attaches new listeners that replace these.
        final Task task = taskArrayList.get(position);
        holder.taskTitleTv.setText(task.getTaskTitle());
        holder.taskDescriptionTv.setText(task.getTaskDescription());
        holder.taskDateTimeTv.setText(getDayText(task.getTaskDate()) + " " + task.getTaskTime());
        holder.taskPriorityTv.setText(task.getTaskPriority());
        // setChecked does not fire the click listener, so restoring a row's state here writes
        // nothing to Firestore.
        holder.taskStatusCheckBox.setChecked(task.getTaskStatus());

        // The new state is read from the view at click time, after the toggle. The bound Task
        // keeps its old status until the list is rebuilt from Firestore.
        holder.taskStatusCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the completed filter finds the task by this field
                firebaseFirestore.collection(userSessionManager.getUserEmailId())
                        .document(task.getTaskId())
                        .update(Config.TASK_STATUS, ((CheckBox) view).isChecked());
            }
        });
        // Goes through MainActivity's static method, which stores the task for UpdateTaskFragment
        // and adds that fragment over the list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.updateTaskFragment(task);
            }
        });
    }

    @Override
    public int getItemCount() {
        return taskArrayList.size();
    }

    // "Mon today", "Tue in 2 days"; the stored text when it is no date
    private String getDayText(String taskDate) {
        // The date is parsed with the fixed DATE_FORMAT in English, so stored text reads the same
        // whatever the device locale. A date like 05-01-2024 becomes a Date, and Config turns that
        // Date into the weekday plus relative-day text.
        try {
            return Config.formatToLocalDayAndRelativeTime(context,
                    new SimpleDateFormat(Config.DATE_FORMAT, Locale.ENGLISH).parse(taskDate));
        } catch (ParseException e) {
            return taskDate;
        }
    }

    /**
     * An inner, non-static class so its constructor can use the adapter's context when applying
     * styles.
     */
    class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView taskTitleTv, taskDescriptionTv, taskDateTimeTv, taskPriorityTv;
        CheckBox taskStatusCheckBox;

        TaskViewHolder(View itemView) {
            super(itemView);
            taskTitleTv = itemView.findViewById(R.id.task_title_tv);
            taskDescriptionTv = itemView.findViewById(R.id.task_description_tv);
            taskDateTimeTv = itemView.findViewById(R.id.task_date_time_tv);
            taskPriorityTv = itemView.findViewById(R.id.task_priority_tv);
            taskStatusCheckBox = itemView.findViewById(R.id.task_status_check_box);

            // Styles are applied once when the holder is created, not on every bind; recycled rows
            // keep them.
            ThemeAndStyle.setListPrimaryTextStyle(context, taskTitleTv);
            ThemeAndStyle.setListSecondaryTextStyle(context, taskDescriptionTv);
            ThemeAndStyle.setListTertiaryTextStyle(context, taskDateTimeTv);
            ThemeAndStyle.setListTertiaryTextStyle(context, taskPriorityTv);
        }
    }
}
