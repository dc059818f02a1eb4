/*
 * Walks a folder tree and deletes old files; clean applies it to the cache folder, and Utility
 * reuses deleteOldFiles for its own folders.
 */
package com.belbera.sim.game.cash.util;

import android.content.Context;

import java.io.File;

/**
 * Deletes the files over 7 days old under the app's cache folder.
 */
public class CacheCleaner {
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms; the L suffix keeps the product in long arithmetic.
     */
    private static final long MAX_AGE_MILLIS = 7L * 24 * 60 * 60 * 1000;

    private final Context context;

    public CacheCleaner(Context context) {
        this.context = context;
    }

    public void clean() {
        deleteOldFiles(context.getCacheDir());
    }

    static void deleteOldFiles(File dir) {
        // listFiles returns null for a missing or unreadable folder, which ends the walk quietly.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            // Folders are only walked into and never deleted, even when they are empty.
            if (file.isDirectory()) {
                deleteOldFiles(file);
            } else if (now - file.lastModified() > MAX_AGE_MILLIS) {
                file.delete();
            }
        }
    }
}
