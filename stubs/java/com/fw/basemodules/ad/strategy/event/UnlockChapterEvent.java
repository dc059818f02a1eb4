/*
 * Stand-in for the reminder-strategy SDK (com.fw.basemodules): posted on EventBus when the SDK
 * would show an unlock-chapter reminder.
 */
package com.fw.basemodules.ad.strategy.event;

public class UnlockChapterEvent {
    public final StrategyCallback callback;

    public UnlockChapterEvent(StrategyCallback callback) {
        this.callback = callback;
    }
}
