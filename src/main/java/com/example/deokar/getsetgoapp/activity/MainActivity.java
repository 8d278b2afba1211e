package com.example.deokar.getsetgoapp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.example.deokar.getsetgoapp.R;
import com.example.deokar.getsetgoapp.config.Config;
import com.example.deokar.getsetgoapp.fragment.CreateTaskFragment;
import com.example.deokar.getsetgoapp.fragment.TaskListFragment;
import com.example.deokar.getsetgoapp.fragment.UpdateTaskFragment;
import com.example.deokar.getsetgoapp.model.Task;
import com.example.deokar.getsetgoapp.model.TaskData;

/**
 * Hosts the task list. The create and edit forms open over it and close by removing themselves.
 */
public class MainActivity extends AppCompatActivity {
    // the task UpdateTaskFragment fills its form from
    public static Task updateTask;
    static FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fragmentManager = getSupportFragmentManager();
        // a closed form hands the action bar back to the list's toolbar, so its menu (Logout) is built
        fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
                Fragment list = fm.findFragmentById(R.id.fragment_container);
                if (f != list && list instanceof TaskListFragment && list.getView() != null) {
                    setSupportActionBar(list.getView().findViewById(R.id.toolbar));
                }
            }
        }, false);

        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().add(R.id.fragment_container, new TaskListFragment()).commit();
            // opened from a reminder: its task opens in the edit screen
            TaskData taskData = (TaskData) getIntent().getSerializableExtra(Config.TASK_DATA_SERIALIZABLE);
            if (taskData != null) {
                updateTaskFragment(taskData);
            }
        }
    }

    public static void createTaskFragment() {
        fragmentManager.beginTransaction().add(R.id.fragment_container, new CreateTaskFragment()).commit();
    }

    public static void updateTaskFragment(Task task) {
        updateTask = task;
        fragmentManager.beginTransaction().add(R.id.fragment_container, new UpdateTaskFragment()).commit();
    }
}
