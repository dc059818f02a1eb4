/*
 * Stand-in for the ad SDK (com.fw.basemodules): an entry of the ad cache.
 */
package com.fw.basemodules.ad.mediation.model;

import com.fw.basemodules.ad.mediation.item.AdItem;

public class CachedAd {
    public AdItem ad;

    public CachedAd(AdItem ad) {
        this.ad = ad;
    }
}
