/*
 * Stand-in for the reminder-strategy SDK (com.fw.basemodules): posted on EventBus when the SDK
 * would show a game-play reminder.
 */
package com.fw.basemodules.ad.strategy.event;

public class GamePlayEvent {
    public final StrategyCallback callback;

    public GamePlayEvent(StrategyCallback callback) {
        this.callback = callback;
    }
}
