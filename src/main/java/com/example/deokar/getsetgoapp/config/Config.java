/*
 * Holds the app's static helpers and constants; the class keeps no state of its own. The string
 * keys name task fields both as intent extras and as sort field names. The date and time helpers
 * convert between "dd-MM-yyyy" / "hh:mm aa" strings and int arrays. The parsers return their
 * values in the same order that cleanDate and cleanTime take them, so values round-trip through a
 * picker-style triple. The remaining methods animate, colour and style views, load asset fonts,
 * and map sort ids to field keys.
 */
package com.example.deokar.getsetgoapp.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.deokar.getsetgoapp.R;
import com.example.deokar.getsetgoapp.broadcastReceiver.ConnectivityReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Config {
    //constant of all app
    public final static String TASK_DATA_SERIALIZABLE = "serializable";

    /**
     * Keys for the task extras read in AlarmReceiver; getSortByStringFromId also returns four of
     * them as sort field names.
     */
    public final static String TASK_TIMESTAMP = "task_timestamp";
    public final static String TASK_TITLE = "task_title";
    public final static String TASK_DATE = "task_date";
    public final static String TASK_DESCRIPTION = "task_description";
    public final static String TASK_PRIORITY = "task_priority";
    public final static String TASK_TIME = "task_time";
    public final static String TASK_SUB_TASK_ARRAY = "task_sub_task_array";
    public final static String TASK_STATUS = "task_status";
    public static final String TASK_ID = "task_id";
    public static final String TASK_SUB_TASK_ID = "sub_task_id";
    public static final String TASK_SUB_TASK_TITLE = "sub_task_title";
    public static final String TASK_SUB_TASK_STATUS = "sub_task_status";
    public static final String NOTIFICATION_CHANNEL_ID = "notification_channel_id";
    public static final int NOTIFICATION_NO_INTERNET = 101;
    public static final String NOTIFICATION_CHANNEL_NAME = "Keep Your Self Ready";

    /**
     * The filter ids and the sort ids below are all distinct, so one switch can tell them apart.
     */
    public static final int ALL_TASKS_ID = 444;
    public static final int COMPLETED_TASKS_ID = 555;
    public static final int NOT_COMPLETED_TASKS_ID = 666;

    public static final int SORT_BY_TIME_STAMP_ID = 0;
    public static final int SORT_BY_DATE_ID = 111;
    public static final int SORT_BY_PRIORITY_ID = 222;
    public static final int SORT_BY_TIME_ID = 333;

    /**
     * Values in sp, because ThemeAndStyle passes them to TextView.setTextSize(float).
     */
    public static final float ITEM_ROW_PRIMARY_TEXT_SIZE = 16.0f;
    public static final float ITEM_ROW_SECONDARY_TEXT_SIZE = 14.0f;
    public static final float ITEM_TITLE_TEXT_SIZE = 21.0f;

    public static final String COMPLETED_TASKS = "completed_tasks";
    public static final String COMPLETED_TASKS_MESSAGE = "Completed Tasks";
    public static final String NOT_COMPLETED_TASKS_MESSAGE = "Not Completed Tasks";

    //alert dailog message
    public static final String CLOSE_APP_CONFORMATION_MESSAGE = "Are you sure you want to close this app?";
    public static final String DISCARD_CONFORMATION_MESSAGE = "Are you sure you want to discard?";
    public static final String DELETE_TASK_CONFORMATION_MESSAGE = "Are you sure you want to delete this task?";
    public static final String DELETE_TASK_MESSAGE = "Task Deleted !";
    public static final String SEARCH_ERROR_MESSAGE = "Something went wrong!";
    public final static String WEBSITE_URL = "http://taskapp.example";

    //date and time patterns
    public final static String DATE_FORMAT = "dd-MM-yyyy";
    /**
     * hh is the 12-hour clock and aa the AM/PM marker, e.g. "02:30 PM"; the parsers use
     * Locale.ENGLISH, so the marker is read and written in English.
     */
    public final static String TIME_FORMAT = "hh:mm aa";

    /**
     * Digit count comes from log10, e.g. (2020, 2, 7): log10(7)+1 ≈ 1.85 → 1 digit → "07"; the
     * month becomes 3 → "03"; result "07-03-2020". The month comes in 0-based, the year is not
     * padded, and the output matches DATE_FORMAT.
     */
    public static String cleanDate(int year, int month, int date) {
        int count1 = (int) (Math.log10(date) + 1);
        month = month + 1;
        int count2 = (int) (Math.log10(month) + 1);
        return (count1 == 1 ? "0" + date : String.valueOf(date)) + "-" +
                (count2 == 1 ? "0" + month : String.valueOf(month)) + "-" +
                year;
    }

    /**
     * The explicit zero checks are needed because log10(0) is negative infinity, so the count for
     * 0 is never 1; e.g. (9, 0, 45) gives "09:00:45".
     */
    public static String cleanTime(int hour, int minute, int second) {
        int count1 = (int) (Math.log10(hour) + 1);
        int count2 = (int) (Math.log10(minute) + 1);
        int count3 = (int) (Math.log10(second) + 1);
        return (count1 == 1 || hour == 0 ? "0" + hour : String.valueOf(hour)) + ":" +
                (count2 == 1 || minute == 0 ? "0" + minute : String.valueOf(minute)) + ":" +
                (count3 == 1 || second == 0 ? "0" + second : String.valueOf(second));
    }

    /**
     * Parses with fromFormat and rewrites the value in toFormat, e.g. ("14:30:00", "HH:mm:ss",
     * TIME_FORMAT) gives "02:30 PM". If parsing fails, the error is only logged and the result is
     * null.
     */
    public static String timeFormat(String date, String fromFormat, String toFormat) {
        //format of the given date and time
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fromFormat, Locale.ENGLISH);

        //what format we required date and time format
        SimpleDateFormat format = new SimpleDateFormat(toFormat, Locale.ENGLISH);
        String strDate = null;

        try {
            strDate = format.format(simpleDateFormat.parse(date));
        } catch (ParseException e) {
            Log.e("Constraints", "timeFormat: " + e.getMessage());

        }
        return strDate;
    }

    /**
     * setCompoundDrawables draws with the bounds already set on the drawable, so the icon must
     * carry bounds; the top, right and bottom slots are cleared.
     */
    public static void setDrawableToLeft(Context context, EditText editText, Drawable drawableIcon) {
        editText.setCompoundDrawables(drawableIcon, null, null, null);
        // defines left,top, right, bottom of editText
    }


    //getting year, month and date from date string
    public static int[] getYMDFromDateString(String date, String dateFormat) {
        // The result is {year, 0-based month, day}, which is cleanDate's argument order:
        // "07-03-2020" with DATE_FORMAT gives {2020, 2, 7}, and cleanDate maps that back to the
        // same string.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        Date datePart = null;
        try {
            datePart = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If the string fails to parse, datePart stays null and setTime throws, so the input must
        // match dateFormat; the two parsers below behave the same way.
        Calendar cal = Calendar.getInstance();
        cal.setTime(datePart);

        int targetDate = cal.get(Calendar.DATE);
        // if you want calender data start from 0
        int targetMonth = cal.get(Calendar.MONTH);
        int targetYear = cal.get(Calendar.YEAR);

        return new int[]{targetYear, targetMonth, targetDate};
    }

    //getting hour, minute and second from date string
    public static int[] getHMFromDateString(String date, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        Date datePart = null;
        try {
            datePart = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(datePart);

        // HOUR_OF_DAY gives 0–23 even for a 12-hour pattern: "02:30 PM" with TIME_FORMAT yields
        // {14, 30, 0}, ready for cleanTime.
        int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
        int mMinute = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);

        return new int[]{hourOfDay, mMinute, sec};
    }

    //getting hour, minute, second and am/pm from date string
    public static int[] getHMAmPmFromDateString(String date, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        Date datePart = null;
        try {
            datePart = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(datePart);

        // The hour is still 0–23; the AM_PM field is added as a fourth element and repeats what
        // the hour already implies.
        int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
        int mMinute = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);
        int amPm = cal.get(Calendar.AM_PM); //0 :AM and 1 :PM

        return new int[]{hourOfDay, mMinute, sec, amPm};
    }

    //get current date
    public static String getTodaysDateString() {
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar's month is 0-based, as cleanDate expects before it adds 1, so today comes out
        // in DATE_FORMAT.
        return cleanDate(mYear, mMonth, mDay);
    }

    //   for string null
    public static boolean isStringNull(String data) {
        // A real null, the literal text "null" and an empty string all return true.
        if (data == null) {
            return true;
        } else {
            switch (data) {
                case "null":
                case "":
                    return true;
            }
        }
        return false;
    }

    //check for internet connectivity
    public static boolean checkConnectivityShowMessage(Context context) {
        boolean isConnected = ConnectivityReceiver.isConnected();
        if (isConnected) {
            return true;
        } else {
            // When offline, the user is told with a toast as well as by the false return.
            Toast.makeText(context, "Please connect to internet.", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    //visible view animation
    public static void visibleViewAnimation(View targetView) {
        // Grows to full size over 400 ms, overshooting a little before it settles; the shrink
        // below takes 200 ms. Only the scale changes, never the view's visibility.
        targetView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(400).setInterpolator(new OvershootInterpolator()).start();
    }

    //invisible view animation
    public static void invisibleViewAnimation(View targetView) {
        targetView.animate().scaleX(0.0f).scaleY(0.0f).setDuration(200).setInterpolator(new LinearInterpolator()).start();
    }

    //format app date and time
    public static String formatToLocalDayAndRelativeTime(Context context, Date date) {
        // Weekday abbreviation, then "today" or a relative span rounded to whole days, e.g. "Tue
        // today".
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(formatToLocalDay(date));
        stringBuilder.append(" ");
        if (DateUtils.isToday(date.getTime())) {
            stringBuilder.append("today");
        } else {
            stringBuilder.append(
                    DateUtils.getRelativeTimeSpanString(
                            date.getTime(),
                            System.currentTimeMillis(),
                            DateUtils.DAY_IN_MILLIS,
                            DateUtils.FORMAT_ABBREV_ALL));
        }
        return stringBuilder.toString();
    }

    //sel selected sort option priay dark color
    public static void setSelectedSortOption(Context context, TextView sortOptionText) {
        Log.d("Constraints", "setSelectedSortOption: 111");
        // This method and removeSelectedSortOption form a pair: the chosen option gets the dark
        // primary background, and the white background marks it as not selected.
        sortOptionText.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
    }

    //remove selected sort option
    public static void removeSelectedSortOption(Context context, TextView sortOptionText) {
        sortOptionText.setBackgroundColor(context.getResources().getColor(R.color.white));
    }

    public static String formatToLocalDay(Date date) {
        // "E" gives the short weekday name in the device's default locale, unlike the English-only
        // parsers above.
        SimpleDateFormat dateFormat = new SimpleDateFormat("E", Locale.getDefault());
        return dateFormat.format(date);
    }

    public static Typeface typeFaceRobotoLight(Context context) {
        // Both typeface getters load the named font from the app's assets on every call; nothing
        // is cached here.
        return setTypeface(context.getAssets(), "Roboto-Light.ttf");
    }

    public static Typeface typeFaceRobotoRegular(Context context) {
        return setTypeface(context.getAssets(), "Roboto-Regular.ttf");
    }

    private static Typeface setTypeface(AssetManager assetManager, String type) {
        return Typeface.createFromAsset(assetManager, type);
    }






    public static String getSortByStringFromId(int id) {

        // Any id not listed, including SORT_BY_TIME_STAMP_ID, keeps this default, and the three
        // filter ids map to it too; e.g. 222 gives "task_priority".
        String sort = TASK_TIMESTAMP;
        switch (id) {
            case SORT_BY_DATE_ID:
                //sort by date
                sort = TASK_DATE;
                break;
            case SORT_BY_PRIORITY_ID:
                //sort by priority
                sort = TASK_PRIORITY;
                break;
            case SORT_BY_TIME_ID:
                //sort by time
                sort = TASK_TIME;
                break;
            case ALL_TASKS_ID:
                //sort by timestamp
                sort = TASK_TIMESTAMP;
                break;
            case COMPLETED_TASKS_ID:
                //sort by timestamp
                sort = TASK_TIMESTAMP;
                break;
            case NOT_COMPLETED_TASKS_ID:
                //sort by timestamp
                sort = TASK_TIMESTAMP;
                break;
        }
        return sort;
    }

}
