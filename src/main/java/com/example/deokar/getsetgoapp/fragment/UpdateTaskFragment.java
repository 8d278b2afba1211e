/*
 * Shows an existing task in the add-task form so its title, description, date, time, priority and
 * sub-tasks can be edited, then writes it back to Firestore or deletes it. initView wires up the
 * views and calls setDataForUpdate, which copies MainActivity.updateTask into the fields and
 * rebuilds one row per stored sub-task. Sub-task rows are tracked in four parallel lists that
 * addSubTaskLayout, addUpdateSubTask and each row's cancel button keep in step, and
 * getAddedSubTaskData reads them back as JSON. The update menu item builds the document map, which
 * also schedules an alarm, starts the write and removes the fragment at once. The delete item and
 * the back key go through confirmation dialogs first.
 */
package com.example.deokar.getsetgoapp.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.deokar.getsetgoapp.R;
import com.example.deokar.getsetgoapp.activity.MainActivity;
import com.example.deokar.getsetgoapp.config.Config;
import com.example.deokar.getsetgoapp.config.IconManager;
import com.example.deokar.getsetgoapp.config.ThemeAndStyle;
import com.example.deokar.getsetgoapp.helper.AlarmManagerHelper;
import com.example.deokar.getsetgoapp.model.Task;
import com.example.deokar.getsetgoapp.model.TaskData;
import com.example.deokar.getsetgoapp.prefManager.UserSessionManager;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, date-set and time-set listener, so the date and time fields, the
 * add-sub-task button and both picker dialogs all report back to methods of this same instance.
 */
public class UpdateTaskFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    ScrollView addTaskScrollView;
    EditText taskTitleEditText, taskDescriptionEditText, taskDateEditText, taskTimeEditText;
    RadioButton taskPriorityHighTv, taskPriorityMediumTv, taskPriorityLowTv;
    ImageView priorityImageView, subTaskListImageView;
    RadioGroup priorityRadioGroup;
    TextView addSubTaskBtn;
    View view;
    View.OnKeyListener backKeyListener;
    LinearLayout subTaskLayout;
    Toolbar toolbar;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Null until the first onDateSet; datePickerDialog uses it to choose between parsing the date
     * field and reusing selectedYear, selectedMonth and selectedDay.
     */
    String selectedDate;
    /**
     * Set only by onDateSet; the month keeps the zero-based numbering that Calendar.MONTH gave the
     * dialog, so it can go straight back into Calendar.set.
     */
    int selectedYear, selectedMonth, selectedDay;
    /**
     * The task being edited; its id names the Firestore document for both update and delete and is
     * written back unchanged into the map.
     */
    Task taskForUpdate;
    UserSessionManager userSessionManager;
    FirebaseFirestore firebaseFirestore;
    /**
     * Hand-off from the JSON loop in setDataForUpdate to addUpdateSubTask: each item's values are
     * written here just before that call reads them.
     */
    String subTaskId;
    String subTaskTitle;
    boolean subTaskStatus;

    private String mParam1;
    private String mParam2;

    /**
     * The log tag is taken from CreateTaskFragment's simple name, so log lines from this class
     * appear under that name.
     */
    String TAG = CreateTaskFragment.class.getSimpleName();

    /**
     * Puts both strings in the arguments bundle, which is kept across recreation and read back in
     * onCreate.
     */
    public static UpdateTaskFragment newInstance(String param1, String param2) {
        UpdateTaskFragment fragment = new UpdateTaskFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment, and the update and delete actions never appear.
        setHasOptionsMenu(true);
        userSessionManager = new UserSessionManager(getContext());
        firebaseFirestore = FirebaseFirestore.getInstance();

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the add-task layout; setDataForUpdate then fills it with the existing task, so
        // every id looked up in initView must exist in this layout.
        view = inflater.inflate(R.layout.add_task_fragment_layout, container, false);
        initView();
        return view;
    }

    private void initView() {

        /* toolbar */
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The root view has to be focusable and hold focus to get key events; otherwise
        // backKeyListener never sees the back key while no field is focused.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        backKeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of back opens the discard dialog and is consumed; every other
                // key and action returns false and gets normal handling.
                if( event.getAction() == KeyEvent.ACTION_DOWN ) {
                    if( keyCode == KeyEvent.KEYCODE_BACK) {
                        closeConformationDialog();
                        return true;
                    }
                }
                return false;
            }
        };
        view.setOnKeyListener(backKeyListener);

        // The toolbar's up arrow leaves at once, with no discard dialog, unlike the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View view) {
                                                     listPageIntent();
                                                 }
                                             }
        );

        addTaskScrollView = view.findViewById(R.id.add_task_scroll_view);
        taskTitleEditText = view.findViewById(R.id.input_task_title);
        taskDescriptionEditText = view.findViewById(R.id.input_task_description);
        // a focused field gets the back key instead of the root view, so it asks too
        taskTitleEditText.setOnKeyListener(backKeyListener);
        taskDescriptionEditText.setOnKeyListener(backKeyListener);
        taskDateEditText = view.findViewById(R.id.input_task_date);
        // Today's date stays only until setDataForUpdate, called at the end of this method,
        // overwrites it with the task's own date.
        taskDateEditText.setText(Config.getTodaysDateString());

        taskTimeEditText = view.findViewById(R.id.input_task_time);
        taskPriorityHighTv = view.findViewById(R.id.high_priority_tv);
        taskPriorityMediumTv = view.findViewById(R.id.medium_priority_tv);
        taskPriorityLowTv = view.findViewById(R.id.low_priority_tv);

        priorityImageView = view.findViewById(R.id.priority_image);
        subTaskListImageView = view.findViewById(R.id.sub_task_list_image);

        priorityRadioGroup = view.findViewById(R.id.priority_radio_group);
        addSubTaskBtn = view.findViewById(R.id.add_sub_task_btn);
        subTaskLayout = view.findViewById(R.id.sub_task_list_layout);

        // These three views send clicks to onClick, which branches on their ids.
        taskDateEditText.setOnClickListener(this);
        taskTimeEditText.setOnClickListener(this);
        addSubTaskBtn.setOnClickListener(this);

        Config.setDrawableToLeft(getContext(), taskDescriptionEditText, IconManager.getDescriptionIcon(getContext(), R.color.lighterGray, 18));
        Config.setDrawableToLeft(getContext(), taskDateEditText, IconManager.getDateIcon(getContext(), R.color.lighterGray, 18));
        Config.setDrawableToLeft(getContext(), taskTimeEditText, IconManager.getTimeIcon(getContext(), R.color.lighterGray, 18));

        priorityImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_priority));
        subTaskListImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_add_sub_task));

        // Must run after every view above is found, since it writes into all the fields and into
        // subTaskLayout.
        setDataForUpdate();
    }

    private void setDataForUpdate() {

        // Reads the task from a static field of MainActivity, so that field must be set before
        // this fragment's view is created; a null there fails at the log line below.
        taskForUpdate = MainActivity.updateTask;
        Log.d(TAG, "setDataForUpdate:TRA " + taskForUpdate.getTaskTitle() + "--" + taskForUpdate.getTaskId());

        taskTitleEditText.setText(taskForUpdate.getTaskTitle());
        taskDescriptionEditText.setText(taskForUpdate.getTaskDescription());
        taskDateEditText.setText(taskForUpdate.getTaskDate());
        taskTimeEditText.setText(taskForUpdate.getTaskTime());

        // Priority is matched against the exact, case-sensitive strings; any other value leaves
        // all three buttons unchecked, and the String switch needs a non-null priority.
        switch (taskForUpdate.getTaskPriority()) {
            case "High":
                taskPriorityHighTv.setChecked(true);
                break;
            case "Medium":
                taskPriorityMediumTv.setChecked(true);
                break;
            case "Low":
                taskPriorityLowTv.setChecked(true);
                break;
            default:
                break;
        }

        try {
            // The stored text must be a JSON array of objects with sub_task_id, sub_task_title and
            // sub_task_status; bad text or a missing key throws JSONException, which ends the loop
            // and keeps the rows built so far.
            JSONArray subTaskJSONArray = new JSONArray(taskForUpdate.getTaskSubTaskArray());
            for (int itemNo = 0; itemNo < subTaskJSONArray.length(); itemNo++) {
                JSONObject subTaskObject = (JSONObject) subTaskJSONArray.get(itemNo);
                subTaskId = subTaskObject.getString("sub_task_id");
                subTaskTitle = subTaskObject.getString("sub_task_title");
                subTaskStatus = subTaskObject.getBoolean("sub_task_status");
                // Builds one row from the three fields just set.
                addUpdateSubTask();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void datePickerDialog() {
        Calendar now = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

        // Before any pick the dialog opens on the date typed in the field, parsed as dd-MM-yyyy; a
        // field with day 05 and month 03 gives Calendar.MONTH 2 and day 5.
        if (selectedDate == null) {
            // This local shadows the field, so parsing here never sets selectedDate and the next
            // call parses the field again.
            String selectedDate = taskDateEditText.getText().toString();
            try {
                Date date = simpleDateFormat.parse(selectedDate);
                now.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            DatePickerDialog dpd = DatePickerDialog.newInstance(
                    UpdateTaskFragment.this,
                    now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH),
                    now.get(Calendar.DAY_OF_MONTH)

            );
            // The library dialog is shown through the activity's framework FragmentManager, not
            // the support one this fragment belongs to.
            dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
            dpd.setAccentColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            dpd.vibrate(true);

        } else {
            // After a pick, the dialog reopens on the last chosen day; Calendar.set keeps the
            // current time of day, which the date dialog does not use.
            now.set(selectedYear, selectedMonth, selectedDay);

            DatePickerDialog dpd = DatePickerDialog.newInstance(
                    UpdateTaskFragment.this,
                    now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH),
                    now.get(Calendar.DAY_OF_MONTH)

            );
            dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
            dpd.setAccentColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            dpd.vibrate(true);
        }

    }

    private void startTimePickerDialog() {
        Calendar now = Calendar.getInstance();
        TimePickerDialog tpd;
        String timeString = taskTimeEditText.getText().toString();

        // An empty field opens on the current time; otherwise the field is read with the same
        // hh:mm aa pattern onTimeSet writes, and timeSet[0] and timeSet[1] are passed as hour and
        // minute.
        if (timeString.equals("")) {
            // The last argument false asks the library for the 12-hour clock, matching the field's
            // format.
            tpd = TimePickerDialog.newInstance(
                    UpdateTaskFragment.this,
                    now.get(Calendar.HOUR_OF_DAY),
                    now.get(Calendar.MINUTE),
                    false
            );
        } else {
            int[] timeSet = Config.getHMFromDateString(timeString, "hh:mm aa");
            tpd = TimePickerDialog.newInstance(
                    UpdateTaskFragment.this,
                    timeSet[0],
                    timeSet[1],
                    false
            );
        }

        tpd.show(getActivity().getFragmentManager(), "Timepickerdialog");
        tpd.setAccentColor(ContextCompat.getColor(getContext(), R.color.colorAccent));

    }

    /**
     * Reads every form field into the Firestore map and, before returning it, sets an alarm for
     * the edited task through AlarmManagerHelper, so each call also schedules that alarm.
     */
    private Map<String, Object> getTaskRequestData() {

        String taskId = taskForUpdate.getTaskId();
        String taskTitle = taskTitleEditText.getText().toString();
        String taskDate = taskDateEditText.getText().toString();
        String taskDescription = taskDescriptionEditText.getText().toString();
        int selectedId = priorityRadioGroup.getCheckedRadioButtonId();
        RadioButton radioButton = priorityRadioGroup.findViewById(selectedId);
        // With no priority checked the priority is written as an empty string, and
        // setDataForUpdate's switch later checks none of the buttons.
        String taskPriority = (radioButton != null) ? radioButton.getText().toString() : "";
        String taskTime = taskTimeEditText.getText().toString();
        // built once, so the document and the alarm carry the same sub-task ids
        String taskSubTaskArray = getAddedSubTaskData().toString();

        Map<String, Object> taskMap = new HashMap<>();
        taskMap.put("task_id", taskId);
        // The timestamp is a sentinel that the Firestore server replaces with its own time when
        // the write lands.
        taskMap.put("task_timestamp", FieldValue.serverTimestamp());
        taskMap.put("task_title", taskTitle);
        taskMap.put("task_date", taskDate);
        taskMap.put("task_description", taskDescription);
        taskMap.put("task_priority", taskPriority);
        taskMap.put("task_time", taskTime);
        // Status is always written as false, so saving an edit stores the task as not done.
        taskMap.put("task_status", false);
        // The list's toString joins each JSONObject's text with commas inside brackets, which is
        // the text setDataForUpdate parses back with JSONArray.
        taskMap.put("task_sub_task_array", taskSubTaskArray);

        // ForAlarmManagerHelper
        TaskData todoTaskData = new TaskData(taskId, taskTitle, taskDate, taskDescription, taskPriority, taskTime, false, taskSubTaskArray);
        AlarmManagerHelper alarmManagerHelper = new AlarmManagerHelper(getContext());
        alarmManagerHelper.setAlarm(todoTaskData);

        return taskMap;
    }

    /**
     * set replaces the whole document named by the task id inside the collection named by the
     * user's email id, so a field the map leaves out is dropped from the document.
     */
    private void updateTask(Map<String, Object> taskData) {
        // the screen is closed before the write ends, so the toast keeps the application's context
        final Context context = getContext().getApplicationContext();

        firebaseFirestore.collection(userSessionManager.getUserEmailId())
                .document(taskForUpdate.getTaskId())
                .set(taskData)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d(TAG, "onFailure: " + e.getMessage());
                        // Only failures are shown to the user; a successful write stays silent.
                        ThemeAndStyle.customToast(context, "Task not updated.");
                    }
                });
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // The pick is kept both as text in the field and as parts for the next datePickerDialog,
        // so reopening shows the picked day without parsing the field again.
        String date = Config.cleanDate(year, month, day);
        selectedDate = date;
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        taskDateEditText.setText(date);
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hour, int minute, int second) {
        // The time is first built in the 24-hour HH:mm:ss pattern, then turned into the 12-hour
        // hh:mm aa pattern that startTimePickerDialog parses.
        String time = Config.cleanTime(hour, minute, second);
        time = Config.timeFormat(time, "HH:mm:ss", "hh:mm aa");

        taskTimeEditText.setText(time);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.input_task_date:
                datePickerDialog();
                break;

            case R.id.input_task_time:
                startTimePickerDialog();
                break;

            // The scroll is posted so it runs after the new row has been laid out; scrolling at
            // once would stop at the old bottom.
            case R.id.add_sub_task_btn:
                addSubTaskLayout();
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        addTaskScrollView.fullScroll(View.FOCUS_DOWN);
                    }
                };
                addTaskScrollView.post(r);
                break;

        }
    }

    /**
     * Used as the id of each row and its cancel button; it goes up on every add and down on every
     * removal, so ids can repeat: with rows 1, 2 and 3, removing the first brings it to 2 and the
     * next add reuses 3.
     */
    int viewCounterId = 0;
    /**
     * Four parallel lists with one entry per sub-task row in screen order; every add appends to
     * all four and every removal deletes the same index from all four, which getAddedSubTaskData
     * relies on to pair each checkbox with its title.
     */
    ArrayList<CheckBox> SUB_TASK_CHECK_BOX_ARRAY = new ArrayList<>();
    ArrayList<EditText> SUB_TASK_EDIT_TEXT_ARRAY = new ArrayList<>();
    ArrayList<Button> SUB_TASK_CANCEL_BUTTON_ARRAY = new ArrayList<>();
    ArrayList<String> SUB_TASK_VIEW_ID = new ArrayList<>();

    /**
     * Appends an empty, unchecked row; it builds the same views as addUpdateSubTask, but shows a
     * hint instead of stored text and status.
     */
    private void addSubTaskLayout() {
        viewCounterId += 1;

        TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT,
                0.80f);
        rowParams.setMargins(0, 10, 0, 10);

        LinearLayout rowLayout = new LinearLayout(getContext());
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);

        TableLayout.LayoutParams mainLayoutParams = new TableLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 11.0f);
        mainLayoutParams.setMargins(0, 0, 10, 0);

        LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 5.0f
        );

        LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f
        );

        LinearLayout.LayoutParams cancelBtnParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                60, 5.0f
        );

        CheckBox subTaskCheckBox = new CheckBox(getContext());
        subTaskCheckBox.setLayoutParams(checkBoxParams);
        subTaskCheckBox.setButtonDrawable(R.drawable.checkbox_selector_light);


        EditText subTaskEditText = new EditText(getContext());
        editTextParams.setMargins(15, 0, 0, 0);
        subTaskEditText.setLayoutParams(editTextParams);
        subTaskEditText.setHint("Subtask title");
        subTaskEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // Same back handling as the fixed fields, so discarding still asks while a sub-task title
        // has focus.
        subTaskEditText.setOnKeyListener(backKeyListener);
        ThemeAndStyle.setListPrimaryTextStyle(getContext(), subTaskEditText);
        subTaskEditText.setPadding(20, 0, 20, 0);
        subTaskEditText.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.edit_text_style));


        Button cancelBtn = new Button(getContext());
        cancelBtn.setLayoutParams(cancelBtnParams);
        // The id feeds only logging and SUB_TASK_VIEW_ID; removal finds the row through the
        // button's parents and its place in SUB_TASK_CANCEL_BUTTON_ARRAY.
        cancelBtn.setId(viewCounterId);
        SUB_TASK_VIEW_ID.add(String.valueOf(cancelBtn.getId()));
        cancelBtnParams.setMargins(0, 20, 0, 0);
        cancelBtn.setPadding(0, 15, 0, 0);
        cancelBtn.setBackground(IconManager.getCancelRoundIcon(getContext(), R.color.lighterGray, 24));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // parent is the row's LinearLayout and parentWrapper the TableRow around it;
                // removing the LinearLayout leaves that TableRow in subTaskLayout with no child,
                // and zero padding collapses it.
                View parent = (View) view.getParent();
                ViewGroup parentWrapper = (ViewGroup) parent.getParent();
                viewCounterId -= 1;
                Log.d(TAG, "onClick: TAG" + view.getId());
                parentWrapper.removeView(parent);
                parentWrapper.setPadding(0, 0, 0, 0);
                parentWrapper.invalidate();
                // view ids can repeat after removals, so look up the clicked button itself
                int removeIndex = SUB_TASK_CANCEL_BUTTON_ARRAY.indexOf(view);
                // The index is found before any list changes; removing it from all four lists
                // keeps them aligned with the rows still shown.
                SUB_TASK_VIEW_ID.remove(removeIndex);
                SUB_TASK_CHECK_BOX_ARRAY.remove(removeIndex);
                SUB_TASK_EDIT_TEXT_ARRAY.remove(removeIndex);
                SUB_TASK_CANCEL_BUTTON_ARRAY.remove(removeIndex);
            }
        });

        // Order is checkbox, title, cancel button; the cancel handler depends on the button's
        // direct parent being this rowLayout.
        rowLayout.addView(subTaskCheckBox, 0);
        rowLayout.addView(subTaskEditText, 1);
        rowLayout.addView(cancelBtn, 2);

        // Row to append to MainLayout
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 0);
        row.setTag(viewCounterId);
        row.setId(viewCounterId);
        row.addView(rowLayout);
        // Rows go at the end of subTaskLayout, matching the appends to the four lists below, so
        // list order equals screen order.
        subTaskLayout.addView(row);
        subTaskLayout.setTag(viewCounterId);

        SUB_TASK_CHECK_BOX_ARRAY.add(subTaskCheckBox);
        SUB_TASK_EDIT_TEXT_ARRAY.add(subTaskEditText);
        SUB_TASK_CANCEL_BUTTON_ARRAY.add(cancelBtn);
    }

    /**
     * Builds one JSONObject per row from the current checkbox and text. Each call makes brand-new
     * ids, so sub_task_id values read in setDataForUpdate are not carried over.
     */
    private ArrayList getAddedSubTaskData() {
        ArrayList subTaskData = new ArrayList();

        try {
            // With no rows the list stays empty and is stored as []; a JSONException ends the loop
            // and returns only the items built before it.
            for (int index = 0; index < SUB_TASK_EDIT_TEXT_ARRAY.size(); index++) {
                JSONObject subTaskItem = new JSONObject();
                String id = "sub_task" + UUID.randomUUID().toString();
                boolean checkBoxStatus = SUB_TASK_CHECK_BOX_ARRAY.get(index).isChecked();
                String subTaskTitle = SUB_TASK_EDIT_TEXT_ARRAY.get(index).getText().toString();
                subTaskItem.put("sub_task_id", id);
                subTaskItem.put("sub_task_status", checkBoxStatus);
                subTaskItem.put("sub_task_title", subTaskTitle);

                subTaskData.add(subTaskItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return subTaskData;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears items added earlier by the activity or other fragments, so only this form's
        // update and delete actions show.
        menu.clear();
        inflater.inflate(R.menu.update_task_form_menu, menu);

        MenuItem deleteItem = menu.findItem(R.id.action_delete);
        deleteItem.setIcon(IconManager.getDeleteIcon(getContext(), R.color.lightGray, IconManager.TOOLBAR_ICON_SIZE));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_update:
                // The write is only started here and the fragment is removed right after, before
                // Firestore answers; the alarm has already been set inside getTaskRequestData
                // whatever the write's outcome.
                updateTask(getTaskRequestData());
                listPageIntent();
                break;

            case R.id.action_delete:
                deleteConformationDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Yes leaves the form without saving; No only closes the dialog and keeps the edits on screen.
     */
    private void closeConformationDialog() {
        AlertDialog closeDialog = new AlertDialog.Builder(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
                .setTitle("Discard")
                .setMessage("Are you sure you want to discard?")

                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listPageIntent();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();

        // getWindow is read after show(), once the dialog's window exists, to replace its
        // background.
        closeDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_box_style));
    }

    private void listPageIntent() {
        // Removes this fragment without adding a back-stack entry; commit schedules the removal
        // for a later pass of the main thread.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
    }

    /**
     * Builds a row from subTaskId, subTaskTitle and subTaskStatus as last set by setDataForUpdate;
     * subTaskId itself is not stored on the row.
     */
    private void addUpdateSubTask() {
        viewCounterId += 1;

        TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT,
                0.80f);
        rowParams.setMargins(0, 10, 0, 10);

        LinearLayout rowLayout = new LinearLayout(getContext());
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);

        TableLayout.LayoutParams mainLayoutParams = new TableLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 11.0f);
        mainLayoutParams.setMargins(0, 0, 10, 0);

        LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 5.0f
        );

        LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f
        );

        LinearLayout.LayoutParams cancelBtnParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                60, 5.0f
        );

        CheckBox subTaskCheckBox = new CheckBox(getContext());
        subTaskCheckBox.setLayoutParams(checkBoxParams);
        subTaskCheckBox.setButtonDrawable(R.drawable.checkbox_selector_light);
        // The checkbox starts in the stored status, which getAddedSubTaskData reads back on save.
        subTaskCheckBox.setChecked(subTaskStatus);

        EditText subTaskEditText = new EditText(getContext());
        editTextParams.setMargins(15, 0, 0, 0);
        subTaskEditText.setLayoutParams(editTextParams);
        subTaskEditText.setText(subTaskTitle);
        subTaskEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        subTaskEditText.setOnKeyListener(backKeyListener);
        ThemeAndStyle.setListPrimaryTextStyle(getContext(), subTaskEditText);
        subTaskEditText.setPadding(20, 0, 20, 0);
        subTaskEditText.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.edit_text_style));


        Button cancelBtn = new Button(getContext());
        cancelBtn.setLayoutParams(cancelBtnParams);
        cancelBtn.setId(viewCounterId);
        SUB_TASK_VIEW_ID.add(String.valueOf(cancelBtn.getId()));
        cancelBtnParams.setMargins(0, 20, 0, 0);
        cancelBtn.setPadding(0, 15, 0, 0);
        cancelBtn.setBackground(IconManager.getCancelRoundIcon(getContext(), R.color.lighterGray, 24));
        // Same removal steps as rows from addSubTaskLayout, so loaded and new rows share the four
        // lists and the one counter.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View parent = (View) view.getParent();
                ViewGroup parentWrapper = (ViewGroup) parent.getParent();
                viewCounterId -= 1;
                Log.d(TAG, "onClick: TAG" + view.getId());
                parentWrapper.removeView(parent);
                parentWrapper.setPadding(0, 0, 0, 0);
                parentWrapper.invalidate();
                // view ids can repeat after removals, so look up the clicked button itself
                int removeIndex = SUB_TASK_CANCEL_BUTTON_ARRAY.indexOf(view);
                SUB_TASK_VIEW_ID.remove(removeIndex);
                SUB_TASK_CHECK_BOX_ARRAY.remove(removeIndex);
                SUB_TASK_EDIT_TEXT_ARRAY.remove(removeIndex);
                SUB_TASK_CANCEL_BUTTON_ARRAY.remove(removeIndex);
            }
        });

        rowLayout.addView(subTaskCheckBox, 0);
        rowLayout.addView(subTaskEditText, 1);
        rowLayout.addView(cancelBtn, 2);

        // Row to append to MainLayout
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 0);
        row.setTag(viewCounterId);
        row.setId(viewCounterId);
        row.addView(rowLayout);
        subTaskLayout.addView(row);
        subTaskLayout.setTag(viewCounterId);

        SUB_TASK_CHECK_BOX_ARRAY.add(subTaskCheckBox);
        SUB_TASK_EDIT_TEXT_ARRAY.add(subTaskEditText);
        SUB_TASK_CANCEL_BUTTON_ARRAY.add(cancelBtn);
    }

    /**
     * Deletes the document named by the task id from the user's collection; only success is
     * reported, by a short toast.
     */
    private void deleteTask() {
        // the screen is closed before the delete ends, so the toast keeps the application's context
        final Context context = getContext().getApplicationContext();
        firebaseFirestore.collection(userSessionManager.getUserEmailId())
                .document(taskForUpdate.getTaskId())
                .delete()
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Toast.makeText(context, "Task Deleted !", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Yes starts the delete and removes the form at once, without waiting for Firestore; No only
     * closes the dialog.
     */
    private void deleteConformationDialog() {
        AlertDialog deleteDialog = new AlertDialog.Builder(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
                .setTitle("Delete")
                .setMessage("Are you sure you want to delete this task?")

                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteTask();
                        listPageIntent();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();

        // Like the discard dialog, the background is set after show(), once the window exists.
        deleteDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_box_style));

    }
}
