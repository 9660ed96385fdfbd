/*
 * Robolectric tests that drive the countdown app as a user would. Each test uses its own Phone to
 * launch MainActivity, tap buttons by name, let real seconds pass and settle the activities that
 * started or finished. Most tests seed the "data" preferences through startSaved so that the
 * counter resumes from a known remaining time, then read the five count views back. Timing checks
 * allow a second or two of slack because the countdown runs against wall-clock sleeps.
 */
package com.robot.countdown;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CounterActivityTest {

    /**
     * A new Phone per test: its constructor gives every media file a 500 ms duration and raises
     * the ring stream to full volume before anything launches.
     */
    private final Phone phone = new Phone();

    @After
    public void close() {
        phone.close();
    }

    private SharedPreferences prefs() {
        return phone.app.getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Starts the app as after an earlier visit that left `remaining` seconds, `away` seconds ago. */
    private CounterActivity startSaved(long remaining, long away) {
        // Setting first_launch to false skips the start dialog. Setting timeOfExiting `away`
        // seconds back makes the counter subtract that time. apply() updates the in-memory
        // preferences at once, so the launch on the next line already sees them.
        prefs().edit().putBoolean("first_launch", false).putLong("lastState", remaining)
                .putLong("timeOfExiting", now() - away).apply();
        return (CounterActivity) phone.launch().top();
    }

    private String[] shown(CounterActivity counter) {
        int[] ids = {R.id.years_count, R.id.days_count, R.id.hours_count, R.id.min_count, R.id.sec_count};
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = ((TextView) counter.findViewById(ids[i])).getText().toString();
        }
        return texts;
    }

    private long shownSeconds(CounterActivity counter) {
        int[] t = Arrays.stream(shown(counter)).mapToInt(Integer::parseInt).toArray();
        // parseInt reads a padded seconds value such as "08" as 8, and xconverter folds the five
        // fields, in years-to-seconds order, back into one total.
        return counter.xconverter(t[0], t[1], t[2], t[3], t[4]);
    }

    @Test
    public void launcherOpensCounterPlaysSoundAndAsksToStart() {
        CounterActivity counter = (CounterActivity) phone.launch().top();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(counter.mp).getState());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(phone.app.getString(R.string.startYourTime), shadowOf(dialog).getMessage());
    }

    @Test
    public void firstLaunchYesShowsAndSavesRandomLength() {
        CounterActivity counter = (CounterActivity) phone.launch().top();
        phone.tap("Yes");
        phone.settle();
        long seconds = shownSeconds(counter);
        // A first countdown lies between 100 and 10000 days, with two seconds of slack for ticks
        // before the views are read: 8640000 - 2 = 8639998.
        assertTrue(seconds >= 100 * 86400 - 2 && seconds <= 10000 * 86400);
        assertTrue(Math.abs(prefs().getLong("lastState", 0) - seconds) <= 2);
        assertFalse(prefs().getBoolean("first_launch", true));
        assertFalse(prefs().getBoolean("ended", true));
    }

    @Test
    public void firstLaunchNoClosesAppAndAsksAgain() {
        phone.launch();
        phone.tap("No");
        phone.settle();
        // Answering No finishes both screens, and settle removes them. first_launch stays unset,
        // so the next launch asks again.
        assertTrue(phone.screens.isEmpty());
        assertTrue(prefs().getBoolean("first_launch", true));
        phone.launch();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void countdownGoesDownSavesAndPadsSeconds() throws Exception {
        CounterActivity counter = startSaved(11, 0);
        phone.pass(3);
        String sec = shown(counter)[4];
        // From 11 seconds, three seconds later about 8 remain, which must show as two digits such
        // as "08" and be stored as the int sec.
        assertTrue(sec, sec.matches("0[0-9]"));
        assertEquals(Integer.parseInt(sec), prefs().getInt("sec", -1));
    }

    @Test
    public void savedMinuteCountsDownThroughItsSeconds() throws Exception {
        CounterActivity counter = startSaved(60, 0);
        phone.pass(2.5);
        assertEquals("0", shown(counter)[3]);
        assertTrue(shown(counter)[4].matches("5[0-9]"));
    }

    @Test
    public void borrowsFromDaysAndYearsWhenLowerUnitsRunOut() throws Exception {
        // 86401 seconds is 1 day and 1 second. Once the seconds run out a day is borrowed, leaving
        // 0 days, 23 hours, 59 minutes and a seconds value in the fifties.
        CounterActivity counter = startSaved(86400 + 1, 0);
        phone.pass(2.5);
        assertArrayEquals(new String[] {"0", "0", "23", "59"}, Arrays.copyOf(shown(counter), 4));
        assertTrue(shown(counter)[4].matches("5[0-9]"));
        phone.close();
        // One year plus one second, using the 31556952-second year that the converter test fixes.
        // Here the borrow turns the year into 364 days.
        counter = startSaved(31556952 + 1, 0);
        phone.pass(2.5);
        assertArrayEquals(new String[] {"0", "364", "23", "59"}, Arrays.copyOf(shown(counter), 4));
        assertTrue(shown(counter)[4].matches("5[0-9]"));
    }

    @Test
    public void convertersRoundTrip() {
        CounterActivity counter = (CounterActivity) phone.launch().top();
        // The expected split fits a year of 31556952 seconds: 31556952 + 86400 + 3600 + 0 × 60 +
        // 48 = 31647000.
        assertArrayEquals(new int[] {1, 1, 1, 0, 48}, counter.converter(31647000));
        // 864000000 is 10000 days, the top of the range that a first launch may draw.
        int[] max = counter.converter(864000000);
        assertEquals(864000000, counter.xconverter(max[0], max[1], max[2], max[3], max[4]));
    }

    @Test
    public void backSavesRemainingTimeAndClosesLauncher() throws Exception {
        // 5000 seconds left and 100 seconds away give 4900 at start. After 1.2 s and a back press,
        // the saved value must lie between 4890 and 4900.
        startSaved(5000, 100);
        phone.pass(1.2);
        phone.top().onBackPressed();
        phone.settle();
        assertTrue(phone.screens.isEmpty());
        // The launcher sits beneath the counter, so the stack only empties if the counter also
        // finishes MainActivity through its static field.
        assertTrue(MainActivity.activity.isFinishing());
        long left = prefs().getLong("lastState", 0);
        assertTrue(left < 4900 && left > 4890);
        assertTrue(now() - prefs().getLong("timeOfExiting", 0) <= 1);

        startSaved(5000, 100);
        phone.pass(1.2);
        phone.close();
        assertTrue(prefs().getLong("lastState", 0) < 4900);
    }

    @Test
    public void laterStartSubtractsTimeAway() {
        CounterActivity counter = startSaved(100000, 40000);
        assertTrue(Math.abs(60000 - shownSeconds(counter)) <= 2);
        phone.close();
        // Being away longer than the time left (100 s left, 1000 s away) must stop at zero, not go
        // negative.
        assertEquals(0, shownSeconds(startSaved(100, 1000)));
    }

    @Test
    public void deathShowsDeathScreenCallsOnceThenPlaysDeathSound() throws Exception {
        // With zero left, the next ticks are expected to set ended, show the death background,
        // turn the count red and post notification id 0.
        CounterActivity counter = startSaved(0, 0);
        phone.pass(3);
        assertTrue(prefs().getBoolean("ended", false));
        assertEquals(R.drawable.death, shadowOf(counter.findViewById(R.id.mainLayout).getBackground()).getCreatedFromResId());
        assertEquals(Color.RED, ((TextView) counter.findViewById(R.id.sec_count)).getCurrentTextColor());
        NotificationManager manager = (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("DEATH IS HERE", shadowOf(notification).getContentTitle());
        phone.pass(3.5);
        assertTrue(phone.top() instanceof deathCallingActivity);
        phone.close();

        counter = (CounterActivity) phone.launch().top();
        assertEquals(Color.RED, ((TextView) counter.findViewById(R.id.years_count)).getCurrentTextColor());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(counter.mps).getState());
    }

    @Test
    public void messageButtonShowsOneOfTheMessages() {
        CounterActivity counter = startSaved(5000, 0);
        phone.tap("Message");
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        boolean known = false;
        // The dialog text passes if any index from 0 to 19 of result yields it.
        for (int i = 0; i < 20; i++) {
            known |= counter.result(i).equals(message);
        }
        assertTrue(message, known);
    }

    @Test
    public void shareButtonOpensChooserWithAppLink() {
        CounterActivity counter = startSaved(5000, 0);
        phone.tap("Share");
        // The share intent names no component, so settle returns it instead of opening a screen.
        Intent chooser = phone.settle();
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.robot.countdown"));
    }

    @Test
    public void counterScreenHoldsBannerAndAsksItToLoad() {
        CounterActivity counter = startSaved(5000, 0);
        assertTrue(counter.findViewById(R.id.adView) instanceof AdView);
        // AdView.loadAd logs under the "Ads" tag, so a log entry shows that the banner was asked
        // to load.
        assertFalse(ShadowLog.getLogsForTag("Ads").isEmpty());
    }

    @Test
    public void rewardedAdThatFailedToLoadShowsToast() {
        CounterActivity counter = startSaved(5000, 0);
        counter.show_rewarded_ad();
        assertEquals("failed to load ad try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void purchaseSetsOneMinuteAndErrorShowsToast() {
        CounterActivity counter = startSaved(100000, 600);
        phone.tap("Settings");
        assertEquals(phone.app.getString(R.string.popUp), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        phone.tap("purchase");
        phone.settle();
        // IInAppBillingService.Stub.asInterface returns null, so no purchase screen opens. The
        // stack stays MainActivity plus this counter.
        assertTrue(phone.top() == counter && phone.screens.size() == 2);
        counter.onBillingError(0, null);
        assertEquals("purchase failed", ShadowToast.getTextOfLatestToast());

        // The purchase callback is called directly with the change_countdown id. The counter
        // should then finish and reopen itself with one minute left.
        counter.onProductPurchased("change_countdown", null);
        phone.settle();
        CounterActivity reopened = (CounterActivity) phone.top();
        assertTrue(reopened != counter && counter.isDestroyed());
        assertTrue(Math.abs(60 - shownSeconds(reopened)) <= 1);
    }
}
