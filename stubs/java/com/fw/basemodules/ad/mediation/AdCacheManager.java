/*
 * Stand-in for the ad SDK (com.fw.basemodules): filled ads, one entry per ad type.
 */
package com.fw.basemodules.ad.mediation;

import com.fw.basemodules.ad.mediation.model.CachedAd;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdCacheManager {
    private static final AdCacheManager instance = new AdCacheManager();

    private final Map<Integer, CachedAd> cache = new ConcurrentHashMap<>();

    public static AdCacheManager getInstance() {
        return instance;
    }

    void put(int type, CachedAd ad) {
        cache.put(type, ad);
    }

    public CachedAd getReadyAd(int type) {
        return cache.get(type);
    }

    /**
     * That type's entry, else the type-15 reward video, which any rewarded type can show.
     */
    public CachedAd getCachedAd(int type) {
        CachedAd ad = cache.get(type);
        return ad != null ? ad : cache.get(15);
    }

    public void releaseAd(int type, CachedAd ad) {
        cache.remove(type, ad);
    }
}
