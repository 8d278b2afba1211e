/*
 * Shows the signed-in user's tasks from a Firestore collection named by the user's email id,
 * reloading them into a RecyclerView whenever that collection changes, the list is pulled down,
 * the search is closed or a sort option is picked. onCreate prepares the auth and Firestore
 * instances, and onCreateView builds the view through initView, which wires the toolbar, back key,
 * search, refresh, auth and snapshot listeners. The auth listener is attached in onStart and
 * detached in onStop, and the snapshot listener is removed in onDestroyView. Three loaders,
 * GetTaskList, SearchTaskList and completedTaskList, share one list and adapter: each clears the
 * list at once, queries Firestore, and refills the same list when the query succeeds. The chosen
 * sort option is kept in UserSessionManager, so every later reload reuses it, and signing out from
 * the menu makes the auth listener send the user to LoginActivity.
 */
package com.example.deokar.getsetgoapp.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Toast;

import com.example.deokar.getsetgoapp.R;
import com.example.deokar.getsetgoapp.activity.LoginActivity;
import com.example.deokar.getsetgoapp.activity.MainActivity;
import com.example.deokar.getsetgoapp.adapter.TaskListAdapter;
import com.example.deokar.getsetgoapp.clickInterface.SortOptionClickListener;
import com.example.deokar.getsetgoapp.config.Config;
import com.example.deokar.getsetgoapp.config.IconManager;
import com.example.deokar.getsetgoapp.config.ThemeAndStyle;
import com.example.deokar.getsetgoapp.helper.FloatingBtnAnimationControl;
import com.example.deokar.getsetgoapp.model.Task;
import com.example.deokar.getsetgoapp.prefManager.UserSessionManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Task List fragment which shows users task list
 * */
public class TaskListFragment extends Fragment implements View.OnClickListener, SortOptionClickListener {

    String TAG = TaskListFragment.class.getSimpleName();
    UserSessionManager userSessionManager;
    LinearLayout emptyTaskListLayout;
    SwipeRefreshLayout mSwipeRefreshLayout;
    SearchView searchView;
    /**
     * Tracks which state the search toggle button is in; onClick flips it after showing or hiding
     * the search view, so the next tap does the opposite.
     */
    boolean isSearchViewVisible = false;
    Toolbar toolbar;

    // Firebase auth and firebase firestore initialization.
    FirebaseFirestore firebaseFirestore;
    FirebaseAuth mFirebaseAuth;
    FirebaseAuth.AuthStateListener mAuthStateListener;
    /**
     * Handle for the snapshot listener on the user's task collection, kept so onDestroyView can
     * remove it when the view goes away.
     */
    ListenerRegistration taskListRegistration;

    // Task list view class initialization.
    Task mTask;
    TaskListAdapter mTaskListAdapter;
    View view;
    RecyclerView taskListRecyclerView;
    /**
     * Single backing list shared by the adapter and all three loaders; it is cleared and refilled
     * in place, so every adapter built by setAdapter sees the same object.
     */
    ArrayList<Task> taskArrayList = new ArrayList<>();
    FloatingActionButton addTaskFabButton;
    FloatingBtnAnimationControl floatingBtnAnimationControl;

    // search option icon and menu icon
    ImageView searchVisibilityButton;
    ImageView optionMenuButton;

    public TaskListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Built here rather than in initView because the auth and snapshot listeners created later
        // read the user's email id and sort option from it.
        userSessionManager = new UserSessionManager(getContext());

        mFirebaseAuth = FirebaseAuth.getInstance();
        firebaseFirestore = FirebaseFirestore.getInstance();
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();
        // Settings are applied in onCreate, before initView issues any query on this instance;
        // with persistence on, Firestore keeps a local cache, so reads and writes also work while
        // offline.
        firebaseFirestore.setFirestoreSettings(settings);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.task_list_fragment_layout, container, false);
        initView();
        return view;
    }

    private void initView() {


        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);


        // The root view must be focusable and hold focus, or its OnKeyListener never receives the
        // back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of BACK is consumed: returning true stops the activity's own
                // back handling and opens the close dialog instead; the key-up and every other key
                // return false and pass through.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            closeConformationDialog();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });


        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // The spinner is shown from the start and is turned off only when GetTaskList's query
        // completes, which the snapshot listener triggers on its first event.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(getContext(), R.color.colorAccent),
                ContextCompat.getColor(getContext(), R.color.yellow),
                ContextCompat.getColor(getContext(), R.color.darkGray)
        );

        // find views
        taskListRecyclerView = view.findViewById(R.id.task_list_recycler_view);
        addTaskFabButton = view.findViewById(R.id.add_task_fab_button);
        searchVisibilityButton = view.findViewById(R.id.search_visibility_btn);
        optionMenuButton = view.findViewById(R.id.option_menu);
        searchView = view.findViewById(R.id.search_view);
        emptyTaskListLayout = view.findViewById(R.id.empty_task_list_state);
        emptyTaskListLayout.setVisibility(View.GONE);

        // Listener to check firebase auth changes.
        mAuthStateListener =
                new FirebaseAuth.AuthStateListener() {
                    @Override
                    public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                        // A null current user means signed out, which happens after the logout
                        // menu item calls signOut; the session is cleared first, and the context
                        // check skips the navigation when the fragment is no longer attached.
                        if (firebaseAuth.getCurrentUser() == null) {
                            // User is logged out.
                            userSessionManager.logoutUser();
                            if (getContext() != null) {
                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                getContext().startActivity(intent);
                                getActivity().finish();
                            }
                        }
                    }
                };


        /* Listener to track changes in the user's task collection.
         * On every change the task list is fetched again.
         */
        taskListRegistration = firebaseFirestore.collection(userSessionManager.getUserEmailId())
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                // reload the task list with the selected sort option
                String sortBy = Config.getSortByStringFromId(userSessionManager.getSelectedSortOption());
                // GetTaskList calls notifyDataSetChanged on mTaskListAdapter before querying, so
                // it relies on setAdapter having run later in initView before this callback fires.
                GetTaskList(sortBy);
            }
        });


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The search runs only on submit; onQueryTextChange returns false and does
                // nothing, so typing alone does not filter the list.
                SearchTaskList(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search restores the normal ordered list, replacing the search
                // results in the shared list.
                String sortBy = Config.getSortByStringFromId(userSessionManager.getSelectedSortOption());
                GetTaskList(sortBy);
                return false;
            }
        });

        // swipe refresh listener to sync data with the server.
        this.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                String sortBy = Config.getSortByStringFromId(userSessionManager.getSelectedSortOption());
                GetTaskList(sortBy);
            }
        });

        // Creates the adapter over the still-empty shared list so the loaders can notify it before
        // any data has arrived.
        setAdapter(taskArrayList);

        addTaskFabButton.setOnClickListener(this);
        searchVisibilityButton.setOnClickListener(this);
        optionMenuButton.setOnClickListener(this);
        floatingBtnAnimationControl = new FloatingBtnAnimationControl(addTaskFabButton);
        // The same control object is added as the RecyclerView's scroll listener in
        // onActivityCreated, which runs after this view is built.
        floatingBtnAnimationControl.lockScrollingDirection();


        setIconToView();

    }

    private void setIconToView() {

        addTaskFabButton.setImageDrawable(IconManager.getAddIcon(getContext(), R.color.offWhite, 24));
        searchVisibilityButton.setImageDrawable(IconManager.getSearchIcon(getContext(), R.color.colorAccent, 24));

    }


    /**
     * Each call builds a new adapter and layout manager around the given list and replaces
     * mTaskListAdapter; when the fragment has no context the call does nothing and the previous
     * adapter stays in place.
     */
    private void setAdapter(ArrayList<Task> taskList) {
        if (getContext() != null) {
            mTaskListAdapter = new TaskListAdapter(this.getContext(), taskList);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            // Built but never passed to the RecyclerView; the vertical linear layout manager is
            // the one that is set.
            StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(3, LinearLayoutManager.VERTICAL);
            taskListRecyclerView.setLayoutManager(mLayoutManager);
            taskListRecyclerView.setAdapter(mTaskListAdapter);
        }
    }


    /**
     * <p><b>M E T H O D    U S E D    T O    U P D A T E    A    T A S K</b>
     * <i>This method is used to update a task document data</i>
     */
    private void updateTask() {

        //user defined TASK id that is need to be updated
        String taskId = "001b054e-4801-4cfa-9207-414636009670";

        //updated map of task
        Map<String, Object> userTaskDetail = new HashMap<>();
        userTaskDetail.put("task_id", "001b054e-4801-4cfa-9207-414636009670");
        userTaskDetail.put("task_title", "first task title update");
        userTaskDetail.put("task_date", "01-02-1049");
        userTaskDetail.put("task_description", "This task should be completed in one day");
        userTaskDetail.put("task_priority", "Low update");
        userTaskDetail.put("task_time", "3hrs");
        userTaskDetail.put("task_status", "done update");
        // Stored as the string form of the list, that is the JSON text of each object joined
        // inside square brackets, not as a Firestore array.
        userTaskDetail.put("task_sub_task_array", getSubTaskJson().toString());

        // update task document with the updated details
        firebaseFirestore.collection(userSessionManager.getUserEmailId())
                .document(taskId)
                .set(userTaskDetail)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Toast.makeText(getContext(), "Update", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "onSuccess: FAIL");
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d(TAG, "onFailure: ");
                    }
                });

    }


    /**
     * <p><b>M E T H O D    U S E D    T O    U P D A T E    A    T A S K ' S    S P E C I F I C    F I E L D</b>
     * <i>This method is used to update a task document specific field</i>
     */
    private void UpdateSpecific() {
        String status = "done offline";
        //to update a specic filed of task
        firebaseFirestore.collection(userSessionManager.getUserEmailId())
                .document("001b054e-4801-4cfa-9207-414636009670")
                .update("task_status", status)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Toast.makeText(getContext(), "Update Specific", Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d(TAG, "onFailure: US");
                    }
                });
    }

    /**
     * <p><b>M E T H O D    U S E D    T O    G E T    T A S K    L I S T</b>
     * <i>This method is used to fetch the tasks in the collection and
     * sync in recyclerview list. In this method the documents are sorted in descending
     * order by the given field.</i>
     */
    private void GetTaskList(String sortBy) {
        Log.d(TAG, "GetTaskList: 1" + sortBy);
        // Records in the session that the list now shows the normal ordered tasks;
        // completedTaskList sets the same flag to true.
        userSessionManager.setIsCompletedList(false);

        // Remove elements from last fetched list.
        taskArrayList.clear();
        // Notifying right after clearing empties the screen at once, so stale rows do not stay
        // visible while the query runs.
        mTaskListAdapter.notifyDataSetChanged();

        firebaseFirestore.collection(userSessionManager.getUserEmailId()).orderBy(sortBy, Query.Direction.DESCENDING)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull com.google.android.gms.tasks.Task<QuerySnapshot> task) {
                        Log.d(TAG, "onComplete: 1");

                        // close the refresh layout progress bar.
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (task.isSuccessful()) {
                            // a load started meanwhile may have filled the list already
                            taskArrayList.clear();
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                Log.d(TAG, "onComplete: " + document.get("task_title") + "--" + document.getData());

                                // add new task in the task list recycler view and notify
                                mTask = new Task(
                                        document.get("task_id").toString(),
                                        document.get("task_title").toString(),
                                        document.get("task_date").toString(),
                                        document.get("task_description").toString(),
                                        document.get("task_priority").toString(),
                                        document.get("task_time").toString(),
                                        Boolean.valueOf((document.get("task_status").toString())),
                                        document.get("task_sub_task_array").toString()
                                );
                                taskArrayList.add(mTask);
                            }
                            // A new adapter is built here, while the search and status loaders
                            // only notify the existing one.
                            setAdapter(taskArrayList);

                            // Only this loader updates the empty-state layout; after a search or
                            // status filter the layout keeps whatever state the last ordered load
                            // left.
                            if (taskArrayList.isEmpty()) {
                                showEmptyState(true);
                            } else {
                                showEmptyState(false);
                            }

                        } else {
                            Log.d(TAG, "onComplete: ERROR");
                            ThemeAndStyle.customToast(getContext(), "Some server error occurred.");
                        }

                    }
                });
    }

    // generate sub task
    private ArrayList getSubTaskJson() {
        ArrayList subTaskJson = new ArrayList();

        for (int i = 0; i < 15; i++) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("sub_task_id", "12");
                obj.put("sub_task_title", "subtask to create ui");
                obj.put("sub_task_status", "undone");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            subTaskJson.add(obj);
        }

        return subTaskJson;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_settings, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // sign out if logout is selected
        if (item.getItemId() == R.id.action_logout) {
            // Only signs out; leaving the screen happens in the auth listener, which sees the null
            // user and opens LoginActivity.
            mFirebaseAuth.signOut();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_task_fab_button:
                MainActivity.createTaskFragment();
                break;
            case R.id.option_menu:
                OptionMenuBottomSheet optionMenuBottomSheet = new OptionMenuBottomSheet();
                // The bottom sheet reports the chosen option back through sortOptionClickListener
                // on this fragment.
                optionMenuBottomSheet.setOptionListener(this);
                optionMenuBottomSheet.show(getFragmentManager(), "tag");
                break;
            case R.id.search_visibility_btn:
                if (!isSearchViewVisible) {
                    searchVisible();
                    isSearchViewVisible = true;
                } else {
                    searchInvisible();
                    isSearchViewVisible = false;
                }
                break;
        }
    }

    private void searchVisible() {
        searchVisibilityButton.
                setImageDrawable(IconManager.getRightBackArrowIcon(getContext(),
                        R.color.colorAccent, 24));
        searchView.setVisibility(View.VISIBLE);
        searchView.requestFocus();
        searchView.setFocusable(true);

        // The add button is hidden while searching and brought back by searchInvisible.
        Config.invisibleViewAnimation(addTaskFabButton);
        searchView.setIconifiedByDefault(true);
        searchView.setFocusable(true);
        // With iconified-by-default on, setIconified(false) expands the search field right away,
        // so the user can type without tapping the search icon first.
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();
    }

    private void searchInvisible() {
        searchVisibilityButton.setImageDrawable(IconManager.getSearchIcon(getContext(),
                R.color.colorAccent, 24));
        searchView.setVisibility(View.GONE);

        Config.visibleViewAnimation(addTaskFabButton);

    }

    @Override
    public void onStart() {
        super.onStart();
        // attach the auth listener
        mFirebaseAuth.addAuthStateListener(mAuthStateListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // detach the auth listener, so each onStart attaches it once
        mFirebaseAuth.removeAuthStateListener(mAuthStateListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the view is gone, so it stops reloading; initView registers again with a new view
        taskListRegistration.remove();
    }


    private void closeConformationDialog() {

        new AlertDialog.Builder(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
                .setTitle("Close")
                .setMessage("Are you sure you want to close this app?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    // Finishing the host activity closes the app screen; choosing no only
                    // dismisses the dialog.
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show().getWindow().setBackgroundDrawable(
                ContextCompat.getDrawable(getContext(), R.drawable.dialog_box_style));

    }


    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment lifecycle calls this after onCreateView, so the RecyclerView and the
        // animation control built in initView already exist here.
        taskListRecyclerView.addOnScrollListener(floatingBtnAnimationControl);
    }

    @Override
    public void sortOptionClickListener(String sortBy, int id) {
        // The id is saved before dispatching, so later reloads from the snapshot listener,
        // pull-to-refresh and search close all reuse it through Config.getSortByStringFromId.
        userSessionManager.setSelectedSortOption(id);
        switch (id) {
            // show completed tasks
            case Config.COMPLETED_TASKS_ID: {
                completedTaskList(true);
                break;
            }
            // show pending tasks
            case Config.NOT_COMPLETED_TASKS_ID: {
                completedTaskList(false);
                break;
            }
            default: {
                // Any id that is not one of the two status filters is treated as an ordering and
                // passed on as the field name to sort by.
                GetTaskList(sortBy);
                break;
            }
        }
    }


    private void SearchTaskList(String query) {
        userSessionManager.setIsCompletedList(false);
        // Remove elements from last fetched list.
        taskArrayList.clear();
        mTaskListAdapter.notifyDataSetChanged();

        firebaseFirestore.collection(userSessionManager.getUserEmailId())
                .whereGreaterThanOrEqualTo("task_title", query)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull com.google.android.gms.tasks.Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // a load started meanwhile may have filled the list already
                            taskArrayList.clear();
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                // add new task in the task list recycler view and notify
                                mTask = new Task(
                                        document.get("task_id").toString(),
                                        document.get("task_title").toString(),
                                        document.get("task_date").toString(),
                                        document.get("task_description").toString(),
                                        document.get("task_priority").toString(),
                                        document.get("task_time").toString(),
                                        Boolean.valueOf((document.get("task_status").toString())),
                                        document.get("task_sub_task_array").toString()
                                );
                                taskArrayList.add(mTask);
                            }
                            // Only notifies the existing adapter; the refresh spinner and the
                            // empty-state layout are left as they are.
                            mTaskListAdapter.notifyDataSetChanged();
                        } else {
                            Log.d(TAG, "onComplete: ERROR");
                            ThemeAndStyle.customToast(getContext(), "Something went wrong!");
                        }
                    }
                });


    }


    private void completedTaskList(boolean status) {
        // Marks the session as showing a status-filtered list, the opposite of what GetTaskList
        // and SearchTaskList record.
        userSessionManager.setIsCompletedList(true);
        // Remove elements from last fetched list.
        taskArrayList.clear();
        mTaskListAdapter.notifyDataSetChanged();

        firebaseFirestore.collection(userSessionManager.getUserEmailId())
                .whereEqualTo("task_status", status)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull com.google.android.gms.tasks.Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // a load started meanwhile may have filled the list already
                            taskArrayList.clear();
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                // add new task in the task list recycler view and notify
                                mTask = new Task(
                                        document.get("task_id").toString(),
                                        document.get("task_title").toString(),
                                        document.get("task_date").toString(),
                                        document.get("task_description").toString(),
                                        document.get("task_priority").toString(),
                                        document.get("task_time").toString(),
                                        Boolean.valueOf((document.get("task_status").toString())),
                                        document.get("task_sub_task_array").toString()
                                );
                                taskArrayList.add(mTask);
                            }
                            mTaskListAdapter.notifyDataSetChanged();
                        } else {
                            Log.d(TAG, "onComplete: ERROR");
                            ThemeAndStyle.customToast(getContext(), "Something went wrong!");
                        }
                    }
                });

    }

    private void showEmptyState(boolean emptyState) {

        // The list and the empty-state layout are always shown one at a time: true shows the
        // empty-state layout and hides the list, false does the opposite.
        if (emptyState) {
            emptyTaskListLayout.setVisibility(View.VISIBLE);
            taskListRecyclerView.setVisibility(View.GONE);
        } else {
            emptyTaskListLayout.setVisibility(View.GONE);
            taskListRecyclerView.setVisibility(View.VISIBLE);
        }

    }
}
