/*
 * Returns null for every ad type, so callers must expect a null name.
 */
package com.belbera.sim.game.cash.ads;

public class AdNameMapper {
    public static String getAdTypeName(int adType) {
        return null;
    }
}
