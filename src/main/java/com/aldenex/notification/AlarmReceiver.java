/*
 * Turns an alarm broadcast into a posted notification. The extras carry the id, icon, text,
 * sound/vibrate/led switches, a badge flag and the class name of the activity to open. Tapping the
 * notification opens that activity. When the badge flag is set, a launcher badge count kept in
 * shared preferences is incremented and broadcast through setBadge, which finds the launcher
 * activity with getLauncherClassName.
 */
package com.aldenex.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {
    private android.app.NotificationManager mManager;
    private int badge_counter= 0;
    private String TAG="AlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Missing extras fall back to 0, '\0' or null. The same id becomes the notification id, so
        // a later alarm with that id replaces the earlier notification.
        int id = intent.getIntExtra("id", 0);
        int icon = intent.getIntExtra("icon", 0);
        int sound = intent.getIntExtra("sound", 0);
        int vibrate = intent.getIntExtra("vibrate", 0);
        int led = intent.getIntExtra("led", 0);
        String title = intent.getStringExtra("title");
        String ticker = intent.getStringExtra("ticker");
        String content = intent.getStringExtra("content");
        String param = intent.getStringExtra("param");
        char showBadge = intent.getCharExtra("badge", '\0');
        Log.e(TAG, "onReceive:title is : "+title+" id is "+id);
        try {
            mManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The activity is resolved by name at runtime. If the name is missing or unknown, the
            // exception is caught below and nothing is posted.
            Class activityClass = Class.forName(intent.getStringExtra("activityName"));
            Intent activityIntent = new Intent(context, activityClass);
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The opened activity receives the param text as arg and the notification id as
            // last_id.
            activityIntent.putExtra("arg", param);
            activityIntent.putExtra("last_id", id);

            // O and above use a per-id channel at low importance. M up to O take the
            // NotificationCompat path, the only one that applies the sound, vibrate and led
            // extras. Versions below M post nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Channel id and name are both the notification id as text, so each id gets its
                // own channel.
                NotificationChannel channel = new NotificationChannel("" + id, "" + id, android.app.NotificationManager.IMPORTANCE_LOW);
                mManager.createNotificationChannel(channel);
                Notification.Builder notificationObj = new Notification.Builder(context, "" + id);
                // Request code 0 with FLAG_UPDATE_CURRENT makes every notification for the same
                // activity share one PendingIntent. Its arg and last_id extras are overwritten by
                // the most recently posted notification.
                notificationObj.setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                        .setContentTitle(title)
                        .setTicker(ticker)
                        .setContentText(content)
                        .setOngoing(false)
                        .setSmallIcon(icon)
                        .setWhen(System.currentTimeMillis());

                Notification.BigTextStyle bigStyle = new Notification.BigTextStyle();
                bigStyle.setBigContentTitle(title).bigText(content);

                notificationObj.setStyle(bigStyle);
                Notification notification = notificationObj.build();
                mManager.notify(id, notification);
            }
            else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                NotificationCompat.Builder notificationObj = new NotificationCompat.Builder(context)
                        .setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                        .setContentTitle(title)
                        .setTicker(ticker)
                        .setContentText(content)
                        .setDefaults((sound != 0 ? Notification.DEFAULT_SOUND : 0)
                                | (vibrate != 0 ? Notification.DEFAULT_VIBRATE : 0)
                                | (led != 0 ? Notification.DEFAULT_LIGHTS : 0)
                        )
                        .setSmallIcon(icon)
                        .setWhen(System.currentTimeMillis());

                NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
                bigStyle.setBigContentTitle(title).bigText(content);

                notificationObj.setStyle(bigStyle);
                Notification notification = notificationObj.build();
                mManager.notify(id, notification);
            }

            // The flag must equal char value 1, not the character '1'. Each receiver instance
            // starts with badge_counter at 0, so the count is read from and written back to MyPref
            // to carry it across instances. For example, a stored 4 becomes 5, and 5 is broadcast.
            if (showBadge == 1) {
                SharedPreferences pref = context.getSharedPreferences("MyPref", context.MODE_PRIVATE);
                badge_counter = pref.getInt("badge_counter", 0);
                badge_counter = badge_counter + 1;
                setBadge(context, badge_counter);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("badge_counter", badge_counter);
                editor.commit();
            }
        } catch (Exception e) {
            // Any failure, including a missing activity class, ends the broadcast silently with no
            // notification and no badge change.
            return;
        }

    }

    /**
     * Sends the BADGE_COUNT_UPDATE broadcast with the count, this package and its launcher
     * activity. It does nothing if no launcher activity belongs to this package.
     */
    public static void setBadge(Context context, int count) {
        String launcherClassName = getLauncherClassName(context);
        if (launcherClassName == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName);
        context.sendBroadcast(intent);
    }

    /**
     * Queries every activity that answers MAIN with the LAUNCHER category. It returns the class
     * name of the first one whose package equals this app's, ignoring case, or null if none does.
     */
    public static String getLauncherClassName(Context context) {

        PackageManager pm = context.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfos) {
            String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
            if (pkgName.equalsIgnoreCase(context.getPackageName())) {
                return resolveInfo.activityInfo.name;
            }
        }
        return null;
    }

}
