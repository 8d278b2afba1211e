package com.example.deokar.getsetgoapp.model;

/**
 * A task handed to the alarm and carried back by its notification as the extra
 * Config.TASK_DATA_SERIALIZABLE.
 */
public class TaskData extends Task {

    public TaskData(String taskId, String taskTitle, String taskDate, String taskDescription,
                    String taskPriority, String taskTime, boolean taskStatus, String taskSubTaskArray) {
        super(taskId, taskTitle, taskDate, taskDescription, taskPriority, taskTime, taskStatus, taskSubTaskArray);
    }
}
