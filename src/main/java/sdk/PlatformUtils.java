/*
 * Static helpers that read the manifest meta-data, the package version name, the default locale
 * and the vibrator service. The locale helpers need no activity; the others go through
 * SdkActivity.activity.
 */
package sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import java.util.Locale;

/**
 * Device and application helpers for SdkActivity. Every call works through SdkActivity.activity,
 * which must be set first.
 */
public class PlatformUtils {
    private static final String TAG = "PlatformUtils";

    /** The application's manifest meta-data, or an empty Bundle where it has none. */
    public static Bundle getApplicationMetaBundle() {
        try {
            // The GET_META_DATA flag is what fills in metaData; without it the field stays null.
            ApplicationInfo info = SdkActivity.activity.getPackageManager()
                    .getApplicationInfo(SdkActivity.activity.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getApplicationMetaBundle: " + e);
        }
        // An empty Bundle lets callers read keys with defaults instead of checking for null.
        return new Bundle();
    }

    public static int getIconId() {
        return SdkActivity.activity.getApplicationInfo().icon;
    }

    public static void startVibrator(long[] pattern, int repeat) {
        Vibrator vibrator = (Vibrator) SdkActivity.activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern alternates off and on times in milliseconds. repeat is the index in pattern
        // to loop back to, or -1 to play it once.
        vibrator.vibrate(pattern, repeat);
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguageAndCountry() {
        // Joins the two parts with an underscore, so fr and CA give fr_CA.
        return getLanguage() + "_" + getCountry();
    }

    public static String getVersionName() {
        try {
            return SdkActivity.activity.getPackageManager()
                    .getPackageInfo(SdkActivity.activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getVersionName: " + e);
            // An unknown package gives an empty version name instead of an exception.
            return "";
        }
    }
}
