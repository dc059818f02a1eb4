/*
 * Stand-in for the reminder-strategy SDK (com.fw.basemodules): posted on EventBus when the SDK
 * would show a hint-video reminder.
 */
package com.fw.basemodules.ad.strategy.event;

public class HintVideoEvent {
    public final StrategyCallback callback;

    public HintVideoEvent(StrategyCallback callback) {
        this.callback = callback;
    }
}
