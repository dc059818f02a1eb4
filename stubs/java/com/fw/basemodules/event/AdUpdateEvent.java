/*
 * Stand-in for the ad SDK (com.fw.basemodules): posted on EventBus when the ad setup changed.
 */
package com.fw.basemodules.event;

public class AdUpdateEvent {
}
