/*
 * Tests the leaderboard screen against a local web service. The first test calls the private
 * static getPeriodKeys through reflection with a date at the very end of a year. The second seeds
 * two users and their sessions over raw HTTP through register, upload and post, then signs the app
 * in as the first user. It then reads each tab's list through page and rows, polling the main
 * looper until the shown entries match.
 */
package com.dradatro.android.gamification.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.view.Menu;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.TextView;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;

import com.dradatro.android.common.util.webservice.RequestBuilder;
import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.pushup.activities.AppStart;
import com.dradatro.android.pushup.activities.Phone;
import com.dradatro.android.webservice.ServerClient;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Phone.Network.class, Phone.Battery.class})
public class LeaderboardActivityTest {

    @ClassRule
    public static AppStart.WebserviceRule webservice = new AppStart.WebserviceRule();

    @Test
    public void aWeekAtNewYearIsAskedForWithTheYearItBelongsTo() throws Exception {
        // getPeriodKeys is private, so it is reached by reflection, and invoke takes a null target
        // because the method is static.
        Method keys = LeaderboardActivity.class.getDeclaredMethod("getPeriodKeys", Calendar.class, int.class);
        keys.setAccessible(true);
        Calendar lastDays = Calendar.getInstance(Locale.US);
        // In the US calendar, 30 December 2025 lies in the week holding 1 January 2026, which is
        // week 1. With period type 2 the expected keys are 2026, null and 1, not the date's own
        // year 2025.
        lastDays.set(2025, Calendar.DECEMBER, 30);
        assertArrayEquals(new Integer[] {2026, null, 1}, (Integer[]) keys.invoke(null, lastDays, 2));
    }

    @Test
    public void ranksBothUsersPerPeriodAndRegionWithTheOwnLineFirst() throws Exception {
        long now = System.currentTimeMillis();
        String anna = register("anna@example.org", "Anna", "AT");
        String ben = register("ben@example.org", "Ben", "DE");
        upload(anna, now, 10);
        // 800L keeps the product in long: 800·24·3600·1000 = 69,120,000,000 ms, about 2.2 years,
        // which is beyond int's range. That places this session outside the week, month and year
        // and counts it for all time only.
        upload(anna, now - 800L * 24 * 3600 * 1000, 100);
        upload(ben, now, 20);
        AppStart.Answer login = new AppStart.Answer();
        // The app signs in as the first user, so that user's line is the one shown first on each
        // page.
        ServerClient.login(RequestBuilder.loginUser("anna@example.org", "pw"), null, login);
        login.await();

        LeaderboardActivity activity = Robolectric.buildActivity(LeaderboardActivity.class,
                new Intent().putExtra("type", 0)).setup().get();
        // Week (the tab it opens on), month and year: Ben leads; Anna's own line comes first.
        for (int position : new int[] {1, 2, 3}) {
            activity.viewPager.setCurrentItem(position);
            assertEquals("1#2=10 2#1=20 1#2=10", rows(activity, position, "1#2=10 2#1=20 1#2=10"));
        }
        // All time counts Anna's old session: she leads, and her line is not repeated.
        activity.viewPager.setCurrentItem(0);
        // 10 + 100 = 110 puts the first user ahead of the second user's 20. Since the own line is
        // already rank 1, it is not listed a second time.
        assertEquals("1#1=110 2#2=20", rows(activity, 0, "1#1=110 2#2=20"));

        Menu menu = BadgeActivityTest.menu(activity);
        // The country item leaves only the signed-in user's country, so the second user,
        // registered with "DE", drops out.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.menu_leaderboard_country));
        assertEquals("1#1=110", rows(activity, 0, "1#1=110"));
        assertEquals("Repetitions - Country", ((TextView) page(activity, 0).getView()
                .findViewById(R.id.leaderboard_page_title)).getText().toString());
    }

    /** The rows of the page at the position as userId#rank=value, once they equal the expected ones. */
    static String rows(LeaderboardActivity activity, int position, String expected) throws InterruptedException {
        // Starting as null guarantees that at least one round runs.
        String rows = null;
        // Up to 500 rounds of idling plus a 10 ms sleep give about 5 s. On timeout the last rows
        // read are returned, so the assertion reports what was actually shown.
        for (int i = 0; i < 500 && !expected.equals(rows); i++) {
            idle();
            ListAdapter adapter = page(activity, position).getListAdapter();
            List<String> items = new ArrayList<String>();
            // A page that has no adapter yet reads as no rows, that is, an empty string.
            for (int j = 0; adapter != null && j < adapter.getCount(); j++) {
                LeaderboardStatisticsData entry = (LeaderboardStatisticsData) adapter.getItem(j);
                items.add(entry.getUserId() + "#" + entry.getRank() + "=" + entry.getValue());
            }
            rows = String.join(" ", items);
        }
        return rows;
    }

    static ListFragment page(LeaderboardActivity activity, int position) {
        // Pages are found by the tag the activity builds for a position, so the fragment must
        // already be added, or the result is null.
        return (ListFragment) activity.getSupportFragmentManager().findFragmentByTag(LeaderboardActivity.getFragmentTag(position));
    }

    static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }

    String register(String email, String firstName, String country) throws Exception {
        // Each user is registered and then logged in with password "pw"; the token from the login
        // reply is what upload sends.
        post("users/register", new JSONObject().put("email", email).put("password", "pw")
                .put("userData", new JSONObject().put("firstName", firstName).put("countryCode", country)), null);
        return post("users/login", new JSONObject().put("email", email).put("password", "pw"), null).getString("authToken");
    }

    void upload(String token, long timestamp, int repetitions) throws Exception {
        post("sessions", new JSONObject().put("timestamp", timestamp).put("repetitions", repetitions), token);
    }

    JSONObject post(String path, JSONObject body, String token) throws Exception {
        // Uses the server's base URL directly, without the services path published for the app.
        HttpURLConnection connection = (HttpURLConnection) new URL(AppStart.webservice.getUrl() + "/" + path).openConnection();
        // Enabling output makes HttpURLConnection send the request as a POST.
        connection.setDoOutput(true);
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
        // The \A delimiter matches only at the start of input, so next() returns the whole reply
        // body as one token; an empty body throws NoSuchElementException.
        return new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }
}
