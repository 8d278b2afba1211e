/*
 * Holds one task's fields. All are set in the constructor and only read through getters, since no
 * setters exist. Date and time stay as their stored text, so callers parse them where needed.
 * Being Serializable lets a task travel as an Intent extra, which TaskData relies on.
 */
package com.example.deokar.getsetgoapp.model;

import java.io.Serializable;

/**
 * One task as read from its Firestore document. The sub-tasks stay one JSON array string.
 */
public class Task implements Serializable {
    /**
     * The Firestore document id. The adapter writes status changes to the document with this id.
     */
    private String taskId;
    private String taskTitle;
    private String taskDate;
    private String taskDescription;
    private String taskPriority;
    private String taskTime;
    /**
     * A primitive, so a task always has a status. True marks it completed, which is what the
     * completed-list filter selects.
     */
    private boolean taskStatus;
    private String taskSubTaskArray;

    public Task(String taskId, String taskTitle, String taskDate, String taskDescription,
                String taskPriority, String taskTime, boolean taskStatus, String taskSubTaskArray) {
        this.taskId = taskId;
        this.taskTitle = taskTitle;
        this.taskDate = taskDate;
        this.taskDescription = taskDescription;
        this.taskPriority = taskPriority;
        this.taskTime = taskTime;
        this.taskStatus = taskStatus;
        this.taskSubTaskArray = taskSubTaskArray;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public String getTaskDate() {
        return taskDate;
    }

    public String getTaskDescription() {
        return taskDescription;
    }

    public String getTaskPriority() {
        return taskPriority;
    }

    public String getTaskTime() {
        return taskTime;
    }

    public boolean getTaskStatus() {
        return taskStatus;
    }

    public String getTaskSubTaskArray() {
        return taskSubTaskArray;
    }
}
