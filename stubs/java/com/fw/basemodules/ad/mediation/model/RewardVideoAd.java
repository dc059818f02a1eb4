/*
 * Stand-in for the ad SDK (com.fw.basemodules): the reward video that type 15 loads.
 */
package com.fw.basemodules.ad.mediation.model;

import com.fw.basemodules.ad.mediation.item.AdItem;
import com.fw.basemodules.ad.mediation.listener.AdListener;

public class RewardVideoAd extends AdItem {
    public RewardVideoAd(AdListener listener) {
        super(listener);
    }
}
