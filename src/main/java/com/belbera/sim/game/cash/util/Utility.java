/*
 * Static helpers: game progress read from the "cash" preferences through PrefsHelper, date and
 * unit conversions, launching an outside video player, and folders under the app's files
 * directory. Those folders are made when first asked for and cleared of old files on request.
 */
package com.belbera.sim.game.cash.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utility {
    /**
     * The game's progress, as the game stores it in the "cash" preferences.
     */
    public static int getMaxPassedLevel(Context context) {
        return PrefsHelper.getInt(context, "max_passed_level", 0);
    }

    /**
     * Both counters read as 0 when the game has stored nothing.
     */
    public static int getCurLevelFailureTimes(Context context) {
        return PrefsHelper.getInt(context, "cur_level_failure_times", 0);
    }

    public static int getRecommendGameplayLevel(Context context) {
        return PrefsHelper.getInt(context, "recommend_gameplay_level", 0);
    }

    /**
     * Compares year and day of year in the default time zone; for example, 23:59 and 00:01 on the
     * next day count as different days, though they are two minutes apart.
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5; 10 dp gives 15.5, which truncates to 15.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String formatDate(Context context, long time, String pattern) {
        // A new formatter on every call, so calls from different threads share no SimpleDateFormat
        // state.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static void playVideo(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        // NEW_TASK lets a context that is not an activity start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getImageFilePathDir(Context context) {
        return getFilesSubDir(context, "image").getAbsolutePath();
    }

    public static String getVideoFilePathDir(Context context) {
        return getFilesSubDir(context, "video").getAbsolutePath();
    }

    public static String getLevelScsImgFilePathDir(Context context) {
        return getFilesSubDir(context, "level_scs_img").getAbsolutePath();
    }

    /**
     * Deletes the files over 7 days old in the image, video and level screenshot folders.
     */
    public static void clearCacheFile(Context context) {
        CacheCleaner.deleteOldFiles(getFilesSubDir(context, "image"));
        CacheCleaner.deleteOldFiles(getFilesSubDir(context, "video"));
        CacheCleaner.deleteOldFiles(getFilesSubDir(context, "level_scs_img"));
    }

    /**
     * Creates the folder if it is missing, so callers can write straight into the returned path.
     */
    private static File getFilesSubDir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
