/*
 * Gathers static helpers for device identity, package and version details, timestamp handling and
 * fixed client identifiers. getOrCreateDeviceId is the only method that writes state: it reads the
 * id through PrefsStore and, when none is stored, saves a new one, so later calls return the same
 * value. The package lookups catch NameNotFoundException and return an empty string, zero or false
 * instead of throwing.
 */
package app.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class SdkUtils {
    public static String getOrCreateDeviceId() {
        PrefsStore store = new PrefsStore();
        String deviceId = store.getDeviceId();

        // An empty stored id triggers a fresh random UUID, which is written back for reuse. If
        // PrefsStore has no preferences, getDeviceId returns an empty string and the save does
        // nothing, so each call returns a different UUID.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            store.setDeviceId(deviceId);
        }
        return deviceId;
    }

    public static String formatTimestamp(long timestamp) {
        Date date = new Date();
        date.setTime(timestamp);
        // Builds a new formatter on every call and uses the device's default time zone, so the
        // same timestamp can print differently on devices set to different zones.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
    }


    public static String getAppLabel(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // The label is read through its resource id from this app's own resources; a failed
            // package lookup falls through to the empty string.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * @return true if the activity is null, finishing or destroyed
     */
    public static boolean isActivityUnavailable(Activity activity) {
        // isDestroyed exists only from API 17, so older devices are tested for null and finishing
        // only; short-circuiting also avoids calls on a null activity.
        return activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    public static boolean isPackageInstalled(Context context, String appPackage) {
        if (appPackage == null || appPackage.isEmpty()) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(appPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A failed lookup leaves packageInfo null, so the result is true only when the package
        // manager found the package.
        return packageInfo != null;
    }

    public static int lastFiveDigits(long timestamp) {
        String ts = String.valueOf(timestamp);
        int len = ts.length();
        // Parses the final five decimal characters, e.g. 123456789 gives 56789 and 100042 gives
        // 42; a value under five characters long makes substring throw.
        return Integer.valueOf(ts.substring(len - 5, len));
    }


    public static int getVersionCode(Context context) {
        int versionCode = 0;

        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // From API 28 the long code is read and cast to int, which keeps only its low 32 bits;
            // earlier releases read the int field directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = (int) packageInfo.getLongVersionCode();
            } else {
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            SdkLogger.log(e.getMessage());
        }

        return versionCode;
    }

    /**
     * @return the package name of the main app, which grants client logins and receives shares
     */
    public static String getClientPackageName() {
        // Decoded from a fixed Base64 constant on every call, with the platform default charset;
        // nothing is cached.
        return new String(Base64.decode("YWkudG90b2suY2hhdA==".getBytes(), Base64.DEFAULT));
    }

    /**
     * @return the scheme and host of the main app's links, to which the grant and share paths are
     * appended
     */
    public static String getClientLinkPrefix() {
        return new String(Base64.decode("dG90b2s6Ly90b3Rva2dhbWU=".getBytes(), Base64.DEFAULT));
    }

    public static int getSchemaVersion() {
        return 1;
    }

    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // The package manager may report a null versionName; the empty string remains only
            // when the lookup itself fails.
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            SdkLogger.log(e.getMessage());
        }
        return versionName;
    }

    /**
     * @return true unless the timestamp lies more than one second in the future
     */
    public static boolean isRecentTimestamp(long timestamp) {
        Date now = new Date();
        Date date = new Date(timestamp);
        // Only future skew is bounded, and any past time passes: a timestamp 500 ms ahead returns
        // true, while one 1500 ms ahead returns false.
        return date.getTime() - now.getTime() <= 1000;
    }

    public static String getSdkVersion() {
        // A hardcoded SDK version, separate from the host app's versionName read by
        // getVersionName.
        return "1.1.3";
    }

    public static String getVersionLabel(Context context) {
        // Combines name and code as in 1.2.0(12). When both lookups fail the result is "(0)", and
        // a null name prints as null(12).
        return getVersionName(context) + "(" + getVersionCode(context) + ")";
    }
}
