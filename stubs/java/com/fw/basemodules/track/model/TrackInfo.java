/*
 * Stand-in for the ad SDK (com.fw.basemodules): what one ad-tracking log entry describes.
 */
package com.fw.basemodules.track.model;

public class TrackInfo {
    public String placement;
    public int adType;
    public String callToAction;
    public String cacheUsage;
    public int slotAdType;
    public int slotLayoutType;
    public int slotIndex = -1;
}
