/*
 * Robolectric tests of the third tab of MainActivity, the MyPlacesFragment. They check its place
 * list, the map fragment's marker views, the header text, the calendar's day and range queries, an
 * expired token, answers that arrive after the activity is recreated, and the list/map icon flip.
 * Each test starts with openPlaces(), which fills the main and places fields that view(), rows(),
 * map() and pick() read; calling those helpers first fails with a NullPointerException. sentDay()
 * asks the backend for the date of the first stored place, and that string is what rows and
 * headers are compared against.
 */
package com.pellevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.pellevia.ui.activity.MainActivity;
import com.pellevia.ui.fragment.MyPlacesFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ru.slybeaver.slycalendarview.SlyCalendarDialog;

/** The third tab, the user's own places as a list and as map markers, by date and flipped. */
public class MyPlacesTest extends AppTestCase {
    private MainActivity main;
    /**
     * Stays null until openPlaces() finds the fragment; if several fragments match, the loop keeps
     * the last one.
     */
    private MyPlacesFragment places;

    /** Starts the app and opens the third tab as a tap on it does. */
    private void openPlaces() {
        main = startApp();
        // Tab indexes are zero-based, so 2 is the third tab; the fragment is searched for only
        // after showTab() has gone idle.
        showTab(2);
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MyPlacesFragment) places = (MyPlacesFragment) f;
    }

    /**
     * idle() runs after select(), so callers looking for the tab's fragment or views do so once
     * the selection's work has been let through.
     */
    private void showTab(int i) {
        ((TabLayout) main.findViewById(R.id.mTabLayout)).getTabAt(i).select();
        idle();
    }

    /**
     * T is inferred at the call site, so asking for the wrong view type fails there with a
     * ClassCastException, not here.
     */
    private <T extends View> T view(int id) {
        return places.getView().findViewById(id);
    }

    private RecyclerView rows(int count) {
        RecyclerView list = view(R.id.recyclerMyPlaces);
        // Requiring getChildCount() to match as well as the adapter count ensures the rows are
        // laid out as views, so getChildAt(i) works for every index below count; rows(2) passes
        // only with two items and two child views.
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The map's view: it holds a view per marker, described by the marker's title. */
    private ViewGroup map() {
        // The map is looked up in the fragment's child fragment manager, not the activity's,
        // because it is nested inside MyPlacesFragment.
        return (ViewGroup) places.getChildFragmentManager().findFragmentById(R.id.map).getView();
    }

    /** The day the backend dated the first place the app sent, once it has one. */
    private String sentDay() {
        // A one-element array, because the lambda cannot assign a local variable but can store
        // into an array it captures.
        String[] day = {null};
        waitFor("the sent place", () -> {
            try {
                JsonArray d = api("GET", "api/v1/api_users_location_list", prefs().getAccessToken(), null).getAsJsonArray("data");
                // The && short-circuits, so an empty list reads no date and the condition stays
                // false for the next poll; the assignment inside the condition hands the date out
                // through day[0].
                return d.size() > 0 && (day[0] = d.get(0).getAsJsonObject().get("date").getAsString()) != null;
            } catch (Exception e) {
                // Any failure of the request is rethrown from the condition as an AssertionError
                // rather than counted as "not yet".
                throw new AssertionError(e);
            }
        });
        return day[0];
    }

    /** Picks a day, or a range, in the calendar that the calendar icon opens; the answer comes in at the next wait. */
    private void pick(Calendar first, Calendar second) {
        view(R.id.ivCalendar).performClick();
        idle();
        // The calendar is a DialogFragment under the tag "TAG_SLYCALENDAR"; its window's decor
        // view is the root that the tag lookups below search.
        View dialog = ((DialogFragment) places.getChildFragmentManager().findFragmentByTag("TAG_SLYCALENDAR")).getDialog().getWindow().getDecorView();
        for (Calendar c : new Calendar[]{first, second}) {
            // A null entry is skipped, so pick(day, null) sets only the first picker and never
            // switches to range mode.
            if (c == null) continue;
            // Range mode is switched on before the second picker is set. Passing the same Calendar
            // twice takes the c == second branch on the first pass and then sets TAG_FIRST both
            // times, because c == first is also true.
            if (c == second) dialog.findViewWithTag(SlyCalendarDialog.TAG_RANGE).performClick();
            DatePicker p = dialog.findViewWithTag(c == first ? SlyCalendarDialog.TAG_FIRST : SlyCalendarDialog.TAG_SECOND);
            // DatePicker months are zero-based like Calendar.MONTH, so the value is passed
            // unshifted.
            p.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        }
        dialog.findViewWithTag(SlyCalendarDialog.TAG_OK).performClick();
    }

    /** A finger's tap: a disabled view takes it without a click. */
    private static void tap(View v) {
        // performClick() calls the listener even on a disabled view, while this down/up pair at
        // (1, 1), 50 ms apart, goes through onTouchEvent, which a disabled view consumes without
        // clicking.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    @Test
    public void historyShowsRowsMarkersAndTotalAndEmptyShowsNoContent() throws Exception {
        // With both location permissions refused, the fragment is expected to show the no-content
        // text and hide the list.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        openPlaces();
        TextView none = view(R.id.tvNoContent);
        waitFor("no content", () -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.recyclerMyPlaces).getVisibility());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Pausing and resuming after the grant gives the app its resume pass with the permission
        // held; sentDay() then polls until the backend has the place it sent.
        mainController.pause().resume();
        String today = sentDay();
        // A second place is stored straight through the API with the same token, so the list
        // should hold two: the app's, with an empty name, and "Bebek".
        api("POST", "api/v1/api_users_location", prefs().getAccessToken(), "latitude=41.05&longitude=29.05&place_name=Bebek&battery=50");
        showTab(0);
        // Leaving the tab and coming back makes the fragment load its list again, now with both
        // places.
        showTab(2);
        RecyclerView list = rows(2);
        ViewGroup map = map();
        assertEquals(2, map.getChildCount());
        // Row i and map child i are checked together, so markers follow the list's order: index 0
        // is the unnamed place, index 1 is "Bebek", and both carry today's date.
        for (int i = 0; i < 2; i++) {
            assertEquals(i == 0 ? "" : "Bebek", text(list.getChildAt(i), R.id.tvPlaceName));
            assertEquals(today, text(list.getChildAt(i), R.id.tvDate));
            assertEquals(i == 0 ? "" : "Bebek", map.getChildAt(i).getContentDescription());
        }
        assertEquals(View.GONE, none.getVisibility());
        assertEquals("Geçmiş ( Son 2 hareket )", ((TextView) view(R.id.tvPlacesHeader)).getText().toString());
    }

    @Test
    public void calendarQueriesADayOrARangeAndHeadsWithDatesAndCount() throws Exception {
        openPlaces();
        // iso matches the backend's date strings; shown is the toast's format in the default
        // locale.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()), shown = new SimpleDateFormat("EE, dd MMM", Locale.getDefault());
        String today = sentDay();
        Calendar day = Calendar.getInstance(), before = Calendar.getInstance();
        day.setTime(iso.parse(today));
        before.setTime(iso.parse(today));
        // Calendar.add rolls back across a month or year boundary, so before is always the
        // previous calendar day.
        before.add(Calendar.DAY_OF_MONTH, -1);
        String yesterday = iso.format(before.getTime());
        TextView header = view(R.id.tvPlacesHeader);
        ViewGroup map = map();

        pick(day, null);
        assertEquals(shown.format(day.getTime()), ShadowToast.getTextOfLatestToast());
        // Only the app's own place exists, so the day query heads with today's date and a count of
        // 1.
        waitFor("the day", () -> header.getText().toString().equals(today + " ( 1 adet )"));
        assertEquals(today, text(rows(1).getChildAt(0), R.id.tvDate));
        assertEquals(1, map.getChildCount());

        pick(before, day);
        assertEquals(shown.format(before.getTime()) + " - " + shown.format(day.getTime()), ShadowToast.getTextOfLatestToast());
        // The range runs from yesterday to today but still counts 1, because nothing was stored
        // yesterday.
        waitFor("the range", () -> header.getText().toString().equals(yesterday + " / " + today + " ( 1 adet )"));

        pick(before, null);
        // Yesterday alone has no places: the header switches to the no-records text, the
        // no-content view appears and every marker is removed.
        waitFor("no records", () -> header.getText().toString().equals("Kayıt bulunamadı"));
        assertEquals(View.VISIBLE, view(R.id.tvNoContent).getVisibility());
        assertEquals(0, map.getChildCount());
    }

    /** An expired token gets a 401 without a body, for the list's reload and for a day alike. */
    @Test
    public void anExpiredTokenLeavesTheListAndHeaderAsTheyWere() {
        openPlaces();
        RecyclerView list = rows(1);
        TextView header = view(R.id.tvPlacesHeader);
        String shown = header.getText().toString();
        // From here the list's reload and the day query both get a 401 without a body.
        prefs().setAccesToken("expired");
        showTab(0);
        showTab(2);
        settle();
        pick(Calendar.getInstance(), null);
        settle();
        assertEquals(shown, header.getText().toString());
        // Apart from the header, the adapter must be the same one with its single row.
        assertEquals(list.getAdapter(), rows(1).getAdapter());
    }

    /** The phone turns, ending the activity, while a day's query and the list's reload are in flight. */
    @Test
    public void answersAfterTheScreenIsGoneAreDropped() {
        openPlaces();
        // rows(1) makes sure the first load has finished before the loads under test start.
        rows(1);
        showTab(0);
        pick(Calendar.getInstance(), null);
        ((TabLayout) main.findViewById(R.id.mTabLayout)).getTabAt(2).select();
        // The activity is recreated while both the day query and the list's reload are pending;
        // the test has no assertion and fails only if handling the late answers throws.
        mainController.recreate();
        settle();
    }

    @Test
    public void mapIconFlipsBetweenListAndMapAndIgnoresATapDuringTheFlip() {
        openPlaces();
        ImageView icon = view(R.id.ivMap);
        // The list's parent is the container that is shown or hidden, so its visibility is checked
        // rather than the RecyclerView's.
        View list = (View) view(R.id.recyclerMyPlaces).getParent();
        View map = map();
        assertTrue(list.isShown());
        assertFalse(map.isShown());

        tap(icon);
        // The second tap comes during the flip, while the icon is disabled; the map still showing
        // afterwards proves it was ignored.
        tap(icon);
        assertEquals(R.drawable.place_lists, icon.getTag());
        // Both the tag and the drawable's source resource are checked, so the icon must have
        // actually been swapped, not just retagged.
        assertEquals(R.drawable.place_lists, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(map.isShown());
        assertFalse(list.isShown());

        // The icon is re-enabled only once the flip ends; tapping before that would be ignored, as
        // above.
        waitFor("the icon back after the flip", icon::isEnabled);
        tap(icon);
        assertEquals(R.drawable.map_add_pins, icon.getTag());
        assertEquals(R.drawable.map_add_pins, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(list.isShown());
        assertFalse(map.isShown());
    }
}
