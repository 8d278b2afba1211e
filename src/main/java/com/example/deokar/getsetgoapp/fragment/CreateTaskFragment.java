/*
 * Shows a form for creating a task, with title, description, date, time, a priority radio group
 * and a growing list of sub-task rows. Tapping the date or time field opens a picker, and the
 * picker's callback writes formatted text back into that field. The save menu item reads the
 * fields into a map, schedules an alarm from the same values, starts an asynchronous Firestore
 * write and removes the fragment without waiting for the write. The back key asks for confirmation
 * before discarding, while the toolbar's up arrow removes the form at once. Sub-task rows are
 * tracked in four parallel lists that must stay index-aligned, because saving reads them in order.
 */
package com.example.deokar.getsetgoapp.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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

import com.example.deokar.getsetgoapp.R;
import com.example.deokar.getsetgoapp.config.Config;
import com.example.deokar.getsetgoapp.config.IconManager;
import com.example.deokar.getsetgoapp.config.ThemeAndStyle;
import com.example.deokar.getsetgoapp.helper.AlarmManagerHelper;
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
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateTaskFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Root of the inflated layout. It is set in onCreateView before initView runs, and initView
     * looks up every widget through it.
     */
    View view;
    /**
     * One listener is shared by the root view, the title and description fields and every sub-task
     * field, so the back key triggers the same confirmation whichever of them has focus.
     */
    View.OnKeyListener backKeyListener;
    UserSessionManager userSessionManager;
    ScrollView addTaskScrollView;
    Toolbar toolbar;
    EditText taskTitleEditText, taskDescriptionEditText, taskDateEditText, taskTimeEditText;
    RadioButton taskPriorityHighTv, taskPriorityMediumTv, taskPriorityLowTv;
    ImageView priorityImageView, subTaskListImageView;
    RadioGroup priorityRadioGroup;
    TextView addSubTaskBtn;
    LinearLayout subTaskLayout;
    FirebaseFirestore firebaseFirestore;
    String TAG = CreateTaskFragment.class.getSimpleName();
    /**
     * Filled from the arguments bundle in onCreate; both stay null when the fragment is built
     * through the bare constructor.
     */
    private String mParam1, mParam2;
    /**
     * Stays null until the date picker reports a choice; datePickerDialog uses that null to choose
     * between parsing the field text and reusing the three stored ints.
     */
    String selectedDate;
    /**
     * selectedMonth is zero-based as the picker delivers it, matching Calendar.MONTH, so it goes
     * back into Calendar.set unchanged.
     */
    int selectedYear, selectedMonth, selectedDay;
    /**
     * The four lists are parallel: entry i of each belongs to the same sub-task row.
     * addSubTaskLayout appends to all of them, and a row's cancel button removes the same index
     * from all of them.
     */
    ArrayList<CheckBox> SUB_TASK_CHECK_BOX_ARRAY = new ArrayList<>();
    ArrayList<EditText> SUB_TASK_EDIT_TEXT_ARRAY = new ArrayList<>();
    ArrayList<Button> SUB_TASK_CANCEL_BUTTON_ARRAY = new ArrayList<>();
    ArrayList<String> SUB_TASK_VIEW_ID = new ArrayList<>();
    /**
     * Goes up by one per added row and down by one per removed row, so ids can repeat: add rows 1,
     * 2 and 3, remove row 1, and the counter falls to 2, so the next row also gets 3.
     */
    int viewCounterId = 0;


    /**
     * Puts both strings in the arguments bundle, which the framework keeps when it re-creates the
     * fragment; onCreate reads them back.
     */
    public static CreateTaskFragment newInstance(String param1, String param2) {
        CreateTaskFragment fragment = new CreateTaskFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public CreateTaskFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's menu callbacks are not called, and the save item would never
        // appear.
        setHasOptionsMenu(true);
        // The session manager supplies the email that addTask uses as the collection name.
        userSessionManager = new UserSessionManager(getContext());
        firebaseFirestore = FirebaseFirestore.getInstance();


        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.add_task_fragment_layout, container, false);
        // initView reads the view field, so it must come after the inflate.
        initView();
        return view;
    }

    private void initView() {

        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The root view must be focusable and hold focus to receive key events, otherwise onKey
        // never fires for the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        backKeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Each press dispatches a down event and an up event; acting only on the down
                // event opens one dialog per press.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        closeConformationDialog();
                        // Returning true consumes the event, so the default back handling does not
                        // also run.
                        return true;
                    }
                }
                return false;
            }
        };
        view.setOnKeyListener(backKeyListener);
        // Unlike the back key, the toolbar's up arrow removes the form without asking.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listPageIntent();
            }
        });

        addTaskScrollView = view.findViewById(R.id.add_task_scroll_view);
        taskTitleEditText = view.findViewById(R.id.input_task_title);
        taskDescriptionEditText = view.findViewById(R.id.input_task_description);
        // a focused field gets the back key instead of the root view, so it asks too
        taskTitleEditText.setOnKeyListener(backKeyListener);
        taskDescriptionEditText.setOnKeyListener(backKeyListener);
        taskDateEditText = view.findViewById(R.id.input_task_date);
        // The date field starts with today's date. datePickerDialog parses this text with
        // "dd-MM-yyyy" on its first open; if the text does not match, the ParseException is
        // printed and the picker opens at the current date.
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


        // All three views route to this.onClick, which dispatches on the view id.
        taskDateEditText.setOnClickListener(this);
        taskTimeEditText.setOnClickListener(this);
        addSubTaskBtn.setOnClickListener(this);

        Config.setDrawableToLeft(getContext(), taskDescriptionEditText, IconManager.getDescriptionIcon(getContext(), R.color.lighterGray, 18));
        Config.setDrawableToLeft(getContext(), taskDateEditText, IconManager.getDateIcon(getContext(), R.color.lighterGray, 18));
        Config.setDrawableToLeft(getContext(), taskTimeEditText, IconManager.getTimeIcon(getContext(), R.color.lighterGray, 18));

        priorityImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_priority));
        subTaskListImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_add_sub_task));
    }

    /**
     * Opens the date picker at the field's parsed date the first time, and at the last picked date
     * after that.
     */
    private void datePickerDialog() {

        Calendar now = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        if (selectedDate == null) {
            String setDate = taskDateEditText.getText().toString();
            try {
                // The text's MM is one-based while Calendar.MONTH is zero-based; setTime handles
                // the conversion, so the get calls below feed the picker correctly.
                now.setTime(sdf.parse(setDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            DatePickerDialog dpd = DatePickerDialog.newInstance(
                    this,
                    now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH),
                    now.get(Calendar.DAY_OF_MONTH)
            );

            // The picker is shown through the activity's framework FragmentManager, not the
            // support one that listPageIntent uses.
            dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
            dpd.setAccentColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            dpd.vibrate(true);
        } else {
            // The stored values came from onDateSet, so once a date has been picked the field text
            // is no longer parsed.
            now.set(selectedYear, selectedMonth, selectedDay);

            DatePickerDialog dpd = DatePickerDialog.newInstance(
                    this,
                    now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH),
                    now.get(Calendar.DAY_OF_MONTH)
            );

            dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
            dpd.setAccentColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            dpd.vibrate(true);
        }
    }

    /**
     * Opens the time picker at the field's time, or at the current time when the field is empty.
     */
    private void startTimePickerDialog() {
        Calendar now = Calendar.getInstance();
        TimePickerDialog tpd;
        String ts = taskTimeEditText.getText().toString();
        if (ts.equals("")) {
            tpd = TimePickerDialog.newInstance(
                    this,
                    now.get(Calendar.HOUR_OF_DAY),
                    now.get(Calendar.MINUTE),
                    false
            );
        } else {
            // The field text is parsed with the same pattern onTimeSet writes; element 0 is passed
            // as the hour and element 1 as the minute.
            int[] intTime = Config.getHMFromDateString(ts, "hh:mm aa");
            tpd = TimePickerDialog.newInstance(
                    this,
                    intTime[0],
                    intTime[1],
                    false
            );
        }
        tpd.show(getActivity().getFragmentManager(), "Timepickerdialog");
        tpd.setAccentColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
    }


    /**
     * Not read-only: each call creates a new task id and new sub-task ids and schedules an alarm,
     * so calling it twice yields two different tasks and two alarms.
     */
    private Map<String, Object> getTaskRequestData() {
        // This random id also becomes the Firestore document id in addTask.
        String taskId = UUID.randomUUID().toString();
        String taskTitle = taskTitleEditText.getText().toString();
        String taskDate = taskDateEditText.getText().toString();
        String taskDescription = taskDescriptionEditText.getText().toString();
        int radioButtonID = priorityRadioGroup.getCheckedRadioButtonId();
        RadioButton radioButton = priorityRadioGroup.findViewById(radioButtonID);
        // With no radio checked, getCheckedRadioButtonId returns -1, findViewById(-1) returns
        // null, and the priority becomes "".
        String taskPriority = (radioButton != null)? radioButton.getText().toString():"";
        String taskTime = taskTimeEditText.getText().toString();
        // built once, so the document and the alarm carry the same sub-task ids
        String taskSubTaskArray = getAddedSubTask().toString();

        Map<String, Object> taskData = new HashMap<>();
        taskData.put("task_id", taskId);
        // A placeholder that the server fills in on write; TaskData gets no timestamp.
        taskData.put("task_timestamp", FieldValue.serverTimestamp());
        taskData.put("task_title", taskTitle);
        taskData.put("task_date", taskDate);
        taskData.put("task_description", taskDescription);
        taskData.put("task_priority", taskPriority);
        taskData.put("task_time", taskTime);
        // New tasks always start not done.
        taskData.put("task_status", false);
        // The sub-tasks are stored as text, not as an array: ArrayList.toString joins each
        // JSONObject's JSON with ", " inside brackets, so two rows give "[{…}, {…}]" and no rows
        // give "[]".
        taskData.put("task_sub_task_array", taskSubTaskArray);


        TaskData taskInfo = new TaskData(taskId,
                                        taskTitle,
                                        taskDate,
                                        taskDescription,
                                        taskPriority,
                                        taskTime,
                                        false,
                                        taskSubTaskArray
        );

        AlarmManagerHelper alarmManagerHelper = new AlarmManagerHelper(getContext());
            // The alarm is scheduled before the Firestore write starts, and whether or not that
            // write succeeds.
            alarmManagerHelper.setAlarm(taskInfo);

        return taskData;

    }


    /**
     * Each user's tasks live in a collection named by their email, one document per task_id, so
     * saving again with the same id overwrites. The write is asynchronous, and failures are logged
     * and shown in a toast.
     */
    private void addTask(Map<String, Object> primaryTaskData) {
        // the form is closed before the write ends, so the toast keeps the application's context
        final Context context = getContext().getApplicationContext();
        firebaseFirestore
                .collection(userSessionManager.getUserEmailId())
                .document(primaryTaskData.get("task_id").toString())
                .set(primaryTaskData)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d(TAG, "onFailure: " + e.getMessage());
                        ThemeAndStyle.customToast(context, "Task not saved.");
                    }
                });
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // After this, datePickerDialog reopens from the stored ints, so the format
        // Config.cleanDate produces never has to parse back with "dd-MM-yyyy".
        String date = Config.cleanDate(year, month, day);
        selectedDate = date;
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        taskDateEditText.setText(date);
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        String time = Config.cleanTime(hourOfDay, minute, second);
        // The 24-hour "HH:mm:ss" text is turned into 12-hour "hh:mm aa", the form that
        // startTimePickerDialog parses back and that is saved as task_time.
        String cleanedTime = Config.timeFormat(time, "HH:mm:ss", "hh:mm aa");
        taskTimeEditText.setText(cleanedTime);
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
            case R.id.add_sub_task_btn:
                addSubTaskLayout();
                // The scroll is posted so it runs after the new row has been laid out; scrolling
                // at once would use the old content height and stop short of the new row.
                final Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        addTaskScrollView.fullScroll(View.FOCUS_DOWN);
                    }
                };
                addTaskScrollView.post(r);
        }
    }

    /**
     * Builds one sub-task row: a horizontal LinearLayout holding a checkbox (weight 5), a text
     * field (weight 1) and a cancel button (weight 5, 60 px tall), wrapped in a TableRow that is
     * appended to subTaskLayout.
     */
    private void addSubTaskLayout() {
        viewCounterId++;
        LinearLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.8f);
        layoutParams.setMargins(0, 10, 0, 10);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        layoutParams = new TableLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 11f);
        layoutParams.setMargins(0, 0, 10, 0);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 5f);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 60, 5f);
        CheckBox checkBox = new CheckBox(getContext());
        checkBox.setLayoutParams(params1);
        checkBox.setButtonDrawable(R.drawable.checkbox_selector_light);
        final EditText editText = new EditText(getContext());
        params2.setMargins(15, 0, 0, 0);
        editText.setLayoutParams(params2);
        editText.setHint("Subtask title");
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // A focused sub-task field gets the back key too, so it shares the confirmation listener.
        editText.setOnKeyListener(backKeyListener);
        ThemeAndStyle.setListPrimaryTextStyle(getContext(), editText);
        editText.setPadding(20, 0, 20, 0);
        editText.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.edit_text_style));
        Button cancel = new Button(getContext());
        cancel.setLayoutParams(params3);
        final int currentViewId = viewCounterId;
        // The counter value becomes the cancel button's id, is recorded as text in
        // SUB_TASK_VIEW_ID, and below becomes the TableRow's id and tag.
        cancel.setId(currentViewId);
        SUB_TASK_VIEW_ID.add(String.valueOf(cancel.getId()));
        params3.setMargins(0, 20, 0, 0);
        cancel.setPadding(0, 15, 0, 0);
        cancel.setBackground(IconManager.getCancelRoundIcon(getContext(), R.color.lighterGray, 24));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's parent is the horizontal LinearLayout, and that layout's parent is
                // the TableRow. Removing the LinearLayout leaves an empty TableRow in
                // subTaskLayout, with its padding cleared.
                View child = (View) view.getParent();
                ViewGroup parent = (ViewGroup) child.getParent();
                viewCounterId--;
                Log.d(TAG, "onClick: " + "TAG" + view.getId());
                parent.removeView(child);
                parent.setPadding(0, 0, 0, 0);
                parent.invalidate();
                // Ids can repeat after removals, so look the row up by its button
                int indexForEditTextAry = SUB_TASK_CANCEL_BUTTON_ARRAY.indexOf(view);
                // The same index is removed from all four lists so they stay aligned. The index is
                // an int, so remove(int) deletes by position, not by value, even on the String
                // list.
                SUB_TASK_VIEW_ID.remove(indexForEditTextAry);
                SUB_TASK_CHECK_BOX_ARRAY.remove(indexForEditTextAry);
                SUB_TASK_EDIT_TEXT_ARRAY.remove(indexForEditTextAry);
                SUB_TASK_CANCEL_BUTTON_ARRAY.remove(indexForEditTextAry);
            }
        });

        // The explicit positions fix the order as checkbox, text, cancel; the cancel handler
        // relies on this LinearLayout being the button's parent.
        linearLayout.addView(checkBox, 0);
        linearLayout.addView(editText, 1);
        linearLayout.addView(cancel, 2);

        TableRow tableRow = new TableRow(getContext());
        tableRow.setPadding(0, 10, 0, 0);
        tableRow.setTag(viewCounterId);
        tableRow.setId(viewCounterId);
        tableRow.addView(linearLayout);

        subTaskLayout.addView(tableRow);
        // The container's tag is overwritten with the latest counter on each add.
        subTaskLayout.setTag(viewCounterId);
        // These appends happen together, after the row is on screen, so the new row has the same
        // index in every list.
        SUB_TASK_CHECK_BOX_ARRAY.add(checkBox);
        SUB_TASK_EDIT_TEXT_ARRAY.add(editText);
        SUB_TASK_CANCEL_BUTTON_ARRAY.add(cancel);
    }


    /**
     * Returns one JSONObject per remaining row, in list order, each with a newly generated id, the
     * checkbox state and the field text.
     */
    private ArrayList getAddedSubTask() {
        ArrayList subTaskList = new ArrayList();

        try {
            // The loop is bounded by the text-field list, and it indexes the checkbox list with
            // the same i, relying on the two lists having the same length.
            for (int i = 0; i < SUB_TASK_EDIT_TEXT_ARRAY.size(); i++) {
                JSONObject subtaskObj = new JSONObject();
                String subTaskId = "sub_task" + UUID.randomUUID().toString();
                boolean subTaskStatus = SUB_TASK_CHECK_BOX_ARRAY.get(i).isChecked();
                String subTaskTitle = SUB_TASK_EDIT_TEXT_ARRAY.get(i).getText().toString();
                subtaskObj.put("sub_task_id", subTaskId);
                subtaskObj.put("sub_task_status", subTaskStatus);
                subtaskObj.put("sub_task_title", subTaskTitle);


                subTaskList.add(subtaskObj);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return subTaskList;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first removes any items already in the menu, so only this form's save and
        // delete items appear.
        menu.clear();
        inflater.inflate(R.menu.add_task_form_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_delete:
                // Delete has no action here.
                break;

            case R.id.action_save:

                // getTaskRequestData runs first, building the map and scheduling the alarm; the
                // write then starts, and the fragment is removed without waiting for it.
                addTask(getTaskRequestData());
                listPageIntent();
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void closeConformationDialog() {

        // The dialog uses a device-default light theme, and its window background is replaced once
        // it is shown.
        AlertDialog dialog = new AlertDialog.Builder(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
                .setTitle("Discard")
                .setMessage("Are you sure you want to discard?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming removes the form; whatever was typed is discarded and nothing
                        // is saved.
                        listPageIntent();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();

        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_box_style));

    }

    /**
     * Removes this fragment through the support FragmentManager rather than popping the back
     * stack; commit() schedules the removal instead of running it at once.
     */
    private void listPageIntent() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction().remove(this).commit();
    }
}
