/*
 * Checks Config's static helpers against fixed inputs. Covered are the connectivity check and its
 * toast, the date and time builders and parsers, the null-like string test, the relative day text,
 * and the mapping from sort ids to Firestore field names. It extends AppTestBase only for the
 * Robolectric runner; no test here signs in.
 */
package com.example.deokar.getsetgoapp;

import android.content.Context;
import android.net.ConnectivityManager;

import com.example.deokar.getsetgoapp.config.Config;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConfigTest extends AppTestBase {

    @Test
    public void connectivityCheckAnswersFromTheDeviceAndTellsWhenOffline() {
        Context context = RuntimeEnvironment.getApplication();
        // The default test environment has an active network, so the check passes. Clearing the
        // active network makes it fail and show the connection toast.
        assertTrue(Config.checkConnectivityShowMessage(context));

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(Config.checkConnectivityShowMessage(context));
        assertEquals("Please connect to internet.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cleanDateAndCleanTimePadToTwoDigits() {
        // Months are zero-based as Calendar gives them, so month 0 prints as 01. The day comes
        // first, and every part is padded to two digits.
        assertEquals("05-01-2024", Config.cleanDate(2024, 0, 5));
        assertEquals("25-12-2024", Config.cleanDate(2024, 11, 25));
        assertEquals("09:00:30", Config.cleanTime(9, 0, 30));
        assertEquals("00:00:00", Config.cleanTime(0, 0, 0));
        assertEquals("14:45:10", Config.cleanTime(14, 45, 10));
    }

    @Test
    public void timeFormatConvertsAndGivesNullOnBadInput() {
        // Converts 24-hour text to TIME_FORMAT's 12-hour form: 14:05 becomes 02:05 PM and midnight
        // becomes 12:00 AM. Text that does not parse gives null, not an exception.
        assertEquals("02:05 PM", Config.timeFormat("14:05:00", "HH:mm:ss", Config.TIME_FORMAT));
        assertEquals("12:00 AM", Config.timeFormat("00:00:00", "HH:mm:ss", Config.TIME_FORMAT));
        assertNull(Config.timeFormat("later", "HH:mm:ss", Config.TIME_FORMAT));
    }

    @Test
    public void dateAndTimePartsComeBackAsCalendarGivesThem() {
        // Parsing gives the month back zero-based, so January is 0. For 02:05 PM the hour comes
        // back as 14. The AmPm variant appends 1 for PM and 0 for AM while still giving the
        // 24-hour hour.
        assertArrayEquals(new int[]{2024, 0, 5}, Config.getYMDFromDateString("05-01-2024", Config.DATE_FORMAT));
        assertArrayEquals(new int[]{14, 5, 0}, Config.getHMFromDateString("02:05 PM", Config.TIME_FORMAT));
        assertArrayEquals(new int[]{14, 5, 0, 1}, Config.getHMAmPmFromDateString("02:05 PM", Config.TIME_FORMAT));
        assertArrayEquals(new int[]{9, 0, 0, 0}, Config.getHMAmPmFromDateString("09:00 AM", Config.TIME_FORMAT));

        // Today's string must equal cleanDate built from the current Calendar fields, so the two
        // share one format.
        Calendar today = Calendar.getInstance();
        assertEquals(Config.cleanDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)),
                Config.getTodaysDateString());
    }

    @Test
    public void isStringNullTakesNullTheWordNullAndEmpty() {
        // The literal word null counts as null, but a title that only starts with Null does not,
        // so the whole string is compared.
        assertTrue(Config.isStringNull(null));
        assertTrue(Config.isStringNull("null"));
        assertTrue(Config.isStringNull(""));
        assertFalse(Config.isStringNull("Null task"));
    }

    @Test
    public void relativeDayTextSaysTodayOrTheDistance() {
        Context context = RuntimeEnvironment.getApplication();
        Calendar day = Calendar.getInstance();
        // the host's DateUtils.isToday reads its own clock, so today may come as the span's "Today"
        String today = Config.formatToLocalDayAndRelativeTime(context, day.getTime());
        assertTrue(today, today.toLowerCase().endsWith(" today"));
        // Only the ending of the two-days-back text is checked, since the leading weekday depends
        // on the day the test runs.
        day.add(Calendar.DAY_OF_MONTH, -2);
        String text = Config.formatToLocalDayAndRelativeTime(context, day.getTime());
        assertTrue(text, text.endsWith("2 days ago"));
    }

    @Test
    public void sortIdsMapToTheirFieldsAndTheRestToTheTimestamp() {
        // Only the three field sorts map to their own fields. The timestamp id and the three
        // list-filter ids all fall back to task_timestamp.
        assertEquals("task_date", Config.getSortByStringFromId(Config.SORT_BY_DATE_ID));
        assertEquals("task_priority", Config.getSortByStringFromId(Config.SORT_BY_PRIORITY_ID));
        assertEquals("task_time", Config.getSortByStringFromId(Config.SORT_BY_TIME_ID));
        for (int id : new int[]{Config.SORT_BY_TIME_STAMP_ID, Config.ALL_TASKS_ID, Config.COMPLETED_TASKS_ID,
                Config.NOT_COMPLETED_TASKS_ID}) {
            assertEquals("task_timestamp", Config.getSortByStringFromId(id));
        }
    }
}
