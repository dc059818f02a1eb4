/*
 * Deletes one file by path and returns File.delete's result, which is false when nothing was
 * removed.
 */
package com.belbera.sim.game.cash.util;

import android.content.Context;

import java.io.File;

public class CacheFileHelper {
    public static boolean remove(String path, Context context) {
        return new File(path).delete();
    }
}
