/*
 * Stand-in for the ad SDK (com.fw.basemodules): ads filled by the direct loader, one per type.
 */
package com.fw.basemodules.ad.store;

import com.fw.basemodules.ad.mediation.item.AdItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdStore {
    private static final Map<Integer, AdItem> loaded = new ConcurrentHashMap<>();

    public static AdItem getLoadedAd(int type) {
        return loaded.get(type);
    }

    public static void putLoadedAd(int type, AdItem ad) {
        loaded.put(type, ad);
    }

    public static AdItem takeLoadedAd(int type) {
        return loaded.remove(type);
    }
}
