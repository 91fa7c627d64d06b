/*
 * Robolectric tests of local notifications scheduled through SdkActivity.addNotification. Entries
 * added while the game is in front get alarms only when the activity stops. Firing an alarm posts
 * its notification, and removing an entry or restarting the activity cancels alarms. alarmsById
 * keys the scheduled alarms by the request codes the assertions expect, such as 1401 for entry 7.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private ActivityController<SdkActivity> controller;
    private SdkActivity activity;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager shown;

    @Before
    public void launch() {
        // setup takes the activity through create, start and resume, so each test begins with the
        // game in front.
        controller = UnityGame.controller().setup();
        activity = controller.get();
        Context context = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The scheduled alarms by their id, the request code of their PendingIntent. */
    private TreeMap<Integer, ScheduledAlarm> alarmsById() {
        // A TreeMap keeps the ids sorted, so lastKey is the highest. Two alarms with the same
        // request code would keep only the last one.
        TreeMap<Integer, ScheduledAlarm> byId = new TreeMap<>();
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            byId.put(shadowOf(alarm.operation).getRequestCode(), alarm);
        }
        return byId;
    }

    private void fire(int id) {
        alarms.fireAlarm(alarmsById().get(id));
        // Lets the main looper handle whatever the fired alarm posted before the assertions run.
        UnityGame.idle();
    }

    @Test
    public void dueAlarmPostsTheNotificationThatOpensTheGame() {
        long now = System.currentTimeMillis();
        // As the trigger time asserted below shows, the arguments 0, 0, 30 set a delay of 30
        // seconds. Nothing is scheduled yet because the activity is in front.
        assertEquals(0, activity.addNotification(7, "Energy", "Full again", 0, 0, 30, 0, 0, 0));
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // Stopping the activity turns entry 7 into a single alarm with request code 1401.
        controller.pause().stop();
        assertEquals(Set.of(1401), alarmsById().keySet());
        assertEquals(AlarmManager.RTC_WAKEUP, alarmsById().get(1401).type);
        // The 1000 ms tolerance covers the time that passes between reading now and scheduling.
        assertEquals(now + 30_000, alarmsById().get(1401).triggerAtTime, 1000);
        fire(1401);

        Notification notification = shown.getNotification(1401);
        assertEquals("Energy", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Full again", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals("1401", notification.getChannelId());
        assertEquals(activity.getApplicationInfo().icon, notification.getSmallIcon().getResId());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SdkActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(1401, tap.getIntExtra("last_id", 0));
        assertEquals("", tap.getStringExtra("arg"));

        // Android 8.0 needs a channel too. Added in the background, the entry is scheduled at once.
        activity.addNotification(8, "Energy", "Again", 0, 0, 30, 0, 0, 0);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is raised to Android 8.0 so the channel path runs. It is restored in finally so
        // that later tests see the real value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O);
        try {
            fire(1601);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals("1601", shown.getNotification(1601).getChannelId());
    }

    @Test
    public void eachEntryGetsItsAlarmIdsAndTimes() {
        long now = System.currentTimeMillis();
        // As the assertions show, the arguments after the texts are hours, minutes and seconds of
        // delay, a daily flag, a repeat count and a repeat interval in seconds.
        activity.addNotification(1, "Once", "Soon", 1, 2, 3, 0, 0, 0);
        activity.addNotification(2, "Daily", "Gift", 9, 0, 0, 1, 0, 0);
        activity.addNotification(3, "Loop", "Hi", 0, 0, 10, 0, 2, 60);
        activity.addNotification(4, "Many", "Go", 0, 0, 0, 0, 150, 1);
        activity.addNotification(0, "Later", "Back", 720, 0, 0, 0, 0, 0);
        // The daily entry was added two hours before the game went to the background.
        long added = now - 2 * 60 * 60 * 1000L;
        // Backdates entry 2's stored creation time through reflection, before the activity stops
        // and the alarms are computed.
        ReflectionHelpers.<Map<Integer, com.aldenex.notification.NotificationManager.NotificationInfo>>getField(
                com.aldenex.notification.NotificationManager.getInstance(), "notificationInfos").get(2).createTimeMillis = added;
        controller.pause().stop();
        TreeMap<Integer, ScheduledAlarm> byId = alarmsById();

        // The alarms per entry are: 1 for entry 1; 100 daily alarms for entry 2; 3 for entry 3
        // (the first plus 2 repeats); 101 for entry 4 (its 150 repeats held to 100, plus the
        // first); and 1 for entry 0. That makes 206 in all.
        assertEquals(1 + 100 + 3 + 101 + 1, byId.size());
        // Entry 1 waits 1 h 2 min 3 s: 3,600,000 + 120,000 + 3,000 = 3,723,000 ms.
        assertEquals(now + 3_723_000, byId.get(201).triggerAtTime, 1000);
        assertEquals(now + 720 * 60 * 60 * 1000L, byId.get(1).triggerAtTime, 1000);

        long firstDaily = byId.get(401).triggerAtTime;
        // With the daily flag set, 9, 0, 0 is a time of day. The first alarm falls at 09:00:00 in
        // GMT+8 within a day of the creation time, and the 100th, id 500, comes 99 days later.
        assertTrue(firstDaily > added && firstDaily <= added + DAY);
        Calendar gmt8 = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        gmt8.setTimeInMillis(firstDaily);
        assertEquals(9, gmt8.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, gmt8.get(Calendar.MINUTE) + gmt8.get(Calendar.SECOND));
        assertEquals(firstDaily + 99 * DAY, byId.get(500).triggerAtTime);

        assertEquals(now + 10_000, byId.get(601).triggerAtTime, 1000);
        // The second repeat of entry 3 comes 2 × 60 s after its first alarm, and its content
        // carries the repeat number.
        assertEquals(byId.get(601).triggerAtTime + 120_000, byId.get(702).triggerAtTime);
        assertEquals("Hi2", shadowOf(byId.get(702).operation).getSavedIntent().getStringExtra("content"));

        // Entry 4's ids run from 801 up to 1000, the highest of all.
        assertTrue(byId.keySet().containsAll(Set.of(801, 901, 1000)));
        assertEquals(1000, (int) byId.lastKey());
    }

    @Test
    public void removingAnEntryOrComingBackCancelsItsAlarms() {
        activity.addNotification(1, "A", "a", 0, 0, 30, 0, 1, 60);
        activity.addNotification(2, "B", "b", 0, 1, 0, 0, 0, 0);
        controller.pause().stop();
        assertEquals(Set.of(201, 301, 401), alarmsById().keySet());

        // An unknown id leaves the alarms unchanged.
        activity.removeNotification(99);
        assertEquals(Set.of(201, 301, 401), alarmsById().keySet());
        // Removing entry 1 cancels both of its alarms, 201 and the repeat 301.
        activity.removeNotification(1);
        assertEquals(Set.of(401), alarmsById().keySet());

        fire(401);
        assertEquals(1, shown.getAllNotifications().size());
        // Coming back to the front cancels the remaining alarms and clears the posted
        // notification.
        controller.restart();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(shown.getAllNotifications().isEmpty());
    }
}
