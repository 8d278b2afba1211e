/*
 * Tests the task forms: creating through the add button, editing by tapping a list row, deleting,
 * discarding with back, sub-task rows and the list row's status box. Each test checks what reaches
 * the Firestore collection named by the user's email and which alarm the shadow AlarmManager
 * holds. Static helpers drive the views: openCreateForm and openRow open a form, text reads or
 * fills a field by id, subTaskPart finds one sub-task row's box, title or remove button, and
 * positive and message act on the newest dialog. alarms and millis are shared with ReminderTest.
 */
package com.example.deokar.getsetgoapp;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.deokar.getsetgoapp.activity.MainActivity;
import com.example.deokar.getsetgoapp.config.Config;
import com.example.deokar.getsetgoapp.fragment.CreateTaskFragment;
import com.example.deokar.getsetgoapp.fragment.CustomBottomSheetDialogFragment;
import com.example.deokar.getsetgoapp.fragment.UpdateTaskFragment;
import com.google.firebase.firestore.FirebaseFirestore;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskFormTest extends AppTestBase {

    /**
     * Robolectric's record of the alarms the app has set, read here and in ReminderTest.
     */
    static ShadowAlarmManager alarms(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    static long millis(String dateAndTime) throws Exception {
        // Day-month-year then 12-hour time with AM/PM, the shape the forms show: "05-01-2031 02:05
        // PM" is 5 January 2031, 14:05, in the default time zone. Locale.ENGLISH keeps "AM"/"PM"
        // parsing under any default locale; text in another shape throws ParseException, hence
        // callers declare throws Exception.
        return new SimpleDateFormat("dd-MM-yyyy hh:mm aa", Locale.ENGLISH).parse(dateAndTime).getTime();
    }

    static CreateTaskFragment openCreateForm(MainActivity main) {
        main.findViewById(R.id.add_task_fab_button).performClick();
        idle();
        return shown(main, CreateTaskFragment.class);
    }

    static void text(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Casts to TextView, so it reads EditText fields and plain labels alike, since EditText
     * extends TextView.
     */
    static String text(View form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    // the i-th sub-task row: check box, title, remove button
    static View subTaskPart(View form, int row, int part) {
        ViewGroup rows = form.findViewById(R.id.sub_task_list_layout);
        // found counts only rows that still have children, so row numbers skip emptied rows: with
        // children [empty, A, B], row 1 passes the empty one, reaches 0 at A and 1 at B, and
        // returns B's part. ++found runs only for non-empty rows because && short-circuits.
        int found = -1;
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup tableRow = (ViewGroup) rows.getChildAt(i);
            if (tableRow.getChildCount() > 0 && ++found == row) {
                return ((LinearLayout) tableRow.getChildAt(0)).getChildAt(part);
            }
        }
        // Null when there are fewer non-empty rows than row + 1; a caller's cast or click would
        // then fail.
        return null;
    }

    /**
     * Confirms the newest dialog through its positive button; the cast needs it to be a support
     * AlertDialog.
     */
    static void positive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static String message() {
        // Text of the newest dialog's message view, the standard android.R.id.message of an alert.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void createSavesTheTaskSchedulesItsReminderAndTheListShowsIt() throws Exception {
        MainActivity main = signIn("create@example.com");
        CreateTaskFragment form = openCreateForm(main);
        View v = form.getView();
        // The date field starts at today's date as Config formats it.
        assertEquals(Config.getTodaysDateString(), text(v, R.id.input_task_date));
        text(v, R.id.input_task_title, "Pay rent");
        text(v, R.id.input_task_description, "Before noon");
        v.findViewById(R.id.input_task_date).performClick();
        idle();
        // The date picker is found on the framework FragmentManager, not the support one, under
        // the tag "Datepickerdialog".
        DatePickerDialog datePicker = (DatePickerDialog) main.getFragmentManager().findFragmentByTag("Datepickerdialog");
        assertNotNull(datePicker);
        // The picker is bypassed by calling the callback directly; months are zero-based, so
        // (2031, 0, 5) is 5 January 2031, saved below as "05-01-2031".
        form.onDateSet(datePicker, 2031, 0, 5);
        v.findViewById(R.id.input_task_time).performClick();
        idle();
        assertNotNull(main.getFragmentManager().findFragmentByTag("Timepickerdialog"));
        // 24-hour input 14:05 must show as "02:05 PM".
        form.onTimeSet(null, 14, 5, 0);
        assertEquals("02:05 PM", text(v, R.id.input_task_time));
        v.findViewById(R.id.high_priority_tv).performClick();
        // Adds one sub-task row; its title field, part 1 of row 0, is filled next.
        v.findViewById(R.id.add_sub_task_btn).performClick();
        ((EditText) subTaskPart(v, 0, 1)).setText("Find cheque book");

        shadowOf(main).clickMenuItem(R.id.action_save);
        idle();

        Map<String, Object> task = stored("create@example.com").get(0);
        assertEquals("Pay rent", task.get("task_title"));
        assertEquals("05-01-2031", task.get("task_date"));
        assertEquals("High", task.get("task_priority"));
        assertEquals(false, task.get("task_status"));
        // Sub-tasks are saved as one JSON string, parsed here to reach the first entry's title.
        assertEquals("Find cheque book", new JSONArray((String) task.get("task_sub_task_array"))
                .getJSONObject(0).getString("sub_task_title"));
        assertEquals(millis("05-01-2031 02:05 PM"), alarms(main).getNextScheduledAlarm().triggerAtTime);
        // Saving closes the create form and the list shows the new title.
        assertNull(shown(main, CreateTaskFragment.class));
        assertEquals(Arrays.asList("Pay rent"), shownTitles(main));
    }

    @Test
    public void aTaskWithNoTimeIsSavedWithoutAReminder() {
        MainActivity main = signIn("notime@example.com");
        text(openCreateForm(main).getView(), R.id.input_task_title, "Someday");
        shadowOf(main).clickMenuItem(R.id.action_save);
        idle();
        assertEquals("Someday", stored("notime@example.com").get(0).get("task_title"));
        // No time was set, so the task is saved but no alarm may be scheduled.
        assertTrue(alarms(main).getScheduledAlarms().isEmpty());
    }

    @Test
    public void subTaskRowsAddedAndRemovedStayAlignedWithTheirBoxes() throws Exception {
        MainActivity main = signIn("rows@example.com");
        View v = openCreateForm(main).getView();
        String[] titles = {"one", "two", "three"};
        for (int i = 0; i < titles.length; i++) {
            v.findViewById(R.id.add_sub_task_btn).performClick();
            ((EditText) subTaskPart(v, i, 1)).setText(titles[i]);
        }
        ((CheckBox) subTaskPart(v, 2, 0)).setChecked(true);
        // Removes the middle row ("two"); the tick set on "three" must stay with it, so the saved
        // array holds "one" unticked and then "three" ticked.
        subTaskPart(v, 1, 2).performClick();
        shadowOf(main).clickMenuItem(R.id.action_save);
        idle();

        JSONArray subTasks = new JSONArray((String) stored("rows@example.com").get(0).get("task_sub_task_array"));
        assertEquals(2, subTasks.length());
        assertEquals("one", subTasks.getJSONObject(0).getString("sub_task_title"));
        assertFalse(subTasks.getJSONObject(0).getBoolean("sub_task_status"));
        assertEquals("three", subTasks.getJSONObject(1).getString("sub_task_title"));
        assertTrue(subTasks.getJSONObject(1).getBoolean("sub_task_status"));
    }

    @Test
    public void backOnTheFormAsksToDiscard() {
        MainActivity main = signIn("discard@example.com");
        CreateTaskFragment form = openCreateForm(main);
        // Back is sent as a single key-down to the form's own view, not through the activity.
        form.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals("Are you sure you want to discard?", message());
        positive();
        assertNull(shown(main, CreateTaskFragment.class));
        assertTrue(stored("discard@example.com").isEmpty());
    }

    // back pressed while a field has focus: the form asks to discard and the app stays open
    static void backAsksToDiscard(MainActivity main, View field, boolean discard) {
        // Focus goes to the field first, so back is pressed while typing there; the down and up
        // events together make one full press delivered to the activity.
        field.requestFocus();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals("Are you sure you want to discard?", message());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // With discard the form closes; otherwise the dialog is dismissed and the form stays for
        // the next press. Either way the activity must not finish.
        if (discard) positive(); else ShadowDialog.getLatestDialog().dismiss();
        assertFalse(main.isFinishing());
    }

    @Test
    public void backWhileTypingInAFieldStillAsksToDiscard() {
        seed("typing@example.com", "t1", "Read", "03-03-2031", "07:00 AM", "Low", false, 1);
        // Gives the seeded task one sub-task; the update needs the document seed just wrote, or it
        // fails.
        FirebaseFirestore.getInstance().collection("typing@example.com").document("t1").update("task_sub_task_array",
                "[{\"sub_task_id\":\"s1\",\"sub_task_title\":\"Chapter one\",\"sub_task_status\":false}]");
        MainActivity main = signIn("typing@example.com");
        View v = openCreateForm(main).getView();
        v.findViewById(R.id.add_sub_task_btn).performClick();
        // On the create form the added row is row 0; dismissing here and discarding on the next
        // press closes the form.
        backAsksToDiscard(main, v.findViewById(R.id.input_task_title), false);
        backAsksToDiscard(main, subTaskPart(v, 0, 1), true);

        // The edit form already shows "Chapter one" as row 0, so the added row is row 1; back is
        // tried in the title, the existing row and the new row.
        v = openRow(main, 0).getView();
        v.findViewById(R.id.add_sub_task_btn).performClick();
        backAsksToDiscard(main, v.findViewById(R.id.input_task_title), false);
        backAsksToDiscard(main, subTaskPart(v, 0, 1), false);
        backAsksToDiscard(main, subTaskPart(v, 1, 1), true);
    }

    static UpdateTaskFragment openRow(MainActivity main, int row) {
        // The result is ignored; getChildAt(row) counts attached row views, which match list
        // positions only while the list sits at its top.
        shownTitles(main);
        ((RecyclerView) main.findViewById(R.id.task_list_recycler_view)).getChildAt(row).performClick();
        idle();
        return shown(main, UpdateTaskFragment.class);
    }

    @Test
    public void editOpensFilledAndUpdateOverwritesAndReschedules() throws Exception {
        seed("edit@example.com", "e1", "Gym", "03-03-2031", "07:00 AM", "Medium", false, 1);
        FirebaseFirestore.getInstance().collection("edit@example.com").document("e1").update("task_sub_task_array",
                "[{\"sub_task_id\":\"s1\",\"sub_task_title\":\"Shoes\",\"sub_task_status\":true}]");
        MainActivity main = signIn("edit@example.com");
        UpdateTaskFragment form = openRow(main, 0);
        View v = form.getView();
        // The edit form must come up filled from the stored task, down to the ticked box from
        // "sub_task_status": true.
        assertEquals("Gym", text(v, R.id.input_task_title));
        assertEquals("07:00 AM", text(v, R.id.input_task_time));
        assertTrue(((RadioButton) v.findViewById(R.id.medium_priority_tv)).isChecked());
        assertEquals("Shoes", ((EditText) subTaskPart(v, 0, 1)).getText().toString());
        assertTrue(((CheckBox) subTaskPart(v, 0, 0)).isChecked());

        text(v, R.id.input_task_title, "Gym and swim");
        // New time 08:30; after the update the alarm must move to 3 March 2031 at 08:30.
        form.onTimeSet(null, 8, 30, 0);
        shadowOf(main).clickMenuItem(R.id.action_update);
        idle();

        List<Map<String, Object>> tasks = stored("edit@example.com");
        // Still one document: update overwrites the task instead of adding a copy.
        assertEquals(1, tasks.size());
        assertEquals("Gym and swim", tasks.get(0).get("task_title"));
        assertEquals(millis("03-03-2031 08:30 AM"), alarms(main).getNextScheduledAlarm().triggerAtTime);
        assertEquals(Arrays.asList("Gym and swim"), shownTitles(main));
    }

    @Test
    public void deleteAfterConfirmationRemovesTheTask() {
        seed("delete@example.com", "d1", "Old chore", "03-03-2031", "07:00 AM", "Low", false, 1);
        MainActivity main = signIn("delete@example.com");
        openRow(main, 0);
        shadowOf(main).clickMenuItem(R.id.action_delete);
        idle();
        // Delete asks first; only the positive button removes the document, followed by a toast
        // and an empty list.
        assertEquals("Are you sure you want to delete this task?", message());
        positive();
        assertTrue(stored("delete@example.com").isEmpty());
        assertEquals("Task Deleted !", ShadowToast.getTextOfLatestToast());
        assertTrue(shownTitles(main).isEmpty());
    }

    @Test
    public void rowCheckBoxWritesTheTaskStatus() {
        seed("done@example.com", "k1", "Water plants", "03-03-2031", "07:00 AM", "Low", false, 1);
        MainActivity main = signIn("done@example.com");
        shownTitles(main);
        View row = ((RecyclerView) main.findViewById(R.id.task_list_recycler_view)).getChildAt(0);
        // Each click flips the stored status: false to true here, back to false below.
        row.findViewById(R.id.task_status_check_box).performClick();
        idle();
        assertEquals(true, stored("done@example.com").get(0).get("task_status"));
        shownTitles(main);
        row = ((RecyclerView) main.findViewById(R.id.task_list_recycler_view)).getChildAt(0);
        row.findViewById(R.id.task_status_check_box).performClick();
        idle();
        assertEquals(false, stored("done@example.com").get(0).get("task_status"));
    }

    @Test
    public void bottomSheetShowsTheAddTaskForm() {
        MainActivity main = signIn("sheet@example.com");
        CustomBottomSheetDialogFragment sheet = new CustomBottomSheetDialogFragment();
        // Shown through the support FragmentManager; design_bottom_sheet is the Material
        // BottomSheetDialog's container, so finding the title field inside it shows the task form
        // sits in the sheet.
        sheet.show(main.getSupportFragmentManager(), "sheet");
        idle();
        ViewGroup bottomSheet = sheet.getDialog().findViewById(R.id.design_bottom_sheet);
        assertNotNull(bottomSheet.findViewById(R.id.input_task_title));
    }
}
